/*
 * Reads the crash_protect array from a JSON config and keeps the feature names of the entry whose
 * sdk_version equals the running SDK version.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CrashProtectConfig extends BaseJsonParser {
    /**
     * Replaced in full by each parse that completes; left empty when no entry matches.
     */
    public final ArrayList<String> featureNames = new ArrayList<>();

    // Collects the feature names listed for the entry matching the current SDK version.
    @Override
    public final void parse(final JSONObject root) throws JSONException {
        // A missing crash_protect key throws here, leaving featureNames unchanged.
        JSONArray jsonArray = root.getJSONArray("crash_protect");
        // Names are gathered locally so that a JSONException partway through leaves the previous
        // featureNames intact.
        final ArrayList<String> arrayList = new ArrayList<>();
        String string = SdkInfo.instance.sdkVersion;
        JSONObject jsonObject;
        String string2;
        JSONArray jsonArray2;
        String string3;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            string2 = jsonObject.getString("sdk_version");
            if (string.equals(string2)) {
                jsonArray2 = jsonObject.optJSONArray("feature_names");
                // An absent feature_names array yields no names; empty strings are skipped.
                for (int j = 0; jsonArray2 != null && j < jsonArray2.length(); j++) {
                    string3 = jsonArray2.getString(j);
                    if (!TextUtils.isEmpty(string3)) {
                        arrayList.add(string3);
                    }
                }
                // Only the first entry with a matching version is used.
                break;
            }
        }
        this.featureNames.clear();
        this.featureNames.addAll(arrayList);
    }
}
