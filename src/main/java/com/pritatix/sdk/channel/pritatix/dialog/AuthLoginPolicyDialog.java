/*
 * Shows a full-screen privacy-agreement dialog before authorized login, loads the agreement text
 * off the main thread and records the user's consent. The constructor builds the dialog and hooks
 * initViewAction to view creation. show stores the callback, displays the window and adds a
 * progress tip if loading has not finished yet. initViewAction wires both buttons and starts a
 * thread that fetches the agreement file, caches its MD5 values in shared preferences and posts
 * the HTML to the text view. On agreeing, per-sid preference values decide whether a policy report
 * is sent; the callback then gets true and a LtAuthLoginDialog is pushed, while refusing only
 * passes false.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PolicyReportUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.TextViewShowHtmlUtil;
import com.pritatix.sdk.util.UrlChangeHtmlContentUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.SystemBaseDialog;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * @desc : SDK 授权登录 隐私协议 弹框
 */
public class AuthLoginPolicyDialog {

    /**
     * Built in the constructor and stays null if building throws, which is why both click handlers
     * check it before dismissing.
     */
    private SystemBaseDialog mDialog;

    /**
     * Used for resource lookup, shared preferences, posting to the UI thread and as the host of
     * the next dialog.
     */
    private Activity mActivity;

    private SystemBaseDialog.Builder mBuilder;

    /**
     * Holds the agreement text; the agree button reads it back to tell whether loading succeeded.
     */
    private TextView mTvHtmlView;

    /**
     * Session id of the given user, or empty when none is given; it is appended to preference keys
     * so consent and version are tracked per user.
     */
    private String mSid;

    // 协议内容 md5
    private String mFileMd5;

    /**
     * Set by the loader thread once loading ends, whether it succeeded or not; while it is false,
     * show() adds a loading progress tip.
     */
    private boolean mIsShowing;

    /**
     * Prefix of the per-sid key that stores "1" once the user agrees; a missing value reads as "0"
     * and makes the next agreement send a report.
     */
    private static final String FIRST_AUTH_LOGIN_REPORT = "FIRST_AUTH_LOGIN_REPORT";

    /**
     * Set in show(); true is passed on agree and false on refuse, and each button null-checks it
     * first.
     */
    private Callable mCallback;

    private static final String LAST_AUTH_LOGIN_POLICY_VERSION = "LAST_AUTH_LOGIN_POLICY_VERSION";

