/*
 * Uploads a local picture file as a multipart POST to an audit server and reports the outcome to a
 * game callback as a JSON string. A single instance is built from the "picAudit" plugin config,
 * and `getInstance` must be called first because it stores the Activity that `notifyGame` posts
 * results to. `uploadPic` parses the caller's JSON, checks that the file can be read and is within
 * the size limit, and builds the form fields. It then hands the work to a one-thread executor that
 * calls `uploadFile` and maps the server's status onto callback status codes. Every path through
 * `uploadPic`, success or failure, ends in `notifyGame`, which runs the callback on the UI thread.
 */
package com.pritatix.sdk.business.picaudit;

import android.app.Activity;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicAuditHelper {
    /**
     * Default endpoint, used whenever the caller's JSON has no usable imgUploadUrl.
     */
    private String mUploadUrl;
    private String mGame;
    private String mChannelNo;
    private static final String TAG = "com.pritatix.sdk.picaudit";
    /**
     * Size limit in megabytes read from config; 0 means no limit, and it also stays 0 when the
     * config value is blank.
     */
    private int mSizeLimit = 0;
    /**
     * Static and replaced by every `getInstance` call, so callbacks run on the UI thread of the
     * Activity passed most recently.
     */
    private static Activity mActivity;
    /**
     * Created on the first upload; its single thread makes uploads run one at a time in the order
     * they were submitted.
     */
    private static ExecutorService mExecutor;

    private PicAuditHelper() {
        try {
            // If reading the config or parsing sizeLimit throws, the catch below still guarantees
            // an upload URL, but mGame and mChannelNo stay unset.
            Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("picAudit");
            mUploadUrl = String.valueOf(config.get("picAuditUrl"));
            String sizeLimit = String.valueOf(config.get("sizeLimit"));
            // For example, a sizeLimit of "5" sets mSizeLimit to 5; a non-numeric value makes
            // `parseInt` throw and sends control to the catch.
            if (!PreCheck.isAnyBlankOrNull(sizeLimit))
                mSizeLimit = Integer.parseInt(sizeLimit);

            if (PreCheck.isAnyBlankOrNull(mUploadUrl)) {
                // Falls back to a built-in default URL that is stored encrypted and decrypted
                // here.
                mUploadUrl = AesUtil.aesDecrypt("WNciSr0Fw0tnjTURzfc7O0ocxa6YWeH7%2B1NFvNHiDjqPkKvRQjXNnAz0317ZXI%2BEMgkcpKjuRVdBZsYudDegPg==");
            }
            mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            BaseUtil.logDebugMsg(TAG, "初始化图片审核插件完成：" + mGame + "|" + mChannelNo);
        } catch (Exception e) {
            e.printStackTrace();
            BaseUtil.logErrorMsg(TAG, "初始化图片审核插件异常");
            // Only applies the fallback when the config URL was never read or was blank, so a URL
            // already taken from config is kept.
            if (PreCheck.isAnyBlankOrNull(mUploadUrl)) {
                mUploadUrl = AesUtil.aesDecrypt("WNciSr0Fw0tnjTURzfc7O0ocxa6YWeH7%2B1NFvNHiDjqPkKvRQjXNnAz0317ZXI%2BEMgkcpKjuRVdBZsYudDegPg==");
            }
        }
    }

    /**
     * The helper itself is created once, by the holder class; this call only records the Activity
     * that results will be posted to.
     */
    public static PicAuditHelper getInstance(Activity activity) {
        mActivity = activity;
        return PicAuditHolder.INSTANCE;
    }


    public void uploadPic(String param, Callable callback) {

        BaseUtil.logDebugMsg(TAG, "研发传入参数：" + param);
        try {
            // The caller passes JSON whose "file" key holds a local path; all other keys are
            // forwarded to the server as form fields.
            Map map = JsonUtil.getInstance().fromJson(param, Map.class);
            final String file = String.valueOf(map.get("file"));
            String imgUploadUrl = String.valueOf(map.get("imgUploadUrl"));

            int fileSize = getFileSize(file);
            // Status "-1" covers both a missing or blank path and a file that cannot be opened.
            if (fileSize == -1) {
                /* 读取文件失败 */
                notifyGame("-1", "", "读取图片文件失败", callback);
                return;
            }
            // The limit is checked in bytes: with mSizeLimit 5, anything over 5 × 1024 × 1024 =
            // 5242880 bytes is rejected, so a 6000000-byte file fails here.
            if (mSizeLimit != 0 && fileSize > 1024 * 1024 * mSizeLimit) {
                notifyGame("-1", "", "图片文件不可超过" + mSizeLimit + "M", callback);
                return;
            }

            // Takes the text after the last "/": "/sdcard/pics/a.png" gives "a.png", and a path
            // with no slash is used whole because lastIndexOf returns -1.
            final String fileName = file.substring(file.lastIndexOf("/") + 1);

            // This also removes "file" from the parsed map, so the local path is never sent as a
            // form field.
            final Map<String, Object> requestMap = getUploadParams(map);
            BaseUtil.logDebugMsg(TAG, "上传服务端参数：" + requestMap);
            if (mExecutor == null)
                mExecutor = Executors.newFixedThreadPool(1);

            final String finaReqUploadUrl = PreCheck.isAnyBlankOrNull(imgUploadUrl) ? mUploadUrl : imgUploadUrl;

            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the executor thread; `uploadFile` returns null on any exception,
                        // which is reported below as status "9".
                        String response = uploadFile(finaReqUploadUrl, fileName, requestMap, file);
                        if (response == null || response.length() < 1) {
                            notifyGame("9", "", "上传图片异常，服务端无返回数据", callback);
                            return;
                        }

                        // A response carrying this "network is poor, try later" text is treated as
                        // a failure without being parsed as JSON.
                        if (response.contains("您当前网络不佳，请稍后再试")) {
                            notifyGame("10", "", "图片加载失败", callback);
                            return;
                        }

                        Map responseMap = new Gson().fromJson(response, Map.class);
                        BaseUtil.logDebugMsg(TAG, "图片审核服务端返回数据：" + response);
                        // Gson parses untyped JSON numbers in a Map as Double, hence the cast; a
                        // missing status makes `intValue` throw and yields status "-3".
                        Double status = (Double) responseMap.get("status");
                        int status_ = status.intValue();
                        String msg = String.valueOf(responseMap.get("message"));
                        String url = "";
                        if (responseMap.get("data") != null) {
                            Map dataMap = (Map) responseMap.get("data");
                            url = String.valueOf(dataMap.get("url"));
                        }

                        // Server status 0 is reported as "1" and status 1 as "2"; any other value
                        // is passed on unchanged, e.g. server 3 reaches the game as "3".
                        if (status_ == 0) {
                            /* 成功 */
                            msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传成功" : msg;
                            notifyGame("1", url, msg, callback);
                        } else if (status_ == 1) {
                            msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传失败" : msg;
                            notifyGame("2", url, msg, callback);
                        } else {
                            /* 失败 */
                            msg = PreCheck.isAnyBlankOrNull(msg) ? "图片上传失败" : msg;
                            notifyGame(String.valueOf(status_), url, msg, callback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BaseUtil.logDebugMsg(TAG, "图片上传异常");
                        notifyGame("-3", "", "图片上传异常", callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            notifyGame("-2", "", "图片加载失败", callback);
        }
    }


    /**
     * Returns a new map that copies the caller's fields and fills in game and channelNo from the
     * properties when they are blank. If copying throws, the map is returned with only what was
     * added before the failure.
     */
    private Map getUploadParams(Map<String, Object> map) {
        Map tmpMap = new ConcurrentHashMap();
        try {
            map.remove("file");
            tmpMap.putAll(map);
            if (PreCheck.isAnyBlankOrNull(String.valueOf(map.get("game")))) {
                tmpMap.put("game", mGame);
            }
            if (PreCheck.isAnyBlankOrNull(String.valueOf(map.get("channelNo")))) {
                tmpMap.put("channelNo", mChannelNo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpMap;
    }


    private byte[] getBytesByFile(String pathStr) {
        try {
            File file = new File(pathStr);
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            byte[] data = bos.toByteArray();
            bos.close();
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the stream's `available()` count as the size, or -1 for a blank path, a file that
     * cannot be opened, or a path that is not a regular file. The stream is closed on every path.
     */
    private int getFileSize(String file) {
        FileInputStream fis = null;
        try {
            if (PreCheck.isAnyBlankOrNull(file)) {
                return -1;
            }
            File file_ = new File(file);
            fis = new FileInputStream(file_);
            // A missing file already makes the FileInputStream constructor throw, so that case
            // ends at the catch with -1.
            if (file_.exists() && file_.isFile()) {
                return fis.available();
            }
        } catch (Exception e) {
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
        return -1;
    }

    /**
     * Writes one form part per entry in params, then a file part named "file" streamed from
     * filepath, then the closing boundary. It returns the response body with line breaks removed
     * and trimmed, or null if anything throws. `HttpURLConnection` also throws from
     * `getInputStream` on an HTTP error status, so that case returns null too.
     */
    public String uploadFile(final String RequestURL, final String filename,
                             Map<String, Object> params, String filepath) {
        // The boundary changes with each request's timestamp, e.g. "=========1700000000000", and
        // is written after "--" before each part.
        final String BOUNDARY = String.format("=========%s", System.currentTimeMillis());
        final String prefix = "--";
        final String end = "\r\n";
        HttpURLConnection conn = null;
        DataInputStream in = null;
        BufferedReader reader = null;

        try {
            BaseUtil.logDebugMsg(TAG, RequestURL + "\r\n" + filename + "\r\n" + params);

            URL url = new URL(RequestURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(1000 * 60);
            conn.setReadTimeout(1000 * 60);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(
                    conn.getOutputStream());

            String prefixAndBoundaryStr = prefix + BOUNDARY + end;
            byte[] prefixAndBoundaryData = prefixAndBoundaryStr.getBytes();

            // Each field is laid out as the boundary line, a Content-Disposition header, a blank
            // line, the value and a CRLF; values are written with `String.valueOf`-style
            // formatting.
            if (params != null && params.size() > 0) {
                Set set = params.entrySet();
                for (Iterator it = set.iterator(); it.hasNext(); ) {

                    Map.Entry entry = (Map.Entry) it.next();
                    String formKey = String.format("Content-Disposition: form-data; name=\"%s\"" + end + end + "%s" + end,
                            entry.getKey(), entry.getValue());
                    byte[] formData = formKey.getBytes();
                    out.write(prefixAndBoundaryData);
                    out.write(formData);
                }
            }

            // The file part must come after the plain fields and before the closing boundary,
            // which ends with an extra "--".
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(prefix).append(BOUNDARY).append(end);
            strBuf.append("Content-Disposition: form-data;");// form 中field 的name 值
            strBuf.append("name=\"file\";");
            strBuf.append("filename=\"" + filename + "\"" + end);
            strBuf.append("Content-Type:application/octet-stream" + end + end);

            out.write(strBuf.toString().getBytes());

            in = new DataInputStream(
                    new FileInputStream(filepath));
            int bytes = 0;
            byte[] bufferOut = new byte[8192];
            while ((bytes = in.read(bufferOut)) != -1) {
                out.write(bufferOut, 0, bytes);
            }
            // The CRLF ends the file bytes so that the closing boundary starts on its own line.
            out.write(end.getBytes());

            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            out.write(end_data);

            out.flush();
            out.close();
            // 读取服务器信息
            StringBuffer strBuf_ = new StringBuffer();

            // The response is read only after the request body is closed, because opening the
            // input stream completes the request.
            InputStream stream = conn.getInputStream();
            String line;
            reader = new BufferedReader(new InputStreamReader(stream));
            while ((line = reader.readLine()) != null) {
                strBuf_.append(line);
            }

            return strBuf_.toString().trim();
        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Builds a JSON payload with "status", "msg" and "result" keys and passes it to the callback
     * on the Activity's UI thread. If the Activity is unset, or posting to it fails, the callback
     * is instead called at once on the current thread with status "-4".
     */
    public void notifyGame(final String status, final String picUrl, final String message, final Callable<Object> callback) {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map finalMap = new ConcurrentHashMap();
                        finalMap.put("status", status);
                        finalMap.put("msg", message);

                        Map dataMap = new ConcurrentHashMap();
                        if (!PreCheck.isAnyBlankOrNull(picUrl)) {
                            dataMap.put("url", picUrl);
                            // "result" holds a JSON string of its own, such as {"url":"..."},
                            // nested inside the outer JSON, or "" when there is no URL.
                            finalMap.put("result", new Gson().toJson(dataMap));
                        } else {
                            finalMap.put("result", "");
                        }
                        try {
                            if (null != callback)
                                callback.call(new Gson().toJson(finalMap));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Status "-5" is reported if building the payload throws; errors thrown by
                        // the callback itself are only printed, so they never trigger this.
                        Map errorMessage = new ConcurrentHashMap();
                        errorMessage.put("status", "-5");
                        errorMessage.put("result", "");
                        errorMessage.put("msg", "回调异常，数据解析失败");

                        try {
                            if (null != callback)
                                callback.call(new Gson().toJson(errorMessage));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Map errorMessage = new ConcurrentHashMap();
            errorMessage.put("status", "-4");
            errorMessage.put("result", "");
            errorMessage.put("msg", "回调异常，请检查是否传入的context是否是Activity或者重试");
            try {
                if (null != callback)
                    callback.call(new Gson().toJson(errorMessage));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Holder idiom: the JVM builds INSTANCE once, the first time the holder class is used, which
     * happens in `getInstance`.
     */
    private static class PicAuditHolder {
        private static final PicAuditHelper INSTANCE = new PicAuditHelper();
    }
}
