/*
 * Shows a non-cancelable alert whose title, text and button count come from a JSON string, with
 * built-in defaults kept for any missing or blank value. Confirm calls the callback with 1 and
 * cancel, when present, with 0. Each click and the showing itself are reported through the log
 * helper.
 */
package com.pritatix.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomAlertDialog;

import java.util.Map;

public class ShowTipsDialog {

    private String mTitle = "温馨提示";
    private String mTips = "系统检测到非法模块，请卸载相关应用后再重启游戏，提醒您严格遵守游戏用户协议并检查系统环境，系统将进一步确认是否追加封停处罚。";
    private String mBtnCount = "1";
    private Activity mActivity;
    private Callable mCallable;

    public ShowTipsDialog(Activity activity, String jsonStr, Callable callable) {
        this.mActivity = activity;
        this.mCallable = callable;
        // A parse failure such as malformed JSON is caught and printed, keeping the defaults for
        // every field not yet copied.
        try {
            Map<String, String> parmas = JsonUtil.getInstance().fromJson(jsonStr, Map.class);
            if (!PreCheck.isAnyBlankOrNull(parmas.get("title"))) {
                mTitle = parmas.get("title");
            }

            if (!PreCheck.isAnyBlankOrNull(parmas.get("tips"))) {
                mTips = parmas.get("tips");
            }

            // Only the exact string "2" adds a cancel button in showTips; any other value gives
            // confirm alone.
            if (!PreCheck.isAnyBlankOrNull(parmas.get("btnCount"))) {
                mBtnCount = parmas.get("btnCount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTips() {
        CustomAlertDialog builder = new CustomAlertDialog(mActivity)
                .setTitle(mTitle)
                .setMessage(mTips)
                .setPositiveButton(ResUtil.getString(mActivity, "lt_confirm_text"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallable != null) {
                            mCallable.call(1);
                        }
                        ShushuLogHelper.getInstance().clickReport(mActivity, "确定");
                    }
                }).setCancelable(false);

        if ("2".equals(mBtnCount)) {
            builder.setNegativeButton(ResUtil.getString(mActivity, "lt_cancel_text"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mCallable != null) {
                        mCallable.call(0);
                    }
                    ShushuLogHelper.getInstance().clickReport(mActivity, "取消");
                }
            });
        }

        builder.create().show();
        ShushuLogHelper.getInstance().viewReport(mActivity, "提示", "");
    }
}
