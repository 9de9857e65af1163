/*
 * Builds the default login dialog: a phone-number or account field with a drop-down of saved
 * usernames, a button that requests a login code, an account-and-password link, and up to three
 * extra login icons whose visibility depends on plugin support, plugin config and the channel
 * number. The constructor registers a callback that runs initView and then initAction, which
 * attaches click handlers to the views initView stored. Every login path reads the shared
 * mIsAgreement flag and, when it is false, asks for privacy consent before going on. doNextStep
 * sends the code request and routes the response status to a code-entry screen, a VerifySmsDialog,
 * a LoginDialog or an error toast.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.melleria.sdk.http.util.LogUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.business.oneclicklogin.OneClickLoginHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.MtCodeBean;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.presenter.PhoneCodeLoginPresenter;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.channel.pritatix.view.HistoryListAdapter;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des: 默认登录页面 ( 涵盖 tapTap 微信等 )
 */
public class LoginIndexDialog extends CommonScaleDialog {
    /**
     * Activity used for resources, toasts, reports and dialog pushes; it is also what DialogStack
     * receives with each push and pop.
     */
    private Activity mContext;
    private EditText mPhoneNumEdit;

    /**
     * Built lazily by createUserPop on the first history click, and set back to null after a
     * successful code send and on dismiss, so the next click rebuilds it from the current history
     * list.
     */
    private PopupWindow mPopupWindow;
    private ImageView mIvIcon;
    /**
     * Mirrors the agreement checkbox: written by the setAgreement callback, and set true once
     * consent is given through the privacy dialog.
     */
    private Boolean mIsAgreement = false;

    private LinearLayout accountLogin;
    private ImageView tapLogin;
    private ImageView wechatLogin;
    private Button nextStep;
    private ImageView oppoLogin;

