/*
 * Common base for dialog presenters that holds the host activity and optional user. Subclasses
 * implement show() to display their dialog.
 */
package com.pritatix.sdk.channel.pritatix.presenter;

import android.app.Activity;

import com.pritatix.sdk.bean.UserBean;

public abstract class BasePresenter {

    protected Activity mActivity;
    protected UserBean mUserBean;
    /**
     * With this constructor mUserBean stays null.
     */
    public BasePresenter(Activity activity){
        this.mActivity = activity;
    }

    public BasePresenter(Activity activity, UserBean userBean){
        this.mActivity = activity;
        this.mUserBean = userBean;
    }

    public abstract void show();

}
