/*
 * Collects a real name and ID card number in the shared scaling dialog and reports to a
 * caller-supplied Callable. The constructor sets the layout, dialog name and title, and registers
 * initView to bind the two edit fields and the optional tip once the layout exists. It also
 * attaches handlers to the submit and bottom buttons. Submit checks the name for non-blankness,
 * then the ID with PreCheck.isIdCard. It marks the first failing field with a red background and
 * toast, and stops there. Only when both pass does it send action "submit" with the name and
 * upper-cased ID. The bottom button sends action "bottomBtn" alone.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 提交真实姓名和身份证号的对话框
 */
public class NameIdCardDialog extends CommonScaleDialog {
    /**
     * Assigned only in initView, so the submit handler depends on the sub view having been created
     * before it is clicked.
     */
    private EditText mRealNameEdit, mIdCardEdit;
    private View nameView, idCardView;

    public NameIdCardDialog(final Activity activity, final String title, final String submitBtn, final String btnBottom,
                            final boolean isShowTip, final String tip, final Callable callable) {
        super(activity);
        new CommonScaleDialog(activity);
        setSubContentView("lt_real_name_idcard_dialog", true, 1);
        setIDialogName("NameIdCardDialog");
        setLtTitle(title);
        setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int subViewIndex) {
                initView(activity, view, subViewIndex, isShowTip, tip, callable);
            }
        });
        setSubmitText(submitBtn, new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(activity, submitBtn);
                // Both values are trimmed before validation, so leading or trailing spaces never
                // reach the callback.
                String realName = mRealNameEdit.getText().toString().trim();
                if (PreCheck.isAnyBlankOrNull(realName)) {
                    nameView.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_common_edit_red_shape"));
                    ToastUtils.show("请输入真实姓名");
                    return;
                }
                String idCard = mIdCardEdit.getText().toString().trim();
                if (!PreCheck.isIdCard(idCard)) {
                    idCardView.setBackgroundResource(ResUtil.getResId(activity, "drawable", "lt_common_edit_red_shape"));
                    ToastUtils.show("请输入正确的身份证号码");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("action", "submit");
                map.put("realName", realName);
                // Lowercase letters in the ID are sent upper-cased, so a trailing "x" becomes "X".
                map.put("idCard", idCard.toUpperCase());
                callable.call(map);
            }
        }));
        // No field is read or validated for the bottom button; the caller only learns which button
        // was pressed.
        setBottomText(btnBottom, new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "bottomBtn");
                callable.call(map);
            }
        }));
    }

    /**
     * CommonViewUtil supplies the inner edit fields by hint and container id. The containers are
     * looked up separately so the submit handler can recolour them. The subViewIndex and callable
     * parameters are not used here.
     */
    private void initView(final Activity activity, View view, int subViewIndex, boolean isShowTip, String tip, final Callable<Map<String, String>> callable) {
        mRealNameEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入真实姓名", "item_reaName");
        mIdCardEdit = CommonViewUtil.setCommonEdit(activity, view, "请输入身份证号码", "item_idCard");
        nameView = view.findViewById(ResUtil.getResId(activity, "id", "item_reaName"));
        idCardView = view.findViewById(ResUtil.getResId(activity, "id", "item_idCard"));
        TextView bind_idcard_tip_tv = view.findViewById(ResUtil.getId(activity, "bind_idcard_tip_tv"));
        // When the tip is shown but the given text is blank, whatever text the layout already
        // holds stays visible.
        if (isShowTip) {
            bind_idcard_tip_tv.setVisibility(View.VISIBLE);
            if (!PreCheck.isAnyBlankOrNull(tip)) {
                bind_idcard_tip_tv.setText(tip);
            }
        } else {
            bind_idcard_tip_tv.setVisibility(View.GONE);
        }
    }
}
