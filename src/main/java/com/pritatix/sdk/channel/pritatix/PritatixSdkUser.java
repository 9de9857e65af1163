/*
 * Runs the SDK's login and payment flows for one host Activity and reports each outcome to the
 * game as Messages on the given Handler: login success or failure, quit, and pay success or
 * failure. Each login entry builds a UserBean tagged with a login mode and calls either
 * CommonHttpService or a plugin through PritatixSDK.start or DouYinCloudGameUtils. It then passes
 * the reply and that bean to PritatixUserManager.handleLoginResult, which does the rest of the
 * reporting. Payment starts with getPayParams turning the game's JSON into an SDK parameter map;
 * doSdkPay hands that map to PritatixPay. doDouyinCloudGamePay instead chains a cloud-game order
 * request, an encrypted server pre-order and a cloud-game pay step. That cloud chain shares its
 * map through mDouyinCloudGamePayInfo, so doDouyinCloudGamePrePay must set the field before
 * requestPrepay's response callback reads it.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.presenter.TapAccountBindPhonePresenter;
import com.pritatix.sdk.channel.pritatix.utils.DouYinCloudGameUtils;
import com.pritatix.sdk.pay.IPayCallback;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.pay.constant.PayChannelEnum;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.CookieUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 功能描述：SDK用户，包括登录，支付等
 */
public class PritatixSdkUser {
    /**
     * Context for every service call, plugin start and resource lookup, and the Activity passed to
     * handleLoginResult. It is used even when verifyOneClickLogin is given a different activity
     * for its request.
     */
    private Activity mActivity;//登录界面上下文
    /**
     * Carries every result to the game, with the message kind told apart by the BaseConstantUtil
     * what code. It must be non-null before any notify or pay path runs.
     */
    private Handler mHandler;
    /**
     * Set by doDouyinCloudGamePrePay and read in requestPrepay's response callback. It is the same
     * map object as payInfo there, so the pritatixNo stored into it is also seen by
     * notifyPaySuccess and notifyPayFailed. It starts null, and a second cloud payment started
     * before the first pre-order reply arrives replaces it.
     */
    private Map<String, Object> mDouyinCloudGamePayInfo = null; // 抖音云游戏，支付成功需要的参数

    /**
     * Both references are stored as given, and this object never replaces them afterwards.
     */
    public PritatixSdkUser(Activity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
    }

    /**
     * 功能描述：登录窗逻辑处理--登录
     *
     * @param username
     * @param password
     */
    @SuppressWarnings("deprecation")
    public void doPwdSdkLogin(final String username, final String password) {
        // Any exception from trimming, encryption or dispatching the request is turned into a
        // -2003 failure message to the game instead of propagating.
        try {
            // A blank or null username or password is rejected before any network call, with
            // status -2014, isAuto false and mode "PwdLogin".
            if (PreCheck.isAnyBlankOrNull(username, password)) {
                loginFailNotify("-2014",
                        "登录失败，请重试(-2014)",false, "PwdLogin");
                return;
            }

            final UserBean userBean = new UserBean();
            // The username and password are both trimmed, so " bob " logs in as "bob". Only the
            // DesUtil ciphertext of the password is put on the bean.
            userBean.setUsername(username.trim());
            String encrypt = DesUtil.encrypt(password.trim());
            // An empty cipher result is treated as an encryption failure and reported as status -3
            // with the localized lt_encrypt_fail_msg text.
            if (TextUtils.isEmpty(encrypt)){
                loginFailNotify(String.valueOf(-3),
                    ResUtil.getString(mActivity, "lt_encrypt_fail_msg"),false, "PwdLogin");
                return;
            }
            userBean.setUserpwd(encrypt);
            // The mode and report action are both "PwdLogin". handleLoginResult receives this bean
            // together with the server reply.
            userBean.setLoginMode("PwdLogin");
            userBean.setLoginReportAction("PwdLogin");

            // The request is asynchronous. This method reports nothing on success; the callback
            // forwards the reply and the same userBean to handleLoginResult, which decides what
            // the game is told.
            CommonHttpService.getInstance().userNamePwdLogin(mActivity, userBean, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean arg) {
                    PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, userBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loginFailNotify("-2003",
                    "登录失败，请重试(-2003)", false, "PwdLogin");
        }
    }

    Map<String, Object> mDouyinCloudGameLoginResponseParam = new HashMap<>();

    /**
     * 抖音云游戏登录
     */
    public void doDouyinCloudGameLogin() {
        // The token request is sent with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        final UserBean loginBean = new UserBean();
        loginBean.setLoginMode("DuoYinCloudGameLogin");
        loginBean.setLoginReportAction("DuoYinCloudGameLogin");

        // This is the first of two stages: it asks the cloud-game layer for a token. On success
        // the callback gets a Pair of token and risk info, which the second stage sends to the
        // server.
        DouYinCloudGameUtils.doDouyinCloudGameOpt(mActivity, params,
                DouYinCloudGameUtils.CLOUD_GAME_START_REQUEST_TOKEN, new Callable<Object>() {
            @Override
            public void call(Object arg) {
                Map<String, Object> loginMap = new HashMap<>();
                // Any result that is not a Pair, including null, goes to handleLoginResult with a
                // null BaseBean, so PritatixUserManager reports the failure.
                if ((arg instanceof Pair)) {
                    // The server login body combines device and app identity (game, channel,
                    // serial, fixed os "1", version code and name, media property, package) with
                    // the cloud token.
                    loginMap.put("game", SdkConfigManager.getInstanse().getGame());
                    loginMap.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
                    loginMap.put("serial", PhoneUtil.getUniqueSerial(mActivity));
                    loginMap.put("os", "1");
                    loginMap.put("versionCode", ApkUtil.getVersionCode(mActivity));
                    loginMap.put("versionName", ApkUtil.getVersionName(mActivity));
                    loginMap.put("media", PropertiesUtil.getPropertiesValue("media"));
                    loginMap.put("appPackage", mActivity.getPackageName());
                    // This is an unchecked cast that assumes both halves are Strings. first
                    // becomes cloudGameToken and second becomes riskInfo.
                    Pair<String, String> result = (Pair<String, String>)arg;
                    loginMap.put("cloudGameToken", result.first);
                    loginMap.put("riskInfo", result.second);
                    // This is the second stage. The server reply and the loginBean built before
                    // the first stage go to handleLoginResult.
                    CommonHttpService.getInstance().doDouyinCloudGameLogin(mActivity, loginMap, new Callable<BaseBean>() {
                        @Override
                        public void call(BaseBean subArg) {
                            PritatixUserManager.getInstance().handleLoginResult(mActivity, subArg, loginBean);
                        }
                    });
                } else {
                    PritatixUserManager.getInstance().handleLoginResult(mActivity, null, loginBean);
                }
            }
        });
    }

    /**
     * Sends the logout operation with empty parameters and passes the caller's callable straight
     * through, so the caller interprets the result.
     */
    public void doDouyinCloudGameLogout(Callable<Object> callable) {
        DouYinCloudGameUtils.doDouyinCloudGameOpt(mActivity, new HashMap<>(),
                DouYinCloudGameUtils.CLOUD_GAME_START_LOGOUT, callable);
    }

    /**
     * The role info string is sent under the key "roleParam". The callback is null, so no result
     * of the report is observed here.
     */
    public void doDouyinCloudGameReport(String roleInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("roleParam", roleInfo);
        DouYinCloudGameUtils.doDouyinCloudGameOpt(mActivity, params,
                DouYinCloudGameUtils.CLOUD_GAME_START_DO_REPORT_ROLE, null);
    }

    /**
     * 功能描述：登录窗逻辑处理--自动登录
     */
    @SuppressWarnings("deprecation")
    public void doSdkAutoLogin(final UserBean loginBean) {
        // A null bean is reported as status -2005 with mode "AutoLogin", and no request is made.
        if (loginBean == null) {
            loginFailNotify("-2005",
                    "登录失败，请重试(-2005)", false, "AutoLogin");
            return;
        }
        // This overwrites the caller's bean, so handleLoginResult sees "AutoLogin" whatever mode
        // the stored user first used.
        loginBean.setLoginMode("AutoLogin");
        loginBean.setLoginReportAction("AutoLogin");

        // The user is saved as the login user before the check runs. If saving throws, the error
        // is only printed and checkLogin still runs.
        try {
            //执行自动登录前，先保存登录用户信息
            SdkConfigManager.getInstanse().setLoginUser(mActivity, loginBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored credentials are validated by the server. The reply and the same bean go to
        // handleLoginResult.
        CommonHttpService.getInstance().checkLogin(mActivity, loginBean, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean arg) {
                PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean);
            }
        });
    }

