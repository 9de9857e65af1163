/*
 * Message attachment of attach type 204 that holds a template id, a target and a params string,
 * each tagged with its own key. The three setters are the only way this class changes them.
 */
package com.qiyukf.unicorn.bot.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachType;

@AttachType(type = 204)
public class BotTemplateAttachment extends BaseAttachment {

    @a(a = "templateId")
    private String templateId;
    @a(a = "target")
    private String target;
    @a(a = "params")
    private String params;

    public final void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setParams(String params) {
        this.params = params;
    }

}
