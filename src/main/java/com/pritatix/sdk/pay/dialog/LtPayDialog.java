/*
 * Shows the payment sheet for the order held by PritatixPay: product name, amount, account and
 * zone, plus a grid of payment channels. The constructor resets pay status and builds a
 * CustomScaleDialog; its view-created callback runs initView, which fills the labels. initView
 * then calls initData, which builds the channel list from the game's configured pay ways and the
 * channel last stored for this user, and it also fetches an optional activity link and an ALIPAY
 * promo tip. mChannelList and mCheckedPosition are shared by the grid click handler, the pay
 * button and the promo update. Confirming passes the selected channel to PritatixPay.sureOrder,
 * while the back button or any setup failure dismisses the dialog and reports failure.
 */
package com.pritatix.sdk.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.helper.ServerConfigHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.pay.adapter.PayTypeListAdapter;
import com.pritatix.sdk.pay.constant.PayChannelEnum;
import com.pritatix.sdk.pay.constant.ResId;
import com.pritatix.sdk.pay.constant.TypeResBean;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IDialog by forwarding show, hide, display and dismiss to the wrapped
 * CustomScaleDialog, each guarded against a null dialog.
 */
public class LtPayDialog implements IDialog{
    private final static String TAG = "LtPayDialog";
    private Activity mActivity;
    private Map<String, Object> mPayInfo;
    private List<TypeResBean> mChannelList;
    private CustomScaleDialog mDialog;
    private String mIDialogName = "LtPayDialog";
    private ImageView mbackBtn;
    private Button mPayBtn;
    private GridView mGvPayType;
    /**
     * Index into mChannelList of the entry that is currently checked; the pay button reads the
     * channel at this index.
     */
    private int mCheckedPosition;
    private PayTypeListAdapter mAdapter;

    private String mGame;
    private String mChannelNo;
    private String mPayChannel;//游戏配置充值方式
    /**
     * These three are captured in initData so that expanding the collapsed list later rebuilds it
     * with the same default channel and QR support flags.
     */
    private boolean mFinalWechatQr;
    private boolean mFinalAliQr;
    private int mFinalDefaultChannel;
    /**
     * Cached promo text, so it can be applied again after the list is rebuilt on expansion.
     */
    private String mOperationTip;//返回优惠信息

    public LtPayDialog(Activity paramActivity) {
        mActivity = paramActivity;
        // Pay status is reset before the dialog is built, so a previous order's state does not
        // carry into this one.
        PritatixPay.getInstance().restPayStatus();
        setSubContentView();
    }

