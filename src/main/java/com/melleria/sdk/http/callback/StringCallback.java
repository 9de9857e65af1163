/*
 * Turns the generic Callback into two outcomes. A transport failure or any non-200 status goes to
 * onFail, and a 200 response has its body read as a String and passed to onSuccess.
 */
package com.melleria.sdk.http.callback;

import com.melleria.sdk.http.Call;
import com.melleria.sdk.http.Callback;
import com.melleria.sdk.http.HttpClient;
import com.melleria.sdk.http.Response;

import java.net.HttpURLConnection;

public abstract class StringCallback implements Callback{
    @Override
    public void onFailure(Call call, Throwable error) {
        // the request failed before any response arrived
        onFail(HttpClient.ERROR_DEFAULT, error);
    }


    @Override
    public void onResponse(Call call, Response response) {
        // Only exactly 200 counts as success, so a 201 or 204 reaches onFail with that code.
        if(response.getResponseCode() == HttpURLConnection.HTTP_OK){
            onSuccess(response.string());
        }else{
            onFail(response.getResponseCode(), response.getError());
        }
    }

    protected abstract void onSuccess(String body);
    protected abstract void onFail(int errorCode, Throwable error);
}
