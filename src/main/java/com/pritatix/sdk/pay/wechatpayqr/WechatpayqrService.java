/*
 * Runs one QR-code payment. It first checks the amount and QR link, then shows a PayQrDialog, and
 * once the dialog reports true it polls the order-result endpoint. It ends by dismissing the
 * dialog and passing a ChannelPayResult to the caller's Callable. Every path to a result goes
 * through closeDialog or handCallback. closeDialog sets the static stopQuery flag and clears
 * mHandler, so late HTTP responses and queued retries do nothing. TOTAL_LOOP_TIMES is a static
 * counter that pay resets to 14 and each retry decrements.
 */
package com.pritatix.sdk.pay.wechatpayqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.ChannelPayResult;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.http.BaseHttpRequest;
import com.pritatix.sdk.pay.alipayqr.view.PayQrDialog;
import com.pritatix.sdk.service.IPayService;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class WechatpayqrService implements IPayService {

	/**
	 * Static, so it is shared by every instance, and pay must clear it before a new round of
	 * polling can run.
	 */
	private static boolean stopQuery;
	private boolean isScanCode = false;
	private Activity mActivity;
	private Handler mHandler = new Handler();
	/**
	 * Waits in milliseconds: 10 s before the first query, then 4 s between retries. With 14
	 * retries, the 15th query goes out at about 66 s plus request time.
	 */
	private static int LOOP_TIME = 4 * 1000;
	private static int FIRST_WAIT_TIME = 10 * 1000;
	private static int TOTAL_LOOP_TIMES = 14;
	private String channelNo;
	private Callable mCallable;
	private PayQrDialog payQrDialog;

	public WechatpayqrService(Context aContext) {
	}

	@Override
	public void pay(final Activity activity, PayBean payBean, final Callable callable) {
		try {
			ProgressUtil.dismissPayTip();
			channelNo = payBean.getChannelNo();
			// These static values carry over from any earlier payment, so each payment resets them
			// first.
			stopQuery = false;
			TOTAL_LOOP_TIMES = 14;
			isScanCode = false;
			mActivity = activity;
			mCallable = callable;
			final String pritatixNo = payBean.getPritatixNo();
			String money = payBean.getMoney();
			final String codeUrl = payBean.getCode_url();

			// An empty amount or QR link fails at once, without showing the dialog.
			if (PreCheck.isAnyBlankOrNull(money)) {
				handCallback(false, "充值失败，传入金额为空");
				return;
			}
			if (PreCheck.isAnyBlankOrNull(codeUrl)) {
				handCallback(false, "充值失败，返回的二维码链接为空");
				return;
			}
			// 弹出微信二维码支付弹窗
			showQrDialog(payBean, new Callable<Boolean>() {
				public void call(Boolean success) {
					// A false result from the dialog is reported as a failure with suffix -1, and
					// no polling starts.
					if (!success) {
						handCallback(false, ResUtil.getString(mActivity, "lt_pay_fail_msg")+"：-1");
					} else {
						// 开始触发计时器检查支付结果
						mHandler.postDelayed(new Runnable() {
							public void run() {
								dealQueryOrder(pritatixNo);
							}
						}, FIRST_WAIT_TIME);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// Suffix -2 marks an exception thrown while the payment was being set up.
			handCallback(false, ResUtil.getString(mActivity, "lt_pay_fail_msg")+"：-2");
		}
	}

	private void showQrDialog(PayBean payBean, Callable<Boolean> callable) {
		payQrDialog = new PayQrDialog(mActivity, payBean, callable);
		payQrDialog.show();

		payQrDialog.setOnPayCloseClickListener(new PayQrDialog.OnPayCloseClickListener() {
			@Override
			public void OnPayCloseClick(PayQrDialog dialog, View view) {
				// The user closing the dialog stops polling and reports a failure with the cancel
				// message.
				closeDialog(false, ResUtil.getString(mActivity, "lt_pay_cancel_msg"));
			}
		});
		ShushuLogHelper.getInstance().viewReport(mActivity, "微信二维码弹窗", "");
	}

	// 关闭二维码支付弹窗并回调结果
	private void closeDialog(boolean isSuccess, String retMsg) {
		stopQuery = true;// 停止查询
		// A null token removes every pending delayed query on this handler, so no retry fires
		// after the result is reported.
		mHandler.removeCallbacksAndMessages(null);
		if (payQrDialog != null) {
			payQrDialog.dismiss();
		}
		handCallback(isSuccess, retMsg);

	}

	// 根据订单号查询支付结果
	private void dealQueryOrder(String pritatixNo) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("channelNo", channelNo);
		map.put("pritatixNo", pritatixNo);

		String url = SdkConfigManager.getInstanse().getLtPayUrl() + "/sdk/order_result/query";
		doQueryOrder(url, map, new Callable<String>() {
			@Override
			public void call(String aParam) {
				// A response that arrives after the dialog closed is dropped, so the caller is not
				// called twice.
				if (stopQuery) {
					return;
				}
				boolean success = false;
				String msg = aParam;
				// "success" and "timeOut" become localized messages. Any other value is already a
				// failure text and is passed through as is.
				if ("success".equals(aParam)) {
					success = true;
					msg = ResUtil.getString(mActivity, "lt_pay_success_msg");
				} else if ("timeOut".equals(aParam)) {
					msg = ResUtil.getString(mActivity, "lt_pay_time_out_msg");
				}
				closeDialog(success, msg);
			}
		});
	}

	// 不断轮询查询充值结果
	public void doQueryOrder(final String url, final Map paramMap, final Callable callable) {
		// Queued retries that run after a close stop here before sending a request.
		if (stopQuery) {
			return;
		}
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "TOTAL_LOOP_TIMES = " + TOTAL_LOOP_TIMES);
		BaseHttpRequest.getInstance().payRequest(mActivity, false, url, paramMap, new Callable<BaseBean>() {
			@Override
			public void call(BaseBean aResult) {
				try {
					String status = aResult.getStatus();

					// Statuses -1001, -1002 and 20030 all mean the payment is still pending. Once
					// the counter is below 1, the result is "timeOut".
					if ("-1001".equals(status) || "-1002".equals(status)) {// 继续等待
						if (TOTAL_LOOP_TIMES < 1) {
							callable.call("timeOut");
						} else {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									// The counter is decremented inside the delayed task, just
									// before the query it allows. Starting from 14, the query made
									// with the counter at 0 is the last one.
									TOTAL_LOOP_TIMES--;
									doQueryOrder(url, paramMap, callable);
								}
							}, LOOP_TIME);
						}
					} else if ("0".equals(status)) {// 返回0 代表查询支付成功
						callable.call("success");
					} else if ("20030".equals(status)) {// 继续等待
						if (TOTAL_LOOP_TIMES < 1) {
							callable.call("timeOut");
						} else {
							mHandler.postDelayed(new Runnable() {
								public void run() {
									TOTAL_LOOP_TIMES--;
									doQueryOrder(url, paramMap, callable);
								}
							}, LOOP_TIME);
						}
					} else {
						String failMsg = aResult.getMessage();
						if (PreCheck.isAnyBlankOrNull(failMsg)) {
							failMsg = ResUtil.getString(mActivity, "lt_pay_fail_msg");
						}
						// The status code is appended to the server message, for example
						// "message:5001".
						callable.call(failMsg+":"+status);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Suffix -4 covers any exception while reading the response, including a null
					// result.
					callable.call(ResUtil.getString(mActivity, "lt_pay_fail_msg")+":-4");
				}
			}
		});
	}

	@Override
	public String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// This channel returns no result from activity results.
		return null;
	}

	@Override
	public void onDestroy() {
		// Tear-down only dismisses the dialog and clears retries. It does not set stopQuery or
		// report a result to the caller.
		if (payQrDialog != null) {
			payQrDialog.dismiss();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	private void handCallback(boolean success, String retMsg) {
		// With no caller Callable the result is silently dropped.
		if (mCallable == null) {
			return;
		}
		ChannelPayResult result = new ChannelPayResult();
		result.setSuccess(success);
		result.setMessage(retMsg);
		mCallable.call(result);
	}

}
