/*
 * Handles the SMS-code login step for a phone number that is already chosen. It shows the number,
 * starts the resend countdown as soon as the sub view is built, and submits the code automatically
 * once the code field reports it is complete. Every event goes to one Callable as a Map:
 * {"action":"send"} for a resend and {"action":"code","code":...} for a finished code. dismiss
 * cancels the running countdown.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CodeEditText;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 手机短信登陆
 */
public class PhoneCodeDialog extends CommonScaleDialog {
    private CodeEditText mCodeEditText;
    private TextView mTvSendCode;
    private TextView mTvPhoneNum;
    private CountDownTimer mTimer;


    /**
     * time is the countdown length in milliseconds and is passed directly to CountDownTimer.
     */
    public PhoneCodeDialog(final Activity activity, String phoneNum, long time, final Callable callable) {
        super(activity);

        this.setSubContentView("lt_input_phone_code_login_dialog", true, 1);

        this.setIDialogName("PhoneCodeDialog");
        this.setLtTitle("请输入短信验证码");

        this.setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int animation) {
                initCodeView(activity, view, animation, phoneNum, time, callable);
            }
        });


        this.setBackType(1);
        // An empty submit text with a null listener; the code is submitted only through the
        // text-finish listener below.
        this.setSubmitText("", null);
    }

    private void initCodeView(final Activity activity, View rootView, int animation,
                              String phoneNum, long time, final Callable<Map<String, String>> callable) {

        mTvPhoneNum = rootView.findViewById(ResUtil.getId(activity, "tv_phone_num"));
        // A number written as "(area)rest" is split on the parentheses. For example,
        // "(86)12345678901" gives area "86" and displays "+86  " followed by getAccountName of
        // "12345678901". This form expects a ")" after the "(".
        if (phoneNum.contains("(")) {
            String area = phoneNum.substring(phoneNum.indexOf("(") + 1, phoneNum.indexOf(")"));
            String phone = phoneNum.substring(phoneNum.indexOf(")") + 1);
            mTvPhoneNum.setText("+" + area + "  " + StringUtil.getAccountName(phone));
        } else {
            mTvPhoneNum.setText(StringUtil.getAccountName(phoneNum));
        }

        mTvSendCode = rootView.findViewById(ResUtil.getId(activity, "tv_send_code"));
        // The countdown starts right away because a code is taken to be already sent when the
        // dialog opens; the resend button stays disabled until the countdown ends.
        setCodeBtnCountDown(activity, time);
        mTvSendCode.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, "重新发送");

                // The resend payload carries no phone number, so the caller must keep the number
                // it opened the dialog with.
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("action", "send");
                callable.call(paramMap);
            }
        }));


        mCodeEditText = rootView.findViewById(ResUtil.getId(activity, "codeEditText"));
        mCodeEditText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mCodeEditText.setOnTextFinishListener(new CodeEditText.OnTextFinishListener() {
            @Override
            public void onTextFinish(CharSequence text, int length) {
                ShushuLogHelper.getInstance().clickReport(activity, "验证码输入完成");

                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("action", "code");
                paramMap.put("code", text.toString());
                callable.call(paramMap);
            }
        });
    }

    /**
     * Lets the caller empty the code field, for example after a wrong code; it does nothing before
     * the view exists.
     */
    public void clearCode() {
        if (mCodeEditText != null) {
            mCodeEditText.setText("");
        }
    }

    /**
     * Runs on the calling thread and also switches the background to the grey shape. It needs
     * mTvSendCode, so it can only run after initCodeView has found it.
     */
    public void setCodeBtnCountDown(final Activity activity, long time) {
        mTvSendCode.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_disable")));
        mTvSendCode.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_btn_bg_gray_shape"));
        mTvSendCode.setEnabled(false);
        mTimer = getCountDownTimer(activity, mTvSendCode, time);
        mTimer.start();
    }

    /**
     * Shows whole seconds left, so 9800 ms left displays "9s". When it finishes, the label returns
     * to "获取验证码" with the white background and the button is enabled again.
     */
    private CountDownTimer getCountDownTimer(Activity activity, final TextView tv, long time) {

        return new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf((int) (millisUntilFinished / 1000));
                tv.setText(time + "s");

            }

            @Override
            public void onFinish() {
                tv.setText("获取验证码");
                tv.setTextColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
                tv.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_btn_bg_white_shape"));
                tv.setEnabled(true);
            }
        };
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }
}
