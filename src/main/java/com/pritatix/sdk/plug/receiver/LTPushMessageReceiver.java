/*
 * Turns push-service callbacks into uniform result messages for the game side. Custom messages,
 * notification arrivals and notification clicks are each packed into a JSON string. Tag-operation
 * results are matched by sequence number against the pending lists kept by TagAliasOperatorHelper.
 * Every payload goes through sendMessage, which wraps status, method name, JSON result and a
 * description in a Bundle and passes it to LTPush.sendMessage. The remaining callbacks
 * (registration, connection, dismissal, alias results, button actions, vendor tokens,
 * notification-settings checks) only log.
 */
package com.pritatix.sdk.plug.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.pritatix.sdk.plug.LTPush;
import com.pritatix.sdk.plug.util.TagAliasOperatorHelper;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.plug.util.LTPushConstant;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

/**
 * 极光消息接收类
 */
public class LTPushMessageReceiver extends JPushMessageReceiver {

    /**
     * 接收到自定义消息
     *
     * @param context 上下文对象，可能为null
     * @param msg     自定义消息对象，不可能为null
     */
    @Override
    public void onMessage(Context context, CustomMessage msg) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "接收到自定义消息[onMessage]： " + msg);
        String info = "";
        // Status and message start as the failure values and are switched to success only after
        // every put and toString have completed, so an exception partway through still reports
        // failure with an empty info string.
        String status = LTPushConstant.STATUS_PUSH_FAIL;
        String message = "封装自定义消息异常";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", "custom");
            jsonObject.put("title", msg.title);
            // subTitle reuses the title because the custom message has no separate subtitle here;
            // userInfo is always an empty string, which keeps the JSON keys the same as in the
            // notification payloads.
            jsonObject.put("subTitle", msg.title);
            jsonObject.put("msgId", msg.messageId);
            jsonObject.put("body", msg.message);
            jsonObject.put("extra", msg.extra);
            jsonObject.put("userInfo", "");
            info = jsonObject.toString();
            status = LTPushConstant.STATUS_PUSH_SUCCESS;
            message = "接收到自定义消息";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //通知游戏侧
        sendMessage(status, "receiveMessage", info, message);
    }

    /**
     * 点击通知打开消息
     *
     * @param context 上下文对象，可能为空
     * @param msg     通知消息对象，不可能为空
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage msg) {
        //点击通知
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "点击通知[onNotifyMessageOpened] " + msg);
        String info = "";
        String status = LTPushConstant.STATUS_PUSH_FAIL;
        String message = "封装点击通知消息异常";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", "notification");
            jsonObject.put("title", msg.notificationTitle);
            jsonObject.put("subTitle", msg.notificationTitle);
            // msgId takes the notification id, while custom messages use messageId; the game side
            // sees both under the same key.
            jsonObject.put("msgId", msg.notificationId);
            jsonObject.put("body", msg.notificationContent);
            jsonObject.put("userInfo", "");
            // An extras string that is null, blank or exactly "{}" becomes "" so the game side
            // gets one empty form instead of several; for example "{}" gives extra "", and
            // "{\"k\":1}" is passed through unchanged.
            jsonObject.put("extra", PreCheck.isNoneBlankOrNull(msg.notificationExtras) && !"{}".equals(msg.notificationExtras) ? msg.notificationExtras : "");
            info = jsonObject.toString();
            status = LTPushConstant.STATUS_PUSH_SUCCESS;
            message = "点击通知消息";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //通知游戏侧
        sendMessage(status, "clickMessage", info, message);
    }

    /**
     * 通知栏按钮点击回调
     *
     * @param context 上下文对象，可能为空
     * @param intent  意图，不会为空
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The button's extra is read from the intent's extras under the push SDK's action-extra
        // key; the branches below only log which value arrived and start no other action.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者可以根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            // Without an action extra there is nothing to match, so the method stops after
            // logging.
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * 接受通知消息
     *
     * @param context 上下文对象，可能为空
     * @param msg     通知消息对象，不可能为空
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage msg) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "接收到通知消息[onNotifyMessageArrived] " + msg);
        //接收到通知
        String info = "";
        String status = LTPushConstant.STATUS_PUSH_FAIL;
        String message = "封装通知消息异常";
        try {
            JSONObject jsonObject = new JSONObject();
            // Arrived notifications share the "receiveMessage" method name with custom messages,
            // so msgType ("notification" versus "custom") is what tells them apart on the game
            // side.
            jsonObject.put("msgType", "notification");
            jsonObject.put("title", msg.notificationTitle);
            jsonObject.put("subTitle", msg.notificationTitle);
            jsonObject.put("msgId", msg.notificationId);
            jsonObject.put("body", msg.notificationContent);
            jsonObject.put("userInfo", "");
            jsonObject.put("extra", PreCheck.isNoneBlankOrNull(msg.notificationExtras) && !"{}".equals(msg.notificationExtras) ? msg.notificationExtras : "");
            info = jsonObject.toString();
            status = LTPushConstant.STATUS_PUSH_SUCCESS;
            message = "接收到通知消息";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        //通知游戏侧
        sendMessage(status, "receiveMessage", info, message);
    }

    /**
     * 通知消息被移除
     *
     * @param context 上下文对象，可能为空
     * @param msg     通知消息对象，不可能为空
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage msg) {
        // Dismissal is only logged; nothing is sent to the game side.
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "清除通知回调[onNotifyMessageDismiss]： " + msg);
    }

    /**
     * 注册成功时回调，返回regId
     *
     * @param context 上下文对象，可能为空
     * @param regId   注册唯一id，不可能为空
     */
    @Override
    public void onRegister(Context context, String regId) {
        // The registration id is only logged here and is neither stored nor forwarded.
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "极光注册成功回调[onRegister]： " + regId);
    }

    /**
     * 长连接状态发生变化时回调
     *
     * @param context   上下文对象，可能为空
     * @param connected 当前连接状态，true为已连接，false为未连接
     */
    @Override
    public void onConnected(Context context, boolean connected) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "极光长链接状态[onConnected]： " + connected);
    }

    /**
     * 交互事件回调
     *
     * @param context    上下文对象，可能为空
     * @param cmdMessage 交互事件对象，可能为空
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "交互事件回调[onCommandResult]： " + cmdMessage);
        // 10000 表示获取厂商通道 token 的事件
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
            String token = cmdMessage.extra.getString("token");
            // Bundle.getInt returns 0 for a missing key, and 0 or any value without a case below
            // leaves platformS as "unkown".
            int platform = cmdMessage.extra.getInt("platform");
            String platformS = "unkown";
            switch (platform) {
                case 1:
                    platformS = "小米";
                    break;
                case 2:
                    platformS = "华为";
                    break;
                case 3:
                    platformS = "魅族";
                    break;
                case 4:
                    platformS = "OPPO";
                    break;
                case 5:
                    platformS = "VIVO";
                    break;
                case 6:
                    platformS = "ASUS";
                    break;
                case 7:
                    platformS = "荣耀";
                    break;
                case 8:
                    platformS = "FCM";
                    break;
            }
            // The vendor token is only logged and is not forwarded anywhere.
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "获取到" + platformS + "的 token:" + token);
        }
    }

    /**
     * 标签设置回调
     *
     * @param context 上下文对象，可能为空
     * @param jMessage JPush消息对象，可能为空
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jMessage) {
        // The result is handled before the superclass callback runs.
        dealTagOperatorResult(jMessage);
        super.onTagOperatorResult(context, jMessage);
    }

    /**
     * 别名设置回调
     *
     * @param context 上下文对象，可能为空
     * @param message JPush消息对象，可能为空
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        dealAliasOperatorResult(context, message);
        super.onAliasOperatorResult(context, message);
    }

    /**
     * 处理极光别名设置返回结果
     *
     * @param context 上下文
     * @param message 极光消息对象
     */
    private void dealAliasOperatorResult(Context context, JPushMessage message) {
        // A null result cannot be read, so only an error is logged.
        if (message == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "设置别名成功, 但回调JPushMessage对象为空！");
            return;
        }
        // Alias results are only logged together with their error code; no message goes to the
        // game side, unlike tag results.
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "设置别名成功：alias = " + message.getAlias() +
                ", sequence = " + message.getSequence() + ", errorCode = " + message.getErrorCode());
    }


    /**
     * 通知开关状态查询回调
     *
     * @param context 上下文
     * @param notificationEnabled 是否已打开通知
     * @param callbackMark  来源标志。
     * 不为 0 则表示此次查询来源于开发者调用 checkNotificationEnabled() 方法
     * 为 0 则表示此次查询来源于 SDK 内部的自动触发
     */
    @Override
    public void onNotificationSettingsCheck(Context context, boolean notificationEnabled, int callbackMark) {
        // The superclass handler runs first, then the state and its source mark are logged.
        super.onNotificationSettingsCheck(context, notificationEnabled, callbackMark);
        BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "[onNotificationSettingsCheck] isOn:" + notificationEnabled + ",source:" + callbackMark);
    }

    /**
     * 处理极光标签设置返回结果
     *
     * @param jMessage JPush消息对象，可能为空
     */
    private void dealTagOperatorResult(JPushMessage jMessage) {
        try {
            // A null jMessage throws here and the catch below swallows it, so no callback is sent
            // for it.
            int sequence = jMessage.getSequence();
            ArrayList<Integer> sequenceSetTags = TagAliasOperatorHelper.getInstance().getSetTagsSnList();
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush", "收到操作别名的回调, sequence:" + sequence);
            // The sequence is looked up in the set-tags list and then in the add-tags list on its
            // own, so a number present in both would produce a "setTags" and an "addTags"
            // callback.
            if (sequenceSetTags != null && !sequenceSetTags.isEmpty()) {
                for (int i = 0; i < sequenceSetTags.size(); i++) {
                    if (sequence == sequenceSetTags.get(i)) {
                        tagsCallBack(jMessage, sequence, "setTags");
                        // The number is removed after its callback so a repeated result for the
                        // same sequence finds no match; the break right after leaves the loop
                        // before it goes on over the changed list.
                        TagAliasOperatorHelper.getInstance().removeSetSn(sequence);
                        break;
                    }
                }
            }
            // Same matching as above, for sequences recorded by add-tag calls.
            ArrayList<Integer> sequenceAddTags = TagAliasOperatorHelper.getInstance().getAddTagsSnList();
            if (sequenceAddTags != null && !sequenceAddTags.isEmpty()) {
                for (int i = 0; i < sequenceAddTags.size(); i++) {
                    if (sequence == sequenceAddTags.get(i)) {
                        tagsCallBack(jMessage, sequence, "addTags");
                        TagAliasOperatorHelper.getInstance().removeAddSn(sequence);
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 处理极光标签回调返回结果
     *
     * @param jMessage 极光消息对象
     * @param sequence 标签设置序列号
     * @param callbackName 回调方法名
     */
    private void tagsCallBack(JPushMessage jMessage, int sequence, String callbackName) {
        String info = "";
        String status = LTPushConstant.STATUS_PUSH_FAIL;
        String message = "封装操作标签结果异常";
        try {
            Set<String> tagSet = jMessage.getTags();
            BaseUtil.logDebugMsg("com.pritatix.sdk.LTPush",
                    "收到操作别名的回调, sequence:" + sequence + ",tags数量:" + tagSet.size());
            // Error code 0 means success and only then is a payload built; for tags {a, b} and
            // sequence 3 info is like {"tags":"[a, b]","sn":"3"}, with the set's own ordering.
            if (jMessage.getErrorCode() == 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tags", tagSet.toString());
                jsonObject.put("sn", String.valueOf(sequence));
                info = jsonObject.toString();
                status = LTPushConstant.STATUS_PUSH_SUCCESS;
                message = "操作标签成功";
            } else {
                // On failure the status field carries the SDK's error code as a string in place of
                // the failure constant, and info stays empty.
                status = String.valueOf(jMessage.getErrorCode());
                message = "操作标签失败";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Sent on every path, with callbackName ("setTags" or "addTags") telling the game side
        // which operation finished.
        sendMessage(status, callbackName, info, message);
    }

    /**
     * 发送消息
     *
     * @param code 消息码
     * @param method 消息方法名
     * @param info 消息信息
     * @param message 消息内容
     */
    private void sendMessage(String code, String method, String info, String message) {
        try {
            // Message.obtain takes an instance from Android's message pool; what is fixed at 1 for
            // every push callback built here.
            Message msg = Message.obtain();
            msg.what = 1;
            Bundle bundle = new Bundle();
            //消息码, 1 表示成功, 2 表示失败, 其余均是对应的错误码
            bundle.putString("status", code);
            //消息方法
            bundle.putString("method", method);
            //消息体
            bundle.putString("result", info);
            //消息描述
            bundle.putString("message", message);
            // The four string fields travel in the data Bundle under the keys status, method,
            // result and message, which the receiving side reads by those names.
            msg.setData(bundle);
            LTPush.sendMessage(msg);
        } catch (Exception ex) {
            // Exceptions are caught and printed so that a failure while building or handing over
            // the message never escapes into the push SDK's callback.
            ex.printStackTrace();
        }
    }

}
