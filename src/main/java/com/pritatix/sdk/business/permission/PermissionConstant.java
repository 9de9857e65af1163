/*
 * String constants shared by the permission code: nine group keys, two sets of default Chinese tip
 * texts for each group, necessity flags, result status codes, default button and title labels,
 * keys under which those labels can be overridden, two storage file names and one int code. Nearly
 * all values are strings, including the numeric ones, so they are compared with equals rather than
 * ==.
 */
package com.pritatix.sdk.business.permission;

public class PermissionConstant {

    /**
     * Lower-case group keys, one per permission group; each has a matching DEFAULT_REQUEST_TIPS_
     * and DEFAULT_SET_TIPS_ constant below.
     */
    public static final String PHONE = "phone";
    public static final String STORAGE = "storage";
    public static final String MICROPHONE = "microphone";
    public static final String CAMERA = "camera";
    public static final String CONTACTS = "contacts";
    public static final String LOCATION = "location";
    public static final String SENSORS = "sensors";
    public static final String SMS = "sms";
    public static final String CALENDAR = "calendar";

    /**
     * Nine request tips, one per group key, ordered the same way as the keys.
     */
    public static final String DEFAULT_REQUEST_TIPS_PHONE = "为保障App的安全稳定运行及正常数据统计，我们需要获取您的电话权限，以收集您的设备信息，包括唯一设备识别码（IMEI）、手机通话状态。";
    public static final String DEFAULT_REQUEST_TIPS_STORAGE = "为了实现图片和视频的缓存和使用，我们需要获取您的存储权限。";
    public static final String DEFAULT_REQUEST_TIPS_MICROPHONE = "为了实现游戏中的语音聊天功能或录屏功能，我们需要获取您的麦克风权限。";
    public static final String DEFAULT_REQUEST_TIPS_CAMERA = "为了实现游戏中的录屏、扫一扫或人脸识别功能，我们需要获取您的相机权限。";
    public static final String DEFAULT_REQUEST_TIPS_CONTACTS = "为了匹配您通讯录中的好友，以便您在App中可以快速识别通讯录好友，我们需要获取您的通讯录权限。";
    public static final String DEFAULT_REQUEST_TIPS_LOCATION = "为了实现寻找附近的游戏玩家功能，以便与附近的玩家匹配、组队，我们需要获取您的地理位置权限。";
    public static final String DEFAULT_REQUEST_TIPS_SENSORS = "为了优化您的游戏体验或实现摇一摇、VR/AR等功能，我们需要获取您的传感器权限。";
    public static final String DEFAULT_REQUEST_TIPS_SMS = "为了便于您在账号注册或登录过程可以直接读取验证码，我们需要获取您的短信权限。";
    public static final String DEFAULT_REQUEST_TIPS_CALENDAR = "为了实现活动推送及提醒功能，我们需要获取您的日历权限。";

    /**
     * Nine settings tips, again one per group key in the same order.
     */
    public static final String DEFAULT_SET_TIPS_PHONE = "为便于我们进行数据统计，保障App的安全稳定运行，需要开启您的电话权限。";
    public static final String DEFAULT_SET_TIPS_STORAGE = "需要开启存储权限才能进行图片和视频的保存与分享。";
    public static final String DEFAULT_SET_TIPS_MICROPHONE = "需要开启麦克风权限才能使用录屏或语音聊天功能。";
    public static final String DEFAULT_SET_TIPS_CAMERA = "需要开启相机权限才能使用录屏、扫一扫或人脸识别功能。";
    public static final String DEFAULT_SET_TIPS_CONTACTS = "需要开启通讯录权限才能在应用中快速识别通讯录好友。";
    public static final String DEFAULT_SET_TIPS_LOCATION = "需要开启地理位置权限才能寻找附近的游戏玩家。";
    public static final String DEFAULT_SET_TIPS_SENSORS = "需要开启传感器权限，才能实现摇一摇、VR/AR等功能。";
    public static final String DEFAULT_SET_TIPS_SMS = "需要开启短信访问权限，才能快速获取您的短信验证码。";
    public static final String DEFAULT_SET_TIPS_CALENDAR = "需要开启日历权限，才能实现活动推送及提醒功能。";

    /**
     * Necessity is encoded as the strings "1" and "2", not as a boolean.
     */
    public static final String NO_NECESSARY_PERMISSION = "1";
    public static final String IS_NECESSARY_PERMISSION = "2";

    /**
     * Status codes run from "1" to "10" as strings. "1" is also the value of
     * NO_NECESSARY_PERMISSION, so a bare value does not show which set it belongs to.
     */
    public static final String STATUS_SUCCESS = "1";
    public static final String STATUS_REFUSE = "2";
    public static final String STATUS_REFUSE_NO_TIPS = "3";
    public static final String STATUS_NO_DECLARE = "4";
    public static final String STATUS_NO_SUPPORT = "5";
    public static final String STATUS_PARAM_NULL = "6";
    public static final String STATUS_PARAM_PARSE_ERROR = "7";
    public static final String STATUS_PARAM_NO_PERMISSION = "8";
    public static final String STATUS_EXCEPTION = "9";
    public static final String STATUS_CLICK_SET = "10";

    /**
     * Default labels used when no override text is supplied under the KEY_ constants below.
     */
    public static final String DEFAULT_AGREE_TEXT = "同意";
    public static final String DEFAULT_CANCEL_TEXT = "拒绝";
    public static final String DEFAULT_SET_AGREE_TEXT = "设置";
    public static final String DEFAULT_SET_CANCEL_TEXT = "关闭";
    public static final String DEFAULT_TITLE = "权限使用声明";

    /**
     * Map keys whose values replace the default agree, cancel, tips and title texts.
     */
    public static final String KEY_AGREE_TEXT = "agreeText";
    public static final String KEY_CANCEL_TEXT = "cancelText";
    public static final String KEY_TIPS = "tips";
    public static final String KEY_TITLE = "title";

    /**
     * Two separate file names, so status data and set data are stored apart.
     */
    public static final String SAVE_PERMISSION_STATUS_FILE = "save_permission_status_file";
    public static final String SAVE_PERMISSION_SET_FILE = "save_permission_set_file";

    /**
     * The only int constant here, so unlike the string statuses it is compared with ==.
     */
    public static final int GOTO_SET_CODE = 1111;
}
