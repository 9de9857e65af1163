/*
 * Implements a share plugin that turns a JSON request string into an Android ACTION_SEND chooser
 * for plain text, a local or base64 image, a local or base64 video, or a downloaded network image.
 * share screens the raw string first: a repeat-click guard, a length cap and a heap check. It then
 * parses a ShareBean and dispatches on its type. Base64 data is first written to a file under the
 * app's files directory, and network images are downloaded on a worker thread; both then go
 * through the path-based share, which wraps the file in a FileProvider content URI. Each outcome
 * is sent to the caller as a JSON object with "status" and "message" keys, so the Activity stored
 * by init must be set before share runs.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import androidx.core.content.FileProvider;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.SocialPlug;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself for activity actions in init, but every lifecycle hook is empty, so the stored
 * Activity is the only state kept between calls.
 */
public class LtshareSocial extends SocialPlug implements PlugManager.IActivityActionListener {

    private static final String TAG = "LtshareSocial";

    /**
     * Host Activity cast from the init Context; every share path uses it to start the chooser, to
     * resolve file paths and to hop back to the UI thread.
     */
    private Activity mActivity;

    /**
     * Marker passed from base64ToFileAsync to its callback when the decoded bytes were written;
     * FAIL is passed otherwise.
     */
    private static final String SUCESS = "sucess";

    /**
     * Event names used by trackShareEvent: only a SHARED_SUCESS status is reported as
     * shared_success, and every other status is reported as shared_fail.
     */
    private static final String SHARED_SUCCESS_MSG = "shared_success";

    private static final String FAIL = "fail";

    private static final String SHARED_FAIL_MSG = "shared_fail";

    /**
     * Base names for files made from base64 data; a timestamp and the extension are appended,
     * giving for example lt_share_img12345.png.
     */
    private static final String SHARE_IMG_FILE_PREFIX = "lt_share_img";

    private static final String SHARE_VIDEO_FILE_PREFIX = "lt_share_video";

    /**
     * Status codes placed in the "status" field of the callback JSON; "1" is the only success
     * value, and all the others name the step that failed.
     */
    private static final String SHARED_SUCESS = "1";

    private static final String SHARED_TYPE_LOSE = "3";

    private static final String IMG_URI_LOSE = "4";

    private static final String IMG_VIDEO_GET_URI_FAIL = "5";

    private static final String NET_IMG_GET_URI_FAIL = "6";

    private static final String IMG_SHARE_EXCEPTION = "7";

    private static final String VIDEO_SHARE_EXCEPTION = "8";

    private static final String PARMS_PARSER_EXCEPTION = "2";

    private static final String PARMS_LENGTH_OUT = "10";

    private static final String MEMORY_SHORT = "11";

    private static final String VIDEO_FILE_EXTENSION_LOSE = "12";

    private static final String VIDEO_FILE_PATH_DATA_LOSE = "13";

    private static final String FILE_FOLDER_CREATE_FAIL = "14";

    private static final String VIDED_DATA_SAVE_FAIL = "15";

    private static final String IMG_DATA_SAVE_FAIL = "16";

    private static final String SHARE_EXCEPTION = "17";

    // 分享入参字符串的长度上限
    private static final long MAX_PARMS_LENGHT = 28311552L;
    
    // 图片base64字符串的长度上限
    private static final long MAX_IMG_LENGHT = 14680064L;

