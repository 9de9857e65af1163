package com.tencent.rmonitor.custom;

/** RMonitor's user-data editor, absent from the bundle; UserDataStore implements it. */
public interface IUserDataEditor {
    String getUserData(String key);

    boolean putUserData(String key, String value);
}
