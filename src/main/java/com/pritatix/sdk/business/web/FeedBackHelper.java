/*
 * Submits an in-game feedback form to a backend by HTTP POST and reports the outcome to a
 * caller-supplied callback as a JSON string holding status and message. The singleton's
 * constructor takes the endpoint from online plugin config, falling back to built-in constants,
 * and reads the game and channel codes from properties. commit checks the JSON parameters and then
 * starts an AsyncTask. The task shows a progress tip and builds the form map in the background,
 * adding a daily MD5 token and up to four base64 images passed through dealImage, then posts it.
 * onPostExecute dismisses the tip and turns the response or error into a status code.
 */
package com.pritatix.sdk.business.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.ImageUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;

import java.io.File;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class FeedBackHelper {
    private static final String TAG = "com.pritatix.sdk.feedback";

    /**
     * Lazy holder idiom: INSTANCE is created when FeedBackHolder is first initialised on this
     * call, so the constructor's config and property reads happen then, not at class load.
     */
    public static FeedBackHelper getInstance() {
        return FeedBackHolder.INSTANCE;
    }

    private static class FeedBackHolder {
        private static final FeedBackHelper INSTANCE = new FeedBackHelper();
    }

    /**
     * APK后台反馈post调用地址URL
     */
    private static final String FEED_BACK_COMMIT_URL = "https://activity.sdk-feedback.example/";

    /**
     * APK后台反馈post调用地址API路径
     */
    private static final String FEED_BACK_COMMIT_API = "common/feedback/index.php?act=submit";

    /**
     * 问题反馈token验签key
     */
    private static final String MD5_KEY = "MD5_KEY_PLACEHOLDER";

    /**
     * Read once in the constructor; both values are sent as form fields and also go into the
     * token.
     */
    private String game;
    private String channel;

    /**
     * Base URL and API path are joined with plain concatenation at post time, so the base must end
     * with the separator the path needs, as the default base ends in '/' and the default path has
     * none.
     */
    private String mCommitUrl;
    private String mCommitApi;

    public FeedBackHelper() {
        // 获取问题反馈-在线配置参数
        Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("feedback");
        // 前端提交地址URL
        mCommitUrl = String.valueOf(config.get("commitUrl"));
        // A blank configured value falls back to the built-in endpoint; the API path below is
        // checked on its own, so config may override just one of the two.
        if (PreCheck.isAnyBlankOrNull(mCommitUrl)) {
            mCommitUrl = FEED_BACK_COMMIT_URL;
        }
        // 前端提交地址API路径
        mCommitApi = String.valueOf(config.get("commitApi"));
        if (PreCheck.isAnyBlankOrNull(mCommitApi)) {
            mCommitApi = FEED_BACK_COMMIT_API;
        }

        game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        channel = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
    }

    /**
     * APK后台反馈提交
     */
    public void commit(final Activity activity, final String params, final Callable callable) {
        // Blank params are rejected at once with 70001 and no task starts; an exception while
        // setting up or launching the task gives 70004, and failures inside the task arrive later
        // as 70005 or 30002.
        try {
            if (PreCheck.isAnyBlankOrNull(params)) {
                callback("70001", "参数缺失", callable);
                return;
            }

            BaseUtil.logDebugMsg(TAG, "问题提交参数：" + params);
            // Each submission gets a new cached thread pool instead of the default serial
            // executor, so submissions do not queue behind each other; onPostExecute runs on the
            // main thread.
            new AsyncTask<Object, Integer, String>() {
                // Set only by doInBackground's catch and checked first in onPostExecute, so an
                // exception takes priority over the empty string returned with it.
                private Exception mError;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ProgressUtil.showTip(activity, "正在提交，请稍后~");
                }

                @Override
                protected String doInBackground(Object... objects) {
                    try {
                        String nickName = "";
                        String actFlag = "";
                        String sid = "";
                        String rid = "";
                        String image1 = "";
                        String image2 = "";
                        String image3 = "";
                        String image4 = "";
                        // optString returns an empty string for missing keys, so absent identity
                        // fields are sent empty instead of failing the request.
                        JSONObject jsonObject = new JSONObject(params);
                        actFlag = jsonObject.optString("actFlag");
                        nickName = jsonObject.optString("roleName");
                        sid = jsonObject.optString("userId");
                        rid = jsonObject.optString("rid");

                        Map<String, String> map = new HashMap<>();
                        map.put("game_type", game);
                        map.put("channel", channel);
                        map.put("actflag", actFlag);
                        map.put("role_name", nickName);
                        map.put("sid", sid);
                        map.put("rid", rid);
                        // The token is the lowercase MD5 of game, actFlag, role name, sid, rid,
                        // channel, the local date as yyyy-MM-dd and the key, joined in that order
                        // with no separators; changing the order or the date format changes the
                        // token.
                        String today = DateUtil.getTimeFormat(new GregorianCalendar().getTime(), "yyyy-MM-dd");
                        map.put("token", MD5Util.getMd5(game + actFlag + nickName + sid + rid + channel + today + MD5_KEY).toLowerCase());
                        map.put("type", jsonObject.optString("type"));
                        map.put("content", jsonObject.optString("content"));
                        // Each image slot is optional: a blank value is skipped, and an image that
                        // dealImage cannot decode or compress comes back empty and is left out, so
                        // the rest of the form is still posted.
                        image1 = jsonObject.optString("image1");
                        if (!PreCheck.isAnyBlankOrNull(image1)) {
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image1);
                            image1 = dealImage(activity, image1);
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image1);
                            if (!PreCheck.isAnyBlankOrNull(image1)) {
                                map.put("image1", image1);
                            }
                        }

                        image2 = jsonObject.optString("image2");
                        if (!PreCheck.isAnyBlankOrNull(image2)) {
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image2);
                            image2 = dealImage(activity, image2);
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image2);
                            if (!PreCheck.isAnyBlankOrNull(image2)) {
                                map.put("image2", image2);
                            }
                        }
                        image3 = jsonObject.optString("image3");
                        if (!PreCheck.isAnyBlankOrNull(image3)) {
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image3);
                            image3 = dealImage(activity, image3);
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image3);
                            if (!PreCheck.isAnyBlankOrNull(image3)) {
                                map.put("image3", image3);
                            }
                        }
                        image4 = jsonObject.optString("image4");
                        if (!PreCheck.isAnyBlankOrNull(image4)) {
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image4);
                            image4 = dealImage(activity, image4);
                            BaseUtil.logDebugMsg(TAG, "处理前图片：" + image4);
                            if (!PreCheck.isAnyBlankOrNull(image4)) {
                                map.put("image4", image4);
                            }
                        }

                        // Returns the raw response body; an exception anywhere above stores mError
                        // and falls through to return an empty string.
                        return HttpUtils.post(mCommitUrl + mCommitApi, map);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mError = e;
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        // Dismissed first so the tip closes on every later branch, including the
                        // parse-failure catch.
                        ProgressUtil.dismiss();
                        if (mError != null) {
                            callback("70005", "提交异常", callable);
                            return;
                        }
                        // An empty body, or one containing the poor-network message text, is
                        // reported as network error 30002 before any JSON parsing is tried.
                        if (PreCheck.isAnyBlankOrNull(s) || s.contains("您当前网络不佳，请稍后再试")) {
                            callback("30002", "网络异常，请稍后再试~", callable);
                            return;
                        }

                        BaseUtil.logDebugMsg(TAG, "提交问题反馈服务端返回：" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        // getString throws when status is missing, and the catch turns that into
                        // 70005; status "1" means success, and any other value is passed on as the
                        // callback status.
                        String status = jsonObject.getString("status");
                        if ("1".equals(status)) {
                            callback("1", "提交成功", callable);
                            return;
                        }

                        // A missing message key also throws and ends in 70005; an empty one is
                        // replaced by the default retry text.
                        String message = jsonObject.getString("message");
                        if (PreCheck.isAnyBlankOrNull(message)) {
                            message = "提交失败，请重试~";
                        }
                        callback(status, message, callable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback("70005", "提交异常", callable);
                    }
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());

        } catch (Exception e) {
            callback("70004", "提交异常", callable);
            e.printStackTrace();
        }
    }

    /**
     * Builds {"status","message"} through JsonUtil and calls the callback on the current thread,
     * which is the main thread when reached from onPostExecute; a null callback is only logged.
     */
    private void callback(String status, String message, Callable<String> callback) {
        // 判空
        if (null == callback) {
            BaseUtil.logDebugMsg(TAG, "为传入回调");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("status", status);
        map.put("message", message);
        callback.call(JsonUtil.getInstance().toJson(map));
    }

    /**
     * Same payload as callback but posted to the activity's UI thread, so activity must be
     * non-null whenever a callback is given.
     */
    private void handleCallback(final Activity activity, final String status, final String message, final Callable<String> callback) {
        // 判空
        if (null == callback) {
            BaseUtil.logDebugMsg(TAG, "为传入回调");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("status", status);
                map.put("message", message);
                callback.call(JsonUtil.getInstance().toJson(map));
            }
        });
    }

    /**
     * 处理图片，返回带data URI前缀的base64，失败时返回空串
     */
    private String dealImage(Activity activity, String data) {
        // Example: a bitmap whose getBitmapSize is 2,000,000 is at or above 1024 * 1000 =
        // 1,024,000, so it is compressed to a temp file, decoded back, re-encoded and prefixed; a
        // bitmap of 500,000 keeps its original base64 with only the prefix added.
        try {
            Bitmap bmp = ImageUtils.base64ToBitmap(data);
            BaseUtil.logDebugMsg(TAG, "图片大小为：" + ImageUtils.getBitmapSize(bmp));
            // 小于1M，不处理
            if (ImageUtils.getBitmapSize(bmp) < 1024 * 1000) {
                // 原图
                data = "data:image/png;base64," + data;
            } else {
                // 大于等于1M，做压缩处理

                // 存放位置
                String tempPath = activity.getFileStreamPath("pritatixSdk").getPath() + File.separator + "tempImage";
                // The temp file is named by the current time in milliseconds and is deleted in
                // both branches, so only the re-encoded string outlives this call.
                long currentTime = new Date().getTime();
                String path = tempPath + File.separator + currentTime + ".png";
                // If compression fails the image is dropped by returning an empty string, which
                // the caller treats as no image.
                if (ImageUtils.compressBitmap(bmp, 1024, path)) {
                    bmp = BitmapFactory.decodeFile(path);
                    new File(path).delete();
                    data = "data:image/png;base64," + ImageUtils.bitmapToString(bmp);
                } else {
                    new File(path).delete();
                    return "";
                }
            }
        } catch (Exception e) {
            // Any exception here drops just this image; the submission continues with the other
            // fields.
            e.printStackTrace();
            return "";
        }
        return data;
    }
}
