/*
 * Read-only chat style settings: int switches, colour strings, portrait flags, a logo, a
 * background image and a nested set of theme colours. Fields carry their keys through AttachTag,
 * and most have no setter. Colour getters never return empty: a null or empty field yields a fixed
 * default string, and any other value is run through ColorUtils.toColor. getTheme, getPk and getPv
 * also supply a fallback, so callers need no null or zero checks there.
 */
package com.qiyukf.unicorn.config;

import android.text.TextUtils;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.util.ColorUtils;
import com.qiyukf.unicorn.util.DefaultValues;

/**
 * 聊天风格配置
 */
public final class ChatStyleConfig implements AttachObject {
    /**
     * The int switch fields are stored raw; this class never interprets them, apart from
     * userSensitivitySwitch in isUserSensitivityOff.
     */
    @AttachTag("open")
    private int open;

    @AttachTag("showVisitorPortrait")
    private int showVisitorPortrait;

    @AttachTag("isNewPortrait")
    private boolean newPortrait;

    @AttachTag("isVisitorPortrait")
    private boolean visitorPortrait;

    /**
     * Has no AttachTag, so setPortraitEnabled is the only way this value changes from false.
     */
    private boolean portraitEnabled;

    @AttachTag("showStaffPortrait")
    private int showStaffPortrait;

    @AttachTag("showCorpName")
    private int showCorpName;

    @AttachTag("showCorpLogo")
    private int showCorpLogo;

    @AttachTag("showNavBarNew")
    private int showNavBarNew;

    /**
     * 企业名称
     */
    @AttachTag("corpName")
    private String corpName;

    @AttachTag("navigationBarTextColor")
    private String navigationBarTextColor;

    @AttachTag("navigationBarBgCustomColor")
    private String navigationBarBgCustomColor;

    @AttachTag("chatBgCustomColor")
    private String chatBgCustomColor;

    @AttachTag("chatBgType")
    private int chatBgType;

    @AttachTag("staffPortraitPosition")
    private int staffPortraitPosition;

    /**
     * 企业自定义LOGO
     */
    @AttachTag("logoIcon")
    private LogoIcon logoIcon;

    @AttachTag("placeHolder")
    private String placeHolder;

    @AttachTag("emojiSwitch")
    private int emojiSwitch;

    @AttachTag("audioSwitch")
    private int audioSwitch;

    /**
     * Unlike the other colour fields, a non-empty value here is returned as is, without
     * ColorUtils.toColor.
     */
    @AttachTag("dialogColor")
    private String dialogColor;

    /**
     * May stay null until getTheme is first called.
     */
    @AttachTag("theme")
    private ThemeColors theme;

    @AttachTag("chatBgCustomImage")
    private ChatBgImage chatBgCustomImage;

    @AttachTag("userSensitivitySwitch")
    private int userSensitivitySwitch;

    /**
     * pk and pv are read through getters that replace empty or zero with values from
     * DefaultValues.
     */
    @AttachTag("pk")
    private String pk;

    @AttachTag("pv")
    private int pv;

    @AttachTag("showWaterMask")
    private int showWaterMask;

    @AttachTag("waterMaskType")
    private int waterMaskType;

    /**
     * 企业名称
     */
    public final String getCorpName() {
        return corpName;
    }

    /**
     * 导航栏样式
     */
    public final int getShowNavBarNew() {
        return showNavBarNew;
    }

    public final int getShowCorpName() {
        return showCorpName;
    }

    public final int getShowCorpLogo() {
        return showCorpLogo;
    }

    /**
     * 是否展示客服头像
     */
    public final int getShowStaffPortrait() {
        return showStaffPortrait;
    }

    public final int getOpen() {
        return open;
    }

    /**
     * Returns the field chatBgCustomImage, which may be null; the same holds for getLogoIcon.
     */
    public final ChatBgImage getChatBgImage() {
        return chatBgCustomImage;
    }

    public final String getDialogColor() {
        // For example, a null or empty dialogColor gives the fixed default, while any other stored
        // string is returned unchanged.
        return TextUtils.isEmpty(dialogColor) ? "#337EFF" : dialogColor;
    }

    public final int getAudioSwitch() {
        return audioSwitch;
    }

    public final int getEmojiSwitch() {
        return emojiSwitch;
    }

    public final String getPlaceHolder() {
        return placeHolder;
    }

    public final LogoIcon getLogoIcon() {
        return logoIcon;
    }

    public final int getStaffPortraitPosition() {
        return staffPortraitPosition;
    }

    public final int getChatBgType() {
        return chatBgType;
    }

    public final String getChatBgCustomColor() {
        // An empty value gives the fixed default; otherwise the result is whatever
        // ColorUtils.toColor returns for the stored string.
        return TextUtils.isEmpty(chatBgCustomColor) ? "#EDEEF0"
                : ColorUtils.toColor(chatBgCustomColor);
    }

