/*
 * Authorization-code login popup. The constructor captures the currently logged-in user, assigns
 * the "lt_auth_login_dialog" layout and registers initViewAction to wire the views once they
 * exist. The code box accepts only ASCII letters and digits and is cut to 13 characters. Submit
 * sends the code and the captured user to CommonHttpService.authLogin. Its callback rejects a null
 * result, a status other than "0" or an unparsable data payload. Otherwise it tags the parsed user
 * with the "AuthLogin" mode and passes it to PritatixUserManager.loginSuccessNotify. Failures show
 * a toast or tip dialog and log a failed login result with suffixes -1 to -4. Cancel pops
 * DialogStack.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.manager.LtAuthLoginManager;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.Map;

public class LtAuthLoginDialog extends CommonScaleDialog {

    private Activity mActivity;

    /**
     * Read once at construction and sent with every submit, so a login change while the dialog is
     * open is not picked up.
     */
    private UserBean mUserBean;

    /**
     * Enforced after every edit by the TextWatcher in limitEditText, not by the key listener.
     */
    private static final int MAX_INPUT_LENGTH = 13;

    public LtAuthLoginDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        mUserBean = PritatixUserManager.getInstance().getLoginUser();
        setSubContentView("lt_auth_login_dialog", true, 1);
        setBackType(3);
        setTopTvType(4);
        setOnCreateSubViewListener(new CommonScaleDialog.IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View view, int subViewIndex) {
                initViewAction(view);
            }
        });
    }

    public void initViewAction(View mDialogView) {
        try {
            // If the edit field is missing, limitEditText skips it. The submit handler would then
            // throw, and that lands in the "-1" catch below.
            int codeEditId = ResUtil.getResId(mActivity, "id", "lt_et_input_auth_code");
            final EditText etAuthCode = mDialogView.findViewById(codeEditId);
            limitEditText(etAuthCode);

            int submitId = ResUtil.getResId(mActivity, "id", "lt_btn_common_submit");
            Button btnSubmit = mDialogView.findViewById(submitId);
            int cancelId = ResUtil.getResId(mActivity, "id", "lt_btn_cancel");
            Button btnCancel = mDialogView.findViewById(cancelId);
            // Missing buttons are skipped rather than failing the whole initialisation.
            if (btnSubmit != null) {
                btnSubmit.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ShushuLogHelper.getInstance().clickReport(mActivity, "星河授权登录");
                            String authLoginCode = etAuthCode.getText().toString();
                            // A blank code only shows a toast; no request is made.
                            if (PreCheck.isAnyBlankOrNull(authLoginCode)) {
                                Toast.makeText(mActivity, ResUtil.getString(mActivity, "lt_input_auth_code_msg"), Toast.LENGTH_SHORT).show();
                            } else {
                                // The login outcome is handled entirely in this Callable. Each
                                // early return leaves the dialog open.
                                CommonHttpService.getInstance().authLogin(mActivity, authLoginCode, mUserBean, true, new Callable<BaseBean>() {
                                    @Override
                                    public void call(BaseBean baseResult) {
                                        try {
                                            // A null result maps to the "-2" toast and log entry.
                                            if (baseResult == null) {
                                                ToastUtils.show("授权登录失败-2");
                                                ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", "数据解析失败-2");
                                                return;
                                            }
                                            // Only the exact status "0" counts as success. A null
                                            // status throws and is reported as "-3".
                                            if (!baseResult.getStatus().equals("0")) {
                                                // The server message is used when it is non-blank;
                                                // otherwise a generic retry text is used.
                                                String err = PreCheck.isAllBlankOrNull(baseResult.getMessage()) ? "授权登录失败，请重试" : baseResult.getMessage();
                                                ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", err);
                                                // Statuses starting with "-", or messages containing
                                                // the poor-network text, go to a toast with the
                                                // status appended: status "-2" with message "X"
                                                // shows "X(-2)". Any other failure, such as status
                                                // "5" with message "X", opens a tips dialog showing
                                                // "X".
                                                if (!baseResult.getStatus().startsWith("-") && !err.contains("您当前网络不佳，请稍后再试")) {
                                                    LtAuthLoginManager.showTipsDialog(mActivity, err);
                                                } else {
                                                    ToastUtils.show(err + "(" + baseResult.getStatus() + ")");
                                                }
                                                return;
                                            }
                                            // The data string goes through parseUserBean. A null
                                            // bean, from an empty map or a parse exception, maps
                                            // to "-4".
                                            UserBean userBean = parseUserBean(baseResult.getData());
                                            if (userBean == null) {
                                                ToastUtils.show("授权登录失败-4");
                                                ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", "数据解析失败-4");
                                                return;
                                            }
                                            // Both the mode and the report action are set before
                                            // notifying, so listeners of loginSuccessNotify see
                                            // them.
                                            userBean.setLoginMode("AuthLogin");
                                            userBean.setLoginReportAction("AuthLogin");
                                            PritatixUserManager.getInstance().loginSuccessNotify(userBean);

                                        } catch (Exception e) {
                                            // Any exception inside the result handling, including
                                            // from loginSuccessNotify, is reported as "-3".
                                            ToastUtils.show("授权登录失败-3");
                                            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", "数据解析失败-3");
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Exceptions thrown before the request is handed off are reported as
                            // "-1".
                            ToastUtils.show("登录失败-1");
                            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", "数据解析失败-1");
                            e.printStackTrace();
                        }
                    }
                }));
            }
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mActivity, "返回");
                        // Closing goes through DialogStack for this activity rather than
                        // dismissing this instance directly.
                        DialogStack.getInstance().pop(mActivity);
                    }
                }));
            }
        } catch (Exception e) {
            // An initialisation failure is both written to the local log and reported as a failed
            // login result.
            BaseUtil.logErrorMsg(ConstantUtil.TAG, "授权登录弹窗初始化失败");
            ShushuLogHelper.getInstance().ssLoginResultLog(mActivity, false, "AuthLogin", "授权登录弹窗初始化失败");
            e.printStackTrace();
        }
    }

    /**
     * Parsing first tries Gson's direct mapping to UserBean. Only if that yields null does it
     * reparse the same string as a generic Map and copy known keys one by one. Any exception
     * returns null.
     */
    private UserBean parseUserBean(String loginData) {
        UserBean userBean = null;
        try {
            Gson gson = new Gson();
            userBean = gson.fromJson(loginData, UserBean.class);
            if (userBean == null) {
                //将JSON字符串转换为Map结构
                Map map = gson.fromJson(loginData, Map.class);
                // An empty object such as "{}" yields an empty map here, so the method returns
                // null and the caller reports "-4".
                if (map == null || map.size() < 1) {
                    return null;
                }
                userBean = new UserBean();
                String userName = String.valueOf(map.get("username"));
                userBean.setUsername(PreCheck.isAllBlankOrNull(userName) ? "" : userName);
                userBean.setToken(String.valueOf(map.get("token")));
                userBean.setGame(String.valueOf(map.get("gameCode")));
                userBean.setFromSid(String.valueOf(map.get("fromSid")));
                userBean.setToSid(String.valueOf(map.get("toSid")));
                userBean.setAuthChannelNo(String.valueOf(map.get("authChannelNo")));
                userBean.setChannelNo(String.valueOf(map.get("channelNo")));
                userBean.setAuthCode(String.valueOf(map.get("authCode")));
                userBean.setExpiredDate(String.valueOf(map.get("expiredDate")));
                userBean.setAdult(String.valueOf(map.get("adult")));
                userBean.setZoneIds(String.valueOf(map.get("zoneIds")));
                userBean.setZoneNames(String.valueOf(map.get("zoneNames")));
            } else {
                // On the direct-mapping path, the username is always reset to "" regardless of
                // what the JSON contained.
                userBean.setUsername("");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return userBean;
    }

    private void limitEditText(final EditText editText) {
        if (editText != null) {
            try {
                // Only the 62 ASCII letters and digits are accepted from key input. Overriding
                // getInputType to TYPE_CLASS_TEXT makes the keyboard offer letters instead of the
                // numeric pad DigitsKeyListener would otherwise request.
                editText.setKeyListener(new DigitsKeyListener() {
                    @Override
                    protected char[] getAcceptedChars() {
                        String alphaNumeric = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                        return alphaNumeric.toCharArray();
                    }

                    @Override
                    public int getInputType() {
                        return InputType.TYPE_CLASS_TEXT;
                    }
                });
                // 创建 TextWatcher
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Anything past 13 characters is deleted, so pasting 20 characters
                            // keeps the first 13. The delete triggers this watcher again, but the
                            // length is then 13, so it stops there.
                            if (s.length() > MAX_INPUT_LENGTH) {
                                s.delete(MAX_INPUT_LENGTH, s.length());
                            }
                        } catch (Exception e) {
                            BaseUtil.logErrorMsg(ConstantUtil.TAG, "限制授权登录码字数失败");
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void show() {
        // The view report is sent after super.show(), so it is recorded only once showing has not
        // thrown.
        super.show();
        ShushuLogHelper.getInstance().viewReport(mActivity, "授权登录", "");
    }

}
