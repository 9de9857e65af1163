/*
 * Models a worksheet attachment whose payload holds one worksheet with scalar fields plus three
 * raw JSON arrays: custom fields, attachments and log entries. afterParse expects the worksheet
 * and those arrays to be set already, since it reads them directly. It walks each raw array and
 * builds the typed lists returned by getFields, getAttachments and getLogs. Each log entry also
 * gets its own file list and, when present, its appended custom fields. The typed lists start
 * empty and are only appended to, so they hold data only after afterParse has run, and a failure
 * part way keeps whatever was built before it.
 */
package com.qiyukf.unicorn.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.nimlib.ysf.attach.a_2;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@AttachTag(value = 11053)
public class WorksheetMessage extends BaseAttachment {
    /**
     * A worksheet-level attachment built by afterParse from the attachs array; size is an int
     * here, unlike the long in WorksheetFile.
     */
    public static final class WorksheetAttachment implements a_2 {
        @a(a = "name")
        private String name;
        @a(a = "type")
        private int type;
        @a(a = "size")
        private int size;
        @a(a = "url")
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String s) {
            name = s;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int i) {
            size = i;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String s) {
            url = s;
        }
    }

    /**
     * A file attached to one log entry; type is kept as a string, and there is no getter for size
     * or type.
     */
    public static final class WorksheetFile implements a_2 {
        @a(a = "name")
        private String name;
        @a(a = "size")
        private long size;
        @a(a = "type")
        private String type;
        @a(a = "url")
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String s) {
            name = s;
        }

        public void setSize(long l) {
            size = l;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String s) {
            url = s;
        }

        /**
         * Decides by the extension alone, case-insensitively: "scan.PNG" gives index 4, substring
         * "PNG", lower-cased to "png", so true. A null name, a name with no dot, or one ending in
         * a dot such as "report." returns false before substring is reached.
         */
        public boolean isImage() {
            int i = name == null ? -1 : name.lastIndexOf('.');
            if (i == -1 || i == name.length() - 1) {
                return false;
            }
            String s = name.substring(i + 1).toLowerCase();
            return s.equals("jpg") || s.equals("jpeg") || s.equals("png") || s.equals("bmp") || s.equals("gif") || s
                    .equals("tiff");
        }
    }

    /**
     * An extra field appended to a log entry. Only some parsed values have getters. displayValue
     * is not set by parsing, so it stays null until setDisplayValue is called.
     */
    public static final class WorksheetCustomField implements a_2 {
        @a(a = "typename")
        private String typename;
        @a(a = "name")
        private String name;
        @a(a = "required")
        private int required;
        @a(a = "sort")
        private int sort;
        @a(a = "id")
        private String id;
        @a(a = "customFieldId")
        private String customFieldId;
        @a(a = "candel")
        private int candel;
        @a(a = "customer")
        private int customer;
        @a(a = "type")
        private int type;
        @a(a = "status")
        private int status;
        @a(a = "description")
        private String description;
        /**
         * Read from the key "default" in afterParse; the Java name differs because default is a
         * reserved word.
         */
        @a(a = "default")
        private int defaultValue;

        private String displayValue;

        public String getDisplayValue() {
            return displayValue;
        }

        public void setDisplayValue(String s) {
            displayValue = s;
        }

        public String getTypename() {
            return typename;
        }

        public String getName() {
            return name;
        }

        public String getCustomFieldId() {
            return customFieldId;
        }

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * One entry of the worksheet's history; its attachments and appendFields lists are created
     * empty and filled by afterParse.
     */
    public static final class WorksheetLog implements a_2 {
        @a(a = "action")
        private String action;
        @a(a = "id")
        private long id;
        @a(a = "operator")
        private String operator;
        @a(a = "time")
        private long time;
        @a(a = "type")
        private int type;
        @a(a = "appendFieldFlag")
        private long appendFieldFlag;
        @a(a = "comment")
        private String comment;

        /**
         * Local flag outside the parsed data; starts false and changes only through setExpanded.
         */
        private boolean expanded = false;
        private List<WorksheetFile> attachments = new ArrayList<>();
        private List<WorksheetCustomField> appendFields = new ArrayList<>();

        public int getType() {
            return type;
        }

        public String getAction() {
            // Substitutes "--" when the action is null or empty, so callers always get non-empty
            // text.
            return TextUtils.isEmpty(action) ? "--" : action;
        }

        public long getAppendFieldFlag() {
            return appendFieldFlag;
        }

        public long getId() {
            return id;
        }

        public String getOperator() {
            return operator;
        }

        public long getTime() {
            return time;
        }

        public List<WorksheetFile> getAttachments() {
            return attachments;
        }

        /**
         * Replaces the list reference, so later reads see the new list, not the one afterParse
         * filled.
         */
        public void setAttachments(List<WorksheetFile> list) {
            attachments = list;
        }

        public String getComment() {
            return comment;
        }

        public List<WorksheetCustomField> getAppendFields() {
            return appendFields;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean b) {
            expanded = b;
        }
    }

    /**
     * The worksheet itself: the raw arrays customField, attachs and log are the input to
     * afterParse, and fields, attachments and logs are the typed output built from them.
     */
    public static final class Worksheet implements a_2 {
        @a(a = "id")
        private long id;
        @a(a = "templateName")
        private String templateName;
        @a(a = "status")
        private int status;
        @a(a = "reminderStatus")
        private int reminderStatus;

        @a(a = "customField")
        private JSONArray customField;
        @a(a = "attachs")
        private JSONArray attachs;
        @a(a = "log")
        private JSONArray log;

        /**
         * Created empty at construction so afterParse can add to them directly without creating
         * them first.
         */
        private List<WorksheetField> fields = new ArrayList<>();
        private List<WorksheetAttachment> attachments = new ArrayList<>();
        private List<WorksheetLog> logs = new ArrayList<>();

        public long getId() {
            return id;
        }

        public String getTemplateName() {
            return templateName;
        }

        public int getStatus() {
            return status;
        }

        public int getReminderStatus() {
            return reminderStatus;
        }

        public List<WorksheetField> getFields() {
            return fields;
        }

        public List<WorksheetAttachment> getAttachments() {
            return attachments;
        }

        public List<WorksheetLog> getLogs() {
            return logs;
        }

        /**
         * One custom field of the worksheet; prefill, id, status and description are parsed but
         * have no getters here.
         */
        public static final class WorksheetField implements a_2 {
            @a(a = "name")
            private String name;
            @a(a = "value")
            private String value;
            @a(a = "type")
            private int type;
            @a(a = "description")
            private String description;
            @a(a = "prefill")
            private String prefill;
            @a(a = "id")
            private long id;
            @a(a = "status")
            private int status;

            public String getName() {
                return name;
            }

            public String getValue() {
                // Shows "--" for a null or empty value, the same rule as WorksheetLog.getAction.
                return TextUtils.isEmpty(value) ? "--" : value;
            }

            public int getType() {
                return type;
            }
        }
    }

    @a(a = "worksheet")
    private Worksheet worksheet;

    public final Worksheet getWorksheet() {
        return worksheet;
    }

    // Builds the typed lists from the raw JSON arrays of the worksheet.
    @Override
    protected void afterParse(JSONObject jsonObject) {
        // Lets the base class finish its own handling before the raw arrays are read.
        super.afterParse(jsonObject);
        // Any exception below is caught and only printed. That includes a JSONException from a
        // missing key or a NullPointerException when the worksheet or an array is absent. Parsing
        // stops at the first bad item, and the lists keep whatever was added before it.
        try {
            // The test is on the array's text form; an empty array still prints "[]", so the loop
            // is entered and simply does nothing when length is 0.
            if (!TextUtils.isEmpty(worksheet.customField.toString())) {
                for (int i = 0; i < worksheet.customField.length(); i++) {
                    JSONObject subJsonObject = worksheet.customField.getJSONObject(i);

                    Worksheet.WorksheetField worksheetField = new Worksheet.WorksheetField();
                    // getLong, getString and getInt throw when a key is missing, so id, name,
                    // value, type, status and prefill are required for every item, while
                    // description is read only when present.
                    worksheetField.id = subJsonObject.getLong("id");
                    worksheetField.name = subJsonObject.getString("name");
                    worksheetField.value = subJsonObject.getString("value");
                    worksheetField.type = subJsonObject.getInt("type");
                    worksheetField.status = subJsonObject.getInt("status");
                    if (subJsonObject.has("description")) {
                        worksheetField.description = subJsonObject.getString("description");
                    }
                    worksheetField.prefill = subJsonObject.getString("prefill");
                    // Added only after every value is read, so a half-read field never enters the
                    // list.
                    worksheet.fields.add(worksheetField);
                }
            }

            if (!TextUtils.isEmpty(worksheet.attachs.toString())) {
                for (int i = 0; i < worksheet.attachs.length(); i++) {
                    JSONObject subJsonObject = worksheet.attachs.getJSONObject(i);
                    WorksheetAttachment worksheetAttachment = new WorksheetAttachment();
                    // All four keys are required; a missing one throws and ends parsing of this
                    // and every later array.
                    worksheetAttachment.name = subJsonObject.getString("name");
                    worksheetAttachment.type = subJsonObject.getInt("type");
                    worksheetAttachment.size = subJsonObject.getInt("size");
                    worksheetAttachment.url = subJsonObject.getString("url");
                    worksheet.attachments.add(worksheetAttachment);
                }
            }

            if (!TextUtils.isEmpty(worksheet.log.toString())) {
                for (int i = 0; i < worksheet.log.length(); i++) {
                    JSONObject subJsonObject = worksheet.log.getJSONObject(i);
                    WorksheetLog worksheetLog = new WorksheetLog();
                    // Every key except comment is read without a has() check and so is required.
                    worksheetLog.action = subJsonObject.getString("action");
                    worksheetLog.id = subJsonObject.getLong("id");
                    worksheetLog.operator = subJsonObject.getString("operator");
                    worksheetLog.appendFieldFlag = subJsonObject.getLong("appendFieldFlag");
                    worksheetLog.type = subJsonObject.getInt("type");
                    worksheetLog.time = subJsonObject.getLong("time");
                    if (subJsonObject.has("comment")) {
                        worksheetLog.comment = subJsonObject.getString("comment");
                    }

                    // Unlike appendFields, attachments is read without a has() check, so a log
                    // entry lacking it throws and ends the whole parse.
                    JSONArray jsonArray = subJsonObject.getJSONArray("attachments");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject subSonObject = jsonArray.getJSONObject(j);
                        WorksheetFile worksheetFile = new WorksheetFile();
                        worksheetFile.name = subSonObject.getString("name");
                        worksheetFile.size = subSonObject.getLong("size");
                        worksheetFile.type = subSonObject.getString("type");
                        worksheetFile.url = subSonObject.getString("url");
                        worksheetLog.attachments.add(worksheetFile);
                    }

                    if (subJsonObject.has("appendFields")) {
                        //并不是所有的日志都有appendFields，需要判空
                        JSONArray jsonArray2 = subJsonObject.getJSONArray("appendFields");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject subSonObject = jsonArray2.getJSONObject(j);
                            WorksheetCustomField customField = new WorksheetCustomField();
                            // Every key except description is required here; "default" fills
                            // defaultValue.
                            customField.typename = subSonObject.getString("typename");
                            customField.name = subSonObject.getString("name");
                            customField.required = subSonObject.getInt("required");
                            customField.sort = subSonObject.getInt("sort");
                            customField.id = subSonObject.getString("id");
                            customField.customFieldId = subSonObject.getString("customFieldId");
                            customField.candel = subSonObject.getInt("candel");
                            customField.customer = subSonObject.getInt("customer");
                            customField.type = subSonObject.getInt("type");
                            customField.status = subSonObject.getInt("status");
                            if (subSonObject.has("description")) {
                                customField.description = subSonObject.getString("description");
                            }
                            customField.defaultValue = subSonObject.getInt("default");
                            worksheetLog.appendFields.add(customField);
                        }
                    }
                    // The log is added only after its files and appended fields are built, so a
                    // failure inside them leaves this log out entirely.
                    worksheet.logs.add(worksheetLog);
                }
            }
        } catch (Exception e) {
            // Errors are only printed; afterParse returns normally and the message keeps its
            // partly filled lists.
            e.printStackTrace();
        }
    }
}
