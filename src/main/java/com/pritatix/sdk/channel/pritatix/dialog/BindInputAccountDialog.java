/*
 * Asks the user for a phone number or account to bind and passes the entered text to the callback.
 * The constructor sets up the base dialog's layout, name, title and back type, and leaves the
 * field lookup to initView through the sub-view listener. Blank input shows a toast instead of
 * calling back, and a missing callback is only logged.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

/**
 * 绑定帐号
 */
public class BindInputAccountDialog extends CommonScaleDialog {

    /**
     * Used both as the dialog's name and as the log tag.
     */
    private static String TAG = "TapBindAccountDialog";

    public BindInputAccountDialog(final Activity activity, final Callable callback) {
        super(activity);
        setSubContentView("lt_bind_account_dialog", true, 1);
        setIDialogName(TAG);
        setLtTitle("绑定雷霆账号");
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View v, int orientation) {
                initView(activity, v, orientation, callback);
            }
        });
        setBackType(1);
    }

    /**
     * The raw Callable from the constructor arrives here as Callable<String>. The dialog is not
     * dismissed here after a successful submit.
     */
    private void initView(final Activity activity, final View rootView, int orientation, final Callable<String> callable) {
        final EditText mEditText = (EditText) rootView.findViewById(ResUtil.getId(activity, "et_content"));
        final Button mSubmit = (Button) rootView.findViewById(ResUtil.getId(activity, "lt_btn_submit"));
        mSubmit.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callable == null) {
                    BaseUtil.i(TAG, "点击确认按钮，缺少回调！");
                    return;
                }
                // The text goes in a one-element array for PreCheck; input it counts as blank
                // stops with a toast, and any other text is passed on exactly as typed, without
                // trimming.
                String[] data = {mEditText.getText().toString()};
                if (PreCheck.isAnyBlankOrNull(data)) {
                    ToastUtils.show("请输入手机号或雷霆账号！");
                    return;
                }
                callable.call(data[0]);
            }
        }));

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
