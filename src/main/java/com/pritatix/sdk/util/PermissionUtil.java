/*
 * Runtime permission helper for an Android SDK. It maps manifest permissions to group names, shows
 * explanation dialogs, asks the system for permissions and routes the system's answer back to the
 * caller. Each request path stores its request code, message and callbacks in static fields. The
 * host Activity must then forward onRequestPermissionsResult to this class, which reads those
 * fields to pick the grant callback, a re-ask dialog or a reminder that opens the app's settings
 * page. Because this state is static, only one pending request of each kind is tracked, and a new
 * call replaces the earlier callbacks.
 */
package com.pritatix.sdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.PrivacyPermissionBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.view.CustomAlertDialog;
import com.pritatix.sdk.view.PermissionConfirmDialog;
import com.pritatix.sdk.view.PermissionRemindDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * 权限申请类 - 自动申请
 *
 */
public class PermissionUtil
{
    /**
     * Bit mask of CODE_READ_PHONE_STATE, CODE_ACCESS_FINE_LOCATION and
     * CODE_ACCESS_COARSE_LOCATION: 100 is binary 1100100, so bits 2, 5 and 6 are set and the
     * decoding loop in requestPermission selects READ_PHONE_STATE, ACCESS_FINE_LOCATION and
     * ACCESS_COARSE_LOCATION.
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Single-bit flags that can be ORed into one requestCode; the value 2^i selects
     * requestPermissions[i], so each flag's bit position must match its permission's index in that
     * array. For example CODE_RECORD_AUDIO | CODE_CAMERA is 17, which selects indexes 0 and 4.
     */
    public static final int CODE_RECORD_AUDIO = 1;
    public static final int CODE_GET_ACCOUNTS = 2;
    public static final int CODE_READ_PHONE_STATE = 4;
    public static final int CODE_CALL_PHONE = 8;
    public static final int CODE_CAMERA = 16;
    public static final int CODE_ACCESS_FINE_LOCATION = 32;
    public static final int CODE_ACCESS_COARSE_LOCATION = 64;
    public static final int CODE_READ_EXTERNAL_STORAGE = 128;
    public static final int CODE_WRITE_EXTERNAL_STORAGE = 256;
    public static final int CODE_SEND_SMS = 512;

    /**
     * Public aliases of the platform permission strings, in the same order as the CODE_ flags and
     * the requestPermissions table.
     */
    public static final String PERMISSION_RECORD_AUDIO = android.Manifest.permission.RECORD_AUDIO;
    public static final String PERMISSION_GET_ACCOUNTS = android.Manifest.permission.GET_ACCOUNTS;
    public static final String PERMISSION_READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE;
    public static final String PERMISSION_CALL_PHONE = android.Manifest.permission.CALL_PHONE;
    public static final String PERMISSION_CAMERA = android.Manifest.permission.CAMERA;
    public static final String PERMISSION_ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_ACCESS_COARSE_LOCATION = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String PERMISSION_READ_EXTERNAL_STORAGE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String PERMISSION_SEND_SMS = Manifest.permission.SEND_SMS;

    /**
     * Keys of the map passed to the callback of showPrivacyPermissionTip; each maps to the array
     * of permissions agreed to or declined there.
     */
    public static final String AGREE_PERMISSION = "AGREE";
    public static final String DISAGREE_PERMISSION = "DISAGREE";

    /**
     * Log tag for the BaseUtil messages of this class.
     */
    private static final String TAG = "com.pritatix.sdk";

    /**
     * Request code of the single-permission path; onRequestPermissionsResult recognises its
     * results by this value and answers through mCallable.
     */
    private static final int SINGLE_PERMISSION_REQUEST_CODE = 8866;

