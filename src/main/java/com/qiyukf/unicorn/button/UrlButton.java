/*
 * ButtonItem holding a url and a display name. The constructor takes the url first and the name
 * second, the reverse of LinkButton, so swapped arguments silently swap the fields.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

public final class UrlButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;
    @AttachTag("url")
    private String url;

    public UrlButton(String url, String name) {
        this.name = name;
        this.url = url;
    }

    @Override
    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final String getIconUrl() {
        // The url is exposed only through getUrl, never as the icon.
        return null;
    }

    @Override
    public final boolean isHighLight() {
        return false;
    }
}
