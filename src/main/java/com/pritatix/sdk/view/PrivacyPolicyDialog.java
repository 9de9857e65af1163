/*
 * Shows a full-screen dialog with protocol text: the privacy policy for type 1, and other protocol
 * text for other types. A worker thread loads the text through UrlChangeHtmlContentUtil. The
 * constructor picks the layout prefix, reads stored version codes and builds the dialog. The
 * dialog's view callback runs initViewAction, which wires the buttons and starts the load. show()
 * stores the type and callback that the handlers and the loader read, then reports an exposure
 * event. Agreeing passes "positive" to the callback and a confirmed refusal passes "cancel".
 * Revoking clears stored consent, logs out and ends the process.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.TextViewShowHtmlUtil;
import com.pritatix.sdk.util.UrlChangeHtmlContentUtil;

public class PrivacyPolicyDialog {
    // mType 为 1 时显示隐私政策，否则显示用户协议（3 为用户协议）
    private Activity mActivity;
    private TextView mTvHtmlView;
    private SystemBaseDialog mDialog;
    private SystemBaseDialog.Builder mBuilder;
    /**
     * MD5 of the most recently loaded HTML, written by the loading thread. It is null until the
     * first load completes.
     */
    private String mFileMd5;
    private int mType = 1;
    private Callable mCallback;
    private String game;
    private String channelNo;
    private LinearLayout buttonPanel;
    /**
     * Set to true once the first load attempt ends, whether it succeeded or threw. While it is
     * false, show() puts up a progress tip.
     */
    private boolean mIsShowing;
    private View mJysViewLine;
    private ImageView backBtn;
    private TextView revokePrivacy;
    /**
     * mShowBottomBtn chooses the agree/refuse panel over the back image. mShowRevokeBtn only
     * controls whether the revoke link is visible.
     */
    private boolean mShowBottomBtn;
    private boolean mShowRevokeBtn;
    private boolean isLicense;
    /**
     * Read once in the constructor, with "0" as the default. The revoke handler appends these
     * codes to the consent-flag keys it clears, so they must match the keys used when consent was
     * stored.
     */
    private String privacyVersion;
    private String licenseVersion;
    private String permissionVersion;

    public PrivacyPolicyDialog(Activity activity, boolean showBottomBtn, boolean showRevokeBtn) {
        mActivity = activity;
        this.mShowBottomBtn = showBottomBtn;
        this.mShowRevokeBtn = showRevokeBtn;
        channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        privacyVersion = (String) SharedPreferencesUtil.get(activity,
                "privacy_version_code", "0");
        licenseVersion = (String) SharedPreferencesUtil.get(activity,
                "license_version_code", "0");
        permissionVersion = (String) SharedPreferencesUtil.get(activity,
                "policy_permission_version_code", "0");

        // The layout prefix stays "lt" unless game is numeric and does not start with "2". For
        // example, "1005" gives "jys_privacy_policy" and "2001" gives "lt_privacy_policy".
        String folder = "lt";
        if (PreCheck.isNum(game)) {
            if (!game.startsWith("2")) {
                folder = "jys";
            }
        } else {
            folder = "lt";
        }
        mBuilder = new SystemBaseDialog.Builder(activity).setContentView(folder + "_privacy_policy", false)
                .setNeedPadding(true)
                .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                    @Override
                    public void setViewAction(View view, int rootId, int menuId) {
                        initViewAction(view, rootId);
                    }
                });
        // Passes false when the agree/refuse panel is shown and true when only the back image is.
        mBuilder.setCanceled(!mShowBottomBtn);
        mDialog = mBuilder.build();
    }
    /**
     * A type of 1 is reported as the privacy policy and any other value as the license. The
     * callback is kept for the button handlers, which may fire long after this returns.
     */
    public void show(int type, Callable callback) {
        mCallback = callback;
        mType = type;
        mDialog.show();
        // Set right after show() so the shown window fills the screen in both directions.
        mDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the first show, before any load has finished, gets the cancelable wait tip. The
        // loader's finally block dismisses it.
        if (!mIsShowing) {
            ProgressUtil.showTipSupportCancelable(mActivity,
                    ResUtil.getString(mActivity, "lt_wait_page_load_msg"), true);
        }
        if (mType == 1) {
            isLicense = false;
            /** 曝光隐私政策*/
            ShushuLogHelper.getInstance().viewReport(mActivity, "隐私政策", "");
            // The exposure event carries whatever mFileMd5 holds at this moment, which may come
            // from an earlier load or still be null.
            ShuShuEventManager.sharedInstance().protocolShow("privacy", mFileMd5);
        } else {
            isLicense = true;
            /** 曝光用户协议*/
            ShushuLogHelper.getInstance().viewReport(mActivity, "用户协议", "");
            ShuShuEventManager.sharedInstance().protocolShow("license", mFileMd5);
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    /**
     * Finds views by resource name through ResUtil, attaches the refuse, agree, back and revoke
     * handlers, and sets which controls are visible. It then starts a worker thread that fetches
     * the HTML for mType, stores its MD5 and renders it. The handlers read mType and mCallback
     * when clicked, not when they are attached.
     */
    private void initViewAction(View view, int menuId) {
        final Activity activity = mActivity;
        final int backResId = ResUtil.getResId(activity, "id", "back_image");
        final int butPanelId = ResUtil.getResId(activity, "id", "button_panel");
        final int revokePrivacyResId = ResUtil.getResId(activity, "id", "revoke_privacy");
        backBtn = (ImageView) view.findViewById(backResId);
        mJysViewLine = view.findViewById(ResUtil.getResId(mActivity, "id", "view_line"));
        buttonPanel = (LinearLayout) view.findViewById(butPanelId);
        revokePrivacy = (TextView) view.findViewById(revokePrivacyResId);
        Button negativeBtn = (Button) view.findViewById(ResUtil.getResId(mActivity, "id", "btn_negative"));
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /** 点击拒绝按钮*/
                ShushuLogHelper.getInstance().clickReport(activity, "拒绝");
                String tipText = ResUtil.getString(activity, "lt_remind_text");
                String tipMsg = ResUtil.getString(activity, "lt_cancel_privacy_policy_msg");
                String cancelText = ResUtil.getString(activity, "lt_privacy_policy_negative");
                String confirmText = ResUtil.getString(activity, "lt_privacy_policy_positive");
                // For type 3 only the message changes, to the user-license text. Every other type
                // keeps the privacy-policy message.
                if (mType == 3) {
                    tipText = ResUtil.getString(activity, "lt_remind_text");
                    tipMsg = ResUtil.getString(activity, "lt_cancel_user_license_msg");
                    cancelText = ResUtil.getString(activity, "lt_privacy_policy_negative");
                    confirmText = ResUtil.getString(activity, "lt_privacy_policy_positive");
                }
                final CustomAlertDialog builder = new CustomAlertDialog(activity);
                builder.setTitle(tipText);
                builder.setCancelable(false);
                builder.setMessage(tipMsg);
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                        dismiss();
                        /** 点击我要取消按钮*/
                        ShushuLogHelper.getInstance().clickReport(activity, "我要取消");
                        if (mCallback != null) {
                            mCallback.call("cancel");
                        }
                    }
                });
                // "Let me think again" closes only the alert, so the policy dialog stays open for
                // a new choice.
                builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                        /** 点击我再想想按钮*/
                        ShushuLogHelper.getInstance().clickReport(activity, "我再想想");
                    }
                });
                builder.create().show();
                /** 曝光 拒绝用户协议二次弹窗*/
                ShushuLogHelper.getInstance().viewReport(activity, "拒绝用户协议二次弹窗", "");

            }
        });

        Button positiveBtn = (Button) view.findViewById(ResUtil.getResId(mActivity, "id", "btn_positive"));
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                dismiss();
                if (mCallback != null) {
                    mCallback.call("positive");
                }
                /** 点击同意按钮*/
                ShushuLogHelper.getInstance().clickReport(activity, "同意");
            }
        });
        // The two modes are exclusive. With bottom buttons there is no back image or divider;
        // without them, the panel is hidden and the back image closes the dialog.
        if (mShowBottomBtn) {
            backBtn.setVisibility(View.GONE);
            // The divider is null-checked because findViewById returns null when the inflated
            // layout has no view_line.
            if (mJysViewLine != null) {
                mJysViewLine.setVisibility(View.GONE);
            }
            buttonPanel.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.VISIBLE);
            if (mJysViewLine != null) {
                mJysViewLine.setVisibility(View.VISIBLE);
            }
            buttonPanel.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                /** 点击返回按钮*/
                ShushuLogHelper.getInstance().clickReport(activity, "返回");
            }
        });

        if (mShowRevokeBtn) {
            revokePrivacy.setVisibility(View.VISIBLE);
        } else {
            revokePrivacy.setVisibility(View.GONE);
        }
        // The handler is attached even when the link is hidden; visibility alone keeps it from
        // being clicked.
        revokePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtil.logDebugMsg("com.pritatix.sdk", "=============onClick: 撤回");
                /** 点击撤回按钮*/
                ShushuLogHelper.getInstance().clickReport(activity, "撤回");
                final CustomAlertDialog builder = new CustomAlertDialog(mActivity);
                builder.setTitle(ResUtil.getString(mActivity, "lt_remind_text"));
                builder.setCancelable(false);
                builder.setMessage(ResUtil.getString(mActivity, "lt_revoke_privacy_msg"));
                builder.setNegativeButton(ResUtil.getString(mActivity, "lt_cancel_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                        /** 点击取消按钮*/
                        ShushuLogHelper.getInstance().clickReport(mActivity, "取消");
                    }
                });
                builder.setPositiveButton(ResUtil.getString(mActivity, "lt_confirm_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login count is reset only for a non-blank session id. The flag
                        // writes below run in every case.
                        String loginSid = SdkConfigManager.getInstanse().getLoginSid();
                        if (!PreCheck.isAnyBlank(loginSid)) {
                            /** 重置登录次数*/
                            SharedPreferencesUtil.put(activity, "policy_logmonitor_times_file", loginSid, "0");
                        }
                        /** 登出*/
                        PritatixSDK.getInstance().logout(null);
                        /** 移除隐私政策、用户协议是否有变更的标识*/
                        SharedPreferencesUtil.put(activity, "policy_exist_type_23", false);
                        /** 移除隐私政策、用户协议是否同意的标识*/
                        SharedPreferencesUtil.put(activity, "privacy" + loginSid + privacyVersion, false);
                        SharedPreferencesUtil.put(activity, "license" + loginSid + licenseVersion, false);
                        SharedPreferencesUtil.put(activity, "annex" + loginSid + permissionVersion, false);
                        /** 点击确定按钮*/
                        ShushuLogHelper.getInstance().clickReport(mActivity, "确定");
                        // Both dialogs close and the activity finishes first. Then the Handler,
                        // bound to this UI thread's looper, calls System.exit(0) 500 ms later,
                        // ending the whole process.
                        builder.dismiss();
                        dismiss();
                        mActivity.finish();
                        new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    System.exit(0);
                                }
                            },500);
                    }
                });
                builder.create().show();
            }
        });

        mTvHtmlView = (TextView)view.findViewById(ResUtil.getResId(activity, "id", "tv_html"));
        mTvHtmlView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Only the last movement method set stays in effect. LinkMovementMethod extends
        // ScrollingMovementMethod, so the text both scrolls and has clickable links.
        mTvHtmlView.setMovementMethod(LinkMovementMethod.getInstance());//设置文本链接有效
        // Loading runs off the UI thread. Any change to views is posted back with runOnUiThread,
        // because views may only be touched on the UI thread.
        new Thread(new Runnable(){
            @Override
            public void run () {
                try {
                    final String htmlContent = new UrlChangeHtmlContentUtil(mActivity, game, channelNo, mType).getHtml();
                    // The hash is stored under a key chosen by type: 1 writes policy_privacy_md5,
                    // and also the annex hash when the annex text is not blank. Type 3 writes
                    // policy_license_md5; any other type stores nothing.
                    mFileMd5 = MD5Util.getMd5(htmlContent);
                    if (mType == 1) {
                        String annexContent = CheckAndUpdateProtocolUtil.getAnnexContent(mActivity, htmlContent);
                        if (!PreCheck.isAnyBlank(annexContent)) {
                            SharedPreferencesUtil.put(mActivity, "policy_privacy_annex_md5", MD5Util.getMd5(annexContent));
                        }
                        SharedPreferencesUtil.put(mActivity, "policy_privacy_md5", mFileMd5);
                        BaseUtil.logDebugMsg("com.pritatix.sdk", "加载协议 隐私政策 协议内容md5 : " + mFileMd5);
                    } else if (mType == 3) {
                        SharedPreferencesUtil.put(mActivity, "policy_license_md5", mFileMd5);
                        BaseUtil.logDebugMsg("com.pritatix.sdk", "加载协议 用户协议 协议内容md5 : " + mFileMd5);
                    }
                    // Rendering goes to the UI thread only when fetching and hashing completed
                    // without throwing.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run () {
                            new TextViewShowHtmlUtil(mActivity, mTvHtmlView).showProtocolTip(htmlContent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success or failure, so the wait tip from show() is always dismissed.
                    // Setting mIsShowing afterwards keeps later shows from reopening the tip.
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
