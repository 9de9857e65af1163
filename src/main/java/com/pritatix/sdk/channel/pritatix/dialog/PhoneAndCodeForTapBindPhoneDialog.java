/*
 * Reuses the phone-and-code dialog unchanged, except that it always passes an empty report prefix
 * and puts one fixed label in front of every click report, so all of its events are grouped under
 * a single name.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;

public class PhoneAndCodeForTapBindPhoneDialog extends PhoneAndCodeDialog {

    public PhoneAndCodeForTapBindPhoneDialog(Activity activity, String title,
                                             String topContent,
                                             String submitText,
                                             String phoneHint,
                                             boolean needAgreement,
                                             long time,
                                             Callable callable) {
        super(activity, title, topContent, submitText, phoneHint, needAgreement, time, "", callable);

    }

    /**
     * For example, the get-code click is reported as that label followed by "-获取验证码".
     */
    @Override
    protected void shushuClickReport(Activity context, String text) {
        ShushuLogHelper.getInstance().clickReport(context, "TapTap绑定手机号-" + text);
    }
}
