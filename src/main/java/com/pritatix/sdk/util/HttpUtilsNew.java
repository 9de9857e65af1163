/*
 * Sends HTTP GET and POST requests for the SDK, either blocking on the caller's thread or in the
 * background through AsyncTask, and downloads files. Map parameters are turned into JSON and
 * AES-encrypted by handleParams, and the "New", "Json", "PolicyReport" and "Pay" entry points add
 * SDK identity headers built by getHeaders. Each overload chain ends in fetch. fetch may swap the
 * host for an IP from HttpDnsHelper, sends the body, and returns either the response text or a
 * readable error string instead of throwing. httpGetFile is a separate path that streams a GET
 * response into a file.
 */
package com.pritatix.sdk.util;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.helper.HttpDnsHelper;
import com.pritatix.sdk.plug.helper.NeDeviceSdkHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 网络请求
 */
public class HttpUtilsNew {

    /**
     * All members are static, so the private constructor stops instances from being created.
     */
    private HttpUtilsNew() {
    }

    /**
     * These are the connect and read timeouts in milliseconds (5000 ms, i.e. 5 s) used by every
     * overload that takes no explicit timeouts.
     */
    private static int DEFAULT_CONNECT_TIMEOUT = 5000;
    private static int DEFAULT_READ_TIMEOUT = 5000;


