/* Stand-in for the one-click phone sign-in SDK: the answer to a sign-in, code 6000 is success. */
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject extra);
}
