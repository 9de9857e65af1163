/*
 * Shows and dismisses loading and tip dialogs held in static slots, one dialog object per slot.
 * ppd serves the two ProgressDialog overloads, and pd is shared by the CustomProgressDialog show,
 * showTip and showTipSupportCancelable; the pay tip and pd_wechatPay have slots of their own. Each
 * show method skips a null, finishing or destroyed activity, records it in the shared weak
 * reference, and builds a dialog only when its slot is empty or not showing. Each dismiss method
 * closes its slots and then applies PhoneUtil.setFullScreen to the last activity recorded by any
 * show call.
 */
package com.pritatix.sdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import com.pritatix.sdk.view.CustomProgressDialog;

import java.lang.ref.WeakReference;

public class ProgressUtil {

	private static CustomProgressDialog pd;
	private static ProgressDialog ppd;
	private static CustomProgressDialog pd_wechatPay;
	private static CustomProgressDialog pd_payTip;
	/**
	 * Last activity passed to any show method, held weakly. The dismiss methods read it to restore
	 * full screen.
	 */
	private static WeakReference<Activity> reference;

	/**
	 * 判断当前的activity是否已不可用
	 */
	public static boolean isDestroyed(Activity activity) {
		// Null, finishing and destroyed activities all count as unusable. The dismiss methods pass
		// a dialog's owner activity here, so null is an expected input.
		if (activity == null || activity.isFinishing()) {
			return true;
		}
		
		if (activity.isDestroyed()) {
			return true;
		}
		
		return false;
	}
	
	public static void show(final Activity activity, final String title,
			final String message, final DialogInterface.OnCancelListener listener) {
		if (isDestroyed(activity)) {
			return;
		}
		
		reference = new WeakReference<>(activity);
		final Activity act = reference.get();
		
		if (act == null) {
			return;
		}
		
		// While the dialog in this slot is visible, a new call does nothing, so the title, message
		// and listener stay those of the first call.
		if (ppd == null || !ppd.isShowing()) {
			ppd = new ProgressDialog(act);
			ppd.setOwnerActivity(act);
			ppd.setTitle(title);
			ppd.setMessage(message);
			ppd.setCancelable(true);
			ppd.setOnCancelListener(listener);
			ppd.show();
		}

	}
	
	public static int TOP = Gravity.TOP;
	public static int BOTTOM = Gravity.BOTTOM;
	public static void show(final Activity activity,final int gravity, final String message,
			final DialogInterface.OnCancelListener listener) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		if (ppd == null || !ppd.isShowing()) {
			// The style is looked up by the name "CustomDialog" through ResUtil, and the gravity
			// is applied to the dialog window before show().
			int style = ResUtil.getResId(act, "style", "CustomDialog");
			ppd = new ProgressDialog(act,style);
			ppd.setOwnerActivity(act);
			ppd.setMessage(message);
			ppd.setCancelable(true);
			ppd.getWindow().setGravity(gravity);
			ppd.setOnCancelListener(listener);
			ppd.show();
		}
	}

	public static void show(final Activity activity, final String message,
			final DialogInterface.OnCancelListener listener) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		// Shares the pd slot with showTip and showTipSupportCancelable. Whichever of them shows
		// first keeps its message and cancel settings until dismiss().
		if (pd == null || !pd.isShowing()) {
			pd = new CustomProgressDialog(act);
			pd.setOwnerActivity(act);
			pd.setMessage(message);
			pd.setCancelable(true);
			pd.setOnCancelListener(listener);
			pd.show();
		}

	}

	/**
	 * 敢提示用户的时候 不可点 屏幕点击
	 *
	 */
	public static void showTip(final Activity activity, final String message) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		if (pd == null || !pd.isShowing()) {
			pd = new CustomProgressDialog(act);
			pd.setOwnerActivity(act);
			pd.setMessage(message);
			// Neither a back press nor an outside touch closes this dialog; only dismiss() does.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

	}

	/**
	 * 提示框，可指定是否可取消
	 *
	 */
	public static void showTipSupportCancelable(final Activity activity, final String message,boolean cancelable) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		if (pd == null || !pd.isShowing()) {
			pd = new CustomProgressDialog(act);
			pd.setOwnerActivity(act);
			pd.setMessage(message);
			pd.setCancelable(cancelable);
			// One flag controls both back-press and outside-touch cancelling.
			pd.setCanceledOnTouchOutside(cancelable);
			pd.show();
		}

	}

	/**
	 * 关闭提示框
	 *
	 */
	public static void dismiss() {
		// Closes both ppd and pd. Each slot is cleared even when dismiss() is skipped because the
		// owner activity is gone, so the next show builds a fresh dialog.
		if (ppd != null) {
			if (ppd.isShowing() && !isDestroyed(ppd.getOwnerActivity())) {
				ppd.dismiss();
			}
			ppd = null;
		}
		if (pd != null) {
			if (pd.isShowing() && !isDestroyed(pd.getOwnerActivity())) {
				pd.dismiss();
			}
			pd = null;
		}
        try{
			if(reference != null){
				// The weak reference may already be cleared, so act can be null here.
				Activity act = reference.get();
				PhoneUtil.setFullScreen(act);
			}
		}catch (Exception e){
        	e.printStackTrace();
		}
		
	}

	/**
	 * 显示支付提示
	 *
	 */
	public static void showPayTip(final Activity activity, final String message) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		// Has its own slot, so it can stay up next to pd or ppd, and only dismissPayTip closes it.
		if(pd_payTip ==null || !pd_payTip.isShowing()){
			pd_payTip = new CustomProgressDialog(act);
			pd_payTip.setOwnerActivity(act);
			pd_payTip.setMessage(message);
			pd_payTip.setCancelable(false);
			pd_payTip.setCanceledOnTouchOutside(false);
			pd_payTip.show();
		}
	}

	/**
	 * 关闭支付提示
	 *
	 */
	public static void dismissPayTip(){
		if(pd_payTip !=null){
			if(pd_payTip.isShowing() && !isDestroyed(pd_payTip.getOwnerActivity())){
				pd_payTip.dismiss();
			}
			pd_payTip = null;
		}
		try{
			if(reference != null){
				Activity act = reference.get();
				PhoneUtil.setFullScreen(act);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示微信等待支付提示
	 *
	 */
	public static void showWechatPayTip(final Activity activity, final String message, final DialogInterface.OnCancelListener listener) {
		if (isDestroyed(activity)) {
			return;
		}

		reference = new WeakReference<>(activity);
		final Activity act = reference.get();

		if (act == null) {
			return;
		}

		if(pd_wechatPay ==null || !pd_wechatPay.isShowing()){
			pd_wechatPay = new CustomProgressDialog(act);
			pd_wechatPay.setOwnerActivity(act);
			pd_wechatPay.setMessage(message);
			// A back press cancels it and fires the listener, but an outside touch does not.
			pd_wechatPay.setCancelable(true);
			pd_wechatPay.setCanceledOnTouchOutside(false);
			pd_wechatPay.show();
			pd_wechatPay.setOnCancelListener(listener);
		}
	}

	/**
	 * 关闭微信等待支付提示
	 *
	 */
	public static void dismissWechatPayTip(){
		// This slot is closed only here; dismiss() does not touch it.
		if(pd_wechatPay !=null){
			if(pd_wechatPay.isShowing() && !isDestroyed(pd_wechatPay.getOwnerActivity())){
				pd_wechatPay.dismiss();
			}
			pd_wechatPay = null;
		}
		try{
			if(reference != null){
				Activity act = reference.get();
				PhoneUtil.setFullScreen(act);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
