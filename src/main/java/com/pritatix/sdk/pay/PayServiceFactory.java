/*
 * Creates payment service objects by reflection and keeps them for reuse. Named services get a
 * class path built from the name, and the channel service comes from one fixed class. Each class
 * needs a public constructor that takes a Context. Lookup or construction failures give null.
 * getInstance uses double-checked locking on a volatile field, so only one factory is created.
 */
package com.pritatix.sdk.pay;

import android.content.Context;

import com.pritatix.sdk.service.IPayService;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PayServiceFactory {

	private static volatile PayServiceFactory _instance;
	/**
	 * Keyed by the exact serviceName passed in, so names that differ only in case create separate
	 * instances.
	 */
	private final Map<String,IPayService>       gPayServiceMap = new HashMap<>();
	private IChannelPayService mChannelPayService;


	/**
	 * 单例
	 */
	public static PayServiceFactory getInstance() {
		if(_instance == null) {
			synchronized(PayServiceFactory.class) {
				if(_instance == null) {
					_instance = new PayServiceFactory();
				}
			}
		}
		return _instance;
 	}

 	private PayServiceFactory() {
		super();
	}

	/**
	 * 根据服务名称获取服务对象，服务类必须是：com.pritatix.sdk.pay.[serviceName的小写].[首字母大写的serviceName]Service
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	IPayService getPayService(Context context, String serviceName) {
		IPayService service = gPayServiceMap.get(serviceName);
		if(service != null) return service;
		
		String servicePath = "com.pritatix.sdk.pay.%s.%sService";
		// For example "alipay" gives the package segment "alipay" and the class "Alipay", so the
		// path becomes com.pritatix.sdk.pay.alipay.AlipayService.
		String className = serviceName.substring(0, 1).toUpperCase() + serviceName.substring(1);
		servicePath = String.format(servicePath
				,serviceName.toLowerCase(), className);
		try {
			Class serviceClass = Class.forName(servicePath);
			Constructor constructor = serviceClass.getConstructor(new Class[]{Context.class});
			service = (IPayService)constructor.newInstance(context);
			// Only successful constructions are cached, so a failed name is tried again on the
			// next call.
			gPayServiceMap.put(serviceName, service);
			return service;
		}catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}


	@SuppressWarnings({ "rawtypes", "unchecked" })
	IChannelPayService getChannelPayService(Context context) {
		try {
			if (mChannelPayService!=null) return mChannelPayService;
			Class serviceClass = Class
					.forName("com.pritatix.sdk.pay.channelpay.ChannelpayService");
			Constructor constructor = serviceClass
					.getConstructor(new Class[] { Context.class });
			mChannelPayService = (IChannelPayService) constructor
					.newInstance(context);
		}catch(Exception e) {
			// Reflection failures return null without logging and leave the field null, so the
			// next call tries again.
			return null;
		}
		return mChannelPayService;
	}


}
