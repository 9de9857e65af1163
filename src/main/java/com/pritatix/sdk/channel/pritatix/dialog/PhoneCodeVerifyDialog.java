/*
 * Asks for an SMS code sent to a phone number that is already known, and answers through one
 * Callable with plain strings. It sends "back" for the back button, "send" for the get-code
 * button, and the trimmed code itself on confirm. The caller starts the resend countdown with
 * setCodeBtnCountDown, which may happen before the sub view exists; mIsCountDownFlag records such
 * a request and initCodeView replays it. Here the countdown length is in seconds, not
 * milliseconds. dismiss cancels the running timer.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

/**
 * phone code verification
 */
public class PhoneCodeVerifyDialog extends CommonScaleDialog {
    private EditText mCodeEdit;
    private TextView mTvSendCode;
    private CountDownTimer mTimer;

    /**
     * True while a countdown has been requested but mTvSendCode did not yet exist; it is cleared
     * once a timer actually starts.
     */
    private boolean mIsCountDownFlag = false;

    /**
     * Countdown length in seconds; getCountDownTimer multiplies it by 1000.
     */
    private long mTime;

    public PhoneCodeVerifyDialog(final Activity activity,
                                 String title,
                                 final String phoneNum,
                                 final String tipContent,
                                 final boolean needTip,
                                 long time, final String reportText,
                                 final Callable callable) {
        super(activity);
        this.mTime = time;

        this.setSubContentView("lt_phone_code_verify_dialog", true, 1);

        setIDialogName("PhoneCodeVerifyDialog");
        // A blank title falls back to "短信验证".
        if (!PreCheck.isAnyBlankOrNull(title)) {
            this.setLtTitle(title);
        } else {
            this.setLtTitle("短信验证");
        }

        this.setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int animation) {
                initCodeView(activity, view, phoneNum, tipContent, needTip, reportText, callable);
            }
        });

        // Without a report prefix, the back, service and confirm buttons report their visible
        // texts. With a prefix p, they report p_back_btn, p_customerService_btn and p_yes_btn.
        String backText = "返回", serviceText = "遇到问题", sureText = "确认";
        if (!PreCheck.isAnyBlankOrNull(reportText)) {
            backText = reportText + "_back_btn";
            serviceText = reportText + "_customerService_btn";
            sureText = reportText + "_yes_btn";
        }

        this.setBackType(1, backText);
        this.setTopTvType(1, serviceText);

        this.setBackListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every callback is guarded against a null callable, so the dialog also works
                // without one.
                if (callable != null) {
                    callable.call("back");
                }
            }
        }));

        final String finalSureText = sureText;
        // The button label stays "确认" whichever report key is chosen.
        this.setSubmitText("确认", new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, finalSureText);


                // A code rejected as blank shows a toast and stops, so the callback does not
                // receive it.
                final String code = mCodeEdit.getText().toString().trim();
                if (PreCheck.isAnyBlankOrNull(code)) {
                    ToastUtils.show("请输入短信验证码");
                    return;
                }

                if (callable != null) {
                    callable.call(code);
                }
            }
        }));
    }

    private void initCodeView(final Activity activity, View rootView, String phoneNum, String tipContent, boolean needTip, final String reportText, final Callable callable) {
        TextView loginVerifyTipTv = rootView.findViewById(ResUtil.getId(activity, "login_verify_tip"));
        // The login tip line is shown or hidden by needTip alone.
        if (needTip) {
            loginVerifyTipTv.setVisibility(View.VISIBLE);
        } else {
            loginVerifyTipTv.setVisibility(View.GONE);
        }

        TextView tvPhoneNum = rootView.findViewById(ResUtil.getId(activity, "lt_tv_bind_phone"));
        if (tvPhoneNum != null) {
            // When tipContent is given, it replaces the text of this line and leaves its
            // visibility as the layout sets it. Otherwise the line shows the bound number, or is
            // hidden when phoneNum is blank.
            if (!PreCheck.isAnyBlankOrNull(tipContent)) {
                tvPhoneNum.setText(tipContent);
            } else {
                if (!PreCheck.isAnyBlankOrNull(phoneNum)) {
                    tvPhoneNum.setVisibility(View.VISIBLE);
                    tvPhoneNum.setText("将发送至您绑定手机号：" + phoneNum);
                } else {
                    tvPhoneNum.setVisibility(View.GONE);
                }
            }
        }
        View itemCode = rootView.findViewById(ResUtil.getId(activity, "item_code"));
        mCodeEdit = itemCode.findViewById(ResUtil.getId(activity, "et_content"));
        CommonViewUtil.setEditTextInputSpace(mCodeEdit);

        mTvSendCode = rootView.findViewById(ResUtil.getId(activity, "tv_code"));
        mTvSendCode.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report key defaults to the button's current label, for example "重新获取" after
                // a finished countdown, and falls back to "获取验证码" when the label is blank. A
                // report prefix p overrides both with p_getcode_btn.
                String sendCodeText = mTvSendCode.getText().toString().trim();
                if (PreCheck.isAnyBlankOrNull(sendCodeText)) {
                    sendCodeText = "获取验证码";
                }
                if (!PreCheck.isAnyBlankOrNull(reportText)) {
                    sendCodeText = reportText + "_getcode_btn";
                }

                ShushuLogHelper.getInstance().clickReport(activity, sendCodeText);
                if (callable != null) {
                    callable.call("send");
                }
            }
        }));

        // 视图创建前已请求倒计时，此时补上
        if (mIsCountDownFlag) {
            setCodeBtnCountDown(activity);
        }
    }


    /**
     * Without an activity it only logs an error. Before the view is built, it only sets the flag
     * for initCodeView to replay. Otherwise it posts the work with runOnUiThread, so it may be
     * called from any thread.
     */
    public void setCodeBtnCountDown(final Activity activity) {
        if (activity == null) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "setCodeBtnCountDown传入的activity为空");
            return;
        }
        if (mTvSendCode == null) {
            mIsCountDownFlag = true;
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSendCode.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_disable")));
                mTvSendCode.setEnabled(false);
                mTimer = getCountDownTimer(activity, mTvSendCode);
                mTimer.start();
                mIsCountDownFlag = false;
            }
        });
    }

    private CountDownTimer getCountDownTimer(Activity activity, final TextView tv) {

        // For example, mTime 60 gives a 60000 ms countdown; the label reads "重新获取(Ns)" with N
        // truncated to whole seconds, then "重新获取" when the button is re-enabled.
        return new CountDownTimer(mTime * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf((int) (millisUntilFinished / 1000));
                tv.setText("重新获取(" + time + "s)");
            }

            @Override
            public void onFinish() {
                tv.setText("重新获取");
                tv.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
                tv.setEnabled(true);
            }
        };
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Cancels the timer after dismissal so ticks stop updating the hidden button.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }
}
