/*
 * Builds and shows a one-click phone login prompt. The constructor stores the phone number,
 * carrier, carrier protocol name and URL and a result callback, then sets up a CustomScaleDialog
 * whose view-creation hook calls initViewAction to wire up the widgets. Every user choice goes
 * back through the single Callable as a string token: "close", "oneClick" or "otherWay". Login
 * depends on the consent checkbox state in mIsAgreement; when it is unticked, a second consent
 * dialog is pushed onto DialogStack, and agreeing there ticks the box and continues the login. The
 * IDialog methods pass show, hide, display and dismiss through to the wrapped dialog.
 */
package com.pritatix.sdk.plug.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

public class OneClickLoginDialog implements IDialog {
  /**
   * Value returned by getIDialogName until setIDialogName replaces it.
   */
  private String mIDialogName = "JiyanLoginDialog";
  private Activity mActivity;
  private String mPhoneNum;
  private String mCarrier;
  private String mProtocolName;
  private String mProtocolUrl;
  /**
   * Receives the outcome tokens of this dialog. Every use is null-checked, so with a null callback
   * the buttons still log their clicks but report nothing.
   */
  private Callable mCallable;
  private CustomScaleDialog mDialog;
  /**
   * Consent checkbox state. The checkbox image toggles it, and agreeing in the follow-up dialog
   * sets it to true. It starts false, so a login tap asks for consent unless the box was ticked
   * first.
   */
  private Boolean mIsAgreement = false;

  public OneClickLoginDialog(
      Activity activity,
      String phoneNum,
      String carrier,
      String protocolName,
      String protocolUrl,
      Callable callable) {
    mActivity = activity;
    mPhoneNum = phoneNum;
    mCarrier = carrier;
    mProtocolName = protocolName;
    mProtocolUrl = protocolUrl;
    mCallable = callable;

    mDialog = CustomScaleDialog.newInstance(activity, 0);
    mDialog.setLayoutRatio(-1.0F, -1.0F, -1.0F, -1.0F);
    mDialog.setContentView("lt_one_click_login_dialog", false);
    mDialog.setCancelable(false);
    // Widget wiring is deferred to this listener, which passes the created view and state to
    // initViewAction; the constructor itself never looks up view ids.
    mDialog.setOnCreateViewListener(
        new CustomScaleDialog.IOnCreateViewListener() {
          @Override
          public void setViewAction(View view, int state) {
            initViewAction(view, state);
          }
        });
  }

  @Override
  public void show() {
    if (mDialog != null) {
      mDialog.show(mActivity);
    }
  }

