/*
 * Saves images into the device's shared Pictures collection through MediaStore and reports the
 * outcome to a Callable as a JSON string. The three public entry points take a Base64 string, a
 * byte array, or a local path or http(s) URL. Each first asks PermissionHelper for storage
 * permission, then checks its input and builds an "lt_<millis>.<ext>" file name. It then hands the
 * write to a shared three-thread pool. Each write runs the same chain: insertMediaImage creates
 * the MediaStore row, the bytes are streamed into the returned Uri, and finishPending publishes
 * it. Failures found before the pool report on the permission callback's thread, while pool
 * results are posted to the Activity's UI thread.
 */
package com.pritatix.sdk.business.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.pritatix.sdk.business.permission.PermissionHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 保存图片到相册
 */
public class SaveAlbumHelper {

    /**
     * Log tag passed to every BaseUtil.logDebugMsg call in this class.
     */
    private static final String TAG = "com.pritatix.sdk.SaveAlbumHelper";
    // 线程池(复用线程)
    private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    /**
     * Status strings sent as "status" in the callback JSON: "1" is success, and each negative code
     * marks the stage that failed.
     */
    private static final String SUCCESS_STATUS = "1";
    /**
     * Reported when the permission callback delivers anything other than the string "1".
     */
    private static final String NO_WRITE_PERMISSION = "-1";
    private static final String SAVE_CONTENT_NULL = "-2";
    /**
     * Used by the Base64 path when decoding yields no bytes, and by the path entry when the source
     * file is missing or unreadable.
     */
    private static final String IMAGE_DECODE_FAIL = "-3";
    private static final String IMAGE_SAVE_FAIL = "-4";
    /**
     * Reported when an exception escapes the background write of the Base64 or path entry points.
     */
    private static final String IMAGE_SAVE_EXCEPTION = "-5";
    /**
     * Reported when something throws inside the permission callback, before any work is handed to
     * the pool.
     */
    private static final String PERMISSION_EXCEPTION = "-6";
    /**
     * Reported when building the permission request or calling requestPermission throws
     * synchronously.
     */
    private static final String METHOD_EXCEPTION = "-7";

    // 保存到系统相册的文件夹名: Pictures
    private static final String ALBUM_DIR = Environment.DIRECTORY_PICTURES;

