/*
 * Stand-in for the customer-service SDK's public API: the SDK's request for permissions, with the
 * scene that needs them (e.g. 0x0a for notifications) and the Android permission names.
 */
package com.qiyukf.unicorn.api.event.entry;

import java.util.List;

public class RequestPermissionEventEntry {

    private final int scenesType;
    private final List<String> permissionList;

    public RequestPermissionEventEntry(int scenesType, List<String> permissionList) {
        this.scenesType = scenesType;
        this.permissionList = permissionList;
    }

    public int getScenesType() {
        return scenesType;
    }

    public List<String> getPermissionList() {
        return permissionList;
    }

    @Override
    public String toString() {
        return "scene " + scenesType + " " + permissionList;
    }
}
