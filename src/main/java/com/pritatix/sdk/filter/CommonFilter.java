/*
 * Blanks the userName field in login callback JSON and returns the result as a new JSON string, or
 * "" when nothing could be blanked. The class is a singleton reached through getInstanse and holds
 * no state.
 */
package com.pritatix.sdk.filter;

import com.google.gson.JsonSyntaxException;
import com.pritatix.sdk.bean.AuthLoginBackBean;
import com.pritatix.sdk.bean.LoginBackBean;
import com.pritatix.sdk.util.JsonUtil;

import java.util.Map;

/**
 * 指定常规接口的过滤器
 */
public class CommonFilter {

    private CommonFilter() {}


    /**
     * The holder class is initialised only on the first getInstanse call, so INSTANCE is created
     * lazily and exactly once without locking.
     */
    private static class CommonFilterHodel{
        private static final CommonFilter INSTANCE = new CommonFilter();
    }

    public static CommonFilter getInstanse(){
        return CommonFilterHodel.INSTANCE;
    }

    public String loginCallBackFilter(String source, String originalData) {

        try {
            // Only the exact source "AuthLogin" parses as AuthLoginBackBean; any other source,
            // including null, parses as LoginBackBean.
            if ("AuthLogin".equals(source)) {
                AuthLoginBackBean authBackBean =
                        JsonUtil.getInstance().fromJson(originalData, AuthLoginBackBean.class);
                if (null != authBackBean) {
                    authBackBean.setUserName("");
                    return JsonUtil.getInstance().toJson(authBackBean);
                }
            } else {
                LoginBackBean loginBackBean = JsonUtil.getInstance().fromJson(originalData, LoginBackBean.class);
                if (null != loginBackBean) {
                    loginBackBean.setUserName("");
                    return JsonUtil.getInstance().toJson(loginBackBean);
                }
            }
            // This generic Map parse runs only when the typed parse yielded null. It blanks
            // userName only if that key is already present.
            Map map = JsonUtil.getInstance().fromJson(originalData, Map.class);
            if (null != map && map.containsKey("userName")) {
                map.put("userName", "");
                return JsonUtil.getInstance().toJson(map);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Reached on malformed JSON, on a null parse, or on a map without userName, so callers get
        // "" rather than the input.
        return "";
    }

}
