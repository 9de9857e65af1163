package com.melleria.sdk.http;

/** Callback of a download; progress is the whole percentage, complete and total are bytes. */
public interface DownloadCallback extends Callback {

    void onProgress(int progress, int complete, int total, boolean finish);
}
