/*
 * Runs a WeChat H5 payment and then confirms it with the pay server. pay stores the order numbers,
 * the jys and pre-charge flags and the callable in fields, then starts WechatH5Activity with
 * request code 8; onActivityResult reads those fields later, so pay must run first. A "result"
 * text from the activity fails at once. Otherwise jys orders poll a signed JSON endpoint up to
 * three times, and other orders first ask the user through a dialog and then poll with an
 * AES-encrypted parameter on the Handler. Every outcome ends in callback, which hands a
 * ChannelPayResult to the stored callable.
 */
package com.pritatix.sdk.pay.wechatpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.SocketHelper;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.ChannelPayResult;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.http.BaseHttpRequest;
import com.pritatix.sdk.pay.wechatpay.dialog.WechatH5ResultDialog;
import com.pritatix.sdk.service.IPayService;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.HashMap;
import java.util.Map;

public class WechatpayService implements IPayService {
    /**
     * Delay in milliseconds between the getResult polls posted on mHandler.
     */
    private static int LOOP_TIME = 3000;
    /**
     * Static, so all instances share it; pay resets it to 3 and each delayed retry decrements it.
     */
    private static int TOTAL_LOOP_TIMES = 3;
    private String channelNo;
    private String pritatixNo;
    private boolean isJys = false;
    private boolean mIsPreCharge = false;
    private Callable callable;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the service.
     */
    private Handler mHandler = new Handler();

    public WechatpayService(Context context) {
    }

    @Override
    public void pay(Activity context, PayBean payBean, Callable callable) {
        ProgressUtil.dismissPayTip();
        if (context == null) {
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "拉起微信支付失败，activity为null");
            return;
        }

        if (callable == null) {
            Toast.makeText(context, ResUtil.getString(context, "lt_pay_error_msg") + "(-1023)",
                    Toast.LENGTH_SHORT).show();
            return;

        }
        // Stored before the payBean check so that callback can report the -1024 error below.
        this.callable = callable;

        if (payBean == null) {
            callback(false, ResUtil.getString(context, "lt_pay_error_msg") + "(-1024)");
            return;
        }

