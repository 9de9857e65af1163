/*
 * Connects game-side JSON commands to the ITMGContext voice engine. init reads the "txaudio" plug
 * config, prepares the voice-message and realtime-voice handlers, and hands all three the same
 * engine context. start parses each command and routes it by its "type" to one of those handlers,
 * or to initAudio/unInitAudio. The stored user and open IDs are shared state: initAudio sets them,
 * unInitAudio clears them, and every other command is refused while either is blank. Activity
 * pause and resume go straight to the engine, and logout uninitialises it.
 */
package com.pritatix.sdk.plug;

import android.content.Context;
import android.content.Intent;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.core.EnginePollHelper;
import com.pritatix.sdk.core.GMEAuthBufferHelper;
import com.pritatix.sdk.core.NotifyGameHandler;
import com.pritatix.sdk.core.RealTimeVoiceHandler;
import com.pritatix.sdk.core.TMGCallbackDispatcher;
import com.pritatix.sdk.core.VoiceMessageHandler;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.tencent.TMG.ITMGContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TXAudio extends ToolPlug implements PlugManager.IActivityActionListener, IOnLoginListener
{
    /**
     * Read from the plug config in init and later passed to ITMGContext.Init and the auth-buffer
     * helper in initAudio.
     */
    private String appId;
    private String key;
    private ITMGContext mTmgContext;
    /**
     * Set only by a "setCallback" command, and every other command is refused while it is null, so
     * setCallback must come first.
     */
    private Callable<Object> mGlobalCallback;
    /**
     * Filled by initAudio and reset to empty by unInitAudio; start refuses every other command
     * while either ID is blank.
     */
    private String mUserId;
    private String mOpenId;

    /**
     * Registers for login and activity events first, so later logout, pause and resume reach this
     * plug.
     */
    public void init(Context context){
        //注册登陆和生命周期检测
        PlugManager.getInstance().registerLoginListener(this);
        PlugManager.getInstance().registerActivityActionListener(this);

        NotifyGameHandler.getInstanse().setContext(context);

        // The handlers get their Android context here and the engine context only at the end,
        // after the config has been read.
        VoiceMessageHandler.getInstanse().initVoice(context);
        RealTimeVoiceHandler.getInstanse().initVoice(context);

        try
        {
            // An exception while reading the config is only printed, and setup then goes on to
            // create the engine context.
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("txaudio");
            if (config != null && config.size() > 0)
            {
                Object configAppId = config.get("appId");
                appId = String.valueOf(configAppId);
                Object configKey = config.get("key");
                key = String.valueOf(configKey);
                if (PreCheck.isAnyBlankOrNull(appId)) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "txaudio appId is not null !!!");
                    return;
                }
                if (PreCheck.isAnyBlankOrNull(key))
                {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "txaudio key is not null !!!");
                    return;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Both handlers and this plug share this one engine context, and engine callbacks are
        // routed to TMGCallbackDispatcher.
        mTmgContext = ITMGContext.GetInstance(context);
        mTmgContext.SetLogLevel(2, 2);
        VoiceMessageHandler.getInstanse().setITMGContext(mTmgContext);
        RealTimeVoiceHandler.getInstanse().setITMGContext(mTmgContext);
        mTmgContext.SetTMGDelegate(TMGCallbackDispatcher.getInstance());
    }

    /**
     * Every rejected or failed parse answers with code "2", "no-method" and the raw param, so the
     * game can match the reply to what it sent.
     */
    public void start(Context context, Callable<Object> callback, String param)
    {
        String methodName = null;
                                try
                                {
                                    if (param == null)
                                    {
                                        BaseUtil.logErrorMsg("com.pritatix.sdk", "param 参数不能为空！");
                                        NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                                    }
                                    else
                                    {
                                        BaseUtil.logErrorMsg("com.pritatix.sdk", "=================param: " + param);
                                        // getParams returns null for malformed JSON, and null and
                                        // an empty map both take the same error path.
                                        Map<String, Object> params = getParams(param);
                                        if ((params == null) || (params.size() < 1))
                                        {
                                            BaseUtil.logErrorMsg("com.pritatix.sdk", "参数解析异常，请检查！");
                                            NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                                        }
                                        else
                                        {
                                            String method = (String) params.get("method");
                                            if (PreCheck.isAnyBlankOrNull(method))
                                            {
                                                BaseUtil.logErrorMsg("com.pritatix.sdk", "method 不能为空！");
                                                NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                                            }
                                            else
                                            {
                                                // Any missing or blank "type" counts as "1". Only
                                                // "2" picks realtime voice; every other value, such
                                                // as "1" or "3", goes to voice messages.
                                                methodName = (String) params.get("type");
                                                if (PreCheck.isAnyBlankOrNull(new String[] { methodName })) {
                                                    methodName = "1";
                                                }
                                                // setCallback is always accepted, even before
                                                // initAudio, and is answered "success" through the
                                                // callback it has just stored.
                                                if ("setCallback".equals(method))
                                                {
                                                    mGlobalCallback = callback;
                                                    NotifyGameHandler.getInstanse().setGlobalCallback(mGlobalCallback);
                                                    NotifyGameHandler.getInstanse().notifyGame("1",  methodName, method, "success");
                                                }
                                                else if (mGlobalCallback == null)
                                                {
                                                    // With no callback stored, the command is only
                                                    // logged, and no reply goes to the game.
                                                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "============请先设置回调函数setCallback ！！！！！！==============");
                                                }
                                                else
                                                {
                                                    // Example: {"method":"X","type":"2"} sent after
                                                    // initAudio reaches
                                                    // RealTimeVoiceHandler.dispatcherMethod("X",
                                                    // params); sent before initAudio, it is answered
                                                    // "1101".
                                                    if ("2".equals(methodName))
                                                    {
                                                        if (!RealTimeVoiceHandler.getInstanse().getRealtimeVoicePlugStatus())
                                                        {
                                                            NotifyGameHandler.getInstanse().notifyGame("30", methodName, method, "功能不可用");
                                                            return;
                                                        }
                                                        // initAudio and unInitAudio skip the ID check,
                                                        // because they are the calls that set and clear the
                                                        // IDs.
                                                        if ((!"initAudio".equals(method)) && (!"unInitAudio".equals(method)) && (PreCheck.isAnyBlankOrNull(new String[] { mUserId, mOpenId }))) {
                                                            NotifyGameHandler.getInstanse().notifyGame("1101", methodName, method, "请检查是否已经调用initAudio");
                                                        } else {
                                                            if ("initAudio".equals(method)) {
                                                                initAudio(appId, key, params, methodName);
                                                            } else if ("unInitAudio".equals(method)) {
                                                                unInitAudio(methodName);
                                                            } else {
                                                                RealTimeVoiceHandler.getInstanse().dispatcherMethod(method, params);
                                                            }
                                                        }
                                                    } else {
                                                        // The voice-message branch sends its "30" and "1101"
                                                        // replies with the method name and no type, and
                                                        // always passes "1" as the type to initAudio and
                                                        // unInitAudio.
                                                        if (!VoiceMessageHandler.getInstanse().getVoiceMessagePlugStatus())
                                                        {
                                                            NotifyGameHandler.getInstanse().notifyGame("30", method, "功能不可用");
                                                            return;
                                                        }
                                                        if ((!"initAudio".equals(method)) && (!"unInitAudio".equals(method)) && (PreCheck.isAnyBlankOrNull(new String[] { mUserId, mOpenId }))) {
                                                            NotifyGameHandler.getInstanse().notifyGame("1101", method, "请检查是否已经调用initAudio");
                                                        } else {
                                                            if ("initAudio".equals(method)) {
                                                                initAudio(appId, key, params, "1");
                                                            } else if ("unInitAudio".equals(method)) {
                                                                unInitAudio("1");
                                                            } else {
                                                                VoiceMessageHandler.getInstanse().dispatcherMethod(method, params);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    BaseUtil.logErrorMsg("com.pritatix.sdk", "调用Start 未知错误");
                                    NotifyGameHandler.getInstanse().notifyGame("2", "no-method", param);
                                }
    }

    /**
     * Reports under the type the caller gives, so replies go back on the same channel the command
     * came in on.
     */
    private void initAudio(String appId, String key, Map<String, Object> params, String type){
        try
        {
            // These are always Strings here, because jsonToHashMap turns every value into text.
            String openId = (String) params.get("openId");
            String userId = (String) params.get("userId");

            if (PreCheck.isAnyBlankOrNull(new String[] { openId, userId }))
            {
                NotifyGameHandler.getInstanse().notifyGame("2", type, "initAudio", "openId/userid 参数为空");
                return;
            }
            // The IDs are stored before Init runs and cleared again when Init returns an error
            // code.
            mUserId = userId;
            mOpenId = openId;
            VoiceMessageHandler.getInstanse().setUseridAndOpenid(mUserId, mOpenId);

            int errorCode = mTmgContext.Init(appId, mOpenId);
            // Any code other than 0 and 1003 is returned to the game as the result code. For
            // example, a return of 5 sends ("5", type, "initAudio", "Init error errorCode:5").
            if ((errorCode != 0) && (errorCode != 1003))
            {
                mUserId = "";
                mOpenId = "";
                NotifyGameHandler.getInstanse().notifyGame(errorCode +"", type, "initAudio", "Init error errorCode:" + errorCode);
                return;
            }
            // With 1003, the auth-helper parameters and the engine poll helper are not set up
            // again, but the auth buffer is still applied and success is still reported.
            if (errorCode == 0)
            {
                GMEAuthBufferHelper.getInstance().setGEMParams(appId, key, this.mOpenId);

                EnginePollHelper.createEnginePollHelper();
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "Init success");
            }
            // The auth buffer is built from the parameters stored in GMEAuthBufferHelper and
            // applied to the PTT part of the engine on every successful init.
            byte[] bufByte = GMEAuthBufferHelper.getInstance().createAuthBuffer("");
            mTmgContext.GetPTT().ApplyPTTAuthbuffer(bufByte);
            mTmgContext.GetPTT().SetMaxMessageLength(55000);
            NotifyGameHandler.getInstanse().notifyGame("1", type, "initAudio", "Init success");
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            NotifyGameHandler.getInstanse().notifyGame("999", type, "initAudio", "initAudio 异常");
        }
    }

    /**
     * The IDs are cleared before Uninit, so the ID check in start blocks later commands whatever
     * Uninit returns.
     */
    private void unInitAudio(String type)
    {
        mUserId = "";
        mOpenId = "";
        int errorCode = mTmgContext == null ? 0 : mTmgContext.Uninit();
        if (errorCode != 0) {
            NotifyGameHandler.getInstanse().notifyGame(errorCode +"", type, "unInitAudio", "unInitAudio error errorCode:" + errorCode);
        } else {
            NotifyGameHandler.getInstanse().notifyGame("1", type, "unInitAudio", "unInitAudio success");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){}

    /**
     * On account logout the engine is uninitialised and the result is reported under type "1".
     */
    public void onLogout(String logOutRet){
        unInitAudio("1");
    }

    public void onStart(){}

    public void onStop(){}

    /**
     * Pause and resume go only to the engine; the handlers are not told.
     */
    public void onResume(){
        if (mTmgContext != null) {
            mTmgContext.Resume();
        }
    }

    public void onPause(){
        if (mTmgContext != null) {
            mTmgContext.Pause();
        }
    }

    /**
     * Only the two handlers are told of destruction; nothing is called on the engine context here.
     */
    public void onDestroy(){
        VoiceMessageHandler.getInstanse().onDestroy();
        RealTimeVoiceHandler.getInstanse().onDestroy();
    }

    public void onLogin(String loginInfo){}

    public boolean onNewIntent(Intent intent){
        return false;
    }

    /**
     * Takes a JSON string or a Map. A Map is returned as it is, with its value types unchecked,
     * while a string becomes a new String-valued map. Parse errors are printed and give null.
     */
    private Map<String, Object> getParams(Object data)
    {
        try
        {
            Map<String, Object> params = null;
            if (data == null) {
                BaseUtil.logErrorMsg(ConstantUtil.TAG, "data 不能为空！");
                return null;
            }
            if ((data instanceof String))
            {
                data = new JSONObject((String)data);
                params = jsonToHashMap((JSONObject)data);
            }
            else
            {
                if ((data instanceof Map))
                {
                    params = (Map<String, Object>)data;
                }
                else
                {
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "data 必须为map对象或者json字符串！");
                    params = null;
                    return params;
                }
            }
            return params;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each value is turned into text with optString, so {"type":2} gives "2", and a nested object
     * or array is stored as its JSON text.
     */
    private Map<String, Object> jsonToHashMap(JSONObject json)
            throws Exception
    {
        Map<String, Object> serachMap = new HashMap<String, Object>();
        Iterator<String> jsonIt = json.keys();
        while (jsonIt.hasNext()) {
            String keyStr = String.valueOf(jsonIt.next());
            serachMap.put(keyStr, json.optString(keyStr));
        }
        return serachMap;
    }
}
