/*
 * Requests an order id from the SDK server for a payment and hands it to the callback. The form
 * holds the device id, the logged-in uid, the money, the extension data, the server name and the
 * role name. The app, package and SDK ids go into the URL path. A transport failure on the first
 * base URL repeats the same request against the second one, and the base URL that answered is
 * recorded with GlobalDefine.setProxy3sdk.
 */
package com.game.mix.sdk.utils.request;

import android.content.Context;
import android.util.Log;

import com.game.mix.sdk.define.GlobalDefine;
import com.game.mix.sdk.define.bean.GameMixLoginData;
import com.game.mix.sdk.define.bean.GameMixPayData;
import com.game.mix.sdk.interfaces.GameMixPayInterface;
import com.game.mix.sdk.utils.GameMixParam;
import com.game.mix.sdk.utils.http.RequestManager;
import com.game.mix.sdk.utils.tools.GameMixPhoneData;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GameMixPayRequest {
    public static void create(final Context context, final GameMixPayData data, final  GameMixPayInterface mGameMixPayInterface){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("deviceId", GameMixPhoneData.getDeviceUin(context));
        // Concatenating with an empty string turns the static uid into text, whatever its declared
        // type.
        params.put("uid",GameMixLoginData.uid+"");
        params.put("money",data.getMoney());
        params.put("cpExt",data.getExtension());
        params.put("serverName",data.getServerName());
        params.put("roleName",data.getRoleName());
        // The URL shape is base + jh_pay_url + /appId/packageId/sdkId; for ids 10, 20 and 30 it
        // ends in /10/20/30.
        RequestManager.getInstance(context).requestAsyn(GlobalDefine.getSdkUrl()+ GlobalDefine.jh_pay_url+"/"+GameMixParam.getAppId(context)+"/"+GameMixParam.getPackageId(context)+"/"+GameMixParam.getSdkId(context),
                RequestManager.TYPE_POST_FORM, params, new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        Log.i("GameMixSdk","sdkurl1 onReqSuccess result"+ result);
                        // Records the first base URL before the body is parsed, so it is set even
                        // when parsing then fails.
                        GlobalDefine.setProxy3sdk(GlobalDefine.getSdkUrl());
                        try {
                            JSONObject object = new JSONObject(result);
                            // No code field is checked here. optString yields an empty string when
                            // orderId is missing, and that empty id is still passed on.
                            mGameMixPayInterface.getOrderIdSuccess(object.optString("orderId"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onReqFailed(final String errorMsg) {
                        Log.i("GameMixSdk","sdkurl1 errorMsg"+errorMsg);
                        // Same path segments and params as the first attempt; only the base URL
                        // changes.
                        RequestManager.getInstance(context).requestAsyn(GlobalDefine.getSdkUrl2()+ GlobalDefine.jh_pay_url+"/"+GameMixParam.getAppId(context)+"/"+GameMixParam.getPackageId(context)+"/"+GameMixParam.getSdkId(context),
                                RequestManager.TYPE_POST_FORM, params, new RequestManager.ReqCallBack<String>() {
                                    @Override
                                    public void onReqSuccess(String result) {
                                        // Records the second base URL as the one that answered.
                                        GlobalDefine.setProxy3sdk(GlobalDefine.getSdkUrl2());
                                        Log.i("GameMixSdk","sdkurl2 onReqSuccess result"+ result);
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            mGameMixPayInterface.getOrderIdSuccess(object.optString("orderId"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    @Override
                                    public void onReqFailed(String errorMsg) {
                                        Log.i("GameMixSdk","sdkurl2 errorMsg"+errorMsg);
                                    }
                                });
                    }
                });

    }
}
