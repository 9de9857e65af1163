package com.pritatix.sdk.channel.official;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.pritatix.sdk.business.oneclicklogin.OneClickLoginHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelSdkBase;
import com.pritatix.sdk.channel.pritatix.PritatixSdkUser;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.util.BaseConstantUtil;

/**
 * The official channel: users sign in to the SDK's own accounts. It is a fast-login channel, so
 * ChannelService runs its account calls through PritatixServiceLite, which hands the results of
 * the SDK user back here.
 */
public class OfficialSdkUser extends ChannelSdkBase {
    private PritatixSdkUser mPritatixSdkUser;

    public OfficialSdkUser(Activity activity, String channelName) {
        super(activity, channelName);
    }

    public void setPritatixSdkUser(PritatixSdkUser pritatixSdkUser) {
        mPritatixSdkUser = pritatixSdkUser;
    }

    /** Done once the one-click login plug has settled whether the login home offers it. */
    @Override
    public void init(final Callable<Boolean> result) {
        OneClickLoginHelper.initOneClickLoginPlug(mActivity, new Callable() {
            @Override
            public void call(Object t) {
                result.call(true);
            }
        });
    }

    @Override
    public boolean isFastLogin() {
        return true;
    }

    @Override
    public void doSdkLogin(IPritaTixCallback pritaTixCallback) {
        PritatixUserManager.getInstance().showLoginHome(mActivity);
    }

    @Override
    public void doSdkPay(String payParams, IPritaTixCallback pritaTixCallback) {
        getPayParams(payParams); // keeps the amount, currency and game order for the answer to the game
        // the SDK user's own params hold what PritatixPay and its dialog read (money, username, zoneName, sign, cookie)
        mPritatixSdkUser.doSdkPay(mPritatixSdkUser.getPayParams(payParams));
    }

    @Override
    public void doSdkLogout(IPritaTixCallback pritaTixCallback) {
        PritatixUserManager.getInstance().userLogout(mActivity);
        mHandler.sendEmptyMessage(BaseConstantUtil.MSG_LOGOUT);
    }

    @Override
    public void doSdkQuit(IPritaTixCallback pritaTixCallback) {
        mHandler.sendEmptyMessage(BaseConstantUtil.MSG_QUIT);
    }

    @Override
    public void doChannelPay(Bundle extra) {
        // the official channel pays through PritatixPay (doSdkPay), never through a channel SDK
    }

    /** A paid order of PritatixPay: its number and the report data go with the success message. */
    public void paySuccessNotify(Bundle data) {
        mPritatixNo = data.getString("pritatixNo");
        Message msg = mHandler.obtainMessage(BaseConstantUtil.MSG_PAY_SUCCESS);
        msg.setData(data);
        msg.sendToTarget();
    }
}
