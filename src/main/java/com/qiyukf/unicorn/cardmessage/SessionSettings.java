/*
 * Holds a session's display settings as an attachment type: a session id, lists of entrance and
 * action entries, two rows of navigation buttons, and a notice text with its click target and
 * switch. The nested classes are plain value holders. Their fields carry annotation keys and are
 * read only through getters. Nothing in this class writes those fields, so every getter returns
 * null or zero until something outside fills the object. The one mutable piece is showNotice,
 * which is not annotated, starts true and is changed only through setShowNotice.
 */
package com.qiyukf.unicorn.cardmessage;

import com.qiyukf.nimlib.ysf.attach.a.a;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;
import com.qiyukf.unicorn.protocol.attach.annotation.AttachTag;

import java.util.List;

@AttachTag(value = 34)
public class SessionSettings extends BaseAttachment {
    /**
     * One entrance entry with an action, a label and a data string; any of them stays null if
     * nothing fills it.
     */
    public static final class EntranceSetting implements com.qiyukf.nimlib.ysf.attach.a_2 {
        @a(a = "action")
        private String action;
        @a(a = "label")
        private String label;
        @a(a = "data")
        private String data;

        public final String getAction() {
            return action;
        }

        public final String getLabel() {
            return label;
        }

        public final String getData() {
            return data;
        }

        /**
         * Returns the same value as {@link #getData()}.
         */
        public final String getDataValue() {
            return data;
        }
    }

    /**
     * Same shape as EntranceSetting plus an image URL per entry.
     */
    public static final class ActionSetting implements com.qiyukf.nimlib.ysf.attach.a_2 {
        @a(a = "action")
        private String action;
        @a(a = "imgUrl")
        private String imgUrl;
        @a(a = "label")
        private String label;
        @a(a = "data")
        private String data;

        public final String getAction() {
            return action;
        }

        public final String getImgUrl() {
            return imgUrl;
        }

        public final String getLabel() {
            return label;
        }

        public final String getData() {
            return data;
        }
    }

    /**
     * Two separate button lists, kept under the keys button1 and button2; either list is null when
     * nothing fills it, so callers must check before iterating.
     */
    public static final class NavButtonSetting implements com.qiyukf.nimlib.ysf.attach.a_2 {
        @a(a = "button1")
        private List<NavButton> firstButtons;
        @a(a = "button2")
        private List<NavButton> secondButtons;

        public final List<NavButton> getSecondButtons() {
            return secondButtons;
        }

        public final List<NavButton> getFirstButtons() {
            return firstButtons;
        }

        /**
         * A single navigation button; besides the usual entry fields it carries a nested
         * NavButtonInfo whose only value is a URL.
         */
        public static final class NavButton implements com.qiyukf.nimlib.ysf.attach.a_2 {
            @a(a = "action")
            private String action;
            @a(a = "imgUrl")
            private String imgUrl;
            @a(a = "label")
            private String label;
            @a(a = "data")
            private String data;
            @a(a = "info")
            private NavButtonInfo info;

            public final String getImgUrl() {
                return imgUrl;
            }

            public final String getData() {
                return data;
            }

            public final String getAction() {
                return action;
            }

            public final String getLabel() {
                return label;
            }

            public final NavButtonInfo getInfo() {
                return info;
            }

            public static final class NavButtonInfo implements com.qiyukf.nimlib.ysf.attach.a_2 {
                @a(a = "url")
                private String url;

                public final String getUrl() {
                    return url;
                }
            }
        }
    }

    /**
     * Session identifier; as a primitive it reads 0 rather than null when not filled.
     */
    @a(a = "sessionid")
    private long sessionId;
    @a(a = "entranceSetting")
    private List<EntranceSetting> entranceSettings;
    @a(a = "actionSetting")
    private List<ActionSetting> actionSettings;
    @a(a = "navButtonSetting")
    private NavButtonSetting navButtonSetting;
    @a(a = "notice")
    private String notice;
    @a(a = "noticeClickHref")
    private String noticeClickHref;
    /**
     * Switch for the notice click, kept as a plain int; this class gives no meaning to particular
     * values and only returns it.
     */
    @a(a = "noticeClickSwitch")
    private int noticeClickSwitch;

    /**
     * Local display flag kept apart from the annotated data: it starts true, so the notice counts
     * as shown until setShowNotice(false) is called.
     */
    private boolean showNotice = true;

    public final long getSessionId() {
        return sessionId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by one caller are seen by every
     * later reader.
     */
    public final List<EntranceSetting> getEntranceSettings() {
        return entranceSettings;
    }

    public final List<ActionSetting> getActionSettings() {
        return actionSettings;
    }

    public final NavButtonSetting getNavButtonSetting() {
        return navButtonSetting;
    }

    public final boolean isShowNotice() {
        return showNotice;
    }

    public final void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public final String getNotice() {
        return notice;
    }

    public final String getNoticeClickHref() {
        return noticeClickHref;
    }

    public final int getNoticeClickSwitch() {
        return noticeClickSwitch;
    }
}
