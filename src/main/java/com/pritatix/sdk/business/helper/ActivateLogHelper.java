/*
 * Reports SDK activation once per install, guarded by an integer flag in shared preferences.
 * Activate reads the flag, tells SdkConfigManager whether activation is still needed, and runs
 * doActivate either at once or after a delay posted to a Handler. doActivate writes the flag
 * first. It then sends a log-monitor event unless the MiniLogReport plug is supported or the
 * needActivate property is "OFF", and after that sends an init_activate event. The delay defaults
 * to 3000 ms and can be overridden from the activateLog plug config.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ExceptionReportUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.util.Map;

/**
 * 激活上报
 * 
 */
public class ActivateLogHelper {

    public static final String LOGMONITOR_ACTIVATE_TYPE = "1";

    /**
     * Initialised from DELAY_TIME even though that constant is declared below; as a compile-time
     * constant it already holds 3000 here.
     */
    private long mDelayTime = DELAY_TIME;

    private static final long DELAY_TIME = 3000;

    public static ActivateLogHelper getInstance() {
        return ActivateLogHolder.INSTANCE;
    }

    /**
     * 单例持有类
     */
    private static class ActivateLogHolder {
        private static final ActivateLogHelper INSTANCE = new ActivateLogHelper();
    }

    /**
     * Reads delayTime once, when the singleton is built. If the config map is null or the value
     * does not parse as a long, the exception is caught and mDelayTime keeps 3000 ms; for example,
     * "5000" gives a five-second delay.
     */
    public ActivateLogHelper() {
        try {
            Map<String, Object> config = SdkConfigManager.getInstance().getPlugConfig("activateLog");
            String delayTime = String.valueOf(config.get("delayTime"));
            if (!PreCheck.isAnyBlankOrNull(delayTime)) {
                mDelayTime = Long.parseLong(delayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活上报
     * 
     * @param context
     * @param isSdkUI 是否延迟上报
     */
    public void Activate(final Context context, boolean isSdkUI) {

        try {
            // Any nonzero stored value means activation was already reported; the default of 0
            // means it was not.
            int activateReportedType =
                    (int) SharedPreferencesUtil.get(context, "activate_report_file", "activate_reported_type", 0);
            if (activateReportedType != 0) {
                // 激活已上报，不做处理
                SdkConfigManager.getInstance().setNeedActivate(false);
                return;
            }

            SdkConfigManager.getInstance().setNeedActivate(true);

            if (!isSdkUI) {
                // 渠道直接激活上报
                doActivate(context);
            } else {
                // sdk入口激活上报
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doActivate(context);
                    }
                }, mDelayTime);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doActivate(Context context) {

        String gameVal = "";
        String channelType = "";
        String neeActivate = "";
        try {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "SDK激活上报");
            // 标记为已上报激活
            SharedPreferencesUtil.put(context, "activate_report_file", "activate_reported_type", 1);
            gameVal = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            channelType = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            neeActivate = PropertiesUtil.getPropertiesValue("needActivate");
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "SDK激活上报 needActivate:" + neeActivate);
            if (!PlugManager.getInstance().isPlugSupport("MiniLogReport") && !"OFF".equals(neeActivate)) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "SDK初始化时的激活上报");
                // The cast requires context to be an Activity. Any other Context throws here, and
                // that also skips the init_activate event below.
                ExceptionReportUtil.eventLog((Activity) context, true, LOGMONITOR_ACTIVATE_TYPE, "", gameVal, channelType);
            }
            // SDK初始化激活上报事件
            ShuShuEventManager.sharedInstance().sdkReport("init_activate", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
