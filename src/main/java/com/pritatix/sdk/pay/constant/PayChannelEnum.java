/*
 * Payment channels, each carrying an int code, an alias and a display description. The pay dialog
 * matches saved codes and the comma-separated payWays aliases against these values. The setters
 * change the shared constant for every user of it.
 */
package com.pritatix.sdk.pay.constant;

public enum PayChannelEnum {
	ALIPAY(2, "alipay", "支付宝"),
	WECHAT(3, "wechatpay", "微信"),
	UNION(1, "unionpay", "银联"),
	ALIPAY_QR(6, "alipayqr", "支付宝扫码"),
	WECHAT_QR(7, "wechatpayqr", "微信扫码"),
	GOOGLE(8, "channelpay", "Google play"),
	HUABEI(9, "huabei", "花呗"),
	DOUYIN_CLOUD_GAME(101, "douyinpay", "抖音云游戏支付"),
	;

	int channel;
	String alias;
	String desc;
	private PayChannelEnum(int channel, String alias, String desc){
		this.channel = channel;
		this.alias = alias;
		this.desc = desc;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
