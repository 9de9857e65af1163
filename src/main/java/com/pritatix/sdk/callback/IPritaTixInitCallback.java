/*
 * Init callback that is handed a single boolean completion flag.
 */
package com.pritatix.sdk.callback;

public interface IPritaTixInitCallback {

    void initCommplete(boolean isConfigcomplete);
}
