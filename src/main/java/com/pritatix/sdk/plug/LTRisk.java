/*
 * Runs a plugin that, when its config allows, starts the play-time, business, process and info
 * collection modules and passes login, logout and touch events on to them. init reads the plugin
 * config stored under TAG. An "openSwitch" of "0" leaves mIsOpen false and skips module startup,
 * and both start overloads then refuse work. The callback form of start answers "getProcessInfo"
 * by building a JSON map in notifyOutSide, which posts to the UI thread of the context saved by
 * init, so init must have been given an Activity. onDestroy tears down the play-time and business
 * modules.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.MotionEvent;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.moudle.Infocollect.InfoCollectModule;
import com.pritatix.sdk.moudle.Infocollect.util.ClickUtil;
import com.pritatix.sdk.moudle.process.ProcessCollectModule;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.business.BusinessUtil;
import com.pritatix.sdk.util.time.PlayTimeUtil;

import java.util.Map;

public class LTRisk extends ToolPlug implements PlugManager.IActivityActionListener, PlugManager.IActivityDispatchTouchEventListener, IOnLoginListener {
    /**
     * Also serves as the key for the plugin config lookup in init.
     */
    private static String TAG = "LTRisk";
    private Context mContext;
    /**
     * Defaults to false, so both start overloads refuse to work until init has run.
     */
    private boolean mIsOpen;

    @Override
    public void init(Context context) {
        BaseUtil.logDebugMsg(TAG, "星河反外挂调用初始化");
        mContext = context;
        // Set before the config is read, so a missing or empty config leaves the plugin on.
        mIsOpen = true;
        //注册需要监听的回调和生命周期
        PlugManager.getInstance().registerLoginListener(this);
        PlugManager.getInstance().registerActivityActionListener(this);

        try {
            //  读取配置
            Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getPlugConfig(TAG);
            if(null != plugConfig && plugConfig.size() > 0){
                // A missing key gives the string "null", not "0", so only an exact "0" value
                // disables the plugin.
                String openSwitch = String.valueOf(plugConfig.get("openSwitch"));
                if (!PreCheck.isAnyBlankOrNull(openSwitch) && "0".equals(openSwitch)) {
                    mIsOpen = false;
                }
            }
            if (!mIsOpen) {
                BaseUtil.logErrorMsg(TAG, "星河反外挂插件已停用");
                return;
            }
            PlayTimeUtil.getInstance().init(context);
            BusinessUtil.getInstance().init(context);
            ProcessCollectModule.getInstance().init(context);
            // The info module receives this plugin as its second argument.
            InfoCollectModule.getInstance().init(context, this);
            BaseUtil.logDebugMsg(TAG, "当前设备Android版本为："+ PhoneUtil.getOsVersion());

        } catch (Exception e) {
            // Any exception leaves mIsOpen as it was, so later start calls still pass the switch
            // check even if module startup stopped partway.
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "反外挂插件初始化异常");
        }
    }

    @Override
    public void start(Context context, Callable<Object> outsideCallable, String params) {

        try {
            BaseUtil.logDebugMsg(TAG, "LTRisk----IsOpen = " + mIsOpen);

            // With no callback there is nothing to report to, so the call returns silently.
            if (null == outsideCallable) {
                BaseUtil.logErrorMsg(TAG, "调用星河反外挂sdk未传入回调");
                return;
            }

            if (!mIsOpen){
                BaseUtil.logErrorMsg(TAG, "start方法被拦截，星河反外挂插件已停用");
                // Status "30" tells the caller the plugin is disabled.
                notifyOutSide("30", "功能不可用", "", "", outsideCallable);
                return;
            }

            // Only this exact params value produces a reply; any other value returns without
            // calling the callback.
            if ("getProcessInfo".equals(params)){
                BaseUtil.logDebugMsg(TAG, "游戏主动获取进程信息");
                String processInfo = ProcessCollectModule.getInstance().getProcessInfoForGame();
                if (PreCheck.isAnyBlankOrNull(processInfo)){
                    notifyOutSide("0", "获取进程信息为空", "", "", outsideCallable);
                }else {
                    notifyOutSide("1", "获取进程信息成功", "", processInfo, outsideCallable);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "调用start异常",e);
            // Any exception is reported with status "-1".
            notifyOutSide("-1", "no-method", "", "", outsideCallable);
        }
    }

    @Override
    public Object start(Context context, String params) {
        try {
            // This overload reports only the disabled state as a JSON string. In every other case,
            // including null params, it returns an empty string.
            if (!mIsOpen){
                BaseUtil.logErrorMsg(TAG, "start方法被拦截，星河反外挂插件已停用");
                return "{\"status\":\"30\",\"message\":\"星河反外挂插件已停用\"}";
            }

            if (null == params) {
                BaseUtil.logErrorMsg(TAG, "param 参数不能为空！");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onLogin(String paramString) {
        // The login payload is passed on unchanged under the "SDK_LOGIN" event name.
        BusinessUtil.getInstance().onBusinessCallBack("SDK_LOGIN", paramString);
    }

    @Override
    public void onLogout(String paramString) {
        BusinessUtil.getInstance().onBusinessCallBack("SDK_LOGOUT", paramString);
    }

    /**
     * Builds a map with status, result, message and processInfo, serialises it to JSON and
     * delivers it on the UI thread. If mContext is null or not an Activity, the cast throws. The
     * catch block then calls back on the current thread with status "-10" and no processInfo key.
     */
    public void notifyOutSide(final String status, final String message, final String result, final String processInfo, final Callable<Object> callable) {
        //提供一个json格式回调
        try {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> paramMap = new ArrayMap<>();
                    paramMap.put("status", status);
                    paramMap.put("result", result);
                    paramMap.put("message", message);
                    paramMap.put("processInfo", processInfo);
                    if (null != callable) {
                        callable.call(JsonUtil.getInstance().toJson(paramMap));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            //提供一个json格式回调
            Map<String, String> map = new ArrayMap<>();
            map.put("status", "-10");
            map.put("message", "回调异常，请检查传入的context是否是Activity或者重试");
            map.put("result", "");

            if (null != callable) {
                callable.call(JsonUtil.getInstance().toJson(map));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only these two modules are released here; the process and info modules are not touched.
        PlayTimeUtil.getInstance().destroy();
        BusinessUtil.getInstance().destroy();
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
    public void onStart() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is handed to ClickUtil to record click information.
        ClickUtil.getInstance().getClickInfo(ev);
    }

    // 空实现
    @Override
    public void close() {

    }
}
