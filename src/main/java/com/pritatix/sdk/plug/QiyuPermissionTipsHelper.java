/*
 * Builds the explanation text for the permissions the customer-service library requests, one line
 * per permission, each starting with the app name in quotes. Text from the "qiyuHelper" plug
 * config takes precedence. The built-in map filled in the constructor is the fallback.
 */
package com.pritatix.sdk.plug;

import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.PreCheck;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供Qiyu需要提示的权限
 */
public class QiyuPermissionTipsHelper {
    private static QiyuPermissionTipsHelper instance;
    /**
     * Keys are full Android permission names. The map is filled once in the constructor and only
     * read afterwards.
     */
    private final  Map<String, String> qiyuPermissionTips = new HashMap<>();

    public QiyuPermissionTipsHelper() {
        qiyuPermissionTips.put("android.permission.RECORD_AUDIO", "想访问您的麦克风，用于向客服发送语音消息，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.CAMERA", "想访问您的相机，用于拍摄照片后，提交给客服，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.READ_EXTERNAL_STORAGE", "想访问您的文件/相册/媒体库，用于方便您选择即将提交给客服的文件，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.WRITE_EXTERNAL_STORAGE", "想访问您的文件/相册/媒体库，用于保存图片/视频或者文件。");
        qiyuPermissionTips.put("android.permission.READ_MEDIA_AUDIO", "想访问您的相册/媒体库，用于方便您选择即将提交给客服的文件，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.READ_MEDIA_IMAGES", "想访问您的相册/媒体库，用于方便您选择即将提交给客服的文件，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.READ_MEDIA_VIDEO", "想访问您的相册/媒体库，用于方便您选择即将提交给客服的文件，进行问题反馈与沟通。");
        qiyuPermissionTips.put("android.permission.POST_NOTIFICATIONS", "想访问您的通知栏，若客服对您的消息进行回复，您可能收到相关通知。");
    }

    /**
     * 获取单例
     *
     * @return QiyuPermissionTipsHelper实例
     */
    public static QiyuPermissionTipsHelper getInstance() {
        // Creates the instance lazily with double-checked locking. The constructor is also public,
        // so other instances can exist alongside this one.
        if (instance == null) {
            synchronized (QiyuPermissionTipsHelper.class) {
                if (instance == null) {
                    instance = new QiyuPermissionTipsHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 返回权限对应的提示
     *
     * @param permission 权限
     * @return 权限对应的提示
     */
    public String getPermissionTips(String permission) {
        String str=getPermissionTipsByConfig(permission);
        if(!PreCheck.isAnyBlankOrNull(str)) return str;
        // A permission found in neither the config nor the map gets an empty tip.
        return qiyuPermissionTips.containsKey(permission) ? qiyuPermissionTips.get(permission) : "";
    }

    public String getPermissionTipsByConfig(String permission){
        if(PreCheck.isAnyBlankOrNull(permission)) return "";
        // The config value is converted with String.valueOf, whatever type the config holds.
        return String.valueOf(SdkConfigManager.getInstanse().getPlugConfig("qiyuHelper").get(permission));
    }

    public String getPermissionTipsByList(Context context, List<String> permissionList){
        // A null or empty list yields an empty string.
        if(permissionList==null || permissionList.isEmpty()) return "";
        StringBuilder tips=new StringBuilder();
        for(int i=0;i<permissionList.size();i++){
            String tip=getPermissionTips(permissionList.get(i));
            // Example: for [CAMERA, RECORD_AUDIO] the result is “App”camera-tip, a newline, then
            // “App”audio-tip, with no trailing newline. A permission without a tip still gets a
            // line holding just the quoted app name.
            tips.append(String.format("“%s”%s",ApkUtil.getAppName(context),tip));
            if(i!=permissionList.size()-1) {
                tips.append("\n");
            }
        }
        return tips.toString();
    }
}
