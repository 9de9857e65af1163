/*
 * Label template with id "horizontal_sliding_label": a list of TemplateItem entries, one action
 * and a selected flag. It also keeps the JSON object passed to afterParse, which toJsonWithId
 * hands back with the template id put into it.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.attachment.label.LabelTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.protocol.attach.entity.TemplateAction;
import com.qiyukf.unicorn.protocol.attach.entity.TemplateItem;

import java.util.List;

import org.json.JSONObject;

@TemplateTag(id = "horizontal_sliding_label")
public class HorizontalSlidingLabelTemplate extends LabelTemplate {

    @a(a = "list")
    private List<TemplateItem> list;

    private transient JSONObject json;

    /**
     * Neither tagged nor transient; starts false, and markSelected only ever sets it to true.
     */
    private boolean selected = false;

    @a(a = "action")
    private TemplateAction action;

    @Override
    protected void afterParse(JSONObject json) {
        this.json = json;
    }

    // the parsed json (or an empty one) with "id" set
    public final JSONObject toJsonWithId() {
        // When json is set, this is the stored object itself, not a copy, so the id ends up inside
        // it. When json is null, a new empty object is made on each call and never kept.
        JSONObject jsonObject = json == null ? new JSONObject() : json;
        com.qiyukf.nimlib.j.i.a(jsonObject, "id", getTemplateId());
        return jsonObject;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void markSelected() {
        this.selected = true;
    }

    public final List<TemplateItem> getList() {
        return list;
    }

    public final TemplateAction getAction() {
        return action;
    }
}
