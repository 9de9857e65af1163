/*
 * Drawer-style list template ("drawer_list"): a label, a title, an empty-list hint, a tab id
 * string and a list of TemplateTab entries, exposed through getters only.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.protocol.attach.entity.TemplateTab;

import java.util.List;

/**
 * 抽屉式列表
 */
@TemplateTag(id = "drawer_list")
public class DrawerListTemplate extends BotTemplate {

    @a(a = "label")
    private String label;
    @a(a = "empty_list_hint")
    private String emptyListHint;
    /**
     * Stored as a plain string apart from tabList; nothing here checks that it matches any tab in
     * the list.
     */
    @a(a = "tab_id")
    private String tabId;

    @a(a = "title")
    private String title;

    @a(a = "tabList")
    private List<TemplateTab> tabList;

    public final String getTitle() {
        return title;
    }

    public final String getLabel() {
        return label;
    }

    public final String getEmptyListHint() {
        return emptyListHint;
    }

    public final List<TemplateTab> getTabList() {
        return tabList;
    }

    public final String getTabId() {
        return tabId;
    }

}
