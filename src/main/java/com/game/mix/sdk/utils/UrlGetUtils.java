/*
 * Probes SDK base URLs by POSTing to a check path and hands the first base URL that answers
 * successfully to GlobalDefine.setProxy3sdk. A run starts at the main URL, and each failure goes
 * through handleCheckFailed. That method retries the same URL, switches between main and backup,
 * or gives up once the total cap is reached. All progress lives in static fields shared by these
 * methods, and the request callbacks that drive the loop run on the main thread through
 * RequestManager.
 */
package com.game.mix.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.game.mix.sdk.define.GlobalDefine;
import com.game.mix.sdk.utils.http.RequestManager;

import java.util.HashMap;

public class UrlGetUtils {

    private static boolean isChecking = false;
    private static int retryCount = 0; // 当前URL的重试次数
    private static int totalRetryCount = 0; // 总重试次数
    private static final int MAX_RETRY_PER_URL = 3; // 每个URL的最大重试次数
    private static final int MAX_TOTAL_RETRY = 6; // 总最大重试次数
    private static String currentUrlType = "MAIN"; // 当前URL类型：MAIN 或 BACKUP

    /**
     * 设置游戏Url
     */
    public static void set3sdkUrl(Context activity) {
        if (activity == null) {
            Log.e("GameMixSdk", "Context is null, skip URL check");
            return;
        }

        // 防止重复调用
        if (isChecking) {
            Log.d("GameMixSdk", "URL check is already in progress");
            return;
        }

        // Counters are reset here at the start of each run rather than on success, so every run
        // gets the full retry budget.
        isChecking = true;
        retryCount = 0; // 重置当前URL重试次数
        totalRetryCount = 0; // 重置总重试次数
        currentUrlType = "MAIN"; // 从主URL开始

        Log.d("GameMixSdk", "Start checking SDK URL");
        requestUrlCheck(activity, GlobalDefine.getSdkUrl());
    }

    /**
     * 请求URL检测
     */
    private static void requestUrlCheck(Context activity, String targetUrl) {
        // 空指针保护
        if (targetUrl == null || targetUrl.trim().isEmpty()) {
            Log.e("GameMixSdk", "URL is null or empty, skip check");
            // An empty URL counts as a failed attempt with no network call, so its retries run
            // synchronously one after another until the loop moves to the other URL or reaches the
            // cap.
            handleCheckFailed(activity, targetUrl);
            return;
        }

        // The check path is appended with no separator, so the base URL is used exactly as
        // GlobalDefine returns it; for example, base "x/" becomes
        // "x/fire-3sdk/api/auth/run/check".
        final String url = targetUrl + "fire-3sdk/api/auth/run/check";
        final String finalTargetUrl = targetUrl;

        Log.d("GameMixSdk", "Checking URL: " + url + ", URL type: " + currentUrlType + ", retry count: " + retryCount + ", total retry: " + totalRetryCount);

        RequestManager.getInstance(activity).requestAsyn(
                url,
                RequestManager.TYPE_POST_FORM,
                new HashMap<String, String>(),
                new RequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        isChecking = false;
                        Log.d("GameMixSdk", "URL check success: " + finalTargetUrl + ", URL type: " + currentUrlType);
                        // Passes the base URL, not the check URL. The retry counters are left as
                        // they are until the next set3sdkUrl.
                        GlobalDefine.setProxy3sdk(finalTargetUrl);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Log.e("GameMixSdk", "URL check failed: " + finalTargetUrl + ", URL type: " + currentUrlType + ", error: " + errorMsg);
                        handleCheckFailed(activity, finalTargetUrl);
                    }
                }
        );
    }

    /**
     * 处理检测失败的逻辑
     */
    private static void handleCheckFailed(Context activity, String failedUrl) {
        // 先增加总重试次数
        totalRetryCount++;

        // 判断是否达到总重试上限
        if (totalRetryCount >= MAX_TOTAL_RETRY) {
            // With limits 3 and 6, attempts 1 to 3 go to the main URL and attempts 4 to 6 to the
            // backup. The sixth failure lands here and clears the flags so a later set3sdkUrl can
            // start over.
            isChecking = false;
            retryCount = 0;
            totalRetryCount = 0;
            Log.e("GameMixSdk", "All URL checks failed after " + MAX_TOTAL_RETRY + " total attempts");
            return;
        }

        // 判断当前URL是否需要重试
        if (retryCount < MAX_RETRY_PER_URL - 1) {
            // 当前URL还可以重试，继续重试当前URL
            retryCount++;
            Log.d("GameMixSdk", "Retry same URL, retry count: " + retryCount + ", total retry: " + totalRetryCount);
            // The retry is sent at once, with no delay between attempts.
            requestUrlCheck(activity, failedUrl);
        } else {
            // 当前URL重试次数已用完，切换URL
            switchToNextUrlType(activity);
        }
    }

    /**
     * 切换到下一个URL类型
     */
    private static void switchToNextUrlType(Context activity) {
        if ("MAIN".equals(currentUrlType)) {
            // 主URL失败，切换到备用URL
            currentUrlType = "BACKUP";
            retryCount = 0; // 重置当前URL的重试次数
            Log.d("GameMixSdk", "Switch to BACKUP URL after " + MAX_RETRY_PER_URL + " failed attempts on MAIN URL");
            requestUrlCheck(activity, GlobalDefine.getSdkUrl2());
        } else {
            // 备用URL失败，切换回主URL
            currentUrlType = "MAIN";
            retryCount = 0; // 重置当前URL的重试次数
            Log.d("GameMixSdk", "Switch back to MAIN URL after " + MAX_RETRY_PER_URL + " failed attempts on BACKUP URL");
            requestUrlCheck(activity, GlobalDefine.getSdkUrl());
        }
    }

    /**
     * 重置状态
     */
    public static void reset() {
        // Does not cancel a request already in flight; its callback still runs and updates these
        // fields.
        isChecking = false;
        retryCount = 0;
        totalRetryCount = 0;
        currentUrlType = "MAIN";
        Log.d("GameMixSdk", "URL check state reset");
    }

    /**
     * 检查是否正在检测
     */
    public static boolean isChecking() {
        return isChecking;
    }

    /**
     * 获取当前重试信息
     */
    public static String getRetryInfo() {
        return "URL type: " + currentUrlType + ", retry count: " + retryCount + ", total retry: " + totalRetryCount;
    }
}
