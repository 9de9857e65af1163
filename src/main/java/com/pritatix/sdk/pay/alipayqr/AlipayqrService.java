/*
 * Shows a QR code dialog for an order and polls the pay server until the order is paid, fails or
 * times out, or until the user closes the dialog. It then reports a ChannelPayResult through the
 * stored Callable. pay stores the activity and callable, resets the polling state and opens the
 * dialog; once the dialog reports that the code was shown, the first query runs after
 * FIRST_WAIT_TIME. dealQueryOrder builds the request and turns doQueryOrder's outcome strings into
 * messages, and closeDialog stops polling, dismisses the dialog and calls handCallback. stopQuery
 * and TOTAL_LOOP_TIMES are static, so every instance shares them and each pay call resets them.
 */
package com.pritatix.sdk.pay.alipayqr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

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

/**
 * 支付宝扫码支付
 */

public class AlipayqrService implements IPayService {
    /**
     * Delay before the first order query, 10 seconds, leaving time to scan the code.
     */
    private static int FIRST_WAIT_TIME = 10 * 1000;
    // 订单查询轮询间隔
    private static int LOOP_TIME = 4 * 1000;
    // 订单查询次数
    private static int TOTAL_LOOP_TIMES = 14;
    // 二维码弹窗
    private PayQrDialog payQrDialog;
    /**
     * Set by closeDialog and checked both before a request and when its response arrives, so a
     * response that comes back after closing is dropped.
     */
    private static boolean stopQuery = false;
    private Activity mActivity;
    private Callable mCallable;
    private String channelNo;

    private boolean isScanCode = false;
    // 用于延时轮询
    private Handler mHandler;

    /**
     * new Handler() binds to the Looper of the constructing thread, so all delayed queries run on
     * that thread; constructing on a thread without a Looper throws.
     */
    public AlipayqrService(Context context) {
        mHandler = new Handler();
    }

