/*
 * Builds relative paths for protocol text files (privacy, protocol, license, first-launch tips and
 * update tips) and for a switch file, then loads their text in three tiers: a copy under the app's
 * files directory, a download from the base held in OSS_XIEYI_NET, and finally an AES-encrypted
 * bundled asset at "html" plus the same path. The constructor that takes a type fixes channel,
 * xieyiType, isChannel and game, and getHtml() combines them. The two-argument constructor fixes
 * switchType for getSwitchPath() and getSwitchData(). After each successful download,
 * CheckAndUpdateProtocolUtil.checkLocalFiles receives the relative path that was fetched. Built
 * paths take the form /protocols/<channel>/<type><isChannel>/<name>.txt.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.content.Context;

import com.pritatix.sdk.SdkConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 根据链接下载协议、协议开关切换文件
 */

public class UrlChangeHtmlContentUtil {
    /**
     * These six channel numbers are the only ones isChannelByIndividualDeal accepts. For them the
     * file name gets the channel number appended, so game "1001" with channel "130011" reads
     * "1001130011.txt".
     */
    private static final String CHANNEL_NO_DANGLE = "110004";
    private static final String CHANNEL_NO_GUOPAN = "130016";
    private static final String CHANNEL_NO_LENOVO = "130001";
    private static final String CHANNEL_NO_MEIZU = "130011";
    private static final String CHANNEL_NO_VIVO = "130008";
    private static final String CHANNEL_NO_YIWAN = "130019";

    /**
     * Both bases are decrypted once, when the class loads. OSS_XIEYI_NET is prefixed to a relative
     * path for every online read below.
     */
    public static final String STATIC_DOMAIN_NET = AesUtil.decrypt("uq9YR+2KUWTSP1E8c6odjm8E1WM0zVKJoHzG3UIhOAU=");
    public static final String OSS_XIEYI_NET = AesUtil.decrypt("xc8kUPscPvtacEvs7Gfdu2nvTC2udjF+Qz8Gpco3Y9Y=");

    /**
     * Type codes for the four-argument constructor. Any other value falls to the default case and
     * leaves xieyiType empty.
     */
    public final static int PROTOCOL_TYPE_PRIVACY = 1;
    public final static int PROTOCOL_TYPE_PROTOCOL = 2;
    public final static int PROTOCOL_TYPE_LICENSE = 3;
    public final static int PROTOCOL_TYPE_FIRST_TIPS = 4;
    public final static int PROTOCOL_TYPE_UPDATE_TIPS = 5;

    /**
     * Held weakly so this helper does not keep the Context alive. getHtml() and getHtml(String)
     * check it for null before use.
     */
    WeakReference<Context> reference;
    /**
     * Second path segment, chosen in the constructors from the game id and the sdkCp property.
     */
    String channel;
    /**
     * "/channel" when BaseUtil.isOfficial rejects channelNo, otherwise empty. It is appended
     * directly after the type or "switch" segment.
     */
    String isChannel;
    String xieyiType;
    /**
     * File name without ".txt". The constructor may rewrite it, and getHtml() sets it to "common"
     * once it falls through to the online common file, which changes later calls on the same
     * instance.
     */
    String game;
    /**
     * Set only by the two-argument constructor. It stays null on other instances.
     */
    String switchType;
    int type;
    String channelNo;
    /**
     * Root of every relative path. The same path is used under getFilesDir(), after the online
     * base, and after "html" in assets.
     */
    private String mProtocolPath = "/protocols";

    /**
     * isFirstTips and isUpdateTips enable the channel-specific "common"+channelNo fallback in
     * getHtml(). The solo flags only record the solo tag read for types 4 and 5.
     */
    boolean isUpdateTips;
    boolean isFirstTips;
    boolean isUpdateTipsSolo;
    boolean isFirstTipsSolo;

    /**
     * Leaves channel, xieyiType, isChannel and game null. Only getHtml(String path) works from
     * this state, because it reads only the reference and its argument.
     */
    public UrlChangeHtmlContentUtil(Context context) {
        this.reference = new WeakReference<>(context);
    }

