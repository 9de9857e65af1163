/*
 * Plain ButtonItem carrying only a display name under the AttachTag "name", set once by the
 * constructor; it is never highlighted.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

public final class TextButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;

    public TextButton(String name) {
        this.name = name;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getIconUrl() {
        // The class has no icon field, so this is always null.
        return null;
    }

    @Override
    public final boolean isHighLight() {
        return false;
    }
}
