/*
 * Bubble list template ("bubble_list"): a label, a title, an empty-list hint, one TemplateAction
 * and a list of TemplateItem entries, all exposed only through getters.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.protocol.attach.entity.TemplateAction;
import com.qiyukf.unicorn.protocol.attach.entity.TemplateItem;

import java.util.List;

/**
 * 模板：气泡列表
 */
@TemplateTag(id = "bubble_list")
public class BubbleListTemplate extends BotTemplate {

    @a(a = "label")
    private String label;
    @a(a = "title")
    private String title;
    @a(a = "empty_list_hint")
    private String emptyListHint;
    /**
     * One action for the whole bubble list, kept apart from the TemplateItem entries in list.
     */
    @a(a = "action")
    private TemplateAction action;
    @a(a = "list")
    private List<TemplateItem> list;

    public final String getLabel() {
        return label;
    }

    public final String getEmptyListHint() {
        return emptyListHint;
    }

    public final TemplateAction getAction() {
        return action;
    }

    public final List<TemplateItem> getList() {
        return list;
    }

    public final String getTitle() {
        return title;
    }

}
