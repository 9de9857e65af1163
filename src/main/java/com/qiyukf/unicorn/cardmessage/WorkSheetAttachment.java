/*
 * Models a command-11051 attachment that carries an eco flag, an iframe URL, a code and a list of
 * work-sheet templates. The annotated fields are filled from JSON, with the raw template array
 * held in templateList. afterParse then turns each element of that array into a WorkSheetTemplate
 * and stores it in templates, so getTemplates has content only after parsing has run.
 * getStatusDescription turns each template's status number into a label, using localized resources
 * when an SDK context exists.
 */
package com.qiyukf.unicorn.cardmessage;

import android.content.Context;

import com.qiyukf.nimlib.json.JsonHelper;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachField;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.SdkContext;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachCommand;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachCommand(id = 11051)
public class WorkSheetAttachment extends BaseAttachment {

    /**
     * One template entry. afterParse assigns its fields directly from each JSON object instead of
     * going through the annotations.
     */
    public static final class WorkSheetTemplate implements AttachObject {

        @AttachField(key = "id")
        private long templateId;

        @AttachField(key = "templateName")
        private String templateName;

        @AttachField(key = "createTime")
        private long createTime;

        @AttachField(key = "status")
        private int status;

        @AttachField(key = "reminderStatus")
        private int reminderStatus;

        @AttachField(key = "appendFieldFlag")
        private int appendFieldFlag;


        public final long getTemplateId() {
            return templateId;
        }

        public final String getTemplateName() {
            return templateName;
        }

        public final long getCreateTime() {
            return createTime;
        }

        public final int getStatus() {
            return status;
        }

        public final int getReminderStatus() {
            return reminderStatus;
        }

        public final int getAppendFieldFlag() {
            return appendFieldFlag;
        }

        /**
         * Maps status 5, 10 and 25 to their own labels. Every other value goes to the done label,
         * including 0 when the key was missing. Without an SDK context it falls back to fixed
         * English strings, so a status of 25 yields "turn down".
         */
        public final String getStatusDescription() {
            if (SdkContext.getContext() == null) {
                switch (status) {
                    case 5:
                        return "un Order";
                    case 10:
                        return "process int";
                    case 25:
                        return "turn down";
                    default:
                        return "done";
                }
            } else {
                final Context context = SdkContext.getContext();
                switch (status) {
                    case 5:
                        return context.getString(R.string.ysf_work_sheet_status_un_process);
                    case 10:
                        return context.getString(R.string.ysf_work_sheet_status_ing);
                    // The default branch comes before case 25, but Java still matches 25 to its
                    // own case, so only unmatched values reach default.
                    default:
                        return context.getString(R.string.ysf_work_sheet_status_done);
                    case 25:
                        return context.getString(R.string.ysf_work_sheet_status_turn_down);
                }
            }
        }
    }

    @AttachField(key = "isEco")
    private boolean eco;

    @AttachField(key = "iframeUrl")
    private String iframeUrl;

    @AttachField(key = "code")
    private int code;

    /**
     * Transient and used only as parsing input; callers read the typed list below.
     */
    @AttachField(key = "list")
    private transient JSONArray templateList;

    /**
     * Stays null until a parse sees a non-null list, so callers must handle null.
     */
    private List<WorkSheetTemplate> templates;


    public final boolean isEco() {
        return eco;
    }

    public final String getIframeUrl() {
        return iframeUrl;
    }

    public final List<WorkSheetTemplate> getTemplates() {
        return templates;
    }

    public final int getCode() {
        return code;
    }

    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        if (templateList != null) {
            if (templates == null) {
                templates = new ArrayList<>();
            }
            // The same list instance is reused and cleared, so a repeated parse replaces the
            // templates rather than appending to them.
            templates.clear();

            for (int i = 0; i < templateList.length(); i++) {
                JSONObject jsonTemplate = JsonHelper.getJSONObject(templateList, i);
                // Array elements that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                if (jsonTemplate != null) {
                    WorkSheetTemplate template = new WorkSheetTemplate();
                    template.templateId = JsonHelper.getLong(jsonTemplate, "id");
                    template.templateName = JsonHelper.getString(jsonTemplate, "templateName");
                    template.createTime = JsonHelper.getLong(jsonTemplate, "createTime");
                    template.status = JsonHelper.getInt(jsonTemplate, "status");
                    template.reminderStatus = JsonHelper.getInt(jsonTemplate, "reminderStatus");
                    template.appendFieldFlag = JsonHelper.getInt(jsonTemplate, "appendFieldFlag");
                    templates.add(template);
                }
            }
        }
    }
}
