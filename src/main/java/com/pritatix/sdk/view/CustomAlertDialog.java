/*
 * Builds an alert dialog from a title, message, up to two labelled buttons and a cancelable flag,
 * collected through chained setters and then turned into a CustomScaleDialog fragment by create().
 * create() first tries the shared "custom_scale_dialog" layout. It falls back to a layout named
 * "jys_" or "lt_" plus "custom_alert_dialog", chosen from the GAME property, only when that layout
 * resource is missing. In both cases the fragment's view callback runs initDialogContent, which
 * fills the inflated view from the stored fields. setCancelable must be called before create(),
 * because create() passes the flag to the fragment at that point. show() and dismiss() forward to
 * whichever dialog exists.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

public class CustomAlertDialog  {
	private String mTitle;
	private String mMessage;
	private Activity mActivity;
	private DialogInterface.OnClickListener mPositiveBtnListener;
	private DialogInterface.OnClickListener mNegativeBtnListener;// 取消
	private String mPositiveBtnName;
	private String mNegativeBtnName;
	private boolean isCancelable = true;
	private CustomScaleDialog mDialog;
	private AlertDialog mAlertDialog;//app自带样式的dialog
	/**
	 * Read once when the object is constructed; create() uses it only to pick the fallback layout
	 * prefix.
	 */
	private String mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);



	public CustomAlertDialog(Activity activity) {
		this.mActivity = activity;
	}

	public CustomAlertDialog setTitle(CharSequence title){
		// No null check here, unlike setMessage; an empty title makes setTitle(View, String) hide
		// the title view.
		mTitle = title.toString();
		return this;
	}

	private void setTitle(View contentView,String title){
		TextView textView = (TextView) contentView.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.alertdialog_title_text));
		// Null or empty hides the view entirely (GONE), so the layout collapses the space the
		// title would take.
		if(TextUtils.isEmpty(title)){
			textView.setVisibility(View.GONE);
		}else{
			textView.setText(title);
			textView.setVisibility(View.VISIBLE);
		}
	}

	public CustomAlertDialog setMessage(CharSequence message){
		if (message == null){
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "CustomAlertDialog message is null");
			// A null message is logged and replaced with "" so the toString call below cannot fail
			// and the message view simply shows nothing.
			message = "";
		}
		mMessage = message.toString();
		return this;
	}

	private void setMessage(View contentView,String message){
		TextView textView = (TextView) contentView.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.alertdialog_message));
		textView.setText(message);
		String lang = PhoneUtil.getLanguage(mActivity);
		// Matches "en" and region forms such as "en-US"; other languages keep the gravity defined
		// in the layout.
		if (lang.equals("en") || lang.startsWith("en-")){
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
	}

	public CustomAlertDialog setNegativeButton(CharSequence text,DialogInterface.OnClickListener listener){
		mNegativeBtnName = text.toString();
		mNegativeBtnListener = listener;
		return this;
	}

	public CustomAlertDialog setPositiveButton(CharSequence text,DialogInterface.OnClickListener listener){
		mPositiveBtnName = text.toString();
		mPositiveBtnListener = listener;
		return this;
	}

	public CustomAlertDialog setCancelable(boolean isCancelable){
		this.isCancelable = isCancelable;
		return this;
	}

	public CustomAlertDialog create(){
			// The preferred layout path; mDialog stays null when that layout is not packaged,
			// which is what sends control to the fallback below.
			createDialog();
			if (mDialog != null){
				return this;
			}

		String sdkPrefix = "";
		// A numeric GAME value not starting with "2" (for example "1001") selects
		// "jys_custom_alert_dialog". "2001" or a non-numeric value selects
		// "lt_custom_alert_dialog".
		if (PreCheck.isNum(mGame) && !mGame.startsWith("2")){
			sdkPrefix = "jys";
		}else {
			sdkPrefix = "lt";
		}

		mDialog = CustomScaleDialog.newInstance(mActivity,1);
		mDialog.setContentView(sdkPrefix+"_custom_alert_dialog", true);
		mDialog.setDialogName("ltAlertDialog");
		mDialog.setCancelable(isCancelable);
		mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
			@Override
			public void setViewAction(View root, int width) {
				// This fallback path fills content but skips adjustTextSize, so text keeps the
				// sizes set in the layout.
				initDialogContent(mDialog.getDialog(),root);
			}
		});
        return this;
	}

	public void show(){
		// Prefers the fragment dialog; if create() was never called, neither field is set and
		// nothing is shown.
		if (mDialog != null){
			mDialog.show(mActivity);
		}else if (mAlertDialog != null){
			mAlertDialog.show();
		}
	}

	public void dismiss(){
		if (mDialog != null){
			mDialog.dismiss();
		}else if (mAlertDialog != null){
			mAlertDialog.dismiss();
		}
	}
	/**
	 * 创建CustomScaleDialog 弹窗
	 */
	private void createDialog(){
		// A result of zero or less means the layout is not packaged; returning here leaves mDialog
		// null for create() to detect.
		if (ResUtil.getResId(mActivity,"layout",ResId.layout.custom_scale_dialog) <= 0){
			return;
		}
		mDialog = CustomScaleDialog.newInstance(mActivity);
		mDialog.setContentView("custom_scale_dialog",true);
		mDialog.setDialogName("alertDialog");
		mDialog.setCancelable(isCancelable);
		/**
		 * 判断当前顶层fragment是否为可见的CustomScaleDialog，是则调用其cloneDialog
		 */
		FragmentManager fragmentManager = mActivity.getFragmentManager();
		// The back-stack entry count is used as the id passed to findFragmentById to pick the
		// fragment checked below.
		int fragmentId = fragmentManager.getBackStackEntryCount();
		Fragment fragment =  fragmentManager.findFragmentById(fragmentId);
		// When that fragment is a visible CustomScaleDialog, cloneDialog copies its settings onto
		// the new dialog so the alert matches it; otherwise fixed layout ratios are applied.
		if (fragment instanceof CustomScaleDialog && fragment.isVisible()){
			CustomScaleDialog currentDialog = (CustomScaleDialog) fragment;
			currentDialog.cloneDialog(mDialog);
		}else {
			mDialog.setLayoutRatio(0.96f, -1, 0.75f, -1, 1.78f);
		}

		mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
			@Override
			public void setViewAction(View root, int width) {
				initDialogContent(mDialog.getDialog(),root);
				// Runs after the content is filled, so the text sizes are computed against the
				// final texts and button visibility.
				adjustTextSize(mActivity,root);
			}
		});
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setKeyListener(new CustomScaleDialog.KeyListener() {
			@Override
			public void pressBackKey() {
				// The back key counts as the negative choice: the listener receives a null
				// DialogInterface and BUTTON_NEGATIVE, as the negative button click does.
				if (mNegativeBtnListener != null){
					mNegativeBtnListener.onClick(null,DialogInterface.BUTTON_NEGATIVE);
				}
			}
		});

	}
	/**
	 * Scales text to the views' measured heights just before the first draw, when those heights
	 * are known. Title: 40px tall gives 30px text. Message: 203px tall gives 203/5 = 40 (integer
	 * division), times 0.8 = 32px. Buttons: 45px tall gives 45/2 = 22, times 0.8 = 17.6px.
	 */
	private void adjustTextSize(final Activity activity, final View contentView){
		contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing the listener first makes the sizing run once rather than on every later
				// pre-draw pass.
				contentView.getViewTreeObserver().removeOnPreDrawListener(this);
				//标题
				int titleId = ResUtil.getResId(activity, "id", ResId.id.alertdialog_title_text);
				TextView title = (TextView)contentView.findViewById(titleId);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.getHeight()*0.75f);

				//内容
				int msgId = ResUtil.getResId(activity, "id", ResId.id.alertdialog_message);
				TextView msg = (TextView)contentView.findViewById(msgId);
				msg.setTextSize(TypedValue.COMPLEX_UNIT_PX, msg.getHeight()/5*0.8f);

				//按钮
				int twoId = ResUtil.getResId(activity, "id", ResId.id.btn_negative);
				Button btn = (Button)contentView.findViewById(twoId);
				// A visible negative button means the two-button layout is in use, so the positive
				// button is sized too. Otherwise btn is switched to the single button before the
				// shared sizing below.
				if (btn.isShown()) {
					int btnId = ResUtil.getResId(activity, "id", ResId.id.btn_positive);
					Button positive = (Button) contentView.findViewById(btnId);
					positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, positive.getHeight()/2*0.8f);
				}else{
					int twoId2 = ResUtil.getResId(activity, "id", ResId.id.btn_single);
					btn = (Button)contentView.findViewById(twoId2);
				}
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btn.getHeight()/2*0.8f);

				// Returning true lets the current frame draw rather than being skipped.
				return true;
			}
		});


	}
	/**
	 * Uses the two-button layout only when both button names were set; otherwise a single button
	 * carries whichever label exists.
	 */
	private void initDialogContent(final Dialog dialog,View view){
		setTitle(view,mTitle);
		setMessage(view,mMessage);
		// Applied to the Dialog itself as well as the fragment, so back and outside-touch cancel
		// follow the flag.
		dialog.setCancelable(isCancelable);
		if (mPositiveBtnName != null && mNegativeBtnName != null){
			//两个按钮 从左到右，取消、确认
			int twoId = ResUtil.getResId(mActivity, "id", ResId.id.btn_positive);
			Button positive = (Button) view.findViewById(twoId);
			positive.setText(mPositiveBtnName);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (mPositiveBtnListener != null){
                        // Listeners get a null DialogInterface, so they must not use that
                        // argument; the dialog is dismissed after the listener runs, with or
                        // without one.
                        mPositiveBtnListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
				}
			});

			twoId = ResUtil.getResId(mActivity, "id", ResId.id.btn_negative);
			Button negative = (Button) view.findViewById(twoId);
			negative.setText(mNegativeBtnName);
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (mNegativeBtnListener != null) {
                        mNegativeBtnListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    }

                    dialog.dismiss();
				}
			});
		}else{
			//一个按钮
			int singleId = ResUtil.getResId(mActivity, "id", ResId.id.btn_single);
			Button single = (Button) view.findViewById(singleId);
			// Label precedence is the positive name, then the negative name, then the
			// lt_confirm_text string resource.
			String singleText = mPositiveBtnName != null?mPositiveBtnName: mNegativeBtnName;
			if (singleText == null){
				singleText = ResUtil.getString(mActivity, ResId.string.lt_confirm_text);
			}
			single.setText(singleText);
			single.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The single button stands for both choices: it calls the positive listener,
					// then the negative one, each only if set.
					if (mPositiveBtnListener != null) {
						mPositiveBtnListener.onClick(null, DialogInterface.BUTTON_POSITIVE);
					}
					
                    if (mNegativeBtnListener != null){
                        mNegativeBtnListener.onClick(null, DialogInterface.BUTTON_NEGATIVE);
                    }

					dialog.dismiss();
				}
			});
			single.setVisibility(View.VISIBLE);

			int twoId = ResUtil.getResId(mActivity, "id", ResId.id.btn_two);
			ViewGroup viewGroup = null;
			// The btn_two container may not exist in a layout. If its id is not found (zero or
			// less) or the view lookup fails, the two buttons are hidden one by one instead.
			if (twoId > 0){
				viewGroup = (ViewGroup) view.findViewById(twoId);
			}
			if (viewGroup != null){
				viewGroup.setVisibility(View.GONE);
			}else{
				twoId = ResUtil.getResId(mActivity, "id", ResId.id.btn_positive);
				Button positive = (Button) view.findViewById(twoId);
				positive.setVisibility(View.GONE);

				twoId = ResUtil.getResId(mActivity, "id", ResId.id.btn_negative);
				Button negative = (Button) view.findViewById(twoId);
				negative.setVisibility(View.GONE);
			}
		}
	}
}
