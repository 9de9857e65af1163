/*
 * On app start, after super.onCreate, loads default properties, then initialises PlugManager, then
 * tells ShuShuEventManager the app started, each given this Application.
 */
package com.game.mix.sdk.sdk;

import android.app.Application;

import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.PropertiesUtil;

public class GameMixSdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PropertiesUtil.defaultProperties(this);
        PlugManager.getInstance().initOnApplication(this);
        ShuShuEventManager.sharedInstance().onAppStart(this);
    }
}
