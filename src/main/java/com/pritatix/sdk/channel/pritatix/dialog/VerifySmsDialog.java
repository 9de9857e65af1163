/*
 * Shows a full-screen SMS verification dialog in which the user texts a given code from their own
 * phone to a given number, then confirms so the code can be checked. The constructor configures a
 * CustomScaleDialog and defers all view work to initViewAction, which runs once the layout exists
 * and fills the masked phone line, code and target number, starts the resend cooldown and wires
 * the clicks. Two CountDownTimers lock buttons: the resend button for the bean's timeout, and the
 * confirm button for 8 seconds after the SMS app is opened. A successful resend swaps in a new
 * MtCodeBean and redraws the content; confirming sends the current code to goLogin, which
 * subclasses may override.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

import java.util.HashMap;
import java.util.Map;

public class VerifySmsDialog implements IDialog {
    private String mIDialogName = "VerifySmsDialog";
    private Activity mActivity;
    private CustomScaleDialog mDialog;
    /**
     * Read once from the first bean, so a later resend that replaces mMtCodeBean does not change
     * the masked number in the top line.
     */
    private final String mSendPhone;
    /**
     * Holds the code to text (getCode) and the number to text it to (getMoPhone); sendDownCode
     * replaces it, and every later read sees the new values.
     */
    protected MtCodeBean mMtCodeBean;
    protected String mAccount;
    protected Button btn_negative;
    protected Button btn_positive;
    protected ImageView lt_iv_dialog_back;
    protected TextView lt_tv_top_tip;
    protected TextView verify_sms_text;    //上边提示的字
    protected TextView verify_sms_content;    //要发送短信的模板
    protected TextView verify_sms_phone;   //电话
    protected ImageView verify_sms_send;   //发送短信按钮
    /**
     * Cooldown on the resend button; kept so a restart can cancel the running one first and
     * dismiss can stop it.
     */
    private CountDownTimer leftTimer;
    /**
     * Lockout on the confirm button after the SMS app is opened; cancelled and replaced on each
     * send click.
     */
    private CountDownTimer rightTimer;

    public VerifySmsDialog(Activity activity, MtCodeBean mtCodeBean, String account) {
        mActivity = activity;
        mMtCodeBean = mtCodeBean;
        mAccount = account;
        mSendPhone = mMtCodeBean.getSendPhone();
        mDialog = CustomScaleDialog.newInstance(activity, 1);
        mDialog.setLayoutRatio(-1f, -1f, -1f, -1f);
        mDialog.setContentView("lt_verify_sms_dialog", true);
        mDialog.setCancelable(false);
        // View lookups cannot run here because the layout is not inflated yet, so they wait for
        // this callback, which passes the inflated view and the orientation flag.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int isLand) {
                initViewAction(view, isLand);
            }
        });
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    /**
     * Ids are resolved by resource name through ResUtil, so a renamed layout id yields an id that
     * findViewById cannot match and a later setter fails on a null view.
     */
    private void initViewAction(View contentView, int isLand) {
        Activity activity = mDialog.getActivity();
        int lt_iv_dialog_back_id = ResUtil.getResId(activity, "id", "lt_iv_dialog_back");
        int lt_tv_top_tip_id = ResUtil.getResId(activity, "id", "lt_tv_top_tip");
        int verify_sms_text_id = ResUtil.getResId(activity, "id", "verify_sms_text");
        int verify_sms_content_id = ResUtil.getResId(activity, "id", "verify_sms_content");
        int verify_sms_phone_id = ResUtil.getResId(activity, "id", "verify_sms_phone");
        int verify_sms_send_id = ResUtil.getResId(activity, "id", "verify_sms_send");
        int btn_negative_id = ResUtil.getResId(activity, "id", "btn_negative");
        int btn_positive_id = ResUtil.getResId(activity, "id", "btn_positive");
        lt_iv_dialog_back = contentView.findViewById(lt_iv_dialog_back_id);
        lt_tv_top_tip = contentView.findViewById(lt_tv_top_tip_id);
        verify_sms_text = contentView.findViewById(verify_sms_text_id);
        verify_sms_content = contentView.findViewById(verify_sms_content_id);
        verify_sms_phone = contentView.findViewById(verify_sms_phone_id);
        verify_sms_send = contentView.findViewById(verify_sms_send_id);
        btn_negative = contentView.findViewById(btn_negative_id);
        btn_positive = contentView.findViewById(btn_positive_id);
        // The four setters use the views found above, so they must run after the lookups;
        // setNegBtn starts the resend cooldown as soon as the dialog opens.
        setPhoneNumUi();  //设置提示手机号码
        refreshContent();
        setNegBtn();
        setAction();
    }

    private void setPhoneNumUi() {
        // Keeps the first three and last four characters and masks the rest, e.g. "13812345678"
        // becomes "138****5678"; a value shorter than seven characters does not match and is shown
        // unchanged.
        String replace = mSendPhone.replaceAll("(.{3}).*(.{4})", "$1****$2");
        String lt_sms_login_phone_num = ResUtil.getString(mActivity, "lt_sms_login_phone_num");
        // The string resource is used as a format pattern, with the masked number filling its
        // placeholder.
        verify_sms_text.setText(String.format(lt_sms_login_phone_num, replace));
    }


    /**
     * Each listener is wrapped in ClickProxy and first sends a click report, so a subclass that
     * overrides shushuClickReport changes the labels of every report here.
     */
    protected void setAction() {
        lt_iv_dialog_back.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shushuClickReport(mActivity, "返回");
                DialogStack.getInstance().pop(mActivity);
            }
        }));
        lt_tv_top_tip.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shushuClickReport(mActivity, "遇到问题");
                // Opens the helper page; the three trailing arguments are passed as null.
                PritatixSDK.getInstance().helper("lt_sdk_helper", null, null, null);
            }
        }));
        verify_sms_send.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shushuClickReport(mActivity, "发送短信");
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the MO
                    // number, with the code filled in as the message body.
                    intent.setData(Uri.parse("smsto:" + mMtCodeBean.getMoPhone()));
                    intent.putExtra("sms_body", mMtCodeBean.getCode());
                    mActivity.startActivity(intent);
                    // Runs only when startActivity did not throw; if no app handles the intent,
                    // the catch shows a toast and the confirm button is not locked.
                    setPosiBtn();
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.show("该功能不可用");
                }
            }
        }));
        btn_negative.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shushuClickReport(mActivity, "重新获取");
                // Asks the server for a new code; the button is re-enabled only by the leftTimer
                // finish callback.
                sendDownCode();
            }
        }));
        btn_positive.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shushuClickReport(mActivity, "我已发送");
                // Sends whatever code the current bean holds, so after a resend it is the new
                // code.
                goLogin(mMtCodeBean.getCode());
            }
        }));
    }

    /**
     * Shows "-" for a blank or null value, so the view never keeps text from an earlier bean.
     */
    protected void refreshContent() {
        if (PreCheck.isAnyBlankOrNull(mMtCodeBean.getCode())) {
            verify_sms_content.setText("-");
        } else {
            verify_sms_content.setText(mMtCodeBean.getCode());
        }
        if (PreCheck.isAnyBlankOrNull(mMtCodeBean.getMoPhone())) {
            verify_sms_phone.setText("-");
        } else {
            verify_sms_phone.setText(mMtCodeBean.getMoPhone());
        }
    }

    /**
     * Cancelling the old timer first stops two timers from writing to the button at once when send
     * is tapped again.
     */
    protected void setPosiBtn() {
        if (rightTimer != null) {
            rightTimer.cancel();
        }
        btn_positive.setBackgroundResource(ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_btn_bg_gray_solid"));
        btn_positive.setTextColor(mActivity.getResources().getColor(ResUtil.getResId(mActivity, "color", "white")));
        btn_positive.setEnabled(false);
        // Counts down 8000 ms with one-second ticks; the finish callback restores the label, blue
        // background and enabled state.
        rightTimer = getCountDownTimer(btn_positive, "我已发送", 8000, new Callable() {
            @Override
            public void call(Object o) {
                btn_positive.setText("我已发送");
                btn_positive.setBackgroundResource(ResUtil.getResId(mActivity, "drawable", "lt_btn_bg_blue_shape"));
                btn_positive.setTextColor(mActivity.getResources().getColor(ResUtil.getResId(mActivity, "color", "lt_common_btn_text")));
                btn_positive.setEnabled(true);
            }
        });
        rightTimer.start();
    }

    /**
     * Restarted on open and after each successful resend, cancelling any timer still running.
     */
    protected void setNegBtn() {
        if (leftTimer != null) {
            leftTimer.cancel();
        }
        btn_negative.setBackgroundResource(ResUtil.getResIdSupportDark(mActivity, "drawable", "lt_btn_bg_gray_shape"));
        btn_negative.setTextColor(mActivity.getResources().getColor(ResUtil.getResIdSupportDark(mActivity, "color", "lt_common_text_disable")));
        btn_negative.setEnabled(false);
        // getTimeout is taken as seconds, e.g. 60 becomes 60000 ms and the button shows a
        // 60-second countdown.
        leftTimer = getCountDownTimer(btn_negative, "重新获取", mMtCodeBean.getTimeout() * 1000, new Callable() {
            @Override
            public void call(Object o) {
                btn_negative.setText("重新获取");
                btn_negative.setTextColor(mActivity.getResources().getColor(ResUtil.getResIdSupportDark(mActivity, "color", "lt_common_text_enable")));
                btn_negative.setBackgroundResource(ResUtil.getResId(mActivity, "drawable", "lt_btn_bg_white_shape"));
                btn_negative.setEnabled(true);
            }
        });
        leftTimer.start();
    }

    /**
     * Sends the account and the LOGIN_MT_SEND_CODE type; the result arrives through the callback.
     */
    protected void sendDownCode() {
        Map<String, Object> map = new HashMap();
        map.put("username", mAccount);
        map.put("type", CommonHttpService.LOGIN_MT_SEND_CODE);
        CommonHttpService.getInstance().sendBindPhoneMtCode(mActivity, map, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        // A null response means the reply could not be used; the user gets the
                        // data-format message and nothing else changes.
                        ToastUtils.show(ResUtil.getString(mActivity, "lt_data_format_msg"));
                    } else {
                        // Only status 70023 takes the success branch; a non-numeric status throws
                        // NumberFormatException, which the catch turns into the -2010 toast.
                        if (Integer.parseInt(baseBean.getStatus()) == 70023) {
                            // The new bean replaces the old one before the refresh, so the screen,
                            // the SMS intent and goLogin all use the new code and number.
                            mMtCodeBean = new Gson().fromJson(baseBean.getData(), MtCodeBean.class);
                            refreshContent();
                            setNegBtn();
                        } else {
                            // Any other status shows the server message only when it is non-blank,
                            // so a silent failure leaves the screen as it was.
                            if (!PreCheck.isAnyBlankOrNull(baseBean.getMessage())) {
                                Toast.makeText(mActivity, baseBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "发送失败，请稍后再试(-2010)", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Logs in with the account and the code the user texted, marking the attempt as an MO-type SMS
     * login, and hands the server reply to PritatixUserManager together with a UserBean labelled
     * with the login mode.
     */
    protected void goLogin(String code) {
        try {
            final UserBean userBean = new UserBean();
            userBean.setLoginMode("SmsMoLogin");
            userBean.setLoginReportAction("SmsMoLogin");
            CommonHttpService.getInstance().newPhoneCodeLogin(mActivity, mAccount, code, CommonHttpService.SMS_TYPE_MO, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean baseBean) {
                    PritatixUserManager.getInstance().handleLoginResult(mActivity, baseBean, userBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("功能异常");
        }
    }

    /**
     * Builds an unstarted timer that writes "text(Ns)" on the button each second and runs the
     * callback once on finish, with an empty string as its argument.
     */
    private CountDownTimer getCountDownTimer(Button btn, String text, long millisInFuture, Callable callable) {
        return new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, e.g. 7999 ms left shows as "7s".
                String msg = String.valueOf((int) (millisUntilFinished / 1000));
                btn.setText(text + "(" + msg + "s)");
            }

            @Override
            public void onFinish() {
                if (callable != null) {
                    callable.call("");
                }
            }
        };
    }

    /**
     * Timers keep running after the window closes, so dismiss calls this to stop them from
     * touching the buttons.
     */
    public void stopTimer() {
        if (leftTimer != null) {
            leftTimer.cancel();
        }
        if (rightTimer != null) {
            rightTimer.cancel();
        }
    }

    protected void shushuClickReport(Activity activity, String actionName) {
        ShushuLogHelper.getInstance().clickReport(activity, actionName);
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
        // Skips the call when the dialog is already hidden.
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
    public void setIDialogName(String mIDialogName) {
        this.mIDialogName = mIDialogName;
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
