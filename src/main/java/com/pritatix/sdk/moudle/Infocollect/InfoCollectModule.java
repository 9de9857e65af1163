package com.pritatix.sdk.moudle.Infocollect;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.listener.LTBusinessCallback;
import com.pritatix.sdk.moudle.Infocollect.bean.ApkInfoBean;
import com.pritatix.sdk.moudle.Infocollect.util.ApkInfoUtil;
import com.pritatix.sdk.moudle.Infocollect.util.ClickUtil;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.business.BusinessUtil;
import com.pritatix.sdk.util.time.PlayTimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import static com.pritatix.sdk.util.ConstantUtil.TAG;

/**
 * 信息采集模块（LTRisk启动）：登录后按游戏时长上报一次已安装应用，并在配置的时间窗内采集点击信息上报
 */
public class InfoCollectModule {

    private static final String REPORT_URL = "/api/sdklog/report_dc";
    private static final InfoCollectModule INSTANCE = new InfoCollectModule();

    private Context mContext;
    private String mUserId = "";
    private boolean mIsLogin;
    private boolean mApkReported;
    private boolean mClickDone;
    private int mLoginTime;
    private int mClickStart;

    public static InfoCollectModule getInstance() {
        return INSTANCE;
    }

    public void init(Context context, PlugManager.IActivityDispatchTouchEventListener touchListener) {
        mContext = context;
        ApkInfoUtil.getInstance().init();
        ClickUtil.getInstance().init(touchListener);
        BusinessUtil.getInstance().addBusinessCallBack(new LTBusinessCallback() {
            @Override
            public void onCall(String key, Object value) {
                try {
                    if (BusinessUtil.SDK_LOGIN.equals(key)) {
                        mIsLogin = true;
                        mClickDone = false;
                        mLoginTime = PlayTimeUtil.getInstance().getCurrentPlayTime();
                        mUserId = new JSONObject(String.valueOf(value)).optString("userId");
                    } else if (BusinessUtil.SDK_LOGOUT.equals(key)) {
                        mIsLogin = false;
                        stopClick(false);
                    } else if (BusinessUtil.PLAY_TIME_UPDATE.equals(key) && mIsLogin) {
                        onPlayTime(Integer.parseInt(String.valueOf(value)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void onPlayTime(int now) {
        int sinceLogin = now - mLoginTime;
        ApkInfoUtil apk = ApkInfoUtil.getInstance();
        if (!mApkReported && apk.isCollectApkInfoSwitch() && sinceLogin >= apk.getReportApkInfoTimeAfterLogin()) {
            mApkReported = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<ApkInfoBean> list = ApkInfoUtil.getInstance().getInstalledApkList(mContext);
                    if (list != null && !list.isEmpty()) {
                        report("lt_risk_apkInfo", JsonUtil.getInstance().toJson(list));
                    }
                }
            }).start();
        }
        ClickUtil click = ClickUtil.getInstance();
        if (!click.isCollectClickInfoSwitch() || mClickDone) {
            return;
        }
        if (!click.isCollecting() && sinceLogin >= click.getReportClickInfoTimeAfterLogin()) {
            BaseUtil.logDebugMsg(TAG, "开始采集点击信息");
            click.clearClickData();
            click.setIsCollecting(true);
            click.registerDispatchTouchEventListener();
            mClickStart = now;
        } else if (click.isCollecting() && now - mClickStart >= click.getReportClickInfoLastTime()) {
            stopClick(true);
        }
    }

    private void stopClick(boolean report) {
        ClickUtil click = ClickUtil.getInstance();
        if (!click.isCollecting()) {
            return;
        }
        click.unregisterDispatchTouchEventListener();
        click.setIsCollecting(false);
        mClickDone = true;
        if (report && click.getClickData() != null && !click.getClickData().isEmpty()) {
            report("lt_risk_clickInfo", JsonUtil.getInstance().toJson(click.getClickData()));
        }
        click.clearClickData();
    }

    /** 上报到sdklog流式日志接口，字段同进程信息上报 */
    private void report(final String scene, String data) {
        try {
            String channel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            Map<String, Object> args = new HashMap<>();
            args.put("scene", scene);
            args.put("gameCode", PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME));
            args.put("channelNo", channel);
            args.put("eventTime", DateUtil.getTimeFormat(new Date(), "yyyy-MM-dd HH:mm:ss"));
            args.put("model", PhoneUtil.getDeviceMODEL());
            args.put("brand", PhoneUtil.getDeviceBrand());
            args.put("osVer", PhoneUtil.getOsVersion());
            args.put("sdkVersion", PropertiesUtil.getPropertiesValue("sdkVersionName"));
            args.put("userId", mUserId);
            args.put("os", "1");
            args.put("packageName", mContext.getPackageName());
            JSONObject extend = new JSONObject();
            extend.put("account", channel + mUserId);
            extend.put("client", 1);
            extend.put("data", data);
            args.put("extend", extend.toString());
            HttpUtilsNew.asyncPostJson(SdkConfigManager.getInstanse().getSdkLogUrl() + REPORT_URL, args, new Callable<String>() {
                @Override
                public void call(String result) {
                    BaseUtil.logDebugMsg(TAG, scene + " 上报结果：" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