    /**
     * Builds a fresh header map on each call from the properties file, the logged-in user and
     * device state, so changes to login or device values show up on the next request. Any
     * exception in the outer try returns the map as filled so far, which is empty if the failure
     * comes before the puts.
     */
    private static Map getHeaders() {
        Map<String, String> headMap = new HashMap<>();
        try {
            // uid falls back to "0" and token to an empty string, so the LtUid and JYS-TOKEN
            // headers still carry a value when no user is logged in.
            String gameStr = null, kid, uid = "0", token = "";
            gameStr = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            kid = PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME);
            UserBean userBean = SdkConfigManager.getInstanse().getLoginUser();
            try {
                if (userBean != null) {
                    String userId = userBean.getUid() + "";
                    // The uid is concatenated with "" first, so a numeric uid becomes text before
                    // the blank check.
                    if (!PreCheck.isAnyBlankOrNull(userId)) {
                        uid = userId;
                    }
                    String userToken = userBean.getToken();
                    try {
                        if (!PreCheck.isAnyBlankOrNull(userToken)) {
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求头加密前token：***");
                            // The token is AES-encrypted and then URL-encoded, because the
                            // ciphertext may contain characters that are not legal in a header
                            // value.
                            token = URLEncoder.encode(AesUtil.encrypt(userToken), "UTF-8");
                        }
                    } catch (Exception e) {
                        // 加密失败时使用原token
                        token = userToken;
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String deviceId = SdkConfigManager.getInstanse().getLtDeviceUUID();
            String deviceName = SdkConfigManager.getInstanse().getLtDeviceName();
            String neToken = NeDeviceSdkHelper.getInstanse().getYdToken();

            // The YD token is URL-encoded only when present; otherwise the blank or null value is
            // put into the map as is.
            if (!PreCheck.isAnyBlankOrNull(neToken)) {
                neToken = URLEncoder.encode(neToken, "UTF-8");
            }
            // The device id and name get fixed fallbacks so the device headers are never blank.
            if (PreCheck.isAnyBlankOrNull(deviceId)) {
                deviceId = "12345678";
            }
            if (PreCheck.isAnyBlankOrNull(deviceName)) {
                deviceName = "Android";
            }
            // Only the YD token, device type and user token are URL-encoded; LtAid and LtKid are
            // sent as they come from the properties file.
            headMap.put("LT-DEVICE-YD-TOKEN", neToken);
            headMap.put("LT-DEVICE-TYPE", URLEncoder.encode(deviceName, "UTF-8"));
            headMap.put("LtUid", uid);
            headMap.put("LtAid", gameStr);
            headMap.put("LtKid", kid);
            headMap.put("Content-Type", "application/json");
            headMap.put("JYS-TOKEN", token);
            // The device id is AES-encrypted but not URL-encoded, unlike the token above.
            headMap.put("LT-DEVICE-ID", AesUtil.encrypt(deviceId));
            String headContent = "game:" + gameStr + ",sdkvsersion:" + kid + ",uuid:" + deviceId + ",deviceName:" + deviceName
                    + ",LtUid:" + uid + ",neToken:" + neToken;
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求头：" + headContent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headMap;
    }

    /**
     * Sends data as the body exactly as given, with the SDK headers; no JSON conversion or
     * encryption is applied here.
     */
    public static String postNew(String url, String data) {
        return post(url, data, getHeaders());
    }

    /**
     * Unlike postNew, the string body is AES-encrypted before it is posted.
     */
    public static String postJsonNew(String url, String data) {
        String enData;
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前的参数：" + data);
        enData = AesUtil.encrypt(data);
        return post(url, enData, getHeaders());
    }


    /**
     * post 网络请求
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 处理结果string
     */
    public static String post(String url, Map<String, Object> params) {
        return post(url, params, null);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url    请求地址
     * @param params 请求的参数
     * @return 请求的结果
     */
    public static String post(String url, String params) {
        return post(url, params, null);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url     请求地址
     * @param params  请求的参数
     * @param headers 请求的头
     * @return 请求的结果
     */
    public static String post(String url, Map<String, Object> params, Map<String, String> headers) {

        // Map bodies for POST are serialized with isEncoder false, so keys and values go into the
        // JSON without URL-encoding before encryption.
        return post(url, handleParams(params, false), headers);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url     请求地址
     * @param params  请求的参数
     * @param headers 请求的头
     * @return 请求的结果
     */
    public static String post(String url, String params, Map<String, String> headers) {

        // Fills in the default timeouts of 5000 ms for connect and read.
        return post(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @return 请求的结果
     */
    public static String post(String url, Map<String, Object> params, Map<String, String> headers, int connectTimeout, int readTimeout) {

        return post(url, handleParams(params, false), headers, connectTimeout, readTimeout);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @return 请求的结果
     */
    public static String post(String url, String params, Map<String, String> headers, int connectTimeout, int readTimeout) {

        // Each synchronous POST ends here; params becomes the request body.
        return fetch("POST", url, params, headers, connectTimeout, readTimeout);
    }


    /**
     * 普通文本参数的get请求。
     *
     * @param url    请求地址
     * @param params 请求的参数
     * @return 请求的结果
     */
    public static String get(String url, Map<String, Object> params) {
        return get(url, params, null);
    }

    /**
     * @param url       请求地址
     * @param getParams get参数
     * @return 结果
     */
    public static String get(String url, String getParams) {
        return get(url, getParams, null);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url     请求地址
     * @param params  请求的参数
     * @param headers 请求的头
     * @return 请求的结果
     */
    public static String get(String url, Map<String, Object> params, Map<String, String> headers) {

        // This overload passes isEncoder false, whereas the Map overload with explicit timeouts
        // passes true, so URL-encoding of keys and values depends on which overload is called.
        return get(url, handleParams(params, false), headers);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url       请求地址
     * @param params    请求的参数
     * @param headerMap 请求的头
     * @return 请求的结果
     */
    public static String get(String url, String params, Map<String, String> headerMap) {

        return get(url, params, headerMap, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @return 请求的结果
     */
    public static String get(String url, Map<String, Object> params, Map<String, String> headers, int connectTimeout, int readTimeout) {

        // With isEncoder true, each key and value is URL-encoded before JSON conversion and
        // encryption.
        return get(url, handleParams(params, true), headers, connectTimeout, readTimeout);
    }

    /**
     * @param url            请求地址
     * @param params         请求的参数
     * @param headerMap      请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @return 结果
     */
    public static String get(String url, String params, Map<String, String> headerMap, int connectTimeout, int readTimeout) {

        // GET has no body: params is appended after "?" and fetch gets null params, so nothing is
        // written to the output stream.
        return fetch("GET", url + "?" + params, null, headerMap, connectTimeout, readTimeout);
    }


    /**
     * async post请求
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param callable 处理回调
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, Map<String, Object> params, Callable<String> callable) {
        return asyncPost(url, params, null, callable);
    }

    public static AsyncTask asyncPostNew(String url, Map<String, ?> params, Callable<String> callable) {
        // The unchecked cast only changes the compile-time type; the map is passed unchanged to
        // handleParams, which serializes and encrypts it.
        return asyncPost(url, (Map<String, Object>) params, getHeaders(), callable);
    }

    public static AsyncTask asyncPostJson(String url, Map<String, ?> params, Callable<String> callable) {
        return asyncPost(url, (Map<String, Object>) params, getHeaders(), callable);
    }

    public static AsyncTask asyncPostPolicyReport(String url, String params, Callable<String> callable) {
        // The string body is sent without encryption but with the SDK headers.
        return asyncPost(url, params, getHeaders(), callable);
    }

    public static AsyncTask asyncPostPay(String url, String params, Callable<String> callable) {
        // Calls the six-argument overload directly with the default timeouts; the result is the
        // same as the four-argument form.
        return asyncPost(url, params, getHeaders(), DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, callable);
    }


    /**
     * 普通文本参数的post请求。
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param callable 请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, String params, Callable<String> callable) {

        return asyncPost(url, params, null, callable);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param headers  请求的头
     * @param callable 请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, Map<String, Object> params, Map<String, String> headers, Callable<String> callable) {

        return asyncPost(url, handleParams(params, false), headers, callable);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param headers  请求的头
     * @param callable 请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, String params, Map<String, String> headers, Callable<String> callable) {

        return asyncPost(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, callable);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @param callable       请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, Map<String, Object> params, Map<String, String> headers, int connectTimeout, int readTimeout, Callable<String> callable) {

        return asyncPost(url, handleParams(params, false), headers, connectTimeout, readTimeout, callable);
    }

    /**
     * 普通文本参数的post请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @param callable       请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncPost(String url, String params, Map<String, String> headers, int connectTimeout, int readTimeout, Callable<String> callable) {

        // Each asynchronous POST ends here.
        return handleAsyncTask("POST", url, params, headers, connectTimeout, readTimeout, callable);
    }


    /**
     * async get
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param callable 处理回调
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, Map<String, Object> params, Callable<String> callable) {

        return asyncGet(url, params, null, callable);
    }

    /**
     * async get
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param callable 处理回调
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, String params, Callable<String> callable) {

        return asyncGet(url, params, null, callable);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param headers  请求的头
     * @param callable 请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, Map<String, Object> params, Map<String, String> headers, Callable<String> callable) {

        // Like the synchronous version, this four-argument Map overload does not URL-encode, while
        // the six-argument one does.
        return asyncGet(url, handleParams(params, false), headers, callable);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url      请求地址
     * @param params   请求的参数
     * @param headers  请求的头
     * @param callable 请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, String params, Map<String, String> headers, Callable<String> callable) {

        return asyncGet(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, callable);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @param callable       请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, Map<String, Object> params, Map<String, String> headers, int connectTimeout, int readTimeout, Callable<String> callable) {

        return asyncGet(url, handleParams(params, true), headers, connectTimeout, readTimeout, callable);
    }

    /**
     * 普通文本参数的get请求。
     *
     * @param url            请求地址
     * @param params         请求的参数
     * @param headers        请求的头
     * @param connectTimeout 连接超时时间
     * @param readTimeout    读取请求响应超时时间
     * @param callable       请求的结果处理
     * @return AsyncTask
     */
    public static AsyncTask asyncGet(String url, String params, Map<String, String> headers, int connectTimeout, int readTimeout, Callable<String> callable) {

        // The query string is appended to the URL and null is passed as the body, which
        // handleAsyncTask later turns into the text "null".
        return handleAsyncTask("GET", url + "?" + params, null, headers, connectTimeout, readTimeout, callable);
    }

    /**
     * Runs fetch off the calling thread and hands the result to callable. The returned task can be
     * cancelled; a cancelled task does not invoke the callback.
     */
    private static AsyncTask handleAsyncTask(final String httpMethod, final String url,
                                             final String params, final Map<String, String> headers,
                                             final int connectTimeout, final int readTimeout,
                                             final Callable<String> callable) {
        // The task class keeps no fields of its own; all request data travel through the
        // executeOnExecutor arguments.
        AsyncTask<Object, Integer, String> asyncTask = new AsyncTask<Object, Integer, String>() {

            @Override
            protected String doInBackground(Object... objects) {
                String ret = "";
                try {

                    // Arguments are read back by position, so their order must match the
                    // executeOnExecutor call below. A null params becomes the string "null"
                    // through String.valueOf, and fetch treats that value as "no body".
                    ret = fetch(String.valueOf(objects[0]), String.valueOf(objects[1]), String.valueOf(objects[2]), (Map<String, String>) objects[3], (Integer) objects[4], (Integer) objects[5]);

                    // fetch returns an error text rather than null on failure, so this guard
                    // matters only if it ever yields null; the callback then gets an empty string
                    // instead.
                    if (ret == null) {
                        ret = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return ret;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // onPostExecute runs on the thread that owns the task's Looper, normally the
                    // main thread. Exceptions thrown by the callback are caught and printed so
                    // they do not crash that thread.
                    if (callable != null && !isCancelled()) {

                        BaseUtil.logDebugMsg(ConstantUtil.TAG, s);//请求结果
                        callable.call(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Each call creates a new cached thread pool as the executor, so tasks are not queued
        // behind each other. The timeouts are autoboxed to Integer, which matches the casts in
        // doInBackground.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), httpMethod, url, params, headers, connectTimeout, readTimeout);
        return asyncTask;
    }


    /**
     * Converts a parameter map into an AES-encrypted JSON string, or returns null if any step
     * throws. For example, with isEncoder true, {"a b": 1} becomes {"a+b": "1"} before
     * serialization, because values are stringified and URLEncoder turns spaces into "+".
     */
    private static String handleParams(Map<String, Object> params, boolean isEncoder) {
        try {
            // When encoding, the map is copied so the caller's map is left unchanged; without
            // encoding, the original map with its typed values is serialized directly.
            if (isEncoder) {
                Map<String, Object> encodedParams = new HashMap<>();
                for (String str : params.keySet()) {
                    String val = String.valueOf(params.get(str));
                    if (isEncoder) {
                        str = URLEncoder.encode(str, "UTF-8");
                        val = URLEncoder.encode(val, "UTF-8");
                    }
                    encodedParams.put(str, val);
                }
                params = encodedParams;
            }
            // The JSON text is logged at debug level before encryption, so the plaintext
            // parameters appear in debug logs.
            String json = JsonUtil.getInstance().toJson(params);//变成json格式数据
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前的参数：" + json);
            json = AesUtil.encrypt(json);//加密
            return json;//返回加密后的json
        } catch (Exception e) {
            // A null result reaches fetch as a null or "null" body, so a POST is then sent without
            // a body.
            return null;
        }
    }


    /**
     * 网络请求数据
     *
     * @param httpMethod GET  POST
     * @param url        请求地址
     * @param params     请求参数
     * @param headers    请求头配置
     * @return 请求结果
     */
    private static String fetch(String httpMethod, String url,
                                String params, Map<String, String> headers,
                                int connectTimeout, int readTimeout) {

        OutputStream writer = null;
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        // HttpDns解析成功时改用ip地址请求，并保留原域名
        String[] arrayDns = {url};
        // Asks the DNS helper for an IP-based form of the URL: first is the URL to request and
        // second is the original host. The call runs synchronously on the request thread, before
        // the try block.
        Pair<String, String> ipUrlAndDomainSyn = HttpDnsHelper.getInstance().getIpUrlAndDomainSyn(url);
        String ipUrl = ipUrlAndDomainSyn.first;
        BaseUtil.i("HttpDnsHelper", "获取完成 ipUrl>" + ipUrl);
        arrayDns[0] = ipUrl;
        String orignUrl = "";
        boolean isIp = false;
        // The swap happens only when the helper returned a non-blank URL that differs from the
        // input; otherwise the request goes to the original URL and isIp stays false.
        if (!PreCheck.isAnyBlankOrNull(arrayDns)) {
            if (!TextUtils.equals(url, ipUrl)) {
                orignUrl = ipUrlAndDomainSyn.second;
                url = ipUrl;
                isIp = true;
            }

        }


        BaseUtil.logDebugMsg(ConstantUtil.TAG, url + "\n" + params);
        try {
            URL url2 = new URL(url);
            if (url.startsWith("https")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url2.openConnection();
                if (isIp) {
                    // When the host has been replaced by an IP, the original domain is sent in the
                    // Host header so the server can route the request to the right virtual host.
                    httpsURLConnection.setRequestProperty("Host", orignUrl);
                    // Checks the certificate against the Host header value instead of the IP in
                    // the URL; the default check would compare the certificate with the IP and
                    // fail for a certificate issued to the domain.
                    HostnameVerifier verifier = new HostnameVerifier() {

                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            String host = httpsURLConnection.getRequestProperty("Host");
                            if (null == host) {
                                host = httpsURLConnection.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    };
                    httpsURLConnection.setHostnameVerifier(verifier);
                    // The socket factory receives the connection so it can read the Host property
                    // and present the original domain during the TLS handshake.
                    HttpDnsTLSSniSocketFactory factory = new HttpDnsTLSSniSocketFactory(httpsURLConnection);
                    httpsURLConnection.setSSLSocketFactory(factory);
                } else {
                    // For a normal domain URL this verifier passes the real hostname to the
                    // platform's default verifier.
                    httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);
                }
                urlConnection = httpsURLConnection;
            } else {
                urlConnection = (HttpURLConnection) url2.openConnection();
                if (isIp) {
                    // Plain HTTP needs only the Host header, because there is no certificate or
                    // SNI.
                    urlConnection.setRequestProperty("Host", orignUrl);
                }
            }
            //不自动跟随重定向
            urlConnection.setInstanceFollowRedirects(false);
            //最大连接时间
            urlConnection.setConnectTimeout(connectTimeout);
            //最大返回数据时间
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setRequestMethod(httpMethod);
            urlConnection.setDoInput(true);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    urlConnection.addRequestProperty(key, headers.get(key));//添加网络头配置
                }
            }
            // Both null and the literal "null" mean "no body". The second case covers the string
            // produced by String.valueOf in handleAsyncTask.
            if (params != null && !"null".equals(params)) {
                urlConnection.setDoOutput(true);
                //开始写请求参数的流,同时也进行了连接
                writer = urlConnection.getOutputStream();
                // getBytes uses the platform default charset, which is UTF-8 on Android. Writing
                // to the output stream also opens the connection.
                writer.write(params.getBytes());//写入请求参数
                writer.flush();
                writer.close();
            }
            //获取返回数据
            int status = urlConnection.getResponseCode();//获取应答码
            // Only 200 counts as success, so 201, 204 and redirects (which are not followed) all
            // return the error text. A 404, for example, returns the message ending in "：404".
            if (HttpURLConnection.HTTP_OK == status) {
                is = urlConnection.getInputStream();
                String res = StringUtil.is2Str(is);//这里解析结果
                return res;
            } else {
                return "您当前网络不佳，请稍后再试：" + status;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including timeouts and DNS or TLS failures, also become a non-empty
            // message string, so callers must tell success from failure by the content of the
            // text.
            return "您当前网络不佳，请稍后再试";
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();//释放连接
            }
        }
    }


    /**
     * 用于校验证书
     */
    private static void checkTrust() {
        try {
            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[0];
                }

                public void checkClientTrusted(
                        java.security.cert.X509Certificate[] certs, String authType) {
                }

                public void checkServerTrusted(
                        java.security.cert.X509Certificate[] certs, String authType) {
                    if (certs == null) {
                        throw new IllegalArgumentException("");
                    } else {
                        for (X509Certificate x509Certificate : certs) {
                            try {
                                x509Certificate.checkValidity();
                                PublicKey key = x509Certificate.getPublicKey();
                                x509Certificate.verify(key);
                            } catch (CertificateExpiredException cex) {
                            } catch (CertificateNotYetValidException cey) {
                            } catch (NoSuchAlgorithmException e) {
                            } catch (InvalidKeyException e) {
                            } catch (NoSuchProviderException e) {
                            } catch (SignatureException e) {
                            } catch (CertificateException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }};

            // Install the all-trusting trust manager
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built once when the class is initialized and shared by fetch and httpGetFile. It delegates
     * to the platform's default verifier with the hostname of the URL.
     */
    private static HostnameVerifier DO_NOT_VERIFY = createInsecureHostnameVerifier();

    private static String[] VERIFY_HOST_NAME_ARRAY = new String[]{};

    /**
     * 创建验证器
     */
    public static final HostnameVerifier createInsecureHostnameVerifier() {
        return new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }


    /**
     * 下载文件
     *
     * @param filePath 保存路径
     * @param url      下载的地址
     * @param timeOut  超时时间
     * @return 下载的文件，失败时为null
     */
    public static File httpGetFile(final String filePath, final String url,
                                   int timeOut) {
        // Returns the written file only on HTTP 200; any other status or exception yields null. A
        // failure during the copy leaves a partly written file at filePath.
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(url);
            if (targetUrl.getProtocol().toLowerCase().equals("https")) {
                HttpsURLConnection httpsUrl = (HttpsURLConnection) targetUrl
                        .openConnection();
                httpsUrl.setHostnameVerifier(HttpUtilsNew.DO_NOT_VERIFY);
                connection = httpsUrl;
            } else {
                connection = (HttpURLConnection) targetUrl.openConnection();
            }

            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            // Asking for identity encoding stops HttpURLConnection from requesting gzip and
            // decompressing transparently, so the saved bytes match the served bytes and their
            // length.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestMethod("GET");
            connection.connect();
            // Unlike fetch, the non-200 case here only logs and falls through to return null.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                inputStream = connection.getInputStream();
                File file = new File(filePath);
                outputStream = new FileOutputStream(file);

                byte[] data = new byte[1024];
                int len;
                // Copies the body in chunks of up to 1024 bytes, writing only the len bytes that
                // were read so the final partial chunk is not padded. Opening the FileOutputStream
                // truncates any existing file at that path.
                while ((len = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, len);
                }
                outputStream.close();
                return file;
            } else {
                Log.d(ConstantUtil.TAG, "网络读取失败");
            }
        } catch (final SSLPeerUnverifiedException e) {
            // Both catch branches report the URL and the exception message through
            // ExceptionReportUtil and then return null.
            ExceptionReportUtil.report(url + "," + e.getMessage());
        } catch (final Exception e) {
            ExceptionReportUtil.report(url + "," + e.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached after a non-200 status or a caught exception; the streams and the connection
        // have already been closed in the finally block.
        return null;
    }


}
