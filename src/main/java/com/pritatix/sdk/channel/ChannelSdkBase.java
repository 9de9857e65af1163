/*
 * Adapts a channel's own SDK to one login and payment flow: subclasses implement init, login, pay,
 * logout and quit, while this class verifies logins and creates orders against the backend and
 * turns each outcome into a JSON callback for the game. Login runs loginVerify, then an HTTP post,
 * then handlerLoginResultNew (or the older handlerLoginResult), then dealLoginSuccess, which
 * reports policy consent and posts MSG_LOGIN_SUCCESS; the handler then stores the user, may show
 * real-name, activation or privacy dialogs, and finally calls back. Payment runs generateOrder,
 * then PayThread, then createOrderNew, which posts MSG_ORDER_GENERATE_SUCCESS so doChannelPay can
 * start the channel payment; the subclass later reports the outcome through paySuccessNotify or
 * payFailNotify. The handler, mLoginUser and the per-order fields are shared between these paths,
 * and the static isPaying and mLastPayTime throttle orders across all instances.
 */
package com.pritatix.sdk.channel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.SocketHelper;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.bean.PayBackBean;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.helper.LtDeviceHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.constant.GuideType;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.CommonDialog;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.filter.CommonFilter;
import com.pritatix.sdk.plug.helper.NeDeviceSdkHelper;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PolicyReportUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ActivateDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;
import com.pritatix.sdk.view.RealNameAuthorityDialog;
import com.pritatix.sdk.view.RealNameTipsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class ChannelSdkBase {

    /**
     * Values for mAction: doSdkBindAccount and doSdkSwitchAccount set BIND_ACTION or LOGIN_ACTION
     * before calling doSdkLogin, so a subclass can tell which flow the shared login call belongs
     * to.
     */
    public static final int LOGIN_ACTION = 0;
    public static final int BIND_ACTION = 1;
    public static final int PAY_ACTION = 2;
    /**
     * Game-level listener for notifications not tied to one request; outAppPayNotifyGame is the
     * method in this class that calls it, and setGlobalNotificationListener ignores null, so a
     * listener once set stays in place.
     */
    public Callable<Object> mGlobalCallback;
    protected final String INIT_FAILED_TEXT = "初始化参数出错(为空)";

    /**
     * 渠道登录埋点事件key
     */
    protected final String CHANNEL_LOGIN_SHUSHU_EVENT_KEY = "channel_login_log";
    /**
     * 渠道SDK开始登录校验，记录构建的登录参数
     */
    protected final String CHANNEL_LOGIN_ELEMENT_NAME_START = "login_verify_start";
    /**
     * 渠道登录失败之后，把日志上报出去
     */
    protected final String CHANNEL_LOGIN_ELEMENT_NAME_FAIL = "login_fail";
    /**
     * 渠道SDK登录校验成功，把登录服务端返回的data解密后信息记录下来
     */
    protected final String CHANNEL_LOGIN_ELEMENT_NAME_SUCCESS = "login_verify_success";
    /**
     * 使用实名流程，流程开始
     */
    protected final String CHANNEL_BIND_IDCARD_ELEMENT_NAME_START = "bind_idcard_start";
    /**
     * 使用实名流程，失败
     */
    protected final String CHANNEL_BIND_IDCARD_ELEMENT_NAME_FAIL = "bind_idcard_fail";
    /**
     * 使用实名流程，成功
     */
    protected final String CHANNEL_BIND_IDCARD_ELEMENT_NAME_SUCCESS = "bind_idcard_success";
    /**
     * 登录回调客户，回调成功
     */
    protected final String CHANNEL_LOGIN_CALLBACK_ELEMENT_NAME_SUCCESS = "login_callback_success";
    /**
     * 登录回调客户，回调失败
     */
    protected final String CHANNEL_LOGIN_CALLBACK_ELEMENT_NAME_FAIL = "login_callback_fail";

    /**
     * Returned by getChannelType; this class never assigns it, so it stays 0 unless a subclass
     * sets it.
     */
    protected int mChannelType;
    protected String mPayProxy;
    protected String mGame;
    protected String mGameName;
    /**
     * Per-order state: getPayParams or getPayForeignParams fills mGameOrder, mAmount and
     * mCurrency, and createOrderNew fills mPritatixNo. MSG_PAY_SUCCESS reads all four when it
     * builds the result, so they always describe the most recent order.
     */
    protected String mGameOrder;
    protected String mPritatixNo;
    protected String mAmount;
    private String mCurrency;
    protected String mChannelNo;
    protected CallBackService mCallBackService;
    protected Activity mActivity;
    protected IPritaTixCallback mIPritaTixCallback;
    protected String mChannelName;
    /**
     * Logged-in user: filled on MSG_LOGIN_SUCCESS and set to null on a logout with status "1".
     * getPayParams uses it as the fallback paying account, and payFormat checks the paying account
     * against it.
     */
    protected UserBean mLoginUser;
    protected String mPayNotifyUrl;
    /**
     * Static, so one handler is shared by every instance; obtainMessage routes login results to it
     * only when isFastLogin is true and it has been set.
     */
    private static Handler mPritatixHandler;
    protected int mAction = LOGIN_ACTION;
    /**
     * Built in the constructor from the channel number and game, e.g. channel "c1" and game "g1"
     * give "c1_g1_order.txt".
     */
    private String mOrderSaveFileName;
    /**
     * Start time of the last accepted generateOrder call; together with the static isPaying it
     * drops repeat order requests that arrive within mPayTimeout.
     */
    private static long mLastPayTime;
    private ActivateDialog activateDialog;
    /**
     * When false, MSG_QUIT forces the quit result status to "20", whatever status the bundle
     * carried.
     */
    protected boolean isGameQuitDialogShow = true;
    /**
     * Window used by generateOrder: a new order is dropped while isPaying is true and fewer than
     * this many milliseconds have passed since the last accepted one.
     */
    protected int mPayTimeout = 10000;//单位：毫秒
    /**
     * Chooses how handlerLoginResult treats replies. With 0, success requires type "1", and a
     * failure passes the server's type and message straight through. Any other value also copies
     * priority and builds the failure text from error-code resources.
     */
    protected int mResponseType = 0;
    /**
     * Path appended to the login base URL in loginVerify; it is set through setLoginVerifyUrl,
     * which must run before loginVerify.
     */
    protected String mLoginVerifyUrl;
    /**
     * Set in the constructor from the game id. It switches the base URLs, the success status code,
     * the field that carries the login payload, and the pay sign format.
     */
    public boolean isJysChannel = false;
    /**
     * Read only by createOrderNew when isJysChannel is false, where it selects the alternate pay
     * URL and path.
     */
    protected boolean mIsLtPay = false;

    /**
     * Reads the channel number, game id, game name and pay proxy from the packaged properties, and
     * the pay notify URL from SdkConfigManager, so both sources must be ready before any adapter
     * is built.
     */
    public ChannelSdkBase(Activity activity, String channelName) {
        this.mActivity = activity;
        this.mChannelName = channelName;
        this.mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        this.mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        this.mGameName = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME_NAME);
        this.mPayProxy = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_PAY_PROXY);
        this.mPayNotifyUrl = SdkConfigManager.getInstanse().getUrlApi("payNotify");
        mOrderSaveFileName = this.mChannelNo + "_" + this.mGame + "_order.txt";
        // A numeric game id of at least 10000 turns on isJysChannel: "10001" gives true and "9999"
        // false. A non-numeric id never reaches parseInt because isNum is checked first.
        if (PreCheck.isNum(mGame) && Integer.parseInt(mGame) >= 10000) {
            isJysChannel = true;
        }
    }

    /**
     * Static setter, so the handler is replaced for every instance at once.
     */
    public static void setPritatixHandler(Handler pritatixHandler) {
        mPritatixHandler = pritatixHandler;
    }

    /**
     * Writes the static flag, so it changes the throttle state for every instance, not just this
     * one.
     */
    public void setIsPaying(boolean isPaying) {
        ChannelSdkBase.isPaying = isPaying;
    }

    /**
     * True from an accepted generateOrder until a pay-success, pay-fail or order-fail message
     * clears it.
     */
    protected static boolean isPaying;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a Looper thread, normally the main thread. Every result below
     * then runs there, which is why the cases can show toasts and dialogs directly. setHandler can
     * swap this handler out.
     */
    @SuppressLint("HandlerLeak")
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each case turns one result message into a JSON string for the game callback; the pay
            // cases also clear isPaying so the next order is not throttled.
            switch (msg.what) {
                case BaseConstantUtil.MSG_PAY_SUCCESS:
                    ProgressUtil.dismissPayTip();
                    // Message.getData creates an empty Bundle when none was set, so the empty
                    // message from paySuccessNotify still yields a usable bundle, just without
                    // reportData.
                    Bundle successBundle = msg.getData();
                    // The onPaySuccess hook runs before the result is built and before any
                    // callback fires.
                    onPaySuccess(successBundle);

                    PayBackBean payBackBean = new PayBackBean();
                    payBackBean.setStatus("1");
                    payBackBean.setPritatixNo(mPritatixNo);
                    payBackBean.setMoney(mAmount);
                    payBackBean.setCurrency(mCurrency);
                    payBackBean.setGameOrder(mGameOrder);
                    // For one game id, when the amount or order number is blank, both are taken
                    // from the "orderCache" preference, stored as "orderNo&amount": "P1&600" gives
                    // order P1 and money 600. A cached value without "&" is ignored.
                    if ((PreCheck.isAnyBlank(mAmount) || PreCheck.isAnyBlank(mPritatixNo)) && "cave".equals(mGame)) {
                        String cacheMoneyOrder = (String) SharedPreferencesUtil.get(mActivity, "orderCache", "");

                        if (!PreCheck.isAnyBlank(cacheMoneyOrder)) {
                            String[] cacheMoneys = cacheMoneyOrder.split("&");
                            if (cacheMoneys.length > 1) {
                                payBackBean.setPritatixNo(cacheMoneys[0]);
                                payBackBean.setMoney(cacheMoneys[1]);
                            }
                        }
                    }
                    String tempPaySuccessMsg = ResUtil.getString(mActivity, ResId.string.lt_pay_success_msg);
                    // One channel number gets a fixed order-placed text; every other channel uses
                    // the pay-success resource string.
                    payBackBean.setResultMsg("110003".equals(mChannelNo) ? "充值下单成功" : tempPaySuccessMsg);
                    String resultpay = payBackBean.objToStr();
                    String s = resultpay;
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, s);
                    // mCallBackService receives the result merged with reportData, while the game
                    // callback below always receives the plain result.
                    if (mCallBackService != null) {
                        String reportData = successBundle.getString("reportData");
                        if (!TextUtils.isEmpty(reportData)) {
                            // The merge swaps each "}" for "," and appends reportData minus its
                            // first character: {"status":"1"} plus {"a":1} becomes
                            // {"status":"1","a":1}.
                            String replaceData = resultpay.replace("}", ",");
                            s = replaceData + reportData.substring(1);
                        }
                        // Without reportData, s is still the plain result, so both receivers get
                        // the same text.
                        mCallBackService.payCallBack(s, mIPritaTixCallback);
                    }
                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.payCallBack(resultpay);
                    }
                    // Clearing the flag lets the next generateOrder through at once instead of
                    // waiting out mPayTimeout.
                    isPaying = false;
                    break;
                // Posted by the public payFailNotify(String). The bundle's resultMsg is used if
                // present, otherwise the generic pay-fail string; only the game callback is
                // called, with status "2".
                case BaseConstantUtil.MSG_PAY_FAIL:
                    ProgressUtil.dismissPayTip();
                    Bundle failBundle = msg.getData();
                    String resultMsg = "";
                    if (failBundle != null && !TextUtils.isEmpty(failBundle.getString("resultMsg"))) {
                        resultMsg = failBundle.getString("resultMsg");

                    } else {
                        resultMsg = ResUtil.getString(mActivity, ResId.string.lt_pay_fail_msg);

                    }
                    payBackBean = new PayBackBean();
                    payBackBean.setStatus("2");
                    payBackBean.setResultMsg(resultMsg);
                    String obj = payBackBean.objToStr();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG,obj);
                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.payCallBack(obj);
                    }
                    isPaying = false;
                    break;
                // Posted by createOrderNew once the server has returned an order number. The
                // bundle holds pritatixNo plus whatever the subclass's onGenerateOrder put in, and
                // isPaying stays true until the channel payment reports back.
                case BaseConstantUtil.MSG_ORDER_GENERATE_SUCCESS:
                    Bundle payBundle = msg.getData();
                    doChannelPay(payBundle);
                    ProgressUtil.dismissPayTip();
                    break;
                // Posted by the private payFailNotify(int, String); the failure code in arg1 is
                // appended to the message, so "order failed" with code -7 becomes "order
                // failed:-7".
                case BaseConstantUtil.MSG_ORDER_GENERATE_FAIL:
                    ProgressUtil.dismissPayTip();
                    Bundle failBundle2 = msg.getData();
                    payBackBean = new PayBackBean();
                    payBackBean.setStatus("2");
                    payBackBean.setResultMsg(failBundle2.getString("resultMsg") + ":" + msg.arg1);
                    resultpay = payBackBean.objToStr();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG,resultpay);
                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.payCallBack(resultpay);
                    }
                    isPaying = false;
                    break;
                case BaseConstantUtil.MSG_LOGIN_SUCCESS: {
                    ProgressUtil.dismiss();
                    Bundle successBundle2 = msg.getData();
                    // The user object is created once and reused, so fields this case does not set
                    // survive from an earlier login.
                    if (mLoginUser == null) {
                        mLoginUser = new UserBean();
                    }
                    String userId = successBundle2.getString("userId");

                    String token = successBundle2.getString("token");

                    // Any guideRealName other than NON_EXECUTE diverts to the real-name dialog and
                    // stops here without touching mLoginUser. bindIdCard later either re-posts
                    // this message with the key removed or restarts the login, so the rest of this
                    // case runs only once no guide is pending.
                    String guideRealName = successBundle2.getString("guideRealName", GuideType.NON_EXECUTE.getType());
                    if (!GuideType.NON_EXECUTE.getType().equals(guideRealName)) {
                        bindIdCard(userId, token, mGame, mChannelNo, successBundle2);
                        break;
                    }
                    // The userId serves as both user id and sid.
                    mLoginUser.setUserId(userId);
                    mLoginUser.setSid(userId);
                    mLoginUser.setToken(token);
                    mLoginUser.setUsername(successBundle2.getString("username"));
                    mLoginUser.setGame(mGame);
                    // A channel number in the bundle replaces mChannelNo for all later requests,
                    // including pay parameters. handlerLoginResultNew always puts the current
                    // mChannelNo here, so on that path the value never changes.
                    String channelNo = successBundle2.getString("channelNo");
                    if (!TextUtils.isEmpty(channelNo)) {
                        mChannelNo = channelNo;
                    }
                    mLoginUser.setChannelNo(mChannelNo);
                    mLoginUser.setShowProtocol(successBundle2.getString("showProtocol"));

                    // getLong returns 0 when uid is missing.
                    mLoginUser.setUid(successBundle2.getLong("uid"));

                    // The user is stored in SdkConfigManager before the onLoginSuccess hook runs
                    // and before the result is built.
                    SdkConfigManager.getInstanse().setLoginUser(mActivity, mLoginUser);
                    onLoginSuccess(successBundle2);
                    LoginBackBean backBean =new LoginBackBean();
                    // The server's auth value arrives here under "adult" and is copied into both
                    // the adult and auth fields of the result.
                    String auth = successBundle2.getString("adult");
                    if (!TextUtils.isEmpty(auth)) {
                        mLoginUser.setAdult(auth);
                        backBean.setAdult(auth);
                        backBean.setAuth(auth);
                    }

                    String age = successBundle2.getString("age");
                    if (!TextUtils.isEmpty(age)) {
                        backBean.setAge(age);
                    }
                    backBean.setToken(successBundle2.getString("token"));
                    backBean.setGame(mGame);
                    backBean.setChannelNo(mChannelNo);
                    backBean.setUserId(successBundle2.getString("userId"));
                    backBean.setStatus(successBundle2.getString("status"));
                    backBean.setType(successBundle2.getString("type",""));
                    backBean.setMemo(ResUtil.getString(mActivity, ResId.string.lt_login_success_msg));
                    String resultLogin = backBean.objToStr();

                    // Status "9" opens the activation page instead of calling back. The dialog is
                    // created once, with the activity and callback current at that moment, and is
                    // reused on later logins.
                    if ("9".equals(successBundle2.getString("status"))) {
                        if (activateDialog == null) {
                            activateDialog = new ActivateDialog(mActivity, mIPritaTixCallback);
                        }
                        activateDialog.setUserBean(mLoginUser);
                        activateDialog.showActivatePage();
                    } else {//处理登录成功
                        showUserLicenseAndDoAfterLogin(mLoginUser, resultLogin);
                    }
                    break;
                }

                // onLoginFail runs before the result is built. Status defaults to "2" and memo to
                // "登录失败" when the bundle lacks them, as with the empty messages sent from the
                // real-name tips dialog.
                case BaseConstantUtil.MSG_LOGIN_FAIL: {
                    ProgressUtil.dismiss();
                    Bundle failBundle3 = msg.getData();

                    onLoginFail(failBundle3);
                    String status = failBundle3.getString("status", "2");

                    String memo = failBundle3.getString("memo", "登录失败");

                    LoginBackBean backBean =new LoginBackBean();
                    backBean.setStatus(status);
                    backBean.setMemo(memo);
                    String resultLoginFail = backBean.objToStr();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG,resultLoginFail);
                    // Status "10003" skips the toast because dealAccountBan has already shown a
                    // dialog with the same message.
                    if (!TextUtils.isEmpty(memo) && !"10003".equals(status)) {
                        Toast.makeText(mActivity, memo, Toast.LENGTH_LONG).show();
                    }

                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.loginCallBack(resultLoginFail);
                        ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_LOGIN_CALLBACK_ELEMENT_NAME_FAIL, resultLoginFail, "");
                    }

                    break;
                }

                // Logout defaults to status "1" with the logout-success text. Only status "1"
                // clears mLoginUser, yet the login user stored in SdkConfigManager is cleared in
                // every case.
                case BaseConstantUtil.MSG_LOGOUT: {
                    ProgressUtil.dismiss();
                    Bundle logOutBundle = msg.getData();
                    LoginBackBean backBean =new LoginBackBean();

                    if (logOutBundle != null && !TextUtils.isEmpty(logOutBundle.getString("status"))) {
                        backBean.setStatus(logOutBundle.getString("status"));
                    } else {

                        backBean.setStatus("1");
                    }
                    if (logOutBundle != null && !TextUtils.isEmpty(logOutBundle.getString("memo"))) {
                        backBean.setMemo(logOutBundle.getString("memo"));
                    } else {

                        backBean.setMemo(ResUtil.getString(mActivity, ResId.string.lt_logout_success_msg));
                    }
                    if ("1".equals(backBean.getStatus())) {
                        mLoginUser = null;
                    }
                    String resultLogOut = backBean.objToStr();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG,resultLogOut);

                    ShushuLogHelper.getInstance().userUnset(mActivity);
                    // The sid is read from SdkConfigManager before the next line clears its user,
                    // so this report still carries the outgoing account.
                    LtDeviceHelper.getInstance().logoutReportLtDevice(mActivity, SdkConfigManager.getInstanse().getLoginSid());
                    SdkConfigManager.getInstanse().setLoginUser(mActivity, null);
                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.loginOutCallBack(resultLogOut);
                    }

                    break;
                }
                // Quit uses the same defaults as logout but leaves the login state alone.
                case BaseConstantUtil.MSG_QUIT: {
                    Bundle quitBundle = msg.getData();
                    LoginBackBean backBean =new LoginBackBean();
                    if (quitBundle != null && !TextUtils.isEmpty(quitBundle.getString("status"))) {
                        backBean.setStatus(quitBundle.getString("status"));
                    } else {

                        backBean.setStatus("1");
                    }
                    if (quitBundle != null && !TextUtils.isEmpty(quitBundle.getString("memo"))) {
                        backBean.setMemo(quitBundle.getString("memo"));
                    } else {
                        backBean.setMemo(ResUtil.getString(mActivity, ResId.string.lt_quit_success_msg));
                    }
                    if (!isGameQuitDialogShow) {
                        backBean.setStatus("20");
                    }
                    String resultQuit = backBean.objToStr();
                    BaseUtil.logDebugMsg(ConstantUtil.TAG,resultQuit);
                    if (mIPritaTixCallback != null) {
                        mIPritaTixCallback.quitCallBack(resultQuit);
                    }
                    break;
                }

                // Shows msg.obj as a short toast; String.valueOf turns a missing obj into the text
                // "null".
                case 13:
                {
                    Toast.makeText(mActivity,String.valueOf(msg.obj),Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    // Code 14 restarts the channel login with the current game callback; any other
                    // code is ignored.
                    switch (msg.what) {
                        case 14:
                            doSdkLogin(mIPritaTixCallback);
                            break;
                        default:
                            break;
                    }

                    break;
            }

        }
    };

    /**
     * 登录成功后，按需弹出隐私协议，再完成登录回调
     */
    private void showUserLicenseAndDoAfterLogin(final UserBean userBean, final String resultData) {
        // Channels whose number begins with "31" skip the privacy step. For the others, until the
        // agreement marker is stored, a showProtocol of "2" also skips it and any other value
        // shows PrivacyPolicyDialog; once the marker exists, the login completes directly.
        // Exceptions are only printed, so in that case no login callback is sent.
        try {
            if (mChannelNo.startsWith("31")) {
                finalAfterLoginSuccess(userBean, resultData);
            } else if (!SdkConfigManager.getInstanse().isPrivacyPolicyExist(mActivity, "protocol_exist_file", "protocol_exist_type")) {
                if (!PreCheck.isAnyBlank(userBean.getShowProtocol()) && userBean.getShowProtocol().equals("2")) {
                    finalAfterLoginSuccess(userBean, resultData);
                } else {
                    // Refusing reports the refusal and, inside the report's callback, finishes the
                    // activity and ends the process. Accepting stores the agreement marker first,
                    // so the dialog is not shown on later logins.
                    new PrivacyPolicyDialog(mActivity, true, false).show(3, new Callable() {
                        @Override
                        public void call(Object result) {
                            try {
                                if ("cancel".equals(String.valueOf(result))) {
                                    // 拒绝协议后上报并退出
                                    SdkConfigManager.getInstanse().reportPrivacyPolicyPermission(userBean, false, "2", "1", new Callable() {
                                        @Override
                                        public void call(Object reportResult) {
                                            mActivity.finish();
                                            System.exit(0);
                                        }
                                    });
                                } else if (userBean != null) {
                                    SdkConfigManager.getInstanse().addAgreePrivacyPolicy(mActivity, "protocol_exist_file", "protocol_exist_type");
                                    finalAfterLoginSuccess(userBean, resultData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                finalAfterLoginSuccess(userBean, resultData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调登录结果并执行登录后的各项上报
     */
    private void finalAfterLoginSuccess(UserBean userBean, String resultData) {
        // For channels not starting with "31", the privacy permission is reported until the record
        // file exists. The record is written only in the report's callback, so the report repeats
        // on each login until that callback has run.
        try {
            if (!mChannelNo.startsWith("31") && !SdkConfigManager.getInstanse().isPrivacyPolicyReport("PrivacyPolicyData.txt")) {
                SdkConfigManager.getInstanse().reportPrivacyPolicyPermission(userBean, false, "1", "2", new Callable() {
                    @Override
                    public void call(Object result) {
                        SdkConfigManager.getInstanse().addAgreePrivacyPolicyRecord("PrivacyPolicyData.txt");
                    }
                });
            }
            // mCallBackService receives the unfiltered result, while the game receives the version
            // passed through CommonFilter for the user's login mode.
            if (mCallBackService != null) {
                mCallBackService.loginCallBack(resultData, mIPritaTixCallback);
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, resultData);
            if (mIPritaTixCallback != null) {
                String filterResult = CommonFilter.getInstanse().loginCallBackFilter(userBean.getLoginMode(), resultData);
                mIPritaTixCallback.loginCallBack(filterResult);
                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_LOGIN_CALLBACK_ELEMENT_NAME_SUCCESS, filterResult, "");
            }
            // The post-login reports run in order after the callbacks; an exception in any of them
            // skips the rest, but the game has already been told.
            ShushuLogHelper.getInstance().userSet(mActivity, userBean);
            SdkConfigManager.getInstanse().reportAppInfo(mActivity, userBean);
            NeDeviceSdkHelper.getInstanse().reportYdDeviceId(mActivity, userBean.getSid(), userBean.getUsername());
            SdkConfigManager.getInstanse().reportIpPort(userBean.getSid(), userBean.getSid());
            LtDeviceHelper.getInstance().loginReportLtDevice(mActivity, userBean.getSid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渠道参数初始化
     *
     * @param result
     */
    public abstract void init(Callable<Boolean> result);


    /**
     * Hook with no default behaviour.
     */
    public void initSuccessCallback() {
    }

    /**
     * Replaces the activity used for later dialogs, toasts, preferences and requests; an
     * ActivateDialog created earlier keeps the activity it was built with.
     */
    public void changeContext(Activity activity){
        this.mActivity =activity;
    }

    /**
     * 调用渠道SDK登录, 并回调登录校验接口
     *
     */
    public abstract void doSdkLogin(IPritaTixCallback pritaTixCallback);

    /**
     * 调用渠道SDK支付 , 并回调创建支付接口,返回相应参数后, 调用渠道SDK支付
     */
    public abstract void doSdkPay(String payParams, IPritaTixCallback pritaTixCallback);

    public abstract void doSdkLogout(IPritaTixCallback pritaTixCallback);

    public abstract void doSdkQuit(IPritaTixCallback pritaTixCallback);

    public abstract void doChannelPay(Bundle extra);

    /**
     * Hooks called from mHandler: onLoginSuccess after the user is stored, onPaySuccess before the
     * pay result is built, and onLoginFail before the fail result is built.
     */
    public void onLoginSuccess(Bundle data) {
    }

    protected void onPaySuccess(Bundle data) {
    }

    ;

    public void onLoginFail(Bundle data) {
    }

    ;


    /**
     * 调用渠道登录宾登页面
     */
    public void doSdkBindAccount(IPritaTixCallback pritaTixCallback) {
        // The bind flow reuses doSdkLogin; only mAction tells the subclass it is a bind, and
        // doSdkSwitchAccount sets it back to LOGIN_ACTION.
        mAction = BIND_ACTION;
        doSdkLogin(pritaTixCallback);
    }

    ;

    /**
     * 调用渠道切换账号
     */
    public void doSdkSwitchAccount(IPritaTixCallback pritaTixCallback) {
        mAction = LOGIN_ACTION;
        doSdkLogin(pritaTixCallback);
    }

    public void doSdkAccountCenter() {
    }

    public void loginVerify(Map<String, Object> params, IChannelLoginData channelLoginData) {
        // isJysChannel picks getLoginUrl and every other channel picks getLoginChannelUrl, with
        // mLoginVerifyUrl appended; this entry point always takes the encrypted path.
        String loginVerifyUrl = isJysChannel ? SdkConfigManager.getInstanse().getLoginUrl() + mLoginVerifyUrl : SdkConfigManager.getInstanse().getLoginChannelUrl() + mLoginVerifyUrl;
        loginVerifyEncrypt(loginVerifyUrl, params, channelLoginData);
    }

    public void loginVerifyOld(String loginVerifyUrl, Map<String, Object> params, final IChannelLoginData channelLoginData) {
        // Older flow: the params go out as a key=value body from loginFormat, and the reply is
        // handled by handlerLoginResult, which expects the payload as plain JSON.
        HttpUtils.asyncPost(loginVerifyUrl, loginFormat(params), new Callable<String>() {
            @Override
            public void call(String result) {
                handlerLoginResult(result, channelLoginData);
            }
        });
    }

    public void loginVerifyEncrypt(String loginVerifyUrl, Map<String, Object> params, final IChannelLoginData channelLoginData) {
        // Logs the start event with the request params before the JSON post; the reply is decoded
        // by handlerLoginResultNew.
        ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_LOGIN_ELEMENT_NAME_START, JsonUtil.getInstance().toJson(params), "开始登录校验");
        HttpUtilsNew.asyncPostJson(loginVerifyUrl, params, new Callable<String>() {
            @Override
            public void call(String result) {
                handlerLoginResultNew(result, channelLoginData);
            }
        });
    }

    /**
     * 调用渠道创建订单接口
     */
    public void generateOrder(final String payParams, final IChannelPayData channelPayData) {
        // Blank params fail at once through MSG_PAY_FAIL, with "(-2001)" appended to the fail
        // text; isPaying is left unchanged.
        if (PreCheck.isAnyBlankOrNull(payParams)) {
            payFailNotify(ResUtil.getString(mActivity, "lt_pay_fail_msg") + "(-2001)");
            return;
        }
        ShushuLogHelper.getInstance().ExLogReport(mActivity, "channel_create_order", payParams);
        long currPayTime = new Date().getTime();
        // While isPaying is true, a call within mPayTimeout of the last accepted one returns with
        // no callback at all. With the 10000 ms default, after a call accepted at 1000 a call at
        // 5000 is dropped, while one at 12000 goes through even if the first is still pending. The
        // order log above is written even for dropped calls.
        if (isPaying && (currPayTime - mLastPayTime) < mPayTimeout) {
            return;
        }
        mLastPayTime = currPayTime;
        isPaying = true;
        // The order request blocks, so it runs on its own thread, and its result comes back
        // through mHandler.
        new PayThread(payParams, channelPayData).start();
    }


    /**
     * Fast-login channels also send the device serial and the "media" property.
     */
    public Map<String, Object> getVerifyParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("channelNo", mChannelNo);
        params.put("game", mGame);
        if (isFastLogin()) {
            String serial = PhoneUtil.getUniqueSerial(mActivity);
            params.put("serial", serial);
            String value = PropertiesUtil.getPropertiesValue("media");
            params.put("media", value);
        }
        return params;
    }

    public Map<String, Object> getPayParams(String data) {
        Map<String, Object> info = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Gson fills the map from the game's pay JSON, with numbers coming back as Double; a parse
        // error returns null to the caller.
        try {
            Gson gson = new Gson();
            map = gson.fromJson(data, info.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String channelNo = mChannelNo;
        String game = mGame;

        params.put("channelNo", channelNo);
        params.put("game", game);
        // imei and serial are both filled from getImei, and apkSign and apkMd5 both from
        // getApkSign.
        params.put("imei", PhoneUtil.getImei(mActivity));
        params.put("serial", PhoneUtil.getImei(mActivity));
        params.put("apkSign", SdkConfigManager.getInstanse().getApkSign());
        params.put("apkMd5", SdkConfigManager.getInstanse().getApkSign());
        params.put("apkSize", String.valueOf(ApkUtil.getApkSize(mActivity)));

        // money is read as text, then as a Double, then truncated, so 6.0 gives 6 and 6.9 gives 6.
        // A missing money makes Double.valueOf throw, and getPayParams does not catch it.
        int money = Double.valueOf(String.valueOf(map.get("money"))).intValue();
        mAmount = String.valueOf(money);
        params.put("amount", money);
        if (map.get("currency") != null) {
            mCurrency = String.valueOf(map.get("currency"));
        } else {
            mCurrency = "CNY";
        }
        params.put("currency", mCurrency);
        String userId = (map.get("userId") != null ? String.valueOf(map.get("userId")) : null);
        // A blank userId from the game falls back to the logged-in user's id. The result is sent
        // as both sid and userId, and payFormat later compares it with mLoginUser.
        if (PreCheck.isAnyBlankOrNull(userId) && mLoginUser != null) {
            userId = mLoginUser.getUserId();
        }

        params.put("sid", userId);
        params.put("userId", userId);
        if (isJysChannel) {
            // The isJysChannel sign is an MD5 over userId, amount, channelNo, orderId, game and
            // notifyUri joined with no separator, then "&" and SocketHelper.G4(). Changing the
            // field order changes the sign.
            String sign = MD5Util.getMD5(userId + params.get("amount") + channelNo + map.get("orderId") + game + map.get("notifyUri") + "&" + SocketHelper.G4());
            params.put("sign", sign);
        }

        if (mLoginUser != null) {
            params.put("token", mLoginUser.getToken());
        }

        // 角色id
        params.put("roleId", StringUtil.isEmpty(String.valueOf(map.get("roleId"))) ? "1" : map.get("roleId"));

        // 角色名称
        params.put("roleName", StringUtil.isEmpty(String.valueOf(map.get("roleName"))) ? "1" : map.get("roleName"));

        // orderId is turned into text, so a missing id becomes the string "null"; mGameOrder
        // copies it for the pay-success result.
        params.put("gameOrderNo", String.valueOf(map.get("orderId")));

        mGameOrder = params.get("gameOrderNo") + "";

        // gameArea falls back to "1" when StringUtil.isEmpty reports the zone text empty.
        params.put("gameArea", !StringUtil.isEmpty(String.valueOf(map.get("zoneId"))) ? map.get("zoneId") : "1");
        params.put("notifyUrl", map.get("notifyUri"));
        params.put("productId", map.get("productId"));
        // One game id gets a fixed product name; other games use the given name or, if it is null
        // or empty, the product-name resource.
        if ("wd".equals(mGame)) {
            params.put("productName", "金元宝");
        } else if (map.get("productName") != null && !"".equals(map.get("productName"))) {
            params.put("productName", map.get("productName"));
        } else {
            String productName = ResUtil.getString(mActivity, ResId.string.lt_product_name);
            params.put("productName", productName);
        }
        params.put("extInfo", map.get("extInfo"));
        params.put("ratio", map.get("ratio"));
        params.put("priceType", map.get("priceType"));
        try {
            // For one channel number, memo carries the app package as JSON, e.g.
            // {"pkg":"com.example.game"}.
            if ("130002".equals(mChannelNo)) {
                Map temp = new HashMap();
                temp.put("pkg", mActivity.getPackageName());
                params.put("memo", new Gson().toJson(temp));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Variant of getPayParams: currency defaults to HKD, apkSign and apkSize get fixed values, and
     * no token is added. It returns null when the JSON fails to parse or productId is missing.
     */
    public Map<String, Object> getPayForeignParams(String data) {
        Map<String, Object> info = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            map = gson.fromJson(data, info.getClass());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        String channelNo = mChannelNo;
        String game = mGame;

        params.put("channelNo", channelNo);
        params.put("game", game);
        params.put("imei", PhoneUtil.getImei(mActivity));
        params.put("apkSign", "");
        params.put("apkSize", 1);

        int money = Double.valueOf(String.valueOf(map.get("money"))).intValue();
        mAmount = String.valueOf(money);
        params.put("amount", money);
        if (map.get("currency") != null) {
            mCurrency = String.valueOf(map.get("currency"));
        } else {
            mCurrency = "HKD";
        }
        params.put("currency", mCurrency);
        String userId = (map.get("userId") != null ? String.valueOf(map.get("userId")) : null);


        // As in getPayParams, a blank userId falls back to the logged-in user's id, but here only
        // sid is sent.
        if (StringUtil.isEmpty(userId) && mLoginUser != null) {
            params.put("sid", mLoginUser.getUserId());

        } else {
            params.put("sid", userId);

        }

        // The sign is an MD5 of channelNo, game, orderId, amount and sid joined by "#", with
        // BaseConstantUtil.G_1 last, e.g. "c1#g1#o1#6#u1#" followed by that constant.
        String sign = MD5Util.getMD5(channelNo + "#" + game + "#" + map.get("orderId") + "#" + params.get("amount") + "#"
                + params.get("sid") + "#" + BaseConstantUtil.G_1);
        params.put("sign", sign);


        // 角色id
        params.put("roleId", map.get("roleId"));

        // 角色名称
        params.put("roleName", map.get("roleName"));

        params.put("gameOrderNo", map.get("orderId"));

        // Calling toString means orderId must be present. mGameOrder is set before the productId
        // check, so a null return still leaves the amount, currency and order fields updated.
        mGameOrder = params.get("gameOrderNo").toString();

        params.put("gameArea", map.get("zoneId"));
        params.put("notifyUrl", map.get("notifyUri"));

        // Quotes in extInfo are backslash-escaped, so a"b becomes a\"b. The replacement needs four
        // backslashes in source because both Java and the regex replacement treat backslash as an
        // escape.
        if (map.get("extInfo") != null && !"".equals(map.get("extInfo"))) {
            map.put("extInfo", String.valueOf(map.get("extInfo")).replaceAll("\"", "\\\\\""));
        }

        params.put("extInfo", map.get("extInfo"));
        params.put("productName", map.get("productName"));
        Object productId = map.get("productId");
        params.put("productId", productId);
        // isOutAppPay defaults to "0" when blank; otherwise the game's value is passed through.
        if (PreCheck.isAnyBlank((String) map.get("isOutAppPay"))) {
            params.put("isOutAppPay", "0");
        } else {
            params.put("isOutAppPay", map.get("isOutAppPay"));
        }
        if (productId == null) {
            return null;
        }

        return params;
    }

    /**
     * Background thread for one order: it posts the wait tip to the UI thread and then calls
     * createOrderNew, so the tip may appear after the request has started.
     */
    class PayThread extends Thread {
        private String mPayParams;
        private IChannelPayData mChannelPayData;

        public PayThread(String payParams, IChannelPayData channelPayData) {
            this.mPayParams = payParams;
            mChannelPayData = channelPayData;
        }

        @Override
        public void run() {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.showPayTip(mActivity, ResUtil.getString(mActivity, ResId.string.lt_wait_order_msg));
                }
            });
            createOrderNew(mPayParams, mChannelPayData);
        }
    }

    public UserBean getLoginUser() {
        return mLoginUser;
    }

    /**
     * Lets a subclass turn the decrypted login map into the bundle sent with MSG_LOGIN_SUCCESS.
     * handlerLoginResult fails on a null return, while handlerLoginResultNew substitutes an empty
     * bundle.
     */
    public interface IChannelLoginData {
        public Bundle onLoginVerify(Map<String, String> params);
    }

    /**
     * Lets a subclass turn the decrypted order map into the bundle for doChannelPay; a null return
     * fails the order with code -6.
     */
    public interface IChannelPayData {
        public Bundle onGenerateOrder(Map<String, String> params);
    }

    public void setGlobalNotificationListener(Callable<Object> globalCallback) {
        if (globalCallback != null) {
            mGlobalCallback = globalCallback;
        }
    }

    public void setCallBackService(CallBackService callBackService) {
        this.mCallBackService = callBackService;
    }


    /**
     * Older login decoder. Blank or network-error replies and unparsable JSON fail with -3, and a
     * success status with neither message nor data fails with -4; any other status ends in the
     * failure branch.
     */
    private void handlerLoginResult(String result, IChannelLoginData channelLoginData) {
        if (PreCheck.isAnyBlank(result) || result.contains("您当前网络不佳，请稍后再试")) {
            loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_network_abnormal_msg));
            return;
        }

        Map<String, String> info = null;
        BaseBean baseBean = null;
        try {
            baseBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseBean == null) {
            loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
            return;
        }

        if ("success".equals(baseBean.getStatus()) || BaseConstantUtil.STATUS_SUCCESS.equals(baseBean.getStatus()) ||
                BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(baseBean.getStatus())) {

            if ((baseBean.getMessage() == null || baseBean.getMessage().equals("")) &&
                    (baseBean.getData() == null || baseBean.getData().equals(""))) {
                loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg));
                return;
            }

            try {
                Gson gson = new Gson();
                // isJysChannel reads the payload from data and other channels from message; a
                // parse error is swallowed and ends as -4 below.
                if (isJysChannel) {
                    info = gson.fromJson(baseBean.getData(), Map.class);
                } else {
                    info = gson.fromJson(baseBean.getMessage(), Map.class);
                }

            } catch (Exception e) {

            }
            if (info == null) {
                loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg));
                return;
            }

            Bundle data;
            if (channelLoginData != null) {
                data = channelLoginData.onLoginVerify(info);
                if (data == null) {
                    loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                    return;
                }
            } else {
                data = new Bundle();
            }
            String userId = info.get("userId");
            if (!TextUtils.isEmpty(userId)) {
                data.putString("userId", userId);
            }

            // Status or type "9" marks activation and skips the token check; in both cases the
            // bundle's status is taken from type.
            if ("9".equals(baseBean.getStatus())) {//处理需要激活的流程
                data.putString("status", baseBean.getType());
                dealLoginSuccess(mActivity, data);
                return;
            }

            if ("9".equals(baseBean.getType())) {//处理需要激活的流程
                data.putString("status", baseBean.getType());
                dealLoginSuccess(mActivity, data);
                return;
            }
            String token = info.get("token");
            if (TextUtils.isEmpty(token)) {
                loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg));
                return;
            }

            data.putString("token", token);
            data.putString("timestamp", info.get("timestamp"));
            data.putString("adult", info.get("auth"));
            data.putString("age", info.get("age"));
            data.putString("guideRealName", info.get("guideChannelAuth"));
            data.putString("showProtocol", info.get("showProtocol"));
            data.putString("channelNo", info.get("channelNo"));
            // priority is copied only when mResponseType is non-zero; String.valueOf turns a
            // missing value into "null".
            if (mResponseType != 0) {
                data.putString("priority", String.valueOf(info.get("priority")));
            }

            // For isJysChannel the login succeeds here with the server status passed through; the
            // checks below do not apply.
            if (isJysChannel) {
                data.putString("status", baseBean.getStatus());
                dealLoginSuccess(mActivity, data);
                return;
            }


            // With mResponseType 0, a type other than "1" is a failure with code -5, using the
            // message or, if blank, the login-error string.
            if (mResponseType == 0) {
                boolean isLogin = "1".equals(baseBean.getType());
                if (!isLogin) {
                    String failMsg = baseBean.getMessage();
                    if (PreCheck.isAnyBlankOrNull(failMsg)) {
                        failMsg = ResUtil.getString(mActivity, ResId.string.lt_login_error_msg);
                    }
                    loginFailNotify(-5, failMsg);
                    return;
                }
            }

            // Status defaults to "1" and takes the type when one is present.
            String status = "1";
            if (!TextUtils.isEmpty(baseBean.getType())) {
                status = baseBean.getType();
            }
            data.putString("status", status);

            dealLoginSuccess(mActivity, data);

        } else {
            // Type "10003" shows a blocking dialog first; the fail callback follows only after its
            // OK button.
            if (!PreCheck.isAnyBlankOrNull(baseBean.getType()) && "10003".equals(baseBean.getType())) {
                dealAccountBan(mActivity, baseBean.getType(), baseBean.getMessage());
                return;
            }
            if (mResponseType == 0) {
                loginFailNotify(baseBean.getType(), baseBean.getMessage());
                return;
            }
            // Other response types map the status to an error-code resource. "XXX" in it is
            // replaced by the login-verify text, and the server message (or the status, if there
            // is no message) is added in brackets: template "XXX failed", status 1002 and an empty
            // message give "<verify text> failed(1002)". The status sent is always "2".
            String resultMsg = ResUtil.getErrorcodeString(mActivity, baseBean.getStatus());
            //避免获取不到响应区域，直接返回默认msg
            if (TextUtils.isEmpty(resultMsg)) {
                loginFailNotify(baseBean.getType(), baseBean.getMessage());
                return;
            }
            String verifyLoginText = ResUtil.getString(mActivity, ResId.string.lt_login_verify_text);
            resultMsg = resultMsg.replace("XXX", verifyLoginText);
            if (TextUtils.isEmpty(baseBean.getMessage())) {
                resultMsg = resultMsg + "(" + baseBean.getStatus() + ")";
            } else {
                resultMsg = resultMsg + "(" + baseBean.getMessage() + ")";
            }
            loginFailNotify("2", resultMsg);
        }

    }

    /**
     * The dialog stays on DialogStack until OK is pressed; only then is the fail result sent, with
     * the server type as status. An exception here is printed and no fail result is sent.
     */
    private void dealAccountBan(final Activity activity, final String statusType, final String message) {
        try {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitle("登录提示");
            dialog.setMessage(message);
            dialog.setSingleListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogStack.getInstance().pop(activity);
                    loginFailNotify(statusType, message);
                }
            });
            DialogStack.getInstance().push(dialog, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Current login decoder: the envelope is parsed into BaseBean, and its data field is
     * AES-decrypted and parsed as a JSON map. Every failure path sends a fail message with a code
     * plus a log event naming the stage. An unexpected exception, including a missing status, ends
     * in the catch with -3.
     */
    private void handlerLoginResultNew(String result, IChannelLoginData channelLoginData) {
        try {
            if (PreCheck.isAnyBlank(result) || result.contains("您当前网络不佳，请稍后再试")) {
                loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_network_abnormal_msg), result, "网络异常");
                return;
            }

            BaseBean baseBean = null;
            try {
                baseBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (baseBean == null) {
                loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg), result, "解析服务端返回数据异常");
                return;
            }

            final String status = baseBean.getStatus();
            String successFlag = isJysChannel ? "1" : "0";
            // Success is "1" for isJysChannel and "0" for other channels; STATUS_NEED_ACTIVATE is
            // accepted in both.
            if (status.equals(successFlag) || BaseConstantUtil.STATUS_NEED_ACTIVATE.equals(status)) {
                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_LOGIN_ELEMENT_NAME_SUCCESS, result, "登录校验成功");
                String data = baseBean.getData();
                if (TextUtils.isEmpty(data)) {
                    loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg), result, "服务端返回data为空");
                    return;
                }
                data = AesUtil.decrypt(data);
                if (TextUtils.isEmpty(data)) {
                    loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg), result, "解密服务端返回的date信息失败");
                    return;
                }
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后返回值：" + data);
                Gson gson = new Gson();
                Map<String, String> info = gson.fromJson(data, Map.class);
                if (info == null) {
                    loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg), data, "解析服务端返回的data信息失败");
                    return;
                }

                Bundle dataBundle;
                if (channelLoginData != null) {
                    dataBundle = channelLoginData.onLoginVerify(info);
                    if (dataBundle == null) {
                        dataBundle = new Bundle();
                    }
                } else {
                    dataBundle = new Bundle();
                }
                String userId = info.get("userId");
                if (!TextUtils.isEmpty(userId)) {
                    dataBundle.putString("userId", userId);
                }

                // Status "9" goes to activation before the token is checked.
                if ("9".equals(status)) {//处理需要激活的流程
                    dataBundle.putString("status", "9");
                    dealLoginSuccess(mActivity, dataBundle);
                    return;
                }

                String token = info.get("token");
                if (TextUtils.isEmpty(token)) {
                    loginFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg), data, "服务端返回token信息为空");
                    return;
                }

                dataBundle.putString("usableTime", info.get("usableTime"));
                dataBundle.putString("expireDay", info.get("expireDay"));
                dataBundle.putString("token", token);
                dataBundle.putString("timestamp", info.get("timestamp"));
                dataBundle.putString("adult", info.get("auth"));
                dataBundle.putString("age", info.get("age"));
                // guideRealName is preferred, with guideChannelAuth as the fallback key.
                String guideChannelAuth = info.get("guideRealName");
                if (TextUtils.isEmpty(guideChannelAuth)) {
                    dataBundle.putString("guideRealName", info.get("guideChannelAuth"));
                } else {
                    dataBundle.putString("guideRealName", guideChannelAuth);
                }
                dataBundle.putString("showProtocol", info.get("showProtocol"));
                // Always the current mChannelNo, so the handler never changes the channel number
                // on this path.
                dataBundle.putString("channelNo", mChannelNo);
                dataBundle.putString("status", "1");

                dealLoginSuccess(mActivity, dataBundle);
            } else {
                // A failure uses the server message, or the login-error string if that is blank,
                // with code -1.
                String resultMsg = baseBean.getMessage();
                if (PreCheck.isAnyBlankOrNull(resultMsg)) {
                    resultMsg = ResUtil.getString(mActivity, ResId.string.lt_login_error_msg);
                }
                loginFailNotify(-1, resultMsg, result, resultMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loginFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_login_error_msg), result, "处理服务端返回结果异常:" + e.toString());
        }

    }

    /**
     * 弹出实名认证页面，提交后绑定身份证并重新登录
     */
    public void bindIdCard(final String userId, final String token, final String game, final String channelNo, final Bundle data) {
        // Shows the real-name dialog as a fragment. commitAllowingStateLoss only schedules the
        // transaction, so the listener set right after is in place before the dialog appears.
        ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_START, userId, "");
        String guideRealName = data.getString("guideRealName", "");
        RealNameAuthorityDialog authorityDialog = RealNameAuthorityDialog.getInstance(mActivity);
        FragmentManager fm = mActivity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(authorityDialog, "realNameDialog");
        transaction.commitAllowingStateLoss();
        authorityDialog.setEventListener(new RealNameAuthorityDialog.OnEventListener() {
            @Override
            public void onCancel() {
                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_FAIL, userId, "取消实名认证");
                // In GUIDE mode, cancelling continues the login: the same bundle is re-posted
                // without guideRealName, so MSG_LOGIN_SUCCESS takes its NON_EXECUTE default and
                // completes. Other modes show a tips dialog whose two buttons both send an empty
                // MSG_LOGIN_FAIL, so the handler's defaults supply the status and memo.
                if (GuideType.GUIDE.getType().equals(guideRealName)) {
                    Message message = mHandler.obtainMessage(BaseConstantUtil.MSG_LOGIN_SUCCESS);
                    data.remove("guideRealName");
                    message.setData(data);

                    mHandler.sendMessage(message);
                } else {
                    RealNameTipsDialog tipsDialog = RealNameTipsDialog.getInstance(mActivity);
                    tipsDialog.setEventListener(new RealNameTipsDialog.OnEventListener() {
                        @Override
                        public void onSubmit() {
                            // These messages go straight to mHandler rather than through
                            // obtainMessage, so the fast-login handler is bypassed.
                            mHandler.sendEmptyMessage(BaseConstantUtil.MSG_LOGIN_FAIL);
                        }

                        @Override
                        public void onCancel() {
                            mHandler.sendEmptyMessage(BaseConstantUtil.MSG_LOGIN_FAIL);
                        }
                    });
                    FragmentManager fm2 = mActivity.getFragmentManager();
                    FragmentTransaction transaction = fm2.beginTransaction();
                    transaction.add(tipsDialog, "realNameTipsDialog");
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void onSubmit(String realName, String idCard) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("sid", userId);
                params.put("game", game);
                params.put("channelNo", channelNo);
                params.put("idCard", idCard);
                params.put("realName", realName);
                params.put("token", token);
                // The base URL comes from SdkConfigManager, or from a fixed encrypted value when
                // that is blank; isJysChannel also picks which path constant is appended.
                String memberUrl = SdkConfigManager.getInstanse().getMemberUrl();
                String url = "";
                if (isJysChannel) {
                    if (PreCheck.isAllBlankOrNull(memberUrl)) {
                        memberUrl = AesUtil.decrypt("Tw+IUb/kXHe0UOUPhQ2YuxNCI9rQKb2dr3OLY/+oL5I=");
                    }
                    url = ChannelConstant.JYS_URL_CHANNEL_BIND_IDCARD;
                } else {
                    if (PreCheck.isAllBlankOrNull(memberUrl)) {
                        memberUrl = AesUtil.decrypt("Hry/SNqn/FTLgtsR5TZtaEN14pIzaq7JtQjxOK7t19w=");
                    }
                    url = ChannelConstant.LT_URL_CHANNEL_BIND_IDCARD;
                }
                final String paramStr = JsonUtil.getInstance().toJson(params);
                HttpUtilsNew.asyncPostJson(memberUrl + url, params, new Callable<String>() {
                    @Override
                    public void call(String result) {
                        try {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "实名认证返回：" + result);
                            // A network failure keeps the dialog open, so the user can submit
                            // again.
                            if (PreCheck.isAnyBlankOrNull(result) || result.contains("您当前网络不佳，请稍后再试")) {
                                Toast.makeText(mActivity, "您当前网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_FAIL, paramStr, "网络异常");
                                return;
                            }
                            JSONObject jo = new JSONObject(result);
                            int status = jo.getInt("status");
                            // Status 0 closes the dialog and restarts the whole channel login
                            // through doSdkLogin; any other status keeps the dialog open and shows
                            // the code.
                            if (status == 0) {
                                authorityDialog.dismissAllowingStateLoss();
                                doSdkLogin(mIPritaTixCallback);
                                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_SUCCESS, paramStr, "实名认证成功");
                            } else {
                                Toast.makeText(mActivity, "实名认证失败(" + status + ")", Toast.LENGTH_SHORT).show();
                                ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_FAIL, paramStr, "实名认证失败(" + status + ")");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, "实名认证出现异常，请重试~", Toast.LENGTH_SHORT).show();
                            ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_BIND_IDCARD_ELEMENT_NAME_FAIL, paramStr, "处理实名认证结果异常：" + e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Goes through obtainMessage, so in fast-login mode the result reaches mPritatixHandler, with
     * obj set to the channel name, instead of mHandler.
     */
    public void loginSuccessNotify(Bundle data) {
        Message msg = obtainMessage();
        msg.what = BaseConstantUtil.MSG_LOGIN_SUCCESS;//登录成功回调
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Takes the status as text; the int overloads below convert it with String.valueOf.
     */
    public void loginFailNotify(String status, String memo) {
        Message msg = obtainMessage();
        Bundle data = new Bundle();
        data.putString("status", status);
        data.putString("memo", memo);
        msg.what = BaseConstantUtil.MSG_LOGIN_FAIL;
        msg.setData(data);
        msg.sendToTarget();
    }

    public void loginFailNotify(int status, String memo) {
        Message msg = obtainMessage();
        Bundle data = new Bundle();
        data.putString("status", String.valueOf(status));
        data.putString("memo", memo);
        msg.what = BaseConstantUtil.MSG_LOGIN_FAIL;
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * Same message as loginFailNotify(int, String), plus a login-fail log event with the raw data
     * and a description of the failing stage.
     */
    public void loginFailNotify(int status, String memo, String reportData, String reportMemo) {
        Message msg = obtainMessage();
        Bundle data = new Bundle();
        data.putString("status", String.valueOf(status));
        data.putString("memo", memo);
        msg.what = BaseConstantUtil.MSG_LOGIN_FAIL;
        msg.setData(data);
        msg.sendToTarget();
        //上报日志
        ShushuLogHelper.getInstance().reportShushu(mActivity, CHANNEL_LOGIN_SHUSHU_EVENT_KEY, CHANNEL_LOGIN_ELEMENT_NAME_FAIL, reportData, reportMemo);

    }

    /**
     * Always posts MSG_PAY_FAIL on mHandler, bypassing obtainMessage; it is used for blank pay
     * params, a failed account check and network-error replies during ordering.
     */
    public void payFailNotify(String memo) {

        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("resultMsg", memo);
        msg.what = BaseConstantUtil.MSG_PAY_FAIL;
        msg.setData(data);
        msg.sendToTarget();
    }

    /**
     * 通知游戏处理外部支付
     *
     * @param product
     */
    public void outAppPayNotifyGame(String product) {
        // Sends a map with cType "outAppPayNotify" and the product id to the global listener;
        // nothing happens when none is set.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cType", "outAppPayNotify");
        params.put("productId", product);
        if (mGlobalCallback != null) {
            mGlobalCallback.call(params);
        }
    }

    public void paySuccessNotify() {
        // The empty message gives an empty bundle, so no reportData is merged on success.
        mHandler.sendEmptyMessage(BaseConstantUtil.MSG_PAY_SUCCESS);
    }

    /**
     * 创建订单, 成功后调用渠道完成支付
     */
    private void createOrderNew(String params, final IChannelPayData channelPayData) {
        // Runs on PayThread and blocks on the HTTP post; the base URL and path depend on
        // isJysChannel and mIsLtPay. Each failure sends MSG_ORDER_GENERATE_FAIL with its own code:
        // -1 empty reply, -2 unparsable envelope, the server status when not successful, -3 empty
        // data, -4 empty decrypt, -5 unparsable data, -6 null from onGenerateOrder, -7 missing
        // pritatixNo, -8 any exception. A network-error reply goes through MSG_PAY_FAIL instead.
        try {
            String payUrl = "";
            String payUrlPostFix = "";
            if (isJysChannel) {
                payUrl = SdkConfigManager.getInstanse().getPayUrl();
                payUrlPostFix = "/sdk/pay/v3/create_channel_order";
            } else {
                if (mIsLtPay) {
                    payUrl = SdkConfigManager.getInstanse().getLtPayUrl();
                    payUrlPostFix = "/pay_order/create_channel_order";
                } else {
                    payUrl = SdkConfigManager.getInstanse().getPayUrl();
                    payUrlPostFix = "/sdk/pay!createChannelOrder.action";
                }
            }
            final String result = HttpUtilsNew.postJsonNew(payUrl + payUrlPostFix, params);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "下单返回：" + result);
            if (PreCheck.isAnyBlank(result)) {
                payFailNotify(-1, ResUtil.getString(mActivity, ResId.string.lt_network_abnormal_msg));
                return;
            }

            if (result.contains("您当前网络不佳，请稍后再试")) {
                payFailNotify(result);
                return;
            }
            BaseBean baseBean = null;
            try {
                baseBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (baseBean == null) {
                payFailNotify(-2, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                return;
            }
            if (isJysChannel) {
                if (!BaseConstantUtil.STATUS_SUCCESS.equals(baseBean.getStatus())) {
                    String resultMsg = baseBean.getMessage();
                    if (TextUtils.isEmpty(resultMsg)) {
                        resultMsg = ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg);
                    }
                    // A non-numeric status makes parseInt throw, which the outer catch reports as
                    // -8.
                    payFailNotify(Integer.parseInt(baseBean.getStatus()), resultMsg);
                    return;
                }
            } else {
                if (!"0".equals(baseBean.getStatus())) {
                    String resultMsg = baseBean.getMessage();
                    if (TextUtils.isEmpty(resultMsg)) {
                        resultMsg = ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg);
                    }
                    payFailNotify(Integer.parseInt(baseBean.getStatus()), resultMsg);
                    return;
                }
            }
            String data = baseBean.getData();
            if (TextUtils.isEmpty(data)) {
                payFailNotify(-3, ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg));
                return;
            }

            data = AesUtil.decrypt(data);
            if (TextUtils.isEmpty(data)) {
                payFailNotify(-4, ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg));
                return;
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "下单返回解密后：" + data);
            Gson gson = new Gson();
            Map<String, String> info = null;
            try {
                info = gson.fromJson(data, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (info == null) {
                payFailNotify(-5, ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg));
                return;
            }

            Bundle payData;
            if (channelPayData != null) {
                payData = channelPayData.onGenerateOrder(info);
                if (payData == null) {
                    payFailNotify(-6, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg));
                    return;
                }
            } else {
                payData = new Bundle();
            }
            String pritatixNo = info.get("pritatixNo");
            if (TextUtils.isEmpty(pritatixNo)) {
                payFailNotify(-7, ResUtil.getString(mActivity, ResId.string.lt_order_fail_msg));
                return;
            }
            // Kept for the pay-success result and also passed in the bundle to doChannelPay.
            mPritatixNo = pritatixNo;
            payData.putString("pritatixNo", pritatixNo);
            Message msg = mHandler.obtainMessage();
            msg.setData(payData);
            msg.what = BaseConstantUtil.MSG_ORDER_GENERATE_SUCCESS;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            payFailNotify(-8, "请求服务端下单异常");
        }
    }

    /**
     * Private overload: posts MSG_ORDER_GENERATE_FAIL with the code in arg1, which the handler
     * appends to the message.
     */
    private void payFailNotify(int status, String memo) {
        Message msg = mHandler.obtainMessage();
        Bundle data = new Bundle();

        msg.what = BaseConstantUtil.MSG_ORDER_GENERATE_FAIL;
        data.putString("resultMsg", memo);
        msg.setData(data);
        msg.arg1 = status;
        mHandler.sendMessage(msg);
    }

    /**
     * Joins entries as key=value pairs separated by "&", without URL-encoding and in the map's
     * iteration order; {game=g1, channelNo=c1} may give "game=g1&channelNo=c1", and an empty map
     * gives "".
     */
    protected String loginFormat(Map<String, Object> params) {
        StringBuffer sb = new StringBuffer("");
        for (Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Object> param = it.next();
            if (!"".equals(sb.toString())) {
                sb.append("&");
            }
            sb.append(param.getKey());
            sb.append("=");
            sb.append(String.valueOf(param.getValue()));
        }
        return sb.toString();
    }

    protected String payFormat(Map<String, Object> params) {
        try {
            //账号不对称检测
            String sid = "";
            if (mLoginUser != null) {
                sid = mLoginUser.getUserId();
            }
            String userId = String.valueOf(params.get("sid"));
            // The sid in params must equal the logged-in user's id: logged in as u1 with sid u2
            // fails with the re-login message and reports both ids. A missing sid becomes "null"
            // and fails; with no logged-in user only an empty sid passes.
            if (!userId.equals(sid)) {
                String memo = "账号异常，请重新登录后再充值！";
                payFailNotify(memo);
                String reportData = memo + userId + "," + sid;

                ShushuLogHelper.getInstance().payReport(mActivity, "充值失败", "", "", "", "", reportData);
                return "";
            }

            // roleName is removed from the caller's own map before the rest is serialized with
            // org.json; an exception returns "".
            params.remove("roleName");

            return new JSONObject(params).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    protected Message obtainMessage() {
        Message msg = null;
        // Fast-login subclasses route login messages to the shared static handler, tagged with the
        // channel name; all other cases use mHandler.
        if (isFastLogin() && null != mPritatixHandler) {
            msg = mPritatixHandler.obtainMessage();
            msg.obj = mChannelName;
        } else {
            msg = mHandler.obtainMessage();
        }
        return msg;
    }

    /**
     * Defaults to false; overriding it also adds serial and media in getVerifyParams.
     */
    public boolean isFastLogin() {
        return false;
    }

    public void doSdkQqLogin(IPritaTixCallback pritaTixCallback) {
    }

    public void doSdkWxLogin(IPritaTixCallback pritaTixCallback) {

    }

    /**
     * Map-based pay overload with no default behaviour.
     */
    public void doSdkPay(Map params) {

    }

    public void checkScene(Callable success) {
    }

    public void navigateToScene(Callable success) {
    }

    public void levelUpReport(String levelInfo) {
    }

    public void createRoleReport(String roleInfo) {
    }

    public void dispatchTouchEvent(MotionEvent ev) {

    }

    protected void onCancelPayNotify() {
    }

    public void onNewIntent(Intent intent) {
    }

    public String getDeviceInfo(String info) {
        return "";
    }

    public String getLaunchOptionsSync() {
        return "";
    }

    public void getChannelExtInfo(String info, Callable<String> callback) {
    }

    public void setEnterSideBarListener(Callable<String> listener) {
    }

    /**
     * Lifecycle forwards with no default behaviour; onDestroy below is the only one that acts.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void loginReport(String roleInfo) {
    }

    /**
     * Drops every pending message and callback on the current mHandler, so undelivered login or
     * pay results are lost; a running PayThread can still post afterwards.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * Value read from the properties in the constructor.
     */
    public String getPayProxy() {
        return mPayProxy;
    }

    /**
     * 获取渠道类型
     *
     * @return
     */
    public int getChannelType() {
        return mChannelType;
    }

    /**
     * After this call, every message this class sends through mHandler goes to the given handler,
     * and the switch in the default handler no longer handles them.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void setPritaTixCallback(IPritaTixCallback callback) {
        this.mIPritaTixCallback = callback;
    }

    /**
     * Returns null by default.
     */
    protected Map<String, String> channelBalanceQuery() {
        return null;
    }

    public void createShortcut(Callable callback) {
    }

    public void outAppPayNotify2Server(String productId, String cb_url) {
    }

    /**
     * Must be set before loginVerify, which appends it to the base URL.
     */
    public void setLoginVerifyUrl(String loginVerifyUrl) {

        this.mLoginVerifyUrl = loginVerifyUrl;
    }

    /**
     * The consent report runs first and its errors are caught, so the success message is always
     * posted. The parameter shadows the field, and callers pass mActivity.
     */
    private void dealLoginSuccess(Activity mActivity, Bundle dataBundle) {
        try {
            String userId = dataBundle.getString("userId");
            reportPolicyLog(mActivity, userId);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "渠道SDK执行协议上报异常-1");
            e.printStackTrace();
        }
        loginSuccessNotify(dataBundle);
    }

    /**
     * 登录成功后，上报协议
     */
    private void reportPolicyLog(Activity mActivity, String sid) {
        // Game and channel number come from the properties rather than the fields, so a
        // server-supplied channel number does not change them. Versions default to "0" and MD5s to
        // "". Each reported flag is keyed by type, sid and version: sid u1 with privacy version 3
        // gives "privacyu13", so a new version or a new user counts as unreported.
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "渠道SDK检查协议是否需要上报");
        try {
            String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);

            List<PolicyReportTypeItemBean> datas = new ArrayList<>();
            String privacyVersion = (String) SharedPreferencesUtil.get(mActivity, "privacy_version_code", "0");
            String licenseVersion = (String) SharedPreferencesUtil.get(mActivity, "license_version_code", "0");
            String annexVersion = (String) SharedPreferencesUtil.get(mActivity, "policy_permission_version_code", "0");

            String privacyMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_privacy_md5", "");
            String licenseMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_license_md5", "");
            String annexMd5 = (String) SharedPreferencesUtil.get(mActivity, "policy_privacy_annex_md5", "");

            String privacyKey = "privacy" + sid + privacyVersion;
            boolean isPrivacyReport = (boolean) SharedPreferencesUtil.get(mActivity, privacyKey, false);
            String licenseKey = "license" + sid + licenseVersion;
            boolean isLicenseReport = (boolean) SharedPreferencesUtil.get(mActivity, licenseKey, false);
            String annexKey = "annex" + sid + annexVersion;
            boolean isAnnexReport = (boolean) SharedPreferencesUtil.get(mActivity, annexKey, false);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "reportPolicyLog: isPrivacyReport=" + isPrivacyReport + " ,isLicenseReport=" + isLicenseReport + " ,isAnnexReport=" + isAnnexReport);
            // If any one of the three flags is unset, all three items (types 0, 2 and 5) are sent
            // together.
            if (!(isPrivacyReport && isLicenseReport && isAnnexReport)) {
                datas.add(new PolicyReportTypeItemBean(0, privacyMd5));
                datas.add(new PolicyReportTypeItemBean(2, licenseMd5));
                datas.add(new PolicyReportTypeItemBean(5, annexMd5));
            }

            if (datas.size() > 0) {
                String logUrl = SdkConfigManager.getInstanse().getSdkLogUrl() + "/api/policy/report";
                UserBean userBean = new UserBean();
                userBean.setSid(sid);
                final Map<String, Object> params = PolicyReportUtil.getPolicyReportParams(mActivity, game, channelNo, 0, userBean, datas);
                if (params != null && params.size() > 0) {
                    Gson gson = new Gson();
                    final String paramsJson = gson.toJson(params);
                    PolicyReportUtil.getInstance().report(mActivity, logUrl, paramsJson, new Callable<String>() {
                        @Override
                        public void call(String result) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "渠道SDK协议上报结果：" + result);
                            // A reply containing "success" sets all three flags with the same keys
                            // as above; any other reply hands the payload to setFailLoginDatas.
                            if (PreCheck.isAnyBlank(result) || !result.contains("success")) {
                                PolicyReportUtil.getInstance().setFailLoginDatas(mActivity, paramsJson);
                            } else {
                                String privacyKey = "privacy" + sid + privacyVersion;
                                SharedPreferencesUtil.put(mActivity, privacyKey, true);
                                String licenseKey = "license" + sid + licenseVersion;
                                SharedPreferencesUtil.put(mActivity, licenseKey, true);
                                String annexKey = "annex" + sid + annexVersion;
                                SharedPreferencesUtil.put(mActivity, annexKey, true);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "渠道SDK执行协议上报异常-2");
            e.printStackTrace();
        }
    }
}
