/*
 * Bot form template ("bot_form"): a label, a params string, a list of fields and a committed flag
 * tagged hasCommit. Each field's value must be a JSONObject if the field is an image and a String
 * otherwise. isValid applies these rules field by field.
 */
package com.qiyukf.unicorn.attachment.template;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.attachment.template.BotTemplate;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;

import java.util.List;

import org.json.JSONObject;

@TemplateTag(id = "bot_form")
public class BotFormTemplate extends BotTemplate {

    @a(a = "label")
    private String label;
    @a(a = "params")
    private String params;
    @a(a = "forms")
    private List<BotFormField> forms;
    @a(a = "hasCommit")
    private boolean committed;

    public final String getLabel() {
        return label;
    }

    public final String getParams() {
        return params;
    }

    public final List<BotFormField> getForms() {
        return forms;
    }

    public final boolean isCommitted() {
        return committed;
    }

    /**
     * One-way: no method here resets committed to false.
     */
    public final void markCommitted() {
        this.committed = true;
    }

    public static final class BotFormField implements a_2 {

        @a(a = "id")
        private String id;
        @a(a = "type")
        private String type;
        @a(a = "label")
        private String label;
        /**
         * Only the exact value 1 counts as required; 0, 2 or any other number reads as optional.
         */
        @a(a = "required")
        private int required;

        // 字段值：对于图片是一个JSONObject对象，其他为字符串
        @a(a = "value")
        private Object value;

        public final String getId() {
            return id;
        }

        public final String getType() {
            return type;
        }

        public final String getLabel() {
            return label;
        }

        public final boolean isRequired() {
            return required == 1;
        }

        public final boolean isImage() {
            return TextUtils.equals(type, "image");
        }

        public final Object getValue() {
            return value;
        }

        /**
         * Returns null for image fields and for values of any other kind, so a non-image field
         * holding a JSONObject yields null here.
         */
        public final String getStringValue() {
            if (!isImage() && value instanceof String) {
                return (String) value;
            }
            return null;
        }

        public final JSONObject getJsonValue() {
            if (isImage() && value instanceof JSONObject) {
                return (JSONObject) value;
            }
            return null;
        }

        /**
         * Optional fields are always valid. A required field passes with a non-empty String on a
         * non-image field or a JSONObject on an image field. For example, a required image field
         * holding the text "x" fails, because neither typed getter accepts it.
         */
        public final boolean isValid() {
            if (!isRequired()) {
                return true;
            }
            return !TextUtils.isEmpty(getStringValue()) || getJsonValue() != null;
        }

        /**
         * No type check here: a value of the wrong kind is stored, and the typed getters later
         * read it as null.
         */
        public final void setValue(Object value) {
            this.value = value;
        }
    }
}
