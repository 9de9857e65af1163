/*
 * Command 11036 attachment that wraps one AutoWorkSheet read from the "workSheetTemplateVo"
 * object.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.util.JsonUtil;
import com.qiyukf.unicorn.protocol.attachment.BaseAttachment;

import org.json.JSONObject;

@com.qiyukf.unicorn.protocol.attachment.annotation.CmdId(value = 11036)
public class WorkSheetAttachment extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "workSheetTemplateVo")
    private AutoWorkSheet workSheetTemplate;

    @Override
    protected void afterParse(JSONObject j) {
        super.afterParse(j);
        // Reruns the sheet's afterParse on the raw nested object so its forms become items;
        // because that method clears items first, a repeated run does not duplicate fields.
        if (this.workSheetTemplate != null) {
            this.workSheetTemplate.afterParse(JsonUtil.getJSONObject(j, "workSheetTemplateVo"));
        }
    }

    public final AutoWorkSheet getWorkSheetTemplate() {
        return workSheetTemplate;
    }
}