    /**
     * Index table for the bit-mask path: bit i of requestCode picks entry i, and only these ten
     * bits are read, so any higher bits of a request code have no effect on which permissions are
     * asked.
     */
    private static final String[] requestPermissions = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.GET_ACCOUNTS,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.SEND_SMS};

    /**
     * Group tables used to turn a permission into a group name such as "PHONE"; no permission
     * appears in two tables, so the order of the if-else chains below does not change the result.
     */
    private static final String[] PHONE = {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.CALL_PHONE,
            android.Manifest.permission.READ_CALL_LOG,
            android.Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL,
            android.Manifest.permission.USE_SIP,
            android.Manifest.permission.PROCESS_OUTGOING_CALLS};

    private static final String[] STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String[] LOCATION = {
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] MICROPHONE = {
            android.Manifest.permission.RECORD_AUDIO};

    private static final String[] CAMERA = {
            android.Manifest.permission.CAMERA};

    private static final String[] CONTACTS = {
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS,
            android.Manifest.permission.GET_ACCOUNTS};

    private static final String[] SMS = {
            android.Manifest.permission.SEND_SMS,
            android.Manifest.permission.RECEIVE_SMS,
            android.Manifest.permission.READ_SMS,
            android.Manifest.permission.RECEIVE_WAP_PUSH,
            android.Manifest.permission.RECEIVE_MMS};

    private static final String[] CALENDAR = {
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR};

    private static final String[] SENSORS = {
            android.Manifest.permission.BODY_SENSORS};

    /**
     * Callbacks of the bit-mask request awaiting onRequestPermissionsResult; every request that
     * reaches the system dialog overwrites them.
     */
    private static PermissionGrant mPermissionGrant;
    private static PermissionDenied mPermissionDenied;
    /**
     * Set by requestPermissionNew and cleared by the other bit-mask overloads, so through those
     * entry points a request that reaches the system dialog has at most one of this and
     * mPermissionDenied set.
     */
    private static PermissionDeniedNew mPermissionDeniedNew;
    /**
     * mRequestCode holds the code last passed to the system and is compared with the code the
     * system returns; mGotoSetCode is the request code used when opening the app settings page.
     */
    private static int mGotoSetCode = 0, mRequestCode = 0;
    /**
     * Custom text of the pending bit-mask request, stored as "" rather than null; it becomes the
     * rationale dialog text and the prefix of the settings reminder.
     */
    private static String mMessage;
    /**
     * Receiver of the single-permission path: it gets "1" granted, "2" denied while the system
     * would still show a rationale, "3" denied otherwise, or "4" not declared in the manifest.
     */
    private static Callable mCallable;

    /**
     * Returns a comma-separated list of the permission groups the manifest requests, or "" when
     * none match or the lookup fails. Each permission is mapped through the group tables, others
     * are skipped, and duplicates are removed. Example: CAMERA, ACCESS_FINE_LOCATION,
     * ACCESS_COARSE_LOCATION and INTERNET give CAMERA, LOCATION, LOCATION, which becomes
     * "CAMERA,LOCATION" or "LOCATION,CAMERA".
     */
    public static String getDangerousPermissions(Context context)
    {
        List<String> mpermisson = new ArrayList<String>();
        StringBuffer permissions = new StringBuffer();
        try
        {
            String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions;
            BaseUtil.d(TAG, Arrays.asList(requestedPermissions).toString());
            if (requestedPermissions != null)
            {
                for (String permisson : requestedPermissions)
                {
                    if (Arrays.asList(PHONE).contains(permisson))
                        mpermisson.add("PHONE");
                    else if (Arrays.asList(STORAGE).contains(permisson))
                        mpermisson.add("STORAGE");
                    else if (Arrays.asList(LOCATION).contains(permisson))
                        mpermisson.add("LOCATION");
                    else if (Arrays.asList(MICROPHONE).contains(permisson))
                        mpermisson.add("MICROPHONE");
                    else if (Arrays.asList(CAMERA).contains(permisson))
                        mpermisson.add("CAMERA");
                    else if (Arrays.asList(CONTACTS).contains(permisson))
                        mpermisson.add("CONTACTS");
                    else if (Arrays.asList(SMS).contains(permisson))
                        mpermisson.add("SMS");
                    else if (Arrays.asList(CALENDAR).contains(permisson))
                        mpermisson.add("CALENDAR");
                    else if (Arrays.asList(SENSORS).contains(permisson))
                        mpermisson.add("SENSORS");
                }
            }

            // Duplicates are removed through a HashSet, which also drops the manifest order, so
            // callers cannot rely on the order of groups in the string.
            HashSet h = new HashSet(mpermisson);
            mpermisson.clear();
            mpermisson.addAll(h);
            for (String permission : mpermisson)
            {
                permissions.append(permission + ",");
            }
            // Each group was appended with a trailing comma, and the last one is cut off here;
            // when nothing matched, the empty string is returned as is.
            String permissionsResult = permissions.toString();
            if (TextUtils.isEmpty(permissionsResult))
                return permissionsResult;
            else
                return permissionsResult.substring(0,
                        permissionsResult.length() - 1);
        }
        catch (Exception ex)
        {
            // Any failure, such as a package lookup error, yields "" from the end of the method.
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Maps one permission to its group name and returns the permission itself when no table holds
     * it. Blank input gives "", because the whole if-else chain is the body of the blank check.
     */
    public static String getPermissionByDangerous(String permisson)
    {
        try
        {
            if (!PreCheck.isAnyBlank(permisson))
                if (Arrays.asList(PHONE).contains(permisson))
                    return "PHONE";
                else if (Arrays.asList(STORAGE).contains(permisson))
                    return "STORAGE";
                else if (Arrays.asList(LOCATION).contains(permisson))
                    return "LOCATION";
                else if (Arrays.asList(MICROPHONE).contains(permisson))
                    return "MICROPHONE";
                else if (Arrays.asList(CAMERA).contains(permisson))
                    return "CAMERA";
                else if (Arrays.asList(CONTACTS).contains(permisson))
                    return "CONTACTS";
                else if (Arrays.asList(SMS).contains(permisson))
                    return "SMS";
                else if (Arrays.asList(CALENDAR).contains(permisson))
                    return "CALENDAR";
                else if (Arrays.asList(SENSORS).contains(permisson))
                    return "SENSORS";
                else
                    return permisson;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Two-step request for one permission, described by JSON with "permission" and "message" keys.
     * First comes the explanation dialog; then, only if the user agreed, the system request
     * through the single-permission path. The callback receives that path's code, or "2" when the
     * explanation is declined or any step throws.
     */
    public static void requestPermissionWithTip(final Activity activity, String permissionJson, final Callable callable)
    {
        try
        {
            // optString yields "" for a missing key, so a missing message makes
            // showPrivacyPermissionTip fall back to the configured description.
            JSONObject object = new JSONObject(permissionJson);
            final String permission = object.optString("permission");
            String message = object.optString("message");
            String[] permissions = {permission};
            showPrivacyPermissionTip(activity, message, permissions,
                    new Callable<Map<String, String[]>>()
                    {
                        @Override
                        public void call(Map<String, String[]> map)
                        {
                            try
                            {
                                // With one permission, a non-empty AGREE array means it was agreed
                                // in the dialog, already granted, marked as explained, or has no
                                // configured description; only then is the system asked.
                                if (map != null && map.size() > 0 && map.get(AGREE_PERMISSION).length > 0)
                                    requestPermission(activity, permission, new Callable()
                                    {
                                        @Override
                                        public void call(Object obj)
                                        {
                                            try
                                            {
                                                // obj is the string code produced by the
                                                // single-permission path, passed to the caller
                                                // unchanged.
                                                String result = obj.toString();
                                                if (callable != null)
                                                    callable.call(result);
                                            }
                                            catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                                if (callable != null)
                                                    callable.call("2");
                                            }
                                        }
                                    });
                                else
                                {
                                    // Declined in the explanation dialog: no system request is
                                    // made and the caller gets "2".
                                    if (callable != null)
                                        callable.call("2");
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                                if (callable != null)
                                    callable.call("2");
                            }
                        }
                    });
        }
        catch (Exception ex)
        {
            // A JSON parse failure reports "2" without showing any dialog.
            ex.printStackTrace();
            if (callable != null)
                callable.call("2");
        }
    }

    /**
     * Without a message each dialog shows the configured description of its group.
     */
    public static void showPrivacyPermissionTip(final Context context, String[] permissions, final Callable callable)
    {
        showPrivacyPermissionTip(context, null, permissions, callable);
    }

    /**
     * Shows an explanation dialog for each permission that is not yet granted, has a configured
     * description and is not marked as explained. It then calls the callback once with the AGREE
     * and DISAGREE arrays. Permissions that get no dialog count as agreed. The stack counts open
     * dialogs: the callback fires at the end of the loop when none opened, otherwise from the
     * listener that answers the last one.
     */
    public static void showPrivacyPermissionTip(final Context context, String message, final String[] permissions, final Callable callable)
    {
        if (permissions != null && permissions.length > 0)
        {
            final Stack stack = new Stack();
            final List<String> agree_permission = new ArrayList<String>();
            final List<String> disagree_permission = new ArrayList<String>();
            final Map<String, String[]> resultMap = new HashMap<String, String[]>();

            // Below Android M there are no runtime permissions, so every permission is reported as
            // agreed without a dialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                if (callable != null)
                {
                    agree_permission.addAll(Arrays.asList(permissions));
                    resultMap.put(AGREE_PERMISSION, agree_permission.toArray(new String[Arrays.asList(permissions).size()]));
                    resultMap.put(DISAGREE_PERMISSION, disagree_permission.toArray(new String[disagree_permission.size()]));
                    callable.call(resultMap);
                }
                return;
            }

            // A dialog is shown for each qualifying permission inside this loop, without waiting
            // for earlier answers.
            for (final String permission : permissions)
            {
                if (!hasExternalStoragePermission(context, permission))
                {
                    // The group name keys both the shared-preferences flag and the configured
                    // description, so all permissions of one group share them.
                    final String permissionName = PermissionUtil.getPermissionByDangerous(permission);

                    // A stored true under the group name skips the dialog; the default false lets
                    // it be shown.
                    boolean permission_tip = (boolean) SharedPreferencesUtil.get(context, permissionName, false);

                    if (!permission_tip)
                    {
                        // Configuration from SdkConfigManager, keyed by group name such as
                        // "CAMERA".
                        Map<String, PrivacyPermissionBean> permissionBeanMap = SdkConfigManager.getInstanse().getPrivacyPermissionMap(context);

                        final PermissionConfirmDialog permissionConfirmDialog = new PermissionConfirmDialog(context);

                        PrivacyPermissionBean permissionBean = permissionBeanMap.get(permissionName);

                        // This group has no configured description, so there is nothing to explain
                        // and the permission counts as agreed.
                        if (permissionBean == null)
                        {
                            agree_permission.add(permission);
                        }
                        else
                        {
                            permissionConfirmDialog.setTitle(ResUtil.getString(context,"lt_request_permission_title"));
                            // A caller-supplied message replaces the configured description, and
                            // the same text then appears in every dialog of this call.
                            if (TextUtils.isEmpty(message))
                                permissionConfirmDialog.setMsg(permissionBean.getmPerDesc());
                            else
                                permissionConfirmDialog.setMsg(message);

                            permissionConfirmDialog.setListener(new PermissionConfirmDialog.PermissionTipListener()
                            {
                                @Override
                                public void confirm()
                                {
                                    // Answering one dialog pops the count and records the choice;
                                    // the map is delivered once no dialog is left. Example: three
                                    // permissions, two needing dialogs; the third is agreed in the
                                    // loop, and the callback fires only after the second answer
                                    // brings the count to zero.
                                    stack.pop();
                                    agree_permission.add(permission);
                                    if (stack.size() == 0 && callable != null)
                                    {
                                        resultMap.put(AGREE_PERMISSION, agree_permission.toArray(new String[agree_permission.size()]));
                                        resultMap.put(DISAGREE_PERMISSION, disagree_permission.toArray(new String[disagree_permission.size()]));
                                        callable.call(resultMap);
                                    }
                                }

                                @Override
                                public void cancel()
                                {
                                    // Same bookkeeping as confirm, but the permission is recorded
                                    // as declined.
                                    stack.pop();
                                    disagree_permission.add(permission);
                                    if (stack.size() == 0 && callable != null)
                                    {
                                        resultMap.put(AGREE_PERMISSION, agree_permission.toArray(new String[agree_permission.size()]));
                                        resultMap.put(DISAGREE_PERMISSION, disagree_permission.toArray(new String[disagree_permission.size()]));
                                        callable.call(resultMap);
                                    }
                                }
                            });

                            permissionConfirmDialog.show();

                            // Counted after the dialog is shown; the pushed value is never read,
                            // only the stack size matters.
                            stack.push(1);
                        }
                    }
                    else
                    {
                        agree_permission.add(permission);
                    }
                }
                else
                {
                    agree_permission.add(permission);
                }
            }
            // The stack is empty here only when no dialog was opened, so the result is delivered
            // synchronously. Otherwise the last dialog listener delivers it and this block is
            // skipped.
            if (stack.size() == 0 && callable != null)
            {
                resultMap.put(AGREE_PERMISSION, agree_permission.toArray(new String[agree_permission.size()]));
                resultMap.put(DISAGREE_PERMISSION, disagree_permission.toArray(new String[disagree_permission.size()]));
                callable.call(resultMap);
            }
        }
        else
        {
            // Null or empty input ends at once with a null map rather than an empty one.
            BaseUtil.logErrorMsg(TAG, "======= permissions is null ======");
            if (callable != null)
                callable.call(null);
        }
    }

    /**
     * Returns whether the given permission, of any kind, is granted to the calling process or this
     * app.
     */
    private static boolean hasExternalStoragePermission(Context context, String permission)
    {
        int perm = context.checkCallingOrSelfPermission(permission);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 回调接口 - 成功回调
     */
    public interface PermissionGrant
    {
        /**
         * 请求权限成功后的回调方法
         *
         * @param requestCode 请求码
         */
        void onPermissionGranted(int requestCode);
    }

    /**
     * 回调接口 - 失败回调
     */
    public interface PermissionDenied
    {
        /**
         * 请求权限失败后的回调方法，默认自动提示去打开设置界面设置权限
         *
         * @param requestCode 请求码
         * @return 返回true表示自己处理
         */
        boolean onPermissionDenied(int requestCode);
    }

    /**
     * Overloads without a PermissionDeniedNew all reach the seven-argument request through the
     * overload that clears mPermissionDeniedNew. An omitted dialog style or settings code defaults
     * to 0: no explanation dialog and settings request code 0.
     */
    public static void requestPermission(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant,
                                         int handleDialogStyle, int gotoSetCode)
    {
        requestPermission(activity, requestCode, message, handleDialogStyle, gotoSetCode,
                permissionGrant, null);
    }

    public static void requestPermission(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant)
    {
        requestPermission(activity, requestCode, message, permissionGrant,
                 0, 0);
    }

    public static void requestPermission(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant, int handleDialogStyle)
    {
        requestPermission(activity, requestCode, message, permissionGrant,
                 handleDialogStyle, 0);
    }

    /**
     * The denial handler given here can return true to suppress the built-in rationale and
     * settings dialogs.
     */
    public static void requestPermission(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant,
                                         final PermissionDenied permissionDeniedRetry)
    {
        requestPermission(activity, requestCode, message, 0, 0,
                 permissionGrant, permissionDeniedRetry);
    }

    public static void requestPermission(final Activity activity, int requestCode, String message, int handleDialogStyle,
                                         PermissionGrant permissionGrant, final PermissionDenied permissionDeniedRetry)
    {
        requestPermission(activity, requestCode, message, handleDialogStyle, 0,
                 permissionGrant, permissionDeniedRetry);
    }


    /**
     * Denial handler of the requestPermissionNew path. On denial shouldShowRationale is asked
     * first: false makes onRequestPermissionsResult call onPermissionDenied and stop, while true
     * continues to the rationale or settings step. onPermissionDenied is also called when the
     * rationale is refused or the user cannot be asked again.
     */
    public interface PermissionDeniedNew
    {
        boolean shouldShowRationale();
        void onPermissionDenied(int requestCode);
    }

    /**
     * Clearing the static New handler keeps one left from an earlier requestPermissionNew call
     * from taking over this request's denial handling.
     */
    public static void requestPermission(final Activity activity, int requestCode, String message, int handleDialogStyle,
                                         int gotoSetCode, PermissionGrant permissionGrant, final PermissionDenied permissionDeniedRetry)
    {
        mPermissionDeniedNew = null;
        requestPermission(activity, requestCode, message, permissionGrant, permissionDeniedRetry,
                handleDialogStyle, gotoSetCode);
    }

    /**
     * Like requestPermission, but a denial goes to a PermissionDeniedNew; the legacy handler is
     * passed as null, so only the New handler is consulted.
     */
    public static void requestPermissionNew(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant,
                                            final PermissionDeniedNew permissionDeniedNew)
    {
        requestPermissionNew(activity, requestCode, message, permissionGrant,
                permissionDeniedNew, 0, 0);
    }

    public static void requestPermissionNew(final Activity activity, int requestCode, String message, int handleDialogStyle,
                                            int gotoSetCode, PermissionGrant permissionGrant, final PermissionDeniedNew permissionDeniedNew)
    {
        requestPermissionNew(activity, requestCode, message, permissionGrant,
                permissionDeniedNew, handleDialogStyle, gotoSetCode);
    }

    public static void requestPermissionNew(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant,
                                            final PermissionDeniedNew permissionDeniedNew, int handleDialogStyle, int gotoSetCode)
    {
        // Stored before delegating; it stays set even when nothing is requested, until a legacy
        // overload clears it.
        mPermissionDeniedNew = permissionDeniedNew;
        requestPermission(activity, requestCode, message, permissionGrant, null,
                handleDialogStyle, gotoSetCode);
    }

    /**
     * Single-permission path. It reports "1" at once when runtime permissions don't apply or the
     * permission is already granted, and "4" when the manifest doesn't declare it. Otherwise it
     * asks the system with SINGLE_PERMISSION_REQUEST_CODE and leaves the answer to
     * onRequestPermissionsResult. Exceptions are only logged and deliver no code.
     */
    public static void requestPermission(final Activity activity, final String permission, final Callable callable)
    {
        try
        {
            // Stored first so the early exits and the later system answer report to the same
            // receiver; a second call before the answer arrives replaces it.
            mCallable = callable;
            // Apps running below M, or targeting below 23, receive permissions at install time, so
            // the permission counts as granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.getApplicationInfo().targetSdkVersion < 23)
            {
                if (mCallable != null)
                    mCallable.call("1");
                return;
            }
            if (activity == null)
                return;

            // If reading the manifest fails, permissionArray stays null and the request is
            // reported as "4".
            List<String> permissionArray = null;
            try
            {
                String[] requestedPermissions = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(),
                                PackageManager.GET_PERMISSIONS).requestedPermissions;
                permissionArray = Arrays.asList(requestedPermissions);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // 判断权限是否配置
            if (permissionArray == null || permissionArray.isEmpty()
                    || !permissionArray.contains(permission))
            {
                if (mCallable != null)
                    mCallable.call("4");
                return;
            }
            // An already granted permission needs no system dialog; otherwise the answer arrives
            // only if the host Activity forwards onRequestPermissionsResult to this class.
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
            {
                if (mCallable != null)
                    mCallable.call("1");
                return;
            }
            else
                activity.requestPermissions(new String[] { permission }, SINGLE_PERMISSION_REQUEST_CODE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "获取权限异常2");
        }
    }

    /**
     * 申请权限
     *
     * @param activity
     *            上下文
     * @param requestCode
     *            请求码
     * @param message
     *            自定义的提示语
     * @param permissionGrant
     *            回调接口
     * @param permissionDeniedRetry
     *            回调接口
     * @param handleDialogStyle
     *            申请权限时的弹框风格 0无 1权限说明弹框 2通用提示弹框
     *
     * @param gotoSetCode
     *            跳转至系统设置授权页时的 request code
     */
    @SuppressLint("NewApi")
    public static void requestPermission(final Activity activity, int requestCode, String message, PermissionGrant permissionGrant,
                                         final PermissionDenied permissionDeniedRetry, int handleDialogStyle, int gotoSetCode)
    {
        try
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || activity.getApplicationInfo().targetSdkVersion < 23)
            { // 6.0以前都走到成功回调
                // The same immediate grant covers apps targeting below 23 on newer devices, whose
                // permissions are granted at install.
                permissionGrant.onPermissionGranted(requestCode);
                return;
            }

            if (activity == null)
                return;

            // Stored even when nothing ends up being requested, so a later gotoPermissionSetting
            // uses the latest caller's code.
            mGotoSetCode = gotoSetCode;

            List<String> permissions = new ArrayList<>();
            // Decodes the bit mask: bit i of requestCode selects requestPermissions[i]. Example:
            // 17 (binary 10001) selects RECORD_AUDIO and CAMERA; 100 selects READ_PHONE_STATE and
            // both location permissions.
            for (int i = 0; i < requestPermissions.length; i++)
            {
                int mask = (requestCode >> i) & 0x1;
                if (mask == 0x1)
                    permissions.add(requestPermissions[i]);
            }
            List<String> permissionArray = null;
            try
            {
                String[] requestedPermissions = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(),
                                PackageManager.GET_PERMISSIONS).requestedPermissions;
                permissionArray = Arrays.asList(requestedPermissions);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // Drops permissions already granted or not declared in the manifest, so only the rest
            // go to the system dialog.
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext())
            {
                String permission = iterator.next();
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                        || permissionArray == null || !permissionArray.contains(permission))
                    iterator.remove();
            }
            String[] remainPermission;
            // Allocates the array at the remaining size and tests that size in one step; zero
            // means nothing is left to ask for.
            if ((remainPermission = new String[permissions.size()]).length > 0)
            {
                int i = 0;
                for (Iterator<String> it = permissions.iterator(); it.hasNext(); )
                {
                    remainPermission[i] = it.next();
                    i++;
                }
                // Saved statically so onRequestPermissionsResult can recognise this request's code
                // and reach its callbacks; only requests that get this far replace them.
                mRequestCode = requestCode;
                mMessage = message;
                // A blank message becomes "" so the settings reminder, built by string
                // concatenation, never starts with the word null.
                if (PreCheck.isAnyBlankOrNull(mMessage))
                    mMessage = "";
                mPermissionGrant = permissionGrant;
                mPermissionDenied = permissionDeniedRetry;
                // Style 1 first explains the listed permissions, and style 2 shows a generic
                // notice with only an agree button; any other value asks the system directly. Each
                // branch passes the caller's requestCode to the system so the answer matches
                // mRequestCode.
                if (handleDialogStyle == 1)
                {
                    new PermissionRemindDialog(activity).show(activity, remainPermission,
                            new Callable()
                            {
                                @Override
                                public void call(Object obj)
                                {
                                    activity.requestPermissions(remainPermission, requestCode);
                                }
                            });
                }
                else if (handleDialogStyle == 2)
                {
                    new CustomAlertDialog(activity).setTitle(ResUtil.getString(activity, "lt_remind_text"))
                            .setMessage(
                                    ResUtil.getString(activity, "lt_request_permission_msg")).setCancelable(false)
                            .setPositiveButton(ResUtil.getString(activity, "lt_agree_text"),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface arg0,
                                                            int arg1)
                                        {
                                            activity.requestPermissions(
                                                    remainPermission, requestCode);
                                        }
                                    }).create().show();
                }
                else
                {
                    activity.requestPermissions(remainPermission, requestCode);
                }
            }
            else
            {
                // Nothing left to ask, so the grant is reported at once; the stored request code
                // and callbacks keep their earlier values.
                permissionGrant.onPermissionGranted(requestCode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "请求权限异常");
        }
    }


    /**
     * 请求权限结果，对应Activity中的onRequestPermissionsResult()方法。
     *
     * @param activity                              Context
     * @param requestCode_system                    请求码
     * @param permissions                           权限
     * @param grantResults                          结果
     */
    public static void onRequestPermissionsResult(final Activity activity, int requestCode_system, String permissions[], int[] grantResults)
    {
        try
        {
            // The last bit-mask request is checked first, so a bit-mask request whose code equals
            // 8866 is handled here rather than by the single-permission branch.
            if (requestCode_system == mRequestCode)
            {
                // An empty result array, which the system returns when the request is interrupted,
                // counts as denied.
                boolean granted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        granted = false;
                }
                if (granted)
                {
                    if (mPermissionGrant != null)
                        mPermissionGrant.onPermissionGranted(requestCode_system);
                }
                else
                {
                    // A New handler that reports no rationale needed takes the denial itself and
                    // ends the flow here.
                    if (mPermissionDeniedNew != null)
                    {
                        if (!mPermissionDeniedNew.shouldShowRationale())
                        {
                            mPermissionDeniedNew.onPermissionDenied(requestCode_system);
                            return;
                        }
                    }
                    // A legacy handler returning true has handled the denial, so neither dialog
                    // below is shown.
                    if (mPermissionDenied != null)
                    {
                        boolean flag = mPermissionDenied.onPermissionDenied(requestCode_system);
                        if (flag)
                            return;
                    }
                    // From here granted means that the system would show a rationale for every
                    // permission in the result.
                    granted = true;
                    // One false answer, as after the user chose not to be asked again, leads to
                    // the settings reminder instead of a re-ask. Example: CAMERA and RECORD_AUDIO
                    // denied with CAMERA set to never ask again gives the settings dialog.
                    for (int i = 0; i < permissions.length; i++)
                    {
                        if (!activity.shouldShowRequestPermissionRationale(permissions[i]))
                        {
                            granted = false;
                        }
                    }
                    if (granted)
                    {
                        // Through the shown entry points at most one handler is set, so one
                        // rationale dialog opens; it re-asks with the same code, so the new answer
                        // comes back to this branch.
                        if (mPermissionDeniedNew != null)
                        {
                            showRationaleNew(activity, requestCode_system, mMessage, permissions);
                        }
                        if (mPermissionDenied != null)
                        {
                            showRationale(activity, requestCode_system, mMessage, permissions);
                        }
                    }
                    else
                    {
                        // The New handler hears of the denial before the settings reminder is
                        // shown.
                        if (mPermissionDeniedNew != null)
                            mPermissionDeniedNew.onPermissionDenied(requestCode_system);
                        // The reminder text is the stored message followed by the
                        // lt_set_permission_msg resource, with "XXX" replaced by the gameName
                        // property.
                        String currentGameName = PropertiesUtil.getPropertiesValue("gameName");
                        gotoPermissionSettingRemind(activity, mMessage + ResUtil.getString(activity,
                                "lt_set_permission_msg")
                                .replace("XXX", currentGameName),
                                permissions);
                    }
                }
            }
            else if (requestCode_system == SINGLE_PERMISSION_REQUEST_CODE){
                // Same all-granted test as above, answering the single-permission receiver with
                // "1", "2" or "3"; no dialog is shown in this branch, so any rationale or settings
                // step is left to the receiver.
                boolean granted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++)
                {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                        granted = false;
                }
                if (granted)
                {
                    if (mCallable != null)
                        mCallable.call("1");
                }
                else
                {
                    granted = true;
                    for (int i = 0; i < permissions.length; i++)
                    {
                        if (!activity.shouldShowRequestPermissionRationale(permissions[i]))
                        {
                            granted = false;
                        }
                    }
                    if (granted)
                    {
                        if (mCallable != null)
                            mCallable.call("2");
                    }
                    else
                    {
                        if (mCallable != null)
                            mCallable.call("3");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "请求权限结果处理异常");
        }
    }

    /**
     * 权限被拒绝后再次说明并重新申请的对话框
     */
    public static void showRationale(final Activity activity,
                                     final int requestCode, String message,
                                     final String[] permissions)
    {
        // Agree re-asks for the same permissions with the same code, so the answer returns through
        // onRequestPermissionsResult; refuse only closes the dialog and tells the caller nothing.
        showPermissionsMessage(activity, message,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        activity.requestPermissions(permissions, requestCode);
                    }
                });
    }

    /**
     * 权限被拒绝后再次说明并重新申请的对话框
     */
    public static void showRationaleNew(final Activity activity,
                                        final int requestCode, String message,
                                        final String[] permissions)
    {
        // Unlike showRationale, refusing here reports the denial to the New handler.
        showPermissionsMessageNew(activity, message, requestCode,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        activity.requestPermissions(permissions, requestCode);
                    }
                });
    }

    /**
     * 显示提示信息
     *
     * @param activity
     * @param message
     * @param okListener
     */
    private static void showPermissionsMessage(Activity activity,
                                               String message, DialogInterface.OnClickListener okListener)
    {
        // Agree runs okListener; refuse has an empty listener and ends the flow silently.
        new CustomAlertDialog(activity).setTitle(ResUtil.getString(activity, "lt_remind_text"))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(ResUtil.getString(activity, "lt_agree_text"), okListener)
                .setNegativeButton(ResUtil.getString(activity, "lt_refuse_text"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1)
                            {
                            }
                        })
                .create().show();
    }

    /**
     * 显示提示信息
     *
     * @param activity
     * @param message
     * @param okListener
     */
    private static void showPermissionsMessageNew(Activity activity,
                                                  String message, final int requestCode, DialogInterface.OnClickListener okListener)
    {
        // The refuse button reads mPermissionDeniedNew when pressed, so a handler stored by a
        // newer request in the meantime is the one called.
        new CustomAlertDialog(activity).setTitle(ResUtil.getString(activity, "lt_remind_text"))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(ResUtil.getString(activity, "lt_agree_text"), okListener)
                .setNegativeButton(ResUtil.getString(activity, "lt_refuse_text"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0,
                                                int arg1)
                            {
                                if (mPermissionDeniedNew != null)
                                    mPermissionDeniedNew.onPermissionDenied(requestCode);
                            }
                        })
                .create().show();
    }

    /*---------------------------------------------------------
     * android M 动态权限兼容方法
     */

    public static void checkDrawOverlays(final Activity activity)
    {
        // Opens the overlay permission page for this package only on M and later, and only when
        // drawing over other apps is not yet allowed; the outcome reaches the Activity's
        // onActivityResult with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (!Settings.canDrawOverlays(activity))
            {
                activity.startActivityForResult(new Intent(
                                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())),
                        1);
            }
        }
    }

    public static void checkWriteSetting(final Activity activity)
    {
        // Opens the modify-system-settings page on M and later on every call, without checking the
        // current setting; its result arrives with request code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            activity.startActivityForResult(new Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName())),
                    2);
        }
    }

    /**
     * 跳转到权限设置界面
     */
    public static void gotoPermissionSetting(final Activity activity)
    {
        // Opens this app's details page in system settings; the request code is mGotoSetCode, 0
        // until a bit-mask request stores another value.
        activity.startActivityForResult(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                        .parse("package:" + activity.getPackageName())),
                mGotoSetCode);
    }

    /**
     * 不再提示权限时的展示对话框
     */
    public static void gotoPermissionSettingRemind(final Activity activity, String message, final String[] permissions)
    {
        // The settings button opens the app details page; refuse closes the dialog, so the caller
        // only learns of the denial from what ran before it.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {
                gotoPermissionSetting(activity);
            }
        };
        new CustomAlertDialog(activity).setTitle(ResUtil.getString(activity, "lt_remind_text"))
                .setMessage(message).setCancelable(false)
                .setPositiveButton(ResUtil.getString(activity, "lt_setting_text"), onClickListener)
                .setNegativeButton(ResUtil.getString(activity, "lt_refuse_text"),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1)
                            {
                            }
                        })
                .create().show();
    }
}
