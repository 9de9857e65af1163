/*
 * Shows a consent dialog that cannot be cancelled, built from the
 * "lt_oneclick_agree_privacy_dialog" layout. When CustomScaleDialog gives back its created view,
 * initView wires three policy links, the positive and negative buttons, and an optional sub-view
 * hook. The user-agreement and privacy links open PrivacyPolicyDialog pages, and the carrier link
 * passes "carrier" to the stored callable; each click is also reported to ShushuLogHelper. show,
 * hide, display and dismiss go to the wrapped dialog.
 */
package com.pritatix.sdk.plug.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;
import com.pritatix.sdk.view.PrivacyPolicyDialog;

public class ClickAgreePrivacyDialog implements IDialog
{
    /**
     * Called with "carrier" when the carrier policy link is tapped. It may be null, and then only
     * the click is reported.
     */
    private Callable mCallable;
    private Activity mActivity;
    private String mProtocolName;
    private String mIDialogName;
    private CustomScaleDialog mDialog;
    private View.OnClickListener mBtnPListener;
    private View.OnClickListener mBtnNListener;
    private IOnCreateSubViewListener mOnCreateSubViewListener;

    /**
     * Both constructors build the dialog at once, but the views are wired only later, in the
     * view-creation callback.
     */
    public ClickAgreePrivacyDialog(Activity activity)
    {
        mIDialogName = "CommonDialog";
        mActivity = activity;
        setSubContentView();
    }

    public ClickAgreePrivacyDialog(Activity activity, String protocolName, Callable callable)
    {
        mIDialogName = "CommonDialog";
        mActivity = activity;
        mProtocolName = protocolName;
        mCallable = callable;
        setSubContentView();
    }

    public void setPositiveListener(View.OnClickListener listener)
    {
        mBtnPListener = listener;
    }

    public void setNegativeListener(View.OnClickListener listener)
    {
        mBtnNListener = listener;
    }

    public void setSubContentView()
    {
        mDialog = CustomScaleDialog.newInstance(mActivity, 1);
        mDialog.setContentView("lt_oneclick_agree_privacy_dialog", true);
        mDialog.setCancelable(false);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener()
        {
            public void setViewAction(View view, int viewType)
            {
                initView(view, mActivity, viewType);
            }
        });
    }

    /**
     * Any exception, such as a missing view id, is printed and stops the rest of the wiring, so
     * the buttons and the sub-view hook may be left unset.
     */
    public void initView(View view, final Activity activity, int viewType)
    {
        try
        {
            final TextView protocolText = (TextView)view.findViewById(ResUtil.getResId(activity, "id", "protocol_text"));
            protocolText.setOnClickListener(new ClickProxy(new View.OnClickListener()
            {
                public void onClick(View clickedView)
                {
                    new PrivacyPolicyDialog(activity, false, false).show(3, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "用户协议");
                }
            }));
            final TextView privacyPolicyText = (TextView)view.findViewById(ResUtil.getResId(activity, "id", "privacy_policy_text"));
            privacyPolicyText.setOnClickListener(new ClickProxy(new View.OnClickListener()
            {
                public void onClick(View clickedView)
                {
                    new PrivacyPolicyDialog(activity, false, true).show(1, null);
                    ShushuLogHelper.getInstance().clickReport(activity, "隐私政策");
                }
            }));
            // A blank or null protocol name is replaced by a default title before it is shown on
            // the carrier link.
            if (PreCheck.isAllBlankOrNull(new String[] { mProtocolName })) {
                mProtocolName = "《运营商服务与隐私协议》";
            }
            final TextView carrierPolicyText = (TextView)view.findViewById(ResUtil.getResId(activity, "id", "carrier_privacy_policy_text"));
            carrierPolicyText.setText(mProtocolName);
            carrierPolicyText.setOnClickListener(new ClickProxy(new View.OnClickListener()
            {
                public void onClick(View clickedView)
                {
                    if (mCallable != null) {
                        mCallable.call("carrier");
                    }
                    ShushuLogHelper.getInstance().clickReport(activity, "运营商服务与隐私协议");
                }
            }));
            // setFlags replaces all paint flags with 8, which would turn off anti-aliasing, so
            // anti-aliasing is switched back on right after for each link.
            protocolText.getPaint().setFlags(8);
            protocolText.getPaint().setAntiAlias(true);
            privacyPolicyText.getPaint().setFlags(8);
            privacyPolicyText.getPaint().setAntiAlias(true);
            carrierPolicyText.getPaint().setFlags(8);
            carrierPolicyText.getPaint().setAntiAlias(true);
            initBtn(activity, view);
            // The hook runs last, so it can change any view that was just set up.
            if (mOnCreateSubViewListener != null) {
                mOnCreateSubViewListener.setSubViewAction(view, viewType);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the listener fields at the time the view callback runs, so setPositiveListener and
     * setNegativeListener must be called before that.
     */
    private void initBtn(Activity activity, View view)
    {
        Button positiveBtn = (Button)view.findViewById(ResUtil.getResId(activity, "id", "btn_positive"));
        Button negativeBtn = (Button)view.findViewById(ResUtil.getResId(activity, "id", "btn_negative"));
        positiveBtn.setOnClickListener(mBtnPListener);
        negativeBtn.setOnClickListener(mBtnNListener);
    }

    public void setOnCreateSubViewListener(IOnCreateSubViewListener listener)
    {
        mOnCreateSubViewListener = listener;
    }

    public void show()
    {
        if (mDialog != null) {
            mDialog.show(mActivity);
        }
    }

    public void dismiss()
    {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void hide()
    {
        // A dialog that is already hidden is left alone; display brings it back.
        if ((mDialog != null) && (!mDialog.isHidden())) {
            mDialog.hide();
        }
    }

    public void display()
    {
        if (mDialog != null) {
            mDialog.display();
        }
    }

    /**
     * Keeps the name here and also passes it to the wrapped dialog, so both report the same name.
     */
    public void setIDialogName(String dialogName)
    {
        mIDialogName = dialogName;
        if (mDialog != null) {
            mDialog.setDialogName(dialogName);
        }
    }

    public String getIDialogName()
    {
        return mIDialogName;
    }

    public static abstract interface IOnCreateSubViewListener
    {
        public abstract void setSubViewAction(View view, int viewType);
    }
}