    /**
     * Accepts either plain Base64 or a data URI such as "data:image/png;base64,AAAA". The prefix
     * picks the extension, and jpeg is used when there is no recognised prefix.
     */
    public static void saveBase64ToAlbum(final Activity activity, final String base64Content, final Callable callable) {
        try {
            JSONObject infoJson = new JSONObject();
            // Permission request payload: {"permission":"storage"}.
            infoJson.put("permission", "storage");
            PermissionHelper.getInstance().requestPermission(activity, infoJson.toString(), new Callable() {
                @Override
                public void call(Object object) {
                    try {
                        // Only the exact text "1" counts as granted. A null result becomes "null"
                        // through String.valueOf and is treated as denied.
                        int status = String.valueOf(object).equals("1") ? 1 : -1;
                        if (status != 1) {
                            callback(NO_WRITE_PERMISSION, "未打开读写权限", callable);
                            return;
                        }
                        // Checked before naming, because getMimeTypeFromBase64 calls startsWith on
                        // the content.
                        if (PreCheck.isAnyBlankOrNull(base64Content)) {
                            callback(SAVE_CONTENT_NULL, "传入保存内容为空", callable);
                            return;
                        }
                        // The name is fixed here, before dispatch. For example,
                        // "data:image/webp;base64,..." gives "lt_<millis>.webp".
                        String fileName = "lt_" + System.currentTimeMillis() + "." + getMimeTypeFromBase64(base64Content);
                        // Decoding and writing run on the pool, so results come back through
                        // callbackThread on the UI thread, not synchronously.
                        mExecutor.execute(() -> {
                            try {
                                // Strips the data-URI header so Base64.decode sees only the
                                // payload; plain Base64 passes through unchanged.
                                String cleanBase64 = cleanBase64Header(base64Content);
                                // Base64.decode throws IllegalArgumentException on malformed
                                // input; the catch below reports that as -5.
                                byte[] imageData = Base64.decode(cleanBase64, Base64.DEFAULT);
                                if (imageData.length == 0) {
                                    callbackThread(activity, IMAGE_DECODE_FAIL, "保存文件失败，解码后数据为空", callable);
                                    return;
                                }
                                // Every entry point writes into the "ltsdk" subfolder of Pictures.
                                Uri uri = writeBytesToMediaStore(activity, imageData, fileName, "ltsdk");
                                if (null == uri) {
                                    callbackThread(activity, IMAGE_SAVE_FAIL, "保存文件失败", callable);
                                    return;
                                }
                                callbackThread(activity, SUCCESS_STATUS, "保存到相册成功", callable);
                            } catch (Exception e) {
                                BaseUtil.logDebugMsg(TAG, "copyToAlbum: error", e);
                                callbackThread(activity, IMAGE_SAVE_EXCEPTION, "保存文件异常", callable);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback(PERMISSION_EXCEPTION, "权限处理异常", callable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback(METHOD_EXCEPTION, "接口异常", callable);
        }
    }


    /**
     * The name always ends in ".png", so the row gets MIME type image/png whatever format the
     * bytes are in.
     */
    public static void saveBytesToAlbum(final Activity activity, final byte[] data, final Callable callable) {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("permission", "storage");
            PermissionHelper.getInstance().requestPermission(activity, infoJson.toString(), new Callable() {
                @Override
                public void call(Object object) {
                    try {
                        int status = String.valueOf(object).equals("1") ? 1 : -1;
                        if (status != 1) {
                            callback(NO_WRITE_PERMISSION, "未打开读写权限", callable);
                            return;
                        }
                        // A null or zero-length array reports -2 without touching MediaStore.
                        if (null == data || data.length == 0) {
                            callback(SAVE_CONTENT_NULL, "传入保存内容为空", callable);
                            return;
                        }
                        // This try covers only scheduling. The lambda runs later on the pool, so
                        // exceptions thrown inside it do not reach this catch.
                        try {
                            String fileName = "lt_" + System.currentTimeMillis() + ".png";
                            mExecutor.execute(() -> {
                                // The lambda holds the caller's array reference and writes
                                // whatever the array contains when the task runs.
                                Uri uri = writeBytesToMediaStore(activity, data, fileName, "ltsdk");
                                if (null == uri) {
                                    callbackThread(activity, IMAGE_SAVE_FAIL, "保存文件失败", callable);
                                    return;
                                }
                                callbackThread(activity, SUCCESS_STATUS, "保存到相册成功", callable);
                            });
                        } catch (Exception e) {
                            BaseUtil.logDebugMsg(TAG, "copyToAlbum: error", e);
                            callback(IMAGE_SAVE_EXCEPTION, "保存文件失败", callable);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback(PERMISSION_EXCEPTION, "保存文件异常", callable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback(METHOD_EXCEPTION, "方法执行异常", callable);
        }
    }

    public static void saveImagePathToAlbum(final Activity activity, final String filePath, final Callable callable) {
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("permission", "storage");
            PermissionHelper.getInstance().requestPermission(activity, infoJson.toString(), new Callable() {
                @Override
                public void call(Object object) {
                    try {
                        int status = String.valueOf(object).equals("1") ? 1 : -1;
                        if (status != 1) {
                            callback(NO_WRITE_PERMISSION, "未打开读写权限", callable);
                            return;
                        }
                        if (PreCheck.isAnyBlankOrNull(filePath)) {
                            callback(SAVE_CONTENT_NULL, "传入文件地址为空", callable);
                            return;
                        }
                        File sourceFile;
                        // The download happens here, on the permission callback's thread, before
                        // the copy is handed to the pool.
                        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                            sourceFile = downloadSaveBitmap(activity, filePath);
                        } else {
                            sourceFile = new File(filePath);
                        }
                        // This covers a null result from a failed download as well as a missing or
                        // unreadable local file. The callback fires before the log line.
                        if (sourceFile == null || !(sourceFile.canRead() && sourceFile.exists())) {
                            callback(IMAGE_DECODE_FAIL, "文件不存在，或读取失败", callable);
                            BaseUtil.logDebugMsg(TAG, "check: read file error: " + filePath);
                            return;
                        }
                        // The extension comes from the original path or URL. For example,
                        // ".../Photo.JPG" gives "jpeg", so the name is "lt_<millis>.jpeg". A URL
                        // ending in "a.jpg?x=1" does not end in ".jpg", so it falls back to "png".
                        String fileName = "lt_" + System.currentTimeMillis() + "." + getFileExtension(filePath);
                        mExecutor.execute(() -> {
                            // Try-with-resources closes the source stream after the copy. A
                            // FileNotFoundException on open is an IOException and reports -5.
                            try (InputStream is = inputStream(sourceFile)) {
                                Uri uri = saveToAlbum(activity, is, fileName, "ltsdk");
                                if (null == uri) {
                                    callbackThread(activity, IMAGE_SAVE_FAIL, "保存文件失败", callable);
                                    return;
                                }
                                callbackThread(activity, SUCCESS_STATUS, "保存到相册成功", callable);
                            } catch (IOException e) {
                                BaseUtil.logDebugMsg(TAG, "copyToAlbum: error", e);
                                callbackThread(activity, IMAGE_SAVE_EXCEPTION, "保存文件异常", callable);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback(PERMISSION_EXCEPTION, "权限处理异常", callable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback(METHOD_EXCEPTION, "方法执行异常", callable);
        }
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param is      输入流
     * @param name    名字
     */
    private static Uri saveToAlbum(Context context, InputStream is, String name, String subDir) {
        // Streams any InputStream into a new MediaStore row. Once the row exists, any exception
        // during the copy or publish deletes the row and returns null, so callers report -4.
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker outputFileTaker = new OutputFileTaker();
        Uri insert = insertMediaImage(resolver, name, subDir, outputFileTaker);
        if (insert == null) {
            BaseUtil.logDebugMsg(TAG, "insert: error: uri == null");
            return null;
        }

        try {
            OutputStream outputStream = outputStream(resolver, insert);
            if (outputStream == null) {
                return null;
            }
            try {
                copy(is, outputStream);
                finishPending(context, resolver, insert, outputFileTaker.file);
            } finally {
                outputStream.close();
            }
            return insert;
        } catch (Exception e) {
            BaseUtil.logDebugMsg(TAG, "saveToAlbum: error", e);
            // Removes the partly written row so no broken or still-pending entry is left in the
            // gallery.
            resolver.delete(insert, null, null);
            return null;
        }
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bitmap  图片
     * @param name    名字
     */
    private static Uri saveToAlbum(Context context, Bitmap bitmap, String name, String subDir) {
        // Uses a default quality of 75. Bitmap.compress ignores the quality hint for lossless
        // formats such as PNG.
        return saveToAlbum(context, bitmap, name, subDir, 75);
    }

    /**
     * 保存图片
     *
     * @param context 上下文
     * @param bitmap  图片
     * @param name    名字
     */
    private static Uri saveToAlbum(Context context, Bitmap bitmap, String name, String subDir, int quality) {
        // Same insert, write and publish flow as the stream overload, but the bytes come from
        // compressing the bitmap. The format follows the file name's extension via
        // getBitmapFormat.
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker outputFileTaker = new OutputFileTaker();
        Uri insert = insertMediaImage(resolver, name, subDir, outputFileTaker);
        if (insert == null) {
            BaseUtil.logDebugMsg(TAG, "insert: error: uri == null");
            return null;
        }
        try {
            OutputStream outputStream = outputStream(resolver, insert);
            if (outputStream == null) {
                return null;
            }
            try {
                // The bitmap is encoded straight into the MediaStore stream, with no temporary
                // file.
                bitmap.compress(getBitmapFormat(name), quality, outputStream);
                finishPending(context, resolver, insert, outputFileTaker.file);
            } finally {
                outputStream.close();
            }
            return insert;
        } catch (IOException e) {
            BaseUtil.logDebugMsg(TAG, "saveToAlbum: error", e);
            return null;
        }
    }

    /**
     * Turns FileNotFoundException from openOutputStream into null, so callers can treat an
     * unopenable Uri as a plain failure.
     */
    private static OutputStream outputStream(ContentResolver resolver, Uri insert) {
        try {
            return resolver.openOutputStream(insert);
        } catch (FileNotFoundException e) {
            BaseUtil.logDebugMsg(TAG, "save: open stream error: " + e);
            return null;
        }
    }

    /**
     * Must run after the bytes are written. Below Q it stores the file size on the row and
     * broadcasts a media scan for the Uri. On Q and above it clears IS_PENDING, which makes the
     * item visible to other apps.
     */
    private static void finishPending(Context context, ContentResolver resolver, Uri insert, File imageFile) {
        ContentValues updateValues = new ContentValues();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            //noinspection ConstantConditions
            if (imageFile != null) {
                // imageFile is set only by the pre-Q branch of insertMediaImage. The length is
                // read from disk after the write.
                updateValues.put(MediaStore.Images.Media.SIZE, imageFile.length());
            }
            resolver.update(insert, updateValues, null, null);
            //noinspection deprecation
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insert));
        } else {
            updateValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(insert, updateValues, null, null);
        }
    }

    /**
     * 从保存的文件名后缀获取 Bitmap.CompressFormat
     *
     * @param name 保存的文件名
     */
    private static Bitmap.CompressFormat getBitmapFormat(String name) {
        // Matching ignores case. WEBP_LOSSLESS exists only from API 30 (R), so older versions get
        // the generic WEBP constant. Any unrecognised suffix falls back to PNG.
        name = name.toLowerCase();
        if (name.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (name.endsWith(".webp")) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Bitmap.CompressFormat.WEBP_LOSSLESS
                    : Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * 从保存的文件名后缀获取 mimeType
     *
     * @param name 保存的文件名
     */
    private static String getMimeType(String name) {
        // Returns null for unknown suffixes, so insertMediaImage then leaves MIME_TYPE unset. For
        // example, "lt_1.jpeg" maps to image/jpeg.
        name = name.toLowerCase();
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        } else if (name.endsWith(".gif")) {
            return "image/gif";
        }
        return null;
    }

    /**
     * 适配不同 Android 版本，插入相册信息
     *
     * @param resolver         内容处理者
     * @param name             保存文件名
     * @param outputFileTaker  输出文件
     */
    private static Uri insertMediaImage(ContentResolver resolver, String name, String subDir, OutputFileTaker outputFileTaker) {
        // Creates the MediaStore row and returns its Uri, or null on any failure. On Q and above
        // it is placed by relative path; on older versions the absolute file path is chosen here.
        try {
            ContentValues contentValues = new ContentValues();

            String mimeType = getMimeType(name);
            if (mimeType != null) {
                contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            }
            // MediaStore date columns hold seconds, so milliseconds are divided by 1000.
            long nowSec = System.currentTimeMillis() / 1000;
            contentValues.put(MediaStore.MediaColumns.DATE_ADDED, nowSec);
            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, nowSec);
            // On Q and above, "Pictures/ltsdk" is given as RELATIVE_PATH, and IS_PENDING=1 hides
            // the item until finishPending clears it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String path = subDir != null ? (ALBUM_DIR + "/" + subDir) : ALBUM_DIR;
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, path);
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);
                Uri external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                return resolver.insert(external, contentValues);
            } else {
                // Before Q the file lives at an absolute path in public storage, so the directory
                // has to exist before the row is inserted.
                File imageDir = Environment.getExternalStoragePublicDirectory(ALBUM_DIR);
                if (subDir != null) {
                    imageDir = new File(imageDir, subDir);
                }
                if (!imageDir.exists()) {
                    if (!imageDir.mkdirs()) {
                        BaseUtil.logDebugMsg(TAG, "save: error: can't create Pictures directory");
                        return null;
                    }
                }
                // Loops to find a free name. For example, if "lt_5.png" exists as a file or a row,
                // it tries "lt_5(1).png", then "lt_5(2).png", until the query returns null.
                File file = new File(imageDir, name);
                int i = 1;
                String nameNE = getFileNameWithoutExtension(file.getName());
                // getFileExtension normalises the extension, so a collision on "lt_5.jpg" moves on
                // to "lt_5(1).jpeg".
                String nameExt = getFileExtension(file.getName());
                Uri uri = queryMediaImage28(resolver, file.getAbsolutePath());
                while (uri != null) {
                    name = nameNE + "(" + i++ + ")" + "." + nameExt;
                    file = new File(imageDir, name);
                    uri = queryMediaImage28(resolver, file.getAbsolutePath());
                }
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                //noinspection deprecation
                String absolutePath = file.getAbsolutePath();
                BaseUtil.logDebugMsg(TAG, "save file: " + absolutePath);
                // The DATA column tells the provider which absolute file the row is backed by.
                contentValues.put(MediaStore.MediaColumns.DATA, absolutePath);
                if (outputFileTaker != null) {
                    // The chosen File is handed back through the holder so finishPending can
                    // record its size.
                    outputFileTaker.file = file;
                }
                Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return resolver.insert(external, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 直接写字节到 MediaStore（适用于 Base64 解码后、无需先落临时文件的场景）
     */
    private static Uri writeBytesToMediaStore(Context context, byte[] data, String name, String subDir) {
        // Same flow as the stream overload of saveToAlbum, but the whole array is written in one
        // call. If openOutputStream returns null, control falls through to return null.
        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker outputFileTaker = new OutputFileTaker();
        Uri uri = insertMediaImage(resolver, name, subDir, outputFileTaker);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null) {
                out.write(data);
                out.flush();
                finishPending(context, resolver, uri, outputFileTaker.file);
                return uri;
            }
        } catch (IOException e) {
            BaseUtil.logDebugMsg(TAG, "写入字节流失败", e);
            // 清理失败的插入记录
            resolver.delete(uri, null, null);
        }
        return null;
    }

    /**
     * 查询媒体数据（Android 9, API 28）
     *
     * @param resolver 内容处理者
     * @param path     查询路径
     */
    private static Uri queryMediaImage28(ContentResolver resolver, String path) {
        // Used only by the pre-Q naming loop. It returns null on Q and above, which would end that
        // loop at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        File file = new File(path);
        // A readable file already on disk counts as taken, even if MediaStore has no row for it.
        if (file.canRead() && file.exists()) {
            BaseUtil.logDebugMsg(TAG, "query: path: " + path + " exists");
            return Uri.fromFile(file);
        }
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Looks for an existing row whose DATA column equals the path exactly. The first match's
        // content Uri means the name is taken.
        String selection = MediaStore.Images.Media.DATA + " == ?";
        Cursor cursor = resolver.query(external, projection, selection, new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                Uri withAppendedId = ContentUris.withAppendedId(external, id);
                BaseUtil.logDebugMsg(TAG, "query: path: " + path + " exists uri: " + withAppendedId);
                return withAppendedId;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Cuts at the last dot: "a.b.png" becomes "a.b", and a name with no dot is returned whole.
     */
    private static String getFileNameWithoutExtension(String filename) {
        int lastDotIndex = filename.lastIndexOf('.');
        if (lastDotIndex != -1) {
            return filename.substring(0, lastDotIndex);
        } else {
            return filename; // 没有找到点号，返回整个文件名
        }
    }

    /**
     * Maps the suffix to one of png, webp, jpeg or gif, ignoring case, and normalises ".jpg" to
     * "jpeg". Null, empty or unknown input gives "png".
     */
    private static String getFileExtension(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return "png"; // 兜底
        }
        fileName = fileName.toLowerCase();
        if (fileName.endsWith(".png")) {
            return "png";
        } else if (fileName.endsWith(".webp")) {
            return "webp";
        } else if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            return "jpeg";
        } else if (fileName.endsWith(".gif")) {
            return "gif";
        }
        return "png";
    }

    /**
     * Checks only the data-URI prefix, case-sensitively. Plain Base64, or a prefix such as
     * "data:image/svg", yields "jpeg".
     */
    private static String getMimeTypeFromBase64(String base64Content) {
        if (base64Content.startsWith("data:image/png")) {
            return "png";
        } else if (base64Content.startsWith("data:image/jpeg")) {
            return "jpeg";
        } else if (base64Content.startsWith("data:image/webp")) {
            return "webp";
        } else if (base64Content.startsWith("data:image/gif")) {
            return "gif";
        }
        // 默认使用 jpeg 格式
        return "jpeg";
    }


    /**
     * 打开文件输入流
     *
     * @param from File
     */
    private static InputStream inputStream(File from) throws FileNotFoundException {
        // The caller owns the returned stream and must close it; saveImagePathToAlbum does this
        // with try-with-resources.
        return new FileInputStream(from);
    }

    /**
     * 将输入流复制到输出流
     *
     * @param from      输入流
     * @param to        输出流
     */
    private static void copy(InputStream from, OutputStream to) throws IOException {
        // Copies in 1 KB chunks until read returns -1 at end of stream. Neither stream is closed
        // here.
        byte[] buf = new byte[1024];
        int c;
        while ((c = from.read(buf)) > 0) {
            to.write(buf, 0, c);
        }
    }

    // 在主线程回调结果
    private static void callbackThread(final Activity activity, final String status, final String message, final Callable callable) {
        // Drops the result silently if the callable or the activity is null. The JSON carries only
        // "status" and "message", with no "result" key.
        if (callable == null) {
            // 不存在接口回调
            return;
        }
        if (activity == null) {
            return;
        }
        // runOnUiThread posts the callback from the pool thread to the Activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject backJson = new JSONObject();
                    backJson.put("status", status);
                    backJson.put("message", message);
                    callable.call(backJson.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Calls back synchronously on the current thread. Unlike callbackThread, it adds an empty
     * "result" field.
     */
    private static void callback(final String status, final String message, final Callable callable) {
        if (null == callable) {
            // 不存在接口回调
            return;
        }
        try {
            JSONObject backJson = new JSONObject();
            backJson.put("status", status);
            backJson.put("message", message);
            backJson.put("result", "");
            callable.call(backJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null becomes an empty string. Otherwise one leading "data:image/<word>;base64," is removed,
     * so "data:image/gif;base64,AAAA" becomes "AAAA". "\w+" does not match a subtype containing
     * "+", so such a header stays in place.
     */
    private static String cleanBase64Header(String base64String) {
        if (base64String == null) {
            return "";
        }
        // 移除 Base64 头部前缀
        return base64String.replaceFirst("^data:image/\\w+;base64,", "");
    }

    /**
     * 下载图片并缓存到本地
     * @param activity  上下文对象
     * @param url  图片的地址
     * @return  缓存后的本地文件
     */
    private static File downloadSaveBitmap(Activity activity, String url) {
        // Caches downloads under the app-private files directory in "pritatixSdk/image". The file
        // name is the MD5 of the URL plus the extension from getFileExtension, so repeating a URL
        // reuses the cached file without a network call.
        BaseUtil.logDebugMsg(TAG,"下载图片的地址："+url);
        // getFileStreamPath resolves the name inside the app's private files directory.
        String pritaTixSdk = activity.getFileStreamPath("pritatixSdk").getPath();
        String rootPath = pritaTixSdk + File.separator + "image";
        // 图片名称：地址的MD5值
        String name = MD5Util.getMD5(url);
        name = name + "." + getFileExtension(url);
        BaseUtil.logDebugMsg(TAG,"下载图片到本地的名称："+name);
        String path = rootPath + File.separator + name;
        try {
            File file = new File(path);
            if (file.exists()) {
                BaseUtil.logDebugMsg(TAG,"图片已存在于本地，无需下载：" + name);
                return file;
            } else {
                File vFile = new File(rootPath);
                // The mkdirs result is not checked; it returns false when the directory already
                // exists.
                vFile.mkdirs();
                // Passes 5*1000 as the timeout argument and returns whatever HttpUtils gives back;
                // any exception leads to null.
                File netFile = HttpUtils.httpGetFile(path,url,5*1000);
                return netFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mutable holder that lets insertMediaImage return the chosen File along with the Uri. On Q
     * and above, file stays null.
     */
    private static class OutputFileTaker {
        File file;

        OutputFileTaker() { this(null); }

        OutputFileTaker(File file) {
            this.file = file;
        }
    }

}
