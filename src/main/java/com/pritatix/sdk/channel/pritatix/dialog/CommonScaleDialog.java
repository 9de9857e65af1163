/*
 * A configurable wrapper around a scaled dialog that fills in a shared header and footer (title,
 * back button, top-right tip, submit button and underlined bottom link) from values set
 * beforehand. Callers set those values and any layout ratios, then call setSubContentView, which
 * builds the CustomScaleDialog and registers initCommonView as its view-creation callback.
 * initCommonView reads the stored fields, configures each common element the layout contains, and
 * then hands the view to the optional sub-view listener so a subclass can fill in its own content.
 * show, dismiss, hide and display forward to the built dialog and do nothing before
 * setSubContentView has run.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.channel.pritatix.view.CommonDialogFactory;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

/**
 * 缩放弹窗,公共弹窗
 */
public class CommonScaleDialog implements IDialog {
    //通用弹窗返回按钮默认类型
    public static final int BACK_NORMAL_TYPE = 1;
    //通用弹窗返回按钮关闭按钮类型
    public static final int BACK_CLOSE_TYPE = 2;
    //通用弹窗不显示返回按钮
    public static final int BACK_HIDE_TYPE = 3;
    //通用弹窗透背景底色的返回按钮
    public static final int BACK_NORMAL_BG_TYPE = 4;

    //通用弹窗线上客服按钮默认类型
    public static final int HELP_CONTACT_TYPE = 1;
    //通用弹窗中心按钮默认类型
    public static final int HELP_CENTER_TYPE = 2;
    //通用弹窗显示最新版本按钮类型
    public static final int HELP_VERSION_TYPE = 3;
    //通用弹窗不显示右上角文案按钮
    public static final int HELP_HIDE_TYPE = 4;
    /**
     * Called last in initCommonView, after the common elements are set up, so a subclass can fill
     * in or override its own parts of the layout.
     */
    private IOnCreateSubViewListener mOnCreateSubViewListener;
    private Activity mActivity;
    private String mIDialogName = "CommonScaleDialog";

    /**
     * Layout ratios stay at -1 unless setLayoutRatio is called, and are passed to
     * CustomScaleDialog unchanged.
     */
    private float mPorttaitWidthRatio = -1;
    private float mPorttaitHeightRatio = -1;
    private float mLandscapeWidthRatio = -1;
    private float mLandscapeHeightRatio = -1;
    //返回按钮类型
    private int mBackIvType = 1;
    //返回按钮自定义上报action
    private String mBackEventReportMsg = "";
    /**
     * Defaults to a listener that pops this activity's top dialog off the DialogStack; the back
     * icon's click handler calls whatever is stored here after reporting the click.
     */
    private View.OnClickListener mBackListener;
    //右上角类型
    private int mTopTvType = 1;
    //右上角自定义上报action
    private String mTopTvEventReportMsg = "";
    //标题
    private String mTitle;
    private String mSubmitText;
    private View.OnClickListener mSubmitListener;
    private String mBottomText;
    private View.OnClickListener mBottomTvListener;

    public void setBackType(int backIvType) {
        mBackIvType = backIvType;
    }

    public void setBackType(int backIvType, String reportMsg) {
        mBackIvType = backIvType;
        mBackEventReportMsg = reportMsg;
    }

    public void setBackListener(View.OnClickListener backListener) {
        mBackListener = backListener;
    }


    public void setTopTvType(int topTvType) {
        mTopTvType = topTvType;
    }

    public void setTopTvType(int topTvType, String reportMsg) {
        mTopTvType = topTvType;
        mTopTvEventReportMsg = reportMsg;
    }

    /**
     * Stays null until setSubContentView runs; every IDialog method checks for null before
     * forwarding to it.
     */
    protected CustomScaleDialog mDialog;

