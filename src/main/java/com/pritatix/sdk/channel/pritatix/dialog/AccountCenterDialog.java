/*
 * Builds and shows a full-screen personal center dialog for the user who is currently logged in.
 * The constructor parses an optional JSON parameter, loads the login user, and builds a
 * SystemBaseDialog whose create-view callback runs initView. initView resolves each row by
 * resource name and wires the agreement and policy rows. It then branches on the login mode: auth
 * mode hides most rows, while normal mode fills icons and labels, applies config-gated visibility,
 * and starts async fetches for account-bind state and auth-login eligibility. Last, it asks a tool
 * plug for the unread message count. View fields stay null until the create-view callback runs.
 * Click listeners and async callbacks later read those fields and mUserBean.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.channel.pritatix.bean.AccountBindBean;
import com.pritatix.sdk.channel.pritatix.manager.LtAuthLoginManager;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.presenter.BindPhonePresenter;
import com.pritatix.sdk.channel.pritatix.presenter.PasswordPresenter;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.PrivacyPolicyDialog;
import com.pritatix.sdk.view.SystemBaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心页面
 *
 * @className: AccountCenterDialog
 */
public class AccountCenterDialog {
    /**
     * Kept after build only as the builder that produced mDialog; nothing else reads it.
     */
    private SystemBaseDialog.Builder mBuilder;
    /**
     * The Activity is used for resource lookups, for starting external activities and for
     * runOnUiThread when revealing the auth-login row.
     */
    private Activity mContext;
    /**
     * Stays null when the constructor throws, which is why show and dismiss check it before use.
     */
    private SystemBaseDialog mDialog;

    /**
     * 用户信息实体类
     */
    private UserBean mUserBean;

    /**
     * 用户登录模式
     */
    private String mLoginMode;

    /**
     * These row views are filled in initView by resource name and stay null if the layout has no
     * matching id; several later uses check for null before touching them.
     */
    private TextView mTvUsername;
    private TextView mTvVersion;
    private LinearLayout mContactHelpItem;
    private LinearLayout mAlterPwdItem;
    private Button mSwitchAccountBtn;
    /**
     * 联系客服红点
     */
    private ImageView mHelpRedPoint;
    /**
     * 绑定手机号
     */
    private LinearLayout mBindPhoneItem;
    /**
     * 绑定手机提示语
     */
    private TextView mTvBindPhone;
    /**
     * 绑定身份证
     */
    private LinearLayout mBindIdCard;
    /**
     * 福利中心
     */
    private LinearLayout mWelfareItem;
    /**
     * 附加授权登录入口
     */
    private LinearLayout mAuthLogin;
    /**
     * 申请删除（注销）
     */
    private LinearLayout mDestroyAccount;

    /**
     * 登录设备管理
     */
    private LinearLayout mLoginDeviceManage;
    /**
     * 隐私政策
     */
    private LinearLayout mPrivacyPolicy;
    /**
     * 个人信息收集清单
     */
    private LinearLayout mPrivacyCollection;
    /**
     * 第三方信息共享清单
     */
    private LinearLayout mThirdPartyCollection;

    /**
     * 切换账号方式标识
     */
    private String mSwitchAccountType = "1";
    /**
     * 修改密码界面类型
     */
    private String mModifyPwdType = "1";

    /**
     * 扫码登录
     */
    private LinearLayout mQrScanItem;

    /**
     * 用户协议
     */
    private LinearLayout mUserAgreement;
    /**
     * 账户绑定
     */
    private RelativeLayout mAccountBind;

    /**
     * 显示绑定账号标志的View
     */
    private RelativeLayout mLtBindIconRl;
    /**
     * Created fresh in initViewNormal only when the account-bind row exists, then filled by the
     * getAccountBind callback. The same list object is passed to AccountBindManageDialog on each
     * click, so it may still be empty if the fetch has not answered yet.
     */
    private List<AccountBindBean> mAccountBindlist;

