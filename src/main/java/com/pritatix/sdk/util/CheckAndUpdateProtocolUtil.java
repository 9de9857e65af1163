/*
 * Keeps local copies of protocol documents and a switch config in the app's private files
 * directory, matched to version numbers from a remote switch config. checkVersion fetches that
 * config on a background thread and compares each version with the one saved in SharedPreferences.
 * It queues changed documents, plus the switch file last, into downloadHtml; only after every
 * download succeeds does it write the new versions and update flags, and checkPolicyIsUpdate then
 * stores MD5 digests of the updated content. initLocalSwitchConfig copies locally available switch
 * values into preferences and always ends in notifyGame, which hands the tag back on the UI
 * thread. The game and channel values are read once when the lazily created singleton is built,
 * and every instance method shares them.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 协议升级检测工具类
 */
public class CheckAndUpdateProtocolUtil {
    /**
     * Log tag passed to BaseUtil.logDebugMsg for every debug message in this class.
     */
    public static String TAG = "CheckAndUpdateProtocolUtil";
    public static final String AREA_CODE_KEY = "area_code_key";
    /**
     * Path prefix for the auth-login text. The full relative path is this prefix plus the game
     * value plus ".txt", and it is used both under getFilesDir as the local destination and after
     * OSS_XIEYI_NET as the download URL.
     */
    public static final String AUTH_LOGIN_PRIVACY_URL = "/protocols/leiting/v1/authLogin/";
    /**
     * The version keys below hold numeric strings that are parsed with Integer. Reads default to
     * "0", so any positive online version counts as newer on first run.
     */
    public static final String UPDATE_TIPS_VERSION_CODE_KEY = "update_tips_version_code";
    public static final String FIRST_TIPS_VERSION_CODE_KEY = "first_tips_version_code";
    public static final String PRIVACY_VERSION_CODE_KEY = "privacy_version_code";
    public static final String LICENSE_VERSION_CODE_KEY = "license_version_code";
    public static final String PERMISSION_VERSION_CODE_KEY = "policy_permission_version_code";
    public static final String AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY = "AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY";
    /**
     * Used as the top-level key into the parsed switch JSON to select this game's settings map.
     */
    private String mGame;
    private String mChannelNo;

    /**
     * Only getFileType and setFileType touch this value; it starts as "3".
     */
    private String mFileType = "3";

    /**
     * Both fields are filled once from PropertiesUtil, and the single instance never refreshes
     * them.
     */
    private CheckAndUpdateProtocolUtil() {
        mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
    }

    /**
     * The holder class is initialised by the JVM on the first getInstance call, so the instance is
     * created lazily and only once, without explicit locking.
     */
    public static CheckAndUpdateProtocolUtil getInstance() {
        return CheckAndUpdateProtocolUtilHolder.INSTANCE;
    }

    private static class CheckAndUpdateProtocolUtilHolder {
        private final static CheckAndUpdateProtocolUtil INSTANCE = new CheckAndUpdateProtocolUtil();
    }