    /**
     * initView does not run here; it runs later from the listener, with the inflated root view.
     * Any exception while building the dialog is reported as failure code -1007.
     */
    public void setSubContentView() {
        try {
            mDialog = CustomScaleDialog.newInstance(mActivity, 1);
            mDialog.setLayoutRatio(-1, -1,-1,-1);
            mDialog.setNeedLimitWidth(false);
            mDialog.setContentView("lt_layout_pay",false);
            mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
                @Override
                public void setViewAction(View paramView, int paramInt) {
                    initView(mActivity, paramView);
                }
            });
            // Back or outside taps cannot close the dialog, so the back button is the only cancel
            // path, and it always reports a cancel through payFailNotify.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            payFailNotify(ResUtil.getString(mActivity,"lt_pay_error_msg") + "(-1007)");
        }
    }

    /**
     * Reads the order map from PritatixPay. A null or empty map fails at once, and any later
     * exception, such as a non-numeric amount, is reported as -1009.
     */
    private void initView(Activity paramActivity, View rootView) {
        BaseUtil.i(TAG, "initView");
        try{
            mPayInfo = PritatixPay.getInstance().getPayInfo();
            if (mPayInfo == null || mPayInfo.isEmpty()) {
                BaseUtil.logDebugMsg(TAG, ResUtil.getString(paramActivity,"lt_pay_error_msg"));
                payFailNotify(ResUtil.getString(paramActivity,"lt_pay_error_msg"));
                return;
            }
            // A "0" value hides the zone row. Any other value, including a missing key, leaves it
            // visible.
            boolean showGmaeArea = "0".equals(mPayInfo.get("showGameArea"));
            mbackBtn = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.iv_back));
            mPayBtn = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.btn_pay));
            mGvPayType = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.lv_type));
            TextView textView = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.tv_product_name)) ;
            TextView tvUserName = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.tv_username));
            TextView tvZone = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.tv_zone));
            View zoneLayout = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.layout_zone));
            TextView tv_amount = rootView.findViewById(ResUtil.getResId(paramActivity, "id", ResId.id.tv_amount));

            textView.setText(String.valueOf(mPayInfo.get("productName")));

            // The amount is taken as hundredths and divided by 100 without setting a scale. For
            // example, 1999 gives "¥ 19.99", 150 gives "¥ 1.5" and 100 gives "¥ 1". Dividing by
            // 100 always terminates, so BigDecimal does not throw here.
            String amount = "¥ " + (new BigDecimal(String.valueOf(mPayInfo.get("amount")))).divide(new BigDecimal("100")).toString();
            SpannableString amountSpanStr = new SpannableString(amount);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);// 设置字体颜色
            amountSpanStr.setSpan(colorSpan, 0, amount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Index 0 is the currency sign at 12sp. Indices 1 to the end, which include the space,
            // are drawn at 22sp. Both sizes are in sp because the flag is true.
            amountSpanStr.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            amountSpanStr.setSpan(new AbsoluteSizeSpan(22, true), 1, amount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小 true 表示单位是sp
            tv_amount.setText(amountSpanStr);

            // A blank account name is masked with asterisks rather than left empty.
            String username = StringUtil.getAccountName(String.valueOf(mPayInfo.get("username")));
            if (PreCheck.isAnyBlankOrNull(username)) {
                tvUserName.setText("***********");
            } else {
                tvUserName.setText(username);
            }

            // Falls back to the gameArea value when zoneName is blank.
            String zoneName = String.valueOf(mPayInfo.get("zoneName"));
            if (PreCheck.isAnyBlankOrNull(zoneName)) {
                tvZone.setText(String.valueOf(mPayInfo.get("gameArea")));
            } else {
                tvZone.setText(zoneName);
            }

            // 显示玩家区服
            zoneLayout.setVisibility(showGmaeArea ? View.GONE : View.VISIBLE);

            //支付方式List
            initData(paramActivity);

            //支付宝福利地址初始化
            setAlipayWelfare(rootView);

            initAction();
        }catch (Exception e) {
            e.printStackTrace();
            payFailNotify(ResUtil.getString(paramActivity,"lt_pay_error_msg") + "(-1009)");
        }
    }

    /**
     * The dialog is dismissed before PritatixPay is notified, so the listener never sees this
     * dialog still on screen.
     */
    private void payFailNotify(String msg) {
        dismiss();
        PritatixPay.getInstance().payFailNotify(msg);
    }

    /**
     * Chooses between a collapsed list, holding the last-used channel plus a "more" entry, and the
     * full configured list. Exceptions are reported as -1010.
     */
    private void initData(Activity paramActivity) {
        try {
            // The channel config can turn off either QR method with the value "0". A missing
            // config or any other value leaves both QR methods enabled.
            Map<String, Object> mChannelConfig = SdkConfigManager.getInstance().getChannelConfig("pritatix");
            boolean supportWechatQr = true;
            boolean supportAliQr = true;
            if (mChannelConfig != null && mChannelConfig.size() > 0) {
                String aliQr = String.valueOf(mChannelConfig.get("aliQr"));
                String wxQr = String.valueOf(mChannelConfig.get("wxQr"));
                if (!PreCheck.isAnyBlankOrNull(aliQr) && "0".equals(aliQr)) {
                    supportAliQr = false;
                }
                if (!PreCheck.isAnyBlankOrNull(wxQr) && "0".equals(wxQr)) {
                    supportWechatQr = false;
                }
            }
            mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
            mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
            mPayChannel =  PropertiesUtil.getPropertiesValue("payWays");
            // The last used channel is stored per username in the "payWay_data" preferences, with
            // a default of 0 when the user has not paid before.
            int channel = (Integer)SharedPreferencesUtil.get(paramActivity, "payWay_data",String.valueOf(mPayInfo.get(("username"))), 0);
            /*******此处特殊处理微信、支付宝扫二维码支付********/
            if (PayChannelEnum.ALIPAY_QR.getChannel() == channel) {
                // A stored QR channel that is now switched off is mapped to its non-QR parent. For
                // example, a stored WECHAT_QR with wxQr "0" becomes WECHAT and then takes the
                // full-list branch below.
                channel = supportAliQr ? channel : PayChannelEnum.ALIPAY.getChannel(); //支付宝二维码
            }
            if (PayChannelEnum.WECHAT_QR.getChannel() == channel) {
                channel = supportWechatQr ? channel : PayChannelEnum.WECHAT.getChannel(); //微信二维码
            }
            /*******************/
            if (PayChannelEnum.ALIPAY.getChannel() == channel) {
                // ALIPAY, HUABEI and ALIPAY_QR show only that entry, checked at index 0, followed
                // by a "more" bean that the click handler uses to expand the list.
                mChannelList = new ArrayList<>();
                mChannelList.add(new TypeResBean(PayChannelEnum.ALIPAY, "lt_ic_alipay", true, true));
                mCheckedPosition = 0;
                // The boolean constructor makes the "more" placeholder, which isMore() reports in
                // onItemClick.
                mChannelList.add(new TypeResBean(true));
            } else if (PayChannelEnum.HUABEI.getChannel() == channel) {
                mChannelList = new ArrayList<>();
                mChannelList.add(new TypeResBean(PayChannelEnum.HUABEI, "lt_ic_huabei", true, false));
                mCheckedPosition = 0;
                mChannelList.add(new TypeResBean(true));
            }else if (PayChannelEnum.ALIPAY_QR.getChannel() == channel) {
                mChannelList = new ArrayList<>();
                mChannelList.add(new TypeResBean(PayChannelEnum.ALIPAY_QR, "lt_ic_alipay_qr", true, false));
                mCheckedPosition = 0;
                mChannelList.add(new TypeResBean(true));
            } else {
                // A first payment has no stored channel, so ALIPAY is used as the default. Because
                // the ALIPAY test above has already run, this user gets the full list with ALIPAY
                // checked rather than the collapsed one.
                if (channel == 0) {//首次支付没有渠道信息，相当于默认支付宝
                    channel = PayChannelEnum.ALIPAY.getChannel();
                    mChannelList = getPayChannel(mPayChannel, channel, supportAliQr, supportWechatQr);
                } else {
                    mChannelList = getPayChannel(mPayChannel, channel, supportAliQr, supportWechatQr);
                }
            }
            // This is the channel after the QR downgrade and the zero default, and it is reused
            // when the list expands.
            mFinalDefaultChannel = channel;
            mFinalAliQr = supportAliQr;
            mFinalWechatQr = supportWechatQr;
            if (mChannelList == null) {
                BaseUtil.logDebugMsg(TAG, "获取支付渠道列表为空");
                return;
            }

            // The adapter is built on the same list object that onItemClick edits in place, so
            // notifyDataSetChanged shows the new checked state.
            mAdapter = new PayTypeListAdapter(paramActivity, mChannelList, ResUtil.getLayoutId(paramActivity, "lt_item_type"));
            mGvPayType.setAdapter(mAdapter);

            // 支付宝优惠信息封装
            getAlipayPromo();

        }catch (Exception e) {
            e.printStackTrace();
            payFailNotify(ResUtil.getString(paramActivity,"lt_pay_error_msg") + "(-1010)");
        }
    }

    // 设置支付宝活动链接
    private void setAlipayWelfare(View paramView) {
        // 调用单例方法获取对象
        ServerConfigHelper.getInstance().getServerConfig("alipayActivityConfig", true, new Callable<String>() {

            @Override
            public void call(String paramObject) {
                try {
                    // A blank config response leaves the link hidden.
                    if (PreCheck.isAnyBlankOrNull(paramObject)) {
                        return;
                    }
                    JSONObject object = new JSONObject(paramObject);
                    // getString throws when title or url is missing; the outer catch then leaves
                    // the link hidden.
                    String[] params = new String[] { object.getString("title"), object.getString("url") };
                    if (!PreCheck.isAnyBlankOrNull(params)) {
                        // The link view is looked up on the root view passed in from initView, not
                        // on the dialog.
                        int resId = ResUtil.getId(mActivity, "alipay_welfare_link");
                        TextView welfareLink = paramView.findViewById(resId);
                        welfareLink.setVisibility(View.VISIBLE);
                        welfareLink.setText(params[0]);
                        welfareLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        welfareLink.getPaint().setAntiAlias(true);

                        welfareLink.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View paramView) {
                                try {
                                    // Opens SdkActivity with the url and the BaseObject class name
                                    // under "objectName". A failure to start the activity shows a
                                    // toast instead of crashing.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", params[1]);
                                    bundle.putString("objectName", BaseObject.class.getName());
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, SdkActivity.class);
                                    intent.putExtras(bundle);
                                    mActivity.startActivity(intent);
                                    ShushuLogHelper.getInstance().clickReport(mActivity, "跳转H5活动");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mActivity, "该功能暂时不可用，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 支付渠道排序,默认选中上一次支付方式，默认支付宝
    private List<TypeResBean> getPayChannel(String payWays, int channel, boolean supportAliQr, boolean supportWechatQr) {
        // Builds one bean for each recognised alias in payWays, in configured order. Unknown
        // aliases, and QR aliases whose support flag is off, are skipped. The bean whose channel
        // equals the given channel is checked.
        List<TypeResBean> payWayList = new ArrayList<>();
        try {
            // A blank pay ways string gives an empty list, and mCheckedPosition is left unchanged.
            if (PreCheck.isAnyBlank(payWays)) {
                return payWayList;
            }
            // Only the whole string is trimmed, so an entry with spaces around a comma matches no
            // alias and is dropped.
            String[] payWay = payWays.trim().split(",");
            for (String pw : payWay) {
                if (PayChannelEnum.ALIPAY.getAlias().equals(pw)) {
                    boolean checked = channel == PayChannelEnum.ALIPAY.getChannel();
                    // When ALIPAY_QR was the stored channel but is switched off, ALIPAY is checked
                    // in its place.
                    if (!supportAliQr && channel == PayChannelEnum.ALIPAY_QR.getChannel()) {
                        // 支付宝扫二维码上一级为支付宝
                        checked = true;
                    }
                    payWayList.add(new TypeResBean(PayChannelEnum.ALIPAY, "lt_ic_alipay", checked, true));
                } else if (PayChannelEnum.WECHAT.getAlias().equals(pw)) {
                    payWayList.add(new TypeResBean(PayChannelEnum.WECHAT, "lt_ic_wechat", channel == PayChannelEnum.WECHAT.getChannel(), false));
                } else if (PayChannelEnum.UNION.getAlias().equals(pw)) {
                    payWayList.add(new TypeResBean(PayChannelEnum.UNION, "lt_ic_unionpay", channel == PayChannelEnum.UNION.getChannel(), false));
                } else if (PayChannelEnum.ALIPAY_QR.getAlias().equals(pw)) {
                    if (supportAliQr) {
                        payWayList.add(new TypeResBean(PayChannelEnum.ALIPAY_QR, "lt_ic_alipay_qr", channel == PayChannelEnum.ALIPAY_QR.getChannel(), false));
                    }
                } else if (PayChannelEnum.WECHAT_QR.getAlias().equals(pw)){
                    if (supportWechatQr) {
                        payWayList.add(new TypeResBean(PayChannelEnum.WECHAT_QR, "lt_ic_wechat_qr", channel == PayChannelEnum.WECHAT_QR.getChannel(), false));
                    }
                }  else if (PayChannelEnum.HUABEI.getAlias().equals(pw)) {
                    payWayList.add(new TypeResBean(PayChannelEnum.HUABEI, "lt_ic_huabei", channel == PayChannelEnum.HUABEI.getChannel(), false));
                }
            }
            // mCheckedPosition becomes the first checked index. For example, with ALIPAY then
            // WECHAT configured and channel equal to WECHAT, the list is [ALIPAY, WECHAT checked]
            // and the index is 1. If nothing matches, the previous index is kept.
            for (int i = 0; i < payWayList.size(); i++) {
                if (payWayList.get(i).isChecked()) {
                    mCheckedPosition = i;
                    return payWayList;
                }
            }
            return payWayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payWayList;
    }

    private void initAction() {
        // 返回按钮
        mbackBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                // Reports the click and then cancels through payFailNotify with the cancel
                // message, which also closes the dialog.
                ShushuLogHelper.getInstance().clickReport(mActivity, "返回");
                // notify
                payFailNotify(ResUtil.getString(mActivity,"lt_pay_cancel_msg"));
            }
        }));

        // 确认充值
        mPayBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                ShushuLogHelper.getInstance().clickReport(mActivity, "确认充值");
                // Guards against an index beyond the list, for example when the list is empty
                // because no pay ways were configured.
                if (mCheckedPosition >= mChannelList.size()) {
                    payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg"));
                    return;
                }
                TypeResBean bean = mChannelList.get(mCheckedPosition);
                BaseUtil.w(TAG, "点击充值类型》" + bean.getPayChannel().getAlias());
                // Only the channel enum is passed on; order details come from the state
                // PritatixPay already holds.
                PritatixPay.getInstance().sureOrder(mActivity, bean.getPayChannel());
            }
        }));

        // 勾选支付方式
        mGvPayType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "more" bean is replaced by the full list, which getPayChannel builds with
                // its own checked entry and a fresh mCheckedPosition.
                if (mChannelList.get(position).isMore()) {//支付方式更多按钮
                    // The rebuilt beans have no discount text, so the cached promo tip is applied
                    // again below.
                    mChannelList = getPayChannel(mPayChannel, mFinalDefaultChannel, mFinalAliQr, mFinalWechatQr);
                    mAdapter.setDatas(mChannelList);
                    //展开时判断支付宝优惠信息是否有值
                    setAlipayDiscountsInfo(mOperationTip);
                } else {
                    // Unchecks the old entry before checking the new one, so that exactly one
                    // entry stays checked.
                    mChannelList.get(mCheckedPosition).setChecked(false);
                    mChannelList.get(position).setChecked(true);
                    mCheckedPosition = position;
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    // 封装支付宝优惠信息
    private void setAlipayDiscountsInfo(String operationTip){
        // A blank tip is only logged, and the list keeps whatever text it already shows.
        if (PreCheck.isAnyBlankOrNull(operationTip)){
            BaseUtil.logErrorMsg(TAG, "获取支付宝优惠信息为空！");
            return;
        }
        // Every ALIPAY bean in the current list gets the tip. Other channels and ALIPAY_QR are
        // left unchanged.
        if (mChannelList != null && !mChannelList.isEmpty()) {
            for (TypeResBean bean : mChannelList) {
                if (bean.getPayChannel() == PayChannelEnum.ALIPAY) {
                    bean.setDiscountsInfo(operationTip);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    // 获取支付宝支付优惠信息
    private void getAlipayPromo(){

        // Without a logged-in user there is no sid or token, so no promo request is made.
        UserBean userBean = SdkConfigManager.getInstanse().getLoginUser();
        if (userBean == null){
            BaseUtil.i(TAG, "用户未登录，无法获取支付宝充值优惠信息！");
            return;
        }

        // String.valueOf turns a missing amount into a non-empty string, so this check relies on
        // PreCheck for that case.
        if (mPayInfo == null || mPayInfo.isEmpty() || PreCheck.isAnyBlankOrNull(String.valueOf(mPayInfo.get("amount")))){
            BaseUtil.logDebugMsg(TAG, "支付参数缺失，无法获取支付宝充值优惠信息");
            return;
        }

        // 获取OAID信息
        String oaid = SdkConfigManager.getInstanse().getOaid();
        // When the OAID is blank or equals either of two fixed strings, the device UUID is sent
        // instead, still tagged as "OAID".
        if (PreCheck.isAnyBlankOrNull(oaid) || TextUtils.equals(oaid, "lt_init_oaid_memory_value") || TextUtils.equals(oaid, "no_oaid_plug")){
            oaid = SdkConfigManager.getInstanse().getLtDeviceUUID();
        }

        // 设置参数
        Map<String, Object> params = new HashMap<>();
        // The amount is sent as the raw order value in hundredths, not the divided display value.
        params.put("amount", mPayInfo.get("amount"));
        params.put("game", mGame);
        params.put("channelNo", mChannelNo);
        params.put("sid", userBean.getSid());
        params.put("deviceId", oaid);
        params.put("deviceType", "OAID");
        params.put("token", userBean.getToken());
        // 日志中不输出会话凭据
        Map<String, Object> logParams = new HashMap<>(params);
        // Only the copy drops sid and token; the request itself still carries them.
        logParams.remove("sid");
        logParams.remove("token");
        BaseUtil.logDebugMsg(TAG, "获取支付宝优惠信息参数>" + JsonUtil.getInstance().toJson(logParams));

        // 获取优惠信息
        String ltPayUrl = SdkConfigManager.getInstanse().getLtPayUrl() + "/sdk/pay_order/get_alipay_promo";
        BaseUtil.w(TAG, "获取支付宝优惠信息>" + ltPayUrl);
        // The request is asynchronous. Its callback may arrive after the user has expanded the
        // list, which is why the tip is cached in mOperationTip.
        HttpUtilsNew.asyncPostNew(ltPayUrl, params, new Callable<String>() {

            @Override
            public void call(String paramObject) {
                BaseUtil.logDebugMsg(TAG, "获取支付优惠信息响应数据》" + paramObject);
                if (PreCheck.isAnyBlankOrNull(paramObject)) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(paramObject);
                    String status = object.optString("status");
                    // Only a status of "0" is treated as success; any other status, or a missing
                    // status, is ignored without a message.
                    boolean isSuccess = TextUtils.equals("0", status);
                    if (isSuccess) {
                        String[] data = new String[]{object.optString("data")};
                        // data字段AES加密
                        if (!PreCheck.isAnyBlankOrNull(data)) {
                            // The data field is decrypted with AesUtil, and the plain result must
                            // be a JSON object containing operationTip.
                            String[] decryptData = new String[]{AesUtil.decrypt(data[0])};
                            BaseUtil.logDebugMsg(TAG, "支付宝优惠信息解密数据》" + decryptData[0]);

                            if (!PreCheck.isAnyBlankOrNull(decryptData)) {
                                JSONObject promoResp = new JSONObject(decryptData[0]);
                                // 支付宝优惠信息
                                mOperationTip = promoResp.optString("operationTip");
                                setAlipayDiscountsInfo(mOperationTip);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSON parse errors are caught and logged here.
                    BaseUtil.logDebugMsg(TAG, "支付宝优惠信息JSON数据异常！");
                }
            }
        });
    }

    @Override
    public void show() {
        // Every lifecycle call is ignored when the dialog failed to build in setSubContentView.
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void hide() {
        // Skips hide when the dialog already reports hidden.
        if (mDialog != null && !mDialog.isHidden()) {
            mDialog.hide();
        }
    }

    @Override
    public void display() {
        if (mDialog != null) {
            mDialog.display();
        }
    }

    @Override
    public void setIDialogName(String paramName) {
        // The name is stored even before the dialog exists, but it is forwarded to the dialog only
        // when one is present.
        mIDialogName = paramName;
        if (mDialog != null) {
            mDialog.setDialogName(mIDialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
