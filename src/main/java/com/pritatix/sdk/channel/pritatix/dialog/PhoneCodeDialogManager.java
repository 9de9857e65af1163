/*
 * Builds preset phone-and-code dialogs for password recovery, phone binding and SMS verification
 * through one lazily created shared instance. Each method only constructs and returns the dialog
 * without calling show, and it passes the Callable straight through.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;

import com.pritatix.sdk.callback.Callable;

public class PhoneCodeDialogManager {



	/**
	 * Holder idiom: INSTANCE is created when getInstanse first touches this class, and class
	 * initialisation makes that thread-safe.
	 */
	private static class DialogManagerHolder{
		private static final PhoneCodeDialogManager INSTANCE = new PhoneCodeDialogManager();
	}
	public static PhoneCodeDialogManager getInstanse() {
		return DialogManagerHolder.INSTANCE;
	}

	/**
	 * 120000 ms gives a 120-second resend wait; with no report prefix, clicks are reported under
	 * their button texts.
	 */
	public PhoneAndCodeDialog showPassWordDialog(Activity activity, String title, Callable callable) {
		PhoneAndCodeDialog dialog = new PhoneAndCodeDialog(activity, title, "",
				"下一步", "请输入账号绑定的手机号", false, 120000, "",
				callable);
		return dialog;
	}

	/**
	 * 绑定手机号
	 */
	public PhoneAndCodeDialog showBindPhoneDialog(Activity activity, String reportText, Callable callable) {
		PhoneAndCodeDialog dialog = new PhoneAndCodeDialog(activity, PhoneAndCodeDialog.bindPhone, "",
				"确定", "请输入账号绑定的手机号", false, 120000, reportText, callable);


		return dialog;
	}

	/**
	 * TapTap:绑定手机号
	 */
	public PhoneAndCodeDialog showOtherAccountBindPhoneDialog(Activity activity, Callable callable) {
		// Uses the subclass so its clicks get the fixed report label; the wait is 30000 ms, or 30
		// seconds.
		PhoneAndCodeDialog dialog = new PhoneAndCodeForTapBindPhoneDialog(activity, PhoneAndCodeDialog.otherAccountBind,
				"如果您的手机号未注册云帆账号，确认绑定后将会自动注册",
				"确定", "请输入需要绑定的手机号", false, 30000, callable);
		return dialog;
	}

	/**
	 * 手机短信验证
	 */
	public PhoneAndCodeDialog showPhoneCodeVerifyDialog(Activity activity, String tips, final Callable callable) {
		// Report keys become "UnboundPhoneVerification_yes_btn",
		// "UnboundPhoneVerification_getcode_btn" and so on.
		PhoneAndCodeDialog dialog = new PhoneAndCodeDialog(activity, PhoneAndCodeDialog.phoneCodeVerify,
				tips,
				"确定", "请输入账号绑定的手机号", false, 30000, "UnboundPhoneVerification", callable);

		return dialog;
	}


}
