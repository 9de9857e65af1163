package com.pritatix.sdk.moudle.process;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.listener.LTBusinessCallback;
import com.pritatix.sdk.moudle.process.apps.AppInfo;
import com.pritatix.sdk.moudle.process.util.AppProcessUtil;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.business.BusinessUtil;
import com.pritatix.sdk.util.time.PlayTimeUtil;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.pritatix.sdk.util.ConstantUtil.TAG;

/**
 * 进程信息采集上报模块
 * 需要监听的事件包括游戏内动态登录、登出、系统开屏、息屏事件
 */
public class ProcessCollectModule {

    //app端
    private static final int OS_ANDROID = 1;
    //上报接口
    private static final String REPORT_PROCESS_URL = "/api/sdklog/report_dc";
    //上报场景
    private static final String REPORT_SCENE_NAME = "lt_risk_processInfo";
    //登录后每30分钟上报一次
    private static final int REPORT_PER_TIME_AFTER_LOGIN = 30 * 60;
    //上报事件类型
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_LOGIN_30_MIN = 2;
    private static final int TYPE_LOGOUT = 3;
    //游戏类型
    private static final int GAME_TYPE_PRITATIX = 1;
    private static final int GAME_TYPE_JYS = 2;
    private static final int GAME_TYPE_QIHANG = 3;

    private WeakReference<Context> mWeakContext;
    private String mGameCode;
    private String mChannel;
    private boolean mIsScreenOFF = false;//是否息屏中
    private boolean mIsLogin = false;//是否已经登录
    private boolean mHasReportLogin1Min = false;//是否已经上报登录后1分钟的进程信息
    private int mLastLoginReportTime = 0;//登录后上次上报时间
    private String mUserId;
    private int mSdkCp = GAME_TYPE_PRITATIX;

    /**
     * 静态内部类实现单例模式
     */
    private static class ModuleManagerHolder {
        private static ProcessCollectModule sInstance;
    }

