/*
 * Saves an image from a URL into the shared picture collection through MediaStore and reports true
 * or false through a callback. sendToCamera does the work on a new thread. URLs ending in ".gif"
 * are streamed byte for byte into a new entry by saveGifToFile. Other URLs are decoded to a Bitmap
 * by downloadBitmap and re-encoded as JPEG by saveImageToGallery. Both save paths name the file
 * from the current time and build the insert values with getContentValues, and when the copy or
 * compression itself fails they delete the entry they inserted.
 */
package com.pritatix.sdk.business.micro;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
    // 截图文件名模板
    private static final String SCREENSHOT_FILE_NAME_TEMPLATE = "micro_%s.png";

    // gif文件名模板
    private static final String GIF_FILE_NAME_TEMPLATE = "micro_%s.gif";

    // 截图文件类型
    private static final String SCREENSHOT_FILE_MINE_TYPE = "image/jpeg";

    // gif文件类型
    private static final String GIF_FILE_MINE_TYPE = "image/gif";

    /**
     * Matched case-sensitively against the end of the whole URL string in isGif.
     */
    private static final String SUFFIX_GIF = ".gif";

    /**
     * Returns at once, and the callable is invoked later on the worker thread, never on the
     * caller's thread.
     */
    public static void sendToCamera(final Activity activity, final String url, final Callable<Boolean> callable) {

        // A separate thread is needed because both the HTTP download and the MediaStore writes
        // block, and Android rejects network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A GIF is copied as raw bytes so the saved file keeps its original encoding
                    // instead of passing through a single decoded Bitmap.
                    if (isGif(url)) {
                        saveGifToFile(activity, url, callable);
                        return;
                    }
                    // downloadBitmap swallows its own errors and returns null, so this null check
                    // is the only failure signal from the download.
                    Bitmap mBitmap = downloadBitmap(activity, url);
                    if (mBitmap == null) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "下载图片失败");
                        callable.call(false);
                        return;
                    }
                    saveImageToGallery(activity, mBitmap, callable);
                } catch (Exception e) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "保存图片到相册异常：" + e);
                    callable.call(false);
                }
            }
        }).start();
    }

    /**
     * Inserts a new entry, opens its output stream, and writes the bitmap as JPEG at quality 90
     * before flushing and closing. The callable gets true only after close has succeeded, and any
     * exception on the way ends in the outer catch with false.
     */
    public static void saveImageToGallery(Activity mActivity, Bitmap bmp, Callable<Boolean> callable) {
        try {
            long nowTime = System.currentTimeMillis();
            // 定义图片名称，时间格式
            String fileName = String.format(SCREENSHOT_FILE_NAME_TEMPLATE, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(nowTime)));
            // 获得保存图片的ContentValues
            ContentValues values = getContentValues(fileName, SCREENSHOT_FILE_MINE_TYPE);
            // 获取到文件夹路径
            Uri uri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri means no entry was created, so there is nothing to delete before
            // reporting false.
            if (uri == null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "向系统文件夹中添加文件获取uri失败");
                callable.call(false);
                return;
            }
            // 获取到文件
            OutputStream outputStream = mActivity.getContentResolver().openOutputStream(uri);
            if (outputStream == null) {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "向系统文件夹中添加文件获取输出流失败");
                callable.call(false);
                return;
            }
            try {
                // Quality 90 is on compress's 0–100 scale. A false return is turned into an
                // exception so it reaches the same cleanup as a write error.
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                    throw new IOException("compress failed");
                }
                outputStream.flush();
            } catch (Exception e) {
                // Removes the partly written entry, then rethrows so the outer catch reports
                // false.
                mActivity.getContentResolver().delete(uri, null, null);
                throw e;
            } finally {
                // Runs on success and failure alike. If close throws, the outer catch reports
                // false even though the data was already flushed.
                outputStream.close();
            }
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "保存到相册成功");
            callable.call(true);
        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "exception in saveImageToGallery: " + e);
            callable.call(false);
        }
    }

    /**
     * Display name and MIME type are always set. Only on Android 10 (API 29) and later are the
     * relative path DCIM/Camera and IS_PENDING added, so older versions leave the location to the
     * provider.
     */
    private static ContentValues getContentValues(String displayName, String mineType) {
        ContentValues values = new ContentValues();
        //设置图片名称
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        //设置图片类型
        values.put(MediaStore.Images.Media.MIME_TYPE, mineType);
        String relativePath = Environment.DIRECTORY_DCIM + "/Camera";
        //设置文件路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //安卓10以上执行此步骤
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            // IS_PENDING set to false makes the entry visible to other apps right away instead of
            // hidden until cleared.
            values.put(MediaStore.Images.Media.IS_PENDING, false);
        }
        return values;
    }

    /**
     * Blocking download that returns null on any exception or when decodeStream cannot decode the
     * data. Error responses also yield null because HttpURLConnection.getInputStream throws for
     * 4xx and 5xx codes.
     */
    public static Bitmap downloadBitmap(Activity activity, String urlString) {
        Bitmap bitmap = null;
        URL url;
        InputStream is = null;
        HttpURLConnection conn = null;

        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            if (conn != null) {
                conn.setDoInput(true);
                // 10 * 1000 = 10000 ms; this limits connecting only, as no read timeout is set.
                conn.setConnectTimeout(10 * 1000);
                conn.connect();
                is = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Case-sensitive suffix test on the full string: "a.GIF" or "a.gif?x=1" are not treated as GIF
     * and go down the Bitmap path.
     */
    private static boolean isGif(String url) {
        return url.endsWith(SUFFIX_GIF);
    }

    private static void saveGifToFile(Context context, String urlString, Callable<Boolean> callable) {
        String nowTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String fileName = String.format(GIF_FILE_NAME_TEMPLATE, nowTime);
        ContentValues values = getContentValues(fileName, GIF_FILE_MINE_TYPE);
        // The entry is inserted before the request is made, so every later failure path must
        // delete it.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "向系统文件夹中添加文件获取uri失败: ContentResolver.insert() == NULL");
            callable.call(false);
            return;
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10 * 1000);
            urlConnection.setDoInput(true);
            // getResponseCode sends the request; anything other than exactly 200 counts as
            // failure, including other 2xx codes.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                context.getContentResolver().delete(uri, null, null);
                callable.call(false);
                return;
            }
            inputStream = urlConnection.getInputStream();
            outputStream = context.getContentResolver().openOutputStream(uri);
            if (outputStream != null) {
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
                outputStream.close();
            }
            callable.call(true);
        } catch (IOException e) {
            context.getContentResolver().delete(uri, null, null);
            callable.call(false);
            BaseUtil.logErrorMsg(ConstantUtil.TAG, e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "inputStream close error when Gif Download :" + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "outputStream close error when Gif Download :" + e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}
