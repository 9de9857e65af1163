/*
 * ButtonItem for an urge action, whose name, id list and open flag come from the constructor. The
 * url field has no setter here, and its value is what getIconUrl returns.
 */
package com.qiyukf.unicorn.button;

import com.qiyukf.nimlib.ysf.attach.AttachObject;
import com.qiyukf.nimlib.ysf.attach.annotation.AttachTag;
import com.qiyukf.unicorn.model.ButtonItem;

import java.util.List;

public final class UrgeButton implements AttachObject, ButtonItem {

    @AttachTag("name")
    private String name;
    @AttachTag("isOpenUrge")
    private boolean isOpenUrge;
    /**
     * The list is tagged "id", not "ids", and is stored by reference, so later changes to the
     * caller's list show through getIds.
     */
    @AttachTag("id")
    private List<Long> ids;
    @AttachTag("url")
    private String url;

    public UrgeButton(String name, List<Long> idList,boolean isOpenUrge) {
        this.name = name;
        this.ids = idList;
        this.isOpenUrge = isOpenUrge;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getIconUrl() {
        return url;
    }

    public final boolean isOpenUrge(){
        return isOpenUrge;
    }

    public final List<Long> getIds() {
        return ids;
    }

    @Override
    public final boolean isHighLight() {
        return false;
    }
}
