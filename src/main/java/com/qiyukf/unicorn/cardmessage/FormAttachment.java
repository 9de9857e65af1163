/*
 * Command-11045 form whose content text serves as the summary, while ext holds a JSON array of
 * field descriptions. afterParse turns each element of that array into a FormItem by populating
 * its annotated fields through AttachParser, then appends it to items. A FormItem is a file field
 * when its key is uploadFile or its type is 7. File fields expose their value as a JSONArray, and
 * all others expose it as a string.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.json.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.AttachParser;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachCommand(id = 11045)
public class FormAttachment extends BaseAttachment {

    public static final class FormItem implements AttachObject {

        @AttachField(key = "key")
        private String key;

        @AttachField(key = "type")
        private int type;

        @AttachField(key = "label")
        private String label;

        @AttachField(key = "value")
        private Object value;


        public final int getType() {
            return type;
        }

        public final String getLabel() {
            return label;
        }

        /**
         * Either condition is enough, so a key of uploadFile makes a file field whatever its type.
         */
        public final boolean isFileType() {
            return "uploadFile".equals(key) || type == 7;
        }

        /**
         * Non-string values go through String.valueOf, so the number 3 gives "3" and a null value
         * gives "null". File fields return null here.
         */
        public final String getValueString() {
            if (!isFileType()) {
                return value instanceof String ? (String) value : String.valueOf(value);
            }

            return null;
        }

        /**
         * The cast requires a file field's value to be a JSON array; non-file fields return null.
         */
        public final JSONArray getValueArray() {
            if (isFileType()) {
                return (JSONArray) value;
            }

            return null;
        }

    }


    @AttachField(key = "ext")
    private String ext;

    @AttachField(key = "content")
    private String content;

    /**
     * Starts empty and is only appended to, since afterParse never clears it.
     */
    private List<FormItem> items = new ArrayList<>();


    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        // ext must parse as a JSON array; otherwise items is left as it was.
        if (!TextUtils.isEmpty(ext) && JsonHelper.parseArray(ext) != null) {
            JSONArray array = JsonHelper.parseArray(ext);
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    FormItem item = new FormItem();
                    AttachParser.populateFields(item, JsonHelper.getJSONObject(array, i));
                    items.add(item);
                }
            }
        }
    }

    @Override
    public String getContent() {
        return content;
    }

    public final List<FormItem> getItems() {
        return items;
    }
}
