/*
 * Builds custom-data bundles: a lazily created process-wide bundle tied to the shared user data,
 * and one-off bundles filled from a key/value source. Each key from the source is sorted into a
 * number, string, string-array, internal-array or user-data slot by checking the key lists in a
 * fixed order.
 */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.custom.ICustomDataEditor;

import java.util.List;
import java.util.Set;

public class CustomDataFactory {
    /**
     * volatile so the double-checked creation below publishes a fully built bundle to other
     * threads.
     */
    private static volatile CustomDataBundle instance = null;

    public static CustomDataBundle getInstance() {
        if (instance == null) {
            synchronized (CustomDataFactory.class) {
                if (instance == null) {
                    CustomDataBundle customDataBundle = new CustomDataBundle();
                    // The shared user data is attached before the bundle is published, so no
                    // caller ever sees the singleton without it.
                    customDataBundle.sharedUserData = ConfigManager.INSTANCE.getManager().getSharedUserData();
                    instance = customDataBundle;
                }
            }
        }
        return instance;
    }

    public static CustomDataBundle buildCustomData(CustomDataSource customDataSource) {
        // A null source or an empty key set yields null, not an empty bundle, so callers must
        // handle null.
        if (customDataSource == null) {
            return null;
        }
        Set<String> keys = customDataSource.getKeys();
        if (keys == null || keys.isEmpty()) {
            return null;
        }
        CustomDataBundle customDataBundle = new CustomDataBundle();
        for (String str : keys) {
            // The first matching key list wins, so a key listed in several categories is stored
            // only as a number, then as a string, and so on.
            if (ParamUtils.contains(ICustomDataEditor.NUMBER_PARAM_KEYS, str)) {
                customDataBundle.putNumberParam(str, customDataSource.getNumber(str));
            } else if (ParamUtils.contains(ICustomDataEditor.STRING_PARAM_KEYS, str)) {
                // Missing string values become an empty string, via the default passed to
                // getString.
                customDataBundle.putStringParam(str, customDataSource.getString(str, ""));
            } else if (ParamUtils.contains(ICustomDataEditor.STRING_ARRAY_PARAM_KEYS, str)) {
                List<String> values = customDataSource.getStringList(str);
                // A null or empty list adds nothing, so that array key is absent from the bundle.
                if (values != null && !values.isEmpty()) {
                    for (String str2 : values) {
                        customDataBundle.addStringToStringArrayParam(str, str2);
                    }
                }
            } else if (ParamUtils.contains(CustomDataBundle.INTERNAL_ARRAY_PARAM_KEYS, str)) {
                List<String> internalValues = customDataSource.getStringList(str);
                if (internalValues != null && !internalValues.isEmpty()) {
                    for (String str3 : internalValues) {
                        customDataBundle.addStringToInternalArrayParam(str, str3);
                    }
                }
            } else if (str.startsWith("user_data_")) {
                // substring(10) removes the ten-character prefix "user_data_", so "user_data_city"
                // is stored as "city".
                customDataBundle.putUserData(str.substring(10), customDataSource.getString(str, ""));
            }
        }
        return customDataBundle;
    }
}
