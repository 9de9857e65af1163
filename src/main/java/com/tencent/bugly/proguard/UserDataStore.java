package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.rmonitor.custom.IUserDataEditor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDataStore implements IUserDataEditor {
    public final ConcurrentHashMap<String, String> data;
    private final int maxEntryCount;
    private final int maxKeyLength;

    public UserDataStore(int i, int i2) {
        this.maxKeyLength = i;
        this.maxEntryCount = i2;
        this.data = new ConcurrentHashMap<>(10);
    }

    public final void merge(UserDataStore userDataStore) {
        if (userDataStore != null && userDataStore != this) {
            this.data.putAll(userDataStore.data);
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObject = null;
        if (!this.data.isEmpty()) {
            jSONObject = new JSONObject();
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    jSONObject.put(key, value);
                }
            }
        }
        return jSONObject;
    }

    @Override
    public final String getUserData(String str) {
        if (isInvalidKey(str) || !this.data.containsKey(str)) {
            return null;
        }
        return this.data.get(str);
    }

    @Override
    public final boolean putUserData(String str, String str2) {
        if (isInvalidKey(str)) {
            return false;
        }
        if (this.data.containsKey(str) || this.data.size() < this.maxEntryCount) {
            this.data.put(str, ParamUtils.normalize(str2));
            return true;
        }
        return false;
    }

    public final boolean isInvalidKey(String str) {
        return str == null || str.isEmpty() || str.length() > this.maxKeyLength;
    }
}
