package com.pritatix.sdk.plug.service;

import cn.jpush.android.service.JCommonService;

/**
 * 功能描述 继承 JCommonService
 *
 */
public class LTPushService extends JCommonService {

}
