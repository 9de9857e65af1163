/*
 * Runs a staged runtime-permission request for the SDK: an optional custom explanation dialog,
 * then the system prompt through PermissionUtil, and, on a repeated result "3", a dialog that
 * leads to the app's settings page. The public requestPermission parses a JSON param, maps a short
 * group name such as "camera" to one Android permission plus default tips, and reports one outcome
 * string through the caller's Callable. The singleton shares the switches and per-permission
 * dialog texts read once from the "permission" online config, plus a weak reference to the
 * caller's Context that every later step reads. Two SharedPreferences files remember, per
 * permission name, the answer to the custom dialog and whether a "3" result was already seen.
 * getPermissionStatus and openPermissionSettings are static and use none of that state.
 */
package com.pritatix.sdk.business.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PermissionUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.view.PermissionConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PermissionHelper {

    /**
     * Log tag used only by the debug logging of the static status checks.
     */
    private static final String TAG = "com.pritatix.sdk.PermissionHelper";

    /**
     * Context from the latest public requestPermission call, held weakly so the singleton does not
     * keep it alive. Dialogs, preference access and the system request all read it, and several
     * paths cast it to Activity, so callers need to pass an Activity.
     */
    private WeakReference<Context> mWeakReference;

    /**
     * The online config is read only here. Because the singleton is built once, config that
     * reaches SdkConfigManager after the first getInstance call is not picked up. On failure the
     * field defaults stay.
     */
    public PermissionHelper() {
        try {
            getOnlineConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JVM initialises this holder class, and so builds INSTANCE, only on the first getInstance
     * call.
     */
    private static class PermissionHolder {
        private static final PermissionHelper INSTANCE = new PermissionHelper();
    }

    public static PermissionHelper getInstance() {
        return PermissionHolder.INSTANCE;
    }


    /**
     * Keyed by the normalised permission name, e.g. "camera". Each inner map may hold title, tips,
     * agreeText and cancelText for showReQuestDialog. mPermissionSetConfig holds the same keys for
     * showSetDialog.
     */
    private Map<String, Map<String, String>> mPermissionConfig = new HashMap<>();//权限申请配置
    private Map<String, Map<String, String>> mPermissionSetConfig = new HashMap<>();//权限跳转设置配置
    /**
     * Only the exact value "0" turns a switch off. This one skips the custom dialog, and
     * mPermissionSetSwitch skips the settings dialog.
     */
    private String mPermissionSwitch = "1";//权限申请弹窗开关
    private String mPermissionSetSwitch = "1";//权限设置引导弹窗开关

    /**
     * 获取在线参数
     */
    private void getOnlineConfig() {
        try {
            Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("permission");
            if (map != null && !map.isEmpty()) {
                String permissionSwitch = String.valueOf(map.get("permissionSwitch"));
                if (!PreCheck.isAnyBlankOrNull(permissionSwitch)) {
                    mPermissionSwitch = permissionSwitch;
                }
                String permissionSetSwitch = String.valueOf(map.get("permissionSetSwitch"));
                if (!PreCheck.isAnyBlankOrNull(permissionSetSwitch)) {
                    mPermissionSetSwitch = permissionSetSwitch;
                }
                String permissionMap = String.valueOf(map.get("permissionMap"));
                if (!PreCheck.isAnyBlankOrNull(permissionMap)) {
                    // Gson replaces the whole map with the parsed JSON object. If this parse
                    // throws, control jumps to the catch, so permissionSetMap below is never read
                    // and keeps its default.
                    mPermissionConfig = new Gson().fromJson(permissionMap, Map.class);
                }
                String permissionSetMap = String.valueOf(map.get("permissionSetMap"));
                if (!PreCheck.isAnyBlankOrNull(permissionSetMap)) {
                    mPermissionSetConfig = new Gson().fromJson(permissionSetMap, Map.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a map holding only the non-blank title, tips, agreeText and cancelText fields.
     * Invalid JSON yields an empty map, never null.
     */
    private Map<String, String> parseConfig(String config) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(config);
            String title = object.optString("title");
            if (!PreCheck.isAnyBlankOrNull(title)) {
                map.put("title", title);
            }
            String tips = object.optString("tips");
            if (!PreCheck.isAnyBlankOrNull(tips)) {
                map.put("tips", tips);
            }
            String agreeText = object.optString("agreeText");
            if (!PreCheck.isAnyBlankOrNull(agreeText)) {
                map.put("agreeText", agreeText);
            }
            String cancelText = object.optString("cancelText");
            if (!PreCheck.isAnyBlankOrNull(cancelText)) {
                map.put("cancelText", cancelText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 动态申请权限，param 为包含 permission、message、setMessage 的 JSON
     */
    public void requestPermission(Context activity, String param, Callable callable) {
        // Codes reported before delegation are "6" for a blank param, "8" for a missing permission
        // field, and "9" for any exception such as invalid JSON. Example param:
        // {"permission":"camera","message":"...","setMessage":"..."}.
        try {
            if (PreCheck.isAnyBlankOrNull(param)) {
                if (callable != null) {
                    callable.call("6");
                }
                return;
            }
            // The context is stored before parsing so the private overload and all later callbacks
            // use this caller's context. A blank param returns earlier and leaves the previous
            // context in place.
            mWeakReference = new WeakReference<>(activity);
            JSONObject object = new JSONObject(param);
            String permission = object.optString("permission");
            if (PreCheck.isAnyBlankOrNull(permission)) {
                if (callable != null) {
                    callable.call("8");
                }
                return;
            }
            // optString gives "" for absent keys. Empty messages make the dialogs fall back to
            // config texts or built-in tips.
            String message = object.optString("message");
            String setMessage = object.optString("setMessage");
            requestPermission(permission, message, setMessage, callable);
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                callable.call("9");
            }
        }
    }

    /**
     * A value starting with "android" goes through PermissionUtil.getPermissionByDangerous. A
     * non-blank, different result is lowercased so it can match the lowercase case labels below.
     * Other values return unchanged, and an exception yields "".
     */
    private String supportOldParam(String param) {
        try {
            if (param.startsWith("android")) {
                String transOldValue = PermissionUtil.getPermissionByDangerous(param);
                if (!PreCheck.isAnyBlankOrNull(transOldValue) && !transOldValue.equals(param)) {
                    return transOldValue.toLowerCase();
                }
                return param;
            } else {
                return param;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void requestPermission(String permission, String message, String setMessage, Callable callable) {
        try {
            final String permissionName = supportOldParam(permission);
            String permissionTip = "";
            String setTip = "";
            String permissionNew = permissionName;
            // Maps the group name to the permission actually checked and requested, plus the
            // default dialog tips. For unmatched names, permissionNew stays the name itself and
            // both tips stay empty. For example, "android.permission.CAMERA" is checked as-is
            // unless supportOldParam turned it into "camera".
            switch (permissionName) {
                case "location":
                    permissionNew = "android.permission.ACCESS_FINE_LOCATION";
                    permissionTip = "为了实现寻找附近的游戏玩家功能，以便与附近的玩家匹配、组队，我们需要获取您的地理位置权限。";
                    setTip = "需要开启地理位置权限才能寻找附近的游戏玩家。";
                    break;
                case "sms":
                    permissionNew = "android.permission.READ_SMS";
                    permissionTip = "为了便于您在账号注册或登录过程可以直接读取验证码，我们需要获取您的短信权限。";
                    setTip = "需要开启短信访问权限，才能快速获取您的短信验证码。";
                    break;
                case "contacts":
                    permissionNew = "android.permission.READ_CONTACTS";
                    permissionTip = "为了匹配您通讯录中的好友，以便您在App中可以快速识别通讯录好友，我们需要获取您的通讯录权限。";
                    setTip = "需要开启通讯录权限才能在应用中快速识别通讯录好友。";
                    break;
                case "microphone":
                    permissionNew = "android.permission.RECORD_AUDIO";
                    permissionTip = "为了实现游戏中的语音聊天功能或录屏功能，我们需要获取您的麦克风权限。";
                    setTip = "需要开启麦克风权限才能使用录屏或语音聊天功能。";
                    break;
                case "camera":
                    permissionNew = "android.permission.CAMERA";
                    permissionTip = "为了实现游戏中的录屏、扫一扫或人脸识别功能，我们需要获取您的相机权限。";
                    setTip = "需要开启相机权限才能使用录屏、扫一扫或人脸识别功能。";
                    break;
                case "storage":
                    permissionNew = "android.permission.WRITE_EXTERNAL_STORAGE";
                    permissionTip = "为了实现图片和视频的缓存和使用，我们需要获取您的存储权限。";
                    setTip = "需要开启存储权限才能进行图片和视频的保存与分享。";
                    break;
                case "phone":
                    permissionNew = "android.permission.READ_PHONE_STATE";
                    permissionTip = "为保障App的安全稳定运行及正常数据统计，我们需要获取您的电话权限，以收集您的设备信息，包括唯一设备识别码（IMEI）、手机通话状态。";
                    setTip = "为便于我们进行数据统计，保障App的安全稳定运行，需要开启您的电话权限。";
                    break;
                case "sensors":
                    permissionNew = "android.permission.BODY_SENSORS";
                    permissionTip = "为了优化您的游戏体验或实现摇一摇、VR/AR等功能，我们需要获取您的传感器权限。";
                    setTip = "需要开启传感器权限，才能实现摇一摇、VR/AR等功能。";
                    break;
                case "calendar":
                    permissionNew = "android.permission.READ_CALENDAR";
                    permissionTip = "为了实现活动推送及提醒功能，我们需要获取您的日历权限。";
                    setTip = "需要开启日历权限，才能实现活动推送及提醒功能。";
                    break;
                default:
                    break;
            }
            //第一次判断是否有权限
            if (hasPermission(mWeakReference.get(), permissionNew)) {
                // A granted permission reports "1" with no dialog. hasPermission also counts old
                // platforms and old target SDKs as granted.
                if (callable != null) {
                    callable.call("1");
                }
                return;
            }
            // The switch reassigns these three variables, so they are not effectively final and
            // the anonymous Callable below could not capture them. These copies can be captured.
            String permissionTip1 = permissionTip;
            String setTip1 = setTip;
            String permissionNew1 = permissionNew;
            // With the custom-dialog switch off, the flow goes straight to the system request and
            // the stored dialog answer is ignored.
            if ("0".equals(mPermissionSwitch)) {
                doSysPermission(permissionName, setMessage, setTip1, permissionNew1, callable);
                return;
            }
            // Stored values are 1 after agree and 2 after refuse, and the default is 0. Only 1
            // skips the dialog, so a user who refused earlier sees it again on the next request.
            // The cast needs the stored value to be an Integer.
            int status = (int) SharedPreferencesUtil.get(mWeakReference.get(), "save_permission_status_file", permissionName, 0);
            if (status == 1) {
                doSysPermission(permissionName, setMessage, setTip1, permissionNew1, callable);
            } else {
                // Agree continues to the system request. Refuse reports "2" and never shows the
                // system prompt.
                showReQuestDialog(permissionName, message, permissionTip1, new Callable<Boolean>() {
                    @Override
                    public void call(Boolean isClickConfirm) {
                        try {
                            if (isClickConfirm) {
                                doSysPermission(permissionName, setMessage, setTip1, permissionNew1, callable);
                            } else {
                                if (callable != null) {
                                    callable.call("2");
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while starting the system request after the dialog
                            // reports "9".
                            e.printStackTrace();
                            if (callable != null) {
                                callable.call("9");
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                callable.call("9");
            }
        }
    }

    /**
     * Every result code from PermissionUtil except "3" is forwarded unchanged. For "3" with the
     * settings switch off, "3" is reported at once. Otherwise the first "3" for this name only
     * records a flag and reports "3", and each later "3" shows the settings dialog. Example: first
     * refusal of "camera" returns "3", and the next refusal opens the settings guide.
     */
    private void doSysPermission(String permissionName, String setMessage, String setTip, String permissionNew, Callable callable) {
        PermissionUtil.requestPermission((Activity) mWeakReference.get(), permissionNew, new Callable() {
            @Override
            public void call(Object errCode) {
                try {
                    String errCodeNew = errCode.toString();
                    if ("3".equals(errCodeNew)) {
                        if ("0".equals(mPermissionSetSwitch)) {
                            if (callable != null) {
                                callable.call("3");
                            }
                            return;
                        }
                        // Per-name flag in its own preferences file. It is set to true once and
                        // never reset here, so every "3" after the first leads to showSetDialog.
                        boolean isNotFirstLogin = (boolean) SharedPreferencesUtil.get(mWeakReference.get(), "save_permission_set_file", permissionName, false);
                        if (!isNotFirstLogin) {
                            SharedPreferencesUtil.put(mWeakReference.get(), "save_permission_set_file", permissionName, true);
                            if (callable != null) {
                                callable.call("3");
                            }
                        } else {
                            showSetDialog(permissionName, setMessage, setTip, callable);
                        }
                    } else {
                        if (callable != null) {
                            callable.call(errCodeNew);
                        }
                    }
                } catch (Exception e) {
                    // Failures in this callback report "2", not the "9" used elsewhere.
                    e.printStackTrace();
                    if (callable != null) {
                        callable.call("2");
                    }
                }
            }
        });
    }

    /**
     * 请求权限提示弹窗
     */
    private void showReQuestDialog(String permissionName, String pubMessage, String defTip, Callable callable) {
        // The message is chosen in this order: config tips for this name, then the caller's
        // message, then the built-in tip from the switch. Title and button labels use config
        // values or built-in defaults.
        try {
            String title = "";
            String message = "";
            String agreeText = "";
            String cancelText = "";
            // The lookup uses the normalised name, so config keys must match the switch labels,
            // e.g. "location" and not "android.permission.ACCESS_FINE_LOCATION".
            Map<String, String> map = mPermissionConfig.get(permissionName);
            if (map != null && !map.isEmpty()) {
                title = map.get("title");
                message = map.get("tips");
                agreeText = map.get("agreeText");
                cancelText = map.get("cancelText");
            }
            if (PreCheck.isAnyBlankOrNull(title)) {
                title = "权限使用声明";
            }
            if (PreCheck.isAnyBlankOrNull(message)) {
                if (PreCheck.isAnyBlankOrNull(pubMessage)) {
                    message = defTip;
                } else {
                    message = pubMessage;
                }
            }
            if (PreCheck.isAnyBlankOrNull(agreeText)) {
                agreeText = "同意";
            }
            if (PreCheck.isAnyBlankOrNull(cancelText)) {
                cancelText = "拒绝";
            }
            // A blank message is possible only for an unmatched name with no config tips and no
            // caller message. In that case the dialog is skipped and true is passed, so the system
            // request runs directly.
            if (PreCheck.isAnyBlankOrNull(message)) {
                if (callable != null) {
                    callable.call(true);
                }
                return;
            }
            final PermissionConfirmDialog dialog = new PermissionConfirmDialog(mWeakReference.get());
            dialog.setTitle(title);
            dialog.setMsg(message);
            dialog.setAgreeText(agreeText);
            dialog.setCancelText(cancelText);
            dialog.setListener(new PermissionConfirmDialog.PermissionTipListener() {
                @Override
                public void confirm() {
                    try {
                        // Storing 1 makes later requests for this name skip this dialog. The
                        // cancel branch stores 2, which does not skip it.
                        SharedPreferencesUtil.put(mWeakReference.get(), "save_permission_status_file", permissionName, 1);
                        if (callable != null) {
                            callable.call(true);
                        }
                        // The report runs after the callback, so a failure here is swallowed and
                        // the result is already delivered.
                        ShushuLogHelper.getInstance().clickReport((Activity) mWeakReference.get(), "自定义" + permissionName + "权限弹窗点击同意");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel() {
                    try {
                        SharedPreferencesUtil.put(mWeakReference.get(), "save_permission_status_file", permissionName, 2);
                        if (callable != null) {
                            callable.call(false);
                        }
                        ShushuLogHelper.getInstance().clickReport((Activity) mWeakReference.get(), "自定义" + permissionName + "权限弹窗点击拒绝");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            //埋点
            ShushuLogHelper.getInstance().viewReport((Activity) mWeakReference.get(), "自定义" + permissionName + "权限弹窗", "");
        } catch (Exception e) {
            // A failure while building or showing the dialog passes false, which the caller turns
            // into "2".
            e.printStackTrace();
            if (callable != null) {
                callable.call(false);
            }
        }
    }

    /**
     * 引导设置提示框
     */
    private void showSetDialog(String permissionName, String pubMessage, String defTip, Callable callable) {
        // Follows the same text precedence as showReQuestDialog, but uses mPermissionSetConfig,
        // the caller's setMessage and the setTip default. All non-confirm outcomes, including a
        // blank message and exceptions, report "3".
        try {
            String title = "";
            String message = "";
            String agreeText = "";
            String cancelText = "";
            Map<String, String> map = mPermissionSetConfig.get(permissionName);
            if (map != null && !map.isEmpty()) {
                title = map.get("title");
                message = map.get("tips");
                agreeText = map.get("agreeText");
                cancelText = map.get("cancelText");
            }
            if (PreCheck.isAnyBlankOrNull(title)) {
                title = "权限使用声明";
            }
            if (PreCheck.isAnyBlankOrNull(message)) {
                if (PreCheck.isAnyBlankOrNull(pubMessage)) {
                    message = defTip;
                } else {
                    message = pubMessage;
                }
            }
            if (PreCheck.isAnyBlankOrNull(agreeText)) {
                agreeText = "设置";
            }
            if (PreCheck.isAnyBlankOrNull(cancelText)) {
                cancelText = "关闭";
            }
            if (PreCheck.isAnyBlankOrNull(message)) {
                if (callable != null) {
                    callable.call("3");
                }
                return;
            }
            final PermissionConfirmDialog dialog = new PermissionConfirmDialog(mWeakReference.get());
            dialog.setTitle(title);
            dialog.setMsg(message);
            dialog.setAgreeText(agreeText);
            dialog.setCancelText(cancelText);
            dialog.setListener(new PermissionConfirmDialog.PermissionTipListener() {
                @Override
                public void confirm() {
                    try {
                        // "10" is reported right after the settings screen is launched, without
                        // waiting for the user to return. The final grant state has to be checked
                        // again later, e.g. with getPermissionStatus.
                        openPermissionSettings((Activity) mWeakReference.get());
                        if (callable != null) {
                            callable.call("10");
                        }
                        ShushuLogHelper.getInstance().clickReport((Activity) mWeakReference.get(), "引导设置" + permissionName + "弹窗点击设置");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void cancel() {
                    try {
                        if (callable != null) {
                            callable.call("3");
                        }
                        ShushuLogHelper.getInstance().clickReport((Activity) mWeakReference.get(), "引导设置" + permissionName + "弹窗点击关闭");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
            //埋点
            ShushuLogHelper.getInstance().viewReport((Activity) mWeakReference.get(), "引导设置" + permissionName + "弹窗", "");
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                callable.call("3");
            }
        }
    }

    /**
     * 去设置界面
     */
    public static void openPermissionSettings(Activity activity) {
        // Opens this package's app-details settings page. startActivityForResult uses
        // PermissionConstant.GOTO_SET_CODE so the activity's onActivityResult can recognise the
        // return. A null activity throws inside the try, and the error is only printed.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            intent.setData(uri);
            activity.startActivityForResult(intent, PermissionConstant.GOTO_SET_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询权限状态：1表示有权限，2表示无权限
     */
    public static void getPermissionStatus(Context activity, String param, Callable callable) {
        // For POST_NOTIFICATIONS with the LTPush plug supported, the plug is asked first, and the
        // system check is used only when it gives neither "1" nor "2". Every other permission goes
        // straight to hasPermission. The callable is invoked without a null check, so callers must
        // pass one.
        BaseUtil.logDebugMsg(TAG, param + "》检查权限状态");
        if ("android.permission.POST_NOTIFICATIONS".equals(param) && PlugManager.getInstance().isPlugSupport("LTPush")) {
            checkLTPushNotifiEnabled(status -> {
                if ("1".equals(status) || "2".equals(status)) {
                    BaseUtil.logDebugMsg(TAG, param + "》极光推送插件检查通知权限结果" + status);
                    callable.call(status);
                } else {
                    BaseUtil.logDebugMsg(TAG, param + "》极光推送插件不可用调用系统检查权限状态");
                    if (hasPermission(activity, param)) {
                        callable.call("1");
                    } else {
                        callable.call("2");
                    }
                }
            });
        } else {
            if (hasPermission(activity, param)) {
                BaseUtil.logDebugMsg(TAG, param + "》调用系统检查权限有权限");
                callable.call("1");
            } else {
                BaseUtil.logDebugMsg(TAG, param + "》调用系统检查权限无权限");
                callable.call("2");
            }
        }
    }

    /**
     * 回调结果：1表示允许，2表示拒绝，插件不可用或结果无效时为空字符串
     */
    private static void checkLTPushNotifiEnabled(Callable<String> callable) {
        // Sends {"method":"areNotificationsEnabled"} to the LTPush plug and reads "status" from
        // its JSON reply. The callable receives "1" or "2" as given, or "" when the reply is null
        // or "10", parses to an empty map, or carries another status, or when building the request
        // throws.
        try {
            JSONObject object = new JSONObject();
            object.put("method", "areNotificationsEnabled");
            Callable callback = new Callable() {
                @Override
                public void call(Object o) {
                    BaseUtil.logDebugMsg(TAG, "LTPush areNotificationsEnabled结果：" + o);
                    if (o == null || "10".equals(String.valueOf(o))) {
                        callable.call("");
                        return;
                    }
                    // Example: the reply {"status":"2"} yields "2". A reply without a status key
                    // gives the text "null", which falls through to "".
                    Map map = JsonUtil.getInstance().fromJson(String.valueOf(o), Map.class);
                    if (map == null || map.isEmpty()) {
                        callable.call("");
                        return;
                    }
                    String status = String.valueOf(map.get("status"));
                    if ("1".equals(status) || "2".equals(status)) {
                        callable.call(status);
                    } else {
                        callable.call("");
                    }
                }
            };
            PritatixSDK.getInstance().start("LTPush", object.toString(), callback);
        } catch (Exception e) {
            callable.call("");
        }
    }

    /**
     * 检查权限
     */
    private static boolean hasPermission(Context context, String permissionName) {
        // Below API 23 the platform grants permissions at install time, so true is returned. An
        // app targeting below 23 is also treated as granted. Otherwise the result follows
        // checkSelfPermission.
        try {
            //1、6.0以下默认有权限
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            //2、targetSdkVersion < 23默认有权限
            if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return true;
            }
            //3、调用系统检查权限
            if (context.checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the permission is granted and also when any step threw, e.g. on a null
        // context, so an exception counts as granted.
        return true;
    }
}
