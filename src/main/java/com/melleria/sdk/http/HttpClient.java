/*
 * Sends blocking GET and POST requests over HttpURLConnection and turns each outcome into a
 * Response. getResponse hands a call's request to sendRealRequest, which has makeConnection build
 * and configure the connection, passes it to getRequest or postRequest, may write the body to a
 * file, then logs a summary through printInfo. Global headers, proxy address, default timeouts and
 * the lazily built TLS socket factory and verifier are held on the single DEFAULT instance and
 * shared by every request sent through it. Exceptions raised while sending come back as Responses
 * carrying negative codes instead of being thrown.
 */
package com.melleria.sdk.http;

import android.text.TextUtils;

import com.melleria.sdk.http.entity.UrlEntity;
import com.melleria.sdk.http.util.IOUtils;
import com.melleria.sdk.http.util.LogUtils;
import com.melleria.sdk.http.util.ObjectUtils;
import com.melleria.sdk.http.util.UrlUtils;
import com.pritatix.sdk.util.HttpDnsTLSSniSocketFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

/**
 * <p>
 * 1.Network requests(http and https)<br>
 * 2.Support gets request and post request<br>
 * 3.Support request binary files<br>
 * 4.Print request information<br>
 * 5.Http proxy client<br>
 */
public class HttpClient {

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    public static final String CONTENT_TYPE_JSON = "application/json";

    public static final String CONTENT_TYPE_STREAM = "application/octet-stream";

    /**
     * Negative codes are stored in Response in place of an HTTP status, so they cannot overlap
     * real status values; this one covers any exception other than a socket timeout.
     */
    public static final int ERROR_DEFAULT = -10;

    /**
     * Used when makeConnection hands back no connection.
     */
    public static final int ERROR_PARAMS_INVALID = -11;

    /**
     * Used when a SocketTimeoutException ends the request.
     */
    public static final int ERROR_TIMEOUT = -12;

    /**
     * The constructor is private, so this instance from getDefault is the only one and all its
     * settings apply to every caller.
     */
    private static final HttpClient DEFAULT;

    /**
     * Fifteen seconds in milliseconds; applied whenever a request leaves its own timeout at 0.
     */
    public static final int DEFAULT_TIMEOUT = 15 * 1000;

    static {
        DEFAULT = new HttpClient();
    }

    private int mReadTimeOut = DEFAULT_TIMEOUT;

    private int mConnectTimeOut = DEFAULT_TIMEOUT;

    /**
     * Copied into every request; reads and writes synchronize on the map itself so headers can be
     * added while other requests copy it.
     */
    private final Map<String, String> mGlobalHeaders = new HashMap<>();

    private Dispatcher mDispatcher = new Dispatcher();

    /**
     * Only used when UrlUtils reports it valid; then every connection goes through an HTTP proxy
     * at this address.
     */
    private String mProxyAddress;

    /**
     * Built once by trustAllHttpsCertificates and reused; stays null until a proxy or a flagged
     * request first needs it.
     */
    private SSLSocketFactory mTrustAllSocketFactory;

    private HostnameVerifier mTrustAllHostnameVerifier;

    private HttpClient() {

    }

    public static HttpClient getDefault() {
        return DEFAULT;
    }

    /**
     * add http request header
     *
     * @param headers http request header
     */
    public void addGlobalHeaders(Map<String, String> headers) {
        // A null or empty map is ignored; keys already present are overwritten.
        if (headers != null && !headers.isEmpty()) {
            synchronized (mGlobalHeaders) {
                mGlobalHeaders.putAll(headers);
            }
        }
    }


    /**
     * add http request header
     *
     * @param key   header key
     * @param value header value
     */
    public void addGlobalHeader(String key, String value) {
        // An empty key or value is dropped silently instead of being stored.
        if (TextUtils.isEmpty(key)) return;
        if (TextUtils.isEmpty(value)) return;
        synchronized (mGlobalHeaders) {
            mGlobalHeaders.put(key, value);
        }
    }

    /**
     * set an http proxy address, trusting all https certificates when it is valid
     *
     * @param proxyAddress address
     */
    public void setProxyAddress(String proxyAddress) {
        // Stored even when invalid; makeConnection checks validity again for each request, so an
        // invalid address just means direct connections.
        mProxyAddress = proxyAddress;
        if (UrlUtils.isValidProxyAddress(mProxyAddress)) {
            LogUtils.d("open http proxy, address is : " + mProxyAddress);
            try {
                // Builds the TLS objects early; a failure is only logged, and makeConnection will
                // try again and let the exception reach sendRealRequest's catch.
                trustAllHttpsCertificates();
            } catch (Throwable cause) {
                LogUtils.e("trustAllHttpsCertificates failed", cause);
            }
        }
    }

