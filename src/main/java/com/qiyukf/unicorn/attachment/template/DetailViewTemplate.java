/*
 * Detail view template ("detail_view"): a thumbnail that reuses CardLayoutRow, and a detail
 * section holding a label and a grid of cells. Each cell pairs a left and a right CardLayoutField,
 * and PairTemplate reuses the same cell type for its own grid.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

@TemplateTag(id = "detail_view")
public class DetailViewTemplate extends BotTemplate {

    @a(a = "thumbnail")
    private CardLayoutTemplate.CardLayoutRow thumbnail;
    @a(a = "detail")
    private DetailViewSection detail;

    public final CardLayoutTemplate.CardLayoutRow getThumbnail() {
        return thumbnail;
    }

    public final DetailViewSection getDetail() {
        return detail;
    }

    /**
     * Titled grid in which the outer list holds rows and each inner list holds the cells of one
     * row.
     */
    public static final class DetailViewSection implements a_2 {

        public static final class DetailViewCell implements a_2 {

            @a(a = "left")
            private CardLayoutTemplate.CardLayoutField left;
            @a(a = "right")
            private CardLayoutTemplate.CardLayoutField right;

            // left and right field, in that order
            public final CardLayoutTemplate.CardLayoutField[] getCells() {
                // A fresh array is built on every call, so writing into it never changes left or
                // right.
                return new CardLayoutTemplate.CardLayoutField[]{left, right};
            }
        }

        @a(a = "label")
        private String label;
        @a(a = "list")
        private List<List<DetailViewCell>> list;

        public final String getLabel() {
            return label;
        }

        public final List<List<DetailViewCell>> getList() {
            return list;
        }
    }
}
