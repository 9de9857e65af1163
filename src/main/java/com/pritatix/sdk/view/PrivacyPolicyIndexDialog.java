package com.pritatix.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.CheckAndUpdateProtocolUtil;
import com.pritatix.sdk.util.MD5Util;
import com.pritatix.sdk.util.PolicyReportUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.TextViewShowHtmlUtil;
import com.pritatix.sdk.util.UrlChangeHtmlContentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Privacy Policy Index Dialog
 *
 */
public class PrivacyPolicyIndexDialog {
    private Context mCtx;
    private SystemBaseDialog mDialog;
    public OnClickBottomListener onClickBottomListener;
    private TextView mTvHtmlView;
    private Button btn_negative, btn_positive;
    private boolean isUpdateTips;
    private String mTipsMd5, mUpdateTipsMd5, mPrivacyTipsMd5, mLicenseTipsMd5, mAnnexTipsMd5;
    private String game;
    private String mChannelNo;
    private boolean mIsShowing;

    public PrivacyPolicyIndexDialog(Context mCtx, String layoutPrefix, boolean isUpdateTips){
        this.mCtx = mCtx;
        game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
        this.isUpdateTips = isUpdateTips;
        mTipsMd5 = "";
        mUpdateTipsMd5 = "";
        mPrivacyTipsMd5 = "";
        mLicenseTipsMd5 = "";
        mAnnexTipsMd5 = "";
        mDialog = new SystemBaseDialog.Builder(mCtx)
                .setContentView(layoutPrefix + "_privacy_policy_tip_dialog", false)
                .setCanceled(false)
                .setNeedPadding(true)
                .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                    @Override
                    public void setViewAction(View rootView, int mDialogId, int mDialogSwitch) {
                        initView(rootView, mDialogId);
                        initEvent();
                    }
                }).build();
    }

    /**
     * Initialize View
     */
    private void initView(View rootView, int mDialogId) {
        final String channelNo = mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        mTvHtmlView = (TextView)rootView.findViewById(ResUtil.getResId(mCtx, "id", "tv_html"));
        mTvHtmlView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTvHtmlView.setMovementMethod(LinkMovementMethod.getInstance());
        btn_positive = (Button)rootView.findViewById(ResUtil.getResId(mCtx, "id", ResId.id.lt_btn_positive));
        btn_negative = (Button)rootView.findViewById(ResUtil.getResId(mCtx, "id", ResId.id.lt_btn_negative));

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int type = isUpdateTips ? 5 : 4;
                    final String htmlContent = new UrlChangeHtmlContentUtil(mCtx, game, channelNo, type).getHtml();
                    if (type == 4) {
                        mTipsMd5 = MD5Util.getMd5(htmlContent);
                    }
                    if (type == 5) {
                        mUpdateTipsMd5 = MD5Util.getMd5(htmlContent);
                    }
                    String privacyHtmlContent = new UrlChangeHtmlContentUtil(mCtx, game, channelNo, 1).getHtml();
                    String licenseHtmlContent = new UrlChangeHtmlContentUtil(mCtx, game, channelNo, 3).getHtml();
                    String annexHtmlContent = CheckAndUpdateProtocolUtil.getAnnexContent(mCtx, privacyHtmlContent);
                    mPrivacyTipsMd5 = MD5Util.getMd5(privacyHtmlContent);
                    mLicenseTipsMd5 = MD5Util.getMd5(licenseHtmlContent);
                    mAnnexTipsMd5 = MD5Util.getMd5(annexHtmlContent);
                    ((Activity)mCtx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextViewShowHtmlUtil tvUtil = new TextViewShowHtmlUtil(mCtx, mTvHtmlView);
                            tvUtil.showProtocolTip(htmlContent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    ((Activity) mCtx).runOnUiThread(new Runnable() {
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

    /**
     * Initialize Event
     */
    private void initEvent() {
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportPolicyLog(0);//上报同意的日志
                mDialog.dismiss();
                if (onClickBottomListener!= null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomAlertDialog builder = new CustomAlertDialog((Activity)mCtx);
                builder.setTitle(ResUtil.getString(mCtx, "lt_remind_text"));
                builder.setCancelable(false);
                builder.setMessage(ResUtil.getString(mCtx, "lt_cancel_privacy_policy_msg"));
                builder.setNegativeButton(ResUtil.getString(mCtx, "lt_privacy_policy_negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.dismiss();
                        builder.dismiss();
                        ((Activity) mCtx).finish();
                        System.exit(0);
                    }
                });
                builder.setPositiveButton(ResUtil.getString(mCtx, "lt_privacy_policy_positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Display dialog box
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            if (!mIsShowing) {
                ProgressUtil.showTipSupportCancelable((Activity) mCtx, ResUtil.getString(mCtx, "lt_wait_page_load_msg"), true);
            }
            String type;
            String md5;
            if (isUpdateTips) {
                type = "updatetips";
                md5 = mUpdateTipsMd5;
            } else {
                type = "tips";
                md5 = mTipsMd5;
            }
            ShuShuEventManager.sharedInstance().protocolShow(type, md5);
        }
    }

    /**
     * Positive button listener
     *
     */
    public interface OnClickBottomListener {
        void onPositiveClick();
    }

    public PrivacyPolicyIndexDialog setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    /**
     * 上报公告的同意状态或者拒绝状态日志
     */
    private void reportPolicyLog(int operatetype) {
        List<PolicyReportTypeItemBean> list = new ArrayList<>();
        try {
            if (isUpdateTips){
                list.add(new PolicyReportTypeItemBean(0, mPrivacyTipsMd5));
                list.add(new PolicyReportTypeItemBean(2, mLicenseTipsMd5));
                list.add(new PolicyReportTypeItemBean(4, mUpdateTipsMd5));
                list.add(new PolicyReportTypeItemBean(5, mAnnexTipsMd5));
                SharedPreferencesUtil.put(mCtx, "policy_privacy_md5", mPrivacyTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_license_md5", mLicenseTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_update_tips_md5", mUpdateTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_privacy_annex_md5", mAnnexTipsMd5);//保存附录MD5
            }else {
                list.add(new PolicyReportTypeItemBean(0, mPrivacyTipsMd5));
                list.add(new PolicyReportTypeItemBean(2, mLicenseTipsMd5));
                list.add(new PolicyReportTypeItemBean(3, mTipsMd5));
                list.add(new PolicyReportTypeItemBean(5, mAnnexTipsMd5));
                SharedPreferencesUtil.put(mCtx, "policy_privacy_md5", mPrivacyTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_license_md5", mLicenseTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_tips_md5", mTipsMd5);
                SharedPreferencesUtil.put(mCtx, "policy_privacy_annex_md5", mAnnexTipsMd5);//保存附录MD5
            }
            String url = AesUtil.decrypt("") + "/api/policy/report";
            final Map params = PolicyReportUtil.getPolicyReportParams(mCtx, game, mChannelNo, operatetype, null, list);
            if (params != null && params.size() > 0) {
                final String paramJson = new Gson().toJson(params);
                PolicyReportUtil.getInstance().report(mCtx, url, paramJson, new Callable<String>() {
                    @Override
                    public void call(String isSuccess) {
                        if (PreCheck.isAnyBlank(isSuccess) || !isSuccess.contains("success")) {
                            BaseUtil.logErrorMsg("com.pritatix.sdk", "");
                            PolicyReportUtil.getInstance().setFailDatas(mCtx, paramJson);
                        }else {
                            BaseUtil.logDebugMsg("com.pritatix.sdk","tips call: " + isSuccess);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
