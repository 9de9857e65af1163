package com.pritatix.sdk.plug.base;

import android.content.Context;

import com.pritatix.sdk.callback.Callable;

/**
 * 工具类插件基类
 * 增加Object-start(ct, data)接口
 * 增加close接口
 */
public abstract class ToolPlug extends PlugBase {

   public Object start(Context activity, String data){
       return null;
   }

    public void start(Context activity, Callable<Object> callback, String data){

    }

    public void close(){

    }

    /**
     * 自定义事件上报方法，供Java层数据上报
     * @param activity 上下文
     * @param eventID 自定义上报的标识
     * @param eventData 自定义上报的内容
     * @param callback 回调
     */
    public void eventReport(Context activity, String eventID,String eventData, Callable<Object> callback){

    }
}