    /**
     * 初始化模块
     */
    public void init(Context context) {
        //android 8.0及以上版本的不再做上报
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseUtil.logErrorMsg(TAG, "Android版本大于8，进程采集模块不做初始化");
            return;
        }
        BaseUtil.logDebugMsg(TAG, "进程上报模块调用初始化");
        mWeakContext = new WeakReference<>(context);
        mGameCode = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mChannel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        //sdk类型
        String sdkCp = PropertiesUtil.getPropertiesValue("sdkCp");
        //判断游戏类型
        if (PreCheck.isNum(mGameCode)) {
            mSdkCp = GAME_TYPE_JYS;
        } else if (!PreCheck.isAnyBlankOrNull(sdkCp) && "demo".equals(sdkCp)) {
            mSdkCp = GAME_TYPE_QIHANG;
        }
        //1.注册业务回调
        BusinessUtil.getInstance().addBusinessCallBack(new LTBusinessCallback() {
            @Override
            public void onCall(String functionName, Object object) {
                try {
                    int mark = -1;
                    switch (functionName) {
                        case "SDK_LOGIN":
                            mark = 4;
                            break;
                        case "SDK_LOGOUT":
                            mark = 5;
                            break;
                        case "PHONE_SCREEN_ON":
                            mark = 1;
                            break;
                        case "PHONE_SCREEN_OFF":
                            mark = 3;
                            break;
                        case "PHONE_SCREEN_PRESENT":
                            mark = 2;
                            break;
                        case "PLAY_TIME_UPDATE":
                            mark = 0;
                            break;
                        default:
                            break;
                    }
                    switch (mark) {
                        case 1:
                            BaseUtil.logDebugMsg(TAG, "检测到开屏事件");
                            mIsScreenOFF = false;
                            break;
                        case 2:
                            BaseUtil.logDebugMsg(TAG, "检测到解锁事件");
                            mIsScreenOFF = false;
                            break;
                        case 3:
                            BaseUtil.logDebugMsg(TAG, "检测到息屏事件");
                            mIsScreenOFF = true;
                            break;
                        case 4:
                            mIsLogin = true;
                            mHasReportLogin1Min = false;
                            mLastLoginReportTime = PlayTimeUtil.getInstance().getCurrentPlayTime();
                            //获取userId
                            try {
                                String userInfo = String.valueOf(object);
                                JSONObject jsonObject = new JSONObject(userInfo);
                                mUserId = jsonObject.getString("userId");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case 5:
                            mIsLogin = false;
                            reportProcessInfo(TYPE_LOGOUT);
                            mUserId = "";
                            break;
                        case 0:
                            //由游戏时长更新事件驱动,根据游戏时间判断是否触发上报进程事件
                            if (!mIsScreenOFF && mIsLogin) {
                                String playTime = String.valueOf(object);
                                int currentTime = Integer.parseInt(playTime);
                                //判断是否到达登录后1分钟的上报时机
                                if (!mHasReportLogin1Min && currentTime - mLastLoginReportTime >= 60) {
                                    BaseUtil.logDebugMsg(TAG, "登录后1分钟进行一次上报");
                                    reportProcessInfo(TYPE_LOGIN);
                                    mHasReportLogin1Min = true;
                                }
                                //判断是否到达登录后每满30分钟一次的上报时机
                                if (currentTime - mLastLoginReportTime >= REPORT_PER_TIME_AFTER_LOGIN) {
                                    BaseUtil.logDebugMsg(TAG, "登录后每30分钟进行一次上报");
                                    reportProcessInfo(TYPE_LOGIN_30_MIN);
                                    mLastLoginReportTime = currentTime;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取部分进程单例
     */
    public static ProcessCollectModule getInstance() {
        if (ModuleManagerHolder.sInstance == null) {
            ModuleManagerHolder.sInstance = new ProcessCollectModule();
        }
        return ModuleManagerHolder.sInstance;
    }

    /**
     * 游戏用：获取所有非系统进程信息
     *
     * @return 包含所有非系统进程信息的json字符串
     */
    public String getProcessInfoForGame() {
        try {
            //1.获取所有非系统进程信息
            List<AppInfo> list = AppProcessUtil.getRunningAppList(mWeakContext.get());
            JSONArray jsonArray = new JSONArray();
            //2.如果集合非空，则进行字符串拼接
            for (AppInfo appInfo : list) {
                if (appInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appName", PreCheck.isAnyBlankOrNull(appInfo.getName()) ? "" : appInfo.getName());
                    jsonObject.put("packageName", PreCheck.isAnyBlankOrNull(appInfo.getPackName()) ? "" : appInfo.getPackName());
                    jsonObject.put("version", PreCheck.isAnyBlankOrNull(appInfo.getVersion()) ? "" : appInfo.getVersion());
                    jsonObject.put("size", PreCheck.isAnyBlankOrNull(String.valueOf(appInfo.getSize())) ? "" : appInfo.getSize());
                    jsonArray.put(jsonObject);
                }
            }
            //3.返回结果
            if (jsonArray.length() < 1) {
                return "";
            } else {
                return jsonArray.toString();
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "游戏获取进程信息失败！");
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 上报获取部分非系统进程信息,以json字符串的形式装载
     *
     * @return 包含所有非系统进程信息的json字符串
     */
    public String getReportProcessInfo() {
        try {
            //1.获取所有非系统进程信息
            List<AppInfo> list = AppProcessUtil.getRunningAppList(mWeakContext.get());
            JSONArray jsonArray = new JSONArray();
            //2.如果集合非空，则进行字符串拼接
            for (AppInfo appInfo : list) {
                if (appInfo != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("appName", PreCheck.isAnyBlankOrNull(appInfo.getName()) ? "" : appInfo.getName());
                    jsonObject.put("packageName", PreCheck.isAnyBlankOrNull(appInfo.getPackName()) ? "" : appInfo.getPackName());
                    jsonObject.put("version", PreCheck.isAnyBlankOrNull(appInfo.getVersion()) ? "" : appInfo.getVersion());
                    jsonObject.put("size", PreCheck.isAnyBlankOrNull(String.valueOf(appInfo.getSize())) ? "" : appInfo.getSize());
                    jsonArray.put(jsonObject);
                }
            }
            //3.返回结果
            if (jsonArray.length() < 1) {
                reportFailReason("processInfo is null");
                return "";
            } else {
                return jsonArray.toString();
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "获取进程信息失败！");
            String reason = "message = " + e.getMessage();
            reportFailReason("get processInfo code exception：" + reason);
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 游戏内动态登录和登出事件沟通后端sdkLog上报进程信息
     *
     * @param type 上报事件类型 1登录 2登录后定期 3登出
     */
    private void reportProcessInfo(int type) {
        try {
            try {
                //调用数数SDK上报事件,获取进程开始
                ShushuLogHelper.getInstance().sdkReport((Activity) mWeakContext.get(), "informationCollection_all", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //没有非系统进程信息则不上报
            String processInfo = getReportProcessInfo();
            BaseUtil.logDebugMsg(TAG, "非系统进程信息：" + processInfo);
            if (PreCheck.isAnyBlankOrNull(processInfo)) {
                BaseUtil.logErrorMsg(TAG, "非系统进程信息为空，不做采集上报！");
                return;
            }
            doReport(type, mUserId, processInfo);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "进程信息上报失败！");
        }
    }


    /**
     * 游戏内登录登出事件上报进程信息公共方法
     */
    private void doReport(int type, String userId, String processInfo) {
        try {
            //1.获取参数
            Map<String, Object> args = new HashMap<>();
            String time = DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
            args.put("scene", REPORT_SCENE_NAME);
            args.put("gameCode", mGameCode);
            args.put("channelNo", mChannel);
            args.put("eventTime", time);
            args.put("model", PhoneUtil.getDeviceMODEL());
            args.put("sdkVersion", PropertiesUtil.getPropertiesValue("sdkVersionName"));
            args.put("osVer", PhoneUtil.getOsVersion());
            args.put("userId",userId);
            //1为Android
            args.put("os", String.valueOf(OS_ANDROID));
            String oaid = SdkConfigManager.getInstanse().getOaid();
            if (!PreCheck.isAnyBlankOrNull(oaid)) {
                args.put("oaid", AesUtil.aesEncrypt(oaid));
            }
            if (mWeakContext != null) {
                String androidId = PhoneUtil.getAndroidId(mWeakContext.get());
                if (!PreCheck.isAnyBlankOrNull(androidId)) {
                    args.put("androidId", AesUtil.aesEncrypt(androidId));
                }

                String imei = PhoneUtil.getImei(mWeakContext.get());
                if (!PreCheck.isAnyBlankOrNull(imei)) {
                    args.put("idfa", AesUtil.aesEncrypt(imei));
                }
                args.put("packageName", mWeakContext.get() == null ? "" : mWeakContext.get().getPackageName());
            }
            args.put("brand", PhoneUtil.getDeviceBrand());
            //获取扩展参数
            JSONObject extend = new JSONObject();
            extend.put("account", mChannel + userId);
            extend.put("type", type);
            extend.put("client", OS_ANDROID);
            extend.put("gameType", mSdkCp);
            extend.put("processInfo", processInfo);
            args.put("extend", extend.toString());
            //3.请求发送大数据流式日志接口
            HttpUtilsNew.asyncPostJson(SdkConfigManager.getInstanse().getSdkLogUrl() + REPORT_PROCESS_URL, args, new Callable<String>() {
                @Override
                public void call(String obj) {
                    try {
                        if (PreCheck.isAnyBlank(obj) || obj.contains("您当前网络不佳，请稍后再试")) {
                            BaseUtil.logErrorMsg(TAG, "上报进程信息接口失败，网络异常");
                            reportFailReason("network error，result：" + obj + "，params：" + JsonUtil.getInstance().toJson(args));
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(obj);
                        String status = jsonObject.getString("status");
                        if ("0".equals(status)) {
                            BaseUtil.logDebugMsg(TAG, "上报进程信息成功");
                            try {
                                //调用数数SDK上报事件,上报进程成功
                                ShushuLogHelper.getInstance().sdkReport((Activity) mWeakContext.get(), "informationCollection_success", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String message = jsonObject.getString("message");
                            BaseUtil.logErrorMsg(TAG, "上报进程信息失败，" + message + "(" + status + ")");
                        }
                    } catch (Exception e) {
                        BaseUtil.logErrorMsg(TAG, "解析上报进程信息异常");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            reportFailReason("report exception，userId：" + userId + "，processInfo：" + processInfo);
            e.printStackTrace();
        }
    }

    /**
     * 上报失败原因
     */
    private void reportFailReason(String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fail_reason", reason);
            //调用数数SDK上报事件,上报进程失败
            ShushuLogHelper.getInstance().sdkReport((Activity) mWeakContext.get(), "informationCollection_fail", jsonObject.toString());
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "获取进程失败-数数上报失败-1");
            e.printStackTrace();
            try {
                //调用数数SDK上报事件,上报进程失败
                ShushuLogHelper.getInstance().sdkReport((Activity) mWeakContext.get(), "informationCollection_fail", "{\"reason\":\"" + reason + "\"}");
            } catch (Exception e1) {
                BaseUtil.logErrorMsg(TAG, "获取进程失败-数数上报失败-2");
                e1.printStackTrace();
            }
        }
    }
}
