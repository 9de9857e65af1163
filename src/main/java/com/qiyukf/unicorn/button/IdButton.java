/*
 * ButtonItem identified by a numeric id alongside its display name; both come from the
 * constructor.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

public final class IdButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;
    @AttachTag("id")
    private long id;
    @AttachTag("url")
    private String url;

    public IdButton(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public final long getId() {
        return id;
    }

    @Override
    public final String getName() {
        return name;
    }

    /**
     * url is never assigned in this class, so on an instance built by the constructor this returns
     * null.
     */
    @Override
    public final String getIconUrl() {
        return url;
    }

    @Override
    public final boolean isHighLight() {
        return false;
    }
}
