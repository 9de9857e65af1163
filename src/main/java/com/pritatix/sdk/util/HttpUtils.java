/*
 * Wraps HttpURLConnection for synchronous and AsyncTask-based GET and POST requests, header-only
 * requests, file download and multipart upload, and returns response bodies as strings. The public
 * overloads only fill in defaults (5000 ms timeouts, no headers) and turn parameter maps into
 * query or body strings through handleParams. They then converge on fetch, fetchHeader or
 * fetchForPolicy. fetch and fetchForPolicy first ask HttpDnsHelper for an IP-based URL; when it
 * differs from the original, they rewrite the URL, send the helper's second value as the Host
 * header and, for HTTPS, verify the certificate against that Host value. The shown fetch paths do
 * not throw: failures come back as a fixed network-error message string, with or without a status
 * code suffix.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.helper.HttpDnsHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {

    /**
     * Default connect and read timeouts in milliseconds, used by every overload that takes no
     * explicit timeouts.
     */
    private static int DEFAULT_CONNECT_TIMEOUT = 5000;
    private static int DEFAULT_READ_TIMEOUT = 5000;
    /**
     * Shared verifier for HTTPS connections that do not go through an HttpDns rewrite; it is built
     * once at class load and reused by all requests.
     */
    private static HostnameVerifier DO_HOST_VERIFY = createInsecureHostnameVerifier();

    private static String[] VERIFY_HOST_NAME_ARRAY = {};

    private HttpUtils() {
    }

    /**
     * Map overloads of post build the body with handleParams and no URL encoding; a null or empty
     * map becomes a null body, so nothing is written.
     */
    public static String post(String url, Map<String, ?> params) {
        return post(url, params, null);
    }

    public static String post(final String url, String params) {
        return post(url, params, null);
    }

    /**
     * 同步处理
     */
    public static String post(String url, Map<String, ?> params, Map<String, String> headers) {
        return post(url, handleParams(params, false), headers);
    }

    /**
     * 同步处理
     */
    public static String post(String url, String params, Map<String, String> headers) {
        return post(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    /**
     * 同步处理
     */
    public static String post(String url, Map<String, Object> params, Map<String, String> headers, int conTimeout, int readTimeout) {
        return post(url, handleParams(params, false), headers, conTimeout, readTimeout);
    }

    /**
     * 同步处理
     */
    public static String post(String url, String params, Map<String, String> headers, int conTimeout, int readTimeout) {
        // All synchronous POSTs end here. The body is written only when params is non-blank, and
        // the result is the response body on HTTP 200, otherwise the network-error message.
        return fetch("POST", url, params, headers, conTimeout, readTimeout);
    }


    public static String get(final String url, Map<String, Object> params) {
        return get(url, params, null);
    }

    public static String get(final String url, int conTimeout, int readTimeout) {
        return get(url, "", null, conTimeout, readTimeout);
    }

    public static String get(final String url, String params) {
        return get(url, params, null);
    }

    public static String get(final String url, Map<String, Object> params, Map<String, String> headers) {
        return get(url, handleParams(params, true), headers);
    }

    public static String get(final String url, String params, Map<String, String> headers) {
        return get(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }

    public static String get(String url, Map<String, Object> params, Map<String, String> headers, int conTimeout, int readTimeout) {
        return get(url, handleParams(params, true), headers, conTimeout, readTimeout);
    }

    public static String get(String url, String params, Map<String, String> headers, int conTimeout, int readTimeout) {
        // GET always appends '?' plus params to the URL and sends no body; an empty params string,
        // as passed by the timeout-only overload, leaves the URL ending in a bare '?'.
        return fetch("GET", url + "?" + params, null, headers, conTimeout, readTimeout);
    }

    /**
     * Unlike the get overloads, this uses url exactly as given and does not append '?'.
     */
    public static String getNew(String url, int conTimeout, int readTimeout) {

        return fetch("GET", url, null, null, conTimeout, readTimeout);
    }

    /**
     * Returns only the named response header value, not the body, and this path does no HttpDns
     * rewrite.
     */
    public static String getHeader(String url, String getKey, int conTimeout, int readTimeout) {
        return fetchHeader("GET", url, getKey, null, null, conTimeout, readTimeout);
    }

    /**
     * 政策使用
     * 发起请求，通过httpDns获取到IP和hostHeader处理
     *
     * @param context 通用参数
     * @param url     链接地址
     * @param params  参数
     * @return 结果
     */
    public static String getForPolicy(Context context, final String url, String params) {
        String res;
        // One session ID ties the request-ID headers to the start, fail and success events
        // reported for this call.
        String logSessionId = UUID.randomUUID().toString();
        long startTime = System.currentTimeMillis();
        ShuShuEventManager.sharedInstance().protocolRequestStart(context, url);
        // Policy requests use a fixed 1000 ms connect and read timeout instead of the 5000 ms
        // defaults.
        res = fetchForPolicy("GET", url + "?" + params, null, ShuShuEventManager.sharedInstance().getRequesIdHeaders(logSessionId), 1000, 1000);

        // Failure is inferred from the text. fetchForPolicy reports errors as the network-error
        // message, either alone or followed by the status code, and contains() matches both forms.
        if (PreCheck.isAnyBlank(res) || res.contains("您当前网络不佳，请稍后再试")) {
            ShuShuEventManager.sharedInstance().protocolRequestFail(context, url, res, logSessionId, startTime);
        } else {
            // On success only the MD5 of the body is reported, not the body itself.
            ShuShuEventManager.sharedInstance().protocolRequestSuccess(context, url, MD5Util.getMd5(res), logSessionId, startTime);
        }
        return res;
    }

    /**
     * 获取IPv6
     */
    public static String getForIpv6(final String url, Map<String, ?> params, Map<String, String> headers) {
        // Passing "1" as the ipv6 flag makes fetch skip the HttpDns lookup and connect to url
        // directly.
        return fetch("GET", url + "?" + handleParams(params, true), null, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, "1");
    }

    public static AsyncTask asyncPost(String url, Map<String, Object> params, Callable<String> callable) {
        return asyncPost(url, params, null, callable);
    }

    /**
     * Sets a JSON Content-Type and sends jsonStr unchanged as the POST body.
     */
    public static AsyncTask asyncPostJson(String url, String jsonStr, Callable<String> callable) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return asyncPost(url, jsonStr, headers, callable);
    }

    public static AsyncTask asyncPost(String url, String params, Callable<String> callable) {
        return asyncPost(url, params, null, callable);
    }

    public static AsyncTask asyncPost(String url, Map<String, Object> params, Map<String, String> headers, Callable<String> callable) {
        return asyncPost(url, handleParams(params, false), headers, callable);
    }

    public static AsyncTask asyncPost(String url, String params, Map<String, String> headers, Callable<String> callable) {
        return asyncPost(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, callable);
    }

    public static AsyncTask asyncPost(String url, Map<String, Object> params, Map<String, String> headers, int conTimeout, int readTimeout,
                                      Callable<String> callable) {
        return asyncPost(url, handleParams(params, false), headers, conTimeout, readTimeout, callable);
    }

    public static AsyncTask asyncPost(String url, String params, Map<String, String> headers, int conTimeout, int readTimeout,
                                      Callable<String> callable) {
        return handleAsyncTask("POST", url, params, headers, conTimeout, readTimeout, callable);
    }

    public static AsyncTask asyncGet(String url, Map<String, Object> params, Callable<String> callable) {
        return asyncGet(url, params, null, callable);
    }

    public static AsyncTask asyncGet(String url, String params, Callable<String> callable) {
        return asyncGet(url, params, null, callable);
    }

    public static AsyncTask asyncGet(String url, Map<String, Object> params, Map<String, String> headers, Callable<String> callable) {
        return asyncGet(url, handleParams(params, true), headers, callable);
    }

    public static AsyncTask asyncGet(String url, String params, Map<String, String> headers, Callable<String> callable) {
        return asyncGet(url, params, headers, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT, callable);
    }

    public static AsyncTask asyncGet(String url, Map<String, Object> params, Map<String, String> headers, int conTimeout, int readTimeout,
                                     Callable<String> callable) {
        return asyncGet(url, handleParams(params, true), headers, conTimeout, readTimeout, callable);
    }

    public static AsyncTask asyncGet(String url, String params, Map<String, String> headers, int conTimeout, int readTimeout,
                                     Callable<String> callable) {
        // Async GET builds the same '?'-joined URL as the synchronous get and passes a null body.
        return handleAsyncTask("GET", url + "?" + params, null, headers, conTimeout, readTimeout, callable);
    }

    /**
     * Returns null when the request or the Gson parse throws.
     */
    public static <T> T httpPostJson(Class<T> clazz, String url, String jsonStr) {
        return httpPostJson(clazz, url, jsonStr, null, DEFAULT_CONNECT_TIMEOUT, DEFAULT_READ_TIMEOUT);
    }


    public static <T> T httpPostJson(Class<T> clazz, String url, String jsonStr, Map<String, String> headers, int conTimeout,
                                     int readTimeout) {
        try {
            // fetch reports failures as plain message text, so the string here is not guaranteed
            // to be JSON. Any exception from the request or the parse is caught below, and the
            // method returns null.
            String json = HttpUtils.post(url, jsonStr, headers, conTimeout, readTimeout);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, json);
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }


    private static AsyncTask handleAsyncTask(String method, String url, String params, Map<String, String> headers, int conTimeout, int readTimeout,
                                             final Callable<String> callable) {
        // Arguments pass through AsyncTask's varargs in a fixed order (method, url, params,
        // headers, conTimeout, readTimeout) and are unpacked by index in doInBackground, so the
        // executeOnExecutor call and the casts must stay in step.
        AsyncTask task = new AsyncTask<Object, Integer, String>() {
            @Override
            protected String doInBackground(Object... p) {
                // Runs on the executor thread, so the blocking fetch stays off the caller's
                // thread. The int casts rely on the autoboxed Integers at indices 4 and 5.
                return fetch(String.valueOf(p[0]), String.valueOf(p[1]), String.valueOf(p[2]), (Map<String, String>) p[3], (int) p[4],
                        (int) p[5]);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // onPostExecute runs on the main thread; a null callback or a cancelled task drops
                // the result without notice.
                if (callable != null && !isCancelled()) {
                    BaseUtil.logDebugMsg(ConstantUtil.TAG, s);
                    callable.call(s);
                }
            }
        };
        // Each call creates its own cached thread pool. The task is returned so the caller can
        // cancel it before the callback fires.
        task.executeOnExecutor(Executors.newCachedThreadPool(), method, url, params, headers, conTimeout, readTimeout);
        return task;
    }

    /**
     * Joins entries as key=value pairs separated by '&' in the map's iteration order, URL-encoding
     * keys and values as UTF-8 when isEncode is true. For example, {a=1, b=x y} encoded gives
     * "a=1&b=x+y". Values go through String.valueOf, so a null value becomes "null". A null or
     * empty map, or any exception, yields null.
     */
    private static String handleParams(Map<String, ?> params, boolean isEncode) {
        if (params != null && params.size() >= 1) {
            try {
                StringBuilder buffer = new StringBuilder();
                // first suppresses the '&' before the first pair.
                boolean first = true;
                for (String key : params.keySet()) {
                    if (first) {
                        first = false;
                    } else {
                        buffer.append("&");
                    }
                    String value = String.valueOf(params.get(key));
                    if (isEncode) {
                        key = URLEncoder.encode(key, "UTF-8");
                        value = URLEncoder.encode(value, "UTF-8");
                    }
                    buffer.append(key).append("=").append(value);
                }
                return buffer.toString();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The "0" flag means the HttpDns lookup is attempted.
     */
    private static String fetch(String method, String url, String params, Map<String, String> headers, int conTimeout, int readTimeout) {
        return fetch(method, url, params, headers, conTimeout, readTimeout, "0");
    }


    /**
     * 获取IP和hostHeader，并替换URL，设置Host
     *
     * @param method      方法
     * @param url         链接地址
     * @param params      参数
     * @param headers     配置的请求头
     * @param conTimeout  连接超时
     * @param readTimeout 读取超时
     * @param ipv6        是否IPv6
     * @return 结果
     */
    private static String fetch(String method, String url, String params, Map<String, String> headers, int conTimeout, int readTimeout, String ipv6) {
        String connStr = "";
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream out = null;
        boolean isNeedHostHeader = false;
        String ipAddress = "";
        // Only non-IPv6 requests are looked up. The helper's pair carries an IP-based URL as first
        // and the value to send as Host as second.
        if (!"1".equals(ipv6)) {
            Pair<String, String> pair = HttpDnsHelper.getInstance().getIpUrlAndDomainSyn(url);
            String ipUrl = pair.first;
            Log.i("HttpDnsHelper", "HttpUtils:fetch获取完成 ipUrl>" + ipUrl);
            // The rewrite applies only when the helper returns a non-blank URL that differs from
            // the original; otherwise the request goes to url as given and no Host header is
            // forced.
            if (!PreCheck.isAnyBlankOrNull(ipUrl) && !TextUtils.equals(url, ipUrl)) {
                isNeedHostHeader = true;
                url = ipUrl;
                ipAddress = pair.second;
            }
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, url + "\n" + params);
        try {
            URL u = new URL(url);
            //使用HTTPS
            if (url.startsWith("https")) {
                // HTTPS is chosen from the possibly rewritten URL's prefix, and the check is
                // case-sensitive.
                final HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();
                httpsConn.setHostnameVerifier(DO_HOST_VERIFY);
                if ("1".equals(ipv6)) {
                    httpsConn.setHostnameVerifier(DO_HOST_VERIFY);
                } else {
                    if (isNeedHostHeader) {
                        // After a rewrite the URL host is an IP, so the verifier checks the TLS
                        // session against the Host header value instead. It falls back to the URL
                        // host if the header is missing and delegates to the platform default
                        // verifier.
                        httpsConn.setRequestProperty("Host", ipAddress);
                        httpsConn.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                String host = httpsConn.getRequestProperty("Host");
                                if (host == null) {
                                    host = httpsConn.getURL().getHost();
                                }
                                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                            }
                        });
                        // Rewritten HTTPS requests open their sockets through
                        // HttpDnsTLSSniSocketFactory, which is given this connection.
                        httpsConn.setSSLSocketFactory(new HttpDnsTLSSniSocketFactory(httpsConn));
                    }
                }
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) u.openConnection();
                if (isNeedHostHeader) {
                    // Plain HTTP only needs the Host header, since there is no certificate to
                    // match.
                    conn.setRequestProperty("Host", ipAddress);
                }
            }

            // Redirects are not followed, so a 3xx response falls into the non-200 branch. For
            // example, a 302 returns the network-error message with 302 appended.
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(conTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setDoInput(true);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }
            // A body is written only for non-blank params, and setDoOutput must precede
            // getOutputStream. The bytes are encoded with the platform default charset.
            if (!PreCheck.isAnyBlankOrNull(params)) {
                conn.setDoOutput(true);
                out = conn.getOutputStream();

                out.write((params.getBytes()));
                out.flush();
                out.close();
            }
            // getResponseCode sends the request. Only HTTP 200 counts as success, so other 2xx
            // codes such as 204 also return the message with the code appended.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                inputStream = conn.getInputStream();
                connStr = StringUtil.is2Str(inputStream);
            } else {
                connStr = "您当前网络不佳，请稍后再试：" + conn.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception (bad URL, timeout, I/O) becomes the same message without a code, so
            // the missing suffix is the only thing that sets it apart from an HTTP error status.
            connStr = "您当前网络不佳，请稍后再试";
        } finally {
            // The stream is already closed on the normal path; closing it here covers the case
            // where writing threw first.
            if (out != null) {
                try {
                    out.close();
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
            // disconnect runs for every outcome, including exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return connStr;
    }

    /**
     * Uses the same connection setup as fetch but without the HttpDns rewrite. It never reads the
     * body or checks the status code.
     */
    private static String fetchHeader(String method, String url, String getKey, String params, Map<String, String> headers, int conTimeout,
                                      int readTimeout) {
        String connStr = "";
        HttpURLConnection conn = null;
        OutputStream out = null;

        BaseUtil.logDebugMsg(ConstantUtil.TAG, url + "\n" + params);
        try {
            URL u = new URL(url);
            //使用HTTPS
            if (url.startsWith("https")) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();

                httpsConn.setHostnameVerifier(DO_HOST_VERIFY);
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }

            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(conTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setDoInput(true);

            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }
            if (!PreCheck.isAnyBlankOrNull(params)) {
                conn.setDoOutput(true);
                out = conn.getOutputStream();
                out.write((params.getBytes()));
                out.flush();
                out.close();
            }
            // getHeaderField triggers the request and returns null when the header is absent, so
            // this path can return null, unlike fetch.
            connStr = conn.getHeaderField(getKey);
        } catch (Exception e) {
            e.printStackTrace();
            connStr = "您当前网络不佳，请稍后再试";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return connStr;
    }

    /**
     * 政策使用
     * 发起请求，通过httpDns获取到IP和hostHeader处理
     *
     * @param method      方法
     * @param url         链接地址
     * @param params      参数
     * @param headers     配置的请求头
     * @param conTimeout  连接超时
     * @param readTimeout 读取超时
     * @return 结果
     */
    private static String fetchForPolicy(String method, String url, String params, Map<String, String> headers, int conTimeout, int readTimeout) {
        // Mirrors fetch, except that the HttpDns lookup is always attempted (there is no IPv6
        // switch) and the body is read through StringUtil.is2StrForPolicy instead of is2Str.
        String connStr = "";
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream out = null;
        boolean isNeedHostHeader = false;
        String ipAddress = "";

        Pair<String, String> pair = HttpDnsHelper.getInstance().getIpUrlAndDomainSyn(url);
        String ipUrl = pair.first;

        BaseUtil.i("HttpDnsHelper", "HttpUtils:fetchForPolicy获取完成 ipUrl>" + ipUrl);

        if (!PreCheck.isAnyBlankOrNull(ipUrl) && !TextUtils.equals(url, ipUrl)) {
            isNeedHostHeader = true;
            url = ipUrl;
            ipAddress = pair.second;
        }

        BaseUtil.logDebugMsg(ConstantUtil.TAG, url + "\n" + params);
        try {
            URL u = new URL(url);
            //使用HTTPS
            if (url.startsWith("https")) {
                final HttpsURLConnection httpsConn = (HttpsURLConnection) u.openConnection();
                if (isNeedHostHeader) {
                    httpsConn.setRequestProperty("Host", ipAddress);
                    httpsConn.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            String host = httpsConn.getRequestProperty("Host");
                            if (host == null) {
                                host = httpsConn.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    });
                    httpsConn.setSSLSocketFactory(new HttpDnsTLSSniSocketFactory(httpsConn));
                } else {
                    // Without a rewrite the shared verifier is used; with one, the Host-based
                    // verifier above takes its place.
                    httpsConn.setHostnameVerifier(DO_HOST_VERIFY);
                }
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) u.openConnection();
                if (isNeedHostHeader) {
                    conn.setRequestProperty("Host", ipAddress);
                }
            }

            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(conTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setDoInput(true);

            if (headers != null) {
                for (String key : headers.keySet()) {
                    conn.addRequestProperty(key, headers.get(key));
                }
            }
            if (!PreCheck.isAnyBlankOrNull(params)) {
                conn.setDoOutput(true);
                out = conn.getOutputStream();

                out.write((params.getBytes()));
                out.flush();
                out.close();
            }
            // Uses the same success rule as fetch. getForPolicy relies on the message text below
            // to detect failure.
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                inputStream = conn.getInputStream();
                connStr = StringUtil.is2StrForPolicy(inputStream);
            } else {
                connStr = "您当前网络不佳，请稍后再试：" + conn.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
            connStr = "您当前网络不佳，请稍后再试";
        } finally {
            if (out != null) {
                try {
                    out.close();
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
            if (conn != null) {
                conn.disconnect();
            }
        }
        return connStr;
    }

    private static void checkTrust(HttpsURLConnection conn) {
        try {
            TrustManager trustManager = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    if (chain == null) {
                        throw new IllegalArgumentException("");
                    }

                    for (X509Certificate certification : chain) {

                        try {
                            certification.checkValidity();
                            certification.verify(certification.getPublicKey());
                        } catch (CertificateExpiredException | CertificateNotYetValidException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException ignored) {
                        } catch (CertificateException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            };
            TrustManager[] tm = new TrustManager[]{trustManager};
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tm, new SecureRandom());
            SSLSocketFactory ssf = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new verifier that delegates each check to the platform default HostnameVerifier
     * for the given host name.
     */
    public static final HostnameVerifier createInsecureHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    public static File httpGetFile(String localPath, String netUrl, int timeOut) {
        return httpGetFile(localPath, netUrl, null, timeOut);
    }

    /**
     * Downloads netUrl into localPath and returns that File on HTTP 200. Any other status or any
     * exception returns null.
     */
    public static File httpGetFile(String localPath, String netUrl, Map<String, String> headParam, int timeOut) {
        HttpURLConnection connection;
        try {
            URL url = new URL(netUrl);
            // 判断HTTP还是HTTPS
            String protocol = url.getProtocol();
            // The protocol is lowercased before comparing, unlike fetch's case-sensitive prefix
            // check.
            if (protocol.toLowerCase().equals("https")) {
                HttpsURLConnection https = (HttpsURLConnection) url
                        .openConnection();
                https.setHostnameVerifier(DO_HOST_VERIFY);
                connection = https;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            // Requesting identity encoding asks the server to send the body uncompressed, so the
            // bytes saved are the file itself.
            connection.addRequestProperty("Accept-Encoding", "identity");
            if (headParam != null) {
                for (String key : headParam.keySet()) {
                    connection.addRequestProperty(key, headParam.get(key));
                }
            }
            connection.setRequestMethod("GET");// 请求方式
            connection.connect();// 连接
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                InputStream inputStream = connection.getInputStream();
                File file = new File(localPath);
                // FileOutputStream creates or overwrites the file at localPath. A missing parent
                // directory makes it throw, and the method then returns null.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Copies in 1024-byte chunks and writes only count bytes each time, because a
                    // read can fill the buffer partly.
                    byte[] bytes = new byte[1024];
                    int count;
                    while ((count = inputStream.read(bytes)) != -1) {
                        fileOutputStream.write(bytes, 0, count);
                    }
                } finally {
                    // This finally block closes both streams and disconnects even if the copy
                    // fails midway. The partly written file then remains on disk while null is
                    // returned.
                    fileOutputStream.close();
                    inputStream.close();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return file;
            } else {
                BaseUtil.logDebugMsg(ConstantUtil.TAG, "网络读取失败");
            }
        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 单文件上传
     */
    public static String httpPostUpload(String actionUrl, String uploadFilePath, Map<String, String> params, byte[] fileBuff) {
        // Builds a multipart/form-data body by hand. Each part starts with "--", the boundary and
        // CRLF; text fields come first, then the file part, then the closing "--boundary--".
        String end = "\r\n";
        String twoHyphens = "--";
        // The boundary is a fixed prefix plus the current milliseconds, so it changes on every
        // call. It must not appear inside any field value or in the file bytes.
        String boundary = String.format("=========%s", System.currentTimeMillis());
        try {
            URL url = new URL(actionUrl);
            // The connection is cast to plain HttpURLConnection, so an HTTPS URL keeps the default
            // verifier and socket factory here.
            HttpURLConnection con = (HttpURLConnection) url.openConnection();

            // 设置RequestMethod为“POST”。
            con.setRequestMethod("POST");

            // 允许HttpURLConnection逐字写入请求正文。
            con.setDoOutput(true);

            // 允许HttpURLConnection读取回复。
            con.setDoInput(true);

            // Do not use a cached copy.
            con.setUseCaches(false);

            con.setRequestProperty("connection", "Keep-Alive");
            con.setRequestProperty("Charsert", "UTF-8");
            con.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
            // 建立输出流以写入数据。
            DataOutputStream outputStream = new DataOutputStream(
                    con.getOutputStream());
            byte[] startBuff = (twoHyphens + boundary + end).getBytes();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each field part is its Content-Disposition header, an empty line, the value
                    // and CRLF. A field k=v becomes the boundary line, then Content-Disposition:
                    // form-data; name="k", an empty line and v.
                    byte[] itemBuff = String.format("Content-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n", entry.getKey(), entry.getValue()).getBytes();
                    outputStream.write(startBuff);
                    outputStream.write(itemBuff);
                }
            }
            outputStream.write(startBuff);
            // The file part is always named "file" and carries uploadFilePath, exactly as given,
            // as its filename. Its content is fileBuff; a null fileBuff throws, and the method
            // returns null.
            outputStream.write(("Content-Disposition: form-data;name=\"file\";filename=\"" + uploadFilePath + "\"" + end).getBytes());
            outputStream.write(("Content-Type:application/octet-stream" + end + end).getBytes());
            outputStream.write(fileBuff);
            outputStream.write(end.getBytes());
            // The trailing "--" after the boundary marks the end of the multipart body.
            outputStream.write((twoHyphens + boundary + twoHyphens + end).getBytes());
            outputStream.flush();
            outputStream.close();
            StringBuffer sb = new StringBuffer();
            String line = "";

            // The response is read without checking the status. HttpURLConnection throws here for
            // error statuses, which ends in the catch with a null return. Lines are joined without
            // separators.
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            System.out.println("发送POST请求出现异常！" + e);
            e.printStackTrace();
        }

        return null;
    }
}
