/*
 * Abstract root for plugins: its four lifecycle hooks all default to doing nothing, so a subclass
 * overrides only the ones it needs.
 */
package com.pritatix.sdk.plug.base;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;

public abstract class PlugBase {
    @Deprecated
    public void initOnApplication(Context activity){
        //废弃的方法都不做任何处理
    }
    //此方法会替代上面方法
    public void initOnApplication(Context activity,boolean delayInit){
        //默认废弃之前方法
    }
    public void init(Context activity){

    }
    public void setGlobalNotificationListener(Callable<Object> gameCb){

    }
}