    /**
     * No range check; a request timeout of 0 falls back to this value.
     */
    public void setReadTimeOut(int readTimeOut) {
        this.mReadTimeOut = readTimeOut;
    }

    public void setConnectTimeOut(int connectTimeOut) {
        this.mConnectTimeOut = connectTimeOut;
    }


    public Dispatcher getDispatcher() {
        return mDispatcher;
    }

    /**
     * The replacement is what cancelAll and dispatcher() use from then on.
     */
    public void setDispatcher(Dispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    public Dispatcher dispatcher() {
        return mDispatcher;
    }

    public Call newCall(Request request) {
        return new RealCall(request, this);
    }

    /**
     * Runs on the caller's thread and blocks until the response or error is ready.
     */
    public Response getResponse(Call call) {
        return sendRealRequest(call.request());
    }

    private Response sendRealRequest(Request realRequest) {
        Response.Builder resBuilder = new Response.Builder();
        Response response = null;
        // Timing spans connection setup, transfer and any file write, so the logged time includes
        // all of them.
        long startTime = System.currentTimeMillis();
        long endTime = 0L;
        try {
            HttpURLConnection connection = makeConnection(realRequest);
            // This early return skips printInfo, so no log is written for this case.
            if (connection == null) {
                return resBuilder.responseCode(ERROR_PARAMS_INVALID)
                        .error(new Throwable("create a connection fail, cause by params is invalid"))
                        .build();
            }
            switch (realRequest.getMethod()) {
                case "GET":
                    response = getRequest(connection);
                    break;
                case "POST":
                    response = postRequest(connection, realRequest);
                    break;
            }
            String fileSavePath = realRequest.getFileSavePath();
            // The body is written only for status 200 and is first held fully in memory; the
            // copied builder keeps code and body and adds the path, so printInfo logs the path
            // instead of the body.
            if (!TextUtils.isEmpty(fileSavePath) && response.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FileOutputStream fos = new FileOutputStream(fileSavePath);
                try {
                    fos.write(response.bytes());
                    fos.flush();
                } finally {
                    ObjectUtils.closeQuietly(fos);
                }
                response = new Response.Builder(response).fileSavePath(fileSavePath).build();
            }
        } catch (SocketTimeoutException e) {
            response = resBuilder.responseCode(ERROR_TIMEOUT).error(new Throwable(e)).build();
        } catch (Exception e) {
            response = resBuilder.responseCode(ERROR_DEFAULT).error(new Throwable(e)).build();
        }
        endTime = System.currentTimeMillis();
        // Milliseconds to seconds, e.g. 1530 ms gives 1.53.
        double time = (endTime - startTime) / 1000.0;
        printInfo(realRequest, response, time);
        return response;
    }

    private Response postRequest(HttpURLConnection connection, Request realRequest) throws IOException {
        // Output must be enabled before getOutputStream is called, or the stream request fails.
        connection.setDoOutput(true);
        connection.setDoInput(true);
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
        // Read back from the merged headers set in makeConnection; form and JSON types get a body,
        // any other type sends an empty one.
        String contentType = connection.getRequestProperty("Content-Type");
        if (contentType.contains(CONTENT_TYPE_FORM)) {
            writer.write(spliceParams(realRequest.getParams()));
        } else if (contentType.contains(CONTENT_TYPE_JSON)) {
            if (TextUtils.isEmpty(realRequest.getJson())) {
                // Without raw JSON, the params map is serialized as a JSON object.
                writer.write(new JSONObject(realRequest.getParams()).toString());
            } else {
                writer.write(realRequest.getJson());
            }
        }
        writer.flush();
        // Closing the writer finishes the body; the connection was already opened by
        // getOutputStream, so connect has no further effect.
        writer.close();
        connection.connect();
        Response.Builder resBuilder = new Response.Builder();
        int code = connection.getResponseCode();
        resBuilder.responseCode(code);
        // Only 200 counts as success; any other status, including other 2xx codes, is read from
        // the error stream into the error.
        if (code == HttpURLConnection.HTTP_OK) {
            resBuilder.baos(IOUtils.getBaosFromIS(connection.getInputStream()));
        } else {
            resBuilder.error(new Exception(IOUtils.getStringFromIS(connection.getErrorStream())));
        }
        Response response = resBuilder.build();
        return response;
    }

    private Response getRequest(HttpURLConnection connection) throws IOException {
        Response.Builder resBuilder = new Response.Builder();
        // getResponseCode opens the connection and sends the GET itself, so no explicit connect is
        // needed.
        int code = connection.getResponseCode();
        resBuilder.responseCode(code);
        if (code == HttpURLConnection.HTTP_OK) {
            resBuilder.baos(IOUtils.getBaosFromIS(connection.getInputStream()));
        } else {
            resBuilder.error(new Exception(IOUtils.getStringFromIS(connection.getErrorStream())));
        }
        Response response = resBuilder.build();
        return response;
    }

    // the factory and verifier for a proxy or a flagged request still check as the platform does
    private synchronized void trustAllHttpsCertificates() throws Exception {
        // Checked under the method lock; both objects are set together, so once built they are
        // reused for every later request.
        if (mTrustAllSocketFactory != null && mTrustAllHostnameVerifier != null) {
            return;
        }
        // Initializing with a null KeyStore loads the platform's default certificate authorities.
        TrustManagerFactory platformTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        platformTrust.init((KeyStore) null);
        final X509TrustManager platformTrustManager = (X509TrustManager) platformTrust.getTrustManagers()[0];
        TrustManager[] trustAllCerts = new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] x509Certs, String s) {
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] x509Certs, String s) throws CertificateException {
                        // Server chains are handed to the platform trust manager, so validation
                        // matches the platform default.
                        platformTrustManager.checkServerTrusted(x509Certs, s);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }
                }
        };
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, trustAllCerts, new SecureRandom());
        mTrustAllSocketFactory = sc.getSocketFactory();
        // Looks up the default verifier at each check and applies it unchanged.
        mTrustAllHostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }


    public HttpURLConnection makeConnection(Request realReq) throws Exception {
        String url = realReq.getUrl();
        // GET params go into the query string; POST params are written to the body by postRequest.
        if (realReq.getMethod().equals("GET")) {
            url = spliceUrl(url, realReq.getParams());
        }
        URL realUrl = new URL(url);
        // Set when the request asks for it or a valid proxy is configured; the shared factory and
        // verifier are built before they are attached below.
        boolean trustAll = realReq.isTrustAllHttpsCertificates() || UrlUtils.isValidProxyAddress(mProxyAddress);
        if (trustAll) {
            trustAllHttpsCertificates();
        }
        HttpURLConnection connection = null;
        if (UrlUtils.isValidProxyAddress(mProxyAddress)) {
            UrlEntity entity = UrlUtils.parseAddress(mProxyAddress);
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(entity.getHost(), entity.getPort()));
            connection = (HttpURLConnection) realUrl.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) realUrl.openConnection(Proxy.NO_PROXY);
        }
        if (connection == null) return null;
        if (trustAll && connection instanceof HttpsURLConnection) {
            HttpsURLConnection trustAllConnection = (HttpsURLConnection) connection;
            trustAllConnection.setSSLSocketFactory(mTrustAllSocketFactory);
            trustAllConnection.setHostnameVerifier(mTrustAllHostnameVerifier);
        }
        // For requests sent to an IP, the Host header carries the original host name; the verifier
        // checks the certificate against that header, falling back to the URL host, and the SNI
        // factory replaces any factory set above.
        if (realReq.isIpRequest()) {//support http dns
            if (realReq.getUrl().startsWith("https")) {
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
                httpsURLConnection.setRequestProperty("Host", realReq.getOriginHost());
                httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        String host = httpsURLConnection.getRequestProperty("Host");
                        if (TextUtils.isEmpty(host)) {
                            host = httpsURLConnection.getURL().getHost();
                        }
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                    }
                });
                httpsURLConnection.setSSLSocketFactory(new HttpDnsTLSSniSocketFactory(httpsURLConnection));
            }
        }
        // 0 means use the client default, e.g. a request value of 0 with the default 15000 gives
        // 15000 ms.
        connection.setReadTimeout(realReq.getReadTimeOut() == 0 ? mReadTimeOut : realReq.getReadTimeOut());
        connection.setConnectTimeout(realReq.getConnectTimeOut() == 0 ? mConnectTimeOut : realReq.getConnectTimeOut());
        connection.setUseCaches(false);
        connection.setRequestMethod(realReq.getMethod());
        // Globals go in first and request headers after, so a request header replaces a global one
        // with the exact same key; the copy is taken under the lock.
        Map<String, String> headerProperties = new HashMap<>();
        synchronized (mGlobalHeaders) {
            headerProperties.putAll(mGlobalHeaders);
        }
        headerProperties.putAll(realReq.getHeaders());
        Iterator<Map.Entry<String, String>> iterator = headerProperties.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> mapEntry = iterator.next();
            connection.addRequestProperty(mapEntry.getKey(), mapEntry.getValue());
        }
        // Set last, so these replace any same-named header from the maps.
        connection.setRequestProperty("Charset", "UTF-8");
        connection.setRequestProperty("Connection", "Keep-Alive");
        return connection;
    }

    private String spliceUrl(String url, Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            String paramStr = spliceParams(params);
            // Examples: "a?x=1" with {y=2} becomes "a?x=1&y=2"; "a" with {y=2} becomes "a?y=2".
            if (url.contains("?")) {
                if (paramStr.endsWith("&")) {
                    url = url + paramStr;
                } else {
                    url = url + "&" + paramStr;
                }
            } else {
                url = url + "?" + paramStr;
            }
        }
        return url;
    }

    /**
     * Keys and values are URL-encoded and joined with & in map iteration order, e.g. {q="a b"}
     * gives "q=a+b"; null or empty maps give "".
     */
    private String spliceParams(Map<String, Object> params) {
        String result = "";
        if (params != null && !params.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> mapEntry = iterator.next();
                stringBuilder.append(encodeParam(mapEntry.getKey())).append("=").append(encodeParam(mapEntry.getValue())).append("&");
            }
            String str = stringBuilder.toString();
            // The string is non-empty whenever the map is, so this removes exactly the trailing &.
            if (!TextUtils.isEmpty(str)) {
                result = str.substring(0, str.length() - 1);
            }
        }
        return result;
    }

    /**
     * A null value becomes the text "null"; spaces are encoded as +.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * print request info
     *
     * @param realReq  request
     * @param response response
     * @param time     response time
     */
    public void printInfo(Request realReq, Response response, double time) {
        StringBuilder builder = new StringBuilder();
        builder.append("[Request Info]********************************\n");
        builder.append("\turl: " + realReq.getUrl()).append("\n");
        builder.append("\tType: " + realReq.getMethod()).append("\n");
        builder.append("\tReadTimeOut: " + (realReq.getReadTimeOut() == 0 ? mReadTimeOut : realReq.getReadTimeOut())).append("\n");
        builder.append("\tConnectTimeOut: " + (realReq.getConnectTimeOut() == 0 ? mConnectTimeOut : realReq.getConnectTimeOut())).append("\n");
        builder.append("\tCallBackThread: " + realReq.getCallBackThread()).append("\n");
        //print headers
        if (realReq.getHeaders() != null && !realReq.getHeaders().isEmpty()) {
            builder.append("\tHeaders: \n");
            Iterator<Map.Entry<String, String>> iterator = realReq.getHeaders().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> mapEntry = iterator.next();
                builder.append("\t\t" + mapEntry.getKey() + "：" + mapEntry.getValue());
                builder.append("\n");
            }
        }
        //print params
        if (realReq.getParams() != null && !realReq.getParams().isEmpty()) {
            builder.append("\tParams: \n");
            Iterator<Map.Entry<String, Object>> iterator = realReq.getParams().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> mapEntry = iterator.next();
                builder.append("\t\t").append(mapEntry.getKey()).append("：").append(mapEntry.getValue());
                builder.append("\n");
            }
            // The raw JSON is only logged when params are also present.
            if (!TextUtils.isEmpty(realReq.getJson())) {
                builder.append("\t\t" + realReq.getJson());
            }
        }
        builder.append("\n[Request Result]********************************\n");
        if (response != null) {
            builder.append("\tResopnse Code: ").append(response.getResponseCode()).append("\n");
        }
        if (time != 0.0) {
            builder.append("\tTotal Time: ").append(time).append("\n");
        }
        //print result
        if (response != null && response.getResponseCode() == HttpURLConnection.HTTP_OK) {
            builder.append("\tResponse: \n\t\t");
            String fileSavePath = response.getFileSavePath();
            builder.append(TextUtils.isEmpty(fileSavePath) ? response.string() : fileSavePath);
        } else {
            builder.append("\n\tError: \n\t\t");
            builder.append((response != null ? response.getError() : null) + "");
        }
        LogUtils.d(builder.toString());
    }

    /**
     * Delegates to the dispatcher, so only the calls it tracks are affected.
     */
    public void cancelAll() {
        mDispatcher.cancelAll();
    }
}