    public final ThemeColors getTheme() {
        // Creates an all-empty ThemeColors on first use and stores it, so this never returns null
        // and later calls return the same instance. All of that instance's getters then fall back
        // to their defaults.
        if (theme == null) {
            theme = new ThemeColors();
        }
        return theme;
    }

    public final String getNavigationBarBgCustomColor() {
        // Same rule as getChatBgCustomColor, with a different default.
        return TextUtils.isEmpty(navigationBarBgCustomColor) ? "#FFFFFF"
                : ColorUtils.toColor(navigationBarBgCustomColor);
    }

    public final String getNavigationBarTextColor() {
        // Same rule as getChatBgCustomColor, with a different default.
        return TextUtils.isEmpty(navigationBarTextColor) ? "#222222"
                : ColorUtils.toColor(navigationBarTextColor);
    }

    /**
     * 是否展示客户头像
     */
    public final int getShowVisitorPortrait() {
        return showVisitorPortrait;
    }

    /**
     * 是否使用新头像
     */
    public final void setNewPortrait(boolean newPortrait) {
        this.newPortrait = newPortrait;
    }

    public final boolean isNewPortrait() {
        return newPortrait;
    }

    public final boolean isVisitorPortrait() {
        return visitorPortrait;
    }

    public final void setVisitorPortrait(boolean visitorPortrait) {
        this.visitorPortrait = visitorPortrait;
    }

    /**
     * Paired with setPortraitEnabled; unlike newPortrait and visitorPortrait, this flag has no
     * AttachTag key.
     */
    public final boolean isPortraitEnabled() {
        return portraitEnabled;
    }

    public final void setPortraitEnabled(boolean portraitEnabled) {
        this.portraitEnabled = portraitEnabled;
    }

    public final boolean isUserSensitivityOff() {
        // True only when the switch is exactly 0; 1 or any other value gives false.
        return userSensitivitySwitch == 0;
    }

    public final String getPk() {
        // Both null and empty count as missing, and DefaultValues.getDefaultPk supplies the
        // result.
        if (TextUtils.isEmpty(pk)) {
            return DefaultValues.getDefaultPk();
        }
        return pk;
    }

    public final int getPv() {
        // A stored 0 is never returned: pv 0 gives DefaultValues.getDefaultPv(), while pv 3 gives
        // 3.
        return pv == 0 ? DefaultValues.getDefaultPv() : pv;
    }

    public final int getShowWaterMask() {
        return showWaterMask;
    }

    public final int getWaterMaskType() {
        return waterMaskType;
    }

    /**
     * Holds only a url, which may be null; it has the same shape as LogoIcon.
     */
    public static final class ChatBgImage implements AttachObject {
        @AttachTag("url")
        private String url;

        public final String getUrl() {
            return url;
        }
    }

    /**
     * 企业自定义LOGO
     */
    public static final class LogoIcon implements AttachObject {
        @AttachTag("url")
        private String url;

        public final String getUrl() {
            return url;
        }
    }

    /**
     * Each getter returns its own fixed default when the field is empty, and otherwise the
     * ColorUtils.toColor result, so none of them returns null.
     */
    public static final class ThemeColors implements AttachObject {
        @AttachTag("onPrimaryColor")
        private String onPrimaryColor;
        @AttachTag("foreColor")
        private String foreColor;
        @AttachTag("onForeColor")
        private String onForeColor;
        /**
         * 提示文字颜色
         */
        @AttachTag("tipColor")
        private String tipColor;
        /**
         * 占位符颜色
         */
        @AttachTag("placeholderColor")
        private String placeholderColor;
        /**
         * 边框颜色
         */
        @AttachTag("borderColor")
        private String borderColor;
        /**
         * 超链接颜色
         */
        @AttachTag("linkColor")
        private String linkColor;

        public final String getBorderColor() {
            // An empty borderColor gives the fixed default string; getTipColor and
            // getPlaceholderColor follow the same rule with their own defaults.
            return TextUtils.isEmpty(borderColor)
                    ? "#1A000000" : ColorUtils.toColor(borderColor);
        }

        public final String getTipColor() {
            return TextUtils.isEmpty(tipColor)
                    ? "#73000000" : ColorUtils.toColor(tipColor);
        }

        public final String getPlaceholderColor() {
            return TextUtils.isEmpty(placeholderColor)
                    ? "#40000000" : ColorUtils.toColor(placeholderColor);
        }

        public final String getOnPrimaryColor() {
            // getOnPrimaryColor and getForeColor share the same default string.
            return TextUtils.isEmpty(onPrimaryColor)
                    ? "#FFFFFF" : ColorUtils.toColor(onPrimaryColor);
        }

        public final String getForeColor() {
            return TextUtils.isEmpty(foreColor)
                    ? "#FFFFFF" : ColorUtils.toColor(foreColor);
        }

        public final String getOnForeColor() {
            return TextUtils.isEmpty(onForeColor)
                    ? "#D9000000" : ColorUtils.toColor(onForeColor);
        }

        public final String getLinkColor() {
            return TextUtils.isEmpty(linkColor)
                    ? "#176AE5" : ColorUtils.toColor(linkColor);
        }
    }
}
