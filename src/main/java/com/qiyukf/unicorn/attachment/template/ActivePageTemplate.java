/*
 * Bot template with id "active_page" that holds an image string, a content text and one action
 * pairing a label with a url.
 */
package com.qiyukf.unicorn.attachment.template;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

@TemplateTag(id = "active_page")
public class ActivePageTemplate extends BotTemplate {

    @a(a = "img")
    private String img;

    @a(a = "content")
    private String content;

    @a(a = "action")
    private ActivePageAction action;

    public final String getImg() {
        return img;
    }

    /**
     * Overrides getContent so callers going through the base type receive this template's own
     * content field.
     */
    @Override
    public String getContent() {
        return content;
    }

    public final ActivePageAction getAction() {
        return action;
    }

    /**
     * The page's single action: a label and a url, both read-only.
     */
    public static final class ActivePageAction implements a_2 {

        @a(a = "label")
        private String label;

        @a(a = "url")
        private String url;

        public final String getLabel() {
            return label;
        }

        public final String getUrl() {
            return url;
        }
    }
}
