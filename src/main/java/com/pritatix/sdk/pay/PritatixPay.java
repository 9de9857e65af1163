/*
 * Runs in-app payment through one shared instance. pay() stores the order map and callback, then
 * either hands the order straight to a channel pay service (when the channelPay property is set)
 * or opens an order dialog. Given the chosen channel, sureOrder() looks up the matching
 * IPayService, marks a payment in progress and posts the order: encrypted JSON on the ordinary
 * path, the map itself on the isJys path. Each response handler fills a PayBean from the reply
 * plus display fields of the order map and hands it to the pay service; that result and most
 * failures after this point end in showPayResult(), which shows a result dialog on the UI thread
 * and clears isPaying. Calls must come in order: pay() supplies mPayInfo and sureOrder() supplies
 * mActivity, which showPayResult() needs.
 */
package com.pritatix.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.ChannelPayResult;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.http.BaseHttpRequest;
import com.pritatix.sdk.pay.bean.PayBaseBean;
import com.pritatix.sdk.pay.constant.PayChannelEnum;
import com.pritatix.sdk.pay.dialog.JysPayDialog;
import com.pritatix.sdk.pay.dialog.JysPayResultDialog;
import com.pritatix.sdk.pay.dialog.LtPayDialog;
import com.pritatix.sdk.pay.dialog.PayResultDialog;
import com.pritatix.sdk.service.IPayService;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class PritatixPay {
    private static final String TAG = "com.pritatix.sdk";

    /**
     * Set on every pay() call and read by the result handlers and payFailNotify(); when it is
     * null, handleLtPayResult() and handleJysPayResult() return without reporting, and
     * payFailNotify() only files a log report.
     */
    private IPayCallback mPayCallback; // 充值回调

    /**
     * volatile so the double-checked locking in getInstance() never hands another thread a partly
     * built instance.
     */
    private static volatile PritatixPay mInstance;

    /**
     * Context for dialogs and the progress tip; assigned only in sureOrder() and cleared in
     * onDestroy(), so showPayResult() does nothing but log until an order has been confirmed.
     */
    private Activity mActivity;

    /**
     * The caller's map is kept by reference and mutated: sureOrder() adds keys such as
     * chargeChannel, payType or unionVersion, payLtFormat() turns every value into a String, and
     * each successful order reply adds pritatixNo.
     */
    private Map<String, Object> mPayInfo = null; // 订单信息
    /**
     * Looked up per channel in sureOrder() and used to start the payment once an order exists;
     * pay() resets it to null on the dialog path.
     */
    private IPayService mIPayService = null; // 充值Service
    /**
     * Created lazily only in channel-only mode and kept across calls; the lifecycle forwarders
     * reach only this service, apart from onDestroy().
     */
    private IChannelPayService mChannelPayService = null; // 渠道充值Service

    private PayResultDialog mPayResultDialog; // 充值结果弹窗
    private JysPayResultDialog mJysPayResultDialog; // 金银商充值结果弹窗
    /**
     * Kept so handleLtPayResult() can dismiss the order dialog once a result is reported; the Jys
     * order dialog is not kept anywhere.
     */
    private LtPayDialog mLtPayDialog;

    /**
     * Makes sureOrder() return early while a request is out; set true in sureOrder() and cleared
     * by showPayResult(), payFailNotify(), restPayStatus() or setPaying(false).
     */
    private boolean isPaying = false; // 是否在充值中

    /**
     * Fixed at construction from the channelPay property and never changed afterwards.
     */
    private boolean isChannelPayOnly = false; // 是否是渠道充值
    private String mChannelPayName; // 渠道充值名称

    /**
     * Set by pay() from the isJys entry; it picks the dialog pair, the request format and the
     * endpoint family, and the newer handlers copy it onto the PayBean.
     */
    private boolean mIsJysPay;

    /**
     * Holds the channel exactly as passed to sureOrder(): for HUABEI it stays HUABEI even though
     * the request goes out as ALIPAY, and this value's channel is what gets saved after a success.
     */
    private PayChannelEnum payChannel; // 充值渠道

    /**
     * Set only on the isJys path from the isPreCharge entry and copied onto the PayBean by
     * dealPayResultNewNotPayLogin().
     */
    private boolean mIsPreCharge = false; // 是否是预充值：true是，false不是

    /**
     * Clears only the in-progress flag; dialogs, services and the order map are left as they are.
     */
    public void restPayStatus() {
        isPaying = false;
    }

    public boolean isPaying() {
        return isPaying;
    }

    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static PritatixPay getInstance() {
        if (mInstance == null) {
            synchronized (PritatixPay.class) {
                if (mInstance == null) {
                    mInstance = new PritatixPay();
                }
            }
        }

        return mInstance;
    }

    /**
     * Private so getInstance() is the only way in; any non-empty channelPay value switches the
     * instance to channel-only payment for its whole life, while a missing or empty value keeps
     * the dialog flow.
     */
    private PritatixPay() {
        mChannelPayName = PropertiesUtil.getPropertiesValue("channelPay");
        if (!TextUtils.isEmpty(mChannelPayName)) {
            isChannelPayOnly = true;
        }
    }

    /**
     * 充值
     */
    public void pay(Activity activity, Map<String, Object> payInfo, IPayCallback payCallback) {
        try {
            // Stored before validation so even the early failure below goes to this callback.
            mPayCallback = payCallback;

            // A null or empty order fails at once with code -1006, and no other state is touched.
            if (payInfo == null || payInfo.isEmpty()) {
                mPayCallback.fail(ResUtil.getString(activity, "lt_pay_error_msg") + "(-1006)");
                return;
            }

            mPayInfo = payInfo;

            if (mPayInfo == null) {
                mPayCallback.fail(ResUtil.getString(activity, "lt_order_info_null_msg"));
                return;
            }

            // Only a Boolean true counts; a missing entry means the ordinary flow, and a
            // non-Boolean value throws ClassCastException, which the catch below reports as code
            // -1007.
            if (mPayInfo.get("isJys") != null && (Boolean) mPayInfo.get("isJys")) {
                mIsJysPay = true;
            } else {
                mIsJysPay = false;
            }

            // 渠道充值
            if (isChannelPayOnly) {
                // Created on first use and reused afterwards; if the factory returns null, the
                // call returns without invoking the callback.
                if (mChannelPayService == null) {
                    mChannelPayService = PayServiceFactory.getInstance().getChannelPayService(activity);
                }

                if (mChannelPayService != null) {
                    mChannelPayService.pay(activity, mChannelPayName, mPayInfo, mPayCallback);
                }

                return;
            }

            // Dropping both services means onActivityResult() and the lifecycle forwarders ignore
            // the previous order's service until sureOrder() picks a new one.
            mIPayService = null;
            mChannelPayService = null;

            startPayActivity(activity);
        } catch (Exception e) {
            // Any exception in the steps above, including one from the factory or a dialog, is
            // reported as code -1007.
            mPayCallback.fail(ResUtil.getString(activity, "lt_pay_error_msg") + "(-1007)");
            e.printStackTrace();
        }
    }

    /**
     * 唤起充值界面
     */
    private void startPayActivity(Activity activity) {
        // The branches differ in dialog type and report name; only the ordinary dialog is kept in
        // mLtPayDialog for later dismissal.
        if (mIsJysPay) {
            JysPayDialog jysPayDialog = new JysPayDialog(activity);
            jysPayDialog.show();

            ShushuLogHelper.getInstance().viewReport(activity, "jys_choosePay_show_page", "");
        } else {
            mLtPayDialog = new LtPayDialog(activity);
            mLtPayDialog.show();

            ShushuLogHelper.getInstance().viewReport(activity, "充值", "");
        }
    }

    /**
     * 得到充值信息
     */
    public Map<String, Object> getPayInfo() {
        // Returns the live map, not a copy, so the caller also sees the keys this class adds.
        return mPayInfo;
    }

    /**
     * 确认下单
     */
    public void sureOrder(Activity activity, PayChannelEnum payChannel) {
        try {
            // While an order is in flight a repeated call returns silently and sends no second
            // request.
            if (isPaying) {
                return;
            }

            // The field is set before the local variable may be switched to ALIPAY below.
            this.payChannel = payChannel;

            // From here on showPayResult() has a context for its dialog, so the failures below can
            // be shown.
            mActivity = activity;

            if (mPayInfo == null || mPayInfo.isEmpty()) {
                showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1011)");
                return;
            }

            // 获取充值渠道对应的Service
            if (PayChannelEnum.UNION == payChannel) {
                mPayInfo.put("unionVersion", "5.0.0");
            } else if (PayChannelEnum.HUABEI == payChannel) {
                mPayInfo.put("payType", "pcredit");
                payChannel = PayChannelEnum.ALIPAY;
            }

            // Resolved by alias; a null service ends with result code -1012.
            mIPayService = PayServiceFactory.getInstance().getPayService(activity, payChannel.getAlias());

            if (mIPayService == null) {
                showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1012)");
                return;
            }

            if (isPaying) {
                return;
            }

            // Set before any network call; the failure branches below and each pay service result
            // go through showPayResult(), which clears it again.
            isPaying = true;
            mPayInfo.put("chargeChannel", payChannel.getChannel());
            ProgressUtil.showPayTip(mActivity, ResUtil.getString(activity, "lt_wait_order_msg"));

            if (!mIsJysPay) {
                try {
                    // Encrypts the whole order map; null means serialization or encryption threw,
                    // which is reported as -1013.
                    String payParam = payLtFormat(mPayInfo);

                    if (PreCheck.isAnyBlankOrNull(payParam)) {
                        showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1013)");
                        return;
                    }

                    // String.valueOf turns a missing entry into the text null, so only an exact
                    // AuthLogin value selects the auth endpoints.
                    String loginMode = String.valueOf(mPayInfo.get("loginMode"));

                    // WECHAT_QR orders go to the LtPayUrl host and all other channels to the
                    // PayUrl host, each with an auth and a plain variant, e.g. WECHAT_QR with
                    // AuthLogin posts to LtPayUrl + /sdk/pay_order/auth_android; both replies end
                    // in parseResult().
                    if (PayChannelEnum.WECHAT_QR == payChannel) {
                        String payUrl;
                        // 授权登录提交支付客户端
                        if ("AuthLogin".equals(loginMode)) {
                            payUrl = SdkConfigManager.getInstanse().getLtPayUrl() + "/sdk/pay_order/auth_android";
                        } else {
                            payUrl = SdkConfigManager.getInstanse().getLtPayUrl() + "/sdk/pay_order/android";
                        }

                        wxQrPayResult(payUrl, payParam);
                    } else {
                        String payUrl;
                        if ("AuthLogin".equals(loginMode)) {
                            payUrl = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay!createAuthOrder.action";
                        } else {
                            payUrl = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay!createOrder.action";
                        }

                        dealPayResult(payUrl, payParam);
                    }
                } catch (Exception e) {
                    // e.getCause() is appended as text, which reads null when the exception has no
                    // cause.
                    showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1046)" + e.getCause());
                    e.printStackTrace();
                }

            } else {
                try {
                    // alipay：1, wechat：2
                    if (PayChannelEnum.ALIPAY == payChannel) {
                        mPayInfo.put("payType", "1");
                    } else if (PayChannelEnum.WECHAT == payChannel) {
                        mPayInfo.put("payType", "2");
                    }
                    String payUrl = "";
                    // 是否是预充值
                    if ("1".equals(String.valueOf(mPayInfo.get("isPreCharge")))) {
                        mIsPreCharge = true;
                        payUrl = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay/pre/createOrder";
                    } else {
                        mIsPreCharge = false;
                        payUrl = SdkConfigManager.getInstanse().getPayUrl() + "/sdk/pay/v3/create_order";
                    }
                    // Passes mPayInfo itself rather than an encrypted parameter string as the
                    // ordinary path does.
                    dealPayResultNewNotPayLogin(payUrl, 0);
                } catch (Exception e) {
                    showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1046)" + e.getCause());
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1014)");
        }
    }

    /**
     * Posts the encrypted order through ltPayRequest; the reply is handled by parseResult().
     */
    private void wxQrPayResult(String url, String payParam) {
        BaseHttpRequest.getInstance().ltPayRequest(mActivity, false, url, payParam, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                parseResult(baseBean);
            }
        });
    }


    /**
     * Same as wxQrPayResult() but through payRequest; used for every non-Jys channel except
     * WECHAT_QR.
     */
    private void dealPayResult(String url, String payParam) {
        BaseHttpRequest.getInstance().payRequest(mActivity, false, url, payParam, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                parseResult(baseBean);
            }
        });
    }

    /**
     * Handles the replies of both non-Jys requests: status 0 means an order was created and its
     * data holds PayBean JSON; each failure shows its own code from -1015 to -1018, and any
     * exception shows -1048.
     */
    private void parseResult(BaseBean baseBean) {
        try {
            if (baseBean == null) {
                showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1015)");
                return;
            }

            if ("0".equals(baseBean.getStatus())) {
                if (PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                    showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1016)");
                    return;
                }

                PayBean payBean = null;
                try {
                    payBean = JsonUtil.getInstance().fromJson(baseBean.getData(), PayBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (payBean == null) {
                    showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1017)");
                    return;
                }

                // The order number is written back into the shared map, where getPayInfo() exposes
                // it.
                mPayInfo.put("pritatixNo", payBean.getPritatixNo());

                // Display fields come from the order map, not the server, and String.valueOf turns
                // missing entries into the text null; unlike the newer handlers, this one also
                // copies zoneName.
                payBean.setMoney(String.valueOf(mPayInfo.get("money")));
                payBean.setGameName(String.valueOf(mPayInfo.get("gameName")));
                payBean.setGameArea(String.valueOf(mPayInfo.get("gameArea")));
                payBean.setZoneName(String.valueOf(mPayInfo.get("zoneName")));
                payBean.setChannelNo(String.valueOf(mPayInfo.get("channelNo")));
                payBean.setProductName(String.valueOf(mPayInfo.get("productName")));
                payBean.setUsername(String.valueOf(mPayInfo.get("username")));
                payBean.setShowGameArea(String.valueOf(mPayInfo.get("showGameArea")));

                if (mIPayService != null) {
                    // The pay service's result is shown unchanged; the success path finishes only
                    // when this callback fires.
                    mIPayService.pay(mActivity, payBean, new Callable<ChannelPayResult>() {
                        @Override
                        public void call(ChannelPayResult channelPayResult) {
                            showPayResult(channelPayResult.isSuccess(), channelPayResult.getMessage());
                        }
                    });
                } else {
                    showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1018)");
                }
            } else {
                // The failure text gets the server status appended, e.g. status 3 with no message
                // shows 下单失败：3.
                String message = "下单失败";
                if (!PreCheck.isAnyBlankOrNull(baseBean.getMessage())) {
                    message = baseBean.getMessage();
                }

                showPayResult(false, message + "：" + baseBean.getStatus());
            }

        } catch (Exception e) {
            e.printStackTrace();
            showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1048)");
        }
    }

    /**
     * 请求SDK支付，网络不佳时依次切换备用地址重试
     */
    private void dealPayResultNew(String payUrl, String payParam, int retryStatus) {
        // Blank replies show the network message with -1001; a reply containing the busy text goes
        // to the fallback below; anything else is parsed as PayBaseBean.
        HttpUtils.asyncPost(payUrl, payParam, null, new Callable<String>() {
            @Override
            public void call(String s) {
                if (PreCheck.isAnyBlank(s)) {
                    showPayResult(false, ResUtil.getString(mActivity, ResId.string.lt_network_abnormal_msg) + "：-1001");
                    return;
                }

                if (s.contains("您当前网络不佳，请稍后再试")) {
                    // Unless payRetry is 2, a busy reply walks the host chain: level 0 swaps the
                    // PayUrl host for backup URL 1, level 1 swaps backup 1 for backup 2, and level
                    // 2 shows the reply, e.g. PayUrl + /x, then Backup1 + /x, then Backup2 + /x.
                    if ("2".equals(SdkConfigManager.getInstanse().getPayRetry())) {
                        showPayResult(false, s);
                    } else {
                        if (retryStatus == 0) {
                            // String.replace leaves the URL unchanged when it does not contain the
                            // configured host text, in which case the retry posts to the same
                            // address.
                            String backupUrl = payUrl.replace(SdkConfigManager.getInstanse().getPayUrl(), SdkConfigManager.getInstanse().getBackupPayUrl1());
                            dealPayResultNew(backupUrl, payParam, 1);
                        } else if (retryStatus == 1) {
                            String backupUrl = payUrl.replace(SdkConfigManager.getInstanse().getBackupPayUrl1(), SdkConfigManager.getInstanse().getBackupPayUrl2());
                            dealPayResultNew(backupUrl, payParam, 2);
                        } else {
                            showPayResult(false, s);
                        }
                    }
                } else {
                    PayBaseBean payBaseBean = null;
                    try {
                        payBaseBean = JsonUtil.getInstance().fromJson(s, PayBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (payBaseBean == null) {
                        showPayResult(false, ResUtil.getString(mActivity, "lt_order_fail_msg") + "-1");
                        return;
                    }

                    // Here success is the integer status 1, unlike the string statuses checked by
                    // the other handlers.
                    if (payBaseBean.getStatus() != 1) {
                        String message = payBaseBean.getMessage();
                        showPayResult(false, message);
                        return;
                    }

                    PayBean data = payBaseBean.getData();
                    if (data == null) {
                        showPayResult(false, ResUtil.getString(mActivity, "lt_order_fail_msg") + "-10");
                        return;
                    }
                    mPayInfo.put("pritatixNo", data.getPritatixNo());
                    data.setMoney(String.valueOf(mPayInfo.get("money")));
                    data.setGameName(String.valueOf(mPayInfo.get("gameName")));
                    data.setGameArea(String.valueOf(mPayInfo.get("gameArea")));
                    data.setChannelNo(String.valueOf(mPayInfo.get("channelNo")));
                    data.setProductName(String.valueOf(mPayInfo.get("productName")));
                    data.setUsername(String.valueOf(mPayInfo.get("username")));
                    data.setShowGameArea(String.valueOf(mPayInfo.get("showGameArea")));
                    if (mIsJysPay) {
                        data.setJys(true);
                    } else {
                        data.setJys(false);
                    }

                    if (mIPayService != null) {
                        mIPayService.pay(mActivity, data, new Callable<ChannelPayResult>() {
                            @Override
                            public void call(ChannelPayResult channelPayResult) {
                                showPayResult(channelPayResult.isSuccess(), channelPayResult.getMessage());
                            }
                        });
                    } else {
                        showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "-11");
                    }
                }
            }
        });
    }

    /**
     * 请求SDK支付
     *
     * @param payUrl 预充值时：创建订单地址
     *               非预充：支付地址
     */
    private void dealPayResultNewNotPayLogin(String payUrl, int retryStatus) {
        // Blank replies become the busy text; a reply containing the busy text is shown as it is,
        // without the host fallback of dealPayResultNew().
        HttpUtilsNew.asyncPostJson(payUrl, mPayInfo, new Callable<String>() {
            @Override
            public void call(String s) {
                try {
                    if (PreCheck.isAnyBlankOrNull(s)) {
                        showPayResult(false, "您当前网络不佳，请稍后再试");
                        return;
                    }
                    if (s.contains("您当前网络不佳，请稍后再试")) {
                        showPayResult(false, s);
                    } else {
                        BaseBean baseBean = JsonUtil.getInstance().fromJson(s, BaseBean.class);

                        if (baseBean == null) {
                            showPayResult(false, ResUtil.getString(mActivity, "lt_order_fail_msg") + "-1");
                            return;
                        }

                        // Either success or 1 counts as a created order; the data field is
                        // AES-encrypted and is decrypted before parsing.
                        if ("success".equals(baseBean.getStatus()) || "1".equals(baseBean.getStatus())) {
                            String data = AesUtil.decrypt(baseBean.getData());

                            BaseUtil.logDebugMsg(TAG, "解密后的data：" + data);
                            PayBean payBean = null;
                            try {
                                payBean = JsonUtil.getInstance().fromJson(data, PayBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (payBean == null) {
                                showPayResult(false, ResUtil.getString(mActivity, "lt_order_fail_msg") + "-10");
                                return;
                            }
                            mPayInfo.put("pritatixNo", payBean.getPritatixNo());
                            payBean.setMoney(String.valueOf(mPayInfo.get("money")));
                            payBean.setGameName(String.valueOf(mPayInfo.get("gameName")));
                            payBean.setGameArea(String.valueOf(mPayInfo.get("gameArea")));
                            payBean.setChannelNo(String.valueOf(mPayInfo.get("channelNo")));
                            payBean.setProductName(String.valueOf(mPayInfo.get("productName")));
                            payBean.setUsername(String.valueOf(mPayInfo.get("username")));
                            payBean.setShowGameArea(String.valueOf(mPayInfo.get("showGameArea")));
                            // Both flags come from sureOrder()'s choices, so the bean carries
                            // whether the pre-charge or the v3 endpoint created the order.
                            if (mIsPreCharge) {
                                payBean.setPreCharge(true);
                            } else {
                                payBean.setPreCharge(false);
                            }
                            if (mIsJysPay) {
                                payBean.setJys(true);
                            } else {
                                payBean.setJys(false);
                            }

                            if (mIPayService != null) {
                                mIPayService.pay(mActivity, payBean, new Callable<ChannelPayResult>() {
                                    @Override
                                    public void call(ChannelPayResult channelPayResult) {
                                        showPayResult(channelPayResult.isSuccess(), channelPayResult.getMessage());
                                    }
                                });
                            } else {
                                showPayResult(false, ResUtil.getString(mActivity, "lt_pay_error_msg") + "-11");
                            }
                        } else {
                            String message = baseBean.getMessage();
                            // e.g. a server message equal to the busy text is shown as
                            // 您当前网络不佳，请稍后再试：500, which tells it apart from the blank-reply case
                            // above.
                            if ("您当前网络不佳，请稍后再试".equals(message)) {
                                showPayResult(false, message + "：500");
                            } else {
                                showPayResult(false, message);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception outside the inner try, such as a failed decrypt or a bad
                    // envelope, ends as lt_order_fail_msg with -1.
                    e.printStackTrace();
                    BaseUtil.logErrorMsg(TAG, "下单发生错误", e);
                    showPayResult(false, ResUtil.getString(mActivity, "lt_order_fail_msg") + "-1");
                }
            }
        });
    }

    /**
     * Concatenates username+game-channelNo*payType/G_1 from the map and stores its MD5 under
     * cookie, e.g. username u, game g, channelNo c, payType 2 hash u+g-c*2/ followed by G_1; a
     * missing entry contributes the text null.
     */
    private void setPayLoginCookie(Map<String, Object> orderInfo) {
        String cookie = orderInfo.get("username") + "+" + orderInfo.get("game")
                + "-" + orderInfo.get("channelNo") + "*" + orderInfo.get("payType")
                + "/" + BaseConstantUtil.G_1;
        cookie = MD5Util.getMD5(cookie);
        orderInfo.put("cookie", cookie);
    }

    /**
     * Turns every value into a String, URL-encodes only extInfo (e.g. a b&c becomes a+b%26c),
     * serializes the map to JSON and AES-encrypts it; any exception yields null.
     */
    private String payLtFormat(Map<String, Object> payInfo) {
        try {
            Set<String> keys = payInfo.keySet();

            for (String key : keys) {
                String value = String.valueOf(payInfo.get(key));//统一转换为字符串
                if ("extInfo".equals(key)) {
                    value = URLEncoder.encode(value, "UTF-8");
                }
                // Only overwrites keys already present, so no keys are added during the loop; the
                // caller's map keeps these String values afterwards.
                payInfo.put(key, value);//编码之后更新Map
            }

            String payJson = JsonUtil.getInstance().toJson(payInfo);

            BaseUtil.logDebugMsg(TAG, "加密前的参数：" + payJson);

            return AesUtil.encrypt(payJson);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins entries as key=value pairs separated by &, URL-encoding only roleName and extInfo
     * values, e.g. a=1 and roleName x y give a=1&roleName=x+y; pair order follows the map's
     * iteration order.
     */
    private String payJysFormat(Map<String, Object> orderMap) {
        StringBuffer orderInfo = new StringBuffer("");
        try {
            for (Map.Entry<String, Object> entry : orderMap.entrySet()) {
                // The buffer is empty only before the first pair, so & appears between pairs and
                // never at the start.
                if (!"".equals(orderInfo.toString())) {
                    orderInfo.append("&");
                }
                orderInfo.append(entry.getKey());
                orderInfo.append("=");
                if ("roleName".equals(entry.getKey()) || "extInfo".equals(entry.getKey())) {
                    orderInfo.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
                } else {
                    orderInfo.append(String.valueOf(entry.getValue()));
                }
            }
        } catch (Exception e) {
            // On an encoding error the pairs built so far are returned.
            BaseUtil.logErrorMsg(TAG, e.getMessage());
        }
        return orderInfo.toString();
    }

    public boolean isChannelPayOnly() {
        return isChannelPayOnly;
    }

    /**
     * 第三方支付回调处理，SDK内处理
     */
    public String onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String result = null;

        // Both services are asked; when both exist, the channel service's answer replaces the
        // other one's.
        if (mIPayService != null) {
            result = mIPayService.onActivityResult(activity, requestCode, resultCode, data);
        }

        if (mChannelPayService != null) {
            result = mChannelPayService.onActivityResult(activity, requestCode, resultCode, data);
        }

        return result;
    }

    public void onActivityResultForDialog(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // A null Intent is ignored without asking either service.
            if (data == null) {
                return;
            }

            String result = null;

            if (mIPayService != null) {
                result = mIPayService.onActivityResult(activity, requestCode, resultCode, data);
            }

            if (mChannelPayService != null) {
                result = mChannelPayService.onActivityResult(activity, requestCode, resultCode, data);
            }

            // Null means neither service returned a value, so no dialog is shown.
            if (result == null) {
                return;
            }

            boolean isSuccess = false;
            String message = "";
            // Only the exact text success counts as paid; any other text is shown as the failure
            // message.
            if ("success".equals(result)) {
                isSuccess = true;
                message = ResUtil.getString(activity, "lt_pay_success_msg");
            } else {
                message = result;
            }

            PritatixPay.getInstance().showPayResult(isSuccess, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPayResult(final boolean isSuccess, final String message) {
        // Without mActivity the result is only logged, and isPaying keeps its current value.
        if (mActivity == null) {
            BaseUtil.logErrorMsg(TAG, "充值结果弹窗上下文为空");
            return;
        }

        // Dialogs are built in a task posted to the UI thread, as Android views require; the tip
        // is dismissed and isPaying cleared in the same task.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.dismissPayTip();
                isPaying = false;

                if (mIsJysPay) {
                    mJysPayResultDialog = new JysPayResultDialog(mActivity);
                    mJysPayResultDialog.setPayResult(isSuccess, message);
                    // The IPayCallback is reached from this button's handler, after the dialog is
                    // dismissed and the click is reported.
                    mJysPayResultDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mJysPayResultDialog.dismiss();
                            ShushuLogHelper.getInstance().clickReport(mActivity, "jys_payResult_confirm_clickBtn");

                            handleJysPayResult(isSuccess, message);
                        }
                    });
                    mJysPayResultDialog.show();

                    ShushuLogHelper.getInstance().viewReport(mActivity, "jys_payResult_show_page", "");
                } else {
                    // A message equal to this resource name is treated as a cancel: no dialog is
                    // shown, and the callback gets lt_pay_cancel_msg as the failure text.
                    if ("lt_wechath5_result_dialog_retry_msg".equals(message)) {
                        handleLtPayResult(isSuccess, ResUtil.getString(mActivity, "lt_pay_cancel_msg"));
                    } else {
                        // The back listener reports the result; handleLtPayResult() itself
                        // dismisses this dialog.
                        mPayResultDialog = new PayResultDialog(mActivity).setPayResult(isSuccess, message).setBackListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleLtPayResult(isSuccess, message);
                            }
                        }).create();

                        mPayResultDialog.show();

                        ShushuLogHelper.getInstance().viewReport(mActivity, "充值结果页面", "");
                    }
                }
            }
        });
    }

    /**
     * Closes the result dialog, reports to the callback and, on success, saves the channel for
     * this username; the order dialog is dismissed and released last, after the callback check.
     */
    private void handleLtPayResult(boolean isSuccess, String message) {
        try {
            if (mPayResultDialog != null) {
                ShushuLogHelper.getInstance().clickReport(mActivity, "关闭充值结果页面");
                mPayResultDialog.dismiss();
            }

            if (mPayCallback == null) {
                return;
            }

            if (isSuccess) {
                mPayCallback.success();

                // 记录最后一次充值渠道
                if (mActivity != null) {
                    // Stores payChannel's channel value, which stays HUABEI's own for a HUABEI
                    // order, under payWay_data with the order's username; the cast needs username
                    // to be a String.
                    SharedPreferencesUtil.put(mActivity, "payWay_data", (String) mPayInfo.get("username"), payChannel.getChannel());
                }
            } else {
                mPayCallback.fail(message);
            }

            if (mLtPayDialog != null) {
                mLtPayDialog.dismiss();
                mLtPayDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reporting as handleLtPayResult() without dialog handling; the Jys result dialog is
     * already dismissed by its own button.
     */
    private void handleJysPayResult(boolean isSuccess, String message) {
        try {
            if (mPayCallback == null) {
                return;
            }

            if (isSuccess) {
                mPayCallback.success();

                // 记录最后一次充值渠道
                if (mActivity != null) {
                    SharedPreferencesUtil.put(mActivity, "payWay_data", (String) mPayInfo.get("username"), payChannel.getChannel());
                }
            } else {
                mPayCallback.fail(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a failure outside the dialog flow; with no callback it files an exception report
     * through ShushuLogHelper instead.
     */
    public void payFailNotify(String msg) {
        isPaying = false;

        if (mPayCallback == null) {
            ShushuLogHelper.getInstance().ExLogReport(mActivity, "pay_error", "mPayCallback为空：" + msg);
        } else {
            mPayCallback.fail(msg);
        }
    }

    /**
     * These lifecycle calls reach only the channel service.
     */
    public void onResume() {
        if (mChannelPayService != null) {
            mChannelPayService.onResume();
        }
    }


    public void onPause() {
        if (mChannelPayService != null) {
            mChannelPayService.onPause();
        }
    }

    public void onRestart() {
        if (mChannelPayService != null) {
            mChannelPayService.onRestart();
        }
    }

    public void onStop() {
        if (mChannelPayService != null) {
            mChannelPayService.onStop();
        }
    }

    public void onStart() {
        if (mChannelPayService != null) {
            mChannelPayService.onStart();
        }
    }

    /**
     * Also tears down the dialog-flow service and drops the activity, after which showPayResult()
     * only logs; both service fields keep their references.
     */
    public void onDestroy() {
        if (mChannelPayService != null) {
            mChannelPayService.onDestroy();
        }

        if (mIPayService != null) {
            mIPayService.onDestroy();
        }

        mActivity = null;
    }
}
