/*
 * Describes one HTTP request: URL, method, timeouts, headers, params or JSON body, download path,
 * callback thread, and flags for trusting all HTTPS certificates and for IP-addressed requests
 * with an origin host. It is built through Builder, whose build checks that a method is set and
 * that a POST does not carry both JSON and params. execute and enqueue create a fresh Call from
 * HttpClient.getDefault() each time. enqueue sends DownloadCallback instances down the download
 * path. The header and param maps are the builder's own map objects, so changes made through the
 * builder after build also show in the Request.
 */
package com.melleria.sdk.http;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Request {
  /**
   * Not final: setUrl can replace the URL after build.
   */
  private String mUrl;

  private final String mMethod;

  private final int mReadTimeOut;
  private final int mConnectTimeOut;
  private final Map<String, String> mHeaders;
  private final Map<String, Object> mParams;

  private final String mJson;
  private final String mFileSavePath;
  private final LTThread mCallBackThread;
  private final boolean mTrustAllHttpsCertificates;

  private final boolean mIsIpRequest;
  private final String mOriginHost;

  public Map<String, Object> getParams() {
    return mParams;
  }

  public Map<String, String> getHeaders() {
    return mHeaders;
  }

  public boolean isTrustAllHttpsCertificates() {
    return mTrustAllHttpsCertificates;
  }

  public String getOriginHost() {
    return mOriginHost;
  }

  public boolean isIpRequest() {
    return mIsIpRequest;
  }

  public int getReadTimeOut() {
    return mReadTimeOut;
  }

  public int getConnectTimeOut() {
    return mConnectTimeOut;
  }

  public LTThread getCallBackThread() {
    return mCallBackThread;
  }

  private Request(Builder builder) {
    this.mUrl = builder.url;
    this.mMethod = builder.method;
    this.mReadTimeOut = builder.readTimeOut;
    this.mConnectTimeOut = builder.connectTimeOut;
    // Maps are stored by reference, not copied, and the getters return those same maps.
    this.mHeaders = builder.headers;
    this.mParams = builder.params;
    this.mFileSavePath = builder.fileSavePath;
    this.mJson = builder.json;
    this.mCallBackThread = builder.callbackThread;
    this.mTrustAllHttpsCertificates = builder.isTrustAllHttpsCertificates;
    this.mIsIpRequest = builder.isIpRequest;
    this.mOriginHost = builder.originHost;
  }

  public String getJson() {
    return mJson;
  }

  public String getFileSavePath() {
    return mFileSavePath;
  }

  public String getUrl() {
    return mUrl;
  }

  public void setUrl(String url) {
    mUrl = url;
  }

  public String getMethod() {
    return mMethod;
  }

  /**
   * Each call creates a new Call, so the one-run limit applies per call, not per Request.
   */
  public Response execute() throws Exception {
    return HttpClient.getDefault().newCall(this).execute();
  }

  public void enqueue(Callback responseCallback) {
    Call call = HttpClient.getDefault().newCall(this);
    // The callback's runtime type picks the path: download for DownloadCallback, enqueue for
    // everything else.
    if (responseCallback instanceof DownloadCallback) {
      call.download((DownloadCallback) responseCallback);
    }
    else {
      call.enqueue(responseCallback);
    }
  }


  public static class Builder {
    private final Map<String, String> headers = new HashMap<>();
    private final Map<String, Object> params = new HashMap<>();
    private int readTimeOut;
    private int connectTimeOut;
    private String method;
    private String url;
    /**
     * Defaults to BACKGROUND unless callbackThread is set.
     */
    private LTThread callbackThread = LTThread.BACKGROUND;
    private String fileSavePath;
    private boolean isTrustAllHttpsCertificates;
    private String json;

    private boolean isIpRequest;
    private String originHost;

    /**
     * A null source leaves an empty builder, like the no-arg constructor. Maps are copied into
     * this builder's own maps. The trust-all flag is not among the copied fields, so the copy
     * starts with it false.
     */
    public Builder(Builder source) {
      if (source == null) {
        return;
      }
      readTimeOut = source.readTimeOut;
      connectTimeOut = source.connectTimeOut;
      headers.putAll(source.headers);
      params.putAll(source.params);
      method = source.method;
      url = source.url;
      fileSavePath = source.fileSavePath;
      callbackThread = source.callbackThread;
      json = source.json;
      isIpRequest = source.isIpRequest;
      originHost = source.originHost;
    }


    public Builder() {
    }


    public int getReadTimeOut() {
      return readTimeOut;
    }

    public int getConnectTimeOut() {
      return connectTimeOut;
    }

    public Map<String, String> getHeaders() {
      return headers;
    }

    public Map<String, Object> getParams() {
      return params;
    }

    public String getMethod() {
      return method;
    }

    public String getUrl() {
      return url;
    }

    public String getJson() {
      return json;
    }



    public String getFileSavePath() {
      return fileSavePath;
    }

    public LTThread getCallbackThread() {
      return callbackThread;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    /**
     * Because Request keeps this builder's maps, editing headers or params on this builder after
     * build changes the built Request too.
     */
    public Request build() {
      checkParamsValid();
      return new Request(this);
    }

    /**
     * The method comparison is case-sensitive: "post" skips the JSON/params check. Example: POST
     * with json "{}" and one param throws; POST with json and no params passes.
     */
    private void checkParamsValid() {
      if (TextUtils.isEmpty(method)) {
        throw new RuntimeException("request method cannot be empty");
      }

      if (method.equals("POST")
              && !TextUtils.isEmpty(json)
              && params != null && !params.isEmpty()) {
        throw new RuntimeException("You cannot set params and json at the same time");
      }
    }

    public Builder trustAllHttpsCertificates(boolean trustAllHttpsCertificates) {
      isTrustAllHttpsCertificates = trustAllHttpsCertificates;
      return this;
    }

    public Builder method(String method) {
      this.method = method;
      return this;
    }

    public Builder readTimeOut(int readTimeOut) {
      this.readTimeOut = readTimeOut;
      return this;
    }

    public Builder connectTimeOut(int connectTimeOut) {
      this.connectTimeOut = connectTimeOut;
      return this;
    }

    public Builder addHeader(String key, String value) {
      this.headers.put(key, value);
      return this;
    }

    public Builder addParam(String key, Object value) {
      this.params.put(key, value);
      return this;
    }

    /**
     * putAll merges into the existing headers, and a repeated key takes the new value.
     */
    public Builder headers(Map<String, String> headers) {
      this.headers.putAll(headers);
      return this;
    }

    public Builder params(Map<String, Object> params) {
      this.params.putAll(params);
      return this;
    }

    public Builder json(String json) {
      this.json = json;
      return this;
    }

    public Builder fileSavePath(String fileSavePath) {
      this.fileSavePath = fileSavePath;
      return this;
    }

    public Builder callbackThread(LTThread callbackThread) {
      this.callbackThread = callbackThread;
      return this;
    }


    public Builder isIpRequest(boolean isIpRequest) {
      this.isIpRequest = isIpRequest;
      return this;
    }


    public Builder originHost(String originHost) {
      this.originHost = originHost;
      return this;
    }

    /**
     * Builds, which may throw on invalid params, then runs synchronously under RealCall.execute's
     * rules.
     */
    public Response execute() throws Exception {
      return HttpClient.getDefault().newCall(build()).execute();
    }

    /**
     * Builds here, so validation errors are thrown on the caller's thread before anything is
     * queued.
     */
    public void enqueue(Callback responseCallback) {
      build().enqueue(responseCallback);
    }


  }

}
