/*
 * Holds rich text as raw markup and offers two display forms. getDisplayText returns the
 * TextFormatter result, while getContent also replaces each newline with a space to give a
 * single-line form. createImage builds an instance whose content is a single img tag.
 */
package com.qiyukf.unicorn.cardmessage;

import android.content.Context;

import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.DisplayableAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;
import com.qiyukf.unicorn.util.TextFormatter;

/**
 * 图文消息体
 */
@AttachCommand(command = 65)
public class ImageTextAttachment extends BaseAttachment implements DisplayableAttachment {
    @AttachField(key = "content")
    private String content;

    @Override
    public String getContent() {
        return TextFormatter.toDisplayText(this.content).replace("\n", " ");
    }

    @Override
    public final String getDisplayText(Context context) {
        return TextFormatter.toDisplayText(this.content);
    }

    public final String getContentText() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /**
     * Returning true counts this attachment toward unread, unlike ContentStatusAttachment.
     */
    @Override
    public boolean countToUnread() {
        return true;
    }

    /**
     * Inserts url and title into the img tag as given, without escaping quotes. For url 'a.png'
     * and title 'x' the content becomes <img src="a.png" title="x">.
     */
    public static ImageTextAttachment createImage(String url, String title) {
        String s = "<img src=\"" + url + "\" title=\"" + title + "\">";
        ImageTextAttachment attachment = new ImageTextAttachment();
        attachment.setContent(s);
        return attachment;
    }
}
