/*
 * Pair template ("pair"): a label and a grid of the left/right DetailViewCell pairs defined in
 * DetailViewTemplate, without the thumbnail or the section wrapper.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

@TemplateTag(id = "pair")
public class PairTemplate extends BotTemplate {

    @a(a = "label")
    private String label;

    @a(a = "list")
    private List<List<DetailViewTemplate.DetailViewSection.DetailViewCell>> list;

    public final String getLabel() {
        return label;
    }

    public final List<List<DetailViewTemplate.DetailViewSection.DetailViewCell>> getList() {
        return list;
    }
}
