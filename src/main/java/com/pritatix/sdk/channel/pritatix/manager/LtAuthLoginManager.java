/*
 * Decides whether the caller should offer an authorized-login entry, and shows a one-button tip
 * dialog. isNeedShowAuthLogin gates on the user's adult flag and the "pritatix" channel config. It
 * then either answers the callback at once with "fast" or hands the callback to CommonHttpService
 * through requestAuthLogin, which then owns the answer. Dialogs go through the shared DialogStack,
 * so showTipsDialog pushes and its confirm button pops.
 */
package com.pritatix.sdk.channel.pritatix.manager;

import android.app.Activity;
import android.view.View;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.dialog.CommonScaleDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.view.CommonDialogFactory;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.view.ClickProxy;

import java.util.Map;

public class LtAuthLoginManager {


    public static void isNeedShowAuthLogin(final Activity activity, final UserBean userBean, final Callable callable) {
        try {
            // Only a non-null user whose adult field is exactly "1" goes on. Every other case
            // returns without invoking the callback, so callers must not wait on an answer.
            if (userBean != null && !PreCheck.isAnyBlankOrNull(userBean.getAdult()) && userBean.getAdult().equals("1")) {
                Map<String, Object> map = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
                // A missing config map or missing openAuthLogin key also returns silently with no
                // callback.
                if (map != null && map.size() > 0 && map.containsKey("openAuthLogin")) {
                    // 游戏是否支持授权登录
                    String openAuthLogin = String.valueOf(map.get("openAuthLogin"));
                    // 是否需要请求服务端，"0" 时不请求，直接快速展示
                    String needRequestAuthLogin = String.valueOf(map.get("needRequestAuthLogin"));
                    if (openAuthLogin.equals("1")) {
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "游戏支持授权登录");
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "请求服务端展示授权登录 标志位：" + needRequestAuthLogin);
                        if (needRequestAuthLogin.equals("0")) {
                            // 快速展示
                            if (callable != null) {
                                callable.call("fast");
                            }
                        } else {
                            requestAuthLogin(activity, userBean, false, callable);
                        }
                    }
                }
            }
        }catch (Exception e){
            // On any exception the callback receives Boolean false, while the quick path sends the
            // String "fast", so receivers must handle both types.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "判断是否展示授权登录入口失败");
            e.printStackTrace();
            if (callable != null) {
                callable.call(false);
            }
        }
    }

    /**
     * 请求服务端切换授权登录入口的展示
     */
    private static void requestAuthLogin(final Activity activity, UserBean userBean, boolean isShowTip, final Callable callable) {
        // Called from isNeedShowAuthLogin with isShowTip false. The service decides what the
        // callable finally receives.
        CommonHttpService.getInstance().toggleShowAuthLogin(activity, userBean, isShowTip, callable);
    }

    //提示弹窗
    public static void showTipsDialog(final Activity activity, String tips) {
        final CommonScaleDialog dialog = CommonDialogFactory.getInstance().createCommonTipDialog(activity, "温馨提示", tips, new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    ShushuLogHelper.getInstance().clickReport(activity, "确定");
                    // Pops the top dialog of the stack for this activity, which is expected to be
                    // this tip dialog because it was pushed last.
                    DialogStack.getInstance().pop(activity);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        DialogStack.getInstance().push(dialog, activity);
        ShushuLogHelper.getInstance().viewReport(activity, "提示弹窗", "");
    }

}