    @Override
    public void init(Context context) {
        // Registration comes before the cast, so a non-Activity Context is registered and then
        // throws ClassCastException on the next line.
        PlugManager.getInstance().registerActivityActionListener(this);
        mActivity = (Activity) context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void share(String str, Callable<String> mShareCallable) {
        BaseUtil.logDebugMsg(TAG, "分享入参：" + str);
        try {
            //快速点击
            if (BaseUtil.isFastClick()) {
                BaseUtil.logErrorMsg(TAG, "请勿重复调用");
                return;
            }
            
            // Size and memory are checked on the raw string before JSON parsing, so an oversized
            // payload is rejected before it is turned into a second in-memory copy.
            if (!checkParmsLength(str, MAX_PARMS_LENGHT)) {
                //分享文件大小超过限制
                handleCallback(PARMS_LENGTH_OUT, "", "分享文件大小超过限制，最大20M！", mShareCallable);
                return;
            }
            
            if (!checkMemory(str)) {
                //内存不足
                handleCallback(MEMORY_SHORT, "", "可用内存不足，分享失败！", mShareCallable);
                return;
            }

            // A null bean means fromJson threw; see parseShareBean.
            ShareBean shareMsn = parseShareBean(str);
            if (shareMsn == null) {
                //参数解析异常
                handleCallback(PARMS_PARSER_EXCEPTION, "", "参数解析异常！", mShareCallable);
                return;
            }

            BaseUtil.logDebugMsg(TAG, "分享解析完参数：" + "type>" + shareMsn.getType() + ">" + "fileExtension>" + shareMsn.getFileExtension());
            String type = shareMsn.getType();
            if (TextUtils.isEmpty(type)) {
                //未传入分享的类型type
                handleCallback(SHARED_TYPE_LOSE, "", "未传入分享的类型type", mShareCallable);
                return;
            } else if ("text".equals(type)) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String subject = shareMsn.getTitle();
                if (!TextUtils.isEmpty(subject)) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsn.getDescription());
                // The subject doubles as the chooser title, and it may be null when no title was
                // given.
                Intent extractIntent = Intent.createChooser(shareIntent, subject);
                mActivity.startActivity(extractIntent);
                //分享成功
                handleCallback(SHARED_SUCESS, type, "分享成功", mShareCallable);
                return;
            } else if ("photo".equals(type)) {
                //本地图片分享
                try {
                    // A non-empty photoUri is used as a local file path and takes priority;
                    // base64String is read only when photoUri is empty.
                    if (!TextUtils.isEmpty(shareMsn.getPhotoUri())) {
                        shareImgOfFilePath(mActivity, shareMsn, mShareCallable);
                    } else if (!TextUtils.isEmpty(shareMsn.getBase64String())) {
                        shareImgOfBase64String(mActivity, shareMsn, mShareCallable);
                    } else {
                        //http开头的按照网络图片处理
                        BaseUtil.logDebugMsg(TAG, "需要分享的图片地址为：" + shareMsn.getPhotoUri());
                        if (!TextUtils.isEmpty(shareMsn.getPhotoUri()) && (shareMsn.getPhotoUri().startsWith("http://") || shareMsn.getPhotoUri().startsWith("https://"))) {
                            shareNetImage(mActivity, shareMsn, mShareCallable);
                        } else {
                            //需传入图片地址或图片的base64字符串
                            handleCallback(VIDEO_FILE_PATH_DATA_LOSE, type, "需传入photoUri文件地址或base64String文件数据！", mShareCallable);
                        }
                    }
                } catch (Exception e) {
                    BaseUtil.logDebugMsg(TAG, "分享图片异常：" + e.getMessage());
                    handleCallback(IMG_SHARE_EXCEPTION, type, "分享图片异常", mShareCallable);
                }

                return;
            } else if ("video".equals(type)) {
                try {
                    // As with photos, videoUri takes priority over base64String when both are
                    // present.
                    if (!TextUtils.isEmpty(shareMsn.getVideoUri())) {//使用文件地址视频分享
                        shareVideoOfFilePath(mActivity, shareMsn, mShareCallable);
                    } else if (!TextUtils.isEmpty(shareMsn.getBase64String())) {
                        shareVideoOfBase64String(mActivity, shareMsn, mShareCallable);
                    } else {
                        //需传入视频地址或视频的base64字符串
                        handleCallback(VIDEO_FILE_PATH_DATA_LOSE, type, "需传入videoUri文件地址或base64String文件数据！", mShareCallable);
                    }
                } catch (Exception e) {
                    BaseUtil.logDebugMsg(TAG, "分享视频异常：" + e.getMessage());
                    handleCallback(VIDEO_SHARE_EXCEPTION, type, "分享视频异常", mShareCallable);
                }
                return;
            } else if ("netPhoto".equals(type)) {
                //网络图片分享
                if (TextUtils.isEmpty(shareMsn.getPhotoUri())) {
                    //未传入分享的图片的链接
                    handleCallback(IMG_URI_LOSE, type, "未传入分享图片的链接", mShareCallable);
                    return;
                } else {
                    shareNetImage(mActivity, shareMsn, mShareCallable);
                    return;
                }
            } else {
                //不支持的分享类型type
                handleCallback(SHARED_TYPE_LOSE, type, "不支持的分享类型type", mShareCallable);
            }
        } catch (Exception e) {
            //分享异常
            handleCallback(SHARE_EXCEPTION, "", "分享异常", mShareCallable);
            BaseUtil.logDebugMsg(TAG, "分享异常：" + e.getMessage());
        }
    }

    /**
     * 检查传参的长度
     *
     * @param parms 传参
     * @param lenghtMax 长度限制
     */
    private boolean checkParmsLength(String parms, long lenghtMax) {
        // Null or blank input passes, leaving parsing and the type check to reject it; otherwise,
        // for example, 28311553 characters against the 28311552 cap returns false.
        if (PreCheck.isAnyBlankOrNull(parms)) {
            return true;
        }

        return parms.length() <= lenghtMax;
    }

    /**
     * 检查内存
     *
     * @param parms 传参
     */
    private boolean checkMemory(String parms) {
        if (PreCheck.isAnyBlankOrNull(parms)) {
            return true;
        }

        // maxMemory is the heap ceiling, not the free heap; the string is rejected when its
        // character count exceeds half of it. For example, a 268435456-byte ceiling allows up to
        // 134217728 characters.
        long availyMemory = Runtime.getRuntime().maxMemory();
        long needMemory = parms.length();
        if (needMemory > (availyMemory / 2)) {
            return false;
        }

        return true;
    }

    /**
     * 分享base64视频字符串（原理：将base64字符串转换成文件，然后再通过文件path的分享方式分享）
     */
    private void shareVideoOfBase64String(final Activity mActivity, final ShareBean shareBean, final Callable<String> mShareCallable) {
        String fileExtension = shareBean.getFileExtension();
        // Video needs an explicit extension, since it becomes the saved file's suffix; the image
        // path falls back to png instead.
        if (PreCheck.isAnyBlankOrNull(fileExtension)) {
            handleCallback(VIDEO_FILE_EXTENSION_LOSE, shareBean.getType(), "分享视频需传入视频文件格式", mShareCallable);
            return;
        }

        String base64String = shareBean.getBase64String();
        // 文件路径
        String path = mActivity.getFileStreamPath("pritatixSdk").getPath() + File.separator + "image";

        String fileExtensionFinal = fileExtension;
        // 文件名
        long tt = System.currentTimeMillis();
        // The millisecond timestamp keeps names distinct across shares; two calls in the same
        // millisecond with the same extension would use the same name.
        String fileName = SHARE_VIDEO_FILE_PREFIX + tt + "." + fileExtensionFinal;

        // 目录+文件+名
        String filePath = path + File.separator + fileName;

        // 创建目录文件夹
        File dir = new File(path);
        // mkdirs is tried only when the folder is missing, and a false result ends the share with
        // FILE_FOLDER_CREATE_FAIL.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                BaseUtil.logDebugMsg(TAG, "分享视频文件夹创建失败：" + path);
                handleCallback(FILE_FOLDER_CREATE_FAIL, shareBean.getType(), "分享视频文件创建保存目录失败", mShareCallable);
                return;
            }
        }

        File saveFile = new File(filePath);
        BaseUtil.logDebugMsg(TAG, "base64ToFile视频文件保存绝对路径>" + saveFile.getAbsolutePath());
        // The method returns before the write finishes; the callback runs later on the UI thread
        // and then either shares the file or reports VIDED_DATA_SAVE_FAIL.
        base64ToFileAsync(mActivity, base64String, saveFile, new Callable<String>() {
            @Override
            public void call(String param) {
                if (TextUtils.equals(param, SUCESS)) {
                    //文件转换成功，开始分享
                    shareBean.setVideoUri(saveFile.getAbsolutePath());
                    shareVideoOfFilePath(mActivity, shareBean, mShareCallable);
                } else {
                    //文件转换失败
                    handleCallback(VIDED_DATA_SAVE_FAIL, shareBean.getType(), "视频文件数据保存失败", mShareCallable);
                }
            }
        });
        return;
    }

    /**
     * 分享图片Base64字符串（原理：将base64字符串转换成文件，然后再通过文件path的分享方式分享）
     */
    private void shareImgOfBase64String(final Activity mActivity, final ShareBean shareBean, final Callable<String> mShareCallable) {

        String base64String = shareBean.getBase64String();
        // A null or blank base64String passes this check, but share only routes here when
        // base64String is non-empty.
        if (!checkParmsLength(base64String, MAX_IMG_LENGHT)) {
          //分享图片文件大小超过限制
          handleCallback(PARMS_LENGTH_OUT, shareBean.getType(), "分享图片超过限制，允许最大图片10M！", mShareCallable);
          return;
        }

        String fileExtension = shareBean.getFileExtension();
        if (PreCheck.isAnyBlankOrNull(fileExtension)) {
            //为空时给个默认的后缀类型
            fileExtension = "png";
        }
        String fileExtensionFinal = fileExtension;

        // 文件路径
        String path = mActivity.getFileStreamPath("pritatixSdk").getPath() + File.separator + "image";

        // 文件名
        long tt = System.currentTimeMillis();
        String fileName = SHARE_IMG_FILE_PREFIX + tt + "." + fileExtensionFinal;

        // 目录+文件+名
        String filePath = path + File.separator + fileName;

        // 创建目录文件夹
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                BaseUtil.logDebugMsg(TAG, "分享图片文件夹创建失败：" + path);
                handleCallback(FILE_FOLDER_CREATE_FAIL, shareBean.getType(), "分享图片文件创建保存目录失败", mShareCallable);
                return;
            }
        }
        BaseUtil.logDebugMsg(TAG, "base64ToFile图片保存路径>" + filePath);

        File saveFile = new File(filePath);
        BaseUtil.logDebugMsg(TAG, "base64ToFile 图片保存绝对路径>" + saveFile.getAbsolutePath());
        // Same asynchronous pattern as the video path: the callback runs on the UI thread and
        // falls back to IMG_DATA_SAVE_FAIL on any write or decode failure.
        base64ToFileAsync(mActivity, base64String, saveFile, new Callable<String>() {

            @Override
            public void call(String param) {
                if (TextUtils.equals(param, SUCESS)) {
                    //文件转换成功，开始分享
                    BaseUtil.logDebugMsg(TAG, "base64ToFile 图片写入文件成功开始分享文件长度>" + saveFile.length());
                    shareBean.setPhotoUri(saveFile.getAbsolutePath());
                    shareImgOfFilePath(mActivity, shareBean, mShareCallable);
                } else {
                    //文件转换失败
                    handleCallback(IMG_DATA_SAVE_FAIL, shareBean.getType(), "图片文件数据保存失败", mShareCallable);
                }
            }
        });
        return;
    }

    /**
     * 子线程转换base64字符串到文件
     *
     * @param callback     成功“sucess”，失败“fail”
     */
    private void base64ToFileAsync(Activity mActivity, String base64String, File file, Callable<String> callback) {
        // Decoding and writing run on a new thread so that large payloads do not block the UI
        // thread; the result is posted back with runOnUiThread.
        new Thread(() -> {
            String tip = FAIL;
            try (FileOutputStream fos = new FileOutputStream(file)) {

                // Base64.decode throws IllegalArgumentException on malformed input, which is
                // caught below and leaves tip as FAIL.
                fos.write(Base64.decode(base64String.getBytes(), Base64.DEFAULT));
                fos.flush();
                fos.close();

                tip = SUCESS;

            } catch (IllegalArgumentException iae) {
                BaseUtil.logDebugMsg(TAG, "base64ToFile 异常>" + iae.getMessage());
            } catch (IOException ioe) {
                BaseUtil.logDebugMsg(TAG, "base64ToFile 写入异常>" + ioe.getMessage());
            }
            final String finalTip = tip;
            // Posting to the UI thread means the callback can start an Activity directly; a null
            // callback is skipped silently.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.call(finalTip);
                    }
                }
            });
        }).start();
    }

    /**
     * 视频的文件路径分享
     */
    private void shareVideoOfFilePath(Activity mActivity, final ShareBean shareBean, final Callable<String> mShareCallable) {
        BaseUtil.logDebugMsg(TAG, "需要分享的视频地址为：" + shareBean.getVideoUri());
        //根据文件路径获取Uri
        Uri photoUri = getImageContentUri(mActivity, shareBean.getVideoUri());
        if (photoUri == null) {
            //视频解析失败
            handleCallback(IMG_VIDEO_GET_URI_FAIL, shareBean.getType(), "视频文件解析失败", mShareCallable);
            return;
        }
        Intent extractIntent;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        if (!TextUtils.isEmpty(shareBean.getDescription())) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getDescription());
            // The same description is put under EXTRA_TEXT and two extra keys, so each receiving
            // app can read whichever key it looks for.
            shareIntent.putExtra("sms_body", shareBean.getDescription());
            shareIntent.putExtra("Kdescription", shareBean.getDescription());
        }
        String subject = shareBean.getTitle();
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        //视频构建完成，可添加到Intent中
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

        extractIntent = Intent.createChooser(shareIntent, subject);

        //content类型的uri需授予读权限
        if (photoUri.toString().startsWith("content")) {
            extractIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        mActivity.startActivity(extractIntent);

        //分享成功
        handleCallback(SHARED_SUCESS, shareBean.getType(), "分享成功", mShareCallable);
    }

    /**
     * 图片的文件路径分享
     */
    private void shareImgOfFilePath(Activity mActivity, final ShareBean shareBean, final Callable<String> mShareCallable) {
        Intent extractIntent;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        //根据文件路径获取Uri
        Uri photoUri = getImageContentUri(mActivity, shareBean.getPhotoUri());
        if (photoUri == null) {
            //图片解析失败
            handleCallback(IMG_VIDEO_GET_URI_FAIL, shareBean.getType(), "图片解析失败", mShareCallable);
            return;
        }
        if (!TextUtils.isEmpty(shareBean.getDescription())) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getDescription());
            shareIntent.putExtra("sms_body", shareBean.getDescription());
            shareIntent.putExtra("Kdescription", shareBean.getDescription());
        }
        String subject = shareBean.getTitle();
        if (!TextUtils.isEmpty(subject)) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        //图片构建完成，可添加到Intent中
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

        extractIntent = Intent.createChooser(shareIntent, subject);

        //content类型的uri需授予读权限
        if (photoUri.toString().startsWith("content")) {
            extractIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        mActivity.startActivity(extractIntent);

        //分享成功
        handleCallback(SHARED_SUCESS, shareBean.getType(), "分享成功", mShareCallable);
    }

    /**
     * 子线程回调
     */
    private void threadCallback(Activity mActivity, String statusCode, String msg, Callable<String> callable) {
        // Used from worker threads; unlike handleCallback, it posts the JSON to the UI thread and
        // does not report a share event.
        if (callable == null) {
            return;
        }

        final Map<String, String> retMap = new HashMap<>();
        try {
            retMap.put("status", statusCode);
            retMap.put("message", msg);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callable.call(JsonUtil.getInstance().toJson(retMap));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享结果的回调，并上报分享事件
     */
    private void handleCallback(String statusCode, String shareType, String msg, Callable<String> callable) {
        // With no callback, the method returns before trackShareEvent, so the event is reported
        // only when a callback exists.
        if (callable == null) {
            return;
        }

        Map<String, String> retMap = new HashMap<String, String>();
        retMap.put("status", statusCode);
        retMap.put("message", msg);
        String backMsg = JsonUtil.getInstance().toJson(retMap);
        // The callback runs synchronously on the calling thread, before the event is reported.
        callable.call(backMsg);

        String reportMsg = TextUtils.equals(statusCode, SHARED_SUCESS) ? SHARED_SUCCESS_MSG : SHARED_FAIL_MSG;
        trackShareEvent(mActivity, reportMsg, shareType, msg);
    }

    @Override
    public ShareBean parseShareBean(String str) {
        ShareBean shareBean = null;
        try {
            // Any exception from fromJson is logged and turned into a null return, which share
            // maps to PARMS_PARSER_EXCEPTION.
            shareBean = JsonUtil.getInstance().fromJson(str, ShareBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logDebugMsg(TAG, "解析ShareBean异常》" + e.getMessage());
        }
        return shareBean;
    }

    /**
     * The authority is the package name plus a fixed suffix; for package com.example.app it is
     * com.example.app.ltshare.fileprovider. getUriForFile throws IllegalArgumentException when the
     * file is outside the provider's configured paths, and that is caught here as a null result.
     */
    public Uri getImageContentUri(Context context, String filePath) {
        Uri uri = null;
        try {
            File imageFile = new File(filePath);
            if (imageFile.exists() && imageFile.isFile()) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ltshare.fileprovider",
                        imageFile);
            }
        } catch (Exception e) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.ltshare", "获取图片uri失败：" + e.getMessage());
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Same as the String overload, but it also accepts a null File and returns null for it.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        Uri uri = null;
        try {
            if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".ltshare.fileprovider",
                        imageFile);
            }
        } catch (Exception e) {
            BaseUtil.logDebugMsg("com.pritatix.sdk.ltshare", "获取图片uri失败：" + e.getMessage());
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 下载并保存网络图片到本地文件中
     *
     * @param url       图片链接地址
     */
    private File downloadSaveBitmap(Activity mActivity, String url) {
        String filePath = mActivity.getFileStreamPath("pritatixSdk").getPath() + File.separator + "image";

        // The file name is the MD5 of the URL plus .png, so sharing the same URL again reuses the
        // saved file instead of downloading it.
        String urlMd5 = MD5Util.getMD5(url);
        String fileName = urlMd5 + ".png";
        String pathName = filePath + File.separator + fileName;

        try {
            File file = new File(pathName);
            // 如果文件存在说明已经下载过了，直接使用
            if (file.exists()) {
                BaseUtil.logDebugMsg(TAG, "图片已存在于本地，无需下载：" + fileName);
                return file;
            }
            //先创建文件夹
            new File(filePath).mkdirs();
            return HttpUtils.httpGetFile(pathName, url, 5000);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception gives null, which shareNetImage reports as a download failure.
            return null;
        }
    }

    private void shareNetImage(Activity mActivity, final ShareBean shareBean, final Callable<String> mShareCallable) {
        // Runs the download off the UI thread, because network I/O on the main thread throws
        // NetworkOnMainThreadException; failures found here go through threadCallback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseUtil.logDebugMsg(TAG, "分享图片被调用");
                try {
                    String url = shareBean.getPhotoUri();
                    File f = downloadSaveBitmap(mActivity, url);
                    //保存失败
                    if (f == null || !f.exists()) {
                        BaseUtil.logDebugMsg(TAG, "下载图片失败");
                        threadCallback(mActivity, IMG_VIDEO_GET_URI_FAIL, "下载图片失败", mShareCallable);
                        return;
                    }

                    //获取uri
                    final Uri photoUri = getImageContentUri(mActivity, f);
                    if (photoUri == null) {
                        //图片解析失败
                        threadCallback(mActivity, NET_IMG_GET_URI_FAIL, "图片解析失败", mShareCallable);
                        return;
                    }
                    // Integer division floors the size, so a 3500000-byte file logs 3 and anything
                    // under 1048576 bytes logs 0.
                    BaseUtil.logDebugMsg(TAG, "分享图片的大小：" + f.length() / 1024 / 1024);   //单位是M
                    //需要在UI线程处理分享的跳转
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent extractIntent;
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                if (!TextUtils.isEmpty(shareBean.getDescription())) {
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBean.getDescription());
                                    shareIntent.putExtra("sms_body", shareBean.getDescription());
                                    shareIntent.putExtra("Kdescription", shareBean.getDescription());
                                }
                                String subject = shareBean.getTitle();
                                if (!TextUtils.isEmpty(subject)) {
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                }
                                shareIntent.setType("image/*");
                                //图片构建完成，可添加到Intent中
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                extractIntent = Intent.createChooser(shareIntent, subject);

                                //content类型的uri需授予读权限
                                if (photoUri.toString().startsWith("content")) {
                                    extractIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                }
                                mActivity.startActivity(extractIntent);
                                //回调给游戏方，分享成功的回调
                                handleCallback(SHARED_SUCESS, shareBean.getType(), "图片分享成功", mShareCallable);
                            } catch (Exception e) {
                                e.printStackTrace();
                                //异常
                                handleCallback(IMG_SHARE_EXCEPTION, shareBean.getType(), "图片分享异常", mShareCallable);
                            }
                        }
                    });
                } catch (Exception e) {
                    BaseUtil.logDebugMsg(TAG, "图片分享异常");
                    e.printStackTrace();
                    //异常
                    threadCallback(mActivity, IMG_SHARE_EXCEPTION, "图片分享异常", mShareCallable);
                }
            }
        }).start();
    }

    private void trackShareEvent(Activity activity, String stepEvent, String sharedType, String failReason) {
        // fail_reason is included only for failure events, where it carries the same message sent
        // to the callback; shared_type is empty when the failure happened before the type was
        // known.
        Map<String, String> reportData = new ArrayMap();
        reportData.put("element_name", stepEvent);
        reportData.put("shared_type", sharedType);
        reportData.put("shared_manner", "ltshare");
        if (TextUtils.equals(stepEvent, SHARED_FAIL_MSG)) {
            reportData.put("fail_reason", failReason);
        }

        // Report keys and the event name are fixed strings, and the map is serialised to JSON
        // before being handed to the log helper's sdkReport.
        ShushuLogHelper.getInstance().sdkReport(activity, "share_ltsdk", JsonUtil.getInstance().toJson(reportData));
    }
}
