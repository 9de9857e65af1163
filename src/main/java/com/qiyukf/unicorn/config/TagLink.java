/*
 * Read-only pair of a tag string and a URL; each field carries its key through AttachTag and has
 * no setter in this class.
 */
package com.qiyukf.unicorn.config;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;

public final class TagLink implements AttachObject {
    @AttachTag("tag")
    private String tag;

    @AttachTag("url")
    private String url;

    public final String getTag() {
        return tag;
    }

    public final String getUrl() {
        return url;
    }
}
