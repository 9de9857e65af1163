/*
 * Holds a template message attachment whose template JSON is kept as a string, with extendInfo
 * parsed into an ExtendInfo after reading. Any nonzero transferRgType is copied into the template
 * JSON, both on parse and whenever putTemplateValue edits it, so getTemplate returns a template
 * carrying that value.
 */
package com.qiyukf.unicorn.attachment;

import android.text.TextUtils;

import com.qiyukf.nimlib.json.JSONHelper;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeId;
import com.qiyukf.unicorn.protocol.attach.info.ExtendInfo;

import org.json.JSONObject;

@TypeId(id = 203)
public class TemplateAttachment extends BaseAttachment {

    @AttachField(key = "type")
    private String type;

    @AttachField(key = "template")
    private String template;

    @AttachField(key = "extendInfo")
    private String extendInfo;

    @AttachField(key = "transferRgType")
    private int transferRgType;

    private ExtendInfo extInfo;

    public final void putTemplateValue(String key, Boolean value) {
        // The template string is parsed fresh on each call. If it does not parse, the call changes
        // nothing.
        JSONObject templateObj = JSONHelper.parse(template);
        if (templateObj != null) {
            JSONHelper.put(templateObj, key, value);
            // transferRgType is written back on every edit so the rebuilt string keeps it, even
            // when it is zero.
            JSONHelper.put(templateObj, "transferRgType", transferRgType);
            template = templateObj.toString();
        }
    }

    @Override
    protected void afterParse(JSONObject json) {
        // extInfo stays null when extendInfo is empty.
        if (!TextUtils.isEmpty(extendInfo)) {
            extInfo = new ExtendInfo();
            extInfo.parse(JSONHelper.parse(extendInfo));
        }
        if (transferRgType != 0) {
            final JSONObject templateObj = JSONHelper.parse(template);
            if (templateObj != null) {
                JSONHelper.put(templateObj, "transferRgType", transferRgType);
                template = templateObj.toString();
            }
        }
    }

    public final String getType() {
        return type;
    }

    public final String getTemplate() {
        return template;
    }
}
