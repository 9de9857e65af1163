/*
 * Shows a payment dialog with a QR code built from a PayBean, along with the amount and optional
 * account and zone rows. onCreate picks a portrait or landscape layout. initView then fills the
 * text rows, and initData renders the QR bitmap with a logo on top. The Callable is told true once
 * the code image is set, and false on failure, including exceptions thrown during setup. Both
 * bitmaps are kept in fields so dismiss can recycle them, and clicks on the cancel image go to the
 * OnPayCloseClickListener.
 */
package com.pritatix.sdk.pay.alipayqr.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.PayBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.pay.alipayqr.util.QRCodeUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;

public class PayQrDialog extends Dialog implements View.OnClickListener{

    private OnPayCloseClickListener listener;
    private Context mContext;
    private PayBean mPayBean;
    /**
     * These fields hold the raw QR bitmap and its logo-composited copy; they are kept only so
     * dismiss can recycle them.
     */
    private Bitmap qrBitmap;
    private Bitmap logoBitmap;
    private Callable mCallable;

    public PayQrDialog(Context context, PayBean bean, Callable callable) {
        // The theme is chosen by name from the SDK's dark-mode flag: LtDialogNight when dark,
        // otherwise LtDialogNormal.
        super(context, SdkConfigManager.getInstanse().isDarkMode() ? ResUtil.getResId(context, "style", "LtDialogNight")
                : ResUtil.getResId(context, "style", "LtDialogNormal"));
        mContext = context;
        mPayBean = bean;
        mCallable = callable;
    }

    private TextView alipayQrTitle;
    private TextView alipayQrMoney;
    private ImageView alipayQrCode;
    private TextView alipayQrMessage;
    private ImageView alipayQrImg;
    private ImageView alipayQrCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from inflation, view lookup or initData lands in the catch and is reported
        // to the Callable as false. A non-numeric money string is one such case. The dialog keeps
        // whatever was set up before the failure.
        try {
            getWindow().setGravity(Gravity.CENTER);
            int orientation = PhoneUtil.getOrientation(mContext);
            int landscapeResId = ResUtil.getResId(mContext, "layout", "lt_alipay_qr_dialog_landscape");
            int portraitResId = ResUtil.getResId(mContext, "layout", "lt_alipay_qr_dialog_portrait");
            // Any orientation other than portrait, including undefined, gets the landscape layout.
            int layoutId = orientation == Configuration.ORIENTATION_PORTRAIT ? portraitResId : landscapeResId;
            setContentView(layoutId);
            initView();
            initData();
            // Outside touches do not close the dialog; closing is routed through the cancel
            // image's listener.
            setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
            if (mCallable != null) {
                mCallable.call(false);
            }
        }
    }

    public void initView() {
        alipayQrTitle = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_title"));
        alipayQrMoney = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_money"));
        alipayQrCode = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_code"));
        alipayQrMessage = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_message"));
        alipayQrImg = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_img"));
        alipayQrCancel = findViewById(ResUtil.getResId(mContext, "id", "alipay_qr_cancel"));
        alipayQrCancel.setOnClickListener(this);
        LinearLayout account_ly = findViewById(ResUtil.getResId(mContext, "id", "qr_pay_account_ly"));
        TextView accountValue = findViewById(ResUtil.getResId(mContext, "id", "qr_account_value"));
        String account = mPayBean.getUsername();
        if (PreCheck.isAnyBlankOrNull(account)) {
            account_ly.setVisibility(View.GONE);
        } else {
            account_ly.setVisibility(View.VISIBLE);
            // A username with a parenthesised prefix is split into two parts. For
            // "(86)13800001234", pre is "86" and "13800001234" goes through
            // StringUtil.getAccountName, shown as "+86  " plus that result. A ")" must follow the
            // "(".
            if (account.contains("(")) {
                int start = account.indexOf("(");
                int end = account.indexOf(")");
                String pre = account.substring(start + 1, end);
                String next = StringUtil.getAccountName(account.substring(end + 1));
                accountValue.setText("+" + pre + "  " + next);
            } else {
                accountValue.setText(StringUtil.getAccountName(account));
            }
        }
        LinearLayout zone_ly = findViewById(ResUtil.getResId(mContext, "id", "qr_pay_zone_ly"));
        TextView zoneValue = findViewById(ResUtil.getResId(mContext, "id", "qr_zone_value"));
        String gameAreaValues = mPayBean.getGameArea();
        // 参数传递了服务器名称
        if (!PreCheck.isAnyBlankOrNull(mPayBean.getZoneName())) {
            gameAreaValues = mPayBean.getZoneName();
        }
        // The zone row is hidden when showGameArea is exactly "0", or when both the zone name and
        // the game area are blank.
        boolean otherHide = "0".equals(mPayBean.getShowGameArea());
        if (PreCheck.isAnyBlankOrNull(gameAreaValues) || otherHide) {
            zone_ly.setVisibility(View.GONE);
        } else {
            zone_ly.setVisibility(View.VISIBLE);
            zoneValue.setText(gameAreaValues);
        }
    }

    public void initData() {
        String money = mPayBean.getMoney();
        // qrCode is preferred, and code_url is used only when qrCode is blank.
        String qrCode = PreCheck.isAnyBlankOrNull(mPayBean.getQrCode()) ? mPayBean.getCode_url() : mPayBean.getQrCode();

        if (PreCheck.isAnyBlankOrNull(money, qrCode)) {
            mCallable.call(false);
            return;
        }

        // The amount string is divided by 100 before display, so "600" shows as "￥6.0" and "1999"
        // as "￥19.99".
        alipayQrMoney.setText("￥"+Double.valueOf(money)/100);

        int logoRes = ResUtil.getResId(mContext, "drawable", "lt_alipay_qr_logo");
        // The logo drawable is overlaid on the 120 by 120 code; a null result from addLogo counts
        // as failure.
        qrBitmap = QRCodeUtil.createQRCodeBitmap(mContext, qrCode, 120, 120);
        logoBitmap = QRCodeUtil.addLogo(mContext, qrBitmap, logoRes);
        if (logoBitmap == null) {
            mCallable.call(false);
            return;
        }
        alipayQrCode.setImageBitmap(logoBitmap);
        mCallable.call(true);
    }

    /**
     * This hides alipay_qr_img and replaces the message text. The views exist only after onCreate
     * has run initView, so it must be called after the dialog is created.
     */
    public void setmsg(String msg){
        alipayQrImg.setVisibility(View.GONE);
        alipayQrMessage.setText(msg);
    }

    @Override
    public void dismiss() {
        // The window is dismissed before the bitmaps are recycled, so they are no longer displayed
        // when freed. Either bitmap may be null if initData stopped early.
        super.dismiss();
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
        if (logoBitmap != null) {
            logoBitmap.recycle();
        }
    }

    public void setOnPayCloseClickListener(OnPayCloseClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Each click on the cancel image is forwarded with this dialog, so the listener decides
        // whether to dismiss. The listener must be set before the dialog can be clicked.
        listener.OnPayCloseClick(this,view);
    }

    public interface OnPayCloseClickListener {
        public void OnPayCloseClick(PayQrDialog dialog, View view);
    }
}
