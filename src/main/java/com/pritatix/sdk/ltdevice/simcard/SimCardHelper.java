/*
 * Static entry point returning the inherited getMobSimInfo result for the context held by
 * MobileHardWareHelper.
 */
package com.pritatix.sdk.ltdevice.simcard;

import com.pritatix.sdk.ltdevice.MobileHardWareHelper;

import org.json.JSONObject;

public class SimCardHelper extends SimCardInfo {

    public static JSONObject mobileSimInfo() {
        return getMobSimInfo(MobileHardWareHelper.getContext());
    }
}
