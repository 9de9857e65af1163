/*
 * Parses every reply from the SDK's Getui plugin and turns it into logs, toasts, a clipboard
 * write, switch updates or a dialog on the owning activity. Each reply is a JSON object with
 * status, method and result; method picks the branch and status "1" means success. The
 * getGetuiStatus branch writes the activity's isCheckBoxOnCheckedChangeListener flag and
 * switch_getui. The areNotificationsEnabled branch builds a dialog whose listeners can send
 * openNotification back through the same plugin. Any exception is printed rather than thrown back
 * to the caller.
 */
package com.pritatix.sdk.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.view.CustomAlertDialog;

import org.json.JSONObject;

/**
 * 个推
 */
class GameActivity$11 implements Callable<String> {
    /**
     * Activity used as the context for toasts, the clipboard and the dialog; the dialog listeners
     * also reach it through this field.
     */
    final GameActivity gameActivity;

    GameActivity$11(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    @Override
    public void call(String s) {
        try {
            BaseUtil.logDebugMsg("com.pritatix.sdk.getui","个推回调数据："+s);
            // A null or empty reply is skipped before any JSON parsing.
            if (s==null||TextUtils.isEmpty(s)){
                return;
            }
           // The bare reply "10" is checked before parsing because it is not a JSON object; the
           // log records that the Getui plugin is absent from the package.
           if("10".equals(s)){
                BaseUtil.logDebugMsg("com.pritatix.sdk.getui","包体中未集成个推插件");
                return;
            }
            // getString throws when status, method or result is missing, so a reply without any
            // one of them ends in the catch block, even for branches that never read result.
            JSONObject obj = new JSONObject(s);
            String status = obj.getString("status");
            String method = obj.getString("method");
            String result = obj.getString("result");
            switch (method){
                case "setCallback": //初始化
                    BaseUtil.logDebugMsg("com.pritatix.sdk.getui","个推回调数据：初始化完成");
                    break;
                case "getClientId":
                    // Here result is itself a JSON string; for a result of {"clientId":"abc"}, the
                    // id abc is toasted, logged and copied to the clipboard as plain text.
                    if("1".equals(status)){
                        if(result!=null&&!TextUtils.isEmpty(result)) {
                            JSONObject obj2 = new JSONObject(result);
                            String clientId = obj2.getString("clientId");
                            ToastUtils.show("个推回调数据clientId："+clientId);
                            BaseUtil.logDebugMsg("com.pritatix.sdk.getui","个推回调数据clientId："+clientId);
                            // The activity's clipboard service receives the id as the primary
                            // clip, so it can be pasted in other apps.
                            ClipboardManager cm = (ClipboardManager)gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", clientId);
                            cm.setPrimaryClip(mClipData);
                        }
                    }
                    break;
                case "notificationMessageClicked":
                    if("1".equals(status)){
                        if(result!=null&&!TextUtils.isEmpty(result)) {
                            BaseUtil.logDebugMsg("com.pritatix.sdk.getui","点击个推通知消息："+result);
                            Toast.makeText(gameActivity,"点击个推通知消息："+result,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "receiveMessage":
                    if("1".equals(status)){
                        if(result!=null&&!TextUtils.isEmpty(result)) {
                            BaseUtil.logDebugMsg("com.pritatix.sdk.getui","收到个推消息："+result);
                            Toast.makeText(gameActivity,"收到个推消息："+result,Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // setTags reports the whole raw reply, not just result, on both success and
                // failure.
                case "setTags": //设置标签
                    if("1".equals(status)){
                        BaseUtil.logDebugMsg("com.pritatix.sdk.getui","设置标签成功："+s);
                        Toast.makeText(gameActivity,"设置标签成功："+s,Toast.LENGTH_SHORT).show();
                    }else{
                        BaseUtil.logDebugMsg("com.pritatix.sdk.getui","设置标签失败："+s);
                        Toast.makeText(gameActivity,"设置标签失败："+s,Toast.LENGTH_SHORT).show();
                    }
                    break;
                // result holds a nested status: "1" checks switch_getui and anything else unchecks
                // it. An outer status other than "1" is only logged and toasted.
                case "getGetuiStatus": //获取个推服务状态
                    if("1".equals(status)){
                        if(result!=null&&!TextUtils.isEmpty(result)) {
                            JSONObject obj2 = new JSONObject(result);
                            String getuiIsOpen = obj2.getString("status");
                            if("1".equals(getuiIsOpen)){
                                // The activity's isCheckBoxOnCheckedChangeListener is cleared
                                // before the switch is checked; the close branch below sets the
                                // switch without touching the flag.
                                gameActivity.isCheckBoxOnCheckedChangeListener = false;
                                gameActivity.switch_getui.setChecked(true);
                                Toast.makeText(gameActivity,"个推已打开",Toast.LENGTH_SHORT).show();
                            }else{
                                gameActivity.switch_getui.setChecked(false);
                                Toast.makeText(gameActivity,"个推已关闭",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else{
                        BaseUtil.logDebugMsg("com.pritatix.sdk.getui","个推服务状态查询失败："+s);
                        Toast.makeText(gameActivity,"个推服务状态查询失败："+s,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "setGetuiSwitch":
                    if("1".equals(status)){
                        Toast.makeText(gameActivity,"操作成功",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(gameActivity,"操作失败",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Success only shows a toast; any other status asks the user in a cancelable
                // dialog whether to open the notification settings.
                case "areNotificationsEnabled": //判断通知权限是否已开通
                    if("1".equals(status)){
                        Toast.makeText(gameActivity,"通知权限已开启",Toast.LENGTH_SHORT).show();
                    }else{
                        CustomAlertDialog dialog = new CustomAlertDialog(gameActivity);
                        dialog.setTitle("温馨提示");
                        dialog.setCancelable(true);
                        dialog.setMessage("应用通知权限已关闭，是否前往开启？");
                        // "确定" is wired as the negative button and sends openNotification through
                        // GameActivity$11$1, while "取消" on the positive button only dismisses
                        // through GameActivity$11$2.
                        dialog.setNegativeButton("确定", new GameActivity$11$1(this, dialog));
                        dialog.setPositiveButton("取消", new GameActivity$11$2(this, dialog));
                        dialog.create().show();
                    }
                    break;
            }
        }catch (Exception e){
            // Exceptions from parsing or from UI calls are printed and swallowed, so the plugin
            // never receives a failure from this callback.
            e.printStackTrace();
        }
    }
}
