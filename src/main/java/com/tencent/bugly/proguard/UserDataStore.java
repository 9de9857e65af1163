/*
 * Stores user data as string pairs in a thread-safe map, with a maximum key length and a maximum
 * entry count. It can absorb another store and render its non-empty values as JSON.
 */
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

    public UserDataStore(int maxKeyLength, int maxEntryCount) {
        this.maxKeyLength = maxKeyLength;
        this.maxEntryCount = maxEntryCount;
        this.data = new ConcurrentHashMap<>(10);
    }

    public final void merge(UserDataStore userDataStore) {
        if (userDataStore != null && userDataStore != this) {
            // Copying from another store skips the key and count limits, and its values replace
            // existing ones for the same keys.
            this.data.putAll(userDataStore.data);
        }
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = null;
        // An empty store yields null. A store whose values are all empty yields an empty JSON
        // object.
        if (!this.data.isEmpty()) {
            json = new JSONObject();
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    json.put(key, value);
                }
            }
        }
        return json;
    }

    @Override
    public final String getUserData(String key) {
        if (isInvalidKey(key) || !this.data.containsKey(key)) {
            return null;
        }
        return this.data.get(key);
    }

    @Override
    public final boolean putUserData(String key, String value) {
        if (isInvalidKey(key)) {
            return false;
        }
        // Existing keys can always be overwritten, but a new key needs free room. With a limit of
        // 2 and keys a and b present, putting a succeeds while putting c returns false.
        if (this.data.containsKey(key) || this.data.size() < this.maxEntryCount) {
            this.data.put(key, ParamUtils.normalize(value));
            return true;
        }
        return false;
    }

    public final boolean isInvalidKey(String key) {
        // Null, empty, or keys longer than the limit are rejected; with a limit of 5, "abcdef" is
        // invalid.
        return key == null || key.isEmpty() || key.length() > this.maxKeyLength;
    }
}
