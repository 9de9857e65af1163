/*
 * String constants for the pay flow: a local storage file name, two request paths with their API
 * keys, and a pay-result query path.
 */
package com.pritatix.sdk.pay.constant;

public class PayConstant {
	public static final String FILE_NAME = "payWay_data";

	public static final String PRITATIX_PAY_LOGIN = "/terrace/drm_charge!getDrmChargeNo.action";
	public static final String PRITATIX_PAY_ORDER = "/pay/create_order";
	
	public static final String PAY_LOGIN_API = "payLogin";
	public static final String PAY_ORDER_API = "payOrder";
	
	public static final String JYS_GET_PAY_RESULT = "/sdk/pay/v2/get_pay_result";
}
