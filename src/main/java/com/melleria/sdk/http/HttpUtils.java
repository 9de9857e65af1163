/*
 * Presets for Request.Builder: each sets the HTTP method and a MAIN callback thread, and post,
 * postJson and download also add a Content-Type header, which HttpClient.postRequest reads to pick
 * form or JSON body encoding.
 */
package com.melleria.sdk.http;

public class HttpUtils {

    public static Request.Builder get() {
        return new Request.Builder().callbackThread(LTThread.MAIN).method("GET");
    }

    public static Request.Builder post() {
        // The form type makes postRequest URL-encode params into the body.
        return new Request.Builder().addHeader("Content-Type", HttpClient.CONTENT_TYPE_FORM)
                .callbackThread(LTThread.MAIN).method("POST");
    }

    public static Request.Builder postJson() {
        return new Request.Builder().callbackThread(LTThread.MAIN).addHeader("Content-Type", HttpClient.CONTENT_TYPE_JSON).
                method("POST");
    }

    public static Request.Builder download() {
        return new Request.Builder().callbackThread(LTThread.MAIN).addHeader("Content-Type", HttpClient.CONTENT_TYPE_STREAM).
                method("GET");
    }

    public static Request.Builder method(String method) {
        return new Request.Builder().callbackThread(LTThread.MAIN).method(method);
    }
}
