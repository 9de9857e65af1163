/*
 * Turns a shortcut card message into lists of tappable shortcut items. Two raw tags arrive as JSON
 * array text in shortcut and shortcutGroupList, and afterParse, which expects those strings to be
 * set already, builds either the flat shortcutList or the grouped shortcutGroups, never both. Each
 * ShortcutItem stores an action, label, content, picture fields and a template id, and items with
 * action 3 hold JSON content whose ids and reminder fields are decoded on each call. entryPosition
 * is not parsed and stays 0 until a caller sets it.
 */
package com.qiyukf.unicorn.model.attachment.cardmessage;

import android.text.TextUtils;

import com.qiyukf.nimlib.util.JSONHelper;
import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.unicorn.model.attachment.BaseAttachment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@com.qiyukf.unicorn.model.attachment.annotation.CmdId(value = 10103)
public class ShortcutAttachment extends BaseAttachment {

    /**
     * Raw JSON array text of flat items; afterParse treats null, empty or exactly "[]" as absent.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "shortcut")
    private String shortcut;
    /**
     * Built by afterParse from shortcut; it is empty until then and stays empty when the grouped
     * branch runs.
     */
    private List<ShortcutItem> shortcutList;

    /**
     * Not bound to any tag, so parsing never changes it; only setEntryPosition moves it from 0.
     */
    private int entryPosition = 0;
    /**
     * Raw JSON array text of groups, consulted only when shortcut is absent.
     */
    @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "shortcutGroupList")
    private String shortcutGroupList;
    /**
     * Built by afterParse from shortcutGroupList; it stays empty when the flat branch runs.
     */
    private List<ShortcutGroup> shortcutGroups;

    /**
     * Both lists start empty rather than null and are never reassigned, so their getters never
     * return null and afterParse can append at once.
     */
    public ShortcutAttachment() {
        super();
        shortcutList = new ArrayList<>();
        shortcutGroups = new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up here.
     */
    public final List<ShortcutItem> getShortcutList() {
        return shortcutList;
    }

    public final List<ShortcutGroup> getShortcutGroups() {
        return shortcutGroups;
    }

    public final int getEntryPosition() {
        return entryPosition;
    }

    public final void setEntryPosition(int entryPosition) {
        this.entryPosition = entryPosition;
    }

    /**
     * Builds the lists from the string fields and never reads json itself. The lists are not
     * cleared first, so each call appends to what is already there.
     */
    @Override
    protected void afterParse(JSONObject json) {
        super.afterParse(json);
        // A non-empty flat shortcut list wins; otherwise the grouped list is parsed
        if (!TextUtils.isEmpty(shortcut) && !TextUtils.equals(shortcut, "[]")) {

            // Example: shortcut "" or "[]" goes to the else branch, while
            // [{"action":1,"label":"A"}] reaches here and yields one item with action 1 and label
            // A.
            JSONArray shortcuts = null;
            if (!TextUtils.isEmpty(shortcut)) {
                // A null parse result skips the loop and leaves shortcutList empty.
                shortcuts = JSONHelper.parseJSONArray(shortcut);
            }

            if (shortcuts != null) {
                for (int i = 0; i < shortcuts.length(); i++) {
                    ShortcutItem shortcutItem = new ShortcutItem();
                    // A null entry is skipped, so the list can end up shorter than the array.
                    JSONObject jsonItem = JSONHelper.getJSONObjectAt(shortcuts, i);
                    if (jsonItem != null) {
                        // The same six keys are read in the grouped branch below; keys missing
                        // here take whatever JSONHelper returns for them.
                        shortcutItem.setAction(JSONHelper.getInt(jsonItem, "action"));
                        shortcutItem.setLabel(JSONHelper.getString(jsonItem, "label"));
                        shortcutItem.setContent(JSONHelper.getString(jsonItem, "content"));
                        shortcutItem.setPicType(JSONHelper.getInt(jsonItem, "picType"));
                        shortcutItem.setPicContent(JSONHelper.getString(jsonItem, "picContent"));
                        shortcutItem.setTemplateId(JSONHelper.getLong(jsonItem, "templateId"));
                        shortcutList.add(shortcutItem);
                    }
                }
            }
        } else {

            // Reached when shortcut is null, empty or "[]"; an empty shortcutGroupList or a null
            // parse result leaves shortcutGroups empty.
            JSONArray shortcutsGroup = null;
            if (!TextUtils.isEmpty(shortcutGroupList)) {
                shortcutsGroup = JSONHelper.parseJSONArray(shortcutGroupList);
            }

            if (shortcutsGroup != null) {
                for (int i = 0; i < shortcutsGroup.length(); i++) {
                    ShortcutGroup group = new ShortcutGroup();
                    // A null entry is skipped as in the flat branch, but each kept group is added
                    // even when its shortcutList key is absent.
                    JSONObject jsonItem = JSONHelper.getJSONObjectAt(shortcutsGroup, i);
                    if (jsonItem != null) {
                        group.setDataType(JSONHelper.getInt(jsonItem, "dataType"));
                        group.setGroupName(JSONHelper.getString(jsonItem, "groupName"));
                        group.setTemplateId(JSONHelper.getLong(jsonItem, "templateId"));
                        // Without a shortcutList array the group's list stays null, so readers of
                        // ShortcutGroup.getShortcutList must handle null as well as empty.
                        JSONArray shortcuts = JSONHelper.getJSONArray(jsonItem, "shortcutList");
                        if (shortcuts != null) {
                            List<ShortcutItem> shortcutItems = new ArrayList<>();
                            for (int j = 0; j < shortcuts.length(); j++) {
                                // Item fields are read exactly as in the flat branch; keep the two
                                // in step when adding a key.
                                ShortcutItem shortcutItem = new ShortcutItem();
                                JSONObject jsonObject = JSONHelper.getJSONObjectAt(shortcuts, j);
                                if (jsonObject != null) {
                                    shortcutItem.setAction(JSONHelper.getInt(jsonObject, "action"));
                                    shortcutItem.setLabel(JSONHelper.getString(jsonObject, "label"));
                                    shortcutItem.setContent(JSONHelper.getString(jsonObject, "content"));
                                    shortcutItem.setPicType(JSONHelper.getInt(jsonObject, "picType"));
                                    shortcutItem.setPicContent(JSONHelper.getString(jsonObject, "picContent"));
                                    shortcutItem.setTemplateId(JSONHelper.getLong(jsonObject, "templateId"));
                                    shortcutItems.add(shortcutItem);
                                }
                            }
                            group.setShortcutList(shortcutItems);
                        }
                        shortcutGroups.add(group);
                    }
                }
            }
        }
    }

    /**
     * One tappable shortcut; the setters let afterParse fill it field by field.
     */
    public static final class ShortcutItem implements AttachObject {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "action")
        private int action;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "label")
        private String label;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "content")
        private String content;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "picType")
        private int picType;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "picContent")
        private String picContent;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "templateId")
        private long templateId;

        public final int getAction() {
            return action;
        }

        public final void setAction(int action) {
            this.action = action;
        }

        public final String getLabel() {
            return label;
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final String getContent() {
            return content;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final int getPicType() {
            return picType;
        }

        public final void setPicType(int picType) {
            this.picType = picType;
        }

        public final String getPicContent() {
            return picContent;
        }

        public final void setPicContent(String picContent) {
            this.picContent = picContent;
        }

        /**
         * Decodes only when action is 3 and content is non-empty: content is read as a JSON object
         * with an ids array of longs, so {"ids":[5,7]} gives [5, 7]. Any other action or empty
         * content gives an empty list, and content is parsed again on every call.
         */
        public final List<Long> getIdList() {
            List<Long> ids = new ArrayList<>();
            if (action == 3 && !TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JSONHelper.parseJSONObject(content);
                JSONArray idArray = JSONHelper.getJSONArray(jsonObject, "ids");
                for (int i = 0; idArray != null && i < idArray.length(); i++) {
                    ids.add(JSONHelper.getLongAt(idArray, i));
                }
            }
            return ids;
        }

        /**
         * Reads the same action 3 content object and returns true only when its reminder field
         * equals 1, as in {"reminder":1}; any other action or empty content gives false.
         */
        public final boolean isReminder() {
            if (action == 3 && !TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JSONHelper.parseJSONObject(content);
                return JSONHelper.getInt(jsonObject, "reminder") == 1;
            }
            return false;

        }

        public final long getTemplateId() {
            return templateId;
        }

        public final void setTemplateId(long templateId) {
            this.templateId = templateId;
        }
    }

    /**
     * Named group of shortcut items filled by afterParse; dataType and templateId have setters but
     * no getters here.
     */
    public static final class ShortcutGroup {

        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "dataType")
        private int dataType;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "groupName")
        private String groupName;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "templateId")
        private long templateId;
        @com.qiyukf.nimlib.ysf.attach.annotation.AttachTag(value = "shortcutList")
        private List<ShortcutItem> shortcutList;

        public final void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public final String getGroupName() {
            return groupName;
        }

        public final void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public final void setTemplateId(long templateId) {
            this.templateId = templateId;
        }

        public final List<ShortcutItem> getShortcutList() {
            return shortcutList;
        }

        public final void setShortcutList(List<ShortcutItem> shortcutList) {
            this.shortcutList = shortcutList;
        }
    }
}