    public CommonScaleDialog(Activity activity) {
        mActivity = activity;
        // The default back action is wrapped in ClickProxy, while a listener passed to
        // setBackListener is stored as given.
        mBackListener = new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogStack.getInstance().pop(activity);
            }
        });
    }

    /**
     * 标题栏文字
     *
     * @param title
     */
    public void setLtTitle(String title) {
        this.mTitle = title;
    }

    public void setSubmitText(String submitText, View.OnClickListener submitListener) {
        mSubmitText = submitText;
        mSubmitListener = submitListener;
    }

    /**
     * 底部按钮
     *
     * @param bottomText
     * @param bottomTvListener
     */
    public void setBottomText(String bottomText, View.OnClickListener bottomTvListener) {
        mBottomText = bottomText;
        mBottomTvListener = bottomTvListener;
    }

    /**
     * 子内容view
     *
     * @param subContentViewId
     * @param isCanBack
     * @param isFullScreen
     */
    public void setSubContentView(String subContentViewId, boolean isCanBack, int isFullScreen) {
        // Builds a new dialog on each call, so setLayoutRatio must be called before this for its
        // ratios to take effect. A name given earlier to setIDialogName is not forwarded to the
        // dialog built here.
        mDialog = CustomScaleDialog.newInstance(mActivity, isFullScreen);
        mDialog.setLayoutRatio(
                mPorttaitWidthRatio,
                mPorttaitHeightRatio,
                mLandscapeWidthRatio,
                mLandscapeHeightRatio);
        mDialog.setContentView(subContentViewId, isCanBack);
        // The dialog is always made non-cancelable, whatever isCanBack is, so a touch outside does
        // not cancel it.
        mDialog.setCancelable(false);
        // The common elements are filled in from the fields as they stand when the dialog calls
        // back with its view, not when the setters were called.
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int contentViewResId) {
                initCommonView(view, mActivity, contentViewResId);
            }
        });

    }

    public void setLayoutRatio(float porttaitWidthRatio, float porttaitHeightRatio, float landscapeWidthRatio, float landscapeHeightRatio) {
        mPorttaitWidthRatio = porttaitWidthRatio;
        mPorttaitHeightRatio = porttaitHeightRatio;
        mLandscapeWidthRatio = landscapeWidthRatio;
        mLandscapeHeightRatio = landscapeHeightRatio;
    }


    /**
     * 通用窗口上创建子view监听
     */
    public static interface IOnCreateSubViewListener {
        /**
         * 通用窗口上创建子view
         *
         * @param view
         * @param contentViewResId
         */
        public void setSubViewAction(View view, int contentViewResId);
    }

    /**
     * 监听子view创建回调，添加子view动作
     *
     * @param onCreateSubViewListener
     */
    public void setOnCreateSubViewListener(IOnCreateSubViewListener onCreateSubViewListener) {
        this.mOnCreateSubViewListener = onCreateSubViewListener;
    }


    /**
     * Each element is found by resource name and configured only if the id lookup returns a
     * positive value and the view exists in this layout, so layouts can leave out any element.
     */
    public void initCommonView(View view, Activity activity, int contentViewResId) {

        int ltTitleId = ResUtil.getResId(activity, "id", "lt_common_title");
        if (ltTitleId > 0) {
            TextView ltTitleTv = (TextView) view.findViewById(ltTitleId);
            if (ltTitleTv != null) {
                // With no title set, the layout's own title text is kept, and the title view is
                // hidden only when that text is blank.
                if (TextUtils.isEmpty(mTitle)) {
                    if (PreCheck.isAnyBlank(ltTitleTv.getText().toString())) {
                        ltTitleTv.setVisibility(View.GONE);
                    }
                } else {
                    ltTitleTv.setVisibility(View.VISIBLE);
                    ltTitleTv.setText(mTitle);
                }
            }
        }

        int ltIvId = ResUtil.getResId(activity, "id", "lt_iv_dialog_back");

        if (ltIvId > 0) {
            ImageView ltIv = (ImageView) view.findViewById(ltIvId);
            if (ltIv != null) {
                /**
                 * 上报
                 */
                String eventReport = "返回";

                // Type 1 (the default) and type 4 show back icons, type 2 shows a close icon and
                // changes the default report label, and any other value, including 3, hides the
                // icon.
                if (mBackIvType == BACK_NORMAL_TYPE) {
                    ltIv.setVisibility(View.VISIBLE);
                    ltIv.setBackgroundResource(ResUtil.getMipmapIdWithDark(activity, "lt_ic_diy_back"));
                } else if (mBackIvType == BACK_NORMAL_BG_TYPE) {
                    ltIv.setVisibility(View.VISIBLE);
                    ltIv.setBackgroundResource(ResUtil.getMipmapIdWithDark(activity, "lt_ic_diy_bg_back"));
                } else if (mBackIvType == BACK_CLOSE_TYPE) {
                    ltIv.setVisibility(View.VISIBLE);
                    ltIv.setBackgroundResource(ResUtil.getMipmapIdWithDark(activity, "lt_ic_close"));
                    eventReport = "关闭";
                } else {
                    ltIv.setVisibility(View.GONE);
                }

                // A non-blank custom report message replaces the default label for every back
                // type.
                if (!PreCheck.isAnyBlankOrNull(mBackEventReportMsg)) {
                    eventReport = mBackEventReportMsg;
                }

                final String finalAction = eventReport;
                // Clicking the back icon always sends the report first, then runs mBackListener if
                // one is set; setBackListener(null) leaves only the report.
                ltIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(activity, finalAction);
                        if (mBackListener != null) {
                            mBackListener.onClick(v);
                        }

                    }
                });
            }

        }

        int ltTimId = ResUtil.getResId(activity, "id", "lt_tv_top_tip");

        if (ltTimId > 0) {
            TextView ltTimTv = (TextView) view.findViewById(ltTimId);
            if (ltTimTv != null) {

                // Types 1 and 2 show the same label and underline, but type 1 reports its own
                // default label and opens the SDK helper with empty arguments, while type 2
                // reports a help-center label and pushes a help-center dialog. A custom top report
                // message overrides either label.
                if (mTopTvType == HELP_CONTACT_TYPE) {
                    ltTimTv.setText("遇到问题");
                    ltTimTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShushuLogHelper.getInstance().clickReport(mActivity, PreCheck.isAnyBlankOrNull(mTopTvEventReportMsg) ? "遇到问题" : mTopTvEventReportMsg);
                            PritatixSDK.getInstance().helper("", "", "", null);
                        }
                    }));
                    //下划线
                    ltTimTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    ltTimTv.getPaint().setAntiAlias(true);
                } else if (mTopTvType == HELP_CENTER_TYPE) {
                    ltTimTv.setText("遇到问题");
                    ltTimTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShushuLogHelper.getInstance().clickReport(mActivity, PreCheck.isAnyBlankOrNull(mTopTvEventReportMsg) ? "帮助中心" : mTopTvEventReportMsg);
                            DialogStack.getInstance().push(CommonDialogFactory.getInstance().createHelpCenterDialog(mActivity, true), mActivity);
                        }
                    }));
                    //下划线
                    ltTimTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    ltTimTv.getPaint().setAntiAlias(true);
                } else if (mTopTvType == HELP_VERSION_TYPE) {
                    //设置文字、颜色
                    ltTimTv.setText(PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME));
                    ltTimTv.setTextColor(mActivity.getResources().getColor(ResUtil.getResIdSupportDark(mActivity, "color", "lt_common_text_gray")));
                } else if (mTopTvType == HELP_HIDE_TYPE) {
                    ltTimTv.setVisibility(View.GONE);
                }

            }
        }

        int ltsubmitBtId = ResUtil.getResId(activity, "id", "lt_common_submit");
        if (ltsubmitBtId > 0) {
            Button ltTitleTv = (Button) view.findViewById(ltsubmitBtId);
            if (ltTitleTv != null) {
                // An empty submit text hides the button; otherwise it is shown with the stored
                // listener, which may be null.
                if (TextUtils.isEmpty(mSubmitText)) {
                    ltTitleTv.setVisibility(View.GONE);
                } else {
                    ltTitleTv.setVisibility(View.VISIBLE);
                    ltTitleTv.setText(mSubmitText);
                    ltTitleTv.setOnClickListener(mSubmitListener);
                }
            }
        }

        int ltBottmId = ResUtil.getResId(activity, "id", "lt_common_bottom_tv");
        if (ltBottmId > 0) {
            TextView ltTitleTv = (TextView) view.findViewById(ltBottmId);
            if (ltTitleTv != null) {
                // An empty bottom text hides the link, and non-empty text is set without changing
                // visibility. Either way the underline and the listener are applied.
                if (TextUtils.isEmpty(mBottomText)) {
                    ltTitleTv.setVisibility(View.GONE);
                } else {
                    ltTitleTv.setText(mBottomText);
                }
                ltTitleTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ltTitleTv.getPaint().setAntiAlias(true);
                ltTitleTv.setOnClickListener(mBottomTvListener);
            }
        }


        // Runs after the common setup, so a subclass sees the common elements already configured.
        if (mOnCreateSubViewListener != null) {
            mOnCreateSubViewListener.setSubViewAction(view, contentViewResId);
        }

    }

    @Override
    public void show() {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }

    }

    @Override
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }

    }

    @Override
    public void hide() {
        // Only hides when the dialog is not already hidden.
        if (mDialog != null && !mDialog.isHidden()) {
            mDialog.hide();
        }
    }

    @Override
    public void display() {
        if (mDialog != null) {
            mDialog.display();
        }
    }

    @Override
    public void setIDialogName(String name) {
        // The name is always stored for getIDialogName, but it reaches the dialog only if
        // setSubContentView has already built it.
        mIDialogName = name;
        if (mDialog != null) {
            mDialog.setDialogName(name);
        }
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }


}
