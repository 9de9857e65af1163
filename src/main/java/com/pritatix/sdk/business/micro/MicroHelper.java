/*
 * Opens a community web page or fetches the community red-dot state, driven by a JSON command
 * string passed to microCommunity. The lazily created singleton resolves two endpoint URLs in init
 * and reads the game and channel properties once. microCommunity parses the command and routes
 * action "1" to openMicro and every other action to getMicroRed. openMicro sends an asynchronous
 * GET; on success code 2000 with an entry URL it starts MicroWebActivity and files a view report,
 * and otherwise it shows a coded toast. getMicroRed reduces its response to "1" or "0" for the
 * caller's callback.
 */
package com.pritatix.sdk.business.micro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.net.URLEncoder;
import java.util.Map;

public class MicroHelper {
    public MicroHelper(){
        init();
    }

    public static MicroHelper getInstance(){
        return MicroHelperHolder.INSTANCE;
    }

    private static class MicroHelperHolder{
        private static final MicroHelper INSTANCE = new MicroHelper();
    }

    private static final String TAG = "com.pritatix.sdk.micro";

    //微社区入口
    private static final String MICRO_ENTRY_API = "microEntry";
    /**
     * Encrypted default for the entry endpoint, decrypted in init and replaced when a configured
     * URL is present.
     */
    private final String GET_MICRO_ENTRY_URL = "RK9/DP7tFKyKstFAUbkxRd0yqQ8YtzVxBgQRxgD1DlOlHD6BOoZ7bvJ%2BgJgZ4wIC%2BZJlE7wyo%2Bg8WF1xxz2BHg==";
    private String mGetMicroEntryUrl;

    //微社区红点
    private static final String MICRO_RED_API = "microRed";
    private final String GET_MICRO_RED_URL = "RK9/DP7tFKyKstFAUbkxRd0yqQ8YtzVxBgQRxgD1DlNiaSRfplfJtoTolygn6NHbpY5/x3dmWEMSq7tnDPxFhQ==";
    private String mGetMicroRedUrl;

    //渠道号
    private String mChannelNo;
    //游戏标识
    private String mGame;

    private void init(){
        mGetMicroEntryUrl = AesUtil.aesDecrypt(GET_MICRO_ENTRY_URL);
        mGetMicroRedUrl = AesUtil.aesDecrypt(GET_MICRO_RED_URL);
        // A non-blank URL API entry from SdkConfigManager takes precedence over the decrypted
        // default; otherwise the default is kept.
        if(!PreCheck.isAnyBlankOrNull(SdkConfigManager.getInstanse().getUrlApi(MICRO_ENTRY_API))){
            mGetMicroEntryUrl = SdkConfigManager.getInstanse().getUrlApi(MICRO_ENTRY_API);
        }

        if(!PreCheck.isAnyBlankOrNull(SdkConfigManager.getInstanse().getUrlApi(MICRO_RED_API))){
            mGetMicroRedUrl = SdkConfigManager.getInstanse().getUrlApi(MICRO_RED_API);
        }
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
    }

