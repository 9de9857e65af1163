package com.pritatix.sdk.util;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.helper.AliNetworkHelper;

import org.json.JSONObject;

/**
 * 网络状态检测，回调格式同AliNetworkHelper：{status "0"已连接/"-1"未连接, method, result 网络信息JSON, msg}
 */
public class NetWorkCheckUtil {

    private static final NetWorkCheckUtil INSTANCE = new NetWorkCheckUtil();

    public static NetWorkCheckUtil getInstance() {
        return INSTANCE;
    }

    public void checkNetWorkStatus(Context context, Callable<String> callable) {
        String info = NetworkInfoUtil.getNetworkInfo(context);
        boolean connected = false;
        try {
            connected = new JSONObject(info).optBoolean("isConnected");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AliNetworkHelper.notifyGame(connected ? "0" : "-1", "checkNetWorkStatus", info, connected ? "网络已连接" : "网络未连接", callable);
    }
}
