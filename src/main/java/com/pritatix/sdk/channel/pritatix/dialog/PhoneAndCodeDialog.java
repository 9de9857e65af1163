/*
 * Collects a phone number and an SMS code in one dialog and sends every user step back through a
 * single Callable as a Map whose "action" key tells the caller what happened. The constructor only
 * registers a create-sub-view listener; initCodeView runs from it and fills the view fields that
 * the click handlers read later. Requesting a code sends {"action":"send","phoneNum":...}.
 * Submitting sends {"action":"submit","phone":...,"code":...}. After a send, the caller calls
 * setCodeBtnCountDown, which disables the get-code button until a CountDownTimer of mTime
 * milliseconds ends, and dismiss cancels that timer.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机号与短信验证码输入弹窗
 */
public class PhoneAndCodeDialog extends CommonScaleDialog {

    /**
     * Title texts that callers pass as the title argument; the dialog manager uses bindPhone,
     * otherAccountBind and phoneCodeVerify.
     */
    public static final String parentInfo = "监护人（家长）认证";

    public static final String bindPhone = "绑定手机";

    public static final String otherAccountBind = "绑定手机号";

    public static final String phoneCodeVerify = "短信验证";



    /**
     * Set in initCodeView, so these stay null until the sub view has been created.
     */
    private EditText mPhoneNumEdit;
    private EditText mCodeEdit;
    private TextView mTvSendCode;
    private CountDownTimer mTimer;

    /**
     * Whether the privacy agreement is accepted; it is only checked when needAgreement is true.
     */
    private Boolean mAgreement = false;


    /**
     * Countdown length in milliseconds, passed unchanged to CountDownTimer; the manager passes
     * 120000 or 30000, which gives a 120 s or 30 s wait.
     */
    private long mTime;

