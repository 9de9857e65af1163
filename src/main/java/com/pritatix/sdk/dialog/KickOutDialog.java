/*
 * Shows a non-cancelable notice that closes and calls the callback with true when its single
 * button is pressed or an optional countdown runs out. The constructor builds the scaled dialog,
 * but the views are filled in initView only when the dialog reports its view, and the countdown
 * starts then too. As an IDialog it can be driven by DialogStack. dismiss cancels the timer, so
 * after a button press onFinish cannot fire the callback a second time.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

public class KickOutDialog implements IDialog {

    private String mIDialogName = "KickOutDialog";

    private Activity mActivity;
    private CustomScaleDialog mDialog;
    private CountDownTimer mTimer;

    // 弹窗自定义字段start
    private String mContent;
    private String mCdTip;
    /**
     * Countdown length in seconds; negative values become 10 in initView, while zero is kept.
     */
    private long mCdTime;
    private boolean mCdSwitch;
    private Callable mCallable;
    // 弹窗自定义字段end

    public KickOutDialog(Activity activity, String content, String cdTip, long cdTime, boolean cdSwitch, Callable callable) {
        this.mActivity = activity;
        this.mContent = content;
        this.mCdTip = cdTip;
        this.mCdTime = cdTime;
        this.mCdSwitch = cdSwitch;
        this.mCallable = callable;
        setSubContentView();
    }

    /**
     * 自定义弹窗布局界面
     */
    public void setSubContentView() {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        // 设置自定义视图
        mDialog.setContentView("lt_kick_out_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int viewType) {
                initView(view, mActivity, viewType);
            }
        });
    }

    public void initView(View view, Activity activity, int viewType) {

        // 弹窗内容
        TextView tvContent = (TextView) view.findViewById(ResUtil.getResId(activity, "id", "kick_out_content"));
        // Blank or null content leaves whatever text the layout already holds.
        if (!PreCheck.isAnyBlankOrNull(mContent)) {
            tvContent.setText(mContent);
        }

        // 计时内容
        TextView tvCdTip = (TextView) view.findViewById(ResUtil.getResId(activity, "id", "kick_out_cd_tip"));
        // The defaults replace the fields themselves, so onTick later reads the substituted tip
        // and the timer gets the substituted time.
        if (PreCheck.isAnyBlankOrNull(mCdTip)) {
            mCdTip = "自动退出游戏倒计时";
        }
        if (mCdTime < 0) {
            mCdTime = 10;
        }
        // With the switch off, the tip view is gone and no timer is created, so only the button
        // closes the dialog.
        if (mCdSwitch) {
            tvCdTip.setVisibility(View.VISIBLE);
            mTimer = getCountDownTimer(tvCdTip, mCdTime);
            mTimer.start();
        } else {
            tvCdTip.setVisibility(View.GONE);
        }

        // 按钮处理
        final Button btnSingle = (Button) view.findViewById(ResUtil.getResId(activity, "id", "btn_single"));
        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallable != null) {
                    mCallable.call(true);
                }
            }
        });

        // The sub-view listener runs after the built-in setup, so it can adjust those views; it
        // must be set before the view is reported to take effect.
        if (mOnCreateSubViewListener != null) {
            mOnCreateSubViewListener.setSubViewAction(view, viewType);
        }
    }

    private CountDownTimer getCountDownTimer(final TextView tvTime, long cdTime) {
        // One extra second is added to the run time: cdTime 10 gives an 11000 ms timer ticking
        // every 1000 ms.
        return new CountDownTimer((cdTime + 1) * 1000, 1000) {
            @Override
            public void onTick(long l) {

                try {
                    // Truncates to whole seconds, so an l of 7400 shows 7.
                    int second = (int) (l / 1000);
                    String cdTipNumber = String.valueOf(second);

                    // Skips the tip and the one-character colon so the red span covers the number
                    // and the seconds suffix; with a 9-character tip the span starts at index 10.
                    int cdTipNumberPin = mCdTip.length() + 1;
                    String cdContent = mCdTip + "：" + cdTipNumber + "秒";
                    SpannableStringBuilder builder = new SpannableStringBuilder(cdContent);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(mActivity.getResources().getColor(ResUtil.getResId(mActivity, "color", "lt_text_red")));
                    builder.setSpan(redSpan, cdTipNumberPin, cdContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvTime.setText(builder);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                // Same outcome as pressing the button.
                dismiss();
                if (mCallable != null) {
                    mCallable.call(true);
                }
            }
        };
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private IOnCreateSubViewListener mOnCreateSubViewListener;

    public void setOnCreateSubViewListener(IOnCreateSubViewListener listener) {
        this.mOnCreateSubViewListener = listener;
    }

    public interface IOnCreateSubViewListener {
        void setSubViewAction(View view, int viewType);
    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        stopTimer();
    }

    @Override
    public void hide() {
        if (mDialog != null) {
            // Checking isHidden first avoids hiding an already hidden dialog again when
            // DialogStack hides it repeatedly, as onStart does.
            if (!mDialog.isHidden()) {
                mDialog.hide();
            }
        }

    }

    @Override
    public void display() {
        if (mDialog != null) {
            mDialog.display();
        }

    }

    @Override
    public void setIDialogName(String iDialogName) {
        this.mIDialogName = iDialogName;
        if (mDialog != null) {
            mDialog.setDialogName(iDialogName);
        }
    }

    @Override
    public String getIDialogName() {
        return this.mIDialogName;
    }
}
