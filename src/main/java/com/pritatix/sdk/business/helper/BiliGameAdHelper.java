/*
 * Reads a JSON marker file from the assets when the configured channel matches one of two values,
 * then reports its is_ad and type strings with any failure reason as a "bz_package_info" event.
 * init is the entry point. The file is read asynchronously, so isAd() and getType() return their
 * last stored values, empty at first, until the callback has parsed the file. Each branch of init
 * and its callback ends in one report.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AssetJsonReader;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * description	:   B站包体标识
 *
 * </pre>
 */
public class BiliGameAdHelper {

    public static final String TAG = "com.pritatix.sdk.BiliGameAdHelper";

    //B站的标志文件名
    private static final String BILIGAME_PACKAGE_INFO_FILE_NAME = "biligame_package_info.json";

    /**
     * These start empty, and the empty values are what gets reported when the channel does not
     * match or the file is blank.
     */
    private String mIsAd = "";
    private String mType = "";
    private String mBzFailReason = "";
    /**
     * Read once, when the singleton is created. isBiliChannel compares against this value.
     */
    private String mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);

    private BiliGameAdHelper() {

    }

    public static BiliGameAdHelper getInstance() {
        return BiliGameAdHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when this holder class is first loaded, on the first getInstance call. JVM
     * class initialization keeps it to a single instance.
     */
    private static class BiliGameAdHolder {
        private static final BiliGameAdHelper INSTANCE = new BiliGameAdHelper();
    }

    /**
     * 读取B站包体标识并上报
     */
    public void init(Activity context) {
        // For other channels the asset read is skipped, and the empty values are reported with a
        // fixed reason.
        if (!isBiliChannel()) {
            BaseUtil.logDebugMsg(TAG, "非B站渠道包不读取B站包体标识");
            //非B站渠道，不需要读取标志
            mBzFailReason = "非B站渠道包不读取b站渠道包标识";
            reportBzPackageInfo(context, mIsAd, mType, "非B站渠道包不读取b站渠道包标识");
            return;
        }

        //加载assets目录下的biligame_package_info.json文件
        AssetJsonReader.loadJSONFromAssetAsync(context, BILIGAME_PACKAGE_INFO_FILE_NAME, new Callable<String>() {
            @Override
            public void call(String infoStr) {
                BaseUtil.logDebugMsg(TAG, "读取B站包标识信息返回》" + infoStr);
                if (PreCheck.isAnyBlankOrNull(infoStr)) {
                    mBzFailReason = "B站包体标识文件读取内容为空或文件不存在";
                    reportBzPackageInfo(context, mIsAd, mType, mBzFailReason);
                    return;
                }
                JSONObject packageInfo;
                try {
                    packageInfo = new JSONObject(infoStr);
                    //获取到is_ad的值
                    mIsAd = packageInfo.getString("is_ad");
                    //获取到类型type
                    mType = packageInfo.getString("type");

                    BaseUtil.logDebugMsg(TAG, "获取到的B站广告标识 is_ad》" + mIsAd + "》type>" + mType);
                } catch (JSONException e) {
                    BaseUtil.i(TAG, "读取B站包标识信息异常》" + e.getMessage());
                    mBzFailReason = "读取B站包标识信息异常》" + e.getMessage();
                }

                reportBzPackageInfo(context, mIsAd, mType, mBzFailReason);
            }
        });
    }

    /**
     * 上报b站包体标识
     */
    private void reportBzPackageInfo(Activity context, String isAd, String type, String failMsg) {
        JSONObject bzData = new JSONObject();
        try {
            bzData.put("bz_is_ad", isAd);
            bzData.put("bz_type", type);
            bzData.put("fail_reason", failMsg);
        } catch (JSONException e) {
            BaseUtil.logDebugMsg(TAG, "B站包体标识上报拼装参数异常》" + e);
        }
        // The report is sent even if a put failed, with whatever keys were added before the
        // failure.
        ShushuLogHelper.getInstance().sdkReport(context, "bz_package_info", bzData.toString());
    }

    public boolean isBiliChannel() {
        // A null mChannelNo gives false, because equals is called on the literals.
        return "130061".equals(mChannelNo) || "140061".equals(mChannelNo);
    }

    // 供外部调用，获取isAd
    public String isAd() {
        return mIsAd;
    }

    //供外部调用，获取Type
    public String getType() {
        return mType;
    }
}
