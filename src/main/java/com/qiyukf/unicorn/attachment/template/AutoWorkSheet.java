/*
 * Holds a preset work-sheet template ("auto_worksheet"). Its scalar fields are filled from the
 * JSON keys named in AttachField. afterParse then expands the JSON string in forms into a list of
 * AutoWorkSheetField entries. Each entry carries the server's label, required flag, type, prefill,
 * hint, id and details, plus a value the client sets later. There are two completion flags:
 * hasCommit comes from the payload and markCommitted can force it true, while submitted exists
 * only on the client and starts false.
 */
package com.qiyukf.unicorn.attachment.template;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JsonUtil;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.AttachParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预设的工单模板的内容
 */
@com.qiyukf.unicorn.protocol.attachment.annotation.TemplateTag(value = "auto_worksheet")
public class AutoWorkSheet extends com.qiyukf.unicorn.core.template.BaseTemplate implements AttachObject {

    /**
     * 所属的会话Id
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "sessionId")
    private String sessionId;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
    private String label;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "autoGuide")
    private String autoGuide;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "id")
    private String id;

    /**
     * 当前是否已经提交
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "hasCommit")
    private boolean hasCommit;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "params")
    private String params;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "forms")
    private String forms;

    @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "isEco")
    private boolean isEco;

    /**
     * Not annotated, so it is never read from JSON; only markSubmitted changes it, and only to
     * true.
     */
    private boolean submitted = false;

    /**
     * Starts empty and is rebuilt only by afterParse; getItems hands out this same list, so edits
     * by callers change the sheet's fields.
     */
    private List<AutoWorkSheetField> items = new ArrayList<>();

    @Override
    protected void afterParse(JSONObject j) {
        super.afterParse(j);
        // If forms is empty or does not parse as an array, the method returns before clearing, so
        // items from an earlier parse stay as they were.
        if (TextUtils.isEmpty(forms)) {
            return;
        }
        JSONArray sheetArray = JsonUtil.parseJSONArray(forms);
        if (sheetArray == null) {
            return;
        }
        // Clearing first means a second parse rebuilds the list instead of appending to it; a
        // forms value holding two objects gives exactly two items, in array order.
        items.clear();
        for (int i = 0; i < sheetArray.length(); i++) {
            AutoWorkSheetField field = new AutoWorkSheetField();
            // Each array element is parsed into a fresh field object through the same AttachField
            // mapping used for the sheet itself.
            AttachParser.parse(field, JsonUtil.getJSONObjectAt(sheetArray, i));
            items.add(field);
        }
    }

    public final boolean isEco() {
        return isEco;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getLabel() {
        return label;
    }

    public final String getAutoGuide() {
        return autoGuide;
    }

    public final String getParams() {
        return params;
    }

    public final List<AutoWorkSheetField> getItems() {
        return items;
    }

    public final String getId() {
        return id;
    }

    public final boolean isSubmitted() {
        return submitted;
    }

    public final void markSubmitted() {
        this.submitted = true;
    }

    public final boolean isCommitted() {
        return hasCommit;
    }

    /**
     * Sets the payload flag on this object only; nothing here writes it back to JSON.
     */
    public final void markCommitted() {
        this.hasCommit = true;
    }

    public static final class AutoWorkSheetField implements AttachObject {
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "label")
        private String label;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "required")
        private int required;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "type")
        private int type;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "prefill")
        private String prefill;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "hint")
        private String hint;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "id")
        private String id;

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachField(value = "details")
        private String details;

        /**
         * Holds the user's answer; it has no AttachField, so parsing leaves it null until setValue
         * is called.
         */
        private String value;

        public final String getLabel() {
            return label;
        }

        public final int getRequired() {
            return required;
        }

        public final int getType() {
            return type;
        }

        public final String getPrefill() {
            return prefill;
        }

        public final String getHint() {
            return hint;
        }

        public final String getId() {
            return id;
        }

        public final String getDetails() {
            return details;
        }

        public final String getValue() {
            return value;
        }

        public final void setValue(String value) {
            this.value = value;
        }
    }

}
