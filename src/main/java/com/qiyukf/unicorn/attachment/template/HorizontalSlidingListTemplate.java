/*
 * Horizontal sliding list template ("horizontal_sliding_list"). It keeps a label and, in a
 * transient field, the whole JSON object passed to afterParse. Keys that have no field of their
 * own stay readable through getJson.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import org.json.JSONObject;

@TemplateTag(id = "horizontal_sliding_list")
public class HorizontalSlidingListTemplate extends BotTemplate {


    private transient JSONObject json;

    @Override
    protected void afterParse(JSONObject json) {
        this.json = json;
    }

    public final JSONObject getJson() {
        return json;
    }

    @a(a = "label")
    private String label;

    public final String getLabel() {
        return label;
    }
}