    public PhoneAndCodeDialog(final Activity activity,
                              String title,
                              String topContent,
                              final String submitText,
                              String phoneHint,
                              boolean needAgreement,
                              long time,
                              final String reportText,
                              final Callable callable) {
        super(activity);
        this.mTime = time;

        setSubContentView("lt_phone_and_code_dialog", true, 1);

        this.setIDialogName("PhoneAndCodeDialog");
        this.setLtTitle(title);

        this.setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int animation) {
                initCodeView(activity, view, animation, title, topContent, phoneHint, needAgreement, reportText, callable);
            }
        });

        // With a prefix such as "UnboundPhoneVerification", the back and service buttons report
        // "UnboundPhoneVerification_back_btn" and "UnboundPhoneVerification_customerService_btn";
        // with a blank prefix both keys stay empty strings.
        String backText = "", serviceReport = "";
        if (!PreCheck.isAnyBlankOrNull(reportText)) {
            backText = reportText + "_back_btn";
            serviceReport = reportText + "_customerService_btn";
        }

        this.setBackType(1, backText);
        this.setTopTvType(1, serviceReport);


        this.setSubmitText(submitText, new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit click is reported under the button text when there is no prefix, and
                // under prefix + "_yes_btn" when there is one.
                if (PreCheck.isAnyBlankOrNull(reportText)) {
                    shushuClickReport(activity, submitText);
                } else {
                    shushuClickReport(activity, reportText + "_yes_btn");
                }


                // The phone is checked before the code is read; each failed check shows a toast
                // and returns without calling the callback.
                final String phone = mPhoneNumEdit.getText().toString().trim();
                if (!PreCheck.isPhoneNum(phone)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                final String code = mCodeEdit.getText().toString().trim();
                if (PreCheck.isAnyBlankOrNull(code)) {
                    ToastUtils.show("请输入短信验证码");
                    return;
                }

                // 需要勾选协议
                if (needAgreement && !mAgreement) {
                    // Instead of submitting, this shows the privacy dialog. Its callback ticks the
                    // agreement box, sets mAgreement and then submits the phone and code captured
                    // in this click, so the user does not have to press submit again.
                    SdkConfigManager.getInstanse().showAgreePrivacyDialog(activity, new Callable() {
                        @Override
                        public void call(Object value) {
                            CommonViewUtil.setAgreementBtn(activity, "PhoneAndCodeDialog", true);
                            mAgreement = true;

                            Map<String, String> paramMap = new HashMap<>();
                            paramMap.put("action", "submit");
                            paramMap.put("phone", phone);
                            paramMap.put("code", code);
                            callable.call(paramMap);
                        }
                    });
                    return;
                }

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("action", "submit");
                paramMap.put("phone", phone);
                paramMap.put("code", code);
                callable.call(paramMap);
            }
        }));
    }

    /**
     * Runs from the create-sub-view listener. It wires the shared phone row, the optional top
     * text, the code field, the get-code button and, when required, the agreement row; the
     * animation and title arguments are not used here.
     */
    private void initCodeView(final Activity activity, View rootView, int animation, String title,
                              String topContent, String phoneHint, boolean needAgreement, final String reportText,
                              final Callable<Map<String, String>> callable) {

        Map<String, View> viewMap = CommonViewUtil.getPhoneItem(activity, rootView.findViewById(ResUtil.getId(activity, "item_area_phone_num")), false, null);

        TextView tvContent = rootView.findViewById(ResUtil.getId(activity, "lt_tv_top_content"));
        if (tvContent != null) {
            if (!PreCheck.isAnyBlankOrNull(topContent)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(topContent);
            } else {
                tvContent.setVisibility(View.GONE);
            }
        }

        mPhoneNumEdit = (EditText) viewMap.get("phoneNumEdit");
        if (!PreCheck.isAnyBlankOrNull(phoneHint)) {
            mPhoneNumEdit.setHint(phoneHint);
        }
        View itemCode = rootView.findViewById(ResUtil.getId(activity, "item_code"));
        mCodeEdit = itemCode.findViewById(ResUtil.getId(activity, "et_content"));
        CommonViewUtil.setEditTextInputSpace(mCodeEdit);
        mTvSendCode = rootView.findViewById(ResUtil.getId(activity, "tv_code"));

        mTvSendCode.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PreCheck.isAnyBlankOrNull(reportText)) {
                    shushuClickReport(activity, "获取验证码");
                } else {
                    shushuClickReport(activity, reportText + "_getcode_btn");
                }

                // The get-code click checks the phone format itself, so the caller only receives a
                // well-formed number; the key here is "phoneNum", while submit uses "phone".
                String phoneNumText = mPhoneNumEdit.getText().toString().trim();
                if (!PreCheck.isPhoneNum(phoneNumText)) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("action", "send");
                paramMap.put("phoneNum", phoneNumText);

                callable.call(paramMap);
            }
        }));

        // The agreement listener copies the checkbox state into mAgreement, so unticking the box
        // makes the next submit show the privacy dialog again.
        if (needAgreement) {
            mAgreement = false;
            CommonViewUtil.setAgreement(activity, rootView, "PhoneAndCodeDialog", mAgreement,
                    new Callable<Boolean>() {
                        @Override
                        public void call(Boolean agree) {
                            if (agree) {
                                mAgreement = true;
                            } else {
                                mAgreement = false;
                            }
                        }
                    });
        }
    }

    /**
     * The caller uses this after a code has been sent. It must run after initCodeView, because it
     * dereferences mTvSendCode. The work is posted with runOnUiThread, so it may be called from
     * any thread.
     */
    public void setCodeBtnCountDown(final Activity activity) {
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "setCodeBtnCountDown传入的activity为空");
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSendCode.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_disable")));
                mTvSendCode.setEnabled(false);
                mTimer = getCountDownTimer(activity, mTvSendCode);
                mTimer.start();
            }
        });
    }

    /**
     * Ticks once a second, and the remaining time is truncated to whole seconds, so 45500 ms left
     * shows "45s重新获取". When it finishes, the button is re-enabled in the enabled colour.
     */
    private CountDownTimer getCountDownTimer(Activity activity, final TextView tv) {

        return new CountDownTimer(mTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf((int) (millisUntilFinished / 1000));
                tv.setText(time + "s重新获取");

            }

            @Override
            public void onFinish() {
                tv.setText("重新获取");
                tv.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
                tv.setEnabled(true);
            }
        };
    }

    /**
     * Overridable hook through which every click report in this dialog passes, so a subclass can
     * rewrite all event texts in one place.
     */
    protected void shushuClickReport(Activity context, String text) {
        ShushuLogHelper.getInstance().clickReport(context, text);
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Cancelling the timer stops pending ticks from updating a button that is no longer shown.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }
}
