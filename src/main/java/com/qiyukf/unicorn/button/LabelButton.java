/*
 * ButtonItem holding just a name, set by the constructor and never changed; its icon is always
 * null and it is never highlighted.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

public final class LabelButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;

    public LabelButton(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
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
