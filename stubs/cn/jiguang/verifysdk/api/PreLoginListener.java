/* Stand-in for the one-click phone sign-in SDK: the answer to a number pre-fetch, code 7000 is success. */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface PreLoginListener {
    void onResult(int code, String message, String operator, String securityNum, JSONObject extra);
}
