/*
 * Reuses the SMS verification screen to bind another login type instead of logging in. The
 * constructor maps the other login type to a send-code type, which the overridden sendDownCode
 * sends to a separate endpoint; a successful reply refreshes the screen the same way as the base
 * class. Confirming no longer logs in: goLogin passes the code to the caller's callback. Click
 * reports are prefixed with the login type so they can be told apart from plain SMS login reports.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

// 用于绑定其他账号，短信验证码上行，回调
public class VerifySmsForBindAccountDialog extends VerifySmsDialog {
    public static final String OTHER_LOGIN_TYPE_TAPTAP = "TapTap";
    public static final String OTHER_LOGIN_TYPE_WECHAT = "Wechat";
    /**
     * A separate field from the base class's name; the overridden getter and setter below read and
     * write this one.
     */
    private String mIDialogName = "VerifySmsForBindAccountDialog";
    private String mOtherLoginType;
    private String mPhoneCodeType;
    private Activity mActivity;
    private Callable<String> mCallable;

    /**
     * When otherLoginType matches none of the three checks, mPhoneCodeType stays null and is sent
     * that way by sendDownCode.
     */
    public VerifySmsForBindAccountDialog(Activity activity, MtCodeBean mtCodeBean, String account, String otherLoginType, Callable<String> callable) {
        super(activity, mtCodeBean, account);
        mActivity = activity;
        mCallable = callable;
        mOtherLoginType = otherLoginType;
        if (OTHER_LOGIN_TYPE_TAPTAP.equals(otherLoginType)) {
            mPhoneCodeType = CommonHttpService.TAPTAP_BIND_SEND_CODE;
        }
        if ("OppoLogin".equals(otherLoginType)) {
            mPhoneCodeType = CommonHttpService.OPPO_BIND_SEND_CODE;
        }
        if (OTHER_LOGIN_TYPE_WECHAT.equals(otherLoginType)) {
            mPhoneCodeType = CommonHttpService.WECHAT_BIND_SEND_CODE;
        }
    }

    @Override
    protected void goLogin(String code) {
        if (mCallable != null) {
            mCallable.call(code);
        }
    }

    @Override
    protected void sendDownCode() {
        CommonHttpService.getInstance().sendBindAccountPhoneCode(mActivity, mAccount, mPhoneCodeType, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        ToastUtils.show(ResUtil.getString(mActivity, "lt_data_format_msg"));
                    } else {
                        if (Integer.parseInt(baseBean.getStatus()) == 70023) {
                            mMtCodeBean = new Gson().fromJson(baseBean.getData(), MtCodeBean.class);
                            refreshContent();
                            setNegBtn();
                        } else {
                            if (!PreCheck.isAnyBlankOrNull(baseBean.getMessage())) {
                                Toast.makeText(mActivity, baseBean.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, "发送失败，请稍后再试(-2010)", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void shushuClickReport(Activity activity, String actionName) {
        ShushuLogHelper.getInstance().clickReport(activity, mOtherLoginType + "绑定短信上行-" + actionName);
    }

    @Override
    public void setIDialogName(String mIDialogName) {
        this.mIDialogName = mIDialogName;
    }

    @Override
    public String getIDialogName() {
        return mIDialogName;
    }
}
