/*
 * Bubble list with progress nodes ("bubble_node_list"): a label, an empty-list hint, a
 * BubbleNodeTitle, a list of nodes and one action. Besides the tagged fields it keeps a handled
 * flag that starts false. Only markHandled changes the flag, and it can only set it to true; no
 * method clears it.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

/**
 * 模板: 气泡列表进度
 */

@TemplateTag(id = "bubble_node_list")
public class BubbleNodeListTemplate extends BotTemplate {

    /**
     * Marked transient, so Java serialization does not write it; it is runtime-only state on this
     * object.
     */
    private transient boolean handled;

    public final boolean isHandled() {
        return handled;
    }

    /**
     * One-way switch: once called, isHandled returns true for the rest of this object's life.
     */
    public final void markHandled() {
        this.handled = true;
    }

    @a(a = "label")
    private String label;

    @a(a = "empty_list_hint")
    private String emptyListHint;

    @a(a = "title")
    private BubbleNodeTitle title;

    @a(a = "list")
    private List<BubbleNodeItem> list;

    @a(a = "action")
    private BubbleNodeAction action;

    public final String getLabel() {
        return label;
    }

    public final String getEmptyListHint() {
        return emptyListHint;
    }

    public final BubbleNodeTitle getTitle() {
        return title;
    }

    public final List<BubbleNodeItem> getList() {
        return list;
    }

    public final BubbleNodeAction getAction() {
        return action;
    }

    /**
     * One progress node, tagged p_title, p_desc and p_is_current. The current marker is kept as a
     * raw String, so callers compare its text themselves instead of reading a boolean.
     */
    public static final class BubbleNodeItem implements a_2 {
        @a(a = "p_title")
        private String title;

        @a(a = "p_desc")
        private String desc;

        @a(a = "p_is_current")
        private String current;

        public final String getTitle() {
            return title;
        }

        public final String getDesc() {
            return desc;
        }

        public final String getCurrent() {
            return current;
        }
    }

    /**
     * Action for the whole node list, with a label, a type and a target; unlike CardLayoutAction
     * it has no params or title.
     */
    public static final class BubbleNodeAction implements a_2 {

        @a(a = "label")
        private String label;
        @a(a = "type")
        private String type;
        @a(a = "target")
        private String target;

        public final String getLabel() {
            return label;
        }

        public final String getType() {
            return type;
        }

        public final String getTarget() {
            return target;
        }
    }
}