    @Override
    public void pay(final Activity activity, final PayBean payBean, final Callable callable) {
        ProgressUtil.dismissPayTip();
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "调用支付宝扫码支付传入的上下文为空");
            return;
        }
        if (callable == null) {
            Toast.makeText(activity, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1027)", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        try {
            // Stored before the bean checks so handCallback can report the failures found below.
            this.mActivity = activity;
            this.mCallable = callable;
            if (payBean == null) {
                handCallback(false, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1028)");
                return;
            }
            channelNo = payBean.getChannelNo();
            // Resetting the shared statics lets a new payment poll again after an earlier one
            // stopped or counted down to zero.
            stopQuery = false;
            TOTAL_LOOP_TIMES = 14;
            isScanCode = false;
            final String pritatixNo = payBean.getPritatixNo();
            String money = payBean.getMoney();
            String qrCode = payBean.getQrCode();
            // Both the amount and the QR content are required; either one blank fails with code
            // -1029.
            if (PreCheck.isAnyBlankOrNull(money)) {
                handCallback(false, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1029)");
                return;
            }
            if (PreCheck.isAnyBlankOrNull(qrCode)) {
                handCallback(false, ResUtil.getString(activity, "lt_pay_error_msg") + "(-1029)");
                return;
            }
            // The dialog's Callable reports whether the code could be shown, and only true
            // schedules the first query.
            showQrDialog(payBean, new Callable<Boolean>() {
                @Override
                public void call(Boolean isSuccess) {
                    if (!isSuccess) {
                        handCallback(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1030)");
                        return;
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dealQueryOrder(pritatixNo);
                        }
                    }, FIRST_WAIT_TIME);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handCallback(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1031)");
        }
    }

    // 显示二维码
    private void showQrDialog(PayBean payBean, final Callable openQrCallable) {
        payQrDialog = new PayQrDialog(mActivity, payBean, openQrCallable);
        payQrDialog.show();
        payQrDialog.setOnPayCloseClickListener(new PayQrDialog.OnPayCloseClickListener() {
            @Override
            public void OnPayCloseClick(PayQrDialog payQrDialog, View view) {
                // Closing the dialog counts as a cancel: polling stops and a failure with the
                // cancel text is reported.
                closeDialog(false, ResUtil.getString(mActivity, "lt_pay_cancel_msg"));
            }
        });
        ShushuLogHelper.getInstance().viewReport(mActivity,"支付宝二维码弹窗","");
    }

    // 关闭二维码弹窗并回调结果
    private void closeDialog(boolean isSuccess, String msg) {
        // The flag is set as well as the queue being cleared, because a request already in flight
        // cannot be removed from the Handler and is stopped only by this flag.
        stopQuery = true;
        // A null token removes every pending runnable and message on this Handler, including any
        // queued poll.
        mHandler.removeCallbacksAndMessages(null);
        if (payQrDialog != null) {
            payQrDialog.dismiss();
        }
        handCallback(isSuccess, msg);
    }

    // 提交服务器查询订单
    private void dealQueryOrder(final String pritatixNo) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("channelNo", channelNo);
        paramMap.put("pritatixNo", pritatixNo);
        // The query endpoint is the configured pay URL with a fixed action path appended.
        String url = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay!getResult.action";
        doQueryOrder(url, paramMap, new Callable<String>() {
            @Override
            public void call(String callableData) {
                boolean isSuccess;
                String msg;
                // "success" and "timeOut" are the markers produced by doQueryOrder; any other
                // string is already a failure message and is shown as is.
                if ("success".equals(callableData)) {
                    // 已支付
                    isSuccess = true;
                    msg = ResUtil.getString(mActivity, "lt_pay_success_msg");
                } else if ("timeOut".equals(callableData)) {
                    // 查询超时
                    isSuccess = false;
                    msg = ResUtil.getString(mActivity, "lt_pay_time_out_msg");
                } else {
                    // 其他失败
                    isSuccess = false;
                    msg = callableData;
                }
                closeDialog(isSuccess, msg);
            }
        });
    }

    // 不断轮询查询订单
    public void doQueryOrder(final String url, final Map paramMap, final Callable callable) {
        // The check is repeated in the response handler because the dialog can close while the
        // request is in flight.
        if (stopQuery) {
            return;
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "TOTAL_LOOP_TIMES = " + TOTAL_LOOP_TIMES);
        BaseHttpRequest.getInstance().payRequest(mActivity, false, url, paramMap, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean originResult) {
                if (stopQuery) {
                    return;
                }
                try {
                    String status = originResult.getStatus();
                    // Statuses -1001/-1002 (waiting for scan) and 20030 (unpaid) both retry after
                    // LOOP_TIME while the count lasts. With the count at 14, query k sees 15-k, so
                    // the 15th query reports timeOut, about 10 + 14×4 = 66 seconds plus request
                    // time after polling was scheduled.
                    if ("-1001".equals(status) || "-1002".equals(status)) {
                        // 等待扫码
                        if (TOTAL_LOOP_TIMES < 1) {
                            // 查询超时
                            callable.call("timeOut");
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The count drops only when a retry actually runs, so a retry
                                    // removed by closeDialog uses up nothing.
                                    TOTAL_LOOP_TIMES--;
                                    doQueryOrder(url, paramMap, callable);
                                }
                            }, LOOP_TIME);
                        }
                    } else if ("0".equals(status)) {
                        // 已支付
                        callable.call("success");
                    } else if ("20030".equals(status)) {
                        // 未支付
                        if (TOTAL_LOOP_TIMES < 1) {
                            // 查询超时
                            callable.call("timeOut");
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TOTAL_LOOP_TIMES--;
                                    doQueryOrder(url, paramMap, callable);
                                }
                            }, LOOP_TIME);
                        }
                    } else {
                        // 其他失败
                        String message = originResult.getMessage();
                        String failMsg;
                        if (PreCheck.isAnyBlankOrNull(message)) {
                            failMsg = ResUtil.getString(mActivity, "lt_pay_fail_msg");
                        } else {
                            failMsg = message;
                        }
                        callable.call(failMsg + ":" + status);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions while reading the response, including a null originResult, are
                    // reported as the fail text with ":-4".
                    callable.call(ResUtil.getString(mActivity, "lt_pay_fail_msg") + ":-4");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only dismisses the dialog and clears queued polls; it neither sets stopQuery nor reports
        // a result.
        if (payQrDialog != null) {
            payQrDialog.dismiss();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 接口回调
    private void handCallback(boolean isSuccess, String msg) {
        // mCallable is null only before pay has stored it.
        if (mCallable == null) {
            return;
        }
        ChannelPayResult payResult = new ChannelPayResult();
        payResult.setSuccess(isSuccess);
        payResult.setMessage(msg);
        mCallable.call(payResult);
    }

    @Override
    public String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return null;
    }
}
