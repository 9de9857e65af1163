/*
 * Wraps the JPushInterface push SDK as a plugin that a game drives with JSON commands, and reports
 * outcomes back to the game as JSON strings through a single stored callback. init reads the
 * "LTPush" plugin config ("switch", "pushBindUrl"), registers for login and activity events,
 * stores the context in the shared weakReference and starts the SDK unless the plugin is switched
 * off. start records the caller's callback and dispatches on the "method" field. Results produced
 * on other threads come back through sendMessage and LTPushHandler, and every report passes
 * through the static notifyGame. On login the userId becomes the push alias and is reported to a
 * server once per distinct userId, which is remembered in SharedPreferences.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.plug.util.LTPushUtil;
import com.pritatix.sdk.plug.util.TagAliasOperatorHelper;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.plug.util.LTPushConstant;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class LTPush extends ToolPlug implements PlugManager.IActivityActionListener, IOnLoginListener{
    /**
     * SharedPreferences key holding the last userId whose alias report the server accepted;
     * checkUserHasReport compares each new login against it.
     */
    private static final String JIGUANG_REPORT_USERID_KEY = "JIGUANG_REPORT_USERID_KEY";
    /**
     * Default endpoint for the alias report; init replaces it with the config's "pushBindUrl" when
     * that value passes the blank check.
     */
    private static String mBindAliasReportUrl = "https://push.vendor.example/user/bind_cid";

    /**
     * Static, so the state is shared by all instances. Only init sets it to false, and
     * sendMessage, init and start each check it.
     */
    private static boolean mIsOpen = true; //是否开启插件

    /**
     * Created in init on the calling thread; the no-argument Handler constructor binds it to that
     * thread's Looper. It stays null if init never ran or the plugin is off.
     */
    private static LTPushHandler mHandler; //用来处理回调通知到游戏方的异步消息处理
    /**
     * Replaced on every start call. It is static so the static notifyGame can reach it; until the
     * first start, reports are only logged.
     */
    private static Callable<Object> mGlobalCallback; //调用start()时传入的回调接口

    /**
     * Unpacks the Bundle keys "status", "method", "result" and "message" and forwards them to
     * notifyGame. Missing keys arrive there as null.
     */
    public static class LTPushHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            try{
                Bundle bundle = msg.getData();
                notifyGame(bundle.getString("status"), bundle.getString("method"), bundle.getString("result"), bundle.getString("message"));
            }catch (Exception e){
                e.printStackTrace();
                // Falls back to the same "no-method" marker that start uses for failures that have
                // no method.
                notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "no-method", "", "异步消息出现异常");
            }

        }
    }

    /**
     * Entry point for code elsewhere to queue a result for the game. The message is dropped with a
     * log when the plugin is off or before init has created the handler.
     */
    public static void sendMessage(Message msg){
        if(!mIsOpen){
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "极光配置开关已关闭");
            return;
        }
        if(null == mHandler){
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "极光内部异步回调为空，调用时机过早！");
        }else{
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void init(final Context context){
        try{
            // A weak reference, so the plugin does not keep the Activity alive. notifyGame,
            // onResume and onNewIntent read it and cast it to Activity.
            weakReference = new WeakReference<>(context);
            PlugManager.getInstance().registerLoginListener(this);
            PlugManager.getInstance().registerActivityActionListener(this);
            //判断是否开启
            Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("LTPush");
            // A missing or empty config keeps the defaults: the plugin stays enabled and the
            // default URL is used.
            if(null != map && map.size() > 0){
                // Concatenation turns the value into text, so only a value whose text is exactly
                // "0" disables the plugin; "1", a missing key (which becomes "null") or "0.0" keep
                // it on.
                String str = map.get("switch") + "";
                if(!PreCheck.isAnyBlankOrNull(str) && "0".equals(str)){
                    mIsOpen = false;
                }
                //绑定别名上报游戏服务器接口地址
                String url = map.get("pushBindUrl") + "";
                if(!PreCheck.isAnyBlankOrNull(url)){
                    mBindAliasReportUrl = url;
                }
            }
            // The listeners are already registered at this point, so onLogin, onResume and
            // onNewIntent still run when the plugin is off.
            if(!mIsOpen){
                BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光推送未初始化，功能已关闭");
                return;
            }
            if(null == mHandler){
                mHandler = new LTPushHandler();
            }
            //关闭调试日志
            JPushInterface.setDebugMode(false);
            // Auto wakeup and collection authorization are applied before JPushInterface.init is
            // called.
            JCollectionAuth.enableAutoWakeup(context, false);
            JCollectionAuth.setAuth(context,true);
            //初始化极光SDK
            JPushInterface.init(context);
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光推送初始化成功");
            // Casts the context to Activity. A non-Activity context throws here, after the SDK is
            // already initialized, and the catch logs it as an init failure.
            JPushInterface.requestRequiredPermission((Activity)context);
        }catch (Exception e){
            e.printStackTrace();
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光推送初始化失败，init方法出现异常");
        }
    }

    private static WeakReference<Context> weakReference;

    /**
     * 根据参数中的method分发调用，结果通过回调通知游戏方
     * @param context
     * @param callBack 回调结果
     * @param params   json字符串，包含method及对应参数
     */
    @SuppressWarnings("unchecked")
    @Override
    public void start(final Context context, final Callable<Object> callBack, final String params) {
        super.start(context, callBack, params);
        try{
            // With no callback or no context there is nowhere to report, so these cases return
            // silently.
            if (callBack == null) {
                BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","传入的回调为空");
                return;
            }
            if(null == context){
                BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","传入的上下文为空");
                return;
            }
            // Stored before the switch check so that the "closed" notice below reaches this
            // caller.
            mGlobalCallback = callBack;
            if(!mIsOpen){
                notifyGame(LTPushConstant.STATUS_PUSH_CLOSED, "no-method", "极光推送功能已关闭");
                return;
            }
            if(params == null){
                notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "no-method", "param 参数不能为空！");
                return;
            }
            BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", "=================param: " + params);
            // Parses params as a JSON object. Every value becomes a string through optString, so
            // numbers such as "sn" and "badge" are parsed back from text below.
            Map<String, Object> paramMap = getParams(params);
            // A parse failure returns null, and the raw params text is echoed back as the message.
            if (null == paramMap || paramMap.size() < 1) {
                notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "no-method", params);
                return;
            }
            // A missing key becomes the text "null" through concatenation.
            String method = paramMap.get("method")+"";
            if(PreCheck.isAnyBlankOrNull(method)){
                notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "no-method", "method 不能为空！");
                return;
            }
            switch (method) {
                case "setCallback":
                    // The confirmation is sent before getMainOnCreateData runs, and the cast
                    // requires an Activity context.
                    notifyGame(LTPushConstant.STATUS_PUSH_SUCCESS, method, "设置回调成功");
                    LTPushUtil.getMainOnCreateData((Activity) context);
                    break;
                case "setTags":
                    try{
                        // "sn" is the sequence number passed to both TagAliasOperatorHelper and
                        // the SDK. A non-numeric value throws NumberFormatException and is
                        // reported as a failure. No success is sent from here, only failures.
                        int snSet = Integer.parseInt(paramMap.get("sn") + "");
                        String tagsSet = paramMap.get("tags")+"";
                        setPushTags(context, snSet, tagsSet);
                    }catch (Exception e){
                        e.printStackTrace();
                        notifyGame(LTPushConstant.STATUS_PUSH_FAIL, method, "设置标签失败，出现异常");
                    }
                    break;
                case "addTags":
                    try{
                        // Same flow as setTags, but recorded as an add operation.
                        int snAdd = Integer.parseInt(paramMap.get("sn") + "");
                        String tagsAdd = paramMap.get("tags")+"";
                        addPushTags(context, snAdd, tagsAdd);
                    }catch (Exception e){
                        e.printStackTrace();
                        notifyGame(LTPushConstant.STATUS_PUSH_FAIL, method, "新增标签失败，出现异常");
                    }
                    break;
                case "setBadge":
                    try{
                        // Success is reported right after the SDK call returns; only a bad number
                        // or an exception produces a failure.
                        int count = Integer.parseInt(paramMap.get("badge")+"");
                        setBadge(context, count);
                        notifyGame(LTPushConstant.STATUS_PUSH_SUCCESS, method, "设置角标成功");
                    }catch (Exception e){
                        e.printStackTrace();
                        notifyGame(LTPushConstant.STATUS_PUSH_FAIL, method, "设置角标失败，出现异常");
                    }
                    break;
                case "getClientId":
                    String result="";
                    String msg="获取clientId";
                    // Status "1" means success and "2" means failure, the same codes notifyGame
                    // documents.
                    String cid = "1"; //为1则获取成功
                    try{
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("clientId", JPushInterface.getRegistrationID(context));
                        // The result carries the registration id as JSON, for example
                        // {"clientId":"abc"}, and the message stays "获取clientId".
                        result = jsonObject.toString();
                    }catch (Exception e){
                        msg="获取异常";
                        cid="2";
                        e.printStackTrace();
                    }
                    notifyGame(cid, method, result, msg);
                    break;
                case "areNotificationsEnabled":
                    String flag="2"; //2表示关闭，1表示开启
                    String msgInfo="设备通知权限已关闭";
                    //1 表示打开
                    if(areNotificationsEnabled(context) == 1){
                        flag="1";
                        msgInfo="设备通知权限已开启";
                    }
                    notifyGame(flag, method, msgInfo);
                    break;
                case "openNotification":
                    openNotification(context);
                    // Success means only that the settings screen was opened, not that the user
                    // turned notifications on.
                    notifyGame(LTPushConstant.STATUS_PUSH_SUCCESS,method, "已跳转到设界面引导开启通知权限");
                    break;
                default:
                    // Unknown methods fail, with the method name echoed back.
                    notifyGame(LTPushConstant.STATUS_PUSH_FAIL, method, "该方法正在开发中");
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
            notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "no-method", "调用start异常");
        }
    }

    //将map对象或json字符串转换成Map
    private Map<String , Object> getParams(Object obj){
        try {
            //data为null
            if (obj == null) {
                BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","data 不能为空！");
                return null;
            }
            Map<String, Object> jsonMap = null;
            // The Map branch is an unchecked cast; start always passes a String, so the JSON
            // branch is the one used.
            if(obj instanceof Map){
                jsonMap = (Map<String, Object>) obj;
            }else if(obj instanceof String){
                //json字符串转map
                JSONObject jObject = new JSONObject(obj + "");
                jsonMap = jsonToHashMap(jObject);
            }else{
                BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","data 必须为map对象或者json字符串！");
                return null;
            }
            return jsonMap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies only the top-level keys. Nested arrays and objects become their JSON text through
     * optString, so "tags":["a","b"] arrives as the string ["a","b"] and setPushTags parses it
     * again.
     */
    private Map<String, Object> jsonToHashMap(JSONObject json) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        @SuppressWarnings("unchecked")
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = String.valueOf(iter.next());
            map.put(key, json.optString(key));
        }
        return map;
    }

    /**
     * Returns the SDK's integer flag unchanged; start treats only 1 as enabled.
     */
    private int areNotificationsEnabled(Context mContext) {
        return JPushInterface.isNotificationEnabled(mContext);
    }

    //跳转到应用通知设置界面
    private void openNotification(Context context){
        JPushInterface.goToAppNotificationSettings(context);
    }

    //重置标签，tags为json数组字符串
    private void setPushTags(Context context, int sequence, String tags) {
        try{
            // Parses the tags text as a JSON array. Duplicates collapse in the HashSet, so
            // ["vip","vip","cn"] becomes {vip, cn}. Null or unparsable input throws, and the catch
            // sends one failure notice.
            List<String> tagSet = new Gson().fromJson(tags, List.class);
            Set<String> sets = new HashSet<>();
            for(int i = 0; i < tagSet.size(); i++){
                sets.add(tagSet.get(i));
            }
            // The sequence is recorded with the helper as a set operation before the SDK call,
            // which receives the same number.
            TagAliasOperatorHelper.getInstance().addSetSn(sequence);
            JPushInterface.setTags(context, sequence, sets);
        }catch (Exception e){
            e.printStackTrace();
            notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "setTags", "设置标签失败，出现异常");
        }
    }

    //新增标签，tags为json数组字符串
    private void addPushTags(Context context, int sequence, String tags) {
        try{
            List<String> tagSet = new Gson().fromJson(tags, List.class);
            Set<String> sets = new HashSet<>();
            for(int i = 0; i < tagSet.size(); i++){
                sets.add(tagSet.get(i));
            }
            // Recorded as an add operation, so the helper can tell it apart from setTags with the
            // same sequence.
            TagAliasOperatorHelper.getInstance().addAddSn(sequence);
            JPushInterface.addTags(context, sequence, sets);
        }catch (Exception e){
            e.printStackTrace();
            notifyGame(LTPushConstant.STATUS_PUSH_FAIL, "addTags", "新增标签失败，出现异常");
        }
    }

    //设置角标
    private void setBadge(Context context, int count) {
        JPushInterface.setBadgeNumber(context, count);
    }

    /**
     * Only onLogin calls this, always with sequence 12345. The alias goes to the SDK even when
     * blank, but only a non-blank alias triggers the server report.
     */
    private void setPushAlias(Context context, int sequence, String alias) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","绑定别名alias：" + alias + ", 序列号：" + sequence);
        JPushInterface.setAlias(context, sequence, alias);
        if(!PreCheck.isAnyBlankOrNull(alias)){
            checkUserHasReport(context, alias);
        }
    }

    //通知游戏方
    public void notifyGame(String status, String method, String msg){
        // The short form sends an empty result.
        notifyGame(status, method, "", msg);
    }
    /**
     * status 2 表示失败， 1 表示成功
     * method
     * result 游戏方回调后，是否需要极光返回给游戏的处理结果，内容解析由游戏判断
     * msg
     */
    public static void notifyGame(final String status, final String method, final String result, final String msg) {
        // Posts the report to the UI thread of the Activity in weakReference. If the reference is
        // unset, cleared or not an Activity, the exception lands in the catch, which builds the
        // same payload and calls the callback directly on the current thread. Example payload:
        // {"status":"1","method":"setBadge","result":"","msg":"设置角标成功"}; the "msg" key is left out
        // when blank.
        try{
            ((Activity)weakReference.get()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> txtMsgMap = new ArrayMap<>();
                    txtMsgMap.put("status", status);
                    txtMsgMap.put("method", method);
                    txtMsgMap.put("result", result);
                    if(!PreCheck.isAnyBlankOrNull(msg)){
                        txtMsgMap.put("msg", msg);
                    }
                    // The callback is read when the Runnable runs, not when it is posted.
                    if (mGlobalCallback != null) {
                        String txtMsg = JsonUtil.getInstance().toJson(txtMsgMap);
                        BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", txtMsg);
                        mGlobalCallback.call(txtMsg);
                    } else {
                        BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", "============请先设置回调函数setCallback ！！！！！！==============");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Same payload and callback handling as the UI-thread path, but run on the calling
            // thread.
            Map<String, String> txtMsgMap = new ArrayMap<>();
            txtMsgMap.put("status", status);
            txtMsgMap.put("method", method);
            txtMsgMap.put("result", result);
            if(!PreCheck.isAnyBlankOrNull(msg)){
                txtMsgMap.put("msg", msg);
            }
            if (mGlobalCallback != null) {
                String txtMsg = JsonUtil.getInstance().toJson(txtMsgMap);
                BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", txtMsg);
                mGlobalCallback.call(txtMsg);
            } else {
                BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", "============请先设置回调函数setCallback ！！！！！！==============");
            }
        }
    }

    /**
     * 根据游戏方的userId来检测是否已经上报，
     * userId 通过用户登陆回调获取。
     * 1:检测userId是否与文件中的userId一致，一致则说明已经上报过，不再上报
     * 2:不一致，则进行上报
     * @param context
     * @param userId
     */
    private void  checkUserHasReport(Context context, String userId){
        //对比文件中的值，是否一致，一致则无需上报
        try{
            // Reads "" when nothing has been saved yet.
            String oldUserId = String.valueOf(SharedPreferencesUtil.get(context, JIGUANG_REPORT_USERID_KEY, ""));
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光已保存的旧userId：" + oldUserId);
            // Example: with "u1" saved, a login as "u2" triggers a report, while another login as
            // "u1" skips it.
            if (PreCheck.isAnyBlankOrNull(oldUserId) || !userId.equals(oldUserId)) { //不一致
                setAliasReport(context, userId);
            }
        }catch (Exception exp){
            BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","极光检查缓存userId失败");
            // If the saved value cannot be read, the report goes ahead anyway.
            setAliasReport(context, userId);
            exp.printStackTrace();
        }
    }

    /**
     * 上报游戏服
     * @param context
     * @param userId
     */
    private void setAliasReport(final Context context, final String userId){
        try{
            Map<String, Object> param = new HashMap<>();
            // Request body: game and channel from the SDK config, "sid" set to the userId, "cid"
            // set to this device's registration id, and a fixed "type" of 2.
            param.put("game", SdkConfigManager.getInstanse().getGame());
            param.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
            param.put("sid", userId);
            param.put("cid", JPushInterface.getRegistrationID(context));
            param.put("type", 2);
            param.put("extend", "");  //上报别名的扩展参数
            HttpUtilsNew.asyncPostJson(mBindAliasReportUrl, param, new Callable<String>() {
                @Override
                public void call(String result) {
                    // An empty reply or the network-error text is only logged. The userId is not
                    // saved in either case, so the next login with the same user reports again.
                    if (TextUtils.isEmpty(result)) {
                        BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","极光绑定alias上报失败-2");
                    } else if (result.contains("您当前网络不佳，请稍后再试")) {
                        BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","极光绑定alias上报失败：您当前网络不佳，请稍后再试");
                    } else {
                        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "极光绑定alias上报结果：" + result);
                        try{
                            BaseBean reqBean = JsonUtil.getInstance().fromJson(result, BaseBean.class);
                            // The userId is saved only when the reply's status is "0", which makes
                            // later logins by the same user skip the report.
                            if (null != reqBean && "0".equals(reqBean.getStatus())) {
                                BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光绑定alias成功，保存新userId：" + userId);
                                SharedPreferencesUtil.put(context, JIGUANG_REPORT_USERID_KEY, userId);
                            }
                        }catch (Exception exp){
                            exp.printStackTrace();
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush","极光绑定alias上报失败-1");
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        try {
            BaseUtil.logErrorMsg("com.pritatix.sdk.LTPush", "极光插件调用onResume");
            // Clears the app badge on every resume, even when the plugin is switched off. An
            // exception here is only printed.
            JPushInterface.setBadgeNumber(weakReference.get(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        try {
            // Passes the new intent to LTPushUtil along with the stored Activity, and returns
            // false whether or not this succeeds.
            LTPushUtil.getOnNewIntentData((Activity) weakReference.get(), intent);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onLogin(String info) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush","极光回调onLogin:" + info);
        try{
            //登录信息为json字符串，从中取出userId作为别名
            JSONObject jsonObj = new JSONObject(info);
            // getString throws when "userId" is missing; the catch below then skips alias binding
            // entirely.
            String userId = jsonObj.getString("userId");
            setPushAlias(weakReference.get(), 12345, userId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout(String info) {

    }

}
