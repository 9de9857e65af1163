/*
 * Bot template registered under "action_list": a label plus a list of items, each carrying a name,
 * a type, a target and a params string.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

/**
 * "action_list" is the key under which TemplateParser's registry selects this class.
 */
@TemplateTag(id = "action_list")
public class ActionListTemplate extends BotTemplate {

    @a(a = "label")
    private String label;
    @a(a = "list")
    private List<ActionListItem> list;

    public final String getLabel() {
        return label;
    }

    public final List<ActionListItem> getList() {
        return list;
    }

    /**
     * One entry of the list, tagged with the keys p_name, type, target and params. It has no
     * setters, so the four strings are read-only through its getters.
     */
    public static final class ActionListItem implements a_2 {

        @a(a = "p_name")
        private String pName;
        @a(a = "type")
        private String type;
        @a(a = "target")
        private String target;
        @a(a = "params")
        private String params;

        public final String getPName() {
            return pName;
        }

        public final String getType() {
            return type;
        }

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }
    }
}
