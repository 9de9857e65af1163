/*
 * Runs QR-code login for a user who is already logged in, when the plugin config switch is on.
 * start checks the switch and the login, asks for camera permission, and opens the scan screen for
 * a result. onActivityResult posts the scanned code with the user's id and token to the verify
 * endpoint. A successful verify shows a confirm dialog, and its choice is posted to the login
 * endpoint. Every outcome is reported through ShushuLogHelper, and only a successful login reaches
 * mCallable. init must run before start so the switch, game and channel are loaded. mActivity and
 * the user fields set in start are shared by all later steps.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.NewBaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.dialog.CommonDialog;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.plug.zxing.activity.QRCodeScanActivity;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类名：(扫码登陆)
 * 概述：扫码登陆功能逻辑
 */
public class QrCodeLogin extends ToolPlug implements IOnLoginListener, PlugManager.IActivityActionListener {

    // 系统为安卓
    private final int SYSTEM_OS_ANDROID = 1;
    // 用户操作-同意
    private final int OP_AGREE = 1;
    // 用户操作-拒绝
    private final int OP_REFUSE = 2;
    // 请求扫码码请求码
    private static final int REQUEST_CODE_SCAN = 2106457;
    // 校验二维码接口
    private static final String QR_CODE_VERIFY_API = "/api/qr_login/code_verify.do";
    // 扫码登录接口
    private static final String QR_LOGIN_API = "/api/qr_login/login.do";
    // 扫一扫最小API版本
    private static final int MIN_CAMERA2_API_LEVEL = 21;
    // 上报用的成功操作
    private static final String REPORT_ACTION_SUCCESS = "success";
    // 上报用的失败操作
    private static final String REPORT_ACTION_FAIL = "fail";
    // 上报用的验证二维码失败操作
    private static final String REPORT_ACTION_VERIFY_FAIL = "verify_fail";
    // 全局回调对象，用于回调结果给调用方
    private Callable mCallable;
    // QrCodeLogin的Activity上下文对象
    private Activity mActivity;
    // 渠道号
    private String mChannel;
    // 游戏标记
    private String mGame;
    // 用户账号名称
    private String mAccountName;
    // 当前登录账号的用户ID
    private String mUserId;
    // 当前登录账号的token
    private String mToken;
    // 扫码登陆开关 未配置时默认关闭
    private boolean mQrLoginSwitch = false;
    // 扫码登录确认弹窗
    private CommonDialog mQrLoginDialog;

    /**
     * 功能：扫码回调结果接口
     * 参数：callable回调对象
     * 返回值：无
     */
    @Override
    public void setGlobalNotificationListener(Callable<Object> callable) {
        // A null callable is ignored, so a listener set earlier is kept. A listener set here wins
        // over the one passed to start, because start only fills mCallable while it is still null.
        if (callable != null) {
            mCallable = callable;
        }
    }

