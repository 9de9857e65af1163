package com.melleria.sdk.http;

/** Result of an enqueued call, delivered on the request's callback thread. */
public interface Callback {

    void onFailure(Call call, Throwable error);

    void onResponse(Call call, Response response);
}
