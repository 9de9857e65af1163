/*
 * Card layout template ("card_layout"): a label, a list of rows and one card-wide action. Each row
 * may carry its own action and a nested list of fields. Each field holds a type, a value, a color,
 * an alignment and an int bit mask that hasFlag reads. DetailViewTemplate shares these nested
 * classes: CardLayoutRow for its thumbnail and CardLayoutField for its cells.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

@TemplateTag(id = "card_layout")
public class CardLayoutTemplate extends BotTemplate {

    @a(a = "label")
    private String label;

    @a(a = "list")
    private List<CardLayoutRow> list;

    @a(a = "action")
    private CardLayoutAction action;

    public final String getLabel() {
        return label;
    }

    public final List<CardLayoutRow> getList() {
        return list;
    }

    public final CardLayoutAction getAction() {
        return action;
    }

    /**
     * Action tagged with target, params, type, label and title; the same class serves the whole
     * card and single rows.
     */
    public static final class CardLayoutAction implements a_2 {

        @a(a = "target")
        private String target;
        @a(a = "params")
        private String params;
        @a(a = "type")
        private String type;
        @a(a = "label")
        private String label;
        @a(a = "title")
        private String title;

        public final String getTarget() {
            return target;
        }

        public final String getParams() {
            return params;
        }

        public final String getType() {
            return type;
        }

        public final String getLabel() {
            return label;
        }

        public final String getTitle() {
            return title;
        }
    }

    public static final class CardLayoutRow implements a_2 {
        @a(a = "action")
        private CardLayoutAction action;
        /**
         * Outer list of inner lists, each inner list holding CardLayoutField entries.
         */
        @a(a = "list")
        private List<List<CardLayoutField>> list;

        public final CardLayoutAction getAction() {
            return action;
        }

        public final List<List<CardLayoutField>> getList() {
            return list;
        }
    }

    public static final class CardLayoutField implements a_2 {

        @a(a = "type")
        private String type;
        @a(a = "value")
        private String value;
        @a(a = "color")
        private String color;
        @a(a = "align")
        private String align;
        /**
         * Plain int bit mask; a value of 0 makes every hasFlag call return false.
         */
        @a(a = "flag")
        private int flag;

        public final String getType() {
            return type;
        }

        public final String getValue() {
            return value;
        }

        public final String getColor() {
            return color;
        }

        public final String getAlign() {
            return align;
        }

        /**
         * True if any bit of f is also set in flag. For example, flag 5 (binary 101) with f 4
         * gives true and with f 2 gives false. Passing several bits at once tests whether any of
         * them is set, not whether all are.
         */
        public final boolean hasFlag(int f) {
            return (flag & f) != 0;
        }
    }
}