    /**
     * 微信授权登录逻辑处理
     */
    public void wechatPlugLogin() {
        // The outer catch covers building the JSON and starting the plugin. It dismisses any
        // progress dialog and reports -205 by log event and toast.
        try {
            JSONObject json = new JSONObject();
            json.put("method", "wechatLogin");
            // Records "18" as the first-login value before the plugin is started.
            SdkConfigManager.getInstance().firstLoginLog(mActivity, "18");//记录首次登录方式

            // Starts the WechatTool plugin with {"method":"wechatLogin"}. Its reply arrives in the
            // callback as an object whose string form is parsed as JSON.
            PritatixSDK.getInstance().start("WechatTool", json.toString(),
                    new Callable<Object>() {

                        @Override
                        public void call(Object arg) {
                            try {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "微信插件回调结果：" + arg);
                                // A null reply and a "10" reply are handled the same way: log,
                                // toast, and stop. handleLoginResult is not called, so the game
                                // gets no login message from these paths.
                                if (arg == null) {
                                    ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", "未集成微信插件");
                                    ToastUtils.show("微信授权登录失败，未集成微信插件");
                                    return;
                                }

                                //防止调用插件方法异常或没有集成插件，插件回调非期望指定的结果
                                if ("10".equals(String.valueOf(arg))) {
                                    ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", "未集成微信插件");
                                    ToastUtils.show("微信授权登录失败，未集成微信插件");
                                    return;
                                }

                                // An unparsable or empty reply gives a null map and is reported as
                                // -201.
                                Map<String, Object> map = JsonUtil.getInstance().fromJson(String.valueOf(arg), Map.class);
                                if (map == null) {
                                    ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", "-201");
                                    ToastUtils.show("微信授权登录失败-201");
                                    return;
                                }

                                // A missing status becomes the string "null". That never equals
                                // STATUS_SUCCESS, so it falls to the failure branch and shows
                                // "(null)" in the toast.
                                String status = String.valueOf(map.get("status"));
                                if (BaseConstantUtil.STATUS_SUCCESS.equals(status)) {
                                    // The plugin's "result" value is passed as a string to the
                                    // server exchange. The mode bean is built only when the reply
                                    // arrives.
                                    String result = String.valueOf(map.get("result"));
                                    CommonHttpService.getInstance().wechatAuthLogin(mActivity, result,
                                            new Callable<BaseBean>() {
                                                @Override
                                                public void call(BaseBean arg) {
                                                    UserBean loginBean = new UserBean();
                                                    loginBean.setLoginMode("WechatLogin");
                                                    loginBean.setLoginReportAction("WechatLogin");
                                                    PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean);
                                                }
                                            });
                                } else {
                                    String msg = String.valueOf(map.get("message"));
                                    ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", status);
                                    ToastUtils.show("微信插件登录失败，" + msg + "(" + status + ")");
                                }
                            } catch (Exception e) {
                                ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", "-204");
                                ToastUtils.show("微信插件登录失败-204");
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ProgressUtil.dismiss();
            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "WechatLogin", "-205");
            ToastUtils.show("微信插件登录失败-205");
        }
    }

    /**
     * Oppo授权登录逻辑处理
     */
    public void oppoPlugLogin() {
        try {

            //sdk 埋点 OPPO 授权登录开始
            ShuShuEventManager.sharedInstance().sdkReport("login_oppologin_auth_start");
            // Records "17" as the first-login value.
            SdkConfigManager.getInstance().firstLoginLog(mActivity, "17");//记录首次登录方式
            JSONObject json = new JSONObject();
            json.put("method", "oppoLogin");
            // Starts the OppoCollections plugin with {"method":"oppoLogin"} through a raw
            // Callable.
            PritatixSDK.getInstance().start("OppoCollections", json.toString(), new Callable() {
                @Override
                public void call(Object arg) {
                    try {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO插件回调结果：" + arg);
                        // Unlike the WechatTool flow, every failure here falls back to
                        // showLoginHome("2", mActivity). The fallback covers a null reply, "10",
                        // an unparsable reply, a non-success status and exceptions.
                        if (arg == null) {
                            ShuShuEventManager.sharedInstance().oppoAuthFail("10", "未集成OppoCollections插件");
                            ToastUtils.show("OPPO授权登录失败，未集成OppoCollections插件");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO授权登录失败，未集成OppoCollections插件打开短信登录界面");
                            PritatixUserManager.getInstance().showLoginHome("2", mActivity);
                            return;
                        }
                        //防止调用插件方法异常或没有集成插件，插件回调非期望指定的结果
                        if ("10".equals(String.valueOf(arg))) {
                            ShuShuEventManager.sharedInstance().oppoAuthFail("10", "未集成OppoCollections插件");
                            ToastUtils.show("OPPO授权登录失败，未集成OppoCollections插件");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO授权登录失败，未集成OppoCollections插件打开短信登录界面");
                            PritatixUserManager.getInstance().showLoginHome("2", mActivity);
                            return;
                        }
                        // An unparsable reply gives a null map, which is reported as -201 and
                        // falls back to the login home.
                        Map<String, Object> map = JsonUtil.getInstance().fromJson(String.valueOf(arg), Map.class);
                        if (map == null) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO授权登录失败-201 拉起短信登录界面");
                            ShuShuEventManager.sharedInstance().oppoAuthFail("-201", "调用OppoCollections插件授权登录，返回结果为空");
                            PritatixUserManager.getInstance().showLoginHome("2", mActivity);
                            return;
                        }
                        String status = String.valueOf(map.get("status"));
                        if (BaseConstantUtil.STATUS_SUCCESS.equals(status)) {
                            // data must be a JSON string with ssoid, token and ticket. getString
                            // throws if any is missing, and the catch below turns that into -204
                            // plus the login home.
                            String data = String.valueOf(map.get("data"));
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO 登录获取到的data" + data);
                            JSONObject jsonObject = new JSONObject(data);
                            String ssoid = jsonObject.getString("ssoid");
                            String token = jsonObject.getString("token");
                            String ticket = jsonObject.getString("ticket");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO 登录获取到的ssoid>" + ssoid);
                            // A second, synchronous start call with the plain string
                            // "getOppoAppkey" returns the app key. A null return becomes the
                            // string "null".
                            String oppoAppkey = String.valueOf(PritatixSDK.getInstance().start("OppoCollections", "getOppoAppkey"));
                            //oppo授权登录
                            oppoAuthLogin(oppoAppkey, ticket, ssoid, token);
                        } else {
                            // 授权登录失败直接打开短信登录窗口
                            String msg = String.valueOf(map.get("message"));
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO插件登录失败，" + msg + "(" + status + ")" + "打开短信登录界面");
                            // The failure event carries the plugin's status and message, and a
                            // missing message shows as "null".
                            ShuShuEventManager.sharedInstance().oppoAuthFail(status, "OPPO插件登录失败，" + msg + "(" + status + ")" + "打开短信登录界面");
                            PritatixUserManager.getInstance().showLoginHome("2", mActivity);
                        }
                    } catch (Exception e) {
                        // Any exception while handling the reply, including JSON errors in data,
                        // is reported as -204 and opens the login home.
                        ShuShuEventManager.sharedInstance().oppoAuthFail("-204", "处理OppoCollections插件授权登录结果异常");
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO插件登录失败-204" + "打开短信登录界面");
                        PritatixUserManager.getInstance().showLoginHome("2", mActivity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Failures building the request or starting the plugin are reported as -205 and also
            // open the login home.
            ShuShuEventManager.sharedInstance().oppoAuthFail("-205", "调用OppoCollections插件登录方法异常");
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO插件登录失败-205" + "打开短信登录界面");
            PritatixUserManager.getInstance().showLoginHome("2", mActivity);
        }
    }

    /**
     * Oppo授权登录账号鉴权
     */
    public void oppoAuthLogin(final String oppoAppkey, final String ticket, final String ssoid, final String token) {
        // Sends the four plugin values to the server. The callback copies them onto the bean so
        // handleLoginResult has them with the reply.
        CommonHttpService.getInstance().oppoAuthLogin(mActivity, oppoAppkey, ticket, ssoid, token, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean arg) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO 登录Auth结果：" + arg.getOriginalResponse());
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "OPPO 登录Auth结果：" + arg.getStatus());
                // The request-complete event is sent for every reply, and the auth-success event
                // only when status is "0".
                ShuShuEventManager.sharedInstance().oppoLoginRequest("login_oppologin_request_complete", "", arg.getOriginalResponse());
                final UserBean loginBean = new UserBean();
                loginBean.setLoginMode("OppoLogin");
                loginBean.setLoginReportAction("OppoLogin");
                loginBean.setOppoSsoid(ssoid);
                loginBean.setOppoToken(token);
                loginBean.setOppoAppKey(oppoAppkey);
                loginBean.setOppoTicket(ticket);
                if ("0".equals(arg.getStatus())) {
                    ShuShuEventManager.sharedInstance().oppoLoginRequest("login_oppologin_auth_success", "", arg.getOriginalResponse());
                }
                PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean);
            }
        });
    }


