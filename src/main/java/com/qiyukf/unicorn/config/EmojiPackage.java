/*
 * Describes one emoji package: its id, name, icon URL, type, status and its list of emoji items.
 * Every field carries a key through AttachTag and there are no setters, so the values come from
 * outside this class. The package implements Serializable, while the nested EmojiItem implements
 * AttachObject instead.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;

import java.io.Serializable;
import java.util.List;

/**
 * 表情包详情
 */
public final class EmojiPackage implements Serializable {

    /**
     * 表情包Id
     */
    @AttachTag("id")
    private int id;

    /**
     * 表情包名称
     */
    @AttachTag("emojiPackageName")
    private String packageName;

    /**
     * 表情包图标
     */
    @AttachTag("emojiPackagePicUrl")
    private String packagePicUrl;

    /**
     * type and status are stored as raw ints and are not interpreted here.
     */
    @AttachTag("emojiType")
    private int type;

    @AttachTag("status")
    private int status;

    /**
     * 表情列表
     */
    @AttachTag("emojiList")
    private List<EmojiItem> emojis;

    public final int getId() {
        return id;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getPackagePicUrl() {
        return packagePicUrl;
    }

    public final int getType() {
        return type;
    }

    public final int getStatus() {
        return status;
    }

    public final List<EmojiItem> getEmojis() {
        // Returns the stored list itself, which may be null when no emoji list was supplied.
        return emojis;
    }

    /**
     * Each item holds a name and an icon URL; the field names differ from their keys emojiName and
     * emojiUrl.
     */
    public static final class EmojiItem implements AttachObject {
        /**
         * 表情图标地址
         */
        @AttachTag("emojiUrl")
        private String url;

        @AttachTag("emojiName")
        private String name;

        public final String getName() {
            return name;
        }

        public final String getUrl() {
            return url;
        }
    }
}