    public void microCommunity(Activity activity, String jsonStr, Callable callable){
        try{
            // A blank command returns without invoking the callback, so callers on the red-dot
            // path get no answer.
            if (PreCheck.isAnyBlank(jsonStr)) {
                BaseUtil.logDebugMsg(TAG, "参数为空");
                return;
            }
            // The JSON is read into a map whose values are used as strings; any exception in
            // parsing or dispatch is only printed, which again leaves the callback uncalled.
            Map<String,String> params = JsonUtil.getInstance().fromJson(jsonStr, Map.class);
            String action = params.get("action");
            String nickname = params.get("nickname");
            String token = params.get("token");
            String userId = params.get("userId");
            String iconMenu = params.get("config");
            //屏幕方向
            String screenOrientation = params.get("screenOrientation");


            // Only the exact string "1" opens the community; a missing or other action, such as
            // "0" or null, fetches the red dot, and the callback is used only on that path.
            if ("1".equals(action)) {
                //调起社区
                openMicro(activity, nickname, token, userId, iconMenu, screenOrientation);
            } else {
                //获取红点
                getMicroRed(token,userId,iconMenu,callable);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 调起社区
     */
    private void openMicro(Activity activity, String nickname, String token, String userId,String iconMenu,String screenOrientation){
        try {
            // Nickname and token are URL-encoded (for example "a b" becomes "a+b"), while channel,
            // game and userId are inserted as they are; a null nickname or token makes encode
            // throw, which the catch below only prints, so no request is sent.
            String params = String.format("channelNo=%s&game=%s&nickname=%s&token=%s&userId=%s", mChannelNo, mGame, URLEncoder.encode(nickname, "UTF-8"), URLEncoder.encode(token, "UTF-8"), userId);
            // The config value is appended, encoded, only when it is present and non-empty.
            if (iconMenu!=null && !iconMenu.isEmpty()) {
                params += "&config=" + URLEncoder.encode(iconMenu, "UTF-8");
            }

            HttpUtils.asyncGet(mGetMicroEntryUrl, params, new Callable<String>() {
                @Override
                public void call(String netStr) {
                    // The numbers in the toasts tell which step failed: 1001 for an empty
                    // response, 1002 for an unparsable body, 1003 for success without an entry
                    // URL; the network-trouble text gets its own -1001 message.
                    if (PreCheck.isAnyBlank(netStr)) {
                        Toast.makeText(activity, "小雷村正在建设中~（1001）", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (netStr.contains("您当前网络不佳，请稍后再试")) {
                        Toast.makeText(activity, "网络请求异常，请稍后再试：-1001", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MicroReturnBean microReturnBean = null;
                    try {
                        microReturnBean = JsonUtil.getInstance().fromJson(netStr, MicroReturnBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (microReturnBean == null) {
                        Toast.makeText(activity, "小雷村正在建设中~（1002）", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 2000 is the success code; any other code shows the server's message followed
                    // by the code.
                    if (microReturnBean.getCode() == 2000) {
                        if (microReturnBean.getData() == null || PreCheck.isAnyBlank(microReturnBean.getData().getEnterUrl())) {
                            Toast.makeText(activity, "小雷村正在建设中~（1003）", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String url = microReturnBean.getData().getEnterUrl();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        // The entry URL and the requested screen orientation travel to
                        // MicroWebActivity in the intent extras.
                        bundle.putString("screenOrientation", screenOrientation);
                        Intent intent = new Intent();
                        intent.setClass(activity, MicroWebActivity.class);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                        ShushuLogHelper.getInstance().viewReport(activity,"微社区", url);
                    } else {
                        Toast.makeText(activity, microReturnBean.getMsg() + "：" + microReturnBean.getCode(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取小红点
     */
    private void getMicroRed(String token, String userId, String iconMenu, Callable callable){
        try {
            // Built like the entry request but without the nickname; a null token throws in
            // encode, and the catch then only prints, so the callback is not called.
            String params = String.format("channelNo=%s&game=%s&token=%s&userId=%s", mChannelNo, mGame, URLEncoder.encode(token, "UTF-8"), userId);
            if (iconMenu!=null && !iconMenu.isEmpty()) {
                params += "&config=" + URLEncoder.encode(iconMenu, "UTF-8");
            }
            HttpUtils.asyncGet(mGetMicroRedUrl, params, new Callable<String>() {
                @Override
                public void call(String netStr) {

                    // Every failure branch reports "0" to a non-null callback and logs the reason,
                    // so the caller reads a failure as no red dot.
                    if (PreCheck.isAnyBlank(netStr)) {
                        if (callable != null) {
                            callable.call("0");
                        }
                        BaseUtil.logDebugMsg(TAG, "获取微社区红点失败（1001）");
                        return;
                    }
                    MicroReturnBean microReturnBean = null;
                    try {
                        microReturnBean = JsonUtil.getInstance().fromJson(netStr, MicroReturnBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (microReturnBean == null) {
                        if (callable != null) {
                            callable.call("0");
                        }
                        BaseUtil.logDebugMsg(TAG, "获取微社区红点失败（1002）");
                        return;
                    }

                    if (microReturnBean.getCode() == 2000) {
                        if (microReturnBean.getData() == null) {
                            if (callable != null) {
                                callable.call("0");
                            }
                            BaseUtil.logDebugMsg(TAG, "获取微社区红点失败（1003）");
                            return;
                        }
                        if (callable != null) {
                            // On success the isShow flag maps to "1" when set and to "0"
                            // otherwise.
                            if (microReturnBean.getData().isIsShow()) {
                                callable.call("1");
                            } else {
                                callable.call("0");
                            }
                        }
                    } else {
                        if (callable != null) {
                            callable.call("0");
                        }
                        BaseUtil.logDebugMsg(TAG, microReturnBean.getMsg() + "：" + microReturnBean.getCode());
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
