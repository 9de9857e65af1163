/*
 * Gathers details about the installed non-system packages, and turns package icons into cached
 * image files. A single instance is shared through getInstance. init must run before
 * getInstalledApkList to apply the remote config: it reads the plugin config map, sets a master
 * switch plus one switch per field, and picks a random report delay. getInstalledApkList then
 * fills one ApkInfoBean per package, copying only the fields whose switch is on. The static icon
 * helpers all pass icons through convertAdaptiveIconToBitmap and write JPEG or PNG files into the
 * context's cache directory.
 */
package com.pritatix.sdk.moudle.Infocollect.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.moudle.Infocollect.bean.ApkInfoBean;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApkInfoUtil {


    /**
     * Log tag shared by every debug and error message in this class.
     */
    private static final String TAG = "com.pritatix.sdk.LTRisk";

    //登录成功上报应用信息时间随机数范围
    private static final int REPORT_APK_INFO_TIME_AFTER_LOGIN_LEFT = 1200;
    /**
     * These are the default inclusive bounds for the random report delay, used when the config
     * gives none. With 1200 and 1800 the delay is between 1200 and 1800.
     */
    private static final int REPORT_APK_INFO_TIME_AFTER_LOGIN_RIGHT = 1800;

    /**
     * init compares the current channel number with this value. A match turns the
     * installation-location field off by default.
     */
    private static String XIAOMI_CHANNEL_NO = "110006";

    //获取已安装应用开关 默认开
    private boolean mCollectApkInfoSwitch = true;
    /**
     * Each of these switches controls one field of ApkInfoBean in getInstalledApkList. They start
     * as true, and init clears one only when the config value for its key is the string "0".
     */
    private boolean mPackageNameSwitch = true;
    private boolean mVersionNameSwitch = true;
    private boolean mVersionCodeSwitch = true;
    private boolean mFirstInstallTimeSwitch = true;
    private boolean mLastUpdateTimeSwitch = true;
    private boolean mPackageSizeSwitch = true;
    private boolean mProcessNameSwitch = true;
    private boolean mLabelSwitch = true;
    private boolean mAppIconSwitch = true;
    private boolean mPermissionssSwitch = true;
    /**
     * This switch starts off, unlike the others. init turns it on only when the config value is
     * exactly "1".
     */
    private boolean mLaunchActivitySwitch = false;
    private boolean mInstallationLocationSwitch = true;
    private boolean mApplicationFilePathSwitch = true;
    private boolean mDataDirectoryPathSwitch = true;
    //登录后定时任务上报已安装应用信息时间
    private int mReportApkInfoTimeAfterLogin = 0;

    public boolean isAppIconSwitch() {
        return mAppIconSwitch;
    }

    public void setAppIconSwitch(boolean appIconSwitch) {
        mAppIconSwitch = appIconSwitch;
    }

    /**
     * The JVM builds sInstance once, when Holder is first loaded, which happens on the first
     * getInstance call.
     */
    private static class Holder {
        private static final ApkInfoUtil sInstance = new ApkInfoUtil();
    }

    public static final ApkInfoUtil getInstance() {
        return ApkInfoUtil.Holder.sInstance;
    }

    //初始化线上配置开关数据
    public void init() {
        try {
            // The installation-location default is set from the channel first, so it still applies
            // when the config map is null or empty.
            String channelNo = SdkConfigManager.getInstanse().getChannelNo();
            if (XIAOMI_CHANNEL_NO.equals(channelNo)) {
                mInstallationLocationSwitch = false;
            } else {
                mInstallationLocationSwitch = true;
            }
            //如果未获取到线上配置使用默认值
            int rightTime = REPORT_APK_INFO_TIME_AFTER_LOGIN_RIGHT;
            int leftTime = REPORT_APK_INFO_TIME_AFTER_LOGIN_LEFT;
            // A null or empty map skips every override. Only the channel default, the
            // processCollectApkInfoSwitch result and a delay drawn from the default bounds apply
            // then.
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("LTRisk");
            if (config != null && config.size() > 0) {
                //总开关
                if ("0".equals(String.valueOf(config.get("collectApkInfoSwitch")))) {
                    mCollectApkInfoSwitch = false;
                }

                if (mCollectApkInfoSwitch) {
                    // getSwitch treats a missing key as on. String.valueOf(null) gives "null",
                    // which is not "0", so the switch becomes true.
                    mPackageNameSwitch = getSwitch("packageNameSwitch", config);
                    mVersionNameSwitch = getSwitch("versionNameSwitch", config);
                    mVersionCodeSwitch = getSwitch("versionCodeSwitch", config);
                    mFirstInstallTimeSwitch = getSwitch("firstInstallTimeSwitch", config);
                    mLastUpdateTimeSwitch = getSwitch("lastUpdateTimeSwitch", config);
                    mPackageSizeSwitch = getSwitch("packageSizeSwitch", config);
                    mProcessNameSwitch = getSwitch("processNameSwitch", config);
                    mLabelSwitch = getSwitch("labelSwitch", config);
                    mAppIconSwitch = getSwitch("appIconSwitch", config);
                    mPermissionssSwitch = getSwitch("permissionssSwitch", config);
                    // If the key is missing, the value is "null", which is not "1", so the launch
                    // activity stays off.
                    if ("1".equals(String.valueOf(config.get("launchActivitySwitch")))) {
                        mLaunchActivitySwitch = true;
                    } else {
                        mLaunchActivitySwitch = false;
                    }
                    mApplicationFilePathSwitch = getSwitch("applicationFilePathSwitch", config);
                    mDataDirectoryPathSwitch = getSwitch("dataDirectoryPathSwitch", config);

                    //小米渠道默认关闭安装位置，仅配置为1时开启；其他渠道配置为0时关闭
                    if (XIAOMI_CHANNEL_NO.equals(channelNo)) {
                        if ("1".equals(String.valueOf(config.get("installationLocationSwitch")))) {
                            mInstallationLocationSwitch = true;
                        }
                    } else {
                        if ("0".equals(String.valueOf(config.get("installationLocationSwitch")))) {
                            mInstallationLocationSwitch = false;
                        }
                    }

                    // If the left value fails to parse, the right value is never tried, and both
                    // keep their defaults. If only the right value fails, the parsed left bound is
                    // still used.
                    try {
                        String leftTimeStr = String.valueOf(config.get("reportApkInfoTimeAfterLoginLeft"));
                        if (!PreCheck.isAnyBlankOrNull(leftTimeStr)) {
                            leftTime = Integer.parseInt(leftTimeStr);
                        }
                        String rightTimeStr = String.valueOf(config.get("reportApkInfoTimeAfterLoginRight"));
                        if (!PreCheck.isAnyBlankOrNull(rightTimeStr)) {
                            rightTime = Integer.parseInt(rightTimeStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // This runs even when the config is null. The per-device checks can turn the master
            // switch off, but otherwise its current value is returned unchanged.
            mCollectApkInfoSwitch = processCollectApkInfoSwitch(config);
            mReportApkInfoTimeAfterLogin = getRandomNumberInRange(leftTime, rightTime);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "反外挂功能插件获取线上配置失败");
        }

    }

    //判断是否获取应用信息 判断操作系统 是否在允许范围内
    private boolean processCollectApkInfoSwitch(Map<String, Object> config) {
        // Each config value goes through String.valueOf, so a missing key shows up as the string
        // "null", not as null. Whether that counts as blank depends on PreCheck.
        if (config != null && !config.isEmpty()) {
            try {
                String allowMinOsVersion = String.valueOf(config.get("allowMinOsVersion"));
                String allowMaxOsVersion = String.valueOf(config.get("allowMaxOsVersion"));
                String rejectDeviceModels = String.valueOf(config.get("rejectDeviceModels"));
                String rejectDeviceBrands = String.valueOf(config.get("rejectDeviceBrands"));
                String osVersion=PhoneUtil.getOsVersion();
                String deviceModel=PhoneUtil.getDeviceMODEL();
                String deviceBrand=PhoneUtil.getDeviceBrand();
                BaseUtil.logDebugMsg(TAG,"判断获取应用信息开关 osVersion>"+osVersion+">deviceModel>"+deviceModel+">deviceBrand>"+deviceBrand);
                // An OS version that is blank or not numeric is compared as 0.
                int curOsVersion = 0;
                if (PreCheck.isNoneBlankOrNull(osVersion)) {
                    try {
                        curOsVersion = Integer.parseInt(osVersion);
                    } catch (NumberFormatException exception) {
                        BaseUtil.logDebugMsg(TAG, "解析curOsVersion 异常>" + exception.getMessage());
                        curOsVersion = 0;
                    }
                }
                // An unparseable minimum becomes 0. With a device version of 0 or more,
                // curOsVersion < 0 is false, so this check passes.
                if (PreCheck.isNoneBlankOrNull(allowMinOsVersion)) {
                    int minVersion;
                    try {
                        minVersion = Integer.parseInt(allowMinOsVersion);
                    } catch (NumberFormatException exception) {
                        BaseUtil.logDebugMsg(TAG, "解析allowMinOsVersion 异常>" + exception.getMessage());
                        minVersion = 0;
                    }
                    if (curOsVersion < minVersion) {
                        BaseUtil.logDebugMsg(TAG, "当前系统版本小于配置的最小允许系统版本，获取已安装应用信息功能关闭");
                        return false;
                    }
                }
                // An unparseable maximum also becomes 0. Any device version above 0 then fails
                // this check, and the method returns false. For example, version 33 fails because
                // 33 > 0.
                if (PreCheck.isNoneBlankOrNull(allowMaxOsVersion)) {
                    int maxVersion;
                    try {
                        maxVersion = Integer.parseInt(allowMaxOsVersion);
                    } catch (NumberFormatException exception) {
                        BaseUtil.logDebugMsg(TAG, "解析allowMaxOsVersion 异常>" + exception.getMessage());
                        maxVersion = 0;
                    }
                    if (curOsVersion > maxVersion) {
                        BaseUtil.logDebugMsg(TAG, "当前系统版本大于配置的最大允许系统版本，获取已安装应用信息功能关闭");
                        return false;
                    }
                }

                // Both sides are lowercased and the list is split on commas with no trimming.
                // "abc,def" matches a model "ABC", but "abc, def" stores " def", which never
                // matches "def".
                if (PreCheck.isNoneBlankOrNull(rejectDeviceModels) && PreCheck.isNoneBlankOrNull(deviceModel)) {
                    List<String> list=Arrays.asList(rejectDeviceModels.toLowerCase().split(","));
                    if (list.contains(deviceModel.toLowerCase())){
                        BaseUtil.logDebugMsg(TAG, "当前设备型号，已配置不可获取已安装应用信息");
                        return false;
                    }
                }
                // Brands are matched the same way as models: lowercase, comma-split, exact entry
                // match.
                if (PreCheck.isNoneBlankOrNull(rejectDeviceBrands) && PreCheck.isNoneBlankOrNull(deviceBrand)) {
                    List<String> list=Arrays.asList(rejectDeviceBrands.toLowerCase().split(","));
                    if (list.contains(deviceBrand.toLowerCase())){
                        BaseUtil.logDebugMsg(TAG, "当前设备厂商名称，已配置不可获取已安装应用信息");
                        return false;
                    }
                }
            } catch (Exception e) {
                // If an exception occurs partway through, any checks that already passed stand.
                // The method falls through to return the current master switch.
                BaseUtil.logDebugMsg(TAG, "解析参数，判断是否获取已安装应用信息异常>" + e.getMessage());
            }
        }
        // This is reached when the config is null or empty, or when no rule rejected the device.
        // In that case it returns the existing master switch value.
        return mCollectApkInfoSwitch;
    }


    //随机获取范围内的数
    private int getRandomNumberInRange(int start, int end) {
        // A reversed or equal range returns the upper bound unchanged. For example, (1800, 1200)
        // returns 1200 and (1500, 1500) returns 1500.
        if (start >= end) {
            return end;
        }
        try {
            Random random = new Random();
            // nextInt(end - start + 1) is inclusive of both bounds. For (1200, 1800) that is
            // nextInt(601), which gives 0..600, so the result falls in 1200..1800.
            return start + random.nextInt(end - start + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return start;
    }

    private boolean getSwitch(String key, Map<String, Object> config) {
        // The switch is off only for a value whose string form is exactly "0". Every other value
        // is on, including a missing key, "false" and 0L.
        return !"0".equals(String.valueOf(config.get(key)));
    }

    /**
     * This is the delay picked by the last successful init, or 0 if init never reached that step.
     */
    public int getReportApkInfoTimeAfterLogin() {
        return mReportApkInfoTimeAfterLogin;
    }

    public boolean isCollectApkInfoSwitch() {
        return mCollectApkInfoSwitch;
    }

    //获取应用信息
    public List<ApkInfoBean> getInstalledApkList(Context context) {
        //如果开关关闭 不拿
        if (!mCollectApkInfoSwitch) {
            // A null return means the collection is switched off. An empty list means collection
            // was attempted and failed, or that no non-system package was found.
            BaseUtil.logDebugMsg(TAG, "获取应用安装列表开关已关闭");
            return null;
        }
        try {
            List<ApkInfoBean> apkList = new ArrayList<>();
            PackageManager packageManager = context.getPackageManager();
            // Flag 0 asks for no extra sections, so permissions are looked up separately for each
            // package in getPermissions.
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            ApkInfoBean apk = null;
            for (PackageInfo packageInfo : packageInfoList) {
                // Only packages whose FLAG_SYSTEM bit is clear are kept. Fields whose switch is
                // off stay unset on the bean.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    apk = new ApkInfoBean();
                    if (mPackageNameSwitch) {
                        apk.setPackageName(packageInfo.packageName);
                    }
                    if (mVersionNameSwitch) {
                        apk.setVersionName(packageInfo.versionName);
                    }
                    if (mVersionCodeSwitch) {
                        apk.setVersionCode(String.valueOf(packageInfo.versionCode));
                    }

                    if (mFirstInstallTimeSwitch) {
                        // firstInstallTime and lastUpdateTime are epoch milliseconds. They are
                        // turned into Date objects and formatted as text, for example "2020-01-02
                        // 03:04:05".
                        String installTime = DateUtil.getTimeFormat(new Date(packageInfo.firstInstallTime), "yyyy-MM-dd HH:mm:ss");
                        apk.setFirstInstallTime(installTime);
                    }

                    if (mLastUpdateTimeSwitch) {
                        String updateTime = DateUtil.getTimeFormat(new Date(packageInfo.lastUpdateTime), "yyyy-MM-dd HH:mm:ss");
                        apk.setLastUpdateTime(updateTime);
                    }
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    if (mProcessNameSwitch) {
                        apk.setProcessName(applicationInfo.processName);
                    }
                    if (mLabelSwitch) {
                        // getApplicationLabel returns a CharSequence, which toString turns into
                        // plain text for the bean.
                        apk.setLabel(packageManager.getApplicationLabel(applicationInfo).toString());
                    }
                    if (mPermissionssSwitch) {
                        // Each call runs a second PackageManager lookup for the same package, with
                        // GET_PERMISSIONS set.
                        apk.setPermissions(getPermissions(context, applicationInfo.packageName));
                    }
                    if (mLaunchActivitySwitch) {
                        apk.setLaunchActivity(getLaunchActivity(context, applicationInfo.packageName));
                    }
                    // The installation location is the APK path from sourceDir. The separate
                    // application file path below comes from publicSourceDir instead.
                    if (mInstallationLocationSwitch) {
                        apk.setInstallationLocation(applicationInfo.sourceDir);

                    }

                    if (mApplicationFilePathSwitch) {
                        String publicSourceDir = applicationInfo.publicSourceDir;
                        apk.setApplicationFilePath(publicSourceDir);
                        // The size is read only when the file-path switch is also on, because the
                        // size is the length of the publicSourceDir file.
                        if (mPackageSizeSwitch) {
                            apk.setPackageSize(String.valueOf(new File(publicSourceDir).length()));
                        }
                    }
                    if (mDataDirectoryPathSwitch) {
                        apk.setDataDirectoryPath(applicationInfo.dataDir);
                    }
                    //非系统应用，都put进去 apk List .
                    apkList.add(apk);
                }
            }
            return apkList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    //包所申请过的全局权限。
    private static String getPermissions(Context context, String pkgName) {
        // Returns null when the name is blank or when any lookup fails. Otherwise it returns
        // requestedPermissions serialized by JsonUtil, an array that may itself be null.
        if (PreCheck.isAnyBlankOrNull(pkgName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);
            String[] permissiosn = packageInfo.requestedPermissions;
            return JsonUtil.getInstance().toJson(permissiosn);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //入口Activity
    private static String getLaunchActivity(Context context, String pkgName) {

        if (PreCheck.isAnyBlankOrNull(pkgName)) {
            return "";
        }
        try {
            String launchActivity = "";
            PackageManager packageManager = context.getPackageManager();
            // Resolves the package's launcher intent to an activity class name. It returns an
            // empty string, not null, when there is no launch intent, when nothing resolves, or
            // when an exception occurs.
            Intent startupIntent = packageManager.getLaunchIntentForPackage(pkgName);
            if (startupIntent != null) {
                ResolveInfo startActivityInfo = packageManager.resolveActivity(startupIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                if (startActivityInfo != null && startActivityInfo.activityInfo != null) {
                    launchActivity = startActivityInfo.activityInfo.name;
                    return launchActivity;
                }
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null only for an unknown package. Other exceptions from the lookup or from loadIcon
     * are not caught here and reach the caller.
     */
    public static android.graphics.drawable.Drawable getAppIconByPackageName(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Writes the icon only if it is new or has changed. It returns null both when the cached file
     * already holds an identical icon and on any failure, so callers cannot tell these cases
     * apart.
     */
    public static File getAppIconChangeFile(Context context, String packageName) {
        if (context == null || PreCheck.isAnyBlankOrNull(packageName)) {
            return null;
        }
        try {

            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            android.graphics.drawable.Drawable appIconDrawable = applicationInfo.loadIcon(pm);
            if (appIconDrawable == null) {
                BaseUtil.logErrorMsg(TAG, packageName + ">getAppIconChangeFile>" + "App icon 未获取到!");
                return null;
            }
            // The icon is drawn into a 64x64 bitmap. A plain BitmapDrawable is the exception: it
            // keeps its own size.
            Bitmap appIconBitmap = convertAdaptiveIconToBitmap(appIconDrawable, 64);
            if (appIconBitmap == null) {
                BaseUtil.logErrorMsg(TAG, packageName + ">getAppIconChangeFile>" + "App icon drawable 转bitmap 失败!");
                return null;
            }
            // Dots are replaced, so "com.example.app" becomes "com_example_applt_app_icon.jpg" in
            // the cache directory. getAppIconFile writes to this same path.
            File appIconFile = new File(context.getCacheDir(), packageName.replace(".", "_") + "lt_app_icon.jpg");
            if (appIconFile.exists()) {
                //本地icon 文件存在 比较md5值，如果相同返回null
                boolean result = compareExistsIconFileMd5(context, appIconFile, appIconBitmap, packageName);
                if (result) {
                    BaseUtil.logDebugMsg(TAG, packageName + ">getAppIconChangeFile>" + "App icon 已存在且md5值相同返回null!");
                    return null;
                }
            }
            // Opening the stream truncates any existing file. The try-with-resources block closes
            // it before the file is returned.
            try (FileOutputStream fos = new FileOutputStream(appIconFile)) {
                appIconBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            return appIconFile;
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, packageName + ">获取应用icon文件异常》" + e.getMessage());
        }
        return null;
    }

    /**
     * 将自适应图标（AdaptiveIcon）转换为Bitmap。
     * <p>
     * 此方法检查API版本和传入的Drawable类型，以确定如何正确转换Drawable到Bitmap。
     * 对于Android 8.0 及以上版本的AdaptiveIcon，使用Canvas和AdaptiveIconDrawable的draw方法来创建Bitmap。
     * 对于其他情况，BitmapDrawable 直接返回其Bitmap，其余Drawable 绘制到Canvas 生成Bitmap。
     * <p>
     * 注意：此方法的目的是为了兼容不同Android版本中图标的显示和处理。
     *
     */
    public static Bitmap convertAdaptiveIconToBitmap(Drawable drawable, int size) {
        try {
            // AdaptiveIconDrawable is checked only from API level O onward, since the class does
            // not exist on earlier versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
                AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) drawable;
                // 创建Bitmap和Canvas
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // 设置Bitmap的大小并绘制图标到Canvas上
                adaptiveIconDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                adaptiveIconDrawable.draw(canvas);
                return bitmap;
            }
            // This returns the drawable's own bitmap at its own dimensions, and the size argument
            // is ignored.
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Every other drawable is stretched to fill a size-by-size square.
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            // Any drawing failure, including a null drawable, is logged and turns into a null
            // return.
            BaseUtil.logErrorMsg(TAG, "图标转bitmap 异常》" + e.getMessage());

        }
        return null;
    }

    private static boolean compareExistsIconFileMd5(Context context, File appIconFile, Bitmap appIconBitmap, String packageName) {
        try {
            // Returns true only when both files hash to the same non-null MD5. Every failure and
            // every mismatch returns false, which makes the caller rewrite the icon.
            if (appIconFile == null || !appIconFile.exists()) {
                return false;
            }
            // The new bitmap is written with the same JPEG format and quality 50 as the cached
            // file. Equal images should therefore give equal bytes and equal hashes.
            File tempAppIconFile = new File(context.getCacheDir(), packageName.replace(".", "_") + "lt_temp_icon.jpg");
            try (FileOutputStream fos = new FileOutputStream(tempAppIconFile)) {
                appIconBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            if (tempAppIconFile.exists()) {
                String md1 = MD5Util.getMD5(appIconFile);
                String md2 = MD5Util.getMD5(tempAppIconFile);
                // The temp file is removed as soon as both hashes are taken, whether they match or
                // not.
                tempAppIconFile.delete();
                if (md1 == null || md2 == null) {
                    return false;
                }
                if (TextUtils.equals(md1, md2)) {
                    tempAppIconFile.delete();
                    return true;
                }
            }
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "保存应用icon 比较图片md5值异常" + e.getMessage());
        }
        return false;
    }


    /**
     * Unlike getAppIconChangeFile, this always deletes and rewrites the cached icon, and returns
     * the file on success.
     */
    public static File getAppIconFile(Context context, String packageName) {
        if (context == null || PreCheck.isAnyBlankOrNull(packageName)) {
            return null;
        }
        try {

            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            android.graphics.drawable.Drawable appIconDrawable = applicationInfo.loadIcon(pm);
            if (appIconDrawable == null) {
                return null;
            }
            Bitmap appIconBitmap = convertAdaptiveIconToBitmap(appIconDrawable, 64);
            if (appIconBitmap == null) {
                BaseUtil.logErrorMsg(TAG, packageName + ">getAppIconFile>" + "App icon drawable 转bitmap 失败!");
                return null;
            }
            // This shares the cache path with getAppIconChangeFile, so a later change check
            // compares against whatever this method last wrote.
            File appIconFile = new File(context.getCacheDir(), packageName.replace(".", "_") + "lt_app_icon.jpg");
            if (appIconFile.exists()) {
                //存在就删掉
                boolean delResult = appIconFile.delete();
                BaseUtil.logErrorMsg(TAG, packageName + ">getAppIconFile>" + "图标已存储过尝试删除》" + delResult);
            }
            try (FileOutputStream fos = new FileOutputStream(appIconFile)) {
                appIconBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
            return appIconFile;
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, packageName + ">获取应用icon文件异常》" + e.getMessage());
        }
        return null;
    }


    /**
     * Exports the running app's own icon as a full-quality PNG at the drawable's intrinsic width.
     * Any failure returns null.
     */
    public static File getCurrentAppIconFile(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            Drawable appIconDrawable = applicationInfo.loadIcon(pm);
            Bitmap appIcon = convertAdaptiveIconToBitmap(appIconDrawable, appIconDrawable.getIntrinsicWidth());
            // This file name has no package prefix and a .png extension, so it never collides with
            // the per-package JPEG files.
            File appIconFile = new File(context.getCacheDir(), "lt_app_icon.png");
            //存在就删掉
            if (appIconFile.exists()) {
                // The result of the delete is only logged. The write that follows truncates the
                // file anyway.
                boolean delResult = appIconFile.delete();
                BaseUtil.logErrorMsg(TAG, "获取当前应用图标已存储尝试删除》" + delResult);
            }
            try (FileOutputStream fos = new FileOutputStream(appIconFile)) {
                appIcon.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            return appIconFile;
        } catch (Exception e) {
            BaseUtil.logErrorMsg(TAG, "获取当前应用图标异常》" + e.getMessage());
        }
        return null;
    }

}
