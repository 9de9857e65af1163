package com.pritatix.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

/**
 * 实名认证的提示框
 */
public final class RealNameTipsDialog extends CustomDialog implements View.OnClickListener {
    private OnEventListener eventListener;

    private TextView title;
    private TextView content;

    private Button cancelButton;
    private Button submitButton;

    /**
     * 获取实例
     */
    public static RealNameTipsDialog getInstance(Context context) {
        return newInstance(context, 1, RealNameTipsDialog.class);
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
        try {
            title = (TextView) view.findViewById(ResUtil.getResId(view.getContext(), "id", "real_name_authority_title_view"));
            title.setText("温馨提示");
            content = (TextView) view.findViewById(ResUtil.getResId(view.getContext(), "id", "real_name_authority_reason_view"));
            if (SdkConfigManager.getInstanse().getChannelNo().equals("120001")) {
                content.setText("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
            } else {
                content.setText("根据国家防沉迷通知的相关要求和最新强化的防沉迷策略，游戏将不再支持游客模式登录，建议您使用账号登录进行游戏。");
            }
            view.findViewById(ResUtil.getResId(view.getContext(), "id", "real_name_input_tip_view")).setVisibility(View.GONE);
            view.findViewById(ResUtil.getResId(view.getContext(), "id", "real_name_input_view")).setVisibility(View.GONE);
            view.findViewById(ResUtil.getResId(view.getContext(), "id", "id_card_number_input_tip_view")).setVisibility(View.GONE);
            view.findViewById(ResUtil.getResId(view.getContext(), "id", "id_card_number_input_view")).setVisibility(View.GONE);
            cancelButton = (Button) view.findViewById(ResUtil.getResId(view.getContext(), "id", ResId.id.real_name_authority_cancel_button));
            cancelButton.setVisibility(View.GONE);
            submitButton = (Button) view.findViewById(ResUtil.getResId(getActivity(), "id", ResId.id.real_name_authority_submit_button));
            submitButton.setText("确定");
            submitButton.setOnClickListener(this);
            setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * step 4:创建事件
     *
     * @param view 触发事件的视图
     */
    @Override
    public void onClick(View view) {
        dismissAllowingStateLoss();
        if (view == cancelButton) {
            if (eventListener != null) {
                eventListener.onCancel();
            }
        } else if (view == submitButton) {
            if (eventListener != null) {
                eventListener.onSubmit();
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
         */
        void onSubmit();
    }
}
