/*
 * Attachment of attach type 11047 that wraps an AutoWorkSheet tagged workSheetTemplateVo and a
 * submit flag tagged isSubmit. toJsonObject builds on the base result and passes it the submit
 * flag under isSubmit. afterParse hands the part read for workSheetTemplateVo on to the
 * worksheet's own afterParse.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

import org.json.JSONObject;

@AttachType(type = 11047)
public class WorkSheetAttachment2 extends BaseAttachment {

    @com.qiyukf.nimlib.ysf.attach.a.a(a = "workSheetTemplateVo")
    private AutoWorkSheet workSheetTemplate;

    @com.qiyukf.nimlib.ysf.attach.a.a(a = "isSubmit")
    private boolean submit;

    @Override
    protected JSONObject toJsonObject(boolean send) {
        JSONObject data = super.toJsonObject(send);
        com.qiyukf.nimlib.j.i.a(data, "isSubmit", submit);
        return data;
    }

    @Override
    protected void afterParse(JSONObject json) {
        // The base afterParse runs first, so its handling is done before the nested worksheet
        // receives its part.
        super.afterParse(json);
        JSONObject obj = com.qiyukf.nimlib.j.i.f(json, "workSheetTemplateVo");
        if (workSheetTemplate != null) {
            workSheetTemplate.afterParse(obj);
        }
    }

    public final AutoWorkSheet getWorkSheetTemplate() {
        return workSheetTemplate;
    }

    public final boolean isSubmit() {
        return submit;
    }

    /**
     * One-way: submit only ever goes from false to true here, and toJsonObject sends the current
     * value.
     */
    public final void markSubmit() {
        this.submit = true;
    }
}
