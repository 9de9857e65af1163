/*
 * Starts the UnionPay payment control for an order and turns the intent the control returns into a
 * message string. pay validates its inputs, picks test or production mode from the SDK sandbox
 * setting and calls UPPayAssistEx.startPay. The outcome is handled later by onActivityResult,
 * which returns a message instead of calling the callable. Neither the constructor nor onDestroy
 * keeps or releases any state.
 */
package com.pritatix.sdk.pay.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.ChannelPayResult;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.service.IPayService;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.unionpay.UPPayAssistEx;

/**
 * 银联支付的service
 *
 */
public class UnionpayService implements IPayService {
    // 生产的模式
    private static final String PAY_MODE = "00";
    // 测试环境的模式
    private static final String TEST_MODE = "01";

    public UnionpayService(Context context) {
    }

    @Override
    public void pay(Activity context, PayBean payBean, Callable callable) {
        ProgressUtil.dismissPayTip();

        // With no activity there is nothing to show a toast on or start the control from, so the
        // failure is only logged and no callback runs.
        if (context == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "调用银联支付传入的上下文为空");
            return;
        }

        // Without a callable the result cannot be reported, so the error with code -1032 is shown
        // as a toast instead.
        if (callable == null) {
            Toast.makeText(context, ResUtil.getString(context, "lt_pay_error_msg") + "(-1032)",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // 充值关键的数据为空
        if (payBean == null) {
            ChannelPayResult channelPayResult = new ChannelPayResult();
            channelPayResult.setSuccess(false);
            channelPayResult.setMessage(ResUtil.getString(context, "lt_pay_error_msg") + "(-1033)");
            callable.call(channelPayResult);
            return;
        }

        // 根据配置中的沙盒值判断使用测试或生产环境
        String mode = PAY_MODE;
        String debug = SdkConfigManager.getInstanse().getPaySandbox();
        // Only the exact string "1" selects test mode "01"; any other value, including null, keeps
        // production mode "00".
        if ("1".equals(debug)) {
            mode = TEST_MODE;
        }
        BaseUtil.logDebugMsg(ConstantUtil.TAG, "使用银联环境 mode=" + mode);

        // 向银联平台发起请求，启动控件进行支付
        // "00" - 代表线上环境。"01" - 代表测试环境
        UPPayAssistEx.startPay(context, null, null, payBean.getPayNo(), mode);
    }

    @Override
    public String onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        try {
            if (data == null) {
                return ResUtil.getString(context, "lt_pay_error_msg") + "(-1034)";
            }

            // 在onActivityResult中处理支付结果 start
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str == null) {
                return ResUtil.getString(context, "lt_pay_error_msg") + "(-1035)";
            }

            // Success yields the literal word "success", while "cancel" and any other value yield
            // localized messages; matching ignores case, so "SUCCESS" also counts.
            if (str.equalsIgnoreCase("success")) { // 支付成功
                msg = "success";
            } else if (str.equalsIgnoreCase("cancel")) { // 用户中途取消
                msg = ResUtil.getString(context, "lt_pay_cancel_msg");
            } else { // 支付失败
                msg = ResUtil.getString(context, "lt_pay_fail_msg");
            }
            return msg;
            // 在onActivityResult中处理支付结果 end
        } catch (Exception e) {
            e.printStackTrace();
            return ResUtil.getString(context, "lt_pay_error_msg") + "(-1044)";
        }
    }

    @Override
    public void onDestroy() {
    }
}
