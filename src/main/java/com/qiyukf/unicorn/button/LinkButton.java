/*
 * ButtonItem pairing a display name with a url, both set once in the constructor. Beyond the
 * ButtonItem methods only the url is exposed, and the button never has an icon or a highlight.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

public final class LinkButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;
    @AttachTag("url")
    private String url;

    public LinkButton(String name, String url) {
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
        return null;
    }

    @Override
    public final boolean isHighLight() {
        return false;
    }
}