    /**
     * For types 3, 4 and 5 the context is cast to Activity to read solo tags, so a non-Activity
     * Context throws ClassCastException here.
     */
    public UrlChangeHtmlContentUtil(Context context, String game, String channelNo, int type) {
        this.reference = new WeakReference<>(context);
        this.game = game;
        this.type = type;
        this.channelNo = channelNo;
        String cpValue = PropertiesUtil.getPropertiesValue("sdkCp");
        // A numeric game id starting with "2" maps to "demo" and any other numeric id to "jys/v1".
        // A non-numeric id maps to "demo" only when sdkCp is "demo", otherwise to "pritatix/v1".
        // For example, "2005" gives demo and "1005" gives jys/v1.
        if (PreCheck.isNum(game)) {
            channel = game.startsWith("2") ? "demo" : "jys/v1";
        } else if ("demo".equals(cpValue)) {
            channel = "demo";
        } else {
            channel = "pritatix/v1";
        }

        StringBuilder xieyiTypeSb = new StringBuilder();

        if (!BaseUtil.isOfficial(channelNo)) {
            isChannel = "/channel";
        } else {
            isChannel = "";
        }

        switch (type) {
            case PROTOCOL_TYPE_PRIVACY:
                xieyiTypeSb.append("privacy");
                isUpdateTips = false;
                isFirstTips = false;
                // For a non-official channel the privacy file is per game and channel, so game
                // "1005" on channel "130001" reads "1005130001.txt".
                if (!BaseUtil.isOfficial(channelNo)) {
                    this.game = game + channelNo;
                }
                xieyiType = xieyiTypeSb.toString();
                break;
            case PROTOCOL_TYPE_PROTOCOL:
                xieyiTypeSb.append("protocol");
                xieyiType = xieyiTypeSb.toString();
                break;
            case PROTOCOL_TYPE_LICENSE:
                xieyiTypeSb.append("license");
                isUpdateTips = false;
                isFirstTips = false;

                BaseUtil.logDebugMsg(ConstantUtil.TAG, "getPolicyLicenseSoloTag: " + SdkConfigManager.getInstanse().getPolicyLicenseSoloTag((Activity) context));
                // Solo tag "1" keeps the game's own license file, and anything else shares
                // "common". Individually handled channels then override either choice with
                // game+channelNo.
                if ("1".equals(SdkConfigManager.getInstanse().getPolicyLicenseSoloTag((Activity) context))) {
                    this.game = game;
                } else {
                    this.game = "common";
                }

                if (isChannelByIndividualDeal(channelNo)) {
                    this.game = game + channelNo;
                }

                xieyiType = xieyiTypeSb.toString();
                break;
            case PROTOCOL_TYPE_FIRST_TIPS:
                xieyiTypeSb.append("tips/Android");
                isUpdateTips = false;
                isFirstTips = true;
                // The first tips always start from the shared "common" name. Only individually
                // handled channels change it below.
                this.game = "common";

                // Only the exact tag "0" means not solo. Any other value, including null, counts
                // as solo.
                if ("0".equals(SdkConfigManager.getInstanse().getPolicyTipsSoloTag((Activity) context))) {
                    isFirstTipsSolo = false;
                } else {
                    isFirstTipsSolo = true;
                }

                // When not solo the result is "common"+channelNo, otherwise game+channelNo. For
                // example, tag "0" with channel "130008" gives "common130008".
                if (isChannelByIndividualDeal(channelNo)) {
                    if (!isFirstTipsSolo) {
                        this.game = "common" + channelNo;
                    } else {
                        this.game = game + channelNo;
                    }
                }
                xieyiType = xieyiTypeSb.toString();
                break;
            case PROTOCOL_TYPE_UPDATE_TIPS:
                xieyiTypeSb.append("updateTips/Android");
                isUpdateTips = true;
                isFirstTips = false;

                // Tag "1" keeps the game's own update-tips file, and any other tag switches to
                // "common". Individually handled channels then use game+channelNo in both cases.
                if (SdkConfigManager.getInstanse().getPolicyUpdateTipsSoloTag((Activity) context).equals("1")) {
                    isUpdateTipsSolo = true;
                } else {
                    isUpdateTipsSolo = false;
                    this.game = "common";
                }

                if (isChannelByIndividualDeal(channelNo)) {
                    this.game = game + channelNo;
                }
                xieyiType = xieyiTypeSb.toString();
                break;
            default:
                xieyiTypeSb.append("");
                xieyiType = xieyiTypeSb.toString();
                break;

        }
    }

