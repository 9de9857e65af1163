/*
 * Contract for objects that fill themselves from a JSONObject and may throw JSONException.
 */
package com.tencent.bugly.proguard;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParsable {
    void parse(JSONObject json) throws JSONException;
}
