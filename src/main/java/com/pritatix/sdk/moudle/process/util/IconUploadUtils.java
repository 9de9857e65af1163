/*
 * Uploads an image file named in a JSON parameter string to a caller-given URL as
 * multipart/form-data, then reports the outcome as a JSON string to a Callable on the activity's
 * UI thread. uploadPic checks the file and URL on the calling thread and merges game and channel
 * defaults into the form fields through getUploadParams. It then queues uploadFile on a shared
 * single-thread executor, so uploads run one at a time in submission order. Failures after a
 * successful parse end in executeCallBack with a status string: -1 for bad input, -2 when setup
 * throws, -3 when the upload task throws, 9 for an empty response and 10 for the network-busy
 * reply. A completed upload reports the server status, remapped.
 */
package com.pritatix.sdk.moudle.process.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Describe: 提供活动图片及应用icon上传功能
 */

public class IconUploadUtils {

    private static final String TAG = "com.pritatix.sdk.IconUplaod";
    /**
     * Created by the first upload and then shared by every later call; with one thread, uploads
     * never overlap.
     */
    private static ExecutorService mExecutor;
    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them, and the short uploadPic
     * overload uses them.
     */
    private static final int CONNECT_TIMEOUT = 1000;
    private static final int READ_TIMEOUT = 1000;

    /**
     * 上传图片，无文件大小限制
     */
    public static void uploadPic(final Activity mActivity, final String paramsJsonStr, final Callable callback) {
        // A maxFileSizeMb of 0 turns the size check off.
        uploadPic(mActivity, paramsJsonStr, 0, CONNECT_TIMEOUT, READ_TIMEOUT, callback);
    }

