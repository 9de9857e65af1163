/*
 * Callback interface reporting the list position whose item the user cancelled.
 */
package com.pritatix.sdk.channel.pritatix.listener;

public interface IDeviceItemClick {


    // 取消
    void cancelItem(int position);
}
