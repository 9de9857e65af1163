/*
 * Holds an action attachment with target, params, label and type strings plus a JSON template,
 * each mapped to a JSON key through AttachField. Only setters and a template getter are shown, so
 * its values are set in code rather than read back field by field.
 */
package com.qiyukf.unicorn.attachment;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.TypeId;

import org.json.JSONObject;

@TypeId(id = 202)
public class ActionAttachment extends BaseAttachment {

    @AttachField(key = "target")
    private String target;

    @AttachField(key = "params")
    private String params;

    /**
     * Marked transient, so Java serialization skips it even though it has an attach key.
     */
    @AttachField(key = "template")
    private transient JSONObject template;

    @AttachField(key = "label")
    private String label;

    @AttachField(key = "type")
    private String type;

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setParams(String params) {
        this.params = params;
    }

    public final JSONObject getTemplate() {
        return template;
    }

    public final void setTemplate(JSONObject template) {
        this.template = template;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
