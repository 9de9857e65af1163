/*
 * Static helpers that set up the SDK's dialog widgets by resource name: styling an input row by
 * its id, wiring an account row's option and clear buttons, and building the agreement checkbox
 * with its tappable terms text. Agreement state lives in two static maps keyed by dialog name.
 * setAgreement must run for a name before setAgreementBtn or a toggle can update it, and each
 * later setAgreement call for that name replaces its entries. getCheckDrawableId supplies the
 * checkbox icon for both paths, and the remaining helpers change visibility, underline or bold on
 * given views.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unused", "unchecked"})
public class CommonViewUtil {

    // Checked state per dialog name; the toggle listener reads a missing entry as unchecked.
    private static Map<String, Boolean> isAgreement = new HashMap<>();
    // Checkbox image per dialog name, stored by setAgreement and read by its toggle listener and
    // by setAgreementBtn; a name never passed to setAgreement yields null here.
    private static Map<String, ImageView> mAgreementBtn = new HashMap<>();


    // Finds the row container by viewId, then its edit text, and picks the input type and icon
    // from viewId. For example "item_password2" gets masked text and lt_ic_code_black, and an
    // unknown id falls back to plain text with lt_ic_user_black. The two lookups before the try
    // are unguarded, so an id missing from rootView throws to the caller; failures after them are
    // only printed and the edit text is still returned.
    public static EditText setCommonEdit(final Activity context, View rootView, String hint, String viewId) {
        View view = rootView.findViewById(ResUtil.getResId(context, "id", viewId));

        final EditText editText = view.findViewById(ResUtil.getResId(context, "id", "et_content"));

        try {
            ImageView ivIcon = view.findViewById(ResUtil.getResId(context, "id", "iv_icon"));
            ImageView ivOption = view.findViewById(ResUtil.getResId(context, "id", "iv_option"));

            // 设置提示文字
            editText.setHint(hint);
            if ("item_phone_num".equals(viewId)) {//手机号
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                ivIcon.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_phone"));
                ivOption.setVisibility(View.GONE);
            } else if ("item_password".equals(viewId) || "item_password2".equals(viewId)) {//密码
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ivIcon.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_code_black"));
                // Preset here but hidden on the next line; every branch leaves the option view
                // hidden.
                ivOption.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_password_enable"));
                ivOption.setVisibility(View.GONE);
            } else if ("item_reaName".equals(viewId)) {//真实姓名
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                ivIcon.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_user_black"));
                ivOption.setVisibility(View.GONE);
            } else if ("item_idCard".equals(viewId)) {//公民身份号码
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                ivIcon.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_id_black"));
                ivOption.setVisibility(View.GONE);
            } else {//其他
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                ivIcon.setImageResource(ResUtil.getMipmapIdWithDark(context, "lt_ic_user_black"));
                ivOption.setVisibility(View.GONE);
            }

            //输入框内禁止输入空格和换行
            setEditTextInputSpace(editText);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return editText;
    }

    /**
     * 输入框内禁止输入空格
     */
    public static void setEditTextInputSpace(EditText editText) {
        // Strips spaces and line breaks from each inserted or pasted chunk, so pasting "13 8\n00"
        // yields "13800"; returning null keeps clean input exactly as typed.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ") || text.contains("\n"))
                    return text.replace(" ", "").replace("\n", "");
                return null;
            }
        };
        // setFilters replaces the whole filter array, so any filter set earlier on this field,
        // such as a length limit, is dropped.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * 获取输入账户Item
     */
    public static Map<String, View> getPhoneItem(Activity activity, View rootView, boolean isVisible, View.OnClickListener listener) {
        // Filled only after all wiring succeeds, so on any exception the map comes back empty.
        Map<String, View> dialogData = new HashMap<>();
        try {
            ImageView ivIcon = rootView.findViewById(ResUtil.getId(activity, "iv_icon"));
            final ImageView ivOption1 = rootView.findViewById(ResUtil.getId(activity, "iv_option1"));
            final ImageView ivOption2 = rootView.findViewById(ResUtil.getId(activity, "iv_option2"));
            final EditText phoneNumEdit = rootView.findViewById(ResUtil.getId(activity, "et_content"));
            if (listener != null)
                ivOption1.setOnClickListener(listener);
            // The second option always clears the field, whether or not the text watcher below is
            // attached.
            ivOption2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phoneNumEdit.setText("");
                }
            });
            // With isVisible, option1 shows while the field is empty and swaps to the clear button
            // once it has text; without it, both options stay hidden and no watcher is added.
            if (isVisible) {//是否开启监听
                ivOption1.setVisibility(View.VISIBLE);
                ivOption2.setVisibility(View.GONE);
                phoneNumEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        try {
                            // Trimming means a field holding only whitespace counts as empty and
                            // keeps option1 showing.
                            if (TextUtils.isEmpty(editable.toString().trim())) {
                                ivOption1.setVisibility(View.VISIBLE);
                                ivOption2.setVisibility(View.GONE);
                            } else {
                                ivOption1.setVisibility(View.GONE);
                                ivOption2.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ivOption1.setVisibility(View.GONE);
                ivOption2.setVisibility(View.GONE);
            }
            dialogData.put("phoneNumEdit", phoneNumEdit);
            dialogData.put("ivIcon", ivIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogData;
    }


    /**
     * 设置同意协议复选框状态
     */
    public static void setAgreement(final Activity activity, View rootView, final String dialogName, boolean isAggree, final Callable<Boolean> callable) {
        // Shows the agreement row, records the initial state for dialogName and builds the
        // tappable sentence; any failure is printed and can leave the row partly set up.
        try {
            //设置协议
            View agreeDolayout = rootView.findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_item_agreement));
            agreeDolayout.setVisibility(View.VISIBLE);

            mAgreementBtn.put(dialogName, (ImageView) agreeDolayout.findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_agreement_btn)));
            TextView agreementView = (TextView) agreeDolayout.findViewById(ResUtil.getResId(activity, "id", ResId.id.lt_agreement_text));
            if (isAggree) {
                isAgreement.put(dialogName, true);
            } else {
                isAgreement.put(dialogName, false);
            }
            mAgreementBtn.get(dialogName).setImageResource(getCheckDrawableId(activity, dialogName, isAggree));
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the shared map rather than a local flag, so a change made through
                    // setAgreementBtn is seen here; the callable gets the new state before the
                    // click is reported.
                    if (isAgreement.get(dialogName) != null && isAgreement.get(dialogName)) {
                        isAgreement.put(dialogName, false);
                        mAgreementBtn.get(dialogName).setImageResource(getCheckDrawableId(activity, dialogName, false));
                        callable.call(false);
                        ShushuLogHelper.getInstance().clickReport(activity, "取消同意隐私政策和用户协议");
                    } else {
                        isAgreement.put(dialogName, true);
                        mAgreementBtn.get(dialogName).setImageResource(getCheckDrawableId(activity, dialogName, true));
                        callable.call(true);
                        ShushuLogHelper.getInstance().clickReport(activity, "同意隐私政策和用户协议");
                    }
                }
            };
            mAgreementBtn.get(dialogName).setOnClickListener(onClickListener);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Span offsets below depend on this text: 0–7 is "我已阅读并同意", 7–13 is 《用户协议》, 14–20 is
            // 《隐私政策》, and index 13 (及) has no span. Changing the text means updating those
            // offsets.
            ssb.append("我已阅读并同意《用户协议》及《隐私政策》");
            ClickableSpan userAgreement = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity, false, false);
                    // Both links open the same dialog class; only the constructor's last flag and
                    // the number passed to show differ.
                    privacyPolicyDialog.show(3, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "用户协议");
                }

                // 设置协议项是否显示底线
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Uses the green link colour only for LoginOnlyTapDialog, matching the green
                    // checkbox icons from getCheckDrawableId.
                    String textColor = TextUtils.equals(dialogName, "LoginOnlyTapDialog") ? "lt_common_text_enable_green" : "lt_common_text_enable";
                    ds.setColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", textColor)));
                    ds.setUnderlineText(false);
                }
            };
            ClickableSpan privacyPolicy = new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity, false, true);
                    privacyPolicyDialog.show(1, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "隐私政策");
                }

                // 设置协议项是否显示底线
                @Override
                public void updateDrawState(TextPaint ds) {
                    String textColor = TextUtils.equals(dialogName, "LoginOnlyTapDialog") ? "lt_common_text_enable_green" : "lt_common_text_enable";
                    ds.setColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", textColor)));
                    ds.setUnderlineText(false);
                }
            };
            // The lead-in words reuse the checkbox listener, so tapping them toggles agreement
            // just like tapping the box.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onClickListener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "lt_dialog_agreement_normal_text_color")));
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.TRANSPARENT;
                }
            }, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(userAgreement, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(privacyPolicy, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod routes taps on the text to the ClickableSpans; without it none of
            // the three spans would respond.
            agreementView.setMovementMethod(LinkMovementMethod.getInstance());
            // A transparent highlight stops a tapped span from flashing the default selection
            // colour.
            agreementView.setHighlightColor(activity.getResources().getColor(ResUtil.getResIdSupportDark(activity, "color", "transparent")));
            agreementView.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Sets the box for a dialog already prepared by setAgreement without calling its callable or
    // reporting a click. For an unknown dialogName the image lookup is null, and the resulting
    // exception is only printed.
    public static void setAgreementBtn(Activity activity, String dialogName, boolean isAggree) {
        try {
            if (mAgreementBtn != null && isAgreement != null) {
                if (isAggree) {
                    isAgreement.put(dialogName, true);
                } else {
                    isAgreement.put(dialogName, false);
                }
                mAgreementBtn.get(dialogName).setImageResource(getCheckDrawableId(activity, dialogName, isAggree));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Chooses one of four icons, checked or unchecked, each with a green form for
    // LoginOnlyTapDialog; for example ("LoginOnlyTapDialog", false) gives
    // lt_ic_check_normal_green.
    public static int getCheckDrawableId(Activity activity, String dialogName, boolean isAggree) {
        if (isAggree) {
            if (TextUtils.equals(dialogName, "LoginOnlyTapDialog")) {
                return ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_click_green");
            } else {
                return ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_click");
            }
        } else {
            if (TextUtils.equals(dialogName, "LoginOnlyTapDialog")) {
                return ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_normal_green");
            } else {
                return ResUtil.getMipmapIdWithDark(activity, "lt_ic_check_normal");
            }
        }
    }


    /**
     * 设置指定控件的可见性并返回该控件
     */
    public static View setViewVisibility(Activity activity, View rootView, String viewId, final int visibility) {
        // Has no null check, so a viewId absent from rootView throws; the varargs overload below
        // skips null views instead.
        View view = rootView.findViewById(ResUtil.getResId(activity, "id", viewId));
        view.setVisibility(visibility);
        return view;
    }

    /**
     * 设置控件显示或隐藏
     */
    public static void setViewVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null)
                view.setVisibility(visibility);
        }
    }

    /**
     * 文本添加下划线
     */
    public static void setUnderline(TextView... views) {
        for (TextView textView : views) {
            // setFlags replaces every existing paint flag with the underline flag alone, so the
            // next line turns anti-aliasing back on.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            textView.getPaint().setAntiAlias(true);//抗锯齿
        }
    }

    // Null views are ignored and any error is swallowed silently; postInvalidate is what redraws
    // the text with the changed paint.
    public static void setTextBold(TextView textView, boolean bold) {
        if (null != textView) {
            try {
                TextPaint paint = textView.getPaint();
                if (null != paint) {
                    paint.setFakeBoldText(bold);
                }
                textView.postInvalidate();
            } catch (Throwable t) {
            }
        }
    }

}
