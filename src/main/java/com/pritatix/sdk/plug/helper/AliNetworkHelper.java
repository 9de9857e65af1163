package com.pritatix.sdk.plug.helper;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;

import org.json.JSONObject;

/**
 * 调用时
 * AliNetworkHelper.checkAll(ctx, url, log, new Callable() {
 *             @Override
 *             public void call(Object o) {
 *             }
 *         });
 *         回调格式实例
 *         {
 *       "status": "", //状态码
 *       "method": "checkAll", //method
 *       "result": "",  //result数据
 *       "msg": ""
 *      }
 */
public class AliNetworkHelper {

    private static ToolPlug mAliNetwork;

    private static class AliNetworkHolder{
        private static final AliNetworkHelper INSTANCE = new AliNetworkHelper();
    }
    public static AliNetworkHelper getInstance(){
        return AliNetworkHelper.AliNetworkHolder.INSTANCE;
    }


    public static String TAG = "com.pritatix.sdk.alinetworkhelper";
    /**
     * 检测网络
     * @param ctx 上下文
     * @param url 网络检测的url
     * @param log log
     * @param cb 回调函数
     */
    public static  void checkAll(Context ctx, String url, String log, Callable cb) {
        try {
            //先加载网络检测插件
            if(mAliNetwork==null){
                mAliNetwork = PlugManager.getInstance().getToolPlug("AliNetwork",ctx);

            }
            //加载失败处理
            if(mAliNetwork==null){
                BaseUtil.logDebugMsg(TAG, "未配置阿里网络检测插件");
                notifyGame("10", "checkAll", "", "未配置阿里网络检测插件",cb);
                return;
            }
            JSONObject temJson = new JSONObject();
            temJson.put("method", "checkAll");
            temJson.put("url", url);
            temJson.put("log", log);
            mAliNetwork.start(ctx,cb,temJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
            notifyGame("-1", "checkAll", "", "调用网络检测插件异常",cb);
        }
    }

    /**
     * 通知游戏
     * @param status 状态码
     * @param method 方法名
     * @param result 返回值
     * @param msg 异常信息
     * @param cb 回调函数
     */
    public static void notifyGame(String status, String method, String result, String msg, Callable cb) {
        try {
            JSONObject temJson = new JSONObject();
            temJson.put("status", status);
            temJson.put("method", method);
            temJson.put("result", result);
            temJson.put("msg", msg);
            if (cb != null) {
                cb.call(temJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
