package com.pritatix.sdk.ltdevice.simcard;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * SIM卡信息：状态、运营商、国家、网络类型等（无权限或无电话服务时对应项为空）
 */
public class SimCardInfo {

    public static JSONObject getMobSimInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return json;
            }
            int state = tm.getSimState();
            json.put("simState", state);
            json.put("hasSim", state == TelephonyManager.SIM_STATE_READY);
            json.put("simOperator", tm.getSimOperator());
            json.put("simOperatorName", tm.getSimOperatorName());
            json.put("simCountryIso", tm.getSimCountryIso());
            json.put("networkOperator", tm.getNetworkOperator());
            json.put("networkOperatorName", tm.getNetworkOperatorName());
            json.put("networkCountryIso", tm.getNetworkCountryIso());
            json.put("phoneType", tm.getPhoneType());
            json.put("isNetworkRoaming", tm.isNetworkRoaming());
            json.put("dataState", tm.getDataState());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }
}
