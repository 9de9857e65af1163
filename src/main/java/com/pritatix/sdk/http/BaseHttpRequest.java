/*
 * Sends the SDK's login, member, pay and ltPay requests as encrypted JSON POSTs and turns the
 * replies into BaseBean results. Each Map method serializes its parameters to JSON, encrypts them
 * with AesUtil and optionally shows a progress tip. It then calls getRequest, which resolves the
 * URL through HttpDnsHelper asynchronously, builds a Request.Builder with fresh headers and hands
 * it to the matching DomainRaceHelper method. The shared callback from getCallback dismisses the
 * tip, then either delivers the parsed response with its data decrypted or a local error code; a
 * failure also asks HttpDnsHelper to resolve hosts.
 */
package com.pritatix.sdk.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.melleria.sdk.http.HttpUtils;
import com.melleria.sdk.http.Request;
import com.melleria.sdk.http.callback.StringCallback;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.helper.HttpDnsHelper;
import com.pritatix.sdk.plug.helper.NeDeviceSdkHelper;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseHttpRequest {

    /**
     * The holder idiom creates the singleton lazily on the first getInstance call.
     */
    private static class Holder {
        private static final BaseHttpRequest INSTANCE = new BaseHttpRequest();
    }

    public static BaseHttpRequest getInstance() {
        return BaseHttpRequest.Holder.INSTANCE;
    }

    // 登录
    public void loginRequest(Activity activity, boolean showDialog, String accountRequestUrl, Map requestParams,
                             Callable callable) {
        // A tip shown here is dismissed only by the callback from getCallback, which receives the
        // same showDialog flag.
        if (showDialog) {
            ProgressUtil.showTip(activity, "");
        }
        // The JSON is logged in plain text before encryption; only the encrypted string travels as
        // the request body.
        String params = JsonUtil.getInstance().toJson(requestParams);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "登录请求参数：" + params);

        String encrypt = AesUtil.encrypt(params);
        getRequest(accountRequestUrl, encrypt, builder -> DomainRaceHelper.getInstance().loginRequest(
                builder, getCallback(showDialog, callable)));
    }

    /**
     * Follows the same steps as loginRequest, but the builder goes to
     * DomainRaceHelper.memberRequest.
     */
    public void memberRequest(Activity activity, boolean showDialog, String accountRequestUrl, Map requestParams,
                              Callable callable) {
        if (showDialog) {
            ProgressUtil.showTip(activity, "");
        }
        String params = JsonUtil.getInstance().toJson(requestParams);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前参数：" + params);
        String encrypt = AesUtil.encrypt(params);
        getRequest(accountRequestUrl, encrypt, builder -> DomainRaceHelper.getInstance().memberRequest(
                builder, getCallback(showDialog, callable)));
    }

    public void payRequest(Activity activity, boolean showDialog, String accountRequestUrl, Map requestParams,
                           Callable callable) {

        // No tip is shown here, because the String overload it delegates to shows it.
        String params = JsonUtil.getInstance().toJson(requestParams);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前参数：" + params);
        String encrypt = AesUtil.encrypt(params);
        payRequest(activity, showDialog, accountRequestUrl, encrypt, callable);
    }

    /**
     * requestParams is sent unchanged as the JSON body, so callers of this overload must pass text
     * that is already encrypted.
     */
    public void payRequest(Activity activity, boolean showDialog, String accountRequestUrl, String requestParams,
                           Callable<BaseBean> callable) {
        if (showDialog) {
            ProgressUtil.showTip(activity, "");
        }
        getRequest(accountRequestUrl, requestParams, builder -> DomainRaceHelper.getInstance().payRequest(
                builder, getCallback(showDialog, callable)));
    }

    public void ltPayRequest(Activity activity, boolean showDialog, String accountRequestUrl, Map requestParams,
                           Callable callable) {

        String params = JsonUtil.getInstance().toJson(requestParams);
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前参数：" + params);
        String encrypt = AesUtil.encrypt(params);
        ltPayRequest(activity, showDialog, accountRequestUrl, encrypt, callable);
    }

    /**
     * Works like the String payRequest but routes through DomainRaceHelper.ltPayRequest.
     */
    public void ltPayRequest(Activity activity, boolean showDialog, String accountRequestUrl, String requestParams,
                           Callable<BaseBean> callable) {
        if (showDialog) {
            ProgressUtil.showTip(activity, "");
        }
        getRequest(accountRequestUrl, requestParams, builder -> DomainRaceHelper.getInstance().ltPayRequest(
                builder, getCallback(showDialog, callable)));
    }

    /**
     * Both branches dismiss the tip first when showDialog is true, so it closes whether the
     * request succeeds or fails.
     */
    private StringCallback getCallback(boolean showDialog, Callable<BaseBean> callable) {
        return new StringCallback() {
            @Override
            protected void onSuccess(String res) {
                if (showDialog) {
                    ProgressUtil.dismiss();
                }
                parseResponse(res, callable);
            }

            @Override
            protected void onFail(int errorCode, Throwable throwable) {
                if (showDialog) {
                    ProgressUtil.dismiss();
                }

                // Any failure flags HttpDnsHelper to resolve hosts, which affects later
                // getIpUrlAndDomainAsyn lookups. The caller then gets status -1001 with no
                // original response.
                HttpDnsHelper.getInstance().setNeedResolveHost(true);
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "主业务请求异常，开启dns解析");
                callable.call(getBaseBean("-1001", "您当前网络不佳，请稍后再试"));
            }
        };
    }

    /**
     * Local failure codes are -1002 for a blank body and -1003 when parsing gives null or throws;
     * -1003 carries the raw text.
     */
    private void parseResponse(String res, Callable<BaseBean> callable) {
        if (PreCheck.isAnyBlankOrNull(res)) {
            callable.call(getBaseBean("-1002", "响应数据为空"));
            return;
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "接口响应数据：" + res);
        BaseBean baseBean = null;
        try {
            baseBean = JsonUtil.getInstance().fromJson(res, BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseBean == null) {
            callable.call(getBaseBean("-1003", "解析数据失败", res));
            return;
        }
        // The raw response is stored before decryption, so getOriginalResponse keeps the encrypted
        // text while getData holds the decrypted one.
        baseBean.setOriginalResponse(res);
        // 解析成功的时候，data进行解密
        if (!PreCheck.isAnyBlankOrNull(baseBean.getData())) {
            String data = baseBean.getData();
            // Only the data field is decrypted; status, message and other fields stay as parsed.
            data = AesUtil.decrypt(data);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data：" + data);
            baseBean.setData(data);
        }
        callable.call(baseBean);
    }

    private BaseBean getBaseBean(String code, String message) {
        return getBaseBean(code, message, null);
    }

    /**
     * originalResponse is null for network and blank-body errors and the raw text for parse
     * errors.
     */
    private BaseBean getBaseBean(String code, String message, String originalResponse) {
        BaseBean baseBean = new BaseBean();
        baseBean.setStatus(code);
        baseBean.setMessage(message);
        baseBean.setOriginalResponse(originalResponse);
        return baseBean;
    }

    /**
     * Runs asynchronously, and the callable gets its builder only after the DNS lookup returns. If
     * ipUrl.first is blank or equals url, the request goes to url with isIpRequest false and an
     * empty originHost. Otherwise it goes to ipUrl.first with originHost set to ipUrl.second.
     */
    private void getRequest(String url, String params, Callable<Request.Builder> callable) {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求原地址：" + url + "\n请求参数：" + params);

        HttpDnsHelper.getInstance().getIpUrlAndDomainAsyn(url, new Callable<Object>() {
            @Override
            public void call(Object result) {
                // HttpDnsHelper must deliver a non-null Pair<String, String> here, since the cast
                // and ipUrl.first are used unchecked.
                Pair<String, String> ipUrl = (Pair<String, String>) result;
                BaseUtil.i("HttpDnsHelper", "获取完成 ipUrl>" + ipUrl.first);
                String toUrl = url;
                String domain = "";
                boolean isIpRequest = false;
                if (!PreCheck.isAnyBlankOrNull(ipUrl.first) && !TextUtils.equals(url, ipUrl.first)) {
                    isIpRequest = true;
                    toUrl = ipUrl.first;
                    domain = ipUrl.second;
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求地址：" + url + "\n请求参数：" + params);
                if (callable != null) {
                    // Headers are rebuilt for each request, so they reflect the user logged in at
                    // send time. Read and connect timeouts are both 5000 ms.
                    Request.Builder builder = HttpUtils.postJson().url(toUrl).json(params)
                            .headers(getHeaders()).readTimeOut(5000)
                            .connectTimeOut(5000)
                            .isIpRequest(isIpRequest)
                            .originHost(domain);
                    callable.call(builder);
                }

            }
        });
    }

    /**
     * Defaults are uid "0" and an empty token when no user is logged in.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            String uId = "0";
            String token = "";
            String gameId = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String version = PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME);

            UserBean loginUser = SdkConfigManager.getInstanse().getLoginUser();

            if (null != loginUser) {
                try {
                    // The string concatenation turns the uid into a String whatever its declared
                    // type.
                    if (!PreCheck.isAnyBlankOrNull("" + loginUser.getUid())){
                        uId = "" + loginUser.getUid();
                    }

                    String userToken = loginUser.getToken();
                    if (!PreCheck.isAnyBlankOrNull(userToken)){
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求头加密前token：***");

                        // 加密失败时保留原始token
                        token = userToken;
                        // The token is AES-encrypted and then URL-encoded as UTF-8.
                        token = URLEncoder.encode(AesUtil.encrypt(userToken), "UTF-8");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String uuid = SdkConfigManager.getInstanse().getLtDeviceUUID();
            String deviceName = SdkConfigManager.getInstanse().getLtDeviceName();

            String neToken = NeDeviceSdkHelper.getInstanse().getYdToken();
            // A blank neToken is stored as it is; only a non-blank one is URL-encoded.
            if (!PreCheck.isAnyBlankOrNull(neToken)){
                neToken = URLEncoder.encode(neToken, "UTF-8");
            }

            // A blank uuid or device name is replaced by a fixed default, so these headers are
            // always filled when this point is reached.
            if (PreCheck.isAnyBlankOrNull(uuid)){
                uuid = "12345678";
            }
            if (PreCheck.isAnyBlankOrNull(deviceName)){
                deviceName = "Android";
            }

            headers.put("LT-DEVICE-YD-TOKEN", neToken);
            // The report info from getReportBaseInfo("1") is URL-encoded because it goes into a
            // header value.
            headers.put("LT-REPORT_BASE_INFO", URLEncoder
                    .encode(PritatixSDK.getInstance().getReportBaseInfo("1"), "UTF-8"));
            headers.put("LT-DEVICE-TYPE", URLEncoder.encode(deviceName, "UTF-8"));

            headers.put("LtUid", uId);
            headers.put("LtAid", gameId);
            headers.put("LtKid", version);
            headers.put("Content-Type", "application/json");
            headers.put("JYS-TOKEN", token);
            // The device id is encrypted but not URL-encoded, unlike the token.
            headers.put("LT-DEVICE-ID", AesUtil.encrypt(uuid));

            // The log masks the token, but uuid, device name, uid and neToken appear in clear.
            String headerLog =  "game:" + gameId
                    + ",sdkvsersion:" + version
                    + ",uuid:" + uuid
                    + ",token:***"
                    + ",deviceName:" + deviceName
                    + ",LtUid:" + uId
                    + ",neToken:" + neToken;
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求头：" + headerLog);

        } catch (Exception e) {
            // An exception ends the outer block early, so the returned map holds only the headers
            // put before it.
            e.printStackTrace();
        }
        return headers;
    }


}