    /**
     * Has no context and no type, so reference and xieyiType stay null. It prepares only
     * switchType, and getSwitchData() takes its context as an argument.
     */
    public UrlChangeHtmlContentUtil(String game, String channelNo) {
        this.game = game;
        this.channelNo = channelNo;
        String cpValue = PropertiesUtil.getPropertiesValue("sdkCp");
        if (PreCheck.isNum(game)) {
            channel = game.startsWith("2") ? "demo" : "jys/v1";
        } else if ("demo".equals(cpValue)) {
            channel = "demo";
        } else {
            channel = "pritatix/v1";
        }

        if (!BaseUtil.isOfficial(channelNo)) {
            isChannel = "/channel";
        } else {
            isChannel = "";
        }

        // Example: channel "pritatix/v1", non-official channel "130001" gives
        // "/protocols/pritatix/v1/switch/channel/switch130001.txt" from getSwitchPath().
        if (isChannelByIndividualDeal(channelNo)) {
            switchType = "switch" + channelNo;
        } else {
            switchType = "switch";
        }


    }

    public String getHtmlPath(String game) {
        // A blank argument falls back to the field. For example, channel "demo", type privacy,
        // official channel and game "2001" give "/protocols/demo/privacy/2001.txt".
        return String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, PreCheck.isAnyBlank(game) ? this.game : game);
    }

    public String getSwitchPath() {
        return String.format(mProtocolPath + "/%s/switch%s/%s.txt", channel, isChannel, switchType);
    }

    /**
     * 拼接链接获取对应的协议内容
     */
    public String getHtml() {
        // Tries in order: the local game file; the local "common"+channelNo file (individually
        // handled channel with type 4 or 5 only); the local "common" file; the online game file;
        // the online "common"+channelNo file (same condition); the online "common" file; and last
        // the bundled asset for "common". Any exception returns the fixed apology text, so this
        // method never returns null.
        try {
            Context context = reference.get();
            if (context == null) {
                // The thrown exception is caught at the end of the method, so a collected context
                // yields the apology text instead of propagating.
                throw new NullPointerException("Activity is shutdown !!!");
            }

            // The three candidates differ only in file name: game, "common" and
            // "common"+channelNo.
            String htmlUrl = String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, game);
            String commonHtmlUrl = String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, "common");
            String commonMzLenovoHtmlUrl = String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, "common" + channelNo);
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "getHtml: htmlUrl=" + htmlUrl + "\n commonHtmlUrl=" + commonHtmlUrl + "\n commonMzLenovoHtmlUrl=" + commonMzLenovoHtmlUrl);

            // Local copies sit under the app's files directory at the same relative path used
            // online.
            File gameFile = new File(context.getFilesDir().getAbsolutePath() + htmlUrl);
            File commonFile = new File(context.getFilesDir().getAbsolutePath() + commonHtmlUrl);
            File commonMzLenovoFile = new File(context.getFilesDir().getAbsolutePath() + commonMzLenovoHtmlUrl);

            if (gameFile.exists()) {
                // File type "2" is recorded only when the local game file is used, and "1" only
                // when the online common file is used. No other branch changes it.
                CheckAndUpdateProtocolUtil.getInstance().setFileType("2");
                BaseUtil.logErrorMsg("matl", "==========读取本地sd卡目录game文件=========");
                BaseUtil.logErrorMsg("matl", "==========地址========= " + htmlUrl);
                return FileUtil.readAssetsTxt(new FileInputStream(gameFile.getAbsolutePath()));
            } else if (isChannelByIndividualDeal(channelNo) && commonMzLenovoFile.exists() && (isFirstTips || isUpdateTips)) {//单独处理的渠道，本地有渠道common协议则读取
                BaseUtil.logErrorMsg("matl", "==========读取本地sd卡目录common文件(单独处理的渠道)=========");
                BaseUtil.logErrorMsg("matl", "==========地址========= " + commonMzLenovoHtmlUrl);
                return FileUtil.readAssetsTxt(new FileInputStream(commonMzLenovoFile.getAbsolutePath()));
            } else if (commonFile.exists()) {
                BaseUtil.logErrorMsg("matl", "==========读取本地sd卡目录common文件=========");
                BaseUtil.logErrorMsg("matl", "==========地址========= " + commonHtmlUrl);
                return FileUtil.readAssetsTxt(new FileInputStream(commonFile.getAbsolutePath()));
            } else {
                /**
                 * 1、读取线上htmlUrl
                 */
                String onlineHtmlUrl = OSS_XIEYI_NET;
                BaseUtil.logErrorMsg("matl", "==========开始读取线上文件========= " + onlineHtmlUrl + htmlUrl);
                String httpfirstXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + htmlUrl, "");
                // A download is used only if it is non-blank and lacks the network-error text.
                // Otherwise the next tier is tried.
                if (!PreCheck.isAnyBlank(httpfirstXieyi) && !httpfirstXieyi.contains("您当前网络不佳，请稍后再试")) {
                    BaseUtil.logErrorMsg("matl", "==========使用线上game=========");
                    // Passes the relative path of the file just fetched, not the full URL.
                    CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, htmlUrl);
                    return httpfirstXieyi;
                } else if (isChannelByIndividualDeal(channelNo) && (isFirstTips || isUpdateTips)) {
                    /**
                     * 2、读取线上commonMzLenovoHtmlUrl
                     */
                    String httpMzLenovoXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + commonMzLenovoHtmlUrl, "");
                    if (!PreCheck.isAnyBlank(httpMzLenovoXieyi) && !httpMzLenovoXieyi.contains("您当前网络不佳，请稍后再试")) {
                        BaseUtil.logErrorMsg("matl", "==========使用线上common(单独处理的渠道)=========");
                        CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, commonMzLenovoHtmlUrl);
                        return httpMzLenovoXieyi;
                    } else {
                        /**
                         * 3、初始化game参数，读取线上commAonHtmlUrl
                         */
                        game = "common";

                        String commAonHtmlUrl = String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, game);
                        String httpCommonXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + commAonHtmlUrl, "");
                        if (!PreCheck.isAnyBlank(httpCommonXieyi) && !httpCommonXieyi.contains("您当前网络不佳，请稍后再试")) {
                            CheckAndUpdateProtocolUtil.getInstance().setFileType("1");
                            BaseUtil.logErrorMsg("matl", "==========使用线上common=========");
                            CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, commAonHtmlUrl);
                            return httpCommonXieyi;
                        } else {
                            BaseUtil.logErrorMsg("matl", "==========读取assets目录=========");
                            // Last resort: the packaged copy is decrypted by readAssetsAesTxt. If
                            // the asset is missing, open throws and the apology text is returned.
                            InputStream htmlContent = context.getAssets().open("html" + commAonHtmlUrl);
                            return FileUtil.readAssetsAesTxt(htmlContent);
                        }
                    }
                } else {
                    /**
                     * 3、初始化game参数，读取线上commAonHtmlUrl
                     */
                    game = "common";

                    // Same common-file fallback as the branch above, used for every other channel
                    // or type.
                    String commAonHtmlUrl = String.format(mProtocolPath + "/%s/%s%s/%s.txt", channel, xieyiType, isChannel, game);
                    String httpCommonXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + commAonHtmlUrl, "");
                    if (!PreCheck.isAnyBlank(httpCommonXieyi) && !httpCommonXieyi.contains("您当前网络不佳，请稍后再试")) {
                        CheckAndUpdateProtocolUtil.getInstance().setFileType("1");
                        BaseUtil.logErrorMsg("matl", "==========使用线上common=========");
                        CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, commAonHtmlUrl);
                        return httpCommonXieyi;
                    } else {

                        BaseUtil.logErrorMsg("matl", "==========读取assets目录=========");
                        InputStream htmlContent = context.getAssets().open("html" + commAonHtmlUrl);
                        return FileUtil.readAssetsAesTxt(htmlContent);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "深感抱歉，协议内容获取失败，请您检查网络！";
        }
    }

    /**
     * 拼接链接获取对应的协议内容  公共的，不根据游戏的渠道获取
     *
     * @param path
     */
    public String getHtml(String path) {
        // Uses the path exactly as given, so it must start with "/" to join the files directory,
        // the online base and "html" correctly. There is no channel-specific or common fallback
        // here: the order is local file, then download, then asset.
        try {
            Context context = reference.get();
            if (context == null) {
                // Unlike getHtml(), a collected context returns this marker text instead of the
                // apology text.
                return "Object null error.";
            }

            String htmlUrl = path;
            /**
             * 1、先读取本地的协议
             */
            File fileUrl = new File(context.getFilesDir().getAbsolutePath() + htmlUrl);


            if (fileUrl.exists()) {//本地有，读本地
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "读取本地协议：" + htmlUrl);
                return FileUtil.readAssetsTxt(new FileInputStream(fileUrl.getAbsolutePath()));
            } else {
                /**
                 * 2、本地无，读取线上的
                 */
                String onlineHtmlUrl = OSS_XIEYI_NET;
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "读取线上协议：" + onlineHtmlUrl + htmlUrl);
                String httpfirstXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + htmlUrl, "");
                // Uses the blank-or-null check, whereas the other download checks use isAnyBlank.
                if (!PreCheck.isAnyBlankOrNull(httpfirstXieyi) && !httpfirstXieyi.contains("您当前网络不佳，请稍后再试")) {
                    /**
                     * 3、读取到线上的，缓存至本地
                     */
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "线上协议读取成功，缓存到本地：");
                    CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, htmlUrl);
                    return httpfirstXieyi;
                } else {
                    /**
                     * 4、没读取到线上，读取assets资源的的兜底
                     */
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "线上协议读取失败：" + htmlUrl);
                    InputStream htmlContent = context.getAssets().open("html" + htmlUrl);
                    return FileUtil.readAssetsAesTxt(htmlContent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "深感抱歉，协议内容获取失败，请您检查网络！";
        }
    }

    /**
     * 获取协议开关数据
     */
    public String getSwitchData(Context context) {
        try {

            // Here the caller supplies the context, so a null argument goes to the catch block and
            // the method returns null.
            if (context == null) {
                throw new NullPointerException("Activity is shutdown !!!");
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "getSwitchLocalData: channel=" + channel + " , isChannel=" + isChannel + " , game=" + game);
            // Relies on switchType from the two-argument constructor. On other instances
            // String.format renders null, giving a file named "null.txt".
            String switchHtmlUrl = String.format(mProtocolPath + "/%s/switch%s/%s.txt", channel, isChannel, switchType);
            File fileSwitch = new File(context.getFilesDir().getAbsolutePath() + switchHtmlUrl);

            if (fileSwitch.exists()) {
                BaseUtil.logErrorMsg("matl", "==========读取本地sd卡目录switch文件=========");
                BaseUtil.logErrorMsg("matl", "==========地址========= " + switchHtmlUrl);
                return FileUtil.readAssetsTxt(new FileInputStream(fileSwitch.getAbsolutePath()));
            } else {

                String onlineHtmlUrl = OSS_XIEYI_NET;
                BaseUtil.logErrorMsg("matl", "==========开始读取线上文件========= OSS_XIEYI_NET + switchHtmlUrl =" + onlineHtmlUrl + switchHtmlUrl);
                String httpSwitchXieyi = HttpUtils.getForPolicy(context, onlineHtmlUrl + switchHtmlUrl, "");
                if (!PreCheck.isAnyBlank(httpSwitchXieyi) && !httpSwitchXieyi.contains("您当前网络不佳，请稍后再试")) {
                    BaseUtil.logErrorMsg("matl", "==========使用线上文件=========");
                    // Caches by relative path, matching how the local lookup above builds the
                    // file.
                    CheckAndUpdateProtocolUtil.getInstance().checkLocalFiles(context, switchHtmlUrl);
                    return httpSwitchXieyi;
                } else {
                    BaseUtil.logErrorMsg("matl", "==========读取assets目录=========");
                    BaseUtil.logErrorMsg("matl", "==========地址========= " + switchHtmlUrl);
                    InputStream htmlContent = context.getAssets().open("html" + switchHtmlUrl);
                    return FileUtil.readAssetsAesTxt(htmlContent);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when a step throws, including a missing asset, so callers must handle null
        // here, unlike getHtml().
        return null;
    }

    /**
     * Compares each constant with the argument, so null or any unlisted number returns false.
     */
    private boolean isChannelByIndividualDeal(String channelNo) {

        if (CHANNEL_NO_MEIZU.equals(channelNo)) {
            return true;
        }

        if (CHANNEL_NO_LENOVO.equals(channelNo)) {
            return true;
        }

        if (CHANNEL_NO_DANGLE.equals(channelNo)) {
            return true;
        }

        if (CHANNEL_NO_GUOPAN.equals(channelNo)) {
            return true;
        }

        if (CHANNEL_NO_YIWAN.equals(channelNo)) {
            return true;
        }

        if (CHANNEL_NO_VIVO.equals(channelNo)) {
            return true;
        }

        return false;
    }
}
