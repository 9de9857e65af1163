/*
 * Shows a code-activation popup inside the shared scaling dialog and reports the user's choice to
 * the caller's Callable as a string map. The constructor registers a sub-view listener and assigns
 * the "lt_activate_dialog" layout. When the superclass hands over the created view, initView wires
 * the input box and the submit and close buttons. Submit sends action "submit" with the entered
 * code, or shows a toast instead when the box is blank. Close sends action "cancel". An input
 * filter removes spaces as they are typed.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 券码激活弹窗
 */
public class LtActivateDialog extends CommonScaleDialog {

    private Activity mActivity;
    private Callable mCallable;

    public LtActivateDialog(Activity activity, Callable callable) {
        super(activity);
        this.mActivity = activity;
        this.mCallable = callable;
        // The sub-view index is ignored, so initView runs for whatever view the superclass
        // reports.
        setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int subViewIndex) {
                initView(view);
            }
        });
        setSubContentView("lt_activate_dialog", true, 1);
    }

    public void initView(final View mDialogView) {
        try {
            // IDs are resolved by name at runtime. Any exception while wiring is only printed,
            // which leaves the buttons without listeners.
            int editId = ResUtil.getResId(mActivity, "id", ResId.id.lt_activate_edit);
            int submitId = ResUtil.getResId(mActivity, "id", ResId.id.lt_common_submit);
            int closeId = ResUtil.getResId(mActivity, "id", ResId.id.lt_common_close);
            final EditText activate = mDialogView.findViewById(editId);
            setEditTextInputSpace(activate);
            TextView submit = mDialogView.findViewById(submitId);//提交激活按钮
            ImageView close = mDialogView.findViewById(closeId);//关闭激活窗口
            submit.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShushuLogHelper.getInstance().clickReport(mActivity, "确定激活");
                        // Typed spaces never reach the box because of the filter, so a blank value
                        // here usually means nothing was entered.
                        String activateCode = activate.getText().toString();//获得输入的券码字符串
                        if (PreCheck.isAnyBlankOrNull(activateCode)) {
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, ResId.string.lt_input_activate_msg), Toast.LENGTH_SHORT).show();
                        } else {
                            // The map carries exactly two keys, "action" and "activateCode".
                            // Deciding what to do with the code is left to the caller.
                            if (mCallable != null && mCallable != null) {//提交按钮的回调
                                Map<String, String> map = new HashMap<>();
                                map.put("action", "submit");
                                map.put("activateCode", activateCode);
                                mCallable.call(map);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            close.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "关闭");
                    // The cancel map carries only "action", never the partially typed code.
                    if (mCallable != null) {//关闭窗口的回调
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "cancel");
                        mCallable.call(map);
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two cases are handled. If the whole inserted source is exactly one space or one newline, the
     * empty string is returned so nothing is inserted. Otherwise, if the inserted range contains
     * spaces, it is returned with them stripped, so pasting "AB CD" inserts "ABCD". Returning null
     * keeps the insertion unchanged. Newlines inside a longer pasted range are not removed by the
     * second check.
     */
    private void setEditTextInputSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                if (source.subSequence(start, end).toString().contains(" ")) {
                    return source.subSequence(start, end).toString().replace(" ", "");
                }
                return null;
            }
        }});
    }
}
