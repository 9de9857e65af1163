/*
 * Progress dialog with a transparent window that inflates the "lt_dialog_custom_progress" layout
 * to fill it and exposes the layout's message label through setMessage.
 */
package com.pritatix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

public class CustomProgressDialog extends Dialog {
	private TextView tvMessage;

	public CustomProgressDialog(Context context) {
		// The style is looked up by resource name at runtime.
		super(context, ResUtil.getResId(context,"style","CustomProgressDialog"));
		// A transparent window background leaves only the inflated layout visible.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		View view = LayoutInflater.from(context).inflate(ResUtil.getResId(context,"layout","lt_dialog_custom_progress"), null);
		tvMessage = (TextView)view.findViewById(ResUtil.getResId(context,"id",ResId.id.lt_tv_message));
		this.addContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * 设置提示文字
	 * @param msg 不设置或设置为空则不显示
	 * @return
	 */
	public  CustomProgressDialog setMessage(String msg){
		// Null or empty text hides the label (GONE) instead of showing a blank line; returns this
		// so calls can be chained.
		if(!TextUtils.isEmpty(msg)){
			tvMessage.setVisibility(View.VISIBLE);
			tvMessage.setText(msg);
		}else{
			tvMessage.setVisibility(View.GONE);
		}
		return this;
	}

}
