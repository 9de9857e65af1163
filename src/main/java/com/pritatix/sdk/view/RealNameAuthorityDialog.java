package com.pritatix.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

/**
 * 实名认证的输入框
 */
public final class RealNameAuthorityDialog extends CustomDialog implements View.OnClickListener {
    private OnEventListener eventListener;

    private EditText realNameEditView;
    private EditText idCardNumberEditView;

    private Button cancelButton;
    private Button submitButton;

    /**
     * 获取实例
     */
    public static RealNameAuthorityDialog getInstance(Context context) {
        return newInstance(context, 0, RealNameAuthorityDialog.class);
    }

    /**
     * step 3:设置事件监听
     *
     * @param eventListener 事件监听对象
     */
    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * step 1:提供布局id
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentView(inflater.inflate(ResUtil.getResId(getActivity(), "layout", ResId.layout.lt_layout_real_name_authority), container, false));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * step 2:获取用户视图
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        realNameEditView = (EditText) view.findViewById(ResUtil.getResId(getActivity(), "id", ResId.id.real_name_input_view));
        idCardNumberEditView = (EditText) view.findViewById(ResUtil.getResId(getActivity(), "id", ResId.id.id_card_number_input_view));
        cancelButton = (Button) view.findViewById(ResUtil.getResId(view.getContext(), "id", ResId.id.real_name_authority_cancel_button));
        submitButton = (Button) view.findViewById(ResUtil.getResId(getActivity(), "id", ResId.id.real_name_authority_submit_button));
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        setCancelable(false);
    }

    /**
     * step 4:创建事件
     *
     * @param view 触发事件的视图
     */
    @Override
    public void onClick(View view) {
        if (view == cancelButton) {
            dismissAllowingStateLoss();
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (view == submitButton) {
            String realName = realNameEditView.getText().toString();
            String idCardNumber = idCardNumberEditView.getText().toString();
            if (TextUtils.isEmpty(realName)) {
                Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(idCardNumber)) {
                Toast.makeText(getActivity(), "请输入身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (PreCheck.isAnyBlankOrNull(realName)) {
                Toast.makeText(getActivity(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!PreCheck.isIdCard(idCardNumber)) {
                Toast.makeText(getActivity(), "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (eventListener != null) {
                eventListener.onSubmit(realName, idCardNumber);
            }
        }
    }

    /**
     * step 5:调整窗口高度
     */
    @Override
    protected int adjustWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 事件监听
     */
    public interface OnEventListener {
        /**
         * 点击取消按钮
         */
        void onCancel();

        /**
         * 点击确定按钮
         *
         * @param name         姓名
         * @param idCardNumber 身份证号
         */
        void onSubmit(String name, String idCardNumber);
    }
}
