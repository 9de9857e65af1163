/*
 * Sends GET, JSON POST and form POST requests through one shared OkHttpClient with 10-second
 * connect, read and write timeouts. Each request type has a blocking variant that only logs the
 * response. It also has an enqueued variant that hands the raw body string to a ReqCallBack on the
 * main thread and returns the Call. Requests built by these six methods all carry a millisecond
 * timestamp header and an appKey header read through GameMixParam, and are marked no-cache and
 * no-store. fetchFileContent sends a bare GET and returns the body as a string.
 */
package com.game.mix.sdk.utils.http;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.game.mix.sdk.utils.GameMixParam;
import com.game.mix.sdk.utils.platform.ActivityTool;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class RequestManager {
    /**
     * Request type codes accepted by requestSyn and requestAsyn. Any other value makes requestSyn
     * do nothing and requestAsyn return null without calling the callback.
     */
    public static final int TYPE_GET = 0x00;
    public static final int TYPE_POST_JSON = 0x01;
    public static final int TYPE_POST_FORM = 0x02;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String TAG = "RequestManager";
    /**
     * Declared volatile so the double-checked locking in getInstance never publishes a half-built
     * instance.
     */
    private static volatile RequestManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; every ReqCallBack invocation is posted through it.
     */
    private Handler okHttpHandler;

    /**
     * onReqSuccess receives the response body string, cast unchecked to T. onReqFailed receives a
     * fixed message, not the exception or the status code.
     */
    public interface ReqCallBack<T> {
        void onReqSuccess(T result);
        void onReqFailed(String errorMsg);
    }

    /**
     * The context is used only for its main looper. getInstance shares one instance, while calling
     * this constructor directly creates a separate client.
     */
    public RequestManager(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
        okHttpHandler = new Handler(context.getMainLooper());
    }

    /**
     * Double-checked locking: the outer check is the fast path once the instance exists, and the
     * inner check inside the lock stops two threads from both constructing it.
     */
    public static RequestManager getInstance(Context context) {
        if(mInstance == null) {
            synchronized(RequestManager.class) {
                if(mInstance == null) {
                    mInstance = new RequestManager(context.getApplicationContext());
                }
            }
        }

        return mInstance;
    }

    /**
     * Blocks the calling thread for up to the client timeouts and discards the result. Android
     * rejects network calls on the main thread, so such a call would end in the catch-and-log
     * path.
     */
    public void requestSyn(String url, int nRequestType, HashMap<String, String> params) {
        switch(nRequestType) {
            case TYPE_GET:
                this.requestGetBySyn(url, params);
                return;
            case TYPE_POST_JSON:
                this.requestPostBySyn(url, params);
                return;
            case TYPE_POST_FORM:
                this.requestPostBySynWithForm(url, params);
                return;
            default:
                return;
        }
    }

    /**
     * Blocking GET without the custom headers or cache control. Returns the body, or an empty
     * string on a non-2xx status, a missing body or any exception.
     */
    public String requestFetchFile(String url) {
        return fetchFileContent(url);
    }

    private void requestGetBySyn(String actionUrl, HashMap<String, String> params) {
        StringBuilder tempParams = new StringBuilder();

        try {
            int index = 0;
            for(Iterator keys = params.keySet().iterator(); keys.hasNext(); ++index) {
                String key = (String)keys.next();
                if(index > 0)
                    tempParams.append("&");
                // Keys are inserted as they are and values are URL-encoded; for example, {q: "a
                // b"} becomes q=a+b. HashMap order decides the parameter order, and a null value
                // throws and ends in the catch.
                tempParams.append(String.format("%s=%s", new Object[]{key, URLEncoder.encode(params.get(key), "utf-8")}));
            }

            // With no params the URL still ends in "?", for example "base?".
            String requestUrl = String.format("%s?%s", new Object[]{actionUrl, tempParams.toString()});
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(requestUrl)
                    .cacheControl(cacheControl)
                    .build();
            Call call = this.mOkHttpClient.newCall(request);
            Response response = call.execute();
            // The body is read in full and dropped; string() also closes it.
            response.body().string();
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
        }
    }

    private void requestPostBySyn(String actionUrl, HashMap<String, String> params) {


        try {
            // Every value is a String, so the body is a flat JSON object such as {"a":"1"}.
            JSONObject json = new JSONObject(params);
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, String.valueOf(json));

            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(actionUrl)
                    .cacheControl(cacheControl)
                    .post(requestBody)
                    .build();
            Call call = this.mOkHttpClient.newCall(request);
            Response response = call.execute();
            // Only a 2xx body is logged; the body of any other status is never read.
            if(response.isSuccessful()) {
                Log.e(this.TAG, "response ----->" + response.body().string());
            }
            // Closed on both outcomes; for a 2xx response, string() has already read and closed
            // the body.
            response.close();
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
        }

    }

    private void requestPostBySynWithForm(String actionUrl, HashMap<String, String> params) {

        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Iterator keys = params.keySet().iterator();

            while(keys.hasNext()) {
                String key = (String)keys.next();
                // FormBody.Builder form-encodes each name and value, and the body is sent as
                // application/x-www-form-urlencoded.
                formBuilder.add(key, params.get(key));
            }

            RequestBody formBody = formBuilder.build();
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(actionUrl)
                    .cacheControl(cacheControl)
                    .post(formBody)
                    .build();
            Call call = this.mOkHttpClient.newCall(request);
            Response response = call.execute();
            if(response.isSuccessful()) {
                Log.e(this.TAG, "response ----->" + response.body().string());
            }
            response.close();
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
        }

    }

    /**
     * Returns the enqueued Call so the caller can cancel it. Returns null when the type is unknown
     * or the request cannot be built; when the build fails, the callback still receives a failure.
     */
    public <T> Call requestAsyn(String url, int nRequestType, HashMap<String, String> params, RequestManager.ReqCallBack<T> reqCallBack) {
        switch (nRequestType) {
            case TYPE_GET:
                return this.requestGetByAsyn(url, params, reqCallBack);
            case TYPE_POST_JSON:
                return this.requestPostByAsyn(url, params, reqCallBack);
            case TYPE_POST_FORM:
                return this.requestPostByAsynWithForm(url, params, reqCallBack);
            default:
                return null;
        }
    }

    private <T> Call requestGetByAsyn(String actionUrl, HashMap<String, String> params, final RequestManager.ReqCallBack<T> reqCallBack) {

        StringBuilder tempParams = new StringBuilder();

        try {
            int index = 0;
            for (Iterator keys = params.keySet().iterator(); keys.hasNext(); ++index) {
                String key = (String) keys.next();
                if (index > 0) {
                    tempParams.append("&");
                }

                tempParams.append(String.format("%s=%s", new Object[]{key, URLEncoder.encode(params.get(key), "utf-8")}));
            }

            String requestUrl = String.format("%s?%s", new Object[]{actionUrl, tempParams.toString()});
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(requestUrl)
                    .cacheControl(cacheControl)
                    .build();
            Call call = this.mOkHttpClient.newCall(request);
            // Callback methods run on OkHttp worker threads, so results are handed to the main
            // thread through successCallBack and failedCallBack. Network errors, timeouts and
            // cancellation arrive in onFailure. Non-2xx statuses arrive in onResponse and take the
            // else branch.
            call.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    RequestManager.this.failedCallBack("访问失败", reqCallBack);
                    Log.e(RequestManager.this.TAG, e.toString());
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes it; the (T) cast
                        // below is erased and checks nothing.
                        String result = response.body().string();
                        Log.e(RequestManager.this.TAG, "response ----->" + result);
                        RequestManager.this.successCallBack((T) result, reqCallBack);
                    } else {
                        response.close();
                        RequestManager.this.failedCallBack("服务器错误", reqCallBack);
                    }
                }
            });
            return call;
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
            this.failedCallBack("访问失败", reqCallBack);
            return null;
        }
    }

    private <T> Call requestPostByAsyn(String actionUrl, HashMap<String, String> params, final RequestManager.ReqCallBack<T> reqCallBack) {

        try {
            JSONObject json = new JSONObject(params);
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, String.valueOf(json));
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(actionUrl)
                    .cacheControl(cacheControl)
                    .post(requestBody)
                    .build();
            Call call = this.mOkHttpClient.newCall(request);
            // Response handling matches requestGetByAsyn: a 2xx status hands the body string to
            // the callback, and anything else sends a fixed failure message.
            call.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    RequestManager.this.failedCallBack("访问失败", reqCallBack);
                    Log.e(RequestManager.this.TAG, e.toString());
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Log.e(RequestManager.this.TAG, "response ----->" + result);
                        RequestManager.this.successCallBack((T) result, reqCallBack);
                    } else {
                        response.close();
                        RequestManager.this.failedCallBack("服务器错误", reqCallBack);
                    }

                }
            });
            return call;
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
            this.failedCallBack("访问失败", reqCallBack);
            return null;
        }
    }

    private <T> Call requestPostByAsynWithForm(String actionUrl, HashMap<String, String> params, final RequestManager.ReqCallBack<T> reqCallBack) {

        try {
            FormBody.Builder formBuilder = new FormBody.Builder();
            Iterator keys = params.keySet().iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Form fields are added in HashMap iteration order.
                formBuilder.add(key, params.get(key));
            }

            RequestBody formBody = formBuilder.build();
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.noCache();
            cacheBuilder.noStore();
            CacheControl cacheControl = cacheBuilder.build();
            Request request = this.addHeaders()
                    .url(actionUrl)
                    .cacheControl(cacheControl)
                    .post(formBody)
                    .build();
            // As in the other enqueued variants, building the request and reading the appKey
            // happen on the calling thread; only the network exchange is queued.
            Call call = this.mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                public void onFailure(Call call, IOException e) {
                    RequestManager.this.failedCallBack("访问失败", reqCallBack);
                    Log.e(RequestManager.this.TAG, e.toString());
                }

                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        Log.e(RequestManager.this.TAG, "response ----->" + result);
                        RequestManager.this.successCallBack((T) result, reqCallBack);
                    } else {
                        response.close();
                        RequestManager.this.failedCallBack("服务器错误", reqCallBack);
                    }

                }
            });
            return call;
        } catch (Exception ex) {
            Log.e(this.TAG, ex.toString());
            this.failedCallBack("访问失败", reqCallBack);
            return null;
        }
    }

    // 同步请求文件内容
    private String fetchFileContent(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = mOkHttpClient.newCall(request).execute(); // 直接使用同步方法
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
            // Non-2xx responses and responses with no body are closed here and fall through to the
            // empty-string result.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private Request.Builder addHeaders() {
        // The timestamp is milliseconds since the epoch at build time. The appKey lookup goes
        // through GameMixParam on every request, which also overwrites GameMixParam.APP_KEY.
        Request.Builder builder = new Request.Builder()
                .addHeader("timestampv1", String.valueOf((new Date()).getTime()))
                .addHeader("appKey", GameMixParam.getAppKey(ActivityTool.getActivity()));
        return builder;
    }

    private <T> void successCallBack(final T result, final RequestManager.ReqCallBack<T> callBack) {
        // Posting instead of calling directly makes every callback run on the main thread, even
        // when the request ran on a worker or failed synchronously; a null callback is skipped.
        okHttpHandler.post(new Runnable() {
            public void run() {
                if (callBack != null) {
                    callBack.onReqSuccess(result);
                }

            }
        });
    }

    private <T> void failedCallBack(final String errorMsg, final RequestManager.ReqCallBack<T> callBack) {
        // Failures are delivered on the main thread in the same way and carry only the fixed
        // message.
        okHttpHandler.post(new Runnable() {
            public void run() {
                if (callBack != null) {
                    callBack.onReqFailed(errorMsg);
                }

            }
        });
    }
}
