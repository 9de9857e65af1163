/*
 * Fetches a configuration string for one type for the configured game and channel, decrypts it and
 * hands it to a caller's callback, and can serve later requests for that type from memory. A
 * lazily created singleton reads the game and channel properties once. getServerConfig first
 * checks a per-type cache flag, and otherwise posts to the node URL's get_config path. Every
 * failure calls back with an empty string rather than throwing: a network problem, a non-zero
 * status, empty or undecryptable data, or an exception.
 */
package com.pritatix.sdk.business.helper;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerConfigHelper {
    public ServerConfigHelper(){
        this.mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        this.mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        this.mCacheMarkMap = new HashMap<>();
    }

    public static ServerConfigHelper getInstance(){
        return ServerConfigHolder.INSTANCE;
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, only on the first
     * getInstance call, and class initialization runs that creation once even across threads.
     */
    private static class ServerConfigHolder{
        private static final ServerConfigHelper INSTANCE = new ServerConfigHelper();
    }

    /**
     * Per-type flag saying the stored data may be returned without a request; it is set only when
     * a call passes isCache true and is never cleared here, so a cached type keeps that value for
     * the life of the instance.
     */
    private HashMap<String, Boolean> mCacheMarkMap;
    private HashMap<String, String> mCacheDataMap = new HashMap<>();
    private String mGame;
    //渠道号
    private String mChannelNo;

    public void getServerConfig(String type, boolean isCache,Callable<String> callable){
        try{
            // The containsKey check avoids unboxing a null Boolean for a type never requested.
            if (mCacheMarkMap.containsKey(type)?mCacheMarkMap.get(type):false) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置返回缓存数据：" + mCacheDataMap.get(type));
                callable.call(mCacheDataMap.get(type));
                return;
            }
            Map<String,String> pas = new HashMap<String, String>();
            pas.put("gameCode",mGame);
            pas.put("channelNo",mChannelNo);
            pas.put("type",type);
            HttpUtilsNew.asyncPostNew(SdkConfigManager.getInstanse().getNodeUrl() + "/sdk/get_config", pas, new Callable<String>() {
                @Override
                public void call(String netStr) {
                    try{
                        if (PreCheck.isAnyBlankOrNull(netStr) || netStr.contains("您当前网络不佳，请稍后再试")) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置失败：网络异常");
                            callable.call("");
                            return;
                        }
                        JSONObject result = new JSONObject(netStr);
                        int statusInt = result.getInt("status");
                        if (statusInt == 0) {
                            String data = result.getString("data");
                            if (PreCheck.isAnyBlankOrNull(data)) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置失败：返回data为空");
                                callable.call("");
                                return;
                            }

                            String deData = AesUtil.decrypt(data);
                            if (!PreCheck.isAnyBlankOrNull(deData)) {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置成功："+deData);
                                // Data is stored even when isCache is false, but it is served only
                                // once a call with isCache true sets the flag; for example, a
                                // first call for type x with false and a second with true both hit
                                // the network, and a third call then returns the stored text.
                                mCacheDataMap.put(type, deData);
                                if(isCache){
                                    mCacheMarkMap.put(type,true);
                                }
                                callable.call(deData);
                            } else {
                                BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置失败：解密data为空");
                                callable.call("");
                            }
                            return;
                        } else {
                            String message = result.optString("message", "未获取到配置");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取服务端通用配置失败：" + message);
                            callable.call("");
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        callable.call("");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            callable.call("");
        }
    }
}
