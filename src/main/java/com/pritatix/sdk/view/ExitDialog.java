/*
 * Shows a centered exit-confirmation dialog and reports a confirmed exit through the callback. The
 * text can be overridden by a JSON "message" field. The constructor picks a day or night theme,
 * onCreate inflates the layout, and initView fills the text and wires both buttons. Nothing is
 * wired if a resource lookup returns 0.
 */
package com.pritatix.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import java.util.Map;

public class ExitDialog extends Dialog {

	private Context mContext;
	private String mExtField;
	private Callable mCallable;

	public ExitDialog(Context ctx, String extField, Callable callable) {
		// The theme is fixed at construction from the current dark-mode setting, so a later mode
		// change does not restyle an existing dialog.
		super(ctx, SdkConfigManager.getInstanse().isDarkMode() ? ResUtil.getResId(ctx, "style", "LtDialogNight") : ResUtil.getResId(ctx, "style", "LtDialogNormal"));
		mContext = ctx;
		mExtField = extField;
		mCallable = callable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER);
		int layoutId = ResUtil.getResId(mContext, "layout", "lt_exit_dialog");
		if (layoutId > 0) {
			setContentView(layoutId);
			// Touches outside the dialog do not close it, so only the buttons or the back key
			// dismiss it.
			setCanceledOnTouchOutside(false);
			initView();

		}
	}

	private void initView() {
		final int submit = ResUtil.getResId(mContext, "id", "lt_exit_submit");
		final int cancel = ResUtil.getResId(mContext, "id", "lt_exit_cancel");
		int content = ResUtil.getResId(mContext, "id", "lt_exit_content");
		if(content>0){
			TextView contentView = (TextView)findViewById(content);
			if(contentView != null){
				try{
					if(!PreCheck.isAnyBlankOrNull(mExtField)){
					    // mExtField is parsed as a JSON object; any parse failure is caught below
					    // and the layout's own text stays in place.
					    String value = String.valueOf(new Gson().fromJson(mExtField, Map.class).get("message"));
					    if (!PreCheck.isAnyBlankOrNull(value)) {
                            contentView.setText(value);
                        }
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		if(submit > 0) {
			Button sub = (Button)findViewById(submit);
			if(sub != null) {
				sub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before the callable runs, so the callable always
						// sees it closed; the cancel button only dismisses and never calls back.
						dismiss();
						mCallable.call("");
					}
				});
			}
		}

		if(cancel > 0) {
			Button sub = (Button)findViewById(cancel);
			if(sub != null) {
				sub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
		}
	}
}
