/*
 * Listener for configuration changes, given the new Android Configuration object.
 */
package com.pritatix.sdk.callback;

import android.content.res.Configuration;

public interface IConfigurationChangedListener {

    void onConfigurationChanged(Configuration newConfig);
}