    /**
     * 功能描述：TAP登录入口
     */
    public void loginByTap() {
        // The progress tip is shown before the plugin runs. It is dismissed first thing in the
        // callback, or in the outer catch if the start throws.
        ProgressUtil.showTip(mActivity, "");
        try {
            JSONObject json = new JSONObject();
            // The plugin gets the encrypted login URL constant and the type "tapLogin" as JSON.
            json.put("tapLoginUrl", CommonHttpService.TAP_LOGIN_URL_ENCRYPT);
            json.put("type", "tapLogin");
            SdkConfigManager.getInstance().firstLoginLog(mActivity, "17");//记录首次登录方式
            PritatixSDK.getInstance().start("TapOtherLogin", json.toString(), new Callable<Object>() {

                @Override
                public void call(Object arg) {
                    ProgressUtil.dismiss();
                    try {
                        // Parsed with a TypeToken into Map<String,Object>. A null map is reported
                        // as -201.
                        Map<String, Object> map = JsonUtil.getInstance().fromJson(String.valueOf(arg), new TypeToken<Map<String, Object>>() {
                        }.getType());
                        if (map == null) {
                            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "TaptapLogin", "-201");
                            ToastUtils.show("Tap登录失败-201");
                            return;
                        }
                        // A missing status becomes "-10001", which takes the generic failure
                        // branch below.
                        String status = map.get("status") == null ? "-10001" : String.valueOf(map.get("status"));
                        // Status "15003" does not finish a login. Its data is parsed and shown by
                        // TapAccountBindPhonePresenter, and blank data is reported as -202.
                        if (status.equals("15003")) {
                            String bindInfoStr = String.valueOf(map.get("data"));
                            if (!PreCheck.isAnyBlankOrNull(bindInfoStr)) {
                                Map<String, Object> bindInfo = JsonUtil.getInstance().fromJson(bindInfoStr, new TypeToken<Map<String, Object>>() {
                                }.getType());
                                TapAccountBindPhonePresenter tapPresenter = new TapAccountBindPhonePresenter(mActivity, bindInfo);
                                tapPresenter.show();
                            } else {
                                ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "TaptapLogin", "-202");
                                ToastUtils.show("Tap登录失败-202");
                                BaseUtil.logErrorMsg(ConstantUtil.TAG, "Tap登录返回unionId为空");
                            }
                        } else {
                            // The plugin reply is rebuilt into a BaseBean so handleLoginResult
                            // receives the same shape as a server reply.
                            BaseBean baseBean = new BaseBean();
                            baseBean.setStatus(status);
                            // On "0", data is plain JSON for a UserBean. The bean is tagged with
                            // the mode, serialized back into baseBean's data, and passed as both
                            // reply data and login bean. Blank data is reported as -203.
                            if (status.equals("0")) {
                                String data = String.valueOf(map.get("data"));
                                if (PreCheck.isAnyBlankOrNull(data)) {
                                    ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "TaptapLogin", "-203");
                                    ToastUtils.show("Tap登录失败-203");
                                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "Tap登录失败：插件返回data为空 " + status);
                                } else {
                                    UserBean userBean = JsonUtil.getInstance().fromJson(data, new TypeToken<UserBean>() {
                                    }.getType());
                                    userBean.setLoginMode("TaptapLogin");
                                    userBean.setLoginReportAction("TaptapLogin");
                                    baseBean.setData(JsonUtil.getInstance().toJson(userBean));
                                    PritatixUserManager.getInstance().handleLoginResult(mActivity, baseBean, userBean);
                                }
                            } else {
                                // On any other status, a missing msg or data becomes "". Non-blank
                                // data is AES-decrypted before being put on the bean, and
                                // handleLoginResult then reports the failure.
                                String msg = map.get("msg") == null ? "" : String.valueOf(map.get("msg"));
                                String data = map.get("data") == null ? "" : String.valueOf(map.get("data"));
                                baseBean.setMessage(msg);
                                if (!PreCheck.isAnyBlankOrNull(data)) {
                                    data = AesUtil.decrypt(data);
                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data：" + data);
                                }
                                baseBean.setData(data);

                                UserBean loginBean = new UserBean();
                                loginBean.setLoginMode("TaptapLogin");
                                loginBean.setLoginReportAction("TaptapLogin");
                                PritatixUserManager.getInstance().handleLoginResult(mActivity, baseBean, loginBean);
                                BaseUtil.logErrorMsg(ConstantUtil.TAG, "Tap登录失败 " + status + " " + msg);
                            }
                        }

                    } catch (Exception e) {
                        // Exceptions while handling the reply, such as bad JSON, are reported as
                        // -204. The progress dialog has already been dismissed at the top of the
                        // callback.
                        ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "TaptapLogin", "-204");
                        ToastUtils.show("Tap登录失败-204");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            ProgressUtil.dismiss();
            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "TaptapLogin", "-205");
            ToastUtils.show("Tap登录失败-205");
            e.printStackTrace();
        }
    }

    /**
     * 功能描述：一键登录
     *
     * @param loginHashMap
     */
    public void verifyOneClickLogin(Activity activity, String status, Map loginHashMap) {
        // The request uses the activity passed in, but the result is handled with mActivity.
        final UserBean loginBean = new UserBean();
        loginBean.setLoginMode("OneClickLogin");
        loginBean.setLoginReportAction("OneClickLogin");
        CommonHttpService.getInstance().verifyOneClickLogin(activity, status, loginHashMap, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean arg) {
                PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean);
            }
        });
    }

    /**
     * 功能描述：启动强制登陆
     *
     * @param loginBean
     */
    public void checkForceLogin(final UserBean loginBean) {
        // The reply goes to the four-argument handleLoginResult with true, which the inline
        // comment marks as forced login.
        CommonHttpService.getInstance().checkForceLogin(mActivity, loginBean, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean arg) {
                /*是否强制登录，true为是*/
                PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean, true);
            }
        });
    }

    /**
     * 功能描述：强制弹窗后自动登录
     *
     * @param loginBean
     */
    public void checkForceAutoLogin(final UserBean loginBean, boolean isDouyinCloudEnvironment) {
        // Appends "_AutoLogin" to the existing action, so "PwdLogin" becomes "PwdLogin_AutoLogin".
        // A reused bean gets the suffix again on each call, and a null action becomes
        // "null_AutoLogin".
        try {
            loginBean.setLoginReportAction(loginBean.getLoginReportAction() + "_AutoLogin");
            CommonHttpService.getInstance().checkLogin(mActivity, loginBean, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean arg) {
                    // In the cloud environment the checkLogin reply is ignored and a fresh
                    // doDouyinCloudGameLogin runs. That login's result goes to handleLoginResult
                    // with its own new bean.
                    if (isDouyinCloudEnvironment) {
                        doDouyinCloudGameLogin();
                    } else {
                        PritatixUserManager.getInstance().handleLoginResult(mActivity, arg, loginBean);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while issuing the request reach here. They are reported as
            // -2004 with mode "AutoLogin".
            loginFailNotify("-2004",
                    "强制弹窗后自动登录失败，请重试(-2004)",false, "AutoLogin");
        }
    }

    /**
     * 功能描述：登录成功-通知游戏CP
     *
     * @param obj
     */
    public void loginSuccessNotify(UserBean obj) {
        try {
            // A pooled Message carries the UserBean in obj with what MSG_LOGIN_SUCCESS. If sending
            // throws, only a -2006 toast is shown.
            Message msg = mHandler.obtainMessage();
            msg.obj = obj;
            msg.what = BaseConstantUtil.MSG_LOGIN_SUCCESS;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("登录失败，请重试(-2006)");
        }
    }

    /**
     * 功能描述：登录失败，通知游戏CP
     */
    public void loginFailNotify(String statusCode, String memo, boolean isEdenBackLogin, String loginMode) {
        // The game side reads the Bundle keys "status", "memo", "isAuto" and "loginMode". isAuto
        // carries isEdenBackLogin, and every call in this class passes false. If sending throws,
        // only a -2007 toast is shown.
        try {
            Message msg = mHandler.obtainMessage();

            Bundle data = new Bundle();
            data.putString("status", statusCode);
            data.putString("memo", memo);
            data.putBoolean("isAuto", isEdenBackLogin);
            data.putString("loginMode", loginMode);

            msg.what = BaseConstantUtil.MSG_LOGIN_FAIL;
            msg.setData(data);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("登录失败，请重试(-2007)");
        }
    }

    /**
     * 功能描述：SDK主动回调游戏，用于退出游戏CP界面
     */
    public void quitNotify() {
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "sdk主动回调退出接口");
        // The quit signal is an empty message with what MSG_QUIT and no data.
        mHandler.sendEmptyMessage(BaseConstantUtil.MSG_QUIT);
    }

    /**
     * 函数描述：支付功能
     *
     * @param payParams 支付参数
     */
    public void doSdkPay(final Map<String, Object> payParams) {
        // Auth-login fields are written into the caller's map only when the login mode is exactly
        // "AuthLogin". An exception here shows a -1047 toast, reports it, and returns before any
        // payment starts.
        try {
            UserBean user = PritatixUserManager.getInstance().getLoginUser();
            if(user != null && Objects.equals(user.getLoginMode(), "AuthLogin")){
                //授权登录相关字段保存
                payParams.put("loginMode", user.getLoginMode());
                payParams.put("authCode", user.getAuthCode());
                payParams.put("sid", user.getFromSid());
                payParams.put("toSid", user.getToSid());
                payParams.put("token", user.getToken());
                payParams.put("authChannelNo", user.getAuthChannelNo());
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "授权登录支付参数组装失败！");
            Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1047)", Toast.LENGTH_SHORT).show();
             ShushuLogHelper.getInstance().ExLogReport(mActivity,"pay_error","充值失败(-1047)"+e.getCause());
            e.printStackTrace();
            return;
        }
        // The outcome is read back from PritatixPay.getPayInfo() rather than from payParams, so
        // the reported order number and amount come from the pay module.
        PritatixPay.getInstance().pay(mActivity, payParams, new IPayCallback() {

                @Override
                public void success() {
                    try {
                        Map<String, Object> payInfo = PritatixPay.getInstance().getPayInfo();
                        Message msg = mHandler.obtainMessage();
                        Bundle data = new Bundle();
                        // A success callback with no pay info is downgraded to MSG_PAY_FAIL with a
                        // -1037 message.
                        if (payInfo == null||payInfo.isEmpty()) {
                            msg.what = BaseConstantUtil.MSG_PAY_FAIL;
                            data.putString("resultMsg", ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1037)");
                            msg.setData(data);
                            mHandler.sendMessage(msg);
                            return;
                        }
                        msg.what = BaseConstantUtil.MSG_PAY_SUCCESS;
                        // These Bundle keys are what the game reads. payChannel carries
                        // chargeChannel, and a missing value becomes the string "null".
                        data.putString("pritatixNo", String.valueOf(payInfo.get("pritatixNo")));
                        data.putString("money", String.valueOf(payInfo.get("money")));
                        data.putString("currency", String.valueOf(payInfo.get("currency")));
                        data.putString("payChannel", String.valueOf(payInfo.get("chargeChannel")));
                        // reportData is a Gson JSON string of four fields, for example
                        // {"chargeChannel":"x","productName":"y","productId":"z","userId":"u"}.
                        Map<String,String> rptData = new HashMap<>();
                        rptData.put("chargeChannel", String.valueOf(payInfo.get("chargeChannel")));
                        rptData.put("productName", String.valueOf(payInfo.get("productName")));
                        rptData.put("productId", String.valueOf(payInfo.get("productId")));
                        rptData.put("userId", String.valueOf(payInfo.get("userId")));
                        data.putString("reportData", new Gson().toJson(rptData));
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        // If anything throws before sendMessage, the game receives no pay message,
                        // and only the -1038 toast and the report record it.
                        e.printStackTrace();
                        Toast.makeText(mActivity, "充值已完成(-1038)", Toast.LENGTH_SHORT).show();
                        ShushuLogHelper.getInstance().ExLogReport(mActivity,"pay_error","充值已完成(-1038)");
                    }
                }

                @Override
                public void fail(String resultMsg) {
                    try {
                        // The order details are attached only when pay info exists, and resultMsg
                        // is always included. An exception here shows a -1036 toast, and no
                        // message may reach the game.
                        Map<String, Object> payInfo = PritatixPay.getInstance().getPayInfo();
                        Message msg = mHandler.obtainMessage();
                        msg.what = BaseConstantUtil.MSG_PAY_FAIL;
                        Bundle data = new Bundle();
                        if (payInfo != null&&!payInfo.isEmpty()) {
                            data.putString("pritatixNo", String.valueOf(payInfo.get("pritatixNo")));
                            data.putString("money", String.valueOf(payInfo.get("money")));
                            data.putString("currency", String.valueOf(payInfo.get("currency")));
                            data.putString("payChannel", String.valueOf(payInfo.get("chargeChannel")));
                        }
                        data.putString("resultMsg", resultMsg);
                        msg.setData(data);
                        mHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1036)", Toast.LENGTH_SHORT).show();
                        ShushuLogHelper.getInstance().ExLogReport(mActivity,"pay_error","充值失败(-1036)");
                    }
                }
            });
    }

    /**
     * 抖音云游戏支付
     * @param payParams
     */
    public void doDouyinCloudGamePay(Map<String, Object> payParams) {
        // chargeChannel is set before the order request, so every later success or failure notice
        // reports the cloud-game channel as payChannel.
        payParams.put("chargeChannel", PayChannelEnum.DOUYIN_CLOUD_GAME.getChannel());
        DouYinCloudGameUtils.doDouyinCloudGameOpt(mActivity, payParams,
                DouYinCloudGameUtils.CLOUD_GAME_START_REQUEST_PAY_INFO, new Callable<Object>() {
            @Override
            public void call(Object arg) {
                // A Map reply must hold openId, riskInfo and ageType. A missing ageType becomes
                // -1, and the (int) cast expects an Integer when the value is present.
                if ((arg instanceof Map)) {
                    Map<String, Object> response = (Map<String, Object>)arg;
                    String openId = (String)response.get("openId");
                    Object ageTypeObj = response.get("ageType");
                    int ageType = ageTypeObj == null ? -1 : (int)ageTypeObj;
                    String riskInfo = (String)response.get("riskInfo");
                    payParams.put("openId", openId);
                    payParams.put("ageType", ageType);
                    payParams.put("riskInfo", riskInfo);

                    doDouyinCloudGamePrePay(payParams);
                } else {
                    // A non-Map reply, including null, fails the payment with the caller's map,
                    // which then carries no pritatixNo yet.
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "请求抖音云游戏 订单参数组装失败！");
                    notifyPayFailed("请求订单失败："+ResUtil.getString(mActivity, "lt_pay_error_msg"), payParams);
                    ShushuLogHelper.getInstance().ExLogReport(mActivity,"pay_error","充值失败(-1047)");
                }
            }
        });
    }

    /**
     * 请求抖音云游戏预下单
     * @param payInfo
     */
    private void doDouyinCloudGamePrePay(Map<String, Object> payInfo) {
        // The map is stored before the auth fields are added. The field and payInfo are the same
        // object, so both see those fields and the later pritatixNo.
        this.mDouyinCloudGamePayInfo = payInfo;

        UserBean user = PritatixUserManager.getInstance().getLoginUser();
        // Adds the same auth-login fields as doSdkPay, under the same exact "AuthLogin" check.
        if(user != null && Objects.equals(user.getLoginMode(), "AuthLogin")){
            //授权登录相关字段保存
            payInfo.put("loginMode", user.getLoginMode());
            payInfo.put("authCode", user.getAuthCode());
            payInfo.put("sid", user.getFromSid());
            payInfo.put("toSid", user.getToSid());
            payInfo.put("token", user.getToken());
            payInfo.put("authChannelNo", user.getAuthChannelNo());
        }
        // Posts to the configured pay base URL plus "/sdk/pay_order/android", with the map
        // converted to JSON by map2Json.
        requestPrepay(SdkConfigManager.getInstanse().getLtPayUrl() + "/sdk/pay_order/android", DouYinCloudGameUtils.map2Json(payInfo), payInfo);
    }

    /**
     * 请求预下单
     */
    private void requestPrepay(String url, String prePayParams, final Map<String, Object> payInfo) {
        // The whole JSON body is AES-encrypted before posting. The reply's data field is expected
        // to be AES-encrypted too.
        String orderParams = AesUtil.encrypt(prePayParams);
        HttpUtilsNew.asyncPostPay(url, orderParams, new Callable<String>() {
            @Override
            public void call(String arg) {
                BaseBean entity = null;
                try {
                    // Only JsonSyntaxException is caught. An empty or bad reply leaves entity null
                    // and fails with lt_order_info_null_msg.
                    entity = JsonUtil.getInstance().fromJson(arg, BaseBean.class);
                } catch (JsonSyntaxException e) {
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, e.toString());
                }
                if (entity == null) {
                    notifyPayFailed("请求订单失败："+ ResUtil.getString(mActivity, "lt_order_info_null_msg"), payInfo);
                    return;
                } else {
                    // 如果下单成功，拉起SDK渠道

                    if ("0".equals(entity.getStatus())) {
                        if (PreCheck.isAnyBlankOrNull(entity.getData())) {
                            notifyPayFailed("请求订单失败："+ResUtil.getString(mActivity, "lt_pay_error_msg"), payInfo);
                            return;
                        }
                        // The decrypted data must parse as a PayBean. Blank data or a failed parse
                        // fails the payment with lt_pay_error_msg.
                        String orderInfo = AesUtil.decrypt(entity.getData());
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data：" + orderInfo);
                        PayBean payBean = null;
                        try {
                            payBean = JsonUtil.getInstance().fromJson(orderInfo, PayBean.class);
                        } catch (Exception e) {
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, e.toString());
                        }
                        if (payBean == null) {
                            notifyPayFailed("请求订单失败："+ResUtil.getString(mActivity, "lt_pay_error_msg"), payInfo);
                            return;
                        }
                        // Storing the server order number in the shared map lets notifyPaySuccess
                        // report it. The PayBean's display fields are then overwritten from the
                        // map, so a money of 600 in the map becomes "600" on the bean.
                        mDouyinCloudGamePayInfo.put("pritatixNo", payBean.getPritatixNo());
                        payBean.setMoney(String.valueOf(mDouyinCloudGamePayInfo.get("money")));
                        payBean.setGameName(String.valueOf(mDouyinCloudGamePayInfo.get("gameName")));
                        payBean.setGameArea(String.valueOf(mDouyinCloudGamePayInfo.get("gameArea")));
                        payBean.setChannelNo(String.valueOf(mDouyinCloudGamePayInfo.get("channelNo")));
                        payBean.setProductName(String.valueOf(mDouyinCloudGamePayInfo.get("productName")));
                        payBean.setProductId(String.valueOf(mDouyinCloudGamePayInfo.get("productId")));
                        payBean.setUsername(String.valueOf(mDouyinCloudGamePayInfo.get("username")));
                        payBean.setShowGameArea(String.valueOf(mDouyinCloudGamePayInfo.get("showGameArea")));

                        // The cloud pay step gets the server order number as cpOrderId and the
                        // PayBean's money as amountInCent, plus the product and the server's
                        // sdkParam.
                        Map<String, Object> param = new HashMap<>();
                        param.put("cpOrderId", payBean.getPritatixNo());
                        param.put("amountInCent", payBean.getMoney());
                        param.put("productId", payBean.getProductId());
                        param.put("productName", payBean.getProductName());
                        param.put("sdkParam", payBean.getSdkParam());

                        DouYinCloudGameUtils.doDouyinCloudGameOpt(mActivity, param,
                                DouYinCloudGameUtils.CLOUD_GAME_START_DO_PAY, new Callable<Object>() {
                            @Override
                            public void call(Object arg) {
                                if ((arg instanceof Map)) {
                                    Map<String, Object> response = (Map<String, Object>)arg;
                                    // sdkCode is cast to int, so it must be present as an Integer.
                                    // 0 means success; any other code fails with sdkMessage
                                    // followed by the localized error text.
                                    int code = (int)response.get("sdkCode");
                                    if (code == 0) {
                                        notifyPaySuccess(payInfo);
                                    } else {
                                        notifyPayFailed(response.get("sdkMessage")+"："+ResUtil.getString(mActivity, "lt_pay_error_msg"), payInfo);
                                    }
                                } else {
                                    notifyPayFailed("请求订单失败："+ResUtil.getString(mActivity, "lt_pay_error_msg"), payInfo);
                                }
                            }
                        });
                    } else {
                        String msg = !PreCheck.isAnyBlankOrNull(entity.getMessage()) ? entity.getMessage() : "下单失败";
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求订单失败："+msg);
                        notifyPayFailed("请求订单失败："+msg, payInfo);
                    }
                }
            }
        });
    }

    /**
     * 通知sdk抖音云游戏支付成功
     * @param paramMap
     */
    private void notifyPaySuccess(Map<String, Object> paramMap) {
        // Builds the same Bundle as doSdkPay's success callback, but from the cloud payment map.
        // An empty or null map is sent as a -1037 failure.
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        if (paramMap == null || paramMap.isEmpty()) {
            msg.what = BaseConstantUtil.MSG_PAY_FAIL;
            data.putString("resultMsg", ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1037)");
            msg.setData(data);
            mHandler.sendMessage(msg);
            return;
        }
        msg.what = BaseConstantUtil.MSG_PAY_SUCCESS;
        data.putString("pritatixNo", String.valueOf(paramMap.get("pritatixNo")));
        data.putString("money", String.valueOf(paramMap.get("money")));
        data.putString("currency", String.valueOf(paramMap.get("currency")));
        data.putString("payChannel", String.valueOf(paramMap.get("chargeChannel")));
        Map<String,String> rptData = new HashMap<>();
        rptData.put("chargeChannel", String.valueOf(paramMap.get("chargeChannel")));
        rptData.put("productName", String.valueOf(paramMap.get("productName")));
        rptData.put("productId", String.valueOf(paramMap.get("productId")));
        rptData.put("userId", String.valueOf(paramMap.get("userId")));
        data.putString("reportData", new Gson().toJson(rptData));
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * 通知sdk抖音云游戏支付失败
     * @param resultMsg
     * @param paramMap
     */
    private void notifyPayFailed(String resultMsg, Map<String, Object> paramMap) {
        // Matches doSdkPay's fail callback: the order fields are present only for a non-empty map,
        // and resultMsg is always set.
        Message msg = mHandler.obtainMessage();
        msg.what = BaseConstantUtil.MSG_PAY_FAIL;
        Bundle data = new Bundle();
        if (paramMap != null&&!paramMap.isEmpty()) {
            data.putString("pritatixNo", String.valueOf(paramMap.get("pritatixNo")));
            data.putString("money", String.valueOf(paramMap.get("money")));
            data.putString("currency", String.valueOf(paramMap.get("currency")));
            data.putString("payChannel", String.valueOf(paramMap.get("chargeChannel")));
        }
        data.putString("resultMsg", resultMsg);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /**
     * 补充sdk相关参数
     * @param paramsStr 游戏传入的参数字符串
     * @return 补充后的支付参数
     */
    public Map<String, Object> getPayParams(String paramsStr) {
        // Returns null after reporting any exception, including bad JSON or a missing money, so
        // callers must check for null before paying.
        try {
            Map<String, Object> responseMap = JsonUtil.getInstance().fromJson(paramsStr, Map.class);
            String channelNo = SdkConfigManager.getInstanse().getChannelNo();
            Map<String, Object> payInfo = new HashMap<String, Object>();
            String game = SdkConfigManager.getInstanse().getGame();

            payInfo.put("channelNo", channelNo);
            payInfo.put("game", game);
            payInfo.put("imei", PhoneUtil.getImei(mActivity));
            payInfo.put("apkSign", SdkConfigManager.getInstanse().getApkSign());
            payInfo.put("apkSize", ApkUtil.getApkSize(mActivity));
            // 补充产品名称
            if ("wd".equals(game)) {
                payInfo.put("productName", "金元宝");
            } else {
                Object productNameObj = responseMap.get("productName");
                if (productNameObj == null || "".equals(productNameObj)) {
                    payInfo.put("productName", ResUtil.getString(mActivity, "lt_product_name"));
                } else {
                    payInfo.put("productName", productNameObj);
                }
            }
            // The MD5 input is "channelNo#game#orderId#money#G_1", built from money as parsed and
            // before truncation. For example, channel "c1", game "g", order "o9" and money 6.5
            // give "c1#g#o9#6.5#" followed by G_1. Moving the truncation above this line would
            // change both the sign and the cookie.
            payInfo.put("sign", MD5Util.getMD5(channelNo + "#" + game + "#" + responseMap.get("orderId") + "#" + responseMap.get("money") + "#" + BaseConstantUtil.G_1));
            payInfo.put("cookie", CookieUtil.createPayCookie(String.valueOf(responseMap.get("userId")), game, String.valueOf(responseMap.get("money"))));
            // money 取整
            responseMap.put("money", Double.valueOf(String.valueOf(responseMap.get("money"))).intValue());
            // 如果设置了币种则使用设置的币种，如无设置，则默认为CNY
            String currency = "CNY";
            // A missing or blank currency falls back to "CNY".
            if(responseMap.get("currency") != null){
                currency = String.valueOf(responseMap.get("currency"));
            }
            if (PreCheck.isAnyBlankOrNull(currency)) {
                currency = "CNY";
            }

            String username;
            //如果登录过用登录返回的用户名，否则用透传字段
            UserBean loginUser = PritatixUserManager.getInstance().getLoginUser();
            // A logged-in user's token and username take priority. Without a login, the
            // game-supplied username is used and no token is added.
            if(loginUser !=null){
                payInfo.put("token", loginUser.getToken());
                username = loginUser.getUsername();
            }else{
                username = String.valueOf(responseMap.get("username"));
            }

            // Game keys are mapped to SDK keys: userId to sid, money to both amount and money,
            // orderId to gameOrderNo, zoneId to gameArea, and notifyUri to notifyUrl.
            payInfo.put("username", username);
            payInfo.put("sid", responseMap.get("userId"));
            payInfo.put("roleId", responseMap.get("roleId"));
            payInfo.put("amount", responseMap.get("money"));
            payInfo.put("money", responseMap.get("money"));
            payInfo.put("currency", currency);
            payInfo.put("gameOrderNo", responseMap.get("orderId"));
            payInfo.put("gameArea", responseMap.get("zoneId"));
            payInfo.put("zoneName", responseMap.get("zoneName"));
            payInfo.put("notifyUrl", responseMap.get("notifyUri"));
            payInfo.put("extInfo", responseMap.get("extInfo"));
            payInfo.put("showGameArea", responseMap.get("showGameArea"));
            payInfo.put("productId", responseMap.get("productId"));
            payInfo.put("pageMode", responseMap.get("pageMode"));

            return payInfo;
        } catch (Exception e) {
            e.printStackTrace();
            ShushuLogHelper.getInstance().ExLogReport(mActivity,"pay_error",e.getMessage());
            return null;
        }
    }
}
