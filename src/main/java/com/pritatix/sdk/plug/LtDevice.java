/*
 * Wraps LtDeviceSdk as a plugin that returns device information asynchronously. init reads
 * "switch" from the "ltdevice" plugin config. A value of "0" disables the plugin; otherwise init
 * creates a single-thread executor and initialises LtDeviceSdk. start calls getLtDevice on that
 * executor, posts the result to the UI thread of the given context, which must be an Activity, and
 * reports it through handCallBack as JSON with the fields code and msg. close shuts down the
 * executor, and a later start creates a new one.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.ltdevice.LtDeviceSdk;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LtDevice extends ToolPlug {

    private static final String CODE_SUCCESS = "1";//成功
    private static final String CODE_SWITCH_IS_CLOSED = "-1";//开关关了
    private Context mContext;
    /**
     * sdk功能开关
     */
    private boolean mSwitch = true;
    /**
     * A single worker thread, so device requests run one at a time in the order they were
     * submitted.
     */
    private ExecutorService mExecutor;


    @Override
    public void init(Context context) {
        super.init(context);
        mContext = context;
        try {
            // If the config map is null, the chained get throws and the catch below swallows it.
            // mSwitch then stays true, while the executor and LtDeviceSdk are left uninitialised.
            String switchStr = String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("ltdevice").get("switch"));
            if (!PreCheck.isAnyBlankOrNull(switchStr)) {
                if ("0".equals(switchStr)) {
                    mSwitch = false;
                }
            }
            if (mSwitch) {
                mExecutor = Executors.newSingleThreadExecutor();
                LtDeviceSdk.getInstance().init(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void start(final Context context, final Callable<Object> callable, String s) {
        try {
            if (null == callable) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用星河设备指纹sdk未传入回调");
                return;
            }

            if (!mSwitch) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "设备信息采集配开关已关闭");
                handCallBack(CODE_SWITCH_IS_CLOSED, "设备信息采集配开关已关闭", callable);
                return;
            }

            // Recreates the executor after close, or after init skipped creating it.
            if (null == mExecutor) {
                mExecutor = Executors.newSingleThreadExecutor();
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String deviceInfo = LtDeviceSdk.getInstance().getLtDevice();
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handCallBack(CODE_SUCCESS, deviceInfo, callable);

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception e) {
            // Failures while submitting the task are sent to LtDeviceSdk, tagged with this
            // method's name.
            LtDeviceSdk.getInstance().exceptionReport(context, "LtDevice.start", e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * On success, msg carries the device information; any other code also logs msg. An exception
     * thrown by the callback is reported, not rethrown.
     */
    private void handCallBack(String code, String msg, Callable callable) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("code", String.valueOf(code));
            map.put("msg", msg);
            if (!CODE_SUCCESS.equals(code)){
                BaseUtil.logDebugMsg(ConstantUtil.TAG, msg);
            }
            callable.call(JsonUtil.getInstance().toJson(map));
        } catch (Exception e) {
            LtDeviceSdk.getInstance().exceptionReport(mContext, "LtDevice.handCallBack", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (null != mExecutor) {
            // shutdown still lets already queued requests finish. Setting the field to null makes
            // the next start build a fresh executor.
            mExecutor.shutdown();
            mExecutor = null;
        }
    }


}
