package com.melleria.sdk.http;

/** One prepared request: run it now ({@link #execute}) or in the background ({@link #enqueue}, {@link #download}). */
public interface Call {

    Request request();

    Response execute() throws Exception;

    void enqueue(Callback responseCallback);

    void download(DownloadCallback downloadCallback);
}
