/*
 * Shows an account-and-password login dialog on top of CommonScaleDialog. The constructor wires
 * the bottom forgot-password link and the submit button, then sets the layout whose sub-view
 * callback fills in the username and password rows. On submit, the trimmed username and password
 * are checked for blanks and passed to the user manager's login, either at once or, when the
 * agreement flag is not set, from the privacy dialog's callback after it sets the flag. A
 * drop-down popup lists saved usernames; picking one fills both fields with the stored password
 * and hides the show/hide toggle until the password field is emptied. The flag mIsAgreement is
 * shared by the submit handler, the agreement checkbox callback and the privacy dialog callback.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.PritatixUserManager;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.channel.pritatix.view.CommonViewUtil;
import com.pritatix.sdk.channel.pritatix.view.HistoryListAdapter;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.List;
import java.util.Map;

public class LoginDialog extends CommonScaleDialog {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView passwordOption;
    private ImageView usernameIcon;
    private ImageView usernameOption;
    private TextView forgetPwdBtn;

    private View usernameItem;
    private Activity mContext;
    /**
     * Submit reads this flag to decide whether to ask for consent first. Only the agreement
     * checkbox callback and the privacy dialog callback change it, and initView resets it to false
     * each time the view is built.
     */
    private Boolean mIsAgreement = false;

    /**
     * Browser target of the forgot-password link. It starts as the decrypted default from
     * BaseConstantUtil and is replaced by the channel config's findPasswordUrl when that value is
     * usable.
     */
    private String mFindPwdUrl;

    public LoginDialog(final Activity pContext, final String pNickname) {
        super(pContext);
        this.mContext = pContext;

        // 初始化底栏
        this.initBottomArea();

        this.setBackType(4);
        this.setTopTvType(2);

        // 初始化子视图
        this.setOnCreateSubViewListener(new IOnCreateSubViewListener() {
            @Override
            public void setSubViewAction(View pView, int pSubType) {
                initView(pView, pNickname);
            }
        });

        String layout = "lt_account_login_dialog";
        this.setSubContentView(layout, false, 0);
        ShushuLogHelper.getInstance().viewReport(pContext, "账密登录", "");
        setIDialogName("LoginDialog");
    }

    private void initBottomArea() {
        try {
            mFindPwdUrl = AesUtil.decrypt(BaseConstantUtil.FIND_PWD_URL);
            Map<String, Object> tempMaps = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
            if (tempMaps != null && tempMaps.size() > 0) {
                // String.valueOf turns a missing key into the text null rather than a null
                // reference. The configured URL replaces the default only when
                // PreCheck.isAnyBlankOrNull returns false for it.
                String find_pwd_url = String.valueOf(tempMaps.get("findPasswordUrl"));
                if (!PreCheck.isAnyBlankOrNull(find_pwd_url)) {
                    mFindPwdUrl = find_pwd_url;
                }
            }

            // Opens mFindPwdUrl in whatever app handles ACTION_VIEW. Any exception, such as having
            // no app that can view the URI, is caught and shows a short toast instead.
            setBottomText("忘记密码", new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShushuLogHelper.getInstance().clickReport(mContext, "忘记密码");
                        BaseUtil.logDebugMsg(ConstantUtil.TAG, "忘记密码：" + mFindPwdUrl);
                        Uri uri = Uri.parse(mFindPwdUrl);
                        //通过Implicit Intent 调用系统自带浏览器
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "打开浏览器失败，请检查是否安装浏览器~", Toast.LENGTH_SHORT).show();
                    }
                }
            }));

            // Checks input in a fixed order: an empty username toasts and stops, then an empty
            // password does the same, and only after both pass is the agreement checked.
            setSubmitText("雷霆账号登录", new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ShushuLogHelper.getInstance().clickReport(mContext, "登录");
                        PhoneUtil.hideSoftInput(mContext, v);

                        // Both values are trimmed, so surrounding spaces are dropped before login;
                        // for example "  abc " is sent as "abc".
                        String username = usernameEdit.getText().toString().trim();
                        String password = passwordEdit.getText().toString().trim();
                        if (PreCheck.isAnyBlank(username)) {
                            ToastUtils.show("请输入账号");
                            return;
                        }
                        if (PreCheck.isAnyBlank(password)) {
                            ToastUtils.show("请输入密码");
                            return;
                        }

                        // Without agreement the login is deferred to the privacy dialog's
                        // callback. That callback ticks the agreement button and sets the flag, so
                        // later submits skip the dialog. It then logs in with the values captured
                        // here, so edits made while the dialog is open are not used.
                        if (!mIsAgreement) {
                            SdkConfigManager.getInstanse().showAgreePrivacyDialog(mContext, new Callable<Object>() {
                                @Override
                                public void call(Object pObj) {
                                    try {
                                        CommonViewUtil.setAgreementBtn(mContext, "LoginDialog", true);
                                        mIsAgreement = true;
                                        PritatixUserManager.getInstance().login(username, password);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Returning here keeps the direct login below from also running while
                            // consent is pending.
                            return;
                        }
                        PritatixUserManager.getInstance().login(username, password);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The username and password rows share the child ids iv_icon, et_content and iv_option, so
     * each lookup is scoped to its own row view rather than to pView.
     */
    private void initView(View pView, final String pNickname) {
        this.usernameItem = pView.findViewById(ResUtil.getResId(this.mContext, "id", "item_username"));
        View passwordItem = pView.findViewById(ResUtil.getResId(this.mContext, "id", "item_password"));
        forgetPwdBtn = pView.findViewById(ResUtil.getResId(mContext, "id", "lt_common_bottom_tv"));
        forgetPwdBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forgetPwdBtn.getPaint().setAntiAlias(true);//抗锯齿

        // Username
        this.usernameIcon = this.usernameItem.findViewById(ResUtil.getResId(this.mContext, "id", "iv_icon"));
        this.usernameEdit = this.usernameItem.findViewById(ResUtil.getResId(this.mContext, "id", "et_content"));
        CommonViewUtil.setEditTextInputSpace(this.usernameEdit);
        this.usernameOption = this.usernameItem.findViewById(ResUtil.getResId(this.mContext, "id", "iv_option"));

        this.usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        this.usernameEdit.setHint(ResUtil.getString(this.mContext, "lt_input_username_msg"));
        // Prefills the username from pNickname. When the text contains "(", everything up to the
        // first ")" is dropped: "(Guest)alice" becomes "alice". If there is "(" but no ")",
        // indexOf returns -1 and substring(0) keeps the whole text. The cursor is then placed at
        // the end.
        if (!PreCheck.isAnyBlankOrNull(pNickname)) {
            String username = pNickname;
            if (username.contains("(")) {
                username = username.substring(username.indexOf(")") + 1);
            }
            this.usernameEdit.setText(username);
            this.usernameEdit.setSelection(username.length());
        }
        this.usernameOption.setVisibility(View.VISIBLE);

        // Password
        ImageView passwordIcon = passwordItem.findViewById(ResUtil.getResId(this.mContext, "id", "iv_icon"));
        this.passwordEdit = passwordItem.findViewById(ResUtil.getResId(this.mContext, "id", "et_content"));
        CommonViewUtil.setEditTextInputSpace(this.passwordEdit);
        this.passwordOption = passwordItem.findViewById(ResUtil.getResId(this.mContext, "id", "iv_option"));
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.passwordEdit.setHint(ResUtil.getString(this.mContext, "lt_input_password_msg"));
        CommonViewUtil.setTextBold(this.passwordEdit, false);
        this.passwordOption.setVisibility(View.VISIBLE);
        // The tag records the toggle state. "2" means the password is masked and shows the enable
        // icon, and "1" means it is shown with the disable icon. The click handler below and the
        // history text watcher both depend on these two values.
        this.passwordOption.setTag("2");

        // 夜间模式处理
        passwordIcon.setImageResource(ResUtil.getResIdSupportDark(this.mContext, "drawable", "lt_ic_code_black"));
        this.passwordOption.setImageResource(ResUtil.getMipmapIdWithDark(this.mContext, "lt_ic_password_enable"));
        this.usernameIcon.setImageResource(ResUtil.getResIdSupportDark(this.mContext, "drawable", "lt_ic_user_black"));

        // Switches between shown and masked based on the tag, then refocuses the field. The cursor
        // goes to the trimmed length, which never exceeds the field's real length, so setSelection
        // stays in range.
        this.passwordOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwdCon = passwordEdit.getText().toString().trim();

                int enableId = ResUtil.getResIdSupportDark(mContext, "drawable", "lt_ic_password_enable");
                int disableId = ResUtil.getResIdSupportDark(mContext, "drawable", "lt_ic_password_disable");
                if (passwordOption.getTag().equals("2")) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordOption.setImageDrawable(mContext.getResources().getDrawable(disableId));
                    passwordOption.setTag("1");
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordOption.setImageDrawable(mContext.getResources().getDrawable(enableId));
                    passwordOption.setTag("2");
                }
                passwordEdit.requestFocus();
                passwordEdit.setSelection(pwdCon.length());
            }
        });
        this.usernameOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShushuLogHelper.getInstance().clickReport(mContext, "显示历史账号");
                showUserPop();
            }
        });

        // 展示用户协议和隐私政策
        //是否同意过用户协议和隐私政策
        Boolean isAgreement = false;
        this.mIsAgreement = isAgreement;
        CommonViewUtil.setAgreement(mContext, pView, "LoginDialog", isAgreement, new Callable<Boolean>() {
            @Override
            public void call(Boolean pObj) {
                if (pObj) {
                    mIsAgreement = true;
                } else {
                    mIsAgreement = false;
                }
            }
        });
    }

    /**
     * Created on the first tap of the username option and then reused; showUserPop toggles its
     * visibility.
     */
    private PopupWindow mPopupWindow;

    /**
     * Handles three states. With no popup yet, it builds and shows one. A popup that is showing is
     * dismissed. A hidden popup is shown again below the username row, offset right by the icon
     * width. The history list is loaded only when the popup is first built.
     */
    private synchronized void showUserPop() {
        if (mPopupWindow == null) {
            createUserPop();
        } else if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow.setFocusable(false);
        } else {
            mPopupWindow.showAsDropDown(usernameItem, usernameIcon.getWidth(), 0);
        }
    }

    private void createUserPop() {
        try {
            final List<String> list = PritatixUserManager.getInstance().getUserHistoryList(mContext);
            int popLayoutId = ResUtil.getResId(mContext, "layout", "lt_pop_user");
            int itemLayoutId = ResUtil.getResId(mContext, "layout", "lt_pop_user_item");
            int textViewId = ResUtil.getResId(mContext, "id", ResId.id.lt_tv_username);
            int listViewId = ResUtil.getResId(mContext, "id", ResId.id.lt_lv_user);

            LayoutInflater layoutInflater;
            // Inflates with a night or normal dialog theme according to the SDK's dark-mode
            // setting, so the popup matches the dialog.
            if (SdkConfigManager.getInstanse().isDarkMode()) {
                layoutInflater = LayoutInflater.from(new ContextThemeWrapper(mContext, ResUtil.getResId(mContext, "style", "LtDialogNight")));
            } else {
                layoutInflater = LayoutInflater.from(new ContextThemeWrapper(mContext, ResUtil.getResId(mContext, "style", "LtDialogNormal")));
            }
            View mView = layoutInflater.inflate(popLayoutId, null);
            ListView listView = mView.findViewById(listViewId);
            HistoryListAdapter adapter = new HistoryListAdapter(mContext, itemLayoutId, textViewId, list);
            // Deleting an entry in the list also removes that username from the stored history,
            // and the adapter is told to ask for confirmation first.
            adapter.setDeleteListener(new HistoryListAdapter.OnDeleteListener() {
                @Override
                public void delete(String pUsername) {
                    PritatixUserManager.getInstance().deleteByUsername(mContext, pUsername);
                }
            });
            adapter.setNeedConfirm(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fills both fields from the chosen username and its stored password. A
                    // non-blank password is masked and its toggle hidden, so it cannot be revealed
                    // right away.
                    try {
                        String username = list.get(position);
                        String password = PritatixUserManager.getInstance().getPassword(mContext, username);
                        passwordEdit.setText(password);
                        usernameEdit.setText(username);
                        // 如果有密码的话，不用第一时间显示密码
                        if (!PreCheck.isAnyBlankOrNull(password)) {
                            passwordOption.setVisibility(View.GONE);
                            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        }

                        // When the password field becomes empty, the toggle reappears in its
                        // masked state (icon enable, tag "2"), which matches the masking applied
                        // above.
                        passwordEdit.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                if (TextUtils.isEmpty(passwordEdit.getText())) {
                                    passwordOption.setVisibility(View.VISIBLE);
                                    passwordOption.setImageResource(ResUtil.getMipmapIdWithDark(mContext, "lt_ic_password_enable"));
                                    passwordOption.setTag("2");
                                }
                            }
                        });

                        // mPopupWindow is assigned further down in this method, before the popup
                        // is shown, so it is set by the time any item can be tapped.
                        mPopupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sizes the popup from the username row as measured now: three row heights tall, and
            // the row width minus the icon width. For example, a 600px-wide, 120px-high row with a
            // 40px icon gives 560 by 360.
            int h = usernameItem.getHeight() * 3;
            int w = usernameItem.getWidth() - usernameIcon.getWidth();
            this.mPopupWindow = new PopupWindow(mView, w, h, true);
            // A focusable popup with a background drawable closes when touched outside; the resize
            // mode keeps it above the soft keyboard.
            this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            this.mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            this.mPopupWindow.showAsDropDown(usernameItem, usernameIcon.getWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