    /**
     * param is an optional JSON string read by parseParam; context must be the Activity that hosts
     * the dialog.
     */
    public AccountCenterDialog(String param, Activity context) {
        try {
            mContext = context;
            // Runs first so that mSwitchAccountType and mModifyPwdType hold their final values
            // before any listener that reads them is created.
            parseParam(param);
            // If no user is logged in and this returns null, the getLoginMode call on the next
            // line throws, the catch below swallows it, and mDialog stays null.
            mUserBean = PritatixUserManager.getInstance().getLoginUser();
            // Read once here; initView and show both compare it with "AuthLogin" to pick the
            // reduced layout and the page name to report.
            mLoginMode = mUserBean.getLoginMode();

            // 构建 Dialog
            mBuilder = new SystemBaseDialog.Builder(mContext)
                    .setContentView("lt_new_account_center_dialog", false)
                    .setNeedPadding(false)
                    .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                        @Override
                        public void setViewAction(View contentView, int paddingTop, int paddingLeft) {
                            // The paddings come from the dialog itself and drive the layout
                            // adjustment near the end of initView.
                            initView(contentView, paddingTop, paddingLeft);
                        }
                    });
            mBuilder.setCanceled(true);
            // The content view is built from the named layout; from then on initView runs through
            // the create-view callback, not from this constructor.
            mDialog = mBuilder.build();
        } catch (Exception e) {
            // Any setup failure is only printed, so the caller still gets an object; its show then
            // skips the dialog and only sends the page-view report.
            e.printStackTrace();
        }
    }

    /**
     * 初始化View
     */
    private void initView(View contentView, int paddingTop, int paddingLeft) {
        // The whole setup sits in one try. An exception partway through leaves every later row
        // unconfigured and without listeners, but the dialog still appears.
        try {
            // 关闭按钮
            ImageView ivBack = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_iv_dialog_back"));
            ivBack.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button only closes this dialog; it does not switch or log out the
                    // account.
                    mDialog.dismiss();
                }
            }));

            // 账号名
            mTvUsername = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_tv_username"));
            // 显示SDK版本
            mTvVersion = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_tv_version"));
            // 联系客服
            mContactHelpItem = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_contact_helper"));
            if (mContactHelpItem != null) {
                // The red dot is looked up inside the contact row, so a layout id shared with
                // other rows still resolves to this row's dot.
                mHelpRedPoint = mContactHelpItem.findViewById(ResUtil.getResId(mContext, "id", "lt_red_point"));
            }
            // 修改密码
            mAlterPwdItem = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_change_password"));
            // 扫码登录
            mQrScanItem = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_qr_scan"));
            // 切换账号
            mSwitchAccountBtn = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_btn_switch_account"));
            // 福利中心
            mWelfareItem = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_welfare_center"));
            // 登录设备管理
            mLoginDeviceManage = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_login_manage"));
            // 账户绑定
            mAccountBind = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_account_bind"));
            // 绑定手机
            mBindPhoneItem = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_bind_phone"));
            // 绑定身份证
            mBindIdCard = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_bind_id_card"));
            // 附加授权登录
            mAuthLogin = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_auth_login"));
            // 申请删除账号
            mDestroyAccount = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_delete_account"));
            // 隐私政策
            mPrivacyPolicy = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_privacy_policy"));
            // 个人信息收集清单
            mPrivacyCollection = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_privacy_collection"));
            // 第三方信息共享清单
            mThirdPartyCollection = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_third_party_collection"));
            // 用户协议
            mUserAgreement = contentView.findViewById(ResUtil.getResId(mContext,
                    "id",
                    "lt_ll_user_agreement"));

            // 切换账号
            if (mSwitchAccountBtn != null) {
                mSwitchAccountBtn.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "切换账号");
                        // The center is dismissed before the switch starts, so it never stays on
                        // screen over the account-switch flow.
                        dismiss();
                        // The default "1" uses the one-argument switchAccount. Any other non-blank
                        // "type" from the constructor parameter, for example "2", uses the
                        // two-argument form with "0".
                        if ("1".equals(mSwitchAccountType)) {
                            PritatixSDK.getInstance().switchAccount(null);
                        } else {
                            PritatixSDK.getInstance().switchAccount("0", null);
                        }
                    }
                }));
            }

            // 用户协议
            if (mUserAgreement != null) {
                // Every menu row reuses a child layout with the ids lt_iv_icon and lt_tv_text, so
                // lookups are scoped to the row view to reach that row's own icon and label.
                ImageView ivIcon = mUserAgreement.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                TextView tvText = mUserAgreement.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                // 图片
                ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                        mContext,
                        "drawable",
                        "lt_diy_personal_center_agreement"));
                // 文字
                tvText.setText("星辰用户协议");

                mUserAgreement.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "星辰用户协议");

                        // 弹出用户协议dialog
                        new PrivacyPolicyDialog(mContext, false, false).show(3, null);
                    }
                }));
            }

            if (mPrivacyPolicy != null) {
                ImageView ivIcon = mPrivacyPolicy.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                TextView tvText = mPrivacyPolicy.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                // 图片
                ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                        mContext,
                        "drawable",
                        "lt_diy_personal_center_policy"));
                // 文字
                tvText.setText("星辰隐私政策");

                mPrivacyPolicy.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "星辰隐私政策");

                        // 弹出隐私政策dialog
                        new PrivacyPolicyDialog(mContext, false, true).show(1, null);
                    }
                }));
            }

            if (mPrivacyCollection != null) {
                ImageView ivIcon = mPrivacyCollection.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                TextView tvText = mPrivacyCollection.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                // 图片
                ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                        mContext,
                        "drawable",
                        "lt_diy_personal_center_informationlist"));
                // 文字
                tvText.setText("个人信息收集清单");

                mPrivacyCollection.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "个人信息收集清单");
                        // The collection list opens through the SDK's generic start entry with an
                        // empty argument and no callback, not through a dialog built here.
                        PritatixSDK.getInstance().start("PrivacyCollection", "", null);
                    }
                }));
            }

            if (mThirdPartyCollection != null) {
                ImageView ivIcon = mThirdPartyCollection.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                TextView tvText = mThirdPartyCollection.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                // 图片
                ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                        mContext,
                        "drawable",
                        "lt_diy_personal_center_sharedlist"));
                // 文字
                tvText.setText("第三方信息共享清单");

                mThirdPartyCollection.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShushuLogHelper.getInstance().clickReport(mContext, "第三方信息共享清单");
                        // Same route as the collection list above, with a different start key.
                        PritatixSDK.getInstance().start("ThirdPartyCollection", "", null);
                    }
                }));
            }

            // 显示SDK版本
            mTvVersion.setText(PropertiesUtil.getPropertiesValue(PropertiesUtil.SDK_VERSION_NAME));

            // 有额外留白时调整布局
            if (paddingLeft > 0) {
                try {
                    RelativeLayout relativeLayout = contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_account_center_title_ry"));
                    if (paddingTop == 0) {
                        // 左侧留白
                        LinearLayout linearLayout = contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_account_center_content_ly"));
                        relativeLayout.setPadding(paddingLeft, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                        // Worked example with paddingLeft 80 and paddingTop 0: the title gets 80
                        // px of left padding, and the content gets a left margin of 80 px plus 14
                        // dp, 14 dp on the right and 12 dp top and bottom.
                        params.setMargins(paddingLeft + ApkUtil.dp2px(mContext, 14), ApkUtil.dp2px(mContext, 12), ApkUtil.dp2px(mContext, 14), ApkUtil.dp2px(mContext, 12));

                        linearLayout.setLayoutParams(params);
                    } else {
                        // 顶部留白
                        relativeLayout.setPadding(0, paddingLeft, 0, 0);
                    }

                } catch (Exception e) {
                    // A failure to adjust the layout is only printed, so the rest of initView
                    // still runs.
                    e.printStackTrace();
                }
            }

            // Only the exact mode "AuthLogin" takes the reduced layout; any other mode, including
            // null, takes the full normal layout.
            if ("AuthLogin".equals(mLoginMode)) {
                initViewAuth(contentView);
            } else {
                initViewNormal(contentView);
            }

            // Runs after the rows are resolved, because its callback writes to mHelpRedPoint,
            // which was looked up above.
            receiveUnreadMeg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取未读消息数
     */
    private void receiveUnreadMeg() {
        try {
            BaseUtil.e(ConstantUtil.TAG, "个人中心开始获取未读消息数");
            // With no plug registered under this name, no request is made and the red dot keeps
            // its layout state.
            ToolPlug customerServicePlug = PlugManager.getInstance().getToolPlug("Qiyukf", mContext);
            if (customerServicePlug != null) {
                JSONObject object = new JSONObject();
                // The request is a JSON object {"method":"GetUnreadMsg"}, passed to the plug as a
                // string.
                object.put("method", "GetUnreadMsg");
                customerServicePlug.start(mContext, new Callable<Object>() {
                    @Override
                    public void call(Object arg) {
                        try {
                            BaseUtil.e(ConstantUtil.TAG, "==>>>收到消息通知 未读消息数：" + arg.toString());
                            // The callback argument must be a boxed Integer. Any other type throws
                            // ClassCastException, which the catch below swallows, and a null
                            // argument already fails at toString above.
                            int count = (int) arg;
                            if (mHelpRedPoint != null) {
                                if (count > 0) {
                                    mHelpRedPoint.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the dot's space, so the row
                                    // layout does not shift when the count changes.
                                    mHelpRedPoint.setVisibility(View.INVISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, object.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析参数
     */
    private void parseParam(String param) {
        try {
            // With a null or blank parameter, both type fields keep their default "1".
            if (PreCheck.isAnyBlankOrNull(param)) {
                return;
            }

            String type;
            JSONObject jsonObject = new JSONObject(param);
            // optString returns an empty string for a missing key, so an absent key keeps the
            // default. For example, {"type":"2"} sets the switch type to "2" and leaves the
            // password type at "1".
            if (PreCheck.isNoneBlankOrNull(type = jsonObject.optString("type"))) {
                mSwitchAccountType = type;
            }

            if (PreCheck.isNoneBlankOrNull(type = jsonObject.optString("pwdType"))) {
                mModifyPwdType = type;
            }
        } catch (Exception e) {
            // Malformed JSON is only printed, and both fields keep their defaults.
            e.printStackTrace();
        }
    }

    /**
     * 普通模式
     */
    private void initViewNormal(View contentView) {
        // 图片
        ImageView ivAvatar = contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_avatar_bg_real_name"));
        // 文字
        ImageView ivText = contentView.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_real_name_tag"));

        // 联系客服
        ImageView contact_icon = mContactHelpItem.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
        // The contact, password and welfare rows get their icons and labels here; their click
        // wiring happens later in initActionNormal, and the welfare row is wired in the config
        // block below.
        TextView contact_text = mContactHelpItem.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
        // 修改密码
        ImageView alter_icon = mAlterPwdItem.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
        TextView alter_text = mAlterPwdItem.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
        // 福利中心
        ImageView welfare_icon = mWelfareItem.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
        TextView welfare_text = mWelfareItem.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
        {
            // 修改密码
            alter_icon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_password"
            ));

            contact_icon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_customerservice"
            ));

            welfare_icon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_gift"
            ));

            welfare_text.setText("福利中心");

            // The same getIsSetPwd() == 1 test picks the dialog when the row is clicked, so the
            // label and the action always agree.
            String pwdText = (mUserBean.getIsSetPwd() == 1) ? ("修改密码")
                    : ("设置密码");
            alter_text.setText(pwdText);

            contact_text.setText("联系客服");
        }

        // 是否显示登录设备管理
        boolean hasDeviceManage = mUserBean != null &&
                mUserBean.getClientConfig() != null &&
                "1".equals(mUserBean.getClientConfig().getDeviceMange());

        // 登录设备管理
        if (mLoginDeviceManage != null) {
            // The device-management row is shown only when the user's client config has the device
            // flag "1"; a null user or a null config hides it.
            try {

                // 图片
                ImageView ivIcon = mLoginDeviceManage.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                // 文字
                TextView tvText = mLoginDeviceManage.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                // 图片
                ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                        mContext,
                        "drawable",
                        "lt_diy_personal_center_manage"));
                // 文字
                tvText.setText("登录设备管理");
                if (hasDeviceManage) {
                    mLoginDeviceManage.setVisibility(View.VISIBLE);
                } else {
                    mLoginDeviceManage.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // 申请删除账号
        if (mDestroyAccount != null) {
            // 图片
            ImageView ivIcon = mDestroyAccount.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
            // 文字
            TextView tvText = mDestroyAccount.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
            // 图片
            ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_logout"));
            // 文字
            tvText.setText("申请删除星辰账号");
        }

        // 显示账号星标
        if (mTvUsername != null) {
            // A username may start with an area code in parentheses. "(852)12345678" is shown as
            // +852 followed by the masked number, while "(86)…" or a name without parentheses gets
            // no prefix.
            String username = mUserBean.getUsername();
            if (TextUtils.isEmpty(username)) {
                // An empty username falls back to a generic page title instead of an account line.
                mTvUsername.setText("个人中心");
            } else {
                String mAreaCodeStr = "";
                if (username.contains("(")) {
                    // A "(" with no ")" gives indexOf -1, so substring throws and initView's catch
                    // ends the rest of the setup.
                    mAreaCodeStr = username.substring(username.indexOf("(") + 1, username.indexOf(")"));
                    username = username.substring(username.indexOf(")") + 1);
                }
                if (!TextUtils.isEmpty(mAreaCodeStr) && !"86".equals(mAreaCodeStr)) {
                    mTvUsername.setText("星辰账号：+" + mAreaCodeStr + "  " + StringUtil.getAccountName(username));
                } else {
                    mTvUsername.setText("星辰账号：" + StringUtil.getAccountName(username));
                }
            }
        }

        // 授权登录
        if (mAuthLogin != null) {
            // 普通登录模式下先隐藏
            mAuthLogin.setVisibility(View.GONE);
        }

        // 绑定身份证
        if (mBindIdCard != null) {
            // In normal mode the ID-card row is always hidden, and the avatar frame and tag always
            // get the real-name drawables, but only when the ID-card row exists in the layout.
            mBindIdCard.setVisibility(View.GONE);
            ivAvatar.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "lt_personal_center_realname_avatarbox"));
            ivText.setImageResource(ResUtil.getResIdSupportDark(mContext, "drawable", "lt_personal_center_realname"));
        }

        // 绑定手机号
        if (mBindPhoneItem != null) {
            ImageView ivIcon = mBindPhoneItem.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
            // 图片
            ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_bindingphone"));
            // 提示语
            mTvBindPhone = mBindPhoneItem.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));

            // A bind value of "1" means a phone is bound. It picks between the view-bound label
            // and the go-bind label.
            if ("1".equals(mUserBean.getBind())) {
                if (mTvBindPhone != null) {
                    mTvBindPhone.setText("查看已绑定手机号");
                }
            } else {
                if (mTvBindPhone != null) {
                    mTvBindPhone.setText("去绑定手机号");
                }
            }

            mBindPhoneItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind flag is read again on each click, so after gotoBindPhone sets it to
                    // "1", later clicks go to checkBindPhone instead.
                    if ("1".equals(mUserBean.getBind())) {
                        // 校验账号是否绑定手机
                        checkBindPhone();
                    } else {
                        // 跳转到去绑定手机
                        gotoBindPhone(mTvBindPhone);
                    }
                }
            }));
        }

        // 福利中心
        if (mWelfareItem != null) {
            try {
                // 是否显示福利中心入口配置
                Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getPlugConfig("vipwelfare");
                // A missing or empty "vipwelfare" config hides the welfare row.
                if (plugConfig != null && plugConfig.size() > 0) {
                    String welfareSwitch = "";
                    // The row shows only when the string form of vipSwitch is exactly "1"; any
                    // other value hides it.
                    if (!PreCheck.isAnyBlankOrNull(welfareSwitch = String.valueOf(plugConfig.get("vipSwitch")))
                            && "1".equals(welfareSwitch)) {
                        // 显示福利中心
                        mWelfareItem.setVisibility(View.VISIBLE);
                        // 提示文案
                        String tip;
                        if (!PreCheck.isAnyBlankOrNull(tip = String.valueOf(plugConfig.get("descText")))) {
                            welfare_text.setText(tip);
                        }
                        // 跳转APP下载链接
                        String appLink = String.valueOf(plugConfig.get("downloadUrl"));
                        if (PreCheck.isAnyBlankOrNull(appLink)) {
                            appLink = "https://app.vendor.example/utility/openApp.html#/download";
                        }
                        // 跳转APP路由
                        String appScheme = String.valueOf(plugConfig.get("scheme"));
                        if (PreCheck.isAnyBlankOrNull(appScheme)) {
                            appScheme = "ltcapp://app.vendor.example/main/home";
                        }

                        // Copied into final locals because the anonymous listener below captures
                        // them.
                        final String finalAppScheme = appScheme;
                        final String finalAppLink = appLink;
                        mWelfareItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShushuLogHelper.getInstance().clickReport(mContext, "会员福利");

                                // 跳转福利中心
                                try {
                                    // The configured app scheme is tried first as a browsable VIEW
                                    // intent in a new task. If no activity can handle it,
                                    // startActivity throws and the catch falls back to opening the
                                    // download link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setData(Uri.parse(finalAppScheme));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        Uri uri = Uri.parse(finalAppLink);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        mContext.startActivity(intent);
                                    } catch (Exception w) {
                                        w.printStackTrace();
                                        // A toast appears only when both the scheme and the
                                        // download link fail to launch.
                                        ToastUtils.show("该功能出现异常，暂时已关闭");
                                    }
                                }

                            }
                        }));
                    } else {
                        mWelfareItem.setVisibility(View.GONE);
                    }
                } else {
                    mWelfareItem.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 授权登录
        if (mAuthLogin != null) {
            // 图片
            ImageView ivIcon = mAuthLogin.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
            // 文字
            TextView tvText = mAuthLogin.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
            // 图片
            ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_authorized"));
            // 文字
            tvText.setText("授权登录");

            mAuthLogin.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "授权登录");
                    // The click opens the auth-login policy dialog for the current user with no
                    // result callback.
                    new AuthLoginPolicyDialog(mContext, mUserBean).show(null);
                }
            }));

            // 根据结果展示授权登录入口
            LtAuthLoginManager.isNeedShowAuthLogin(mContext, mUserBean, new Callable() {
                @Override
                public void call(Object arg) {
                    // The row was hidden earlier in this method and is revealed only by this
                    // callback. "fast" shows it at once, "true" shows it with the scale animation,
                    // and any other value leaves it hidden.
                    String status = String.valueOf(arg);
                    if ("fast".equals(status)) {
                        // 直接展示，不带动画
                        showAuthLogin();
                    } else if ("true".equals(String.valueOf(arg))) {
                        showAuthLoginAnimation();
                    }
                }
            });
        }

        // 扫码登录
        if (mQrScanItem != null) {
            // The QR row needs both the "qrLoginSwitch" config set to "1" and a usable QR login
            // plug; failing either check hides it.
            Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("QrCodeLogin");
            // 是否显示配置扫码登录配置
            if ("1".equals(String.valueOf(map.get("qrLoginSwitch")))) {
                // 判断是否有"扫码登录"插件
                if (hadQrLoginPlug()) {
                    mQrScanItem.setVisibility(View.VISIBLE);
                    // 图片
                    ImageView ivIcon = mQrScanItem.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
                    // 文字
                    TextView tvText = mQrScanItem.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
                    // 图片
                    ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                            mContext,
                            "drawable",
                            "lt_diy_personal_center_scan"));
                    // 文字
                    tvText.setText("扫码登录");

                    mQrScanItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ShushuLogHelper.getInstance().clickReport(mContext, "AccountCenter_QrCodeLogin_click");
                            goQrScanLogin();
                        }
                    }));
                } else {
                    mQrScanItem.setVisibility(View.GONE);
                }
            } else {
                mQrScanItem.setVisibility(View.GONE);
            }
        }

        // 账号绑定
        if (mAccountBind != null) {
            // A new list is made each time the normal view is set up, so bind entries from an
            // earlier dialog are never carried over.
            mAccountBindlist = new ArrayList<>();
            ImageView ivIcon = mAccountBind.findViewById(ResUtil.getResId(mContext, "id", "lt_iv_icon"));
            // 文字
            TextView tvText = mAccountBind.findViewById(ResUtil.getResId(mContext, "id", "lt_tv_text"));
            // 图片
            ivIcon.setImageResource(ResUtil.getResIdSupportDark(
                    mContext,
                    "drawable",
                    "lt_diy_personal_center_account_bind"));
            // 绑定状态标识
            mLtBindIconRl = mAccountBind.findViewById(ResUtil.getResId(mContext, "id", "lt_account_icon_fl"));
            // 文字
            tvText.setText("账号绑定");
            // The manage dialog gets whatever the list holds at click time, which is empty until
            // getAccountBind's callback has added entries.
            mAccountBind.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShushuLogHelper.getInstance().clickReport(mContext, "AccountCenter_AccountBind_click");
                    AccountBindManageDialog mDialog = new AccountBindManageDialog(mContext, mUserBean, mAccountBindlist);
                    mDialog.show();
                    ShushuLogHelper.getInstance().viewReport(mContext, "AccountBind_show_page", "");
                }
            }));
            // Starts the async fetch; its result fills mAccountBindlist and draws the
            // bound-account icons.
            getAccountBind();
        }
        initActionNormal();
    }


    /**
     * 获取账号绑定状态
     */
    private void getAccountBind() {
        try {
            // With no user, no request is sent, and the list and icon area stay empty.
            if (mUserBean == null) {
                return;
            }
            CommonHttpService.getInstance().getAccountBindState(mContext, mUserBean, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean baseBean) {
                    BaseUtil.logDebugMsg("getAccountBind", baseBean.getOriginalResponse());
                    try {
                        final String status = baseBean.getStatus();
                        // Only status "0" goes on. The three listed error codes and any other
                        // non-zero status all return silently, leaving the list empty.
                        if ("-1001".equals(status)) {
                            return;
                        } else if ("-1002".equals(status)) {
                            return;
                        } else if ("-1003".equals(status)) {
                            return;
                        } else if (!"0".equals(status)) {
                            return;
                        }

                        if (PreCheck.isAnyBlankOrNull(baseBean.getData())) {
                            return;
                        }
                        // The data is parsed as a JSONArray first, so non-array data throws and is
                        // caught. Otherwise the array is re-serialized and mapped to beans through
                        // JsonUtil's fromJson.
                        JSONArray jsonArray = new JSONArray(baseBean.getData());
                        List<AccountBindBean> accountBindBeans = JsonUtil.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<AccountBindBean>>() {
                        }.getType());
                        if (accountBindBeans == null || accountBindBeans.isEmpty()) {
                            return;
                        }
                        // The beans are appended to the shared list before the icons are drawn,
                        // because createBindAccountImage walks that field rather than its
                        // argument.
                        mAccountBindlist.addAll(accountBindBeans);
                        createBindAccountImage(accountBindBeans);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成绑定账号外部标识
     *
     * @param accountBindBeans
     */
    private void createBindAccountImage(List<AccountBindBean> accountBindBeans) {
        try {
            if (mLtBindIconRl == null) {
                return;
            }
            if (accountBindBeans == null || accountBindBeans.isEmpty()) {
                return;
            }
            int index = 0;
            ImageView iconImageView = null;
            // The argument is only checked for emptiness. The loop itself walks mAccountBindlist,
            // which the caller has just appended to.
            for (AccountBindBean mAccountBindBean : mAccountBindlist) {
                // Three bind types each get an icon, but only when their status is "1". Any other
                // entry skips the index++ below, so the icons pack with no gaps: if the first and
                // third entries are bound and the second is not, they get indexes 0 and 1.
                if ("oppo".equals(mAccountBindBean.getBindType()) && "1".equals(mAccountBindBean.getBindStatus())) {
                    iconImageView = new ImageView(mContext);
                    setOppoLogo(mContext, iconImageView);
                    addBindIcon(iconImageView, index);
                } else if ("wechat".equals(mAccountBindBean.getBindType()) && "1".equals(mAccountBindBean.getBindStatus())) {
                    iconImageView = new ImageView(mContext);
                    iconImageView.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_wechat"));
                    addBindIcon(iconImageView, index);
                } else if ("taptap".equals(mAccountBindBean.getBindType()) && "1".equals(mAccountBindBean.getBindStatus())) {
                    iconImageView = new ImageView(mContext);
                    iconImageView.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_taptap"));
                    addBindIcon(iconImageView, index);
                } else {
                    continue;
                }
                index++;
            }

        } catch (Exception e) {
            // Errors are only logged, so icons added before the failure stay on screen.
            BaseUtil.logDebugMsg(ConstantUtil.TAG, "创建绑定账号图标异常" + e.getMessage());
        }

    }

    /**
     * 添加绑定账号操作
     *
     * @param iconImageView
     * @param index
     */
    private void addBindIcon(ImageView iconImageView, int index) {
        // Each icon is a 28 dp square aligned to the parent's right edge and pushed left by index
        // times 24 dp, so neighbours overlap by 4 dp. For example, index 2 gets a right margin of
        // 48 dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PhoneUtil.dp2px(mContext, 28), PhoneUtil.dp2px(mContext, 28));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = index * PhoneUtil.dp2px(mContext, 24);
        iconImageView.setLayoutParams(params);
        mLtBindIconRl.addView(iconImageView);
    }

    /**
     * 根据系统显示对应的oppo logo
     *
     * @param mContext
     * @param iconImageView
     */
    private void setOppoLogo(Activity mContext, ImageView iconImageView) {
        //根据系统判断那种logo
        if (PhoneUtil.isRealme()) {
            // A device check in PhoneUtil picks which of the two logo drawables to use for this
            // bind type.
            iconImageView.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_realme"));
        } else {
            iconImageView.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_oppo"));
        }
    }

    /**
     * 是否有扫码登录插件
     *
     * @return
     */
    private boolean hadQrLoginPlug() {
        // The plug instance is fetched only when the plug is reported as supported, thanks to the
        // && short-circuit.
        return PlugManager.getInstance().isPlugSupport("QrCodeLogin") &&
                PlugManager.getInstance().getToolPlug("QrCodeLogin", mContext) != null;
    }

    /**
     * 跳转到扫码登录
     */
    private void goQrScanLogin() {
        try {
            if (mUserBean == null) {
                // A null user gets a toast and no plug launch.
                Toast.makeText(mContext, "登录信息已过期，请重新登录~", Toast.LENGTH_SHORT).show();
                return;
            }
            // The plug is started with no callback and an empty argument, so nothing here reacts
            // to the result of the scan login.
            PlugManager.getInstance().getToolPlug("QrCodeLogin", mContext).start(mContext, null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验玩家是否绑定手机
     */
    private void checkBindPhone() {
        ShushuLogHelper.getInstance().clickReport(mContext, "查看已绑手机号");
        // The current bind status is fetched from the server rather than trusting the local flag
        // that chose this path.
        CommonHttpService.getInstance().getPhoneBindStatus(mContext, mUserBean, true, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if ("0".equals(baseBean.getStatus())) {
                        Gson gson = new Gson();
                        // The data is parsed into a generic Map. A JSON boolean comes back as
                        // Boolean, so the cast works; a missing isBind gives null, and unboxing it
                        // throws into the catch.
                        Map map = gson.fromJson(baseBean.getData(), Map.class);
                        boolean isBind = (boolean) map.get("isBind");
                        if (isBind) {
                            String phone = String.valueOf(map.get("phone"));
                            // A bound phone uses the same "(code)number" form as the username. A
                            // parenthesised code is shown with a plus sign, even when the code is
                            // 86.
                            if (phone.contains("(")) {
                                String mAreaCodeStr = phone.substring(phone.indexOf("(") + 1, phone.indexOf(")"));
                                ToastUtils.show("已绑手机号：+" + mAreaCodeStr + "  " + StringUtil.getAccountName(phone.substring(phone.indexOf(")") + 1)));
                                return;
                            }
                            ToastUtils.show("已绑手机号：" + StringUtil.getAccountName(phone));
                        } else {
                            ToastUtils.show("账号未绑定手机");
                            // The server says no phone is bound, so the label switches to go-bind
                            // and the bind flow opens. Its success callback sets the label back to
                            // the view-bound text.
                            mTvBindPhone.setText("去绑定手机号");

                            // 去绑定手机
                            new BindPhonePresenter(mContext, mUserBean, "", new Callable() {
                                @Override
                                public void call(Object o) {
                                    if (mTvBindPhone != null) {
                                        mTvBindPhone.setText("查看已绑手机号");
                                    }
                                }
                            }).show();
                        }
                    } else {
                        // For any status other than "0", the server's message is shown as a toast.
                        ToastUtils.show(baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到绑定手机
     */
    private void gotoBindPhone(TextView tvBindPhone) {
        ShushuLogHelper.getInstance().clickReport(mContext, "去绑定手机号");
        // 去绑定手机
        new BindPhonePresenter(mContext, mUserBean, "", new Callable() {
            @Override
            public void call(Object o) {
                // The TextView is passed in as a parameter and checked for null, since the
                // bind-phone row may not exist.
                if (tvBindPhone != null) {
                    tvBindPhone.setText("查看已绑手机号");
                }
                // Setting the local flag makes the next click on the phone row call checkBindPhone
                // instead of opening this flow again.
                mUserBean.setBind("1");
            }
        }).show();
    }

    /**
     * 普通模式动作绑定
     */
    private void initActionNormal() {
        // 登录设备管理
        mLoginDeviceManage.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShushuLogHelper.getInstance().clickReport(mContext, "AccountCenter_deviceManagement_btn");
                // The device dialog's callback updates the phone label and the local bind flag in
                // the same way as a successful gotoBindPhone.
                LoginDeviceManageDialog mDialog = new LoginDeviceManageDialog(mContext, mUserBean, new Callable() {
                    @Override
                    public void call(Object o) {
                        // 更新手机号码绑定信息
                        if (mTvBindPhone != null) {
                            mTvBindPhone.setText("查看已绑手机号");
                        }
                        mUserBean.setBind("1");
                    }
                });
                mDialog.show();
                ShushuLogHelper.getInstance().viewReport(mContext, "DeviceManagement_show_page", "");
            }
        }));
        // 联系客服
        mContactHelpItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShushuLogHelper.getInstance().clickReport(mContext, "联系客服");
                // Customer service opens with empty arguments, and the red dot is hidden at once
                // without waiting for a new unread count.
                PritatixSDK.getInstance().helper("", "", "", null);
                if (mHelpRedPoint != null) {
                    mHelpRedPoint.setVisibility(View.INVISIBLE);
                }
            }
        }));

        // 修改密码
        mAlterPwdItem.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Users who have a password get the modify screen, using the type taken from
                    // the constructor parameter; others get the set-password screen.
                    if (mUserBean.getIsSetPwd() == 1) {
                        new PasswordPresenter(mContext, mUserBean).showModifyPwd(mModifyPwdType);
                        ShushuLogHelper.getInstance().clickReport(mContext, "修改密码");
                    } else {
                        new PasswordPresenter(mContext, mUserBean).showSetPwd();
                        ShushuLogHelper.getInstance().clickReport(mContext, "设置密码");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

        // 申请删除账号
        mDestroyAccount.setOnClickListener(new ClickProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(mContext, "申请删除账号");
                try {
                    // 拉起网页跳转申请注销
                    Uri uri = Uri.parse(AesUtil.decrypt("Hry/SNqn/FTLgtsR5TZtaKtm5hZz4+IyGsMp34Z3FtjXS1nylDcWsq7SohlljW+h"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 显示授权登录
     */
    private void showAuthLogin() {
        // The change is posted to the UI thread because this is reached from the eligibility
        // callback, whose thread is not fixed by this class.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mAuthLogin.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "展示授权登录入口失败");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示授权登录动画
     */
    private void showAuthLoginAnimation() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Scales from half size to full size around the row's centre over 300 ms. The
                    // catch below still makes the row visible if the animation fails.
                    ScaleAnimation animation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    mAuthLogin.startAnimation(animation);
                    mAuthLogin.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    BaseUtil.logErrorMsg(ConstantUtil.TAG, "动画展示授权登录入口失败");
                    mAuthLogin.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 授权登录模式
     */
    private void initViewAuth(View contentView) {
        // In auth mode only the back button, the version, the switch button and the agreement and
        // policy rows stay visible.
        try {
            // 授权登录模式下隐藏以下入口
            CommonViewUtil.setViewVisibility(
                    View.GONE,
                    mTvUsername,        // 账号名
                    mContactHelpItem,   // 联系客服
                    mAlterPwdItem,      // 修改密码
                    mWelfareItem,       // 福利中心
                    mBindPhoneItem,     // 绑定手机
                    mBindIdCard,        // 身份证
                    mAuthLogin,         // 授权登录
                    mDestroyAccount,     // 申请注销
                    mQrScanItem,         // 扫码登录
                    mLoginDeviceManage,  // 设备管理
                    mAccountBind
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            // The window layout is set after show, stretching the dialog to fill the screen in
            // both directions.
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The page view is reported under a name that depends on the login mode, even when mDialog
        // is null and nothing was shown.
        if ("AuthLogin".equals(mLoginMode)) {
            ShushuLogHelper.getInstance().viewReport(mContext, "授权登录个人中心", "");
        } else {
            ShushuLogHelper.getInstance().viewReport(mContext, "个人中心", "");
        }
    }

}