    public LoginIndexDialog(Activity context) {
        super(context);
        mContext = context;
        // The back type depends on whether one-click login is supported: 4 when it is, 2
        // otherwise.
        if (OneClickLoginHelper.isSupportOneClickLogin) {
            setBackType(4);
        } else {
            setBackType(2);
        }
        setTopTvType(1);
        // initView must run before initAction, because initAction only attaches handlers to views
        // initView stored and skips any that are still null.
        setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View subView, int subType) {
                LoginIndexDialog.this.initView(subView);
                initAction();
            }
        });
        setSubContentView("lt_login_index_dialog", false, 0);
        setIDialogName(LoginIndexDialog.class.getSimpleName());
    }

    private void initView(final View contentView) {
        try {
            View areaPhoneItem = contentView.findViewById(ResUtil.getId(mContext, "item_area_phone_num"));
            // The listener passed here logs the click and toggles the saved-username drop-down,
            // anchored under the whole area-and-phone row.
            Map<String, View> phoneItem = CommonViewUtil.getPhoneItem(mContext, areaPhoneItem, true, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "显示历史账号");
                    showUserPop(areaPhoneItem);
                }
            });
            mPhoneNumEdit = (EditText) phoneItem.get("phoneNumEdit");
            //edit文本不能有空格
            CommonViewUtil.setEditTextInputSpace(mPhoneNumEdit);
            mIvIcon = (ImageView) phoneItem.get("ivIcon");

            nextStep = (Button) contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_next_step"));
            accountLogin = (LinearLayout) contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_account_login"));
            tapLogin = (ImageView) contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_tap_login_iv"));
            wechatLogin = (ImageView) contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_wechat_login_iv"));
            oppoLogin = (ImageView) contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_oppo_login_iv"));

            // Reset to unchecked each time the view is built; the callback below then keeps the
            // flag in step with the checkbox.
            mIsAgreement = false;

            CommonViewUtil.setAgreement(mContext, contentView, "LoginIndexDialog", mIsAgreement, new Callable<Boolean>() {
                @Override
                public void call(Boolean result) {
                    mIsAgreement = result;
                }
            });
            initOtherLoginView(contentView);

        } catch (Exception e) {
            // A failure anywhere in the block above leaves the later fields null; initAction then
            // skips those views, and the exception is only printed.
            e.printStackTrace();
        }

    }

    /**
     * 初始化 tap 微信等的显示 隐藏
     */
    private void initOtherLoginView(View contentView) {
        // Each icon is shown only when its own check passes, and setOppoLogo runs only when the
        // oppo icon is visible.
        LinearLayout otherWayLoginLy = (LinearLayout) contentView.findViewById(ResUtil.getResId(mContext, "id", "other_way_login_ly"));
        boolean hasTap = hasTap();
        if (hasTap) {
            tapLogin.setVisibility(View.VISIBLE);
        } else {
            tapLogin.setVisibility(View.GONE);
        }
        boolean hasWechat = hasWechat();
        if (hasWechat) {
            wechatLogin.setVisibility(View.VISIBLE);
        } else {
            wechatLogin.setVisibility(View.GONE);
        }
        boolean hasOppo = hasOppo();
        if (hasOppo) {
            oppoLogin.setVisibility(View.VISIBLE);
            // 根据系统处理图标
            setOppoLogo(mContext, oppoLogin);
        } else {
            oppoLogin.setVisibility(View.GONE);
        }
        // With no extra login icon, the whole other-way row is hidden and the account link is
        // centered; otherwise the link is aligned to the start so it sits beside the icons.
        if (!hasTap && !hasWechat && !hasOppo) {
            otherWayLoginLy.setVisibility(View.GONE);
            accountLogin.setGravity(Gravity.CENTER);
        } else {
            otherWayLoginLy.setVisibility(View.VISIBLE);
            accountLogin.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    // 是否有 tap 登录渠道
    private boolean hasTap() {
        // 是否集成 tapTap
        boolean isTap = false;
        // Three outcomes: an unsupported plugin gives false, a supported one with no config gives
        // true, and with a config only the value "0" disables it. A missing key also enables it,
        // since String.valueOf(null) yields "null", which is not "0".
        boolean tapSupport = PlugManager.getInstance().isPlugSupport("TapCollections");
        if (tapSupport) {
            Map<String, Object> plugConfig = SdkConfigManager.getInstance().getPlugConfig("tapCollections");
            if (plugConfig != null) {
                String tapLoginIsOpen = String.valueOf(plugConfig.get("tapLoginIsOpen"));
                if (tapLoginIsOpen.equals("0")) {
                    isTap = false;
                } else {
                    isTap = true;
                }
            } else {
                isTap = true;
            }
        }
        return isTap;
    }

    // 是否有微信登录渠道
    private boolean hasWechat() {
        // 是否集成微信
        boolean isWechat = false;

        boolean wechatSupport = PlugManager.getInstance().isPlugSupport("WechatTool");
        if (wechatSupport) {
            // Same rule as hasTap: unsupported means false, no config means true, and any
            // wechatLoginSwitch value but "0", including an absent key, means true. Here the
            // config key matches the plugin name, unlike in hasTap.
            Map<String, Object> plugConfig = SdkConfigManager.getInstance().getPlugConfig("WechatTool");
            if (plugConfig != null) {
                String wechatLoginSwitch = String.valueOf(plugConfig.get("wechatLoginSwitch"));
                if (wechatLoginSwitch.equals("0")) {
                    isWechat = false;
                } else {
                    isWechat = true;
                }
            } else {
                isWechat = true;
            }
        }
        return isWechat;
    }

    // 是否有oppo 快捷登录
    private boolean hasOppo() {
        String channelId = SdkConfigManager.getInstance().getChannelNo();
        // Depends only on the configured channel number; no plugin support or config is checked.
        if (TextUtils.equals(channelId, "160001")) {
            return true;
        }
        return false;
    }

    private void setOppoLogo(Activity mContext, ImageView oppoLogin) {
        if (PhoneUtil.isRealme()) {
            oppoLogin.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_realme"));
        } else {
            oppoLogin.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_oppo"));
        }
    }

    private void initAction() {

        if (accountLogin != null) {
            // Opens LoginDialog prefilled with the trimmed text of the phone field, so what was
            // typed carries over; no agreement check is made on this path.
            accountLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "使用雷霆账密登录");
                    // 使用雷霆账号密码登录
                    DialogStack.getInstance().push(new LoginDialog(mContext, mPhoneNumEdit.getText().toString().trim()), mContext);
                }
            }));
        }

        if (tapLogin != null) {
            tapLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "TapTap登录按钮点击");
                    // Without consent, the privacy dialog's callback ticks the agreement button,
                    // sets the flag and only then starts the login; with consent, the login starts
                    // at once.
                    if (!mIsAgreement) {
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable<Object>() {
                            @Override
                            public void call(Object obj) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                PritatixUserManager.getInstance().loginByTap();
                            }
                        });
                    } else {
                        PritatixUserManager.getInstance().loginByTap();
                    }
                }
            }));
        }

        if (wechatLogin != null) {
            wechatLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "微信登录按钮点击");
                    // Same consent flow as the tap icon, ending in loginByWechat.
                    if (!mIsAgreement) {
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable<Object>() {
                            @Override
                            public void call(Object obj) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                PritatixUserManager.getInstance().loginByWechat();
                            }
                        });
                    } else {
                        PritatixUserManager.getInstance().loginByWechat();
                    }
                }
            }));
        }

        if (oppoLogin != null) {
            oppoLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "oppo登录按钮点击");
                    if (!mIsAgreement) {
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable<Object>() {
                            @Override
                            public void call(Object obj) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                PritatixUserManager.getInstance().loginByOppo();
                                // Only this consent path pops the current dialog after
                                // loginByOppo; the already-agreed branch below leaves it on the
                                // stack.
                                DialogStack.getInstance().pop(mContext);
                            }
                        });
                    } else {
                        PritatixUserManager.getInstance().loginByOppo();
                    }
                }
            }));
        }

        if (nextStep != null) {
            nextStep.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ShushuLogHelper.getInstance().clickReport(mContext, "短信登录");
                    // Blank input stops here with a toast, before any consent prompt or request;
                    // for example "  " trims to "" and never reaches doNextStep.
                    final String phoneNum = mPhoneNumEdit.getText().toString().trim();
                    LogUtils.d("Account: " + phoneNum);
                    if (PreCheck.isAnyBlankOrNull(phoneNum)) {
                        ToastUtils.show("请输入正确的手机号码或雷霆账号");
                        return;
                    }
                    // 判断 是否同意协议
                    if (!mIsAgreement) {
                        // phoneNum is final and captured at click time, so the value sent after
                        // consent is the one read before the privacy dialog opened, even if the
                        // field changes meanwhile.
                        SdkConfigManager.getInstance().showAgreePrivacyDialog(mContext, new Callable<Object>() {
                            @Override
                            public void call(Object obj) {
                                CommonViewUtil.setAgreementBtn(mContext, "LoginIndexDialog", true);
                                mIsAgreement = true;
                                // 登录请求
                                doNextStep(phoneNum);
                            }
                        });
                    } else {
                        // 登录请求
                        doNextStep(phoneNum);
                    }
                }
            }));
        }

    }

    /**
     * Sends the code request and dispatches on the numeric status in the reply. A null reply shows
     * the data-format message, and a non-numeric status makes parseInt throw, which lands in the
     * catch and shows the -2010 toast.
     */
    public void doNextStep(final String phoneNum) {
        // 提交业务
        Map<String, Object> sendMsgParams = new HashMap<>();
        sendMsgParams.put("username", phoneNum);
        sendMsgParams.put("type", CommonHttpService.LOGIN_MT_SEND_CODE);    // 固定值(LOGIN_MT:短信下行登录)

        CommonHttpService.getInstance().sendBindPhoneMtCode(mContext, sendMsgParams, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if (baseBean == null) {
                        ToastUtils.show(ResUtil.getString(mContext, "lt_data_format_msg"));
                    } else {
                        final int status = Integer.parseInt(baseBean.getStatus());
                        // 验证码发送成功
                        if (status == 0) {
                            // Status 0: the data is parsed into MtCodeBean, its sendPhone goes
                            // with the number and a 30000 ms value to PhoneCodeLoginPresenter, and
                            // the username is saved to history.
                            MtCodeBean mtCodeBean2 = JsonUtil.getInstance().fromJson(baseBean.getData(), MtCodeBean.class);

                            new PhoneCodeLoginPresenter(mContext, phoneNum, mtCodeBean2.getSendPhone(), 30000L).show();
                            PritatixUserManager.getInstance().saveLoginUsername(mContext, phoneNum);
                            // 重置历史账号弹窗
                            mPopupWindow = null;
                            ShushuLogHelper.getInstance().viewReport(mContext, "短信下行登录-输入验证码", "");

                        } else if (70023 == status) {
                            // Status 70023: a null parse result stops with the data-format toast;
                            // otherwise VerifySmsDialog is pushed with the parsed bean and the
                            // number.
                            Gson gson = new Gson();
                            MtCodeBean mtCodeBean = gson.fromJson(baseBean.getData(), MtCodeBean.class);
                            if (mtCodeBean == null) {
                                ToastUtils.show(ResUtil.getString(mContext, "lt_data_format_msg"));
                                return;
                            }

                            VerifySmsDialog verifySmsDialog = new VerifySmsDialog(mContext, mtCodeBean, phoneNum);
                            DialogStack.getInstance().push(verifySmsDialog, mContext);

                            ShushuLogHelper.getInstance().viewReport(mContext, "短信上行登录", "");
                        } else if (10005 == status) {
                            // Status 10005: a non-cancelable alert shows the server message, and
                            // its one button dismisses it and pushes LoginDialog prefilled with
                            // the same number.
                            ShushuLogHelper.getInstance().viewReport(mContext, "账号名与绑定手机不一致提示", "");
                            // 结果提示
                            final CustomAlertDialog builder = new CustomAlertDialog(mContext);
                            builder.setTitle("温馨提示");
                            builder.setCancelable(false);
                            builder.setMessage(baseBean.getMessage());
                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ShushuLogHelper.getInstance().clickReport(mContext, "确定");
                                    builder.dismiss();
                                    DialogStack.getInstance().push(new LoginDialog(mContext, phoneNum), mContext);
                                }
                            });
                            builder.create().show();
                        } else {
                            // 验证码发送失败
                            ToastUtils.show(baseBean.getMessage());
                            // 日志上报
                            ShushuLogHelper.getInstance().ssLoginResultLog(mContext, false, "SmsMtLogin", "验证码发送失败：" + baseBean.getMessage());
                            // Any other status is a failed send: besides the toast and the
                            // ssLoginResultLog report, the server message also goes to
                            // loginErrorLog.
                            SdkConfigManager.getInstanse().loginErrorLog(mContext, baseBean.getMessage());
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Catches any failure inside this callback, such as a non-numeric status or
                    // unparsable data, and shows one generic retry message.
                    ToastUtils.show("发送失败，请稍后重试(-2010)");
                }
            }
        });
    }

    /**
     * Horizontal offset and width of the history drop-down, measured in createUserPop from the
     * anchor row and the icon.
     */
    private int mXoff = 0;
    private int mPopWidth = 0;

    /**
     * The first call creates and shows the drop-down; later calls toggle it, dismissing it when
     * showing and re-showing it at the stored offset otherwise. Synchronized on the dialog, so two
     * callers cannot run this check at once.
     */
    private synchronized void showUserPop(View mRlRoot) {
        if (mPopupWindow == null) {
            createUserPop(mRlRoot);
        } else {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                mPopupWindow.setFocusable(false);
            } else {
                mPopupWindow.showAsDropDown(mRlRoot, mXoff, 0);
            }
        }
    }

    private void createUserPop(View mRlRoot) {
        try {
            // Sizes are read when the popup is first built, so the row must already be laid out.
            // The popup starts right of the icon and spans the rest: a 600 px row with a 120 px
            // icon gives mXoff 120 and width 480.
            mPopWidth = mRlRoot.getWidth();
            if (mIvIcon != null) {
                mXoff = mIvIcon.getWidth();
                mPopWidth = mRlRoot.getWidth() - mIvIcon.getWidth();
            }

            // The history list is read once here; later changes show only after mPopupWindow is
            // reset to null and the popup is rebuilt.
            final List<String> list = PritatixUserManager.getInstance().getUsernameHistoryList(mContext);

            int popLayoutId = ResUtil.getResId(mContext, "layout", "lt_pop_user");
            int itemLayoutId = ResUtil.getResId(mContext, "layout", "lt_pop_user_item");
            int usernameViewId = ResUtil.getResId(mContext, "id", ResId.id.lt_tv_username);
            int listViewId = ResUtil.getResId(mContext, "id", ResId.id.lt_lv_user);

            // The popup is inflated through a themed wrapper so it follows the night or normal
            // dialog style; the adapter still gets the plain activity.
            Context wrapper;
            //先判断暗黑模式
            if (SdkConfigManager.getInstanse().isDarkMode()) {
                //使用夜间模式样式
                wrapper = new ContextThemeWrapper(mContext, ResUtil.getResId(mContext, "style", "LtDialogNight"));
            } else {
                //使用正常白天模式样式
                wrapper = new ContextThemeWrapper(mContext, ResUtil.getResId(mContext, "style", "LtDialogNormal"));
            }

            View contentView = LayoutInflater.from(wrapper).inflate(popLayoutId, null);
            ListView listView = (ListView) contentView.findViewById(listViewId);
            HistoryListAdapter adapter = new HistoryListAdapter(mContext, itemLayoutId, usernameViewId, list);
            // Deleting a row removes that username from stored history; setNeedConfirm(true) tells
            // the adapter to ask for confirmation first.
            adapter.setDeleteListener(new HistoryListAdapter.OnDeleteListener() {
                @Override
                public void delete(String username) {
                    PritatixUserManager.getInstance().deleteUsername(mContext, username);
                }
            });
            adapter.setNeedConfirm(true);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Picking a row fills the phone field, and the popup is dismissed even if
                        // the lookup throws.
                        final String username = list.get(position);
                        mPhoneNumEdit.setText(username);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPopupWindow.dismiss();
                }
            });

            // Height is three times the anchor height less PhoneUtil.dp2px(mContext, 3.0F): a 150
            // px row and a result of 9 give (150 - 9) * 3 = 423 px.
            int popHeight = (mRlRoot.getHeight() - PhoneUtil.dp2px(mContext, 3.0F)) * 3;

            // The last argument makes the popup focusable, so it takes input focus while shown.
            mPopupWindow = new PopupWindow(contentView, mPopWidth, popHeight, true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //设置popwindow显示位置
            mPopupWindow.showAsDropDown(mRlRoot, mXoff, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the popup reference means a reused dialog builds a fresh drop-down on the next
        // click.
        super.dismiss();
        mPopupWindow = null;
    }

    @Override
    public void hide() {
        super.hide();
    }
}
