package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritatix.sdk.IPritatixLite;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.CallBackService;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.channel.ChannelSdkBase;
import com.pritatix.sdk.channel.official.OfficialSdkUser;
import com.pritatix.sdk.channel.pritatix.dialog.AccountCenterDialog;
import com.pritatix.sdk.constant.GuideType;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.util.BaseConstantUtil;

import java.util.Map;

/**
 * The SDK's own account service (loaded by ChannelService by name). It owns the SDK user and the
 * handler its results arrive on, and hands each result to the fast-login channel, whose handler
 * answers the game.
 */
public class PritatixServiceLite implements IPritatixLite {
    private Activity mActivity;
    private PritatixSdkUser mPritatixSdkUser;
    private OfficialSdkUser mChannel;
    private Callable<Integer> mConnectCallback;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mChannel == null) {
                return;
            }
            Bundle data = msg.getData();
            switch (msg.what) {
                case BaseConstantUtil.MSG_LOGIN_SUCCESS:
                    final UserBean user = (UserBean) msg.obj;
                    // the signed-in user is kept for the account center and saved for the next start's auto-login
                    PritatixUserManager.getInstance().saveNewUser(mActivity, user);
                    PritatixUserManager.getInstance().saveLoginUser(mActivity, user);
                    DialogStack.getInstance().clear();
                    PritatixUserManager.getInstance().setShowLoginHome(0);
                    // the notice of the login answer (noticeId) shows first; the game hears of the login once it is closed
                    PritatixUserManager.getInstance().checkNotice(mActivity, user, new Callable() {
                        @Override
                        public void call(Object t) {
                            mChannel.loginSuccessNotify(toBundle(user));
                        }
                    });
                    break;
                case BaseConstantUtil.MSG_LOGIN_FAIL:
                    PritatixUserManager.getInstance().setShowLoginHome(0);
                    mChannel.loginFailNotify(data.getString("status"), data.getString("memo"));
                    break;
                case BaseConstantUtil.MSG_PAY_SUCCESS:
                    mChannel.paySuccessNotify(data);
                    break;
                case BaseConstantUtil.MSG_PAY_FAIL:
                    mChannel.payFailNotify(data.getString("resultMsg"));
                    break;
                case BaseConstantUtil.MSG_QUIT:
                    mChannel.doSdkQuit(null);
                    break;
                default:
                    break;
            }
        }
    };

    private static Bundle toBundle(UserBean user) {
        Bundle bundle = new Bundle();
        bundle.putString("status", user.getStatus());
        bundle.putString("userId", user.getUserId());
        bundle.putString("token", user.getToken());
        bundle.putString("username", user.getUsername());
        bundle.putString("channelNo", user.getChannelNo());
        bundle.putString("showProtocol", user.getShowProtocol());
        bundle.putLong("uid", user.getUid());
        bundle.putString("adult", user.getAdult());
        bundle.putString("guideRealName", GuideType.NON_EXECUTE.getType());
        return bundle;
    }

    @Override
    public void init(Activity activity, IPritaTixCallback callback, CallBackService callBackService) {
        mActivity = activity;
        mPritatixSdkUser = new PritatixSdkUser(activity, mHandler);
        PritatixUserManager.getInstance().setPritatixSdkUser(mPritatixSdkUser);
    }

    @Override
    public void setChannelMap(Map<String, ChannelSdkBase> channelMap) {
        for (ChannelSdkBase channel : channelMap.values()) {
            if (channel instanceof OfficialSdkUser) {
                mChannel = (OfficialSdkUser) channel;
                mChannel.setPritatixSdkUser(mPritatixSdkUser);
            }
        }
    }

    /** Signs the saved user in again, or opens the login screens. */
    @Override
    public void login() {
        UserBean user = PritatixUserManager.getInstance().getAutoLoginUser(mActivity);
        if (user != null && user.getToken() != null && !user.getToken().isEmpty()) {
            mPritatixSdkUser.doSdkAutoLogin(user);
        } else {
            PritatixUserManager.getInstance().showLoginHome(mActivity);
        }
    }

    @Override
    public void pritatixLogin() {
        PritatixUserManager.getInstance().showLoginHome(mActivity);
    }

    @Override
    public void fastLogin() {
        PritatixUserManager.getInstance().showLoginHome(mActivity);
    }

    @Override
    public void openSdkActivity(String page) {
        Intent intent = new Intent(mActivity, SdkActivity.class);
        intent.putExtra("objectName", page);
        mActivity.startActivityForResult(intent, 1);
    }

    @Override
    public void logout() {
        if (mChannel != null) {
            mChannel.doSdkLogout(null);
        }
    }

    @Override
    public void accountCenter() {
        if (PritatixUserManager.getInstance().getLoginUser() != null) {
            new AccountCenterDialog("", mActivity).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a pay way that answers through the activity (UnionPay) gets its result dialog, then the game its answer
        PritatixPay.getInstance().onActivityResultForDialog(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void setConnectCallback(Callable<Integer> callback) {
        mConnectCallback = callback;
    }

    @Override
    public UserBean getLoginUser() {
        return PritatixUserManager.getInstance().getLoginUser();
    }

    @Override
    public void getPayOrderStatus(String orderId, Callable<String> callback) {
        // the SDK has no order query: an order's result reaches the game through payCallBack
    }

    @Override
    public void showBindAccountPage() {
        accountCenter();
    }
}