    /**
     * 上传图片
     *
     * @param paramsJsonStr 上传参数，必须参数：file（图片存储路径），imgUploadUrl(图片上传地址)
     * @param maxFileSizeMb 图片文件最大限制，单位M
     */
    public static void uploadPic(final Activity mActivity, final String paramsJsonStr, final int maxFileSizeMb, final int connectTimeout,
                                 final int rawTimeout, final Callable callback) {
        BaseUtil.logDebugMsg(TAG, "研发传入参数：" + paramsJsonStr);
        try {
            Map<String, Object> params = JsonUtil.getInstance().fromJson(paramsJsonStr, Map.class);
            // A null or empty parse result returns without any callback at all, unlike the other
            // input failures.
            if (params == null || params.isEmpty()) {
                BaseUtil.logDebugMsg(TAG, "upLoadPic>请求参数为空！");
                return;
            }
            // String.valueOf turns a missing key into the text "null" rather than a Java null, so
            // the later checks see that text.
            final String filePath = String.valueOf(params.get("file"));
            final String imgUploadUrl = String.valueOf(params.get("imgUploadUrl"));
            int fileSize = getFileSize(filePath);
            if (fileSize == -1) {
                executeCallBack(mActivity, "-1", "", "读取图片文件失败", params, callback);
                return;
            }
            if (PreCheck.isAnyBlankOrNull(imgUploadUrl)) {
                executeCallBack(mActivity, "-1", "", "图片上传地址为空", params, callback);
                return;
            }
            if (maxFileSizeMb != 0) {
                // The limit is in megabytes and is compared against the byte count from
                // getFileSize; for example, 2 allows up to 2 * 1024 * 1024 = 2,097,152 bytes.
                if (fileSize > maxFileSizeMb * 1024 * 1024) {
                    executeCallBack(mActivity, "-1", "", "图片文件不可超过" + maxFileSizeMb + "M", params, callback);
                    return;
                }
            }
            // The multipart filename is the part after the last slash, so /sdcard/pic/a.png gives
            // a.png. A path with no slash is used whole, because lastIndexOf returns -1 and -1 + 1
            // = 0.
            final String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            // getUploadParams removes "file" from params itself, so the earlier failures report
            // the original keys and the later callbacks get sendParams.
            final Map<String, Object> sendParams = getUploadParams(params);
            BaseUtil.logDebugMsg(TAG, "上传服务端参数：" + sendParams);
            if (mExecutor == null) {
                mExecutor = Executors.newFixedThreadPool(1);
            }
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resultJson = uploadFile(imgUploadUrl, connectTimeout, rawTimeout, fileName, sendParams, filePath);
                        if (resultJson != null && resultJson.length() >= 1) {
                            // This text check runs before JSON parsing, so that reply maps to
                            // status 10 instead of failing in the parser.
                            if (resultJson.contains("您当前网络不佳，请稍后再试")) {
                                executeCallBack(mActivity, "10", "", "图片加载失败", sendParams, callback);
                                return;
                            }
                            Map<String, Object> args = new Gson().fromJson(resultJson, Map.class);
                            BaseUtil.logDebugMsg(TAG, "上传应用icon服务端返回数据：" + resultJson);
                            // Gson reads JSON numbers in a Map as Double, hence the cast. A
                            // missing status makes the unboxing throw, which lands in the -3
                            // branch.
                            int status = ((Double) args.get("status")).intValue();
                            String msg = String.valueOf(args.get("message"));
                            Object dataMap = args.get("data");
                            // url stays empty when the response has no data object, and
                            // executeCallBack then sends an empty result.
                            String url = dataMap == null ? "" : String.valueOf(((Map<String, Object>) dataMap).get("url"));
                            // server status 0 is reported as 1, server status 1 as 2
                            if (status == 0) {
                                msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传成功" : msg;
                                status = 1;
                            } else if (status == 1) {
                                msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传失败" : msg;
                                status = 2;
                            } else {
                                // Any other server status is passed on unchanged.
                                msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传失败" : msg;
                            }
                            executeCallBack(mActivity, "" + status, url, msg, sendParams, callback);
                            return;
                        }
                        // Reached when uploadFile returns null or an empty string, and null
                        // includes every exception it catches.
                        executeCallBack(mActivity, "9", "", "上传图片异常，服务端无返回数据", sendParams, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseUtil.logDebugMsg(TAG, "图片上传异常");
                        executeCallBack(mActivity, "-3", "", "图片上传异常", sendParams, callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures report with null params, so the callback result carries no
            // packageName or label.
            executeCallBack(mActivity, "-2", "", "图片加载失败", null, callback);
        }
    }

    /**
     * Copies the caller's fields into a new map for the form body and leaves out "file", which is
     * sent as the file part instead. game and channelNo from the properties are added only when
     * the caller's value is blank. ConcurrentHashMap rejects null keys and values, so a null field
     * or property throws, is caught here, and the map is returned as far as it was filled.
     */
    private static Map<String, Object> getUploadParams(Map<String, Object> paramsOrigin) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        try {
            String gameId = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            String channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            // This removes "file" from the caller's map as well, not just from the copy.
            paramsOrigin.remove("file");
            map.putAll(paramsOrigin);
            //服务端必须参数
            if (PreCheck.isAnyBlankOrNull(String.valueOf(paramsOrigin.get("game")))) {
                map.put("game", gameId);
            }
            if (PreCheck.isAnyBlankOrNull(String.valueOf(paramsOrigin.get("channelNo")))) {
                map.put("channelNo", channelNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 根据文件路径获取文件大小
     */
    private static int getFileSize(String filePath) {
        // Returns -1 for a blank path, a file that cannot be opened, or anything that is not a
        // regular file; otherwise it returns the byte count.
        if (PreCheck.isAnyBlankOrNull(filePath)) {
            return -1;
        }
        int fileSize;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            // The file is opened before the exists check, so a missing file throws here and the
            // catch yields -1.
            fis = new FileInputStream(file);
            if (file.exists() && file.isFile()) {
                // available() on a freshly opened FileInputStream gives the bytes left in the
                // file, which here is its whole length as an int.
                fileSize = fis.available();
            } else {
                fileSize = -1;
            }
        } catch (Exception e) {
            fileSize = -1;
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileSize;
    }

    /**
     * 向指定 URL 发送POST方法的请求
     *
     * @param url           发送请求的 URL
     * @param fileName      上传的文件名
     * @param param         请求参数
     * @param filePath      文件地址
     */
    public static String uploadFile(String url, int connectTimeout, int rawTimeout, String fileName,
                                    Map<String, Object> param, String filePath) {
        // Writes a hand-built multipart body: one part for each entry of param, then the file
        // part, then the closing boundary. It returns the response body trimmed and with line
        // breaks removed. It returns null on any exception, including an HTTP error status,
        // because getInputStream throws in that case; the caller maps null to status 9.
        HttpURLConnection coon = null;
        try {
            BaseUtil.logDebugMsg(TAG, url + "\r\n" + fileName + "\r\n" + param);
            // The boundary is nine equals signs followed by the current millisecond count, so it
            // differs per call. Under multipart rules it must not occur inside the file bytes.
            String uuid = String.format("=========%s", System.currentTimeMillis());
            URL u = new URL(url);
            coon = (HttpURLConnection) u.openConnection();
            coon.setRequestMethod("POST");
            coon.setConnectTimeout(connectTimeout);
            coon.setReadTimeout(rawTimeout);
            coon.setDoInput(true);
            coon.setDoOutput(true);
            coon.setUseCaches(false);
            // 设置请求头信息
            coon.setRequestProperty("Connection", "Keep-Alive");
            coon.setRequestProperty("Charset", "UTF-8");
            // 设置边界
            coon.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + uuid);
            // 请求正文信息
            // 第一部分：
            DataOutputStream outputStream = new DataOutputStream(coon.getOutputStream());// 输出表单
            // Each part opens with -- plus the boundary; only the final closing boundary also gets
            // a trailing --.
            byte[] startBoundarySymbol = ("--" + uuid + "\r\n").getBytes();
            if (param != null && param.size() > 0) {
                for (Map.Entry<String, Object> stringObjectEntry : param.entrySet()) {
                    // Values are formatted with %s, so any object is sent as its toString text,
                    // and getBytes uses the platform default charset.
                    byte[] bytes = String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
                            stringObjectEntry.getKey(), stringObjectEntry.getValue()).getBytes();
                    outputStream.write(startBoundarySymbol);
                    outputStream.write(bytes);
                }
            }
            // 第二部分：
            StringBuilder sb = new StringBuilder();
            sb.append("--");
            sb.append(uuid);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data;name=\"");
            sb.append("file");
            sb.append("\";filename=\"");
            sb.append(fileName);
            sb.append("\"\r\n");
            sb.append("Content-Type:application/octet-stream\r\n\r\n");
            byte[] data = sb.toString().getBytes();
            outputStream.write(data);
            DataInputStream fileInputStream = new DataInputStream(new FileInputStream(filePath));
            int bytes;
            // The file is streamed in 8 KB chunks rather than loaded whole into memory.
            byte[] bufferOut = new byte[8192];
            try {
                while ((bytes = fileInputStream.read(bufferOut)) != -1) {
                    outputStream.write(bufferOut, 0, bytes);
                }
            } finally {
                fileInputStream.close();
            }
            // This CRLF ends the file part before the closing boundary.
            outputStream.write("\r\n".getBytes());
            byte[] endDataBytes = ("--" + uuid + "--\r\n").getBytes();
            outputStream.write(endDataBytes);
            outputStream.flush();
            outputStream.close();
            // 定义BufferedReader输入流来读取URL的响应
            StringBuffer responseBuffer = new StringBuffer();
            InputStream is = coon.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            // readLine drops line terminators and nothing adds them back, so a multi-line response
            // is joined into one line.
            while ((line = in.readLine()) != null) {
                responseBuffer.append(line);
            }
            in.close();
            return responseBuffer.toString().trim();
        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            if (coon != null) {
                coon.disconnect();
            }
        }
        return null;
    }

    /**
     * 执行回调
     *
     * @param preParams 原始上传参数
     */
    public static void executeCallBack(Activity context, final String state, final String iconUrl, final String msg, final Map<String, Object> preParams, final Callable<Object> callback) {
        // Sends one JSON string with status, msg and result to the callback on the UI thread, and
        // does nothing when there is no callback. result is a JSON string of appIconUrl,
        // packageName and label only when iconUrl is non-blank; otherwise it is an empty string.
        if (callback == null) {
            return;
        }
        try {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map<String, String> map = new ConcurrentHashMap<String, String>();
                        // A null state or msg makes ConcurrentHashMap.put throw, which lands in
                        // the catch below and reports status -5 instead.
                        map.put("status", state);
                        map.put("msg", msg);
                        Map<String, Object> result = new ConcurrentHashMap<String, Object>();
                        if (!PreCheck.isAnyBlankOrNull(iconUrl)) {
                            result.put("appIconUrl", iconUrl);
                            if (preParams != null) {
                                // Absent keys arrive as the text "null" through String.valueOf.
                                result.put("packageName", String.valueOf(preParams.get("packageName")));
                                result.put("label", String.valueOf(preParams.get("label")));
                            }
                            map.put("result", JsonUtil.getInstance().toJson(result));
                        } else {
                            map.put("result", "");
                        }
                        try {
                            callback.call(JsonUtil.getInstance().toJson(map));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Map<String, String> map = new ConcurrentHashMap<String, String>();
                        map.put("status", "-5");
                        map.put("result", "");
                        map.put("msg", "回调异常，数据解析失败");
                        try {
                            callback.call(JsonUtil.getInstance().toJson(map));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If posting to the UI thread throws, for example with a null context, the -4 result
            // is delivered directly on the current thread.
            e.printStackTrace();
            Map<String, String> map = new ConcurrentHashMap<String, String>();
            map.put("status", "-4");
            map.put("result", "");
            map.put("msg", "回调异常，请检查是否传入的context是否是Activity或者重试");
            try {
                callback.call(JsonUtil.getInstance().toJson(map));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
}
