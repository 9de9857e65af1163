/*
 * Builds preconfigured CommonScaleDialog instances for the SDK's customer-service, plain tip,
 * real-name login, help-center and set-password prompts. Each factory method creates a dialog,
 * names a layout through setSubContentView, sets a title and the top and back types, and registers
 * an IOnCreateSubViewListener. That listener's setSubViewAction later looks up the layout's views
 * by resource name through ResUtil and fills them from values captured at call time. Button
 * handlers report clicks through ShushuLogHelper and then pass the outcome to the caller through a
 * Callable. The factory keeps no state besides its lazily created singleton, and none of the
 * methods shows the dialog it returns.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

public class CommonDialogFactory {

    /**
     * Marked volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that read it without taking the lock.
     */
    private volatile static CommonDialogFactory _instance;

    /**
     * The second null check inside the lock stops two threads that both saw null outside the lock
     * from each creating an instance.
     */
    public static CommonDialogFactory getInstance() {
        if (_instance == null) {
            synchronized (CommonDialogFactory.class) {
                if (_instance == null) {
                    _instance = new CommonDialogFactory();
                }
            }
        }
        return _instance;
    }

    /**
     * The phone number is not written until the dialog inflates its sub view and calls
     * setSubViewAction, so the string captured here is what appears in the telephone text view.
     */
    public CommonScaleDialog createHelpTelDialog(final Activity activity, final String phoneNum) {
        CommonScaleDialog dialog = new CommonScaleDialog(activity);
        dialog.setSubContentView("lt_help_telephone_dialog", true, 1);
        dialog.setLtTitle("联系客服");
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {

            @Override
            public void setSubViewAction(View addView, int downNum) {
                // Ids are resolved by name at runtime, so the inflated layout must contain this
                // id, or findViewById returns null and the setText below fails.
                TextView tv_tel = (TextView) addView.findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_tel_num_txt));
                tv_tel.setText(phoneNum);
            }
        });
        dialog.setTopTvType(4);
        dialog.setBackType(1);

        return dialog;
    }


    /**
     * 通用文本提示文本
     *
     * @param activity
     * @param title    提示标题
     * @param msg      提示消息
     * @param listener 确定按钮点击事件
     * @return
     */
    public CommonScaleDialog createCommonTipDialog(final Activity activity,
                                                   String title, final String msg, View.OnClickListener listener) {
        CommonScaleDialog dialog = new CommonScaleDialog(activity);
        dialog.setSubContentView("lt_common_text_tip_dialog", true, 1);
        // A blank or null title leaves the dialog's own default title in place rather than setting
        // an empty one.
        if (!PreCheck.isAnyBlankOrNull(title)) {
            dialog.setLtTitle(title);
        }
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {

            @Override
            public void setSubViewAction(View addView, int downNum) {
                // The shared tip layout has two text lines; this dialog puts the message in the
                // first and hides the second.
                TextView tipTv1 = (TextView) addView.findViewById(ResUtil.getResId(activity, "id", "text_tip1"));
                TextView tipTv2 = addView.findViewById(ResUtil.getResId(activity, "id", "text_tip2"));
                tipTv1.setText(msg);
                tipTv2.setVisibility(View.GONE);
            }
        });
        dialog.setTopTvType(4);
        dialog.setBackType(3);
        // The caller's listener is attached as given, without the ClickProxy wrapper that the
        // help-center and set-password dialogs use.
        dialog.setSubmitText("确定", listener);
        return dialog;
    }

    /**
     * 实名登录提示弹窗
     *
     * @param activity
     * @param user
     * @param firstLoginTip
     * @param callable
     * @return
     */
    public CommonScaleDialog createLoginTipDialog(final Activity activity, UserBean user, String firstLoginTip, final Callable callable) {//Callable<Boolean>
        // Any exception while building is caught and the method returns null, so callers must
        // handle a null result as well as a dialog.
        try {
            CommonScaleDialog dialog = new CommonScaleDialog(activity);
            dialog.setSubContentView("lt_common_text_tip_dialog", true, 1);

            // With no user, the dialog keeps its layout but gets no title, no sub-view listener
            // and no submit button, and nothing is reported.
            if (user == null) {
                return dialog;
            }
            final Long usableTime = user.getUsableTime();
            final String destroyTip = user.getDestroyTip();
            // A non-blank firstLoginTip marks this as the real-name prompt; otherwise the generic
            // notice title is used and only the remaining-time and account-deletion parts can
            // appear.
            if (!PreCheck.isAnyBlankOrNull(firstLoginTip)) {
                dialog.setLtTitle("实名提示");
            } else {
                dialog.setLtTitle("温馨提示");
            }
            // The exposure label is chosen from three facts: whether a first-login tip exists,
            // whether usableTime is positive, and whether a destroy tip exists. In the branch with
            // neither a first-login tip nor remaining time, the deletion-countdown label is
            // reported without checking destroyTip.
            if (!PreCheck.isAnyBlankOrNull(firstLoginTip)) {
                if (usableTime != null && usableTime > 0) {
                    if (!TextUtils.isEmpty(user.getDestroyTip())) {
                        // 曝光埋点(实名提示、账号注销倒计时及防沉迷剩余游戏时间弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "实名提示、账号注销倒计时及防沉迷剩余游戏时间弹窗", "");
                    } else {
                        // 曝光埋点(实名提示、防沉迷剩余游戏时间弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "实名提示、防沉迷剩余游戏时间弹窗", "");
                    }
                } else {
                    if (!PreCheck.isAnyBlankOrNull(destroyTip)) {
                        // 曝光埋点(实名提示、账号注销倒计时弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "实名提示、账号注销倒计时弹窗", "");
                    } else {
                        // 曝光埋点(实名提示弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "实名提示弹窗", "");
                    }
                }
            } else {
                if (usableTime != null && usableTime > 0) {
                    if (!TextUtils.isEmpty(user.getDestroyTip())) {
                        // 曝光埋点(账号注销倒计时及防沉迷剩余游戏时间弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "账号注销倒计时及防沉迷剩余游戏时间弹窗", "");
                    } else {
                        // 曝光埋点(防沉迷剩余游戏时间弹窗)
                        ShushuLogHelper.getInstance().viewReport(activity, "防沉迷剩余游戏时间弹窗", "");
                    }
                } else {
                    // 曝光埋点(账号注销倒计时弹窗)
                    ShushuLogHelper.getInstance().viewReport(activity, "账号注销倒计时弹窗", "");
                }
            }
            dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {

                @Override
                public void setSubViewAction(View addView, int downNum) {
                    try {
                        TextView tipTv1 = (TextView) addView.findViewById(ResUtil.getResId(activity, "id", "text_tip1"));
                        TextView tipTv2 = addView.findViewById(ResUtil.getResId(activity, "id", "text_tip2"));
                        // Branching here mirrors the exposure report above, so the shown text
                        // matches the label that was logged.
                        if (!PreCheck.isAnyBlankOrNull(firstLoginTip)) {
                            if (usableTime == null || usableTime <= 0) {
                                tipTv1.setText(firstLoginTip);
                            } else {
                                // usableTime is divided by 60 and shown as minutes, with a floor
                                // of one minute; for example 30 gives 0, so 1 is shown, and 600
                                // gives 10.
                                long minutes = 1;
                                if (usableTime / 60 >= minutes) {
                                    minutes = usableTime / 60;
                                }
                                String msgStr = firstLoginTip + "今日剩余游戏时长为" + minutes + "分钟，请合理安排时间，享受健康生活。";
                                // The trailing text from the comma onward is 16 characters, so
                                // length minus 16 ends right after the minute unit, and
                                // subtracting 2 more lands on the start of the unit. Subtracting
                                // at least 2 for the digits and adding 1 back for a single digit
                                // gives the start of the number. For minutes = 5, start is length
                                // - 19 and end is length - 16, so the red span covers the number
                                // and the unit.
                                int start = msgStr.length() - 16 - 2 - Math.max(2, String.valueOf(minutes).length());
                                if (minutes < 10) {
                                    start = start + 1;
                                }
                                int end = msgStr.length() - 16;
                                SpannableStringBuilder builder = new SpannableStringBuilder(msgStr);
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_text_red")));
                                builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tipTv1.setText(builder);
                            }
                        } else {
                            if (usableTime == null || usableTime <= 0) {
                                tipTv1.setVisibility(View.GONE);
                            } else {
                                long minutes = 1;
                                if (usableTime / 60 >= minutes) {
                                    minutes = usableTime / 60;
                                }
                                String msgStr = "您今日的剩余游戏时长还有" + minutes + "分钟，请合理安排时间，享受健康生活。";
                                // The prefix is 12 characters, so index 10 starts at its last two
                                // characters; the red span runs from there through the number and
                                // the minute unit, ending 16 characters before the end.
                                int start = 10;
                                int end = msgStr.length() - 16;
                                SpannableStringBuilder builder = new SpannableStringBuilder(msgStr);
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_text_red")));
                                builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tipTv1.setText(builder);
                            }
                        }

                        // The deletion tip is checked with TextUtils.isEmpty, so only null or an
                        // empty string hides the second line.
                        if (!TextUtils.isEmpty(destroyTip)) {
                            SpannableStringBuilder builder = new SpannableStringBuilder(destroyTip);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(ResUtil.getResId(activity, "color", "lt_text_red")));
                            // The red span starts at index 7, so destroyTip must be at least 7
                            // characters long. A shorter tip makes setSpan throw, which the catch
                            // below prints, leaving the second line unset.
                            builder.setSpan(redSpan, 7, destroyTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tipTv2.setText(builder);
                        } else {
                            tipTv2.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setTopTvType(4);
            dialog.setBackType(3);
            dialog.setSubmitText("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击埋点(确定)
                    ShushuLogHelper.getInstance().clickReport(activity, "确定");
                    // The SDK's dialog stack is cleared before the caller is notified, so the
                    // callback runs once the stacked dialogs have been dropped.
                    DialogStack.getInstance().clear();
                    if (callable != null) {
                        // The confirm button is the only path that calls back from this dialog,
                        // and it always passes true.
                        callable.call(true);
                    }
                }
            });
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 帮助中心弹窗
     *
     * @param activity
     * @param showHelp
     * @return
     */
    public CommonScaleDialog createHelpCenterDialog(final Activity activity, boolean showHelp) {
        // 曝光埋点(雷霆游戏帮助中心)
        ShushuLogHelper.getInstance().viewReport(activity, "雷霆游戏帮助中心", "");
        // The exposure event is reported when the dialog is built, whether or not the caller ever
        // shows it.
        CommonScaleDialog dialog = new CommonScaleDialog(activity);
        dialog.setSubContentView("lt_help_center_dialog", true, 1);
        dialog.setLtTitle("");
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View addView, int downNum) {
                // The customer-service, user-agreement and privacy rows must exist in the layout;
                // each click is reported before its action runs.
                LinearLayout callHelper = (LinearLayout) addView
                        .findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_call_helper));
                LinearLayout userAgreement = (LinearLayout) addView
                        .findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_user_agreement));
                LinearLayout privacyPolicy = (LinearLayout) addView
                        .findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_privacy_policy));
                callHelper.setOnClickListener(new ClickProxy(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // 点击埋点(联系客服)
                        ShushuLogHelper.getInstance().clickReport(activity, "联系客服");
                        // The customer-service row calls the SDK helper with only the helper key
                        // and null for the remaining arguments.
                        PritatixSDK.getInstance().helper("lt_sdk_helper", null, null, null);
                    }
                }));

                userAgreement.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 点击埋点(用户协议)
                        ShushuLogHelper.getInstance().clickReport(activity, "用户协议");
                        // The user-agreement and privacy rows both open PrivacyPolicyDialog,
                        // differing only in the third constructor flag and the value passed to
                        // show.
                        new PrivacyPolicyDialog(activity, false, false).show(3, null);
                    }
                }));

                privacyPolicy.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // 点击埋点(隐私政策)
                        ShushuLogHelper.getInstance().clickReport(activity, "隐私政策");
                        new PrivacyPolicyDialog(activity, false, true).show(1, null);
                    }
                }));
                // The privacy row is always shown, while the customer-service row appears only
                // when showHelp is true.
                privacyPolicy.setVisibility(View.VISIBLE);
                if (showHelp) {
                    callHelper.setVisibility(View.VISIBLE);
                } else {
                    callHelper.setVisibility(View.GONE);
                }
            }
        });
        dialog.setTopTvType(3);
        dialog.setBackType(1);
        return dialog;
    }

    /**
     * 设置密码提示弹框
     *
     * @param activity
     * @return
     */
    public CommonScaleDialog createSetPwdTipDialog(final Activity activity, boolean isTrial, final Callable<Map<String, String>> callable) {
        // Back and "next time" both send action=jump and the submit button sends action=submit, so
        // the caller tells the outcomes apart by the "action" entry in the map.
        CommonScaleDialog dialog = new CommonScaleDialog(activity);
        dialog.setSubContentView("lt_common_text_tip_dialog", true, 1);
        dialog.setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View addView, int downNum) {
                TextView tipTv1 = (TextView) addView.findViewById(ResUtil.getResId(activity, "id", "text_tip1"));
                String msgStr = "您的账户安全性较低，建议您现在设置安全密码，以提高账户安全。";
                tipTv1.setText(msgStr);
                TextView tipTv2 = (TextView) addView.findViewById(ResUtil.getResId(activity, "id", "text_tip2"));
                // The second line is cleared and hidden because this prompt has a single message.
                tipTv2.setText("");
                tipTv2.setVisibility(View.GONE);
            }
        });
        dialog.setLtTitle("温馨提示");
        dialog.setBackType(2);
        // Back reports its click and then sends action=jump; a null callable means the click is
        // only reported.
        dialog.setBackListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击埋点(返回)
                ShushuLogHelper.getInstance().clickReport(activity, "返回");
                Map<String, String> map = new HashMap<>();
                map.put("action", "jump");
                if (callable != null) {
                    callable.call(map);
                }
            }
        }));
        // In trial mode the "next time" button is left out, so back is the only way to skip
        // setting a password.
        if (!isTrial) {
            dialog.setBottomText("下次再说", new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 点击埋点(下次再说)
                    ShushuLogHelper.getInstance().clickReport(activity, "下次再说");
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "jump");
                    if (callable != null) {
                        callable.call(map);
                    }
                }
            }));
        }
        // Each click builds a new map, so the caller may keep or change the map it receives
        // without affecting later clicks.
        dialog.setSubmitText("立即设置", new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击埋点(立即设置)
                ShushuLogHelper.getInstance().clickReport(activity, "立即设置");
                Map<String, String> map = new HashMap<>();
                map.put("action", "submit");
                if (callable != null) {
                    callable.call(map);
                }
            }
        }));
        return dialog;
    }
}