        try {
            // Resetting here gives each payment a fresh retry budget, since an earlier payment may
            // have left the shared counter at 0.
            TOTAL_LOOP_TIMES = 3;

            channelNo = payBean.getChannelNo();
            pritatixNo = payBean.getPritatixNo();
            isJys = payBean.isJys();
            mIsPreCharge = payBean.isPreCharge();

            String referer = "https://pay.pritatix.com/";
            if (isJys) {
                referer = "https://pay.jysyx.net/";
            }

            Intent intent = new Intent(context, WechatH5Activity.class);
            intent.putExtra("referer", referer);
            intent.putExtra("isJys", payBean.isJys());
            intent.putExtra("pritatixNo", payBean.getPritatixNo());
            intent.putExtra("channelNo", payBean.getChannelNo());
            intent.putExtra("webUrl", payBean.getMweb_url());
            // WechatH5Activity reads only the referer and webUrl extras; the order numbers and jys
            // flag stay in this service's fields for the later query.
            context.startActivityForResult(intent, 8);
        } catch (Exception e) {
            e.printStackTrace();
            callback(false, ResUtil.getString(context, "lt_pay_error_msg") + "(-1025)");
        }
    }

    @Override
    public String onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String msg = data.getStringExtra("result");
            // WechatH5Activity sets a non-blank text when WeChat could not be opened or the user
            // pressed back; it is reported as a failure with -1026 appended, and no query is made.
            if (!PreCheck.isAnyBlankOrNull(msg)) {
                callback(false, msg + "(-1026)");
                return null;
            }
        }

        if (isJys) {
            dealJysResult(context);
        } else {
            showAskResultDialog(context);
        }
        // Always null, because the outcome is delivered later through callback.
        return null;
    }

    /**
     * 确认是否支付成功弹框
     */
    private void showAskResultDialog(Activity context) {
        WechatH5ResultDialog wechatH5Dialog = new WechatH5ResultDialog(context);
        wechatH5Dialog.setConfirmListener((v) -> {
            wechatH5Dialog.dismiss();
            ShushuLogHelper.getInstance().clickReport(context, "lt_query_result_confirm_clickBtn");
            dealLtResult(context);
        });
        wechatH5Dialog.setCancelListener((v) -> {
            wechatH5Dialog.dismiss();
            ShushuLogHelper.getInstance().clickReport(context, "lt_query_result_cancel_clickBtn");
            callback(false, "lt_wechath5_result_dialog_retry_msg");
        });
        wechatH5Dialog.show();
        ShushuLogHelper.getInstance().viewReport(context, "lt_query_result_show_page", "");
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 查询雷霆的充值结果
    private void dealLtResult(Activity context) {
        try {
            ProgressUtil.showTip(context, ResUtil.getString(context, "lt_wait_pay_result_msg"));

            Map<String, Object> param = new HashMap<>();
            param.put("channelNo", channelNo);
            param.put("pritatixNo", pritatixNo);
            String url = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay!getResult.action";
            // 先转json再加密
            String json = JsonUtil.getInstance().toJson(param);
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "加密前的参数：" + json);
            String sign = AesUtil.encrypt(json);

            queryPayResult(context, url, sign);
        } catch (Exception e) {
            e.printStackTrace();
            callback(false, ResUtil.getString(context, "lt_pay_query_fail_msg"));
        }
    }

    private void queryPayResult(final Activity context, final String url, final String sign) {
        BaseHttpRequest.getInstance().payRequest(context, false, url, sign, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean data) {
                try {
                    String status = data.getStatus();
                    // 成功,此时code="0"
                    if ("0".equals(status)) {
                        callback(true, ResUtil.getString(context, "lt_pay_success_msg"));
                        return;
                    }

                    // 没有成功的话
                    // 3次之内则继续轮询
                    if (TOTAL_LOOP_TIMES > 0) {
                        // Traced with the counter reset to 3: the first reply posts a retry that
                        // lowers it to 2, then to 1, then to 0, so four requests are made with
                        // three 3000 ms delays before a non-"0" status becomes a failure.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                // 次数减一
                                TOTAL_LOOP_TIMES--;
                                queryPayResult(context, url, sign);
                            }
                        }, LOOP_TIME);
                    } else {
                        // 次数减到0了，则直接返回错误
                        String msg = data.getMessage();
                        // A blank server message is replaced by a text that carries the last
                        // status.
                        if (PreCheck.isAnyBlankOrNull(msg)) {
                            msg = "充值失败：" + status;
                        }
                        callback(false, msg);
                    }
                } catch (Exception e) {
                    // Any exception while handling the reply, including a null data argument, ends
                    // with a failure message.
                    e.printStackTrace();
                    callback(false, "查询支付结果异常");
                }
            }
        });
    }

    /**
     * 查询jys渠道的充值结果
     */
    private void dealJysResult(Activity context) {

        // The signing key is payOrderKey from the "pritatix" channel config when present, and
        // otherwise the value from SocketHelper.G4.
        String ltKey = SocketHelper.G4();
        Map<String, Object> channelConfig = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
        String usedKey = ltKey;
        if (channelConfig.get("payOrderKey") != null) {
            usedKey = String.valueOf(channelConfig.get("payOrderKey"));
        }

        ProgressUtil.showTip(context, ResUtil.getString(context, "lt_wait_pay_result_msg"));

        // The sign is the lowercase MD5 of pritatixNo, channelNo and the key, concatenated in that
        // order with no separator.
        String md5 = MD5Util.getMD5(pritatixNo + channelNo + usedKey).toLowerCase();

        String url = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay/v2/get_pay_result";
        // Pre-charge orders are queried at a different result path under the same base URL.
        if (mIsPreCharge) {
            url = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay/pre/getPayResult";
        }

        Map<String, Object> data = new HashMap<>();
        data.put("channelNo", channelNo);
        data.put("pritatixNo", pritatixNo);
        data.put("sign", md5);

        queryPayResultNew(context, url, data, 0, "");

    }

    /**
     * curTime counts attempts from 0, and lastMsg carries the latest server or network text.
     * Attempts 0, 1 and 2 send a request; the call with curTime 3 reports lastMsg, or the generic
     * fail text when it is blank.
     */
    private void queryPayResultNew(Activity context, String url, Map<String, Object> params, int curTime, String lastMsg) {
        if (curTime > 2) {
            callback(false, PreCheck.isAnyBlankOrNull(lastMsg) ? ResUtil.getString(context, "lt_pay_fail_msg") : lastMsg);
            return;
        }

        if (curTime != 0) {
            // Each retry blocks the calling thread for 3000 ms before sending, so the three
            // attempts include at least 6 seconds of sleeping.
            SystemClock.sleep(3000);
        }
        HttpUtilsNew.asyncPostJson(url, params, new Callable<String>() {
            @Override
            public void call(String response) {
                try {
                    // A null response throws here and goes to the catch, which reports a
                    // data-format failure.
                    if (response.contains("您当前网络不佳，请稍后再试")) {
                        queryPayResultNew(context, url, params, curTime + 1, "您当前网络不佳，请稍后再试");
                        return;
                    }

                    if (PreCheck.isAnyBlank(response)) {
                        queryPayResultNew(context, url, params, curTime + 1, ResUtil.getString(context, "lt_order_fail_msg"));
                        return;
                    }

                    BaseBean result = JsonUtil.getInstance().fromJson(response, BaseBean.class);
                    // Status "20017" stops polling at once with the server's message.
                    if (result.getStatus().equals("20017")) {
                        callback(false, result.getMessage());
                        return;
                    }

                    // Success needs a status of "success" or "1" and also a message equal to
                    // "success" ignoring case; any other reply is retried, with its message kept
                    // as lastMsg.
                    if ("success".equals(result.getStatus()) || "1".equals(result.getStatus())) {
                        if (result.getMessage().equalsIgnoreCase("success")) {
                            // 充值成功
                            callback(true, ResUtil.getString(context, "lt_pay_success_msg"));
                            return;
                        }
                    }

                    queryPayResultNew(context, url, params, curTime + 1, result.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, e.getMessage(), e);
                    callback(false, ResUtil.getString(context, "lt_data_format_msg"));
                }

            }
        });
    }

    /**
     * Relies on the callable stored by pay, so it must not run before pay has passed its callable
     * check.
     */
    private void callback(boolean success, String msg) {
        //隐藏进度条
        ProgressUtil.dismiss();

        ChannelPayResult payResult = new ChannelPayResult();
        payResult.setSuccess(success);
        payResult.setMessage(msg);

        callable.call(payResult);
    }

}
