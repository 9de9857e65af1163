package com.game.mix.sdk.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.unity3d.player.UnityPlayer;

public class JPushUtils {
    private static JPushUtils mJPushUtils;

    private final Callable<String> mLTPushCallable = new Callable<String>() {
        @Override
        public void call(String data) {
            try {
                if (data == null || TextUtils.isEmpty(data)) {
                    Pritatix.PrintLog("雷霆推送回调数据为空");
                    return;
                }
                Pritatix.PrintLog("雷霆推送回调数据：" + data);
                if ("10".equals(data)) {
                    Pritatix.PrintLog("包体中未集成雷霆推送插件");
                    return;
                }

                JSONObject jPush = JSONObject.parseObject(data);
                String method = jPush.getString("method");
                int status = Integer.parseInt(jPush.getString("status"));
                String result = jPush.getString("result");
                String msg = jPush.getString("msg");

                JSONObject sendData = new JSONObject();
                sendData.clear();
                sendData.put("status", status);
                sendData.put("msg", msg);
                sendData.put("result", result);
                UnityPlayer.UnitySendMessage("XfJPushMessageObj", method, sendData.toJSONString());

                switch (method) {
                    //设置回调完成
                    case "setCallback":
                        Pritatix.PrintLog("雷霆推送设置回调完成");
                        break;
                    //获取clientId
                    case "getClientId":
                        if (status == 1 && result != null && !TextUtils.isEmpty(result)) {
                            Pritatix.PrintLog("clientId == " + sendData.getString("clientId"));
                        }
                        break;
                    //接收消息
                    case "receiveMessage":
                        if (status == 1 && result != null && !TextUtils.isEmpty(result)) {
                            BaseUtil.logDebugMsg("com.pritatix.sdk.ltpush", "收到雷霆推送消息：" + result);
                        }
                        break;
                    //点击消息
                    case "clickMessage":
                        if (status == 1 && result != null && !TextUtils.isEmpty(result)) {
                            Pritatix.PrintLog("点击雷霆推送消息：" + result);
                        }
                        break;
                    //设置标签
                    case "setTags":
                        if (status == 1) {
                            Pritatix.PrintLog("设置标签成功：" + data);
                        } else {
                            Pritatix.PrintLog("设置标签失败：" + data);
                        }
                        break;
                    //添加标签
                    case "addTags":
                        if (status == 1) {
                            Pritatix.PrintLog("添加标签成功：" + data);
                        } else {
                            Pritatix.PrintLog("添加标签失败：" + data);
                        }
                        break;
                    //绑定别名
                    case "bindAlias":
                        if (status == 1) {
                            Pritatix.PrintLog("绑定别名成功：" + data);
                        } else {
                            Pritatix.PrintLog("绑定别名失败：" + data);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static synchronized JPushUtils getInstance() {
        if (mJPushUtils == null) {
            mJPushUtils = new JPushUtils();
        }
        return mJPushUtils;
    }

    /**
     * 设置回调
     */
    public void setCallback() {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "setCallback");
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("LTPush", data.toString(), mLTPushCallable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推送clientId
     */
    public void getClientId() {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "getClientId");
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("LTPush", data.toJSONString(), mLTPushCallable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加标签
     */
    public void addTags(String tags, String sn) {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "addTags");
            data.put("tags", tags);
            data.put("sn", sn);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("LTPush", data.toJSONString(), mLTPushCallable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置标签
     */
    public void setTags(String tags, String sn) {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "setTags");
            data.put("tags", tags);
            data.put("sn", sn);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("LTPush", data.toJSONString(), mLTPushCallable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定别名
     */
    public void bindAlias(String alias) {
        try {
            JSONObject data = new JSONObject();
            data.put("method", "bindAlias");
            data.put("alias", alias);
            if (PritatixSDK.getInstance() != null) {
                PritatixSDK.getInstance().start("LTPush", data.toJSONString(), mLTPushCallable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
