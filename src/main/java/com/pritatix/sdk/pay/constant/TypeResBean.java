/*
 * One row of the payment channel list: a channel with its icon name, a selection flag, a
 * recommended flag and optional side text. A row built with the boolean-only constructor is the
 * expand-more placeholder. It has no channel or icon, and clicking it makes the dialog swap in the
 * full list.
 */
package com.pritatix.sdk.pay.constant;

public class TypeResBean {
	private PayChannelEnum payChannel;
	private String iconId;
	private boolean isChecked;
	// 支付渠道旁描述信息
	private String discountsInfo;
	// 是否推荐渠道
	private boolean isRecommend;
	// 展开更多支持方式渠道
	private boolean isMore;

	/**
	 * This form leaves discountsInfo null.
	 */
	public TypeResBean(PayChannelEnum payChannel, String iconId, boolean isChecked, boolean isRecommend) {
		this.payChannel = payChannel;
		this.iconId = iconId;
		this.isChecked = isChecked;
		this.isRecommend = isRecommend;
		this.isMore = false;
	}

	public TypeResBean(PayChannelEnum payChannel, String iconId, String discountsInfo, boolean isChecked, boolean isRecommend) {
		this.payChannel = payChannel;
		this.iconId = iconId;
		this.discountsInfo = discountsInfo;
		this.isChecked = isChecked;
		this.isRecommend = isRecommend;
		this.isMore = false;
	}

	/**
	 * Placeholder row: payChannel and iconId stay null, so callers must test isMore before reading
	 * the channel.
	 */
	public TypeResBean(boolean isMore) {
		this.isMore = isMore;
	}

	public PayChannelEnum getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(PayChannelEnum payChannel) {
		this.payChannel = payChannel;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean isRecommend() {
		return isRecommend;
	}

	public void setRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getDiscountsInfo() {
		return discountsInfo;
	}

	public void setDiscountsInfo(String discountsInfo) {
		this.discountsInfo = discountsInfo;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
}