  /**
   * Resolves widget ids by name at runtime through ResUtil, fills in the phone number and carrier
   * slogan, builds the clickable consent sentence and attaches all click handlers. The activity
   * comes from the dialog, not the mActivity field, and every listener below captures that
   * instance.
   */
  private void initViewAction(View view, int state) {
    Activity activity = mDialog.getActivity();

    int mIvCancel = ResUtil.getResId(activity, "id", "lt_iv_dialog_close");
    int mPhoneText = ResUtil.getResId(activity, "id", "one_click_login_phone_num");
    int mAgreement = ResUtil.getResId(activity, "id", "agreement_text");
    int mLoginBtn = ResUtil.getResId(activity, "id", "btn_one_click_login");
    int mLoginMore = ResUtil.getResId(activity, "id", "other_way_login");
    int mAgreementBtn = ResUtil.getResId(activity, "id", "agreement_btn");
    int mCarrierTx = ResUtil.getResId(activity, "id", "one_click_login_slogan");

    ImageView mIv = (ImageView) view.findViewById(mIvCancel);
    TextView mPhoneTextView = (TextView) view.findViewById(mPhoneText);
    TextView mCarrierTextView = (TextView) view.findViewById(mCarrierTx);
    TextView mAgreementTx = (TextView) view.findViewById(mAgreement);

    // With no carrier name given, the slogan view keeps whatever text the layout supplies.
    if (!PreCheck.isAnyBlankOrNull(mCarrier)) {
      mCarrierTextView.setText(mCarrier + "提供认证服务");
    }

    Button mLogin = (Button) view.findViewById(mLoginBtn);
    TextView mTxLoginMore = (TextView) view.findViewById(mLoginMore);
    setUnderline(mTxLoginMore);

    ImageView mIvAgreement = (ImageView) view.findViewById(mAgreementBtn);
    mPhoneTextView.setText(mPhoneNum);

    mIv.setOnClickListener(
        new ClickProxy(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                DialogStack.getInstance().clear();
                if (mCallable != null) {
                  mCallable.call("close");
                }

                ShushuLogHelper.getInstance().clickReport(activity, "关闭");
              }
            }));

    // The three spans share one link colour and turn off the default underline. They differ only
    // in what a tap opens: PrivacyPolicyDialog with 3 for the user agreement, PrivacyPolicyDialog
    // with 1 for the privacy policy, or the carrier protocol URL.
    ClickableSpan mServiceAgreement =
        new ClickableSpan() {
          @Override
          public void onClick(View v) {
            new PrivacyPolicyDialog(activity, false, false).show(3, null);
            ShushuLogHelper.getInstance().clickReport(activity, "用户协议");
          }

          public void updateDrawState(TextPaint ds) {
            ds.setColor(
                activity
                    .getResources()
                    .getColor(
                        ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
            ds.setUnderlineText(false);
          }
        };

    ClickableSpan mServicePrivacyPolicy =
        new ClickableSpan() {
          public void onClick(View widget) {
            new PrivacyPolicyDialog(activity, false, true).show(1, null);
            ShushuLogHelper.getInstance().clickReport(activity, "隐私政策");
          }

          public void updateDrawState(TextPaint ds) {
            ds.setColor(
                activity
                    .getResources()
                    .getColor(
                        ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
            ds.setUnderlineText(false);
          }
        };

    ClickableSpan mServiceCarrier =
        new ClickableSpan() {
          public void onClick(View widget) {
            toCarrierPrivacyPolicy(activity);
            ShushuLogHelper.getInstance().clickReport(activity, "运营商服务与隐私协议");
          }

          public void updateDrawState(TextPaint ds) {
            ds.setColor(
                activity
                    .getResources()
                    .getColor(
                        ResUtil.getResIdSupportDark(activity, "color", "lt_common_text_enable")));
            ds.setUnderlineText(false);
          }
        };

    // Span offsets come from fixed character counts: the prefix is 7 characters, each bracketed
    // title is 6 and each separator is 1. With a 10-character protocol name, the carrier span
    // covers 7..17, the user agreement 18..24 and the privacy policy 25..31, and str.length() is
    // also 31.
    String str = "我已阅读并同意" + mProtocolName + "、《用户协议》和《隐私政策》";
    SpannableStringBuilder builder = new SpannableStringBuilder(str);
    int endcarrier = 7 + mProtocolName.length();
    int startUser = endcarrier + 1;
    int endUser = startUser + 6;
    int startPrivacy = endUser + 1;
    int endPrivacy = startPrivacy + 6;
    // The guard passes only while the literal text keeps those counts. If the wording is edited so
    // the string ends before endPrivacy, no span is attached and only an error is logged, so the
    // sentence is not clickable. Edits to the wording must keep the offsets above in step.
    if (str.length() >= endPrivacy) {
      builder.setSpan(mServiceCarrier, 7, endcarrier, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(mServiceAgreement, startUser, endUser, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      builder.setSpan(mServicePrivacyPolicy, startPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    } else {
      BaseUtil.logErrorMsg(ConstantUtil.TAG, "String index out of range");
    }

    mAgreementTx.setMovementMethod(LinkMovementMethod.getInstance()); // 响应点击事件的必须步骤
    // A transparent highlight colour hides the background tint that LinkMovementMethod paints on a
    // tapped span.
    mAgreementTx.setHighlightColor(
        activity
            .getResources()
            .getColor(ResUtil.getResIdSupportDark(activity, "color", "transparent")));
    mAgreementTx.setText(builder);

    // Flips the consent flag and swaps the check icon to match, logging which way the box was
    // toggled.
    mIvAgreement.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mIsAgreement) {
              mIvAgreement.setImageResource(
                  ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_normal"));
              mIsAgreement = false;

              ShushuLogHelper.getInstance().clickReport(activity, "取消同意隐私政策和用户协议");
            } else {
              mIvAgreement.setImageResource(
                  ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_click"));
              mIsAgreement = true;

              ShushuLogHelper.getInstance().clickReport(activity, "同意隐私政策和用户协议");
            }
          }
        });

    mLogin.setOnClickListener(
        new ClickProxy(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // Any exception from the consent dialog or the login callback is caught and
                // printed, so the click handler itself never throws.
                try {
                  ShushuLogHelper.getInstance().clickReport(activity, "一键登录");

                  if (!mIsAgreement) {
                    // Without consent, login waits for the follow-up dialog. A callback of
                    // "carrier" opens the carrier protocol. Any other value (the agree button
                    // sends "positive") ticks the box, sets mIsAgreement and continues with
                    // "oneClick".
                    showAgreePrivacyDialog(
                        activity,
                        mProtocolName,
                        new Callable<String>() {
                          @Override
                          public void call(String arg) {
                            if ("carrier".equals(arg)) {
                              toCarrierPrivacyPolicy(activity);
                            } else {
                              mIvAgreement.setImageResource(
                                  ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_click"));
                              mIsAgreement = true;

                              if (mCallable != null) {
                                mCallable.call("oneClick");
                              }
                            }
                          }
                        });
                  } else {
                    if (mCallable != null) {
                      mCallable.call("oneClick");
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }));

    mTxLoginMore.setOnClickListener(
        new ClickProxy(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (mCallable != null) {
                  mCallable.call("otherWay");
                }
                ShushuLogHelper.getInstance().clickReport(activity, "其他方式登录");
              }
            }));
  }

  /**
   * Pushes a ClickAgreePrivacyDialog onto DialogStack. The refuse button only pops it, so consent
   * stays unticked. The agree button pops it first and then calls callable with "positive", so the
   * login callback runs after this dialog has left the stack.
   */
  private void showAgreePrivacyDialog(
      final Activity activity, String name, final Callable callable) {
    ClickAgreePrivacyDialog dialog = new ClickAgreePrivacyDialog(activity, name, callable);

    dialog.setNegativeListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ShushuLogHelper.getInstance().clickReport(activity, "拒绝");
            DialogStack.getInstance().pop(activity);
          }
        });

    dialog.setPositiveListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ShushuLogHelper.getInstance().clickReport(activity, "同意并登录");
            DialogStack.getInstance().pop(activity);
            callable.call("positive");
          }
        });

    DialogStack.getInstance().push(dialog, activity);
    ShushuLogHelper.getInstance().viewReport(activity, "未同意隐私协议弹窗", "");
  }

  /**
   * Opens mProtocolUrl with an ACTION_VIEW intent. Any failure, such as a null URL or no activity
   * able to handle it, is caught and printed, so the tap simply has no effect.
   */
  private void toCarrierPrivacyPolicy(Activity activity) {
    try {
      Uri uri = Uri.parse(mProtocolUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      activity.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG, clearing anti-aliasing, which is
   * why it is switched back on right after.
   */
  private void setUnderline(TextView descTextView) {
    descTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    descTextView.getPaint().setAntiAlias(true);
  }

  @Override
  public void dismiss() {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  @Override
  public void hide() {
    // Hides only when the dialog is not already hidden, so repeated calls do nothing.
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
  public void setIDialogName(String dialogName) {
    mIDialogName = dialogName;
  }

  @Override
  public String getIDialogName() {
    return mIDialogName;
  }
}
