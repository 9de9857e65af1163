/*
 * Template tagged ysf_template_auto_worksheet that holds a string id and a list of FormItem
 * entries. Each entry describes one form field by key, label, value, type, column type and
 * required flag. toJson builds a separate JSON view of the template that takes its id from the
 * inherited getTemplateId rather than from the id field, and it writes only the label, key and
 * value of each form item.
 */
package com.qiyukf.unicorn.request;

import com.qiyukf.nimlib.util.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.protocol.attach.annotation.TemplateTag;
import com.qiyukf.unicorn.template.base.TemplateBase;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@TemplateTag("ysf_template_auto_worksheet")
public class AutoWorksheetTemplate extends TemplateBase implements AttachObject {

    public static final class FormItem implements AttachObject {

        @AttachTag("key")
        private String key;

        @AttachTag("label")
        private String label;

        /**
         * Typed as Object; toJson puts it into the JSON unchanged.
         */
        @AttachTag("value")
        private Object value;

        @AttachTag("type")
        private int type;

        @AttachTag("columnType")
        private String columnType;

        @AttachTag("required")
        private boolean required;

        public final String getKey() {
            return key;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public final String getLabel() {
            return label;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final Object getValue() {
            return value;
        }

        public final void setValue(Object value) {
            this.value = value;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public final void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public final void setRequired(boolean required) {
            this.required = required;
        }
    }

    @AttachTag("id")
    private String id;

    @AttachTag("forms")
    private List<FormItem> forms;

    public final void setForms(List<FormItem> forms) {
        this.forms = forms;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        // Uses getTemplateId() from TemplateBase, not the value given to setId, so the two ids can
        // differ.
        JsonHelper.put(jsonObject, "id", getTemplateId());
        JSONArray jsonArray = new JSONArray();
        // Requires setForms to have been called first: with a null list this loop throws
        // NullPointerException, while an empty list yields an empty "forms" array.
        for (FormItem item : forms) {
            JSONObject object = new JSONObject();
            JsonHelper.put(object, "label", item.getLabel());
            JsonHelper.put(object, "key", item.getKey());
            JsonHelper.put(object, "value", item.getValue());
            JsonHelper.add(jsonArray, object);
        }
        JsonHelper.put(jsonObject, "forms", jsonArray);
        return jsonObject;
    }
}
