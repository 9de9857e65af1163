/*
 * Styles a clickable link inside agreement text and routes a click by its stored string. Web
 * addresses open in an external viewer, and two keywords reopen the privacy policy dialog on
 * another page. Any exception in the click handler is caught and printed.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;

public class MyURLSpan extends ClickableSpan {

	private String mUrl;
	private Context mContext;

	public MyURLSpan(String url, Context context) {
		mContext = context;
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		try {
			String url = mUrl;
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "点击协议内部的链接地址：" + url);
			// The http prefix check is case-sensitive, while the keyword checks below ignore case.
			if (url.startsWith("http")) {
				String urlPath = "";
				// 渠道附件、渠道注销的协议连接需要添加渠道号
				if (url.contains("channelAnnex") || url.contains("channel_destroy")) {
					// The channel number is appended directly to the end of the address with no
					// separator.
					urlPath = url + SdkConfigManager.getInstanse().getChannelNo();
				} else {
					urlPath = url;
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
				mContext.startActivity(intent);
			} else if (mUrl.equalsIgnoreCase("switchToLicense")) {
				//切换到服务协议
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						new PrivacyPolicyDialog((Activity) mContext, false, false).show(3, null);
					}
				});
			} else if (mUrl.equalsIgnoreCase("switchToPrivacy")) {
				//切换到隐私政策
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						new PrivacyPolicyDialog((Activity) mContext, false, false).show(1, null);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(Color.parseColor("#6d3ff3"));
		ds.setUnderlineText(false);
	}
}
