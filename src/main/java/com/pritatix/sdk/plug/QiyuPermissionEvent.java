/*
 * Handles the customer-service library's permission-request events by showing an explanation
 * dialog and dismissing it when the user grants or denies. onEvent drops events for a finishing
 * activity and repeated notification requests, then calls showTipsDialog. showTipsDialog skips the
 * dialog when every requested permission looks permanently denied, and gets its text from
 * QiyuPermissionTipsHelper. The dialog is kept in one field so that onGrantEvent and onDenyEvent
 * can close it.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import java.util.List;

/*
*
* qiyu需要提示的权限
*       RECORD_AUDIO 		录音权限
               扩展名单 WRITE_EXTERNAL_STORAGE 外部存储权限（保存图片/视频或者文件）
*        STORAGE 	读取权限（文件）
*        CAMERA  	相机权限（拍照）
*.        NOTIFICATIONS 通知权限（通知）(Android13).
* */
public class QiyuPermissionEvent implements UnicornEventBase<RequestPermissionEventEntry> {
    private static final String TAG ="com.pritatix.sdk.qiyukf";

    private QyPermissionTipsDialog qyPermissionTipsDialog;
    /**
     * Cleared by the first scene-type 0x0a event, so each instance handles that event once and
     * then ignores it without calling the callback.
     */
    private boolean showNotificationPermission=true;

    @Override
    public void onEvent(RequestPermissionEventEntry eventEntry, Context context, EventCallback<RequestPermissionEventEntry> callback) {
        try {
            // Only the context itself or its direct base context is checked here; deeper wrappers
            // are resolved later by contextToActivity.
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            } else if (context instanceof ContextWrapper) {
                if(((ContextWrapper) context).getBaseContext() instanceof Activity){
                    if (((Activity) ((ContextWrapper) context).getBaseContext()).isFinishing()) {
                        return;
                    }
                }
            }

            int type = eventEntry.getScenesType();
            if(type==0x0a){
                //通知权限请求，延迟处理
                if(showNotificationPermission) {
                    showNotificationPermission = false;
                }else{
                    return;
                }
                // The dialog is posted 500 ms later on the main thread, and showTipsDialog checks
                // again whether the activity is finishing.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showTipsDialog(eventEntry,context,callback,type);
                    }
                }, 500);
            }else{
                showTipsDialog(eventEntry,context,callback,type);
            }
        }catch (Exception e){
            BaseUtil.logErrorMsg(TAG,"qiyu权限事件处理异常》"+e.getMessage());
        }
    }

    private void showTipsDialog(RequestPermissionEventEntry eventEntry,Context context, EventCallback<RequestPermissionEventEntry> callback,int type) {
        BaseUtil.logErrorMsg(TAG,"展示权限申请说明弹窗");
        try {
            Activity atv = contextToActivity(context);
            // Returning here leaves the callback uncalled, as a blank message does below.
            if (atv == null || atv.isFinishing() || callback == null) {
                BaseUtil.logErrorMsg(TAG, "activity 或者 callback 异常，权限使用提醒弹窗不显示");
                return;
            }
            // When no permission can still be prompted, the event is reported as processed without
            // a dialog.
            if (areAllPermissionsPermanentlyDenied(atv, eventEntry.getPermissionList())) {
                BaseUtil.logErrorMsg(TAG, "请求权限被全部拒绝，或者请求权限列表为空 不展示权限说明弹窗");
                callback.onProcessEventSuccess(eventEntry);
                return;
            }
            String msg = QiyuPermissionTipsHelper.getInstance().getPermissionTipsByList(context, eventEntry.getPermissionList());
            if (PreCheck.isAnyBlankOrNull(msg)) {
                BaseUtil.logErrorMsg(TAG, "获取权限提示文案为空不展示提醒弹窗!");
                return;
            }
            // Each call overwrites the field, so closeTipsDialog dismisses only the most recently
            // created dialog.
            qyPermissionTipsDialog = new QyPermissionTipsDialog(context);
            qyPermissionTipsDialog.setMsg(msg);
            qyPermissionTipsDialog.show();
            callback.onProcessEventSuccess(eventEntry);
        }catch (Exception e){
            BaseUtil.logErrorMsg(TAG,"权限申请弹窗显示异常》"+e.getMessage());
        }
    }

    private void closeTipsDialog() {
        if(qyPermissionTipsDialog!=null){
            qyPermissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onGrantEvent(Context context, RequestPermissionEventEntry eventEntry) {
        UnicornEventBase.super.onGrantEvent(context, eventEntry);
        closeTipsDialog();
    }

    @Override
    public boolean onDenyEvent(Context context, RequestPermissionEventEntry eventEntry) {
        BaseUtil.logErrorMsg(TAG,"权限申请拒绝");
        closeTipsDialog();
        return false;
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until it finds an Activity, and returns
     * null for any other context, such as the application context.
     */
    private Activity contextToActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        else if (context instanceof ContextWrapper) {
            return contextToActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 判断权限是否被全部拒绝，权限列表为空时也视为全部拒绝
     */
    public boolean areAllPermissionsPermanentlyDenied(Activity activity, List<String> permissionList)  {
        try{
            // A null activity or a null or empty list counts as all denied, so the caller skips
            // the dialog.
            if(activity==null || permissionList==null || permissionList.isEmpty()) return true;
            boolean denied=true;
            for (String permission : permissionList) {
                // The stored flag marks permissions this check has already seen. It is written
                // below on first sight, not when the system request is made.
                boolean hasRequested = (boolean)SharedPreferencesUtil.get(activity,"lt_permission_request_state",permission,false);
                boolean hasPermission = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                if(!hasRequested){
                    SharedPreferencesUtil.put(activity,"lt_permission_request_state",permission,true);
                }
                // A permission can still be prompted if it is granted, if a rationale would be
                // shown, or if it was not yet recorded. Example: CAMERA, not granted, on its first
                // check has no flag, so the result is false. On a later check with the flag set
                // and no rationale, it counts as denied. The loop does not break, so every
                // permission gets its flag written.
                if ((hasPermission || showRationale) || !hasRequested) {// 任意一项权限未被彻底拒绝
                    denied = false;
                }
            }
            return denied;
        }catch (Exception e){
            BaseUtil.logErrorMsg(TAG,"判断申请权限是否被全部拒绝异常》"+e.getMessage());
        }
        // Reached only after an exception, which is treated as all denied.
        return true;
    }

}
