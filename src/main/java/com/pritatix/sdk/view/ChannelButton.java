/*
 * A button bound to a channel name. A click calls the SDK's connect when the button is
 * disconnected and disconnect otherwise. The SDK reports back through one shared callback with an
 * Integer status, which sets the button's status and background color. mChannelName is never
 * assigned in this class and is protected for subclasses. Status 1 or 2 shows the connect color, 0
 * shows the disconnect color, and any other value leaves the button unchanged.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.callback.Callable;

/**
 * 渠道连接按钮，点击后连接或断开对应渠道，
 * 并按连接状态切换背景色
 */
public abstract class ChannelButton extends Button{

	// 断开连接状态
	public static final int DISCONNECT_STATUS = 0;
	// 切换渠道连接状态
	public static final int SWITCH_CONNECT_STATUS = 1;
	// 绑定渠道状态
	public static final int BIND_CONNECT_STATUS = 2;

	// 关联渠道名称
	protected String mChannelName;
	// 连接状态
	private int mStatus = DISCONNECT_STATUS;
	// 渠道连接按钮背景色
	private int mConnectColor = Color.BLUE;
	// 渠道断开按钮背景色
	private int mDisconnectColor = Color.LTGRAY;

	public ChannelButton(Context context,AttributeSet attrs) {
		super(context,attrs);

		//默认都为断开背景色
		setBackgroundColor(mDisconnectColor);
		//监听器，点击后连接该渠道
		setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Any non-zero status, 1 or 2, leads to disconnect.
				if (mStatus==DISCONNECT_STATUS){//如果是非连接，则连接该渠道
					PritatixSDK.getInstance().connect(mChannelName, mCallback);
				}else{//否则断开改该渠道
					PritatixSDK.getInstance().disconnect(mChannelName, mCallback);
				}
			}
		});
	}
	
	// 监听服务器连接结果
	private Callable<Integer> mCallback = new Callable<Integer>() {
		@Override
		public void call(Integer value) {
			// The Integer is unboxed for these comparisons, so the value must not be null.
			if (value == SWITCH_CONNECT_STATUS||value == BIND_CONNECT_STATUS) {
				connect(value);
			} else if(value == DISCONNECT_STATUS){
				disconnect();
			}
		}
	};
	
	// 当外部连接成功则更新状态
	public void connect(int i) {
		// Keeps the given status, 1 or 2, so the next click disconnects.
		mStatus = i;
		setBackgroundColor(mConnectColor);
	}
	
	// 断开连接
	public void disconnect() {
		mStatus = DISCONNECT_STATUS;
		setBackgroundColor(mDisconnectColor);
	}
	
	// 设置连接背景色
	public void setConnectBackgroundColor(int color){
		mConnectColor = color;
		// While disconnected, the color is only stored and is applied on the next connect.
		if (mStatus != DISCONNECT_STATUS) {
			setBackgroundColor(mConnectColor);
		}
	}
	
	// 设置断开状态背景色
	public void setDisconnectBackgroundColor(int color){
		mDisconnectColor = color;
		setBackgroundColor(mDisconnectColor);
	}	
}