    /**
     * 功能：初始化扫码Util
     * 参数：上下文Context
     * 返回值：无
     */
    @Override
    public void init(Context context) {
        // Registering as an activity action listener is how this plugin is wired to
        // onActivityResult and onLogout.
        super.init(context);
        // 注册监听
        PlugManager.getInstance().registerActivityActionListener(this);
        // 初始化游戏标记属性
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        // 初始化渠道号属性
        mChannel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        // 获取扫码登陆开关配置
        String qrLoginSwitch = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("QrCodeLogin").get("qrLoginSwitch"));
        // 配置开关1-开启 0-关闭
        if ("1".equals(qrLoginSwitch)) {
            // Only the exact string "1" turns the feature on. A missing key gives
            // String.valueOf(null), which is "null", so the switch stays off by default.
            mQrLoginSwitch = true;
        }
    }

    /**
     * Always returns false, so no new intent is handled by this plugin.
     */
    @Override
    public boolean onNewIntent(Intent intent) {
        // Nothing in the intent is read.
        return false;
    }

    /**
     * 功能：开始扫码
     * 参数：上下文对象context、
     * 返回值：无
     */
    @Override
    public void start(Context context, Callable<Object> callable, String extra) {
        try {
            // A context that is not an Activity throws ClassCastException here. The catch below
            // turns it into a toast and a fail report.
            mActivity = (Activity) context;
            if (mCallable == null) {
                // The callable from start is only a fallback when no global listener has been set.
                mCallable = callable;
            }
            // 扫码登陆未启用
            if (!mQrLoginSwitch) {
                // With the switch off, start stops here after a toast and a fail report, and no
                // permission is requested.
                Toast.makeText(context, "扫码登录功能未启用", Toast.LENGTH_SHORT).show();
                // 调用上报接口
                reportLoginResult(REPORT_ACTION_FAIL, "", "扫码登录功能未启用");
                return;
            }

            // 获取当前登录用户信息
            getUserInfo();
            // 未登录不能启用扫码功能
            if (PreCheck.isAnyBlankOrNull(
                    mAccountName, mUserId, mToken)) {
                // If any of the three user fields is blank, the user counts as not logged in, and
                // the scan is never opened.
                Toast.makeText(context, "请先登录再使用该功能", Toast.LENGTH_SHORT).show();
                // 调用上报接口
                reportLoginResult(REPORT_ACTION_FAIL, "", "未登录时调用扫码登录");
                return;
            }
            // 申请相机权限后跳转到扫描页面
            dealPermission(mActivity, new Callable() {
                @Override
                public void call(Object o) {
                    // dealPermission always answers with "agree" or "refuse" as a string. Only
                    // "refuse" stops the flow, without a toast or report.
                    if ("refuse".equals(String.valueOf(o))) {
                        return;
                    }
                    // 开始扫码
                    startScan();
                }
            });
            // 异常捕获
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
            // 提示异常
            Toast.makeText(context, "扫码登录功能使用异常，请重试~", Toast.LENGTH_SHORT).show();
            // 调用上报接口
            reportLoginResult(REPORT_ACTION_FAIL, "", "扫码登录功能start调用异常");
        }
    }

    /**
     * 功能：获取当前登录用户信息
     * 参数：无
     * 返回值：无
     */
    private void getUserInfo() {
        // All three fields are set to "" first, so a missing user or an exception partway through
        // never leaves values from a previous user. For example, if reading the user id throws
        // after the username is set, mUserId stays "" and start rejects the call.
        try {
            // 初始化字符串
            mAccountName = mUserId = mToken = "";
            // 获取当前登陆的用户信息
            UserBean userBean = SdkConfigManager.getInstanse().getLoginUser();
            // 用户信息不存在
            if (null == userBean) {
                return;
            }
            // 用户信息解析
            mAccountName = userBean.getUsername();
            // The values are read fresh at each start, so a new login needs no extra handling
            // here.
            mUserId = userBean.getUserId();
            mToken = userBean.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：跳转到扫描页面
     * 参数：无
     * 返回值：无
     */
    private void startScan() {
        try {
            // 拉起扫码界面
            Intent intent = new Intent(mActivity, QRCodeScanActivity.class);
            // The request code is matched again in onActivityResult, which is where the scanned
            // text arrives.
            mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN);
            // 上报扫码界面展示
            ShushuLogHelper.getInstance().viewReport(mActivity, "QrCodeLogin_QRCodeScanActivity_show", "");
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
            // 提示异常
            Toast.makeText(mActivity, "打开扫码页面出现异常，请重试~", Toast.LENGTH_SHORT).show();
            // 调用上报接口
            reportLoginResult(REPORT_ACTION_FAIL, "", "打开扫码页面出现异常");
        }
    }

    /**
     * 功能：扫码结果回调处理接口
     * 参数：requestCode请求码、resultCode操作结果码、data意图携带的数据对象
     * 返回值：无
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or that carry no data, end here without a dialog or
        // report, as when the user leaves the scan screen.
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用ScanQr onActivityResult 接口");
        // 操作成功且意图携带数据存在
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Results for other request codes are ignored, so activities started elsewhere by the
            // same Activity never trigger verification.
            if (requestCode != REQUEST_CODE_SCAN) {
                return;
            }
            try {
                // 获取扫码状态
                int scanStatus = data.getIntExtra("SCAN_STATUS", 0);
                // 扫码状态为3时直接返回
                if (3 == scanStatus) {
                    // A SCAN_STATUS of 3 ends handling silently. 0 is the default when the extra
                    // is absent, and it continues on to read SCAN_RESULT.
                    return;
                }
                // 收到回调结果
                String result = data.getStringExtra("SCAN_RESULT");
                if (PreCheck.isAnyBlankOrNull(result)) {
                    // A blank scan result shows the retry dialog, whose confirm button calls
                    // startScan again.
                    showFailTipDialog("扫码登录失败，请重新扫码");
                    // 调用上报接口
                    reportLoginResult(REPORT_ACTION_FAIL, "", "获取扫码结果为空");
                    return;
                }
                // 打印回调结果
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "收到扫码回调结果:" + result);
                // 校验二维码
                verifyQrCode(result);
            } catch (Exception e) {
                // 打印异常堆栈信息
                e.printStackTrace();
                // 提示重试
                showFailTipDialog("获取扫码结果异常，请重试");
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取扫码结果异常，请重试");
                // 调用上报接口
                reportLoginResult(REPORT_ACTION_FAIL, "", "获取扫码结果异常");
            }
        }
    }

    /**
     * 功能：校验二维码
     * 参数：code 二维码
     * 返回值：无
     */
    private void verifyQrCode(String code) {
        // The code is sent together with the user's id, token, game, channel and os, with os as 1
        // for Android. requestQrLogin sends the same keys plus op.
        try {
            // 生成参数
            Map<String, Object> params = new HashMap<>();
            // paramStr is the same map as JSON, attached to every report from the callback so each
            // outcome can be matched to its request.
            params.put("code", code);
            params.put("game", mGame);
            params.put("channelNo", mChannel);
            params.put("userId", mUserId);
            params.put("token", mToken);
            params.put("os", SYSTEM_OS_ANDROID);
            // 显示加载样式
            ProgressUtil.showTip(mActivity, "");
            // 生成参数
            final String paramStr = JsonUtil.getInstance().toJson(params);
            // 调用接口
            HttpUtilsNew.asyncPostNew(SdkConfigManager.getInstanse().getLoginUrl() + QR_CODE_VERIFY_API, params, new Callable<String>() {

                @Override
                public void call(String result) {
                    // The progress tip is dismissed first, so it closes on every path below,
                    // including parse failures.
                    try {
                        // 关闭加载样式
                        ProgressUtil.dismiss();
                        // 响应结果为空
                        if (PreCheck.isAnyBlankOrNull(result)) {
                            // 提示不佳网络
                            Toast.makeText(mActivity, "您当前网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                            // 上报
                            reportLoginResult(REPORT_ACTION_VERIFY_FAIL, paramStr, "您当前网络不佳，请稍后再试");
                            return;
                        }
                        // 网络异常-提示
                        if (result.contains("您当前网络不佳，请稍后再试")) {
                            // 上报
                            reportLoginResult(REPORT_ACTION_VERIFY_FAIL, paramStr, result);
                            // 提示不佳网络
                            Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // json格式化
                        NewBaseBean<String> loginJson = JsonUtil.getInstance().fromJson(result, new TypeToken<NewBaseBean<String>>() {
                        }.getType());
                        // 格式化异常
                        if (null == loginJson) {
                            // A null parse result only shows a resource message and is not
                            // reported, unlike the other failure paths.
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_data_format_msg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 返回状态
                        int verifyStatus = loginJson.getStatus();
                        // A status of 0 means the code is valid. Any other status builds a message
                        // ending in the status. For example, 70012 with an empty message gives
                        // "校验二维码失败(70012)" and the retry dialog. Status 5 with message "x" gives
                        // "x(5)" as a toast only.
                        if (0 != verifyStatus) {  // 异常或校验失败
                            // 状态错误展示的信息
                            String verifyMsg = "";
                            if (PreCheck.isAnyBlankOrNull(loginJson.getMessage())) {
                                verifyMsg = "校验二维码失败(" + verifyStatus + ")";
                            } else {
                                verifyMsg = loginJson.getMessage() + "(" + verifyStatus + ")";
                            }
                            // 上报
                            reportLoginResult(REPORT_ACTION_VERIFY_FAIL, paramStr, verifyMsg);
                            // 70012、70014 提示重新扫码
                            if (70012 == verifyStatus || 70014 == verifyStatus) {
                                // Only 70012 and 70014 offer a re-scan. Every other failure just
                                // shows a toast, and the user must call start again.
                                showFailTipDialog(verifyMsg);
                            } else { // 统一由客户端处理错误信息展示
                                // 提示校验结果
                                Toast.makeText(mActivity, verifyMsg, Toast.LENGTH_SHORT).show();
                            }
                        } else { // 校验成功
                            // 展示扫码登陆授权确认dialog
                            showQrLoginDialog(code);
                            // 上报
                            reportLoginResult(REPORT_ACTION_SUCCESS, paramStr, "校验二维码成功");
                        }
                        // 解析异常
                    } catch (Exception e) {
                        // 打印异常堆栈信息
                        e.printStackTrace();
                        // 上报
                        reportLoginResult(REPORT_ACTION_VERIFY_FAIL, paramStr, "解析服务端数据异常");
                        // 提示解析异常
                        Toast.makeText(mActivity, "解析服务端数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // 校验二维码异常
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
            // 提示异常
            Toast.makeText(mActivity, "执行校验二维码异常", Toast.LENGTH_SHORT).show();
            // 调用上报接口
            reportLoginResult(REPORT_ACTION_VERIFY_FAIL, "", "执行校验二维码异常");
        }
    }

    /**
     * 功能：展示扫码登陆授权确认dialog
     * 参数：code 二维码
     * 返回值：无
     */
    private void showQrLoginDialog(final String code) {
        // 展示内容
        String msg = String.format("请确认当前%s账号在PC桌面登录", BaseUtil.getSdkCpName(mGame));
        // 弹窗
        mQrLoginDialog = new CommonDialog(mActivity);
        // The dialog is kept in a field so the login callback in requestQrLogin can dismiss it.
        // Each successful verify builds a new one and replaces the reference.
        mQrLoginDialog.setTitle("登录授权：" + StringUtil.getAccountName(mAccountName));
        mQrLoginDialog.setMessage(msg);
        // The confirm button does not dismiss the dialog. It stays open until the login response
        // closes it, either on success or on status 70012 or 70014.
        mQrLoginDialog.setPositiveListener("确认登录", new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                ShushuLogHelper.getInstance().clickReport(mActivity, "QrCodeLogin_QrLoginDialog_sure_click");
                // 同意登录
                requestQrLogin(code, OP_AGREE);
            }
        }));
        // Cancel sends the refusal and closes the dialog at once, without waiting. The reply to a
        // refusal is ignored.
        mQrLoginDialog.setNegativeListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                ShushuLogHelper.getInstance().clickReport(mActivity, "QrCodeLogin_QrLoginDialog_cancel_click");
                // 拒绝登录
                requestQrLogin(code, OP_REFUSE);
                // 关闭弹窗
                mQrLoginDialog.dismiss();
            }
        });
        // The dialog captures code, so both buttons act on the QR code that was just verified.
        mQrLoginDialog.show();
        // 上报
        ShushuLogHelper.getInstance().viewReport(mActivity, "QrCodeLogin_QrLoginDialog_show", "");
    }

    /**
     * 功能：扫码登陆界面登录
     * 参数：扫码码，用户操作
     * 返回值：无
     */
    private void requestQrLogin(final String code, final int op) {
        // 生成参数
        Map<String, Object> params = new HashMap<>();
        // These are the same keys as in verifyQrCode, plus op, where 1 means agree and 2 means
        // refuse. The user fields are read at click time, so a logout while the dialog is open
        // sends blank userId and token.
        params.put("code", code);
        params.put("game", mGame);
        params.put("channelNo", mChannel);
        params.put("userId", mUserId);
        params.put("token", mToken);
        params.put("os", SYSTEM_OS_ANDROID);
        // A progress tip is only shown for agree, which is why the refuse branch below can return
        // without dismissing anything.
        params.put("op", op);
        // 同意才显示加载样式
        if (OP_AGREE == op) {
            // 显示加载样式
            ProgressUtil.showTip(mActivity, "");
        }
        // 生成参数
        final String paramStr = JsonUtil.getInstance().toJson(params);
        // 调用接口
        HttpUtilsNew.asyncPostNew(SdkConfigManager.getInstanse().getLoginUrl() + QR_LOGIN_API, params, new Callable<String>() {

            @Override
            public void call(String result) {
                // 拒绝直接返回
                if (OP_REFUSE == op) {
                    // A refusal gets no toast, report or callback, whatever the server answers.
                    return;
                }
                // Only a status of 0 shows the success toast, sends callback("1", "授权登录成功") to the
                // caller, reports success and closes the confirm dialog. This is the only place
                // the caller is notified.
                try {
                    // 关闭加载样式
                    ProgressUtil.dismiss();
                    // 响应结果为空
                    if (PreCheck.isAnyBlankOrNull(result)) {
                        // 提示不佳网络
                        Toast.makeText(mActivity, "您当前网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                        // 上报
                        reportLoginResult(REPORT_ACTION_FAIL, paramStr, "您当前网络不佳，请稍后再试");
                        return;
                    }
                    // 网络异常-提示
                    if (result.contains("您当前网络不佳，请稍后再试")) {
                        // 上报
                        reportLoginResult(REPORT_ACTION_FAIL, paramStr, result);
                        // 提示不佳网络
                        Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // json格式化
                    NewBaseBean<String> loginJson = JsonUtil.getInstance().fromJson(result, new TypeToken<NewBaseBean<String>>() {
                    }.getType());
                    // 格式化异常
                    if (null == loginJson) {
                        Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_data_format_msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 返回状态
                    int qrLoginStatus = loginJson.getStatus();
                    // Failures build a message the same way as in verify. For example, status
                    // 70014 with message "m" gives "m(70014)".
                    if (0 != qrLoginStatus) {  // 异常或登录失败
                        // 状态错误展示的信息
                        String qrLoginMsg = "";
                        if (PreCheck.isAnyBlankOrNull(loginJson.getMessage())) {
                            qrLoginMsg = "扫码授权登录失败(" + qrLoginStatus + ")";
                        } else {
                            qrLoginMsg = loginJson.getMessage() + "(" + qrLoginStatus + ")";
                        }
                        // 上报
                        reportLoginResult(REPORT_ACTION_FAIL, paramStr, qrLoginMsg);
                        // 70012、70014 提示重新扫码
                        if (70012 == qrLoginStatus || 70014 == qrLoginStatus) {
                            // On 70012 or 70014 the confirm dialog is closed before the retry
                            // dialog, so a new scan starts from a clean screen. Other failures
                            // leave the confirm dialog open, so the user can press confirm again
                            // with the same code.
                            mQrLoginDialog.dismiss();
                            // 提示异常
                            showFailTipDialog(qrLoginMsg);
                        } else { // 统一由客户端处理错误信息展示
                            // 提示登陆结果
                            Toast.makeText(mActivity, qrLoginMsg, Toast.LENGTH_SHORT).show();
                        }
                    } else { // 登陆成功
                        // 提示登陆结果
                        Toast.makeText(mActivity, "授权登录成功", Toast.LENGTH_SHORT).show();
                        // 回调登陆成功
                        callback("1", "授权登录成功");
                        // 上报
                        reportLoginResult(REPORT_ACTION_SUCCESS, paramStr, "扫码登录成功");
                        // 关闭
                        mQrLoginDialog.dismiss();
                    }
                    // 解析异常
                } catch (Exception e) {
                    // 打印异常堆栈信息
                    e.printStackTrace();
                    // 上报
                    reportLoginResult(REPORT_ACTION_FAIL, paramStr, "解析服务端数据异常");
                    // 提示解析异常
                    Toast.makeText(mActivity, "解析服务端数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 功能：展示扫码失败-需要重试的CommonDialog
     * 参数：内容
     * 返回值：无
     */
    private void showFailTipDialog(String content) {
        // The dialog is a final local so both listeners can dismiss it. Each call creates a new
        // dialog.
        final CommonDialog failTipDialog = new CommonDialog(mActivity);
        failTipDialog.setTitle("温馨提示");
        failTipDialog.setMessage(content);
        // Only the re-scan button goes through ClickProxy. It dismisses first, then calls
        // startScan, which reuses mActivity and the same request code.
        failTipDialog.setPositiveListener("重新扫码", new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                ShushuLogHelper.getInstance().clickReport(mActivity, "QrCodeLogin_FailTipDialog_sure_click");
                // 关闭dialog
                failTipDialog.dismiss();
                // 重新扫码
                startScan();
            }
        }));
        // Cancel only closes the dialog. The flow ends, and the failure has already been reported
        // by the caller.
        failTipDialog.setNegativeListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 上报
                ShushuLogHelper.getInstance().clickReport(mActivity, "QrCodeLogin_FailTipDialog_cancel_click");
                // 关闭dialog
                failTipDialog.dismiss();
            }
        });
        // A view event is reported after showing, the same way the confirm dialog and the scan
        // screen are reported.
        failTipDialog.show();
        // 上报
        ShushuLogHelper.getInstance().viewReport(mActivity, "QrCodeLogin_FailTipDialog_show", "");
    }

    /**
     * 功能：处理扫码登陆权限
     * 参数：上下文Activity ,回调callable
     * 返回值：无
     */
    private void dealPermission(final Activity activity, final Callable callable) {
        // The helper gets a JSON string with the permission name "camera" and the message to show
        // when permission is denied. It answers "1" for granted, and anything else counts as
        // refused.
        try {
            // 生成参数
            final JSONObject params = new JSONObject();
            params.put("permission", "camera");
            params.put("setMessage", "由于您未授权使用相机权限，功能无法使用。请前往设置中更改权限配置。");
            // 请求相机权限
            PermissionHelper.getInstance().requestPermission(activity, params.toString(), new Callable() {
                @Override
                public void call(Object result) {
                    try {
                        // 同意
                        if ("1".equals(String.valueOf(result))) {
                            // Any exception while building the request or handling the answer is
                            // also passed on as "refuse", so start's callback sees just two
                            // values.
                            callable.call("agree");
                        } else { // 拒绝
                            callable.call("refuse");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the "agree" call itself throws, the same callable is called again
                        // with "refuse", which start's callback turns into a plain return.
                        callable.call("refuse");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callable.call("refuse");
        }
    }

    /**
     * 功能：回调扫码登陆结果
     * 参数：回调码，回调信息
     * 返回值：无
     */
    private void callback(String status, String msg) {
        // Nothing is sent when no callable is set. The payload is JSON such as
        // {"cType":"QrCodeLogin","status":"1","msg":"授权登录成功"}, though HashMap gives no fixed key
        // order.
        try {
            if (mCallable != null) {
                Map<String, String> paramsResult = new HashMap<>();
                // 插件类型
                paramsResult.put("cType", "QrCodeLogin");
                // 回调状态码
                paramsResult.put("status", status);
                // 回调信息说明
                paramsResult.put("msg", msg);
                // 生成参数
                final String paramStr = JsonUtil.getInstance().toJson(paramsResult);
                // The full payload is logged at debug level before it is delivered.
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "回调扫码登录结果：" + paramStr);
                // 回调
                mCallable.call(paramStr);
            }
        } catch (Exception e) {
            // 打印堆栈
            e.printStackTrace();
        }

    }

    /**
     * 功能：上报扫码结果
     * 参数：action-操作、param-请求参数、failReason 失败原因
     * 返回值：无
     */
    private void reportLoginResult(String action, String param, String failReason) {
        // Each report is a "QrCodeLogin" event with action success, fail or verify_fail, plus the
        // request JSON and a reason. The reason is also filled on success paths.
        try {
            // 构造json对象
            JSONObject jsonObject = new JSONObject();
            // 设置json参数
            jsonObject.put("action", action);
            // param is "" for failures that happen before any request map is built, such as the
            // switch check or scan errors.
            jsonObject.put("param", param);
            jsonObject.put("fail_reason", failReason);
            // 调用上报接口
            ShushuLogHelper.getInstance().sdkReport(mActivity,
                    "QrCodeLogin", jsonObject.toString());
        } catch (Exception e) {
            // 打印异常堆栈信息
            e.printStackTrace();
        }
    }


    /**
     * The lifecycle hooks from here to onDestroy do nothing, and no state is tied to the Activity
     * lifecycle.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Login needs no handling, because start reads the current user again through getUserInfo on
     * each call.
     */
    @Override
    public void onLogin(String account) {

    }

    @Override
    public void onLogout(String account) {
        // Clearing the fields only affects steps that run after logout without passing through
        // start again, such as pressing confirm in an open dialog.
        mAccountName = "";
        mUserId = "";
        mToken = "";
    }

    /**
     * close releases nothing, and the listener registered in init stays registered.
     */
    @Override
    public void close() {

    }
}
