package com.pritatix.sdk.view;

import android.view.View;

import com.pritatix.sdk.util.BaseUtil;

/** 点击代理：快速重复点击时不再转发 */
public class ClickProxy implements View.OnClickListener {

    private final View.OnClickListener origin;

    public ClickProxy(View.OnClickListener origin) {
        this.origin = origin;
    }

    @Override
    public void onClick(View v) {
        if (origin instanceof ClickProxy || origin != null && !BaseUtil.isFastClick()) { // a wrapped proxy checks once
            origin.onClick(v);
        }
    }
}
