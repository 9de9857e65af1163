/*
 * Sends device information from the "LtDevice" tool plug to the SDK log server at login, again
 * after a configurable delay, and at logout. Both entry points call reportLtDevice, which asks the
 * plug for data asynchronously. On a success code, the JSON the plug returns goes to doReport,
 * which posts it with account, game and channel fields. A single CountDownTimer field holds the
 * pending delayed report, so a new login or a logout cancels the previous one. Failures at each
 * stage are sent as analytics events under one event key and told apart by a log_type field.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LtDeviceHelper {
    /**
     * Cleared only when the "ltdevice" switch is exactly "0"; reportLtDevice then skips every
     * report type.
     */
    private boolean mSwitch = true;
    /**
     * Converted to seconds in loginReportLtDevice; a value of 0 still waits one second, because
     * getCountDownTimer adds one.
     */
    private int mDelayTime = 30;                 //默认上报时间30分钟
    private ToolPlug mLtDevice;
    private String mChannel;
    private String mGameCode;
    /**
     * Sent as gameType: 1 by default, 2 when the game code is numeric, and 3 when sdkCp is "demo";
     * the numeric check wins when both hold.
     */
    private int mSdkCp = 1;

    private static final int OS_ANDROID = 1;
    private static final String CODE_SUCCESS = "1";
    private static final String REPORT_LT_DEVICE_URL = "/api/device/report";//雷霆设备信息上报
    private static final String EXCEPTION_REPORT_EVENT_KEY = "ltdevice_exception_log";

    /**
     * Sent as the request's type field: 1 for the immediate login report, 2 for the delayed one, 3
     * for logout.
     */
    private static final int TYPE_LOGIN_REPORT = 1;
    private static final int TYPE_LOGIN_DELAY_REPORT = 2;
    private static final int TYPE_LOGOUT_REPORT = 3;
    private CountDownTimer mTimer;//定时器

    /**
     * A non-numeric "delayTime" is caught in its own block, so the game code, channel and sdkCp
     * below still load. A missing config map ends the constructor early, leaving mGameCode and
     * mChannel null and the other defaults in place.
     */
    public LtDeviceHelper() {
        try {
            Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("ltdevice");
            String swit = String.valueOf(map.get("switch"));
            if (!PreCheck.isAnyBlankOrNull(swit)) {
                if ("0".equals(swit)) {
                    this.mSwitch = false;
                } else {
                    this.mSwitch = true;
                }
            }
            try {
                String delayTime = String.valueOf(map.get("delayTime"));
                if (!PreCheck.isAnyBlankOrNull(delayTime)) {
                    mDelayTime = Integer.parseInt(delayTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mGameCode = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            this.mChannel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            String sdkCp = PropertiesUtil.getPropertiesValue("sdkCp");
            if (PreCheck.isNum(mGameCode)) {
                mSdkCp = 2;
            } else if (!PreCheck.isAnyBlankOrNull(sdkCp) && "demo".equals(sdkCp)) {
                mSdkCp = 3;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private static class LtDeviceHolder {
        private static final LtDeviceHelper INSTANCE = new LtDeviceHelper();
    }

    public static LtDeviceHelper getInstance() {
        return LtDeviceHolder.INSTANCE;
    }

    /**
     * 登录上报雷霆设备信息，包括延迟上报
     *
     * @param context
     * @param userId
     */
    public void loginReportLtDevice(final Context context, final String userId) {
        try {
            //登录即时上报
            reportLtDevice(context, userId, TYPE_LOGIN_REPORT);

            //延迟上报
            if (mTimer != null) {
                mTimer.cancel();
            }
            // Example: mDelayTime 30 gives 1800 seconds, and getCountDownTimer then waits (1800 +
            // 1) * 1000 = 1,801,000 ms.
            mTimer = getCountDownTimer(context, userId, mDelayTime * 60);
            mTimer.start();
        } catch (Exception e) {
            exceptionReport(context, "loginReportLtDevice", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 注销上报雷霆设备信息
     *
     * @param context
     * @param userId
     */
    public void logoutReportLtDevice(Context context, String userId) {
        try {
            // Cancelling first stops a pending delayed login report from arriving after the logout
            // report.
            if (mTimer != null) {
                mTimer.cancel();
            }
            reportLtDevice(context, userId, TYPE_LOGOUT_REPORT);
        } catch (Exception e) {
            exceptionReport(context, "logoutReportLtDevice", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取定时器
     *
     * @param context
     * @param userId
     * @param second
     * @return
     */
    private CountDownTimer getCountDownTimer(final Context context, final String userId, long second) {
        // Only onFinish does work; the 1-second tick interval has no effect, because onTick is
        // empty.
        return new CountDownTimer((second + 1) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                try {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "延迟上报的雷霆设备信息");
                    reportLtDevice(context, userId, TYPE_LOGIN_DELAY_REPORT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 雷霆设备信息上报
     *
     * @param context
     * @param userId
     * @param type    1-首次上报 2-延迟上报 3-注销上报
     */
    private void reportLtDevice(final Context context, final String userId, final int type) {
        try {
            if (!mSwitch) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "雷霆设备信息上报已关闭");
                return;
            }

            //初始化 插件
            if (mLtDevice == null) {
                // The plug is looked up once and cached; a null result is looked up again on the
                // next report.
                mLtDevice = PlugManager.getInstance().getToolPlug("LtDevice", context);
            }
            if (mLtDevice == null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "未配置雷霆设备信息插件");
                return;
            }
            //获取雷霆设备信息
            mLtDevice.start(context, new Callable() {
                @Override
                public void call(Object arg) {
                    try {
                        String result = String.valueOf(arg);
                        Map map = JsonUtil.getInstance().fromJson(result, Map.class);

                        String code = (String) map.get("code");
                        String msg = (String) map.get("msg");

                        // Any code other than "1", including a missing one, counts as a failure
                        // and is sent as a get_fail event.
                        if (!CODE_SUCCESS.equals(code)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "雷霆设备信息插件获取失败");
                            getDeviceFailReport(context, code, msg);
                            return;
                        }
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "执行上报雷霆设备信息");

                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取到的雷霆设备信息为空");
                            getDeviceFailReport(context, code, "device info is empty");
                            return;
                        }
                        //上报雷霆设备信息
                        doReport(context, userId, type, msg);
                    } catch (Exception e) {
                        exceptionReport(context, "reportLtDevice2", "exception = " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }, "");
        } catch (Exception e) {
            exceptionReport(context, "reportLtDevice1", e.getMessage());
            e.printStackTrace();
        }
    }

    private void doReport(final Context context, String userId, int type, String deviceInfo) {
        try {
            //参数转换
            Map<String, Object> param = new HashMap<>();
            // eventTime is the local time when the request is built, not when the plug collected
            // the data.
            param.put("eventTime", DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            param.put("type", type);
            // account joins channel and user id with no separator; for example, channel "ab" and
            // user "12" give "ab12".
            param.put("account", mChannel + userId);
            param.put("gameCode", mGameCode);
            param.put("channel", mChannel);
            param.put("sid", userId);
            param.put("client", OS_ANDROID);
            param.put("gameType", mSdkCp);
            param.put("deviceInfo", JsonUtil.fromJson(deviceInfo));

            // Built from the configured log-server base plus a fixed path, so it follows whatever
            // SdkConfigManager returns at call time.
            String url = SdkConfigManager.getInstanse().getSdkLogUrl() + REPORT_LT_DEVICE_URL;

            HttpUtilsNew.asyncPostJson(url, param, new Callable<String>() {
                @Override
                public void call(String response) {
                    try {

                        // A blank body or the poor-network message is treated as a transport
                        // failure. It is queued through sdkDelayReport with the raw response and
                        // does not go through the report_fail path.
                        if (PreCheck.isAnyBlank(response)
                                || response.contains("您当前网络不佳，请稍后再试")) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报雷霆设备信息接口失败，网络异常");
                            String failString = String.format("{\"failMsg\": \"%s\"}", response);
                            ShushuLogHelper.getInstance().sdkDelayReport(EXCEPTION_REPORT_EVENT_KEY, failString);
                            return;
                        }

                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when status or message is missing; the catch below then
                        // reports it as LtDeviceHelper.doReport2. Status "0" means success, and
                        // any other value becomes a report_fail event with the server's status and
                        // message.
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报雷霆设备信息成功");
                        } else {
                            String message = jsonObject.getString("message");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "上报雷霆设备信息失败，" + message + "(" + status + ")");
                            //上报serverCode：上报server返回的失败原因(上报server返回的status)
                            reportDeviceFailReport(context, status, message);
                        }
                    } catch (Exception e) {
                        exceptionReport(context, "LtDeviceHelper.doReport2","exception = " + e.getMessage());
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "解析上报雷霆设备信息异常");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            exceptionReport(context, "LtDeviceHelper.doReport1","exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 雷霆设备信息上报异常、获取获取异常
     *
     * @param context
     * @param methodName   异常事件对应方法名
     * @param exceptionMsg 异常信息
     */
    public void exceptionReport(final Context context, String methodName, String exceptionMsg) {
        try {
            // JSONObject.quote adds the surrounding quotes and escapes the message, and
            // String.valueOf turns a null message into "null" first, so a null message does not
            // break the call.
            String failString = String.format("{" + "\"log_type\": \"exception\", " + "\"methodName\": \"%s\", " + "\"exceptionMsg\": %s" + "}", methodName, JSONObject.quote(String.valueOf(exceptionMsg)));
            // The cast needs an Activity; any other Context type throws ClassCastException, which
            // is only logged in the catch below. The two methods that follow cast the same way.
            ShushuLogHelper.getInstance().sdkReport((Activity) context, EXCEPTION_REPORT_EVENT_KEY, failString);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "exceptionReport异常，Exception：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 上报获取雷霆设备信息失败
     *
     * @param context
     * @param failCode
     * @param failMsg
     */
    public void getDeviceFailReport(final Context context, String failCode, String failMsg) {
        try {
            // Same payload shape as exceptionReport, with log_type get_fail; used when the plug
            // returns a non-success code or empty device info.
            String failString = String.format("{" + "\"log_type\": \"get_fail\", " + "\"failCode\": \"%s\", " + "\"failMsg\": %s" + "}", failCode, JSONObject.quote(String.valueOf(failMsg)));
            ShushuLogHelper.getInstance().sdkReport((Activity) context, EXCEPTION_REPORT_EVENT_KEY, failString);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "getDeviceFailReport异常，Exception：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 上报雷霆设备信息上报失败，接口返回错误
     *
     * @param context
     * @param serverCode
     * @param failMsg
     */
    public void reportDeviceFailReport(final Context context, String serverCode, String failMsg) {
        try {
            //serverCode：上报server返回的失败原因(上报server返回的status)
            String failString = String.format("{" + "\"log_type\": \"report_fail\", " + "\"serverCode\": \"%s\", " + "\"failMsg\": %s" + "}", serverCode, JSONObject.quote(String.valueOf(failMsg)));
            ShushuLogHelper.getInstance().sdkReport((Activity) context, EXCEPTION_REPORT_EVENT_KEY, failString);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "reportDeviceFailReport异常，Exception：" + e.getMessage());
            e.printStackTrace();
        }
    }
}
