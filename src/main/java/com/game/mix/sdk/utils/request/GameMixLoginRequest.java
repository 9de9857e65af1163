/*
 * Sends a login token to the SDK server and reports the outcome through the given callback. The
 * form carries the app, package and SDK ids, a device id and the URL-encoded token. If the request
 * to the first base URL fails at the transport level, the same form goes to the second base URL. A
 * response with a non-zero code is reported as a failure without retrying. On success the returned
 * token is stored through GameMixSpUtils before loginSuccess is called.
 */
package com.game.mix.sdk.utils.request;

import android.content.Context;
import android.util.Log;

import com.game.mix.sdk.define.GlobalDefine;
import com.game.mix.sdk.interfaces.GameMixLoginInterface;
import com.game.mix.sdk.utils.GameMixParam;
import com.game.mix.sdk.utils.http.RequestManager;
import com.game.mix.sdk.utils.tools.GameMixPhoneData;
import com.game.mix.sdk.utils.tools.GameMixSpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMixLoginRequest {

    public static void login(final Context context, final String token, final GameMixLoginInterface mGameMixLoginInterface){
        try {
            HashMap<String,String> params = new HashMap<String, String>();
            params.put("appId",GameMixParam.getAppId(context));
            params.put("packageId",GameMixParam.getPackageId(context));
            params.put("sdkId",GameMixParam.getSdkId(context));
            params.put("deviceId", GameMixPhoneData.getDeviceUin(context));
            // Every Java platform supports UTF-8, so this encode does not throw in practice and
            // the catch at the end is not reached through it.
            params.put("data", URLEncoder.encode(token, "UTF-8"));
            RequestManager.getInstance(context).requestAsyn(GlobalDefine.getSdkUrl()+ GlobalDefine.jh_login_url,
                    RequestManager.TYPE_POST_FORM, params, new RequestManager.ReqCallBack<String>() {
                        @Override
                        public void onReqSuccess(String result) {
                            Log.i("GameMixSdk","sdkurl1 onReqSuccess");
                            try {
                                JSONObject object = new JSONObject(result);
                                // optInt returns 0 when code is missing or not a number, so such a
                                // body counts as success. For example, {"code":1} goes to
                                // loginFail with the raw body, while {"uin":"7","token":"t"}
                                // passes.
                                if (object.optInt("code") != 0) {
                                    mGameMixLoginInterface.loginFail(result);
                                    return;
                                }
                                // Passes the name save_account_jh, the input token and the
                                // returned token to GameMixSpUtils.put; optString gives an empty
                                // string for a missing field.
                                GameMixSpUtils.put("save_account_jh",context,token,object.optString("token"));
                                mGameMixLoginInterface.loginSuccess(object.optString("uin"),object.optString("token"));
                            } catch (JSONException e) {
                                // A body that is not valid JSON reports a fixed message rather
                                // than the raw response.
                                mGameMixLoginInterface.loginFail("登录异常");
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onReqFailed(final String errorMsg) {
                            Log.i("GameMixSdk","sdkurl1 errorMsg"+errorMsg);
                            // Only a transport failure of the first URL triggers this retry, and
                            // it reuses the params map captured from the enclosing method.
                            RequestManager.getInstance(context).requestAsyn(GlobalDefine.getSdkUrl2()+ GlobalDefine.jh_login_url,
                                    RequestManager.TYPE_POST_FORM, params, new RequestManager.ReqCallBack<String>() {
                                        @Override
                                        public void onReqSuccess(String result) {
                                            Log.i("GameMixSdk","sdkurl2 onReqSuccess");
                                            try {
                                                JSONObject object = new JSONObject(result);
                                                if (object.optInt("code") != 0) {
                                                    mGameMixLoginInterface.loginFail(result);
                                                    return;
                                                }
                                                GameMixSpUtils.put("save_account_jh",context,token,object.optString("token"));
                                                mGameMixLoginInterface.loginSuccess(object.optString("uin"),object.optString("token"));
                                            } catch (JSONException e) {
                                                mGameMixLoginInterface.loginFail("登录异常");
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onReqFailed(String errorMsg) {
                                            Log.i("GameMixSdk","sdkurl2 errorMsg"+errorMsg);
                                            // Only the second URL's error message reaches the
                                            // caller; the first one is just logged above.
                                            mGameMixLoginInterface.loginFail(errorMsg);
                                        }
                                    });
                        }
                    });
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
