/*
 * Displays an announcement from a NoticeBean in a CustomScaleDialog fragment and reports
 * completion through a Callable. The constructor creates the dialog, sets the "lt_notice_dialog"
 * layout and size ratios, and registers initViewAction for when the view is created. show stores
 * the callback, makes the dialog non-cancelable and adds the fragment in a transaction.
 * initViewAction fills the title and HTML body and wires two buttons. One button dismisses and
 * calls the callback with null. The other opens the notice link if there is one, and otherwise
 * behaves like the first. A setup failure just closes the dialog.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.NoticeBean;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomScaleDialog;

/**
 * 公告弹窗
 */
public class NoticeDialog {
    private Activity mActivity;
    private NoticeBean mNoticeBean;
    /**
     * Set only in show, which runs before the fragment's view exists, so the button handlers see
     * the callback passed there.
     */
    private Callable mCallback;

    private TextView notice_title;
    private WebView notice_content;
    private Button more_btn;
    private Button know_btn;

    private CustomScaleDialog mDialog;

    /**
     * 初始化公告弹窗
     */
    public NoticeDialog(Activity activity, NoticeBean noticeBean) {
        this.mActivity = activity;
        this.mNoticeBean = noticeBean;
        this.mDialog = CustomScaleDialog.newInstance(activity);
        this.mDialog.setContentView("lt_notice_dialog", true);
        this.mDialog.setLayoutRatio(0.9f, 0.55f, 0.7f, 0.85f);
        this.mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View view, int viewIndex) {
                initViewAction(view, viewIndex);
            }
        });
    }

    /**
     * 显示弹窗
     */
    public void show(Callable callback) {
        this.mCallback = callback;
        // With cancelable off, back presses and outside touches do not close it; only the buttons
        // or dismiss() end it.
        this.mDialog.setCancelable(false);
        FragmentManager fm = mActivity.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().add(mDialog, "noticeDialog");
        // Committing while allowing state loss lets show run even after the activity has saved its
        // state, at the cost that the add may not survive a restore.
        ft.commitAllowingStateLoss();
        ShushuLogHelper.getInstance().viewReport(mActivity, "通知弹窗", "");
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        if (mDialog != null) {
            // Mirrors show: dismissal also tolerates a saved activity state. It is safe to call
            // more than once from the button paths.
            this.mDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 初始化控件
     */
    private void initViewAction(final View view, int viewIndex) {
        try {
            // Resources are resolved through the fragment's host activity, which is attached by
            // the time the view is created.
            final Activity activity = mDialog.getActivity();
            int titleId = ResUtil.getResId(activity, "id", "notice_title");
            int contentId = ResUtil.getResId(activity, "id", "notice_content");
            int moreId = ResUtil.getResId(activity, "id", "notice_more_btn");
            int knowId = ResUtil.getResId(activity, "id", "notice_know_btn");
            notice_title = view.findViewById(titleId);
            notice_content = view.findViewById(contentId);
            more_btn = view.findViewById(moreId);
            know_btn = view.findViewById(knowId);
            // Title and content are set only when non-empty; otherwise the layout's defaults
            // remain. A null NoticeBean throws into the outer catch and closes the dialog.
            if (!TextUtils.isEmpty(mNoticeBean.getTitle())) {
                notice_title.setText(mNoticeBean.getTitle());//标题
            }
            if (!TextUtils.isEmpty(mNoticeBean.getContent())) {

                String str = mNoticeBean.getContent();
                // These named JavaScript interfaces are removed from the WebView before any page
                // content is loaded into it.
                notice_content.removeJavascriptInterface("searchBoxJavaBridge_");
                notice_content.removeJavascriptInterface("accessibility");
                notice_content.removeJavascriptInterface("accessibilityTraversal");

                // With a null base URL, the HTML string is rendered directly as UTF-8 text rather
                // than fetched.
                notice_content.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);//加载内容
            }
            more_btn.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShushuLogHelper.getInstance().clickReport(activity, "了解详情");
                        // With an empty link, this behaves like the other button. With a link, the
                        // dialog stays open and the callback is not called.
                        if (TextUtils.isEmpty(mNoticeBean.getLink())) {//推广地址为空,关闭弹窗
                            dismiss();
                            if (mCallback != null) {
                                mCallback.call(null);
                            }
                        } else {//推广地址不为空,跳转到指定页面
                            Uri uri;
                            try {
                                uri = Uri.parse(mNoticeBean.getLink());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // If no app can handle the view intent, startActivity throws. The
                                // failure is caught here and shown as a browser-install toast.
                                activity.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(activity, "请检查是否安装了浏览器", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            know_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(activity, "我知道了");
                    dismiss();
                    if (mCallback != null) {
                        mCallback.call(null);
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding views closes the dialog without calling the callback.
            e.printStackTrace();
            dismiss();
        }

    }

}