    /**
     * Builds the dialog right away, while initViewAction runs later through the create-view
     * listener once the layout exists. Any exception is only logged, which leaves mDialog null.
     */
    public AuthLoginPolicyDialog(final Activity context, UserBean userBean) {

        try {
            this.mActivity = context;
            // The empty default keeps the preference keys as bare prefixes when no user is given,
            // instead of ending them in "null" through string concatenation.
            this.mSid = "";
            if (userBean != null) {
                this.mSid = userBean.getSid();
            }
            // Stays empty until the loader thread hashes the file, so show() may report an empty
            // value if loading is still running.
            mFileMd5 = "";
            mBuilder = new SystemBaseDialog.Builder(context)//
                    .setContentView("lt_privacy_policy_tip_dialog", false)//
                    .setNeedPadding(true)//
                    .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                        @Override
                        public void setViewAction(View view, int width, int hight) {
                            initViewAction(view);
                        }
                    });
            mBuilder.setCanceled(false);
            mDialog = mBuilder.build();

        } catch (Exception e) {
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "展示授权登录隐私协议页失败");
            e.printStackTrace();
        }

    }

    /**
     * 初始化界面事件
     *
     * @param view
     */
    private void initViewAction(View view) {
        // 拒绝 取消按钮
        final Button cancelButton =
                (Button) view.findViewById(ResUtil.getResId(mActivity, "id", "btn_negative"));
        // Every view lookup is null-checked, so a layout without a given button just leaves that
        // action unwired.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing only reports the click, passes false and dismisses; no preference
                    // is written, so a later agreement still counts as the first.
                    ShushuLogHelper.getInstance()
                            .clickReport(mActivity, "拒绝");
                    if (mCallback != null)
                        mCallback.call(false);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }));
        }

        // 同意 确认按钮
        final Button confirmButton =
                (Button) view.findViewById(ResUtil.getResId(mActivity, "id", "btn_positive"));
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String[] html = {""};
                        // If the text view is still blank or shows the network-failure
                        // placeholder, agreeing is blocked with a retry toast and nothing is
                        // recorded.
                        if (mTvHtmlView != null) {
                            html[0] = mTvHtmlView.getText().toString();
                            if (PreCheck.isAnyBlankOrNull(html)
                                    || "深感抱歉，协议内容获取失败，请您检查网络！".equals(html[0])) {
                                ToastUtils.show("协议展示失败，请重试");
                                return;
                            }
                        }
                        // A report is due when this sid has never agreed, or when its stored
                        // version is below the global one. For example, global 3 with stored 2
                        // sends a report, while both at 3 sends none after the first agreement.
                        String isShowPrivacy = String.valueOf(SharedPreferencesUtil.get(mActivity,
                                FIRST_AUTH_LOGIN_REPORT + mSid, "0"));
                        // A non-numeric stored value makes parseInt throw into the catch below, so
                        // nothing is saved and the dialog stays open.
                        int currentVersionCode = Integer.parseInt(String.valueOf(SharedPreferencesUtil
                                .get(mActivity, "AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY",
                                        "0")));
                        int lastVersionCode = Integer.parseInt(String.valueOf(SharedPreferencesUtil
                                .get(mActivity, "AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY" + mSid,
                                        "0")));
                        if (isShowPrivacy.equals("0") || lastVersionCode < currentVersionCode) {
                            UserBean userBean = PritatixUserManager.getInstance().getLoginUser();
                            String url =
                                    SdkConfigManager.getInstanse().getSdkLogUrl() + "/api/policy/report";
                            List<PolicyReportTypeItemBean> eventPolicyList = new ArrayList<>();
                            // Sends the MD5 cached by the loader thread under type code 6; if none
                            // is stored yet, the empty default is sent.
                            String privacyMd5 = (String) SharedPreferencesUtil.get(mActivity,
                                    "AUTH_LOGIN_POLICY_MD5_PRIVACY_KEY", "");
                            PolicyReportTypeItemBean policyItemBean =
                                    new PolicyReportTypeItemBean(6, privacyMd5);

                            eventPolicyList.add(policyItemBean);

                            PolicyReportUtil.getInstance().policyReport(mActivity, url, 0,
                                    userBean, eventPolicyList);
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "授权登录协议 上报");
                        }
                        // Both values are written whether or not a report was sent, so agreeing
                        // again for the same sid at the same version sends nothing.
                        SharedPreferencesUtil.put(mActivity, FIRST_AUTH_LOGIN_REPORT + mSid, "1");
                        SharedPreferencesUtil.put(mActivity,
                                "AUTH_LOGIN_PRIVACY_VERSION_CODE_KEY" + mSid,
                                "" + currentVersionCode);

                        ShushuLogHelper.getInstance()
                                .clickReport(mActivity, "同意");
                        // The callback runs before the dismiss and before the next dialog is
                        // pushed.
                        if (mCallback != null)
                            mCallback.call(true);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        DialogStack.getInstance()
                                .push(new LtAuthLoginDialog(mActivity), mActivity);
                    } catch (Exception e) {
                        // Any failure in this handler is only printed, and the steps after it are
                        // skipped.
                        e.printStackTrace();
                    }
                }
            }));
        }
        // html 展示
        this.mTvHtmlView = (TextView) view.findViewById(ResUtil.getResId(mActivity, "id",
                "tv_html"));
        if (mTvHtmlView != null) {
            mTvHtmlView.setMovementMethod(ScrollingMovementMethod.getInstance());
            mTvHtmlView.setMovementMethod(LinkMovementMethod.getInstance());
            // Loading runs on a new thread, and every view change is posted back with
            // runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String[] htmlContent = {""};
                        // 获取 协议文件 转换成html 协议内容
                        String game = SdkConfigManager.getInstanse().getGame();
                        UrlChangeHtmlContentUtil changeHelper =
                                new UrlChangeHtmlContentUtil(mActivity);
                        // The path is built from the configured game name; for example, game "abc"
                        // ends the path with authLogin/abc.txt.
                        String filePath = "/protocols/leiting/v1/authLogin/" + game + ".txt";// 协议文件路径
                        htmlContent[0] = changeHelper.getHtml(filePath);

                        // 获取协议内容 md5 值
                        mFileMd5 = MD5Util.getMd5(htmlContent[0]);

                        // 获取协议拓展内容
                        String[] annexContent = {CheckAndUpdateProtocolUtil.getAnnexContent(mActivity, htmlContent[0])};
                        // The annex hash is stored only when the annex content is non-blank;
                        // otherwise any earlier value stays.
                        if (!PreCheck.isAnyBlank(annexContent)) {
                            SharedPreferencesUtil.put(mActivity, "AUTH_LOGIN_POLICY_MD5_PRIVACY_ANNEX_KEY",
                                    MD5Util.getMd5(annexContent[0]));
                        }
                        // 缓存 当前协议内容 md5
                        SharedPreferencesUtil.put(mActivity,
                                "AUTH_LOGIN_POLICY_MD5_PRIVACY_KEY", mFileMd5);

                        BaseUtil.logDebugMsg("com.pritatix.sdk", "加载协议 授权登录隐私政策 协议内容md5 : " + mFileMd5);

                        // 将 html 内容显示到 textview 上
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    TextViewShowHtmlUtil htmlUtil =
                                            new TextViewShowHtmlUtil(mActivity, mTvHtmlView);
                                    htmlUtil.showProtocolTip(htmlContent[0]);
                                    BaseUtil.logDebugMsg(ConstantUtil.TAG, "授权登录协议 展示");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block dismisses the progress tip and marks loading as done
                        // even after an exception, so a later show() adds no new tip.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressUtil.dismiss();
                            }
                        });
                        mIsShowing = true;
                    }
                }
            }).start();
        }
    }

    /**
     * Requires the constructor to have built mDialog. The window is stretched to MATCH_PARENT in
     * both directions after it is shown.
     */
    public void show(Callable callback) {
        this.mCallback = callback;
        mDialog.show();
        // 全屏
        Window win = mDialog.getWindow();
        win.setLayout(MATCH_PARENT, MATCH_PARENT);

        // The progress tip is added only while the loader thread is still running; that thread's
        // finally block dismisses it.
        if (!mIsShowing) {
            //加载中，请稍后
            ProgressUtil.showTipSupportCancelable(mActivity,
                    ResUtil.getString(mActivity, "lt_wait_page_load_msg"), true);
        }

        // 数数打点
        ShuShuEventManager.sharedInstance().protocolShow("auth", mFileMd5);
    }

}