    /**
     * 检查本地协议文件，不存在时下载到app私有文件目录下
     *
     * @param context    上下文
     * @param switchPath 协议文件的相对路径
     */
    public void checkLocalFiles(final Context context, String switchPath) {
        // Only a missing file is queued for download. An existing file is kept even if it is
        // outdated, because version comparison is done by checkVersion. Any exception, including a
        // null context, is caught and printed.
        try {
            // The weak reference is read at once while the strong parameter is still held, so
            // get() returns null only when context itself was null, and that case is turned into a
            // thrown exception.
            WeakReference activity = new WeakReference(context);
            Context weakContext = (Context) activity.get();
            if (weakContext == null) {
                throw new NullPointerException("Activity is shutdown!");
            }
            Map<String, String> downloadTasks = new HashMap<String, String>();
            //先判断本地下载任务
            File localSwitch = new File(weakContext.getFilesDir().getAbsolutePath() + switchPath);
            if (!localSwitch.exists()) {
                //本地缓存不存在，去下载
                downloadTasks.put(localSwitch.getAbsolutePath(), UrlChangeHtmlContentUtil.OSS_XIEYI_NET + switchPath);
            }
            // The map holds at most one entry here. downloadHtml ignores an empty map, so this
            // check only skips the call.
            if (downloadTasks.size() > 0) {
                //如果有下载内容，开始下载
                downloadHtml(weakContext, downloadTasks, new Callable<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // A false result is neither logged nor retried here. If the file is still
                        // missing, the next call queues it again.
                        if (result) {
                            BaseUtil.logDebugMsg(TAG, "本地协议文件完成缓存操作");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 先从本地获取
     */
    public void initLocalSwitchConfig(final Context activity, final String tag, final Callable<String> callable) {
        // All the work runs on a new thread. Each branch, including the exception path, ends in
        // notifyGame, so the caller is told once the stored values are in place, whether or not
        // any were found.
        BaseUtil.logDebugMsg(TAG, "=======initLocalSwitchConfig ========");
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    WeakReference weakActivity = new WeakReference(activity);
                    // The switch data comes from getSwitchData, and the weakly held context is
                    // passed to it.
                    String policyConfig = new UrlChangeHtmlContentUtil(mGame, mChannelNo).getSwitchData((Context) weakActivity.get());
                    // A blank config skips every preference write but still reaches notifyGame.
                    if (!PreCheck.isAnyBlank(policyConfig)) {
                        Context weakContext = (Context) weakActivity.get();
                        if (weakContext == null) {
                            throw new NullPointerException("Activity is shutdown!");
                        }
                        Gson gson = new Gson();
                        // Gson reads the JSON into a plain Map whose top-level keys are game ids
                        // and whose values are maps of string settings.
                        Map<String, Map> policyMaps = gson.fromJson(policyConfig, Map.class);
                        // A config without this game's key yields null, which goes to the else
                        // branch and only notifies.
                        Map<String, String> gameMap = policyMaps.get(mGame);
                        if (gameMap != null && gameMap.size() > 0) {
                            // Each field is written only when it is non-blank, so a key missing
                            // from the config keeps whatever value was stored before.
                            String privacyUpdateSoloTag = gameMap.get("hasTips");
                            if (!PreCheck.isAnyBlank(privacyUpdateSoloTag)) {
                                SharedPreferencesUtil.put(weakContext, "tips_solo_tag", privacyUpdateSoloTag);
                            }
                            String updateTipsCode = gameMap.get("updateTipsVersion");
                            String firstTipsVersion = gameMap.get("firstTipsVersion");
                            String privacyVersion = gameMap.get("privacyVersion");
                            String licenseVersion = gameMap.get("licenseVersion");
                            String policyPermissionVersion = gameMap.get("permissionVersion");
                            final String authLoginVersion = gameMap.get("authLoginVersion");
                            // These versions are written straight into the same keys that
                            // checkVersion compares against. A version stored here is therefore
                            // treated as already applied by the next checkVersion run.
                            if (!PreCheck.isAnyBlank(updateTipsCode)) {
                                SharedPreferencesUtil.put(weakContext, UPDATE_TIPS_VERSION_CODE_KEY, updateTipsCode);
                            }
                            if (!PreCheck.isAnyBlank(firstTipsVersion)) {
                                SharedPreferencesUtil.put(weakContext, FIRST_TIPS_VERSION_CODE_KEY, firstTipsVersion);
                            }
                            if (!PreCheck.isAnyBlank(privacyVersion)) {
                                SharedPreferencesUtil.put(weakContext, PRIVACY_VERSION_CODE_KEY, privacyVersion);
                            }
                            if (!PreCheck.isAnyBlank(licenseVersion)) {
                                SharedPreferencesUtil.put(weakContext, LICENSE_VERSION_CODE_KEY, licenseVersion);
                            }
                            if (!PreCheck.isAnyBlank(policyPermissionVersion)) {
                                SharedPreferencesUtil.put(weakContext, PERMISSION_VERSION_CODE_KEY, policyPermissionVersion);
                            }
                            if (!PreCheck.isAnyBlank(authLoginVersion)) {
                                SharedPreferencesUtil.put(weakContext, AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY, authLoginVersion);
                            }
                            // hasLicense and hasUpdateTips go into the same solo-tag keys that
                            // checkVersion sets while queuing and after downloading.
                            String licenceUpdate = gameMap.get("hasLicense");
                            String updateTipsDialogType = gameMap.get("hasUpdateTips");
                            if (!PreCheck.isAnyBlank(licenceUpdate)) {
                                SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", licenceUpdate);
                            }
                            if (!PreCheck.isAnyBlank(updateTipsDialogType)) {
                                SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", updateTipsDialogType);
                            }
                            notifyGame(activity, tag, callable);
                        } else {
                            notifyGame(activity, tag, callable);
                        }
                    } else {
                        notifyGame(activity, tag, callable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyGame(activity, tag, callable);
                }
            }
        }).start();
    }

    /**
     * The context must be an Activity. Any other context makes the cast throw, and the callable is
     * then invoked on the current thread with an error message instead of the tag. Callers can
     * compare the string they receive with their tag to tell the two cases apart.
     */
    public void notifyGame(final Context activity, final String tag, final Callable<String> callable) {
        try {
            ((Activity) activity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null callable means nothing is delivered. The Runnable is still posted to
                    // the UI thread.
                    if (callable != null) {
                        callable.call(tag);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callable != null) {
                callable.call("回调异常，请检查是否传入的context是否事Activity或者重试");
            }
        }
    }

    /**
     * 请求服务器版本号，对比本地版本拿对应的下载内容
     *
     * @param context 上下文
     */
    public void checkVersion(final Context context) {
        // Preference reads and writes use activity.get(), while the captured context parameter is
        // passed to the HTTP call and to checkPolicyIsUpdate.
        final WeakReference activity = new WeakReference(context);
        new Thread(new Runnable() {
            public void run() {
                String httpConfig = null;
                String privacySoloHtml = "";
                // The same switch path is used for the download URL and, later, for the local
                // destination under getFilesDir.
                String switchPath = new UrlChangeHtmlContentUtil(mGame, mChannelNo).getSwitchPath();
                String domainUrl = UrlChangeHtmlContentUtil.OSS_XIEYI_NET;
                // The privacySoloHtml value "" is passed as the third argument, just as
                // getAnnexContent passes "".
                httpConfig = HttpUtils.getForPolicy(context, domainUrl + switchPath, privacySoloHtml);
                // A blank reply, or one containing the network-error text, changes nothing: no
                // preferences are written and checkPolicyIsUpdate is not called.
                if (!PreCheck.isAnyBlank(httpConfig) && !httpConfig.contains("您当前网络不佳，请稍后再试")) {
                    try {
                        Context weakContext = (Context) activity.get();
                        if (weakContext == null) {
                            throw new NullPointerException("Activity is shutdown!");
                        }
                        Gson gson = new Gson();
                        Map<String, Map> policyMaps = gson.fromJson(httpConfig, Map.class);
                        Map<String, String> gameMap = policyMaps.get(mGame);
                        if (gameMap != null && gameMap.size() > 0) {
                            // The cast to Activity throws for any other context, and the outer
                            // catch then abandons the whole check. This value is used to reset
                            // update_tips_solo_tag after the download is queued.
                            String soloPrivacyTipsTag = SdkConfigManager.getInstanse().getPolicyUpdateTipsSoloTag((Activity) weakContext);
                            String updateTipsSoloTag = gameMap.get("hasUpdateTips");
                            if (!PreCheck.isAnyBlank(updateTipsSoloTag)) {
                                // Only "1" is written early. Any other online value leaves the
                                // stored tag as it was until the version comparison below.
                                if ("1".equals(updateTipsSoloTag)) {
                                    SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", "1");
                                }
                            }
                            //更新弹框的版本号
                            String updateTipsVersion = gameMap.get("updateTipsVersion");
                            String privacyVersion = gameMap.get("privacyVersion");
                            String licenseVersion = gameMap.get("licenseVersion");
                            String policyPermissionVersion = gameMap.get("permissionVersion");
                            String authLoginVersion = gameMap.get("authLoginVersion");
                            //本地更新类型
                            String updateTipsType = "";
                            //等下载完成后 更新对应版本号
                            Set<String> locals = new HashSet<String>();
                            //下载任务：本地保存路径 -> 下载URL
                            Map<String, String> downloadTasks = new LinkedHashMap<String, String>();
                            //开始处理同意弹框 是否需要下载处理
                            if (!PreCheck.isAnyBlank(updateTipsVersion)) {
                                String oldUpdateTipsVersion = (String) SharedPreferencesUtil.get(weakContext, UPDATE_TIPS_VERSION_CODE_KEY, "0");
                                BaseUtil.logDebugMsg(TAG, "updateTips oldVersion=" + oldUpdateTipsVersion + " , onlineVersion=" + updateTipsVersion);
                                // Versions are compared as integers, not strings. Online "10"
                                // against stored "9" gives 10 > 9, so an update is queued, whereas
                                // a string comparison would rank "10" below "9". A non-numeric
                                // value throws NumberFormatException, which the outer catch turns
                                // into abandoning the rest of the check.
                                if (Integer.valueOf(updateTipsVersion).intValue() > Integer.valueOf(oldUpdateTipsVersion).intValue()) {
                                    //更新弹框协议类型
                                    updateTipsType = "updatetips";
                                    // In this branch update_tips_solo_tag is set from the online
                                    // hasUpdateTips value, then reset to the SdkConfigManager
                                    // value once the download is queued. The online value is
                                    // written again only in the download callback, so it sticks
                                    // only after the files arrive.
                                    ShuShuEventManager.sharedInstance().protocolUpdate(updateTipsType, oldUpdateTipsVersion, updateTipsVersion);
                                    //根据开关设置单独弹框或者整合弹框
                                    if (!PreCheck.isAnyBlank(updateTipsSoloTag) && "1".equals(updateTipsSoloTag)) {
                                        //单独弹框
                                        SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", "1");
                                    } else {
                                        //整合弹框
                                        SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", "0");
                                    }
                                    //更新提示
                                    UrlChangeHtmlContentUtil updateTipsClass = new UrlChangeHtmlContentUtil(weakContext, mGame, mChannelNo, 5);
                                    // The constructor's last argument differs for each document (5
                                    // here, 1 for privacy, 3 for license). The returned relative
                                    // path serves both as the local destination under getFilesDir
                                    // and as the suffix of the URL.
                                    String updateTipsPath = updateTipsClass.getHtmlPath(null);
                                    downloadTasks.put(new File(weakContext.getFilesDir().getAbsolutePath() + updateTipsPath).getAbsolutePath(), UrlChangeHtmlContentUtil.OSS_XIEYI_NET + updateTipsPath);
                                    locals.add("updateTips");
                                    //恢复为配置中的单独弹框标识
                                    SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", soloPrivacyTipsTag);
                                } else {
                                    // "0" marks that no newer update-tips document exists. The
                                    // download callback sets "1" once a newer one has been saved.
                                    SharedPreferencesUtil.put(weakContext, "policy_update_tips_exist_type", "0");
                                }
                            } else {
                                //没有更新协议资源
                                SharedPreferencesUtil.put(weakContext, "policy_update_tips_exist_type", "0");
                            }
                            if (!PreCheck.isAnyBlank(privacyVersion)) {
                                String oldPrivacyVersion = (String) SharedPreferencesUtil.get(weakContext, PRIVACY_VERSION_CODE_KEY, "0");
                                // This uses the same integer comparison as above: privacy is
                                // queued only when the online number is strictly greater than the
                                // stored one, and equal versions do nothing.
                                if (Integer.valueOf(privacyVersion).intValue() > Integer.valueOf(oldPrivacyVersion).intValue()) {
                                    updateTipsType = "privacy";
                                    ShuShuEventManager.sharedInstance().protocolUpdate(updateTipsType, oldPrivacyVersion, privacyVersion);
                                    UrlChangeHtmlContentUtil privacyClass = new UrlChangeHtmlContentUtil(weakContext, mGame, mChannelNo, 1);
                                    String privacyPath = privacyClass.getHtmlPath(null);
                                    downloadTasks.put(new File(weakContext.getFilesDir().getAbsolutePath() + privacyPath).getAbsolutePath(), UrlChangeHtmlContentUtil.OSS_XIEYI_NET + privacyPath);
                                    locals.add("privacy");
                                }
                            }
                            // No file is downloaded for the permission version, so it is committed
                            // immediately. policy_privacy_annex_update is true only in the run
                            // where the version rises and false otherwise, including when the
                            // field is absent. checkPolicyIsUpdate reads this flag.
                            if (!PreCheck.isAnyBlank(policyPermissionVersion)) {
                                String oldPermissionVersion = (String) SharedPreferencesUtil.get(weakContext, PERMISSION_VERSION_CODE_KEY, "0");
                                if (Integer.valueOf(policyPermissionVersion).intValue() > Integer.valueOf(oldPermissionVersion).intValue()) {
                                    updateTipsType = "third";
                                    ShuShuEventManager.sharedInstance().protocolUpdate(updateTipsType, oldPermissionVersion, policyPermissionVersion);
                                    SharedPreferencesUtil.put(weakContext, PERMISSION_VERSION_CODE_KEY, policyPermissionVersion);
                                    SharedPreferencesUtil.put(weakContext, "policy_privacy_annex_update", Boolean.valueOf(true));
                                } else {
                                    SharedPreferencesUtil.put(weakContext, "policy_privacy_annex_update", Boolean.valueOf(false));
                                }
                            } else {
                                SharedPreferencesUtil.put(weakContext, "policy_privacy_annex_update", Boolean.valueOf(false));
                            }
                            //配置中的版权单独弹框标识
                            String licenceOldSolo = SdkConfigManager.getInstanse().getPolicyLicenseSoloTag((Activity) weakContext);
                            String licenceSolo = gameMap.get("hasLicense");
                            //处理版权
                            if (!PreCheck.isAnyBlank(licenseVersion)) {
                                String oldLicenseVersion = (String) SharedPreferencesUtil.get(weakContext, LICENSE_VERSION_CODE_KEY, "0");
                                // For example, online "3" against stored "2" queues the license
                                // file, reports the change, and sets the solo tag from hasLicense
                                // ("1" means solo, anything else or blank means "0") before
                                // resetting it.
                                if (Integer.valueOf(licenseVersion).intValue() > Integer.valueOf(oldLicenseVersion).intValue()) {
                                    updateTipsType = "license";
                                    ShuShuEventManager.sharedInstance().protocolUpdate(updateTipsType, oldLicenseVersion, licenseVersion);
                                    if (!PreCheck.isAnyBlank(licenceSolo) && "1".equals(licenceSolo)) {
                                        //单独弹框
                                        SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", "1");
                                    } else {
                                        //整合弹框
                                        SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", "0");
                                    }
                                    //下载完成后 将各自的key 写入到本地SharedPreferencesUtil中
                                    UrlChangeHtmlContentUtil licenseClass = new UrlChangeHtmlContentUtil(weakContext, mGame, mChannelNo, 3);
                                    String licensePath = licenseClass.getHtmlPath(null);
                                    downloadTasks.put(new File(weakContext.getFilesDir().getAbsolutePath() + licensePath).getAbsolutePath(), UrlChangeHtmlContentUtil.OSS_XIEYI_NET + licensePath);
                                    locals.add("license");
                                    //恢复为配置中的单独弹框标识
                                    SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", licenceOldSolo);
                                }
                            }
                            // The auth-login step has its own try, so a non-numeric
                            // authLoginVersion skips only this step. The documents already queued
                            // are still downloaded.
                            try {
                                if (!PreCheck.isAnyBlankOrNull(authLoginVersion)) {
                                    // Auth login stays enabled unless the channel map exists, is
                                    // non-empty, contains openAuthLogin, and that value's string
                                    // form is not "1". A null map, an empty map or a missing key
                                    // all leave it enabled.
                                    Map<String, Object> map = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
                                    boolean authLoginOpen = true;
                                    if (map != null) {
                                        if (map.size() > 0 && map.containsKey("openAuthLogin") && !String.valueOf(map.get("openAuthLogin")).equals("1")) {
                                            authLoginOpen = false;
                                        }
                                    }
                                    // String.valueOf turns whatever is stored into a string before
                                    // parseInt, with "0" when the key is absent.
                                    String oldAuthVersion = String.valueOf(SharedPreferencesUtil.get(weakContext, AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY, "0"));
                                    if (authLoginOpen && Integer.parseInt(authLoginVersion) > Integer.parseInt(oldAuthVersion)) {
                                        updateTipsType = "auth";
                                        ShuShuEventManager.sharedInstance().protocolUpdate(updateTipsType, oldAuthVersion, authLoginVersion);
                                        String authLoginPath = AUTH_LOGIN_PRIVACY_URL + mGame + ".txt";
                                        String authLoginUrl = UrlChangeHtmlContentUtil.OSS_XIEYI_NET + authLoginPath;
                                        downloadTasks.put(new File(weakContext.getFilesDir().getAbsolutePath() + authLoginPath).getAbsolutePath(), authLoginUrl);
                                        locals.add("authLogin");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //下载内容处理
                            if (downloadTasks.size() > 0) {
                                //最后下载switch配置文件
                                downloadTasks.put(new File(weakContext.getFilesDir().getAbsolutePath() + switchPath).getAbsolutePath(), UrlChangeHtmlContentUtil.OSS_XIEYI_NET + switchPath);
                                locals.add("switch");
                                //防止内部类之间互相调用获取不到值
                                final String licenseNewVersion = licenseVersion;
                                final String updateTipsNewVersion = updateTipsVersion;
                                final String authLoginNewVersion = authLoginVersion;
                                // The callback runs on downloadHtml's worker thread. On false
                                // nothing is committed and checkPolicyIsUpdate is not called, so
                                // the versions stay old and the next run retries.
                                downloadHtml(weakContext, downloadTasks, new Callable<Boolean>() {
                                    @Override
                                    public void call(Boolean result) {
                                        if (result) {
                                            BaseUtil.logDebugMsg(TAG, "本地协议文件升级完成~");
                                            //逻辑处理
                                            if (locals.contains("privacy")) {
                                                //隐私协议
                                                BaseUtil.logDebugMsg(TAG, "本地协议文件升级完成: privacy");
                                                // The privacy version is committed only now.
                                                // policy_privacy_update set to true tells
                                                // checkPolicyIsUpdate to recompute the privacy MD5.
                                                SharedPreferencesUtil.put(weakContext, PRIVACY_VERSION_CODE_KEY, privacyVersion);
                                                SharedPreferencesUtil.put(weakContext, "policy_privacy_update", Boolean.valueOf(true));
                                            }
                                            if (locals.contains("license")) {
                                                //版权协议
                                                BaseUtil.logDebugMsg(TAG, "本地协议文件升级完成: license");
                                                // The license version and flag are committed after
                                                // the download, and the solo tag is set again from
                                                // the online hasLicense value, undoing the reset
                                                // made while queuing.
                                                SharedPreferencesUtil.put(weakContext, LICENSE_VERSION_CODE_KEY, licenseNewVersion);
                                                SharedPreferencesUtil.put(weakContext, "policy_license_update", Boolean.valueOf(true));
                                                if (!PreCheck.isAnyBlank(licenceSolo) && "1".equals(licenceSolo)) {
                                                    //单独弹框
                                                    SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", "1");
                                                } else {
                                                    //整合弹框
                                                    SharedPreferencesUtil.put(weakContext, "license_protocol_solo_tag", "0");
                                                }
                                            }
                                            if (locals.contains("updateTips")) {
                                                BaseUtil.logDebugMsg(TAG, "本地协议文件升级完成: updateTips");
                                                // The update-tips version is committed and the solo
                                                // tag is set from the online hasUpdateTips value,
                                                // replacing the config value restored during
                                                // queuing. The exist type becomes "1" to mark that
                                                // downloaded update tips are present.
                                                SharedPreferencesUtil.put(weakContext, UPDATE_TIPS_VERSION_CODE_KEY, updateTipsNewVersion);
                                                if (!PreCheck.isAnyBlank(updateTipsSoloTag) && "1".equals(updateTipsSoloTag)) {
                                                    //单独弹框
                                                    SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", "1");
                                                } else {
                                                    //整合弹框
                                                    SharedPreferencesUtil.put(weakContext, "update_tips_solo_tag", "0");
                                                }
                                                //更新上报是否需要重新展示
                                                ShuShuEventManager.sharedInstance().sdkReport("protocol_tips_setshowagain", "", true);
                                                //本地存储更新提示文案 的更新类型为更新提示文案
                                                SharedPreferencesUtil.put(weakContext, "policy_update_tips_exist_type", "1");
                                            }
                                            try {
                                                if (locals.contains("authLogin")) {
                                                    //授权登录文案 版本号更新
                                                    BaseUtil.logDebugMsg(TAG, "本地协议文件升级完成: authLogin");
                                                    SharedPreferencesUtil.put(weakContext, AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY, authLoginNewVersion);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (locals.contains("switch")) {
                                                BaseUtil.logDebugMsg(TAG, "switch文件更新完成");
                                            }
                                            //移除之前的清除次数缓存标识
                                            SharedPreferencesUtil.clear(weakContext, "policy_logmonitor_times_file");
                                            //检查协议是否有更新
                                            checkPolicyIsUpdate(context);
                                        }
                                    }
                                });
                            } else {
                                //协议没有更新
                                BaseUtil.logDebugMsg(TAG, "协议版本无需更新");
                                // Even with both flags false, an annex flag set to true above
                                // still lets checkPolicyIsUpdate record the annex MD5.
                                SharedPreferencesUtil.put(weakContext, "policy_license_update", Boolean.valueOf(false));
                                SharedPreferencesUtil.put(weakContext, "policy_privacy_update", Boolean.valueOf(false));
                                //检查协议是否有更新
                                checkPolicyIsUpdate(context);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * 下载内容并回调下载结果
     *
     * @param context          上下文
     * @param tasks            下载任务地址，包括URL地址和保存地址
     * @param downloadCallback 回调函数
     */
    private void downloadHtml(final Context context, final Map<String, String> tasks, final Callable<Boolean> downloadCallback) {
        // A null or empty map starts no thread and never calls the callback. Both callers pass at
        // least one entry.
        if (tasks != null && tasks.size() > 0) {
            new Thread(new Runnable() {
                public void run() {
                    // Entries are downloaded one after another on a single thread, in the map's
                    // iteration order.
                    Iterator its = tasks.entrySet().iterator();
                    // result becomes true only after the last entry succeeds. The first failure
                    // sets it to false and breaks the loop, so later entries are never attempted
                    // and the callback receives false.
                    boolean result = false;
                    while (its.hasNext()) {
                        Map.Entry entry = (Map.Entry<String, String>) its.next();
                        File file;
                        try {
                            String desUrlKeyPath = (String) entry.getKey();
                            String desUrlPath = (String) entry.getValue();
                            //创建目录不存在，需要先创建
                            File desFile = new File(desUrlKeyPath);
                            // The destination path is absolute, so getParentFile is non-null, and
                            // any missing parent directories are created before the download
                            // writes the file.
                            if (!desFile.getParentFile().exists()) {
                                new File(desUrlKeyPath).getParentFile().mkdirs();
                            }
                            // A fresh requestId is placed in the request headers and passed to the
                            // success or failure report, so the two can be matched. The start time
                            // lets each report carry a duration.
                            String requestId = UUID.randomUUID().toString();
                            long requestStartTime = System.currentTimeMillis();
                            ShuShuEventManager.sharedInstance().protocolRequestStart(context, desUrlPath);
                            BaseUtil.logDebugMsg(TAG, "开始下载：" + desUrlPath);
                            // The key is the local save path and the value is the URL. 5000 is
                            // passed as the final argument to httpGetFile.
                            file = HttpUtils.httpGetFile(desUrlKeyPath, desUrlPath, ShuShuEventManager.sharedInstance().getRequesIdHeaders(requestId), 5000);
                            // A null file counts as a failure. The thrown exception lands in the
                            // catch below, which logs the failure, sets result to false and stops
                            // the loop.
                            if (file == null) {
                                ShuShuEventManager.sharedInstance().protocolRequestFail(context, desUrlPath, "下载失败，网络异常", requestId, requestStartTime);
                                BaseUtil.logDebugMsg(TAG, desUrlPath + "：下载失败");
                                //只要有一个下载失败 整体结果即为失败
                                throw new Exception("下载失败");
                            }
                            // The success report includes the MD5 of the saved file along with the
                            // request id and start time.
                            ShuShuEventManager.sharedInstance().protocolRequestSuccess(context, desUrlPath, MD5Util.getMD5(file), requestId, requestStartTime);
                            BaseUtil.logDebugMsg(TAG, desUrlPath + "：下载成功");
                            result = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            result = false;
                            BaseUtil.logDebugMsg(TAG, (String) entry.getValue() + "：下载失败");
                            break;
                        }
                    }
                    // The callback runs on this worker thread, not on the UI thread.
                    if (downloadCallback != null) {
                        downloadCallback.call(result);
                    }
                }
            }).start();
        }
    }


    /**
     * 递归复制目录
     *
     * @param srcPath ：源目录路径
     * @param desPath ：目标目录路径
     */
    public static void dirCopy(String srcPath, String desPath) throws IOException {

        // This walks the source tree depth-first and creates each destination directory before
        // copying into it. If srcPath is not a directory, listFiles returns null and the loop
        // throws NullPointerException.
        File dir = new File(srcPath);

        if (!new File(desPath).exists()) {
            new File(desPath).mkdirs();
        }

        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                // For a source holding "a.txt" and a folder "img", this copies to desPath/a.txt
                // and then recurses with desPath/img as the new destination.
                fileCopy(file.getPath(), desPath + File.separator + file.getName());
            } else {
                dirCopy(file.getPath(), desPath + File.separator + file.getName());
            }
        }
    }


    /**
     * 拷贝文件
     *
     * @param fromFile 源文件路径
     * @param toFile   目标文件路径
     * @throws IOException 读写失败时抛出
     */
    public static void fileCopy(String fromFile, String toFile) throws IOException {

        // The target's parent directory must exist. FileOutputStream creates the file or truncates
        // an existing one.
        File source = new File(fromFile);
        File target = new File(toFile);


        // Try-with-resources closes both streams even when a read or write throws, and the
        // IOException still reaches the caller.
        try (InputStream input = new BufferedInputStream(new FileInputStream(source));
             OutputStream output = new BufferedOutputStream(new FileOutputStream(target))) {

            byte[] buf = new byte[1024];
            int bytesRead;

            // Only bytesRead bytes are written on each pass, so a final chunk shorter than 1024
            // bytes is copied exactly, with no padding.
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }

            output.flush();
        }
    }

    /**
     * 检查协议是否是有更新过 如果存在 记录新协议内容的MD5
     */
    private void checkPolicyIsUpdate(final Context activity) {
        // The three flags are read synchronously and copied into locals before the worker thread
        // starts. A flag set later does not affect this run.
        try {
            final boolean isPrivacyUpdate = (Boolean) SharedPreferencesUtil.get(activity, "policy_privacy_update", Boolean.valueOf(false));
            final boolean isLicenceUpdate = (Boolean) SharedPreferencesUtil.get(activity, "policy_license_update", Boolean.valueOf(false));
            boolean isAnnexUpdate = (Boolean) SharedPreferencesUtil.get(activity, "policy_privacy_annex_update", Boolean.valueOf(false));
            // With all three flags false no thread starts, and policy_logmonitor_times_file is not
            // cleared here.
            if (isPrivacyUpdate || isLicenceUpdate || isAnnexUpdate) {
                // Game and channel are read from PropertiesUtil again rather than taken from the
                // singleton's fields.
                final String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
                final String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isPrivacyUpdate) {
                                // The MD5 stored is that of the HTML text returned by getHtml for
                                // this document type, not of the downloaded file's bytes.
                                String privacyHtml = new UrlChangeHtmlContentUtil(activity, game, channelNo, 1).getHtml();
                                SharedPreferencesUtil.put(activity, "policy_privacy_md5", MD5Util.getMd5(privacyHtml));
                            }
                            if (isLicenceUpdate) {
                                String licenseHtml = new UrlChangeHtmlContentUtil(activity, game, channelNo, 3).getHtml();
                                SharedPreferencesUtil.put(activity, "policy_license_md5", MD5Util.getMd5(licenseHtml));
                            }
                            if (isAnnexUpdate) {
                                // For the annex, the privacy HTML is loaded again, the annex link
                                // is pulled out of it, and the linked content is hashed. With no
                                // link getAnnexContent returns " ", so the stored MD5 is that of a
                                // single space.
                                String privacyHtml = new UrlChangeHtmlContentUtil(activity, game, channelNo, 1).getHtml();
                                String annexHtml = getAnnexContent(activity, privacyHtml);
                                SharedPreferencesUtil.put(activity, "policy_privacy_annex_md5", MD5Util.getMd5(annexHtml));
                            }
                            // This runs only if every step above succeeded, since an exception
                            // jumps past it to the catch.
                            SharedPreferencesUtil.clear(activity, "policy_logmonitor_times_file");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取附件链接的内容
     *
     * @param host ：协议页面的HTML内容
     * @return 附件内容，没有附件链接或出错时返回空格
     */
    public static String getAnnexContent(Context activity, String host) {
        // `.*?` is non-greedy, so the group runs from after the first `<a href="` to the nearest
        // following "annex.html". For `<a href="doc/annex.html">` the group is "doc/annex.html".
        // Only the first match is used, and the captured text is requested as a URL.
        try {
            String regex = "<a href=\"(.*?annex.html)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(host);
            if (m.find()) {
                String annexUrl = m.group(1);
                String annexContent = HttpUtils.getForPolicy(activity, annexUrl, "");
                return annexContent;
            } else {
                // A single space is returned when there is no match. A null host makes the matcher
                // throw, and the catch below returns the same space.
                return " ";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return " ";
        }
    }

    public String getFileType() {
        return mFileType;
    }

    public void setFileType(String fileType) {
        mFileType = fileType;
    }
}
