package com.pritatix.sdk.plug.base;

/**
 * 埋点类插件基类
 * 主要定义埋点上传接口
 */
public abstract class MonitorPlug extends PlugBase{
    /**
     * 账号注册事件上报
     * @param serFlag 账号注册是否发送了通知服务器
     */
    public void register(String serFlag){

    }

    /**
     * 账号登录事件上报
     * @param account 通行证id
     */
    public void login(String account){

    }

    /**
     * 支付上报接口，可直接传递支付结果字符串
     * @param payInfo 支付结果字符串
     */
    public void pay(String payInfo){

    }

    /**
     * 登出事件上报
     */
    public void logout(String logoutStinfo){

    }

    /**
     * 退出事件上报
     */
    public void quit(String logoutStinfo) {

    }


    /**
     * 自定义事件上报
     * @param eventID 自定义上报的标识
     * @param extStr 自定义上报的内容
     */
    public void eventReport(String eventID,String extStr){

    }
}
