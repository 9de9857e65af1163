/*
 * Command-43 text payload whose summary depends on its type. Type 1 stores JSON in content, and
 * other types store the text itself.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.json.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;
import com.qiyukf.unicorn.util.RichTextUtil;

import org.json.JSONObject;

@AttachCommand(id = 43)
public class TextContentAttachment extends BaseAttachment {

    @AttachField(key = "type")
    private int contentType;

    @AttachField(key = "content")
    private String content;


    /**
     * For type 1, reads the inner "content" key, converts that rich text to plain text and turns
     * remaining newlines into spaces. A missing inner value becomes an empty string. Empty content
     * is returned unchanged for every type.
     */
    @Override
    public String getContent() {
        if(TextUtils.isEmpty(content)){
            return content;
        }
        if (contentType == 1) {
            String value = null;
            if (!TextUtils.isEmpty(content)) {
                JSONObject obj = JsonHelper.parseObject(content);
                value = JsonHelper.getString(obj, "content");
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
            }
            return RichTextUtil.toPlainText(value).replace("\n", " ");
        } else {
            return content;
        }
    }
}
