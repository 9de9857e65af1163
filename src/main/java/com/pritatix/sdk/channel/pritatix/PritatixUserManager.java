/*
 * Keeps the logged-in user for the SDK and drives the login screens and the handling of login
 * results. The current UserBean lives in memory. An AES-encrypted auto-login record goes to
 * preferences, and account and username rows go through DbUtil and UserNameDbUtil. isUserLogin
 * checks login integrity by recomputing a cookie check string. Login entry points push dialogs on
 * DialogStack and pass the real login calls to the PritatixSdkUser given to setPritatixSdkUser.
 * Server replies come back through handleLoginResult, which picks success, a forced-verification
 * presenter or dealLoginFail by status; verification results go through dealForceResult back to
 * checkForceLogin. mShowLoginHome is shared state that stops two login flows from overlapping.
 */
package com.pritatix.sdk.channel.pritatix;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.custom.toast.ToastUtils;
import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.PolicyReportTypeItemBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.bean.WindowTipBean;
import com.pritatix.sdk.business.oneclicklogin.OneClickLoginHelper;
import com.pritatix.sdk.business.shushu.ShuShuEventManager;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.NoticeBean;
import com.pritatix.sdk.channel.pritatix.dialog.BindOrLoginAccountTipDialog;
import com.pritatix.sdk.channel.pritatix.dialog.LoginDialog;
import com.pritatix.sdk.channel.pritatix.dialog.LoginHoldDialog;
import com.pritatix.sdk.channel.pritatix.dialog.LoginIndexDialog;
import com.pritatix.sdk.channel.pritatix.dialog.LoginOnlyTapDialog;
import com.pritatix.sdk.channel.pritatix.dialog.NoticeDialog;
import com.pritatix.sdk.channel.pritatix.dialog.OppoLoginDialog;
import com.pritatix.sdk.channel.pritatix.dialog.WechatLoginDialog;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.presenter.AccountDestroyPresenter;
import com.pritatix.sdk.channel.pritatix.presenter.ActivatePresenter;
import com.pritatix.sdk.channel.pritatix.presenter.BindIdCardPresenter;
import com.pritatix.sdk.channel.pritatix.presenter.ChannelBindPhonePresenter;
import com.pritatix.sdk.channel.pritatix.presenter.LoginVerifyCodePresenter;
import com.pritatix.sdk.channel.pritatix.presenter.ParentInfoPresenter;
import com.pritatix.sdk.channel.pritatix.presenter.WechatBindPhonePresenter;
import com.pritatix.sdk.channel.pritatix.utils.DouYinCloudGameUtils;
import com.pritatix.sdk.dialog.CommonDialog;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.plug.PlugManager;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseConstantUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.CookieUtil;
import com.pritatix.sdk.util.DateUtil;
import com.pritatix.sdk.util.DbUtil;
import com.pritatix.sdk.util.DesUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PolicyReportUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.util.UserNameDbUtil;
import com.pritatix.sdk.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:用户信息管理类
 * @ClassName: PritatixUserManager
 * 
 */
public class PritatixUserManager {

	/** 默认的国家key值 */
	public static final String DEFAULT_COUNTRY_KEY = "default_country_key";

	/**
	 * Lazily created single instance. Every PritatixUserManager.getInstance() call inside the
	 * dialog listeners below resolves to this same object.
	 */
	private static PritatixUserManager _instance = null;

	/** 登录的用户信息 */
	private UserBean mUserBean;

	/**
	 * Preference file and key that hold the encrypted auto-login JSON. saveNewUser writes it,
	 * getAutoLoginUser reads it, and userLogout deletes it.
	 */
	private static final String CONFIG_FILE_NAME = "pritatix";
	private static final String AUTO_LOGIN_USER = "autoLoginUser";

	/** 登录弹窗显示标识：0-初始无 1-登录流程中  >=2 重复调用计数 */
	private int mShowLoginHome = 0;
	/**
	 * Delegate that performs the channel login requests and delivers success or failure to the
	 * game. The public login methods toast -2013 and return when it is unset. The close listeners
	 * and result handlers read it directly, so it must be set before any dialog is shown.
	 */
	private PritatixSdkUser mPritatixSdkUser;

	private PritatixUserManager() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PritatixUserManager getInstance() {
		if (_instance == null) {
			_instance = new PritatixUserManager();
		}
		return _instance;
	}

	public void setPritatixSdkUser(PritatixSdkUser pritatixSdkUser) {
		this.mPritatixSdkUser = pritatixSdkUser;
	}

	/**
	 * @Description:判断用户是否已经登录
	 * @return Boolean
	 * @throws
	 */
	public boolean isUserLogin() {
		// No bean means no login has been recorded, or userLogout has cleared it.
		if (mUserBean == null) {
			return false;
		}

		// A bean with a blank username, sid or check string counts as logged out unless its mode
		// is "AuthLogin". An AuthLogin bean with blanks still has to pass the check-string
		// comparison below.
		if (PreCheck.isAnyBlank(mUserBean.getUsername(), mUserBean.getSid(), mUserBean.getCheckStr())
				&& !"AuthLogin".equals(mUserBean.getLoginMode())) {
			return false;
		}

		// 校验登录信息是否被串改
		String newCheckStr = CookieUtil.encryptLoginCookie(mUserBean.getUsername(), mUserBean.getSid(), BaseConstantUtil.G_1);
		// saveNewUser builds the check string from username, sid and G_1 in the same way. Changing
		// either field on the bean after saving makes this comparison fail, and the user then
		// counts as logged out.
		if (!TextUtils.equals(mUserBean.getCheckStr(), newCheckStr)) {
			return false;
		}

		return true;
	}

	/**
	 * @Description:保存用户登录信息
	 * @param tmpUser
	 */
	public void saveLoginUser(Activity context, UserBean tmpUser) {

		// Writes the account to the DbUtil login table only; it leaves mUserBean and the
		// auto-login preference untouched.
		DbUtil db = DbUtil.defaultDB();
		db.newUserLogin(context, tmpUser);

	}

	/**
	 * @Description:保存用户信息
	 * @param context
	 * @param mUserBean
	 */
	public void saveNewUser(Activity context, UserBean mUserBean) {
		if (this.mUserBean == null) {
			this.mUserBean = new UserBean();
		}
		// The passed bean itself becomes the current user, so the setters below also change the
		// caller's object.
		this.mUserBean = mUserBean;

		this.mUserBean.setGame(SdkConfigManager.getInstanse().getGame());
		// userId comes from sid. When sid is blank, fromSid is used instead.
		this.mUserBean.setUserId(mUserBean.getSid());
		if (PreCheck.isAnyBlankOrNull(this.mUserBean.getUserId())) {
			this.mUserBean.setUserId(mUserBean.getFromSid());
		}
		// This check string is the value isUserLogin later recomputes and compares against.
		this.mUserBean.setCheckStr(CookieUtil.encryptLoginCookie(this.mUserBean.getUsername(), this.mUserBean.getSid(),
				BaseConstantUtil.G_1));

		String encrptyUser = null;
		try {
            // The record holds only these six fields. getAutoLoginUser rebuilds a UserBean from
            // the same keys, so a new field has to be added on both sides.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", mUserBean.getUsername());
            jsonObject.put("userpwd", mUserBean.getUserpwd());
			jsonObject.put("timestamp", mUserBean.getTimestamp());
			jsonObject.put("token", mUserBean.getToken());
			jsonObject.put("sid", mUserBean.getSid());
			jsonObject.put("uid", mUserBean.getUid());

			// If building the JSON or encrypting throws, the exception is dropped and encrptyUser
			// stays null.
			encrptyUser = AesUtil.encrypt(jsonObject.toString());
		} catch (Exception e) {
		}

		// An empty or null result writes nothing, so any earlier auto-login record stays in place.
		if (!TextUtils.isEmpty(encrptyUser)) {
			PreferencesUtil.savePreferences(context, CONFIG_FILE_NAME, AUTO_LOGIN_USER, encrptyUser);
		}
	}

	/**
	 * @Description:获取上次登录信息
	 * @param context
	 * @return UserBean
	 * @throws
	 */
	public UserBean getAutoLoginUser(Activity context) {
		// The preference record is tried first. If it is missing, or cannot be decrypted or
		// parsed, the method falls back to the login row in DbUtil, and it returns null when
		// neither source yields a user.
		UserBean vo = null;
		String str = PreferencesUtil.getPreferences(context, CONFIG_FILE_NAME, AUTO_LOGIN_USER);
		if (!TextUtils.isEmpty(str)) {
			try {
				str = AesUtil.decrypt(str);
				JSONObject jsonObject = new JSONObject(str);
				vo = new UserBean();
				// optString gives "" for a missing key and optLong gives 0 for a missing uid, so a
				// partial record still produces a bean.
				vo.setUsername(jsonObject.optString("username"));
				vo.setUserpwd(jsonObject.optString("userpwd"));
				vo.setTimestamp(jsonObject.optString("timestamp"));
				vo.setToken(jsonObject.optString("token"));
				vo.setSid(jsonObject.optString("sid"));
				vo.setUid(jsonObject.optLong("uid"));
				return vo;
			} catch (Exception e) {
			}
		}

		DbUtil db = DbUtil.defaultDB();
		UserBean tmpUser = new UserBean();
		// DbUtil fills tmpUser and reports whether a logged-in row exists; tmpUser is returned
		// only when that is true.
		boolean flag = db.isUserLogin(context, tmpUser);
		if (flag) {
			return tmpUser;
		}
		return null;
	}

	/**
	 * @Description:获取登录用户
	 * @return UserBean
	 * @throws
	 */
	public UserBean getLoginUser() {
		// Null before any login and after userLogout.
		return mUserBean;
	}

	/**
	 * @Description:设置登录用户数据
	 * @param mUserBean
	 */
	public void setUserBean(UserBean mUserBean) {
		this.mUserBean = mUserBean;
	}

	/**
	 * @Description:用户退出
	 * @param context
	 */
	public void userLogout(Activity context) {
		// Logout clears all three places a login lives: the preference record, the DbUtil login
		// state and the in-memory bean. After this, isUserLogin returns false and getAutoLoginUser
		// can only find what DbUtil still reports.
		PreferencesUtil.deletePreferences(context, CONFIG_FILE_NAME, AUTO_LOGIN_USER);
		DbUtil db = DbUtil.defaultDB();
		db.userLogout(context);
		mUserBean = null;
	}

	/**
	 * @Description:删除用户登录信息
	 * @param context
	 * @param username
	 */
	public void deleteByUsername(Activity context, String username) {
		DbUtil db = DbUtil.defaultDB();
		db.deleteByUsername(context, username);
	}

	public void deletePwdByUsername(Activity context, String username) {
		DbUtil db = DbUtil.defaultDB();
		db.deletePwdByUsername(context, username);
	}

	/**
	 * @Description:从用户数据库登录表中加载用户
	 * @param context
	 * @param userName
	 * @return UserBean
	 * @throws
	 */
	public UserBean loadUser(Activity context, String userName) {
		DbUtil db = DbUtil.defaultDB();
		return db.queryByUsername(context, userName);
	}

	public String getPassword(Activity context, String userName) {
		DbUtil db = DbUtil.defaultDB();
		UserBean tmp = db.queryByUsername(context, userName);
		// The stored password is decrypted with DesUtil, the same cipher autoLoginByPwd uses for
		// userpwd. The method returns "" when there is no row or the password is empty.
		if (tmp != null && !TextUtils.isEmpty(tmp.getUserpwd()))
			return DesUtil.decrypt(tmp.getUserpwd());
		else
			return "";
	}

	/**
	 * @Description:获取用户的登录历史
	 * @param context
	 * @return List<String>
	 * @throws
	 */
	public List<String> getUserHistoryList(Activity context) {
		DbUtil db = DbUtil.defaultDB();
		// A null list from DbUtil becomes an empty list, so callers never get null.
		List<UserBean> beans = db.getSavedAccount(context);
		List<String> list = new ArrayList<String>();
		if (beans == null) {
			return list;
		}
		for (UserBean user : beans) {
			list.add(user.getUsername());
		}

		return list;
	}

	/**
	 * @Description:保存登录的用户名
	 * @param context
	 * @param userName
	 */
	public void saveLoginUsername(Activity context, String userName) {
		// UserNameDbUtil keeps a separate username history that is independent of the DbUtil
		// account rows; deleteUsername and getUsernameHistoryList work on the same store.
		UserNameDbUtil db = UserNameDbUtil.defaultDB();
		db.newUserLogin(context, userName);
	}

	/**
	 * @Description:获取用户的登录历史
	 * @param context
	 * @return List<String>
	 * @throws
	 */
	public List<String> getUsernameHistoryList(Activity context) {
		UserNameDbUtil db = UserNameDbUtil.defaultDB();
		return db.getSavedAccount(context);
	}

	/**
	 * @Description:删除用户名
	 * @param context
	 * @param userName
	 */
	public void deleteUsername(Activity context, String userName) {
		UserNameDbUtil db = UserNameDbUtil.defaultDB();
		db.deleteByUsername(context, userName);
	}

	/**
	 * @Description:付费游憩提醒
	 * @param context
	 * @param msg
	 * @param user
	 * @param uiHandler
	 */
	public void remindPayWallow(final Activity context, final String msg, final UserBean user, final Handler uiHandler) {
		
		// Both buttons end the same way: payment fails with code -1005 through payFailNotify, and
		// the message has the code appended, as in "...(-1005)".
		CustomAlertDialog builder = new CustomAlertDialog(context).setTitle(ResUtil.getString(context, "lt_remind_text"))
		.setMessage(msg).setPositiveButton(ResUtil.getString(context, "lt_confirm_text"), new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String resultCode = "-1005";
				payFailNotify(uiHandler, resultCode,ResUtil.getString(context, "lt_pay_error_msg") + "(" + resultCode + ")");
				if ("1".equals(user.getRealNameAuth()) && !"0".equals(user.getAdult())) {
				}
			}
		});
		// Not cancelable, so back or an outside tap cannot dismiss it without one of the two
		// failure callbacks running.
		builder.setCancelable(false);
		builder.setNegativeButton(ResUtil.getString(context, "lt_cancel_text"),new android.content.DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String resultCode = "-1005";
				payFailNotify(uiHandler, resultCode,ResUtil.getString(context, "lt_pay_error_msg") + "(" + resultCode + ")");
					
			}
		});
		
		builder.create().show();
	}

	/**
	 * @Description:支付失败回调
	 * @param uiHandler
	 * @param status
	 * @param msg
	 */
	public void payFailNotify(Handler uiHandler, String status, String msg) {
		// Posts MSG_PAY_FAIL with resultCode and resultMsg in the bundle; the owner of uiHandler
		// receives it on that handler's thread. uiHandler must be non-null.
		Message message = uiHandler.obtainMessage();
		message.what = BaseConstantUtil.MSG_PAY_FAIL;
		Bundle bundle = new Bundle();
		bundle.putString("resultCode", status);
		bundle.putString("resultMsg", msg);
		message.setData(bundle);
		uiHandler.sendMessage(message);
	}

	/**
	 * @Description:密码安全警告信息
	 * @param context
	 * @param userName
	 * @param warnEndDate
	 * @return void
	 * @throws
	 */
	public void passwordLeakReminder(final Activity context, String userName, final String warnEndDate) {
		// A reminder can only apply to a username that has a stored row; without one the method
		// returns silently.
		final UserBean queryVo = DbUtil.defaultDB().queryByUsername(context, userName);
		if (queryVo == null) {
			return;
		}
		// The incoming warnEndDate must parse as yyyy-MM-dd, otherwise nothing happens.
		Date nowWarnDate = DateUtil.getDateFromString(warnEndDate, "yyyy-MM-dd");
		if (nowWarnDate == null) {
			return;
		}

		// 判断下现在时间是否在安全模式提醒截止时间之后
		Date endWarnDate = DateUtil.getDateFromString(queryVo.getWarnEndDate(), "yyyy-MM-dd");
		// A missing stored end date, or one already in the past, is replaced by now. With the
		// stored date in the past, a given date one day ahead triggers the reminder; with a stored
		// date a week ahead, nothing shows until the given date passes it.
		if (endWarnDate == null) {
			endWarnDate = new Date();
		}
		if (endWarnDate.before(new Date())) {
			endWarnDate = new Date();
		}
		if (nowWarnDate.after(endWarnDate)) {
			// 条件成熟，可以提醒了
			final int originCount = Integer.parseInt(queryVo.getWarnCount());
			final CustomAlertDialog alertDialog = new CustomAlertDialog(context);
			alertDialog.setTitle(ResUtil.getString(context, "lt_hint_text"));
			String warnInfo = SdkConfigManager.getInstanse().getResValue(context, "lt_password_leak_toast_msg");
			alertDialog.setMessage(warnInfo);
			alertDialog.setPositiveButton(ResUtil.getString(context, "lt_confirm_text"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 关闭后记录提醒次数
					queryVo.setWarnCount(String.valueOf(originCount+1));
					// The incremented count is persisted on the same row that was read above.
					DbUtil.defaultDB().updateUserLogin(context, queryVo);
				}
			});
			
			// 已提醒超过4次
			if (originCount > 4) {
				// The never-remind button is offered only once originCount exceeds 4, so the first
				// time is the sixth showing, counting from 0.
				alertDialog.setNegativeButton(ResUtil.getString(context, "lt_never_remind_text"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the given end date and resets the count. Later calls remind again
						// only for a warnEndDate after this one.
						queryVo.setWarnEndDate(warnEndDate);
						queryVo.setWarnCount(String.valueOf(0));
						// 暂不提醒
						DbUtil.defaultDB().updateUserLogin(context, queryVo);
					}
				});
			}
			alertDialog.create().show();
		} else {
			// 不需要提醒，更改下状态
			queryVo.setWarnCount(String.valueOf(0));
			// Not yet due, so the count is reset to 0 and saved.
			DbUtil.defaultDB().updateUserLogin(context, queryVo);
		}
	}

	/**
	 * @Description:账密登录
	 * @param account
	 * @param password
	 */
	public void login(String account, String password) {
		// Without the delegate the user sees a -2013 toast and no request is made; the three entry
		// points below behave the same way.
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		mPritatixSdkUser.doPwdSdkLogin(account, password);
	}

	/**
	 * @Description: TapTap登录
	 */
	public void loginByTap() {
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		mPritatixSdkUser.loginByTap();
	}

	/**
	 * @Description: 微信登录
	 */
	public void loginByWechat() {
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		mPritatixSdkUser.wechatPlugLogin();
	}

	/**
	 * @Description: oppo sdk授权登录
	 */
	public void loginByOppo() {
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		mPritatixSdkUser.oppoPlugLogin();
	}


    /**
     * @Description:设置密码后使用账密自动登录
     * @param activity
     * @param username
     * @param password
     */
    public void autoLoginByPwd(final Activity activity, String username, String password) {
	// Unlike login, this returns without any toast when the delegate is missing.
	if (mPritatixSdkUser == null) {
	    return;
	}
	String encrptyPwd;
	final UserBean loginBean = new UserBean();
	// "SetPwdLogin" mode changes the outcome later. dealLoginSuccess skips the first-login log and
	// the policy report for it, and dealLoginFail answers any failure with a password-set toast
	// and the index dialog.
	loginBean.setLoginMode("SetPwdLogin");
	loginBean.setLoginReportAction("SetPwdLogin");
	// username and password must be non-null, since both are trimmed before use.
	loginBean.setUsername(username.trim());
	encrptyPwd = DesUtil.encrypt(password.trim());
	// An empty DES result is reported as status -3, and no request is sent.
	if (TextUtils.isEmpty(encrptyPwd)) {
	    loginFailNotify(String.valueOf(-3), ResUtil.getString(activity, "lt_encrypt_fail_msg"), false, "SetPwdLogin");
	    return;
	}
	loginBean.setUserpwd(encrptyPwd);
	// The reply goes into handleLoginResult together with loginBean, so the mode and report action
	// carry through to success or failure handling.
	CommonHttpService.getInstance().userNamePwdLogin(activity, loginBean, new Callable<BaseBean>() {
	    @Override
	    public void call(BaseBean t) {
		handleLoginResult(activity, t, loginBean);
	    }
	});
    }

	/**
	 * @Description: 判断渠道是否是ltinterflow各执行类型
	 * @return
	 */
	public boolean isLtInterflowChannelNo() {
		// Both this and getIntefolowSwitchLoginType key off channel number "160001" from
		// SdkConfigManager; showLoginHome and isShowOnlyOppoLogin test the same value.
		return TextUtils.equals(SdkConfigManager.getInstance().getChannelNo(), "160001");
	}

	/**
	 * @Description: 获取渠道的登录方式值
	 * @return
	 */
	public String getIntefolowSwitchLoginType() {
		// "2" sends the two-argument showLoginHome to its index-dialog branch. "" falls through to
		// the password dialog branch.
		if (TextUtils.equals(SdkConfigManager.getInstance().getChannelNo(), "160001")) {
			return "2";
		}
		return "";
	}

	/**
	 * @Description: 登录入口
	 * @param activity
	 */
	public synchronized void showLoginHome(Activity activity) {
		// Default type "1" is the one-click or SMS path. Channel 160001 switches to "101", which
		// the overload turns into loginByOppo.
		String loginType = "1";
		// interflow渠道走oppo授权登录
		if (TextUtils.equals(SdkConfigManager.getInstance().getChannelNo(), "160001")) {
			loginType = "101";
		}
		showLoginHome(loginType, activity);
	}

	/**
	 * @Description: 登录入口
	 * @param loginType
	 * @param activity
	 */
	public synchronized void showLoginHome(String loginType, final Activity activity) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "showLoginHome>" + loginType);
		// * 101-oppo授权
		// * 1-短信下行
		// * 2-短信上行
		// 其它 账密
		if (DouYinCloudGameUtils.isDouyinCloudGameEnvironment(activity)) {
			ShushuLogHelper.getInstance().ExLogReport(activity, "login_error", "登录弹窗显示失败，云游戏环境下不允许登录弹窗");
			return;
		}

		// While a flow is marked as running and the dialog stack is non-empty, new requests are
		// rejected. Each rejection raises the counter from 1 to 2, then 3, then 4; at 4 it wraps
		// to 0, so the fourth call after the flow started gets through. An empty stack ignores the
		// flag.
		if (mShowLoginHome != 0 && DialogStack.getInstance().getStack().size() > 0) {
			// 同一时刻只能发起一个登录流程请求
			mShowLoginHome++;
			if (mShowLoginHome > 3) {
				mShowLoginHome = 0;
			}
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "登录弹窗显示失败，已有登录流程正在执行中");
			ShushuLogHelper.getInstance().ExLogReport(activity, "login_error", "登录弹窗显示失败，已有登录流程正在执行中");
			return;
		}
		// Marks a flow as running. The flag drops back to 0 only through the wrap above,
		// setShowLoginHome, the ticket-invalid branch of handleLoginResult or the login button of
		// the bind tip dialog.
		mShowLoginHome = 1;
		// "101" goes straight to loginByOppo and skips the WeChat-only and Tap-only checks.
		if ("101".equals(loginType)) {
			getInstance().loginByOppo();
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "isOppoLogin 授权");
			return;
		}
		// For every other type, a configured WeChat-only or Tap-only dialog wins over loginType;
		// each check pushes its own dialog and returns true.
		if (isShowOnlyWechatLogin(activity)) {
			return;
		}
		
		if(isShowOnlyTapLogin(activity)) {
			return;
		}
		
		if ("1".equals(loginType)) {
			// * 短信下行
			if (OneClickLoginHelper.isSupportOneClickLogin) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "支持一键登录，login打开一键登录页面");
				// The result map's "type" picks the path. "0" verifies on the server, "1" shows
				// the index dialog with no cancel report, "2" reports a cancel (-2), and "-3"
				// shows the index dialog with a cancel report on close. Any other type toasts the
				// returned code and falls back to the index dialog.
				OneClickLoginHelper.login(activity, new Callable() {
					@Override
					public void call(Object result) {
						try {
							Map<String, Object> oneClickLoginReturn = (Map<String, Object>) result;
							if (oneClickLoginReturn == null) {
								ToastUtils.show("一键登录失败，已帮您切换为其他方式登录(-2000)");
								showLoginIndexDialog(activity, false);
								ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OneClickLogin",
										"一键登录失败，已帮您切换为其他方式登录(-2000)");
								return;
							}
							String type = (String) oneClickLoginReturn.get("type");
							if ("0".equals(type)) {
								// 调起验证流程--调起sdk服务端接口，然后验证码回调中去调接口
								String param = (String) oneClickLoginReturn.get("param");

								Gson gson = new Gson();
								// The "param" JSON string is turned into the request parameters
								// for verifyOneClickLogin.
								Map<String, String> paramMap = gson.fromJson(param, Map.class);

								String verifyUrl = (String) oneClickLoginReturn.get("url");
								// The returned "url" is appended to the login base URL from
								// SdkConfigManager.
								verifyUrl = SdkConfigManager.getInstanse().getLoginUrl() + verifyUrl;
								mPritatixSdkUser.verifyOneClickLogin(activity, verifyUrl, paramMap);
							} else if ("1".equals(type)) {
								// 拉短信登录页面
								showLoginIndexDialog(activity, false);
							} else if ("2".equals(type)) {
								// 取消登录
								mPritatixSdkUser.loginFailNotify(String.valueOf(-2), "取消登录", false, "OneClickLogin");
							} else if ("-3".equals(type)) {
								// 拉登录页面
								showLoginIndexDialog(activity, true);
							} else {
								String failMsg = "一键登录失败，已帮您切换为其他方式登录("
										+ (String) oneClickLoginReturn.get("code") + ")";
								ToastUtils.show(failMsg);
								showLoginIndexDialog(activity, false);
								ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OneClickLogin", failMsg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.show("一键登录失败，已帮您切换为其他方式登录(-2011)");
							showLoginIndexDialog(activity, true);
							ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OneClickLogin",
									"一键登录失败，已帮您切换为其他方式登录(-2011)");
						}
					}
				});
			} else {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "login打开短信登录页面");
				showLoginIndexDialog(activity, true);
			}
		} else if ("2".equals(loginType)) {
			// * 短信上行
			showLoginIndexDialog(activity, true);
		} else {
			// * 账密登录
			showLoginDialog(activity, true);
		}
	}

	/**
	 * @Description: 账密登录弹窗
	 * @param activity
	 * @param isCloseTip
	 *            关闭时是否提示
	 */
	public synchronized void showLoginDialog(final Activity activity, final boolean isCloseTip) {
		// Closing pops the dialog. Only when isCloseTip is true is the close reported as a -2
		// cancel with action "PwdLogin"; otherwise the caller gets no callback.
		LoginDialog loginDialog = new LoginDialog(activity, "");
		DialogStack.getInstance().push(loginDialog, activity);
		loginDialog.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogStack.getInstance().pop(activity);
                if (isCloseTip) {
                    // 关闭弹窗相当于取消登录
                    String status = String.valueOf(-2);
                    String msg = ResUtil.getString(activity, "lt_user_cancel_login_msg");
                    PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, msg, false, "PwdLogin");
                }
            }
        });
	}

	/**
	 * @Description: 仅tap登录展示时弹窗
	 * @param activity
	 */
	public boolean isShowOnlyTapLogin(final Activity activity) {
		// Tap-only needs the "TapCollections" plug, a "tapCollections" config, tapLoginIsOpen not
		// "0" and onlyTapLoginSwitch "1". String.valueOf turns a missing key into "null", so a
		// missing tapLoginIsOpen counts as open and a missing onlyTapLoginSwitch counts as off.
		if (!PlugManager.getInstance().isPlugSupport("TapCollections")) {
			return false;
		}
		
		Map<String, Object> map = SdkConfigManager.getInstanse().getPlugConfig("tapCollections");
		if (map == null) {
			return false;
		}
		String tapSwitch = String.valueOf(map.get("tapLoginIsOpen"));
		String onlyTapSwitch = String.valueOf(map.get("onlyTapLoginSwitch"));
		if (TextUtils.equals(tapSwitch, "0") || !TextUtils.equals(onlyTapSwitch, "1")) {
			return false;
		}
		// Returning true after pushing tells showLoginHome to stop. Closing reports a -2 cancel
		// with action "TaptapLogin".
		LoginOnlyTapDialog dialog = new LoginOnlyTapDialog(activity);
		DialogStack.getInstance().push(dialog, activity);
		dialog.setCloseListener(new Callable() {

            @Override
            public void call(Object t) {
                DialogStack.getInstance().pop(activity);

                String status = String.valueOf(-2);
                String msg = ResUtil.getString(activity, "lt_user_cancel_login_msg");
                PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, msg, false, "TaptapLogin");
            }
        });
		return true;
	}
	
	/**
	 * @Description: 仅微信登录展示时弹窗
	 * @param activity
	 */
	public boolean isShowOnlyWechatLogin(final Activity activity) {
		// Only the "onlyWechatLogin" flag of the "WechatTool" config is checked; unlike the Tap
		// check there is no plug-support test. A missing flag becomes "null" and counts as off.
		Map<String, Object> map = SdkConfigManager.getInstance().getPlugConfig("WechatTool");
		if (map == null) {
			return false;
		}
		String onlyWechatLogin = String.valueOf(map.get("onlyWechatLogin"));
		if (!TextUtils.equals(onlyWechatLogin, "1")) {
			return false;
		}
		WechatLoginDialog loginDialog = new WechatLoginDialog(activity);
		DialogStack.getInstance().push(loginDialog, activity);
		loginDialog.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogStack.getInstance().pop(activity);

				String status = String.valueOf(-2);
				String msg = ResUtil.getString(activity, "lt_user_cancel_login_msg");
				PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, msg, false, "WechatLogin");
			}
		});
		return true;
	}
	
	/**
	 * oppo账号登录弹窗
	 * @param activity
	 * @return
	 */
	private boolean isShowOnlyOppoLogin(final Activity activity) {
		// Applies only to channel 160001. The display and the close are each logged through
		// ssLoginResultLog, and closing reports a -2 cancel with action "OppoLogin".
		if (!TextUtils.equals(SdkConfigManager.getInstance().getChannelNo(), "160001")) {
			return false;
		}
		OppoLoginDialog loginDialog = new OppoLoginDialog(activity);
		DialogStack.getInstance().push(loginDialog, activity);
		loginDialog.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "oppo 登录弹窗关闭");
				DialogStack.getInstance().pop(activity);

				String status = String.valueOf(-2);
				String msg = ResUtil.getString(activity, "lt_user_cancel_login_msg");
				PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, msg, false, "OppoLogin");
				ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OppoLogin", "仅Oppo登录弹窗关闭");
			}
		});
		ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OppoLogin", "仅Oppo登录弹窗展示");
		return true;
	}
	
	

	/**
	 * @Description: 短信+账密登录切换弹窗
	 * @param activity
	 * @param isCloseTip
	 *            关闭时是否提示
	 */
	public synchronized void showLoginIndexDialog(final Activity activity, final boolean isCloseTip) {
		// Closing pops the dialog and, when isCloseTip is true, reports a -2 cancel with action
		// "SmsMtLogin". A view report is sent each time the dialog is shown.
		LoginIndexDialog indexDialog = new LoginIndexDialog(activity);
		DialogStack.getInstance().push(indexDialog, activity);
		indexDialog.setBackListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogStack.getInstance().pop(activity);
                if (isCloseTip) {
                    // 关闭弹窗相当于取消登录
                    String status = String.valueOf(-2);
                    PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, "取消登录", false, "SmsMtLogin");
                }
            }
        });
		ShushuLogHelper.getInstance().viewReport(activity, "短信下行登录-输入手机号", "");
	}

	/**
	 * @Description:登录成功回调
	 * @param userBean
	 */
	public void loginSuccessNotify(UserBean userBean) {
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		// Forwards to the delegate, which delivers the result to the game; both notify methods
		// toast -2013 when it is missing.
		mPritatixSdkUser.loginSuccessNotify(userBean);
	}

	/**
	 * @Description:登录失败的回调
	 * @param status
	 * @param desc
	 * @param isLogout
	 */
	public void loginFailNotify(String status, String desc, boolean isLogout, String reportAction) {
		if (mPritatixSdkUser == null) {
			ToastUtils.show("登录失败，请重试(-2013)");
			return;
		}
		mPritatixSdkUser.loginFailNotify(status, desc, isLogout, reportAction);
	}

	/**
	 * @Description:校验公告
	 * @param context
	 * @param userBean
	 * @param callable
	 * @return void
	 * @throws
	 */
	public void checkNotice(final Activity context, final UserBean userBean, final Callable callable) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "读取本地的noticeId:" + userBean.getNoticeId());
		// Cached notices live in the "lt_notice_data" preferences, keyed by the user's noticeId. A
		// cached entry that parses is shown at once and no network call is made.
		String dataJson = (String) SharedPreferencesUtil.get(context, "lt_notice_data", userBean.getNoticeId(), "");
		if (!TextUtils.isEmpty(dataJson)) {
			NoticeBean noticeBean = new Gson().fromJson(dataJson, NoticeBean.class);
			if (noticeBean != null) {
				// 本地有，展示完事
				new NoticeDialog(context, noticeBean).show(callable);
				return;
			}
		}
		// Every failure path below calls callable with null, so the caller always continues even
		// when no notice is shown.
		CommonHttpService.getInstance().getNotice(context, userBean, new Callable<String>() {
			@Override
			public void call(String t) {
				try {
					if (TextUtils.isEmpty(t)) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口返回数据为空");
						callable.call(null);
						return;
					}
					// A network failure is recognised by the network-error text inside the raw
					// response body.
					if (t.contains("您当前网络不佳，请稍后再试")) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口网络异常");
						callable.call(null);
						return;
					}
					BaseBean baseBean = JsonUtil.getInstance().fromJson(t, BaseBean.class);
					if (baseBean == null) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口数据解析异常");
						callable.call(null);
						return;
					}
					// Status "0" means success for this endpoint.
					if (!"0".equals(baseBean.getStatus())) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口失败：" + baseBean.getStatus());
						callable.call(null);
						return;
					}
					if (PreCheck.isAnyBlankOrNull(baseBean.getData())) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口返回data为空");
						callable.call(null);
						return;
					}
					// The payload is AES-encrypted; empty or failed decryption counts as no
					// notice.
					String data = AesUtil.decrypt(baseBean.getData());
					if (PreCheck.isAnyBlankOrNull(data)) {
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "调用服务端获取通知接口返回data解密失败");
						callable.call(null);
						return;
					}
					
					BaseUtil.logDebugMsg(ConstantUtil.TAG, "解密后的data："+data);
					
					NoticeBean noticeBean = new Gson().fromJson(data, NoticeBean.class);
					if (noticeBean != null) {
						new NoticeDialog(context, noticeBean).show(callable);
						BaseUtil.logDebugMsg(ConstantUtil.TAG, "保存到本地的noticeId:" + noticeBean.getNoticeId());
						// The cache is keyed by the notice id from the response. The cache read
						// above parses the stored text with Gson, so NoticeBean.toString has to
						// produce JSON for the cache to hit.
						SharedPreferencesUtil.put(context, "lt_notice_data", noticeBean.getNoticeId(), noticeBean.toString());
						return;
					}
					callable.call(null);
				} catch (Exception e) {
					e.printStackTrace();
					callable.call(null);
				}
			}
		});
	}

	/**
	 * @Description:获取本地config里面渠道配置的值
	 * @return void
	 * @throws
	 */
	public void getPritatixConfig() {
		try {
			// Copies loginRetry and payRetry from the "pritatix" channel config into
			// SdkConfigManager; any exception is printed and ignored.
			Map<String, Object> configMap = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
			if (configMap != null && configMap.size() > 0) {
				String loginRetry = String.valueOf(configMap.get("loginRetry"));
				if (PreCheck.isNoneBlankOrNull(loginRetry)) {
					SdkConfigManager.getInstanse().setLoginRetry(loginRetry);
				}
				String payRetry = String.valueOf(configMap.get("payRetry"));
				if (PreCheck.isNoneBlankOrNull(payRetry)) {
					SdkConfigManager.getInstanse().setPayRetry(payRetry);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Short form used by normal logins; isRealNameVerified is false.
	 */
	public void handleLoginResult (Activity activity, BaseBean baseBean, UserBean loginBean) {
		handleLoginResult(activity, baseBean, loginBean, false);
	}
	
	/**
	 * @Description:登录结果处理
	 * @param baseBean
	 * @param loginBean
	 */
	public void handleLoginResult (final Activity activity, BaseBean baseBean, UserBean loginBean, boolean isRealNameVerified) {
		// Defaults used when loginBean is null, so failure reports still carry a mode and an
		// action.
		String reportAction = "OtherWayLogin";
		String loginMode = "OtherWayLogin";
		int tmpStatus = -2001;
		try {
			if (loginBean != null) {
				loginMode = loginBean.getLoginMode();
				reportAction = loginBean.getLoginReportAction();
			}
			
			// A missing reply or a blank status fails with -2001.
			if (baseBean == null || PreCheck.isAnyBlankOrNull(baseBean.getStatus())) {
				tmpStatus = -2001;
				dealLoginFail(activity, ResUtil.getString(activity, "lt_login_error_msg") + "(-2001)", loginMode, reportAction, tmpStatus);
				return;
			}
			// A non-numeric status throws and ends in the catch below with -2002.
			int status = Integer.parseInt(baseBean.getStatus());
			BaseUtil.logDebugMsg(ConstantUtil.TAG, "登录handleLoginResult：" + status);
			if (status == CommonHttpService.NEW_STATUS_SUCCESS) {
				statusSuccess(activity, baseBean, loginBean, isRealNameVerified);
			} else if (status == CommonHttpService.STATUS_GO_LOGIN_PAGE) {
				// 需要重新调用登录
				final CustomAlertDialog builder = new CustomAlertDialog(activity);
				builder.setTitle("温馨提示");
				builder.setCancelable(false);
				builder.setMessage(baseBean.getMessage());
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						builder.dismiss();
						LoginDialog dialog = new LoginDialog(activity, "");
						DialogStack.getInstance().push(dialog, activity);
					}
				});
				builder.create().show();
			} else if (status == CommonHttpService.STATUS_NOT_ADULT_LOGIN) {
				// 未成年登录受限弹窗提示
				dealNotAdult(activity, status, baseBean.getMessage(), loginMode, reportAction);
			} else if (status == Integer.parseInt("10003")) {
				// 封停账号弹窗提示
				dealAccountBan(activity, status, baseBean.getMessage(), loginMode, reportAction);
			} else if (status == CommonHttpService.STATUS_FORCE_VERIFY_BIND) {
				// 绑定前code强校验
				bindCodeVerify(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_FORCE_VERIFY_UNBIND) {
				// 解绑前code强校验
				unBindCodeVerify(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_PWD_FORCE_VERIFY_BIND) {
				// 密码登录前code强校验
				pwdLoginCodeVerify(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_NEED_ID_CARD) {
				// 绑定身份证
				bindIdCard(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_NEED_ACTIVATE) {
				// 激活校验
				activateCode(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_ACCOUNT_DESTROY) {
				// 玩家控制中心注销账号提醒
				destroyAccount(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.NEED_FILL_PARENT_INFO) {
				// 玩家控制中心填写家长信息
				parentInfo(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else  if (status == CommonHttpService.STATUS_SHOW_WINDOW) {
				// 通用弹窗提示
				commonHoldDialog(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_WECHAT_UNBIND) {
				// 微信绑定
				wechatBind(activity, baseBean, loginBean, loginMode, reportAction, status);
			} else if (status == CommonHttpService.STATUS_OPPO_UNBIND) {
				// 需要先绑定账号或使用账号登录，oppo
				showLtBindOrLoginTipDialog(activity,loginBean, reportAction);
			} else if (status == CommonHttpService.STATUS_OPPO_TICKET_INVALID) {
				// oppo授权登录失败
				String message = baseBean.getMessage();
				// A blank server message is replaced by the fixed re-authorize text before the
				// event is reported and the toast is shown.
				message = PreCheck.isAnyBlankOrNull(message) ? "授权状态已失效，请重新授权" : message;
				ShuShuEventManager.sharedInstance().oppoAuthFail("" + CommonHttpService.STATUS_OPPO_TICKET_INVALID, message); //登录失败错误码上报
				ToastUtils.show(message);
				// 授权失效，需要继续普通登录
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "oppo 账号绑定其它星河账号ticket 失效》"+loginBean.toString());
				// Clears every dialog and resets the flow flag so the showLoginHome call below is
				// not rejected. For channel 160001 that call runs loginByOppo again.
				DialogStack.getInstance().clear();
				mShowLoginHome = 0;		
				showLoginHome(activity);
			} else {
				// On a password error the saved account row for that username is deleted.
				if (status == CommonHttpService.STATUS_PWD_ERROR && loginBean != null
						&& !PreCheck.isAnyBlankOrNull(loginBean.getUsername())) {
					deleteByUsername(activity, loginBean.getUsername());
				}

				String info = baseBean.getMessage();
				if (PreCheck.isAnyBlankOrNull(info)) {
					info = ResUtil.getString(activity, "lt_login_fail_msg");
				}
				// The status is appended unless the raw status is "-1001". For example, message
				// "fail" with status 5 becomes "fail(5)".
				if (!"-1001".equals(baseBean.getStatus())) {
					info += "(" + status + ")";
				}
				dealLoginFail(activity, info, loginMode, reportAction, status);
			}
		} catch (Exception e) {
			tmpStatus = -2002;
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_exception_msg") + "(" + tmpStatus + ")", loginMode,
					reportAction, tmpStatus);
			e.printStackTrace();
		}
	}

	/**
	 * 登录success处理
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param isRealNameVerified
	 */
	private void statusSuccess(final Activity activity, BaseBean baseBean, UserBean loginBean, boolean isRealNameVerified) {
		String reportAction = "OtherWayLogin";
		String loginMode = "OtherWayLogin";
		int tmpStatus = -2016;
		// loginBean is used without a null check, so a null loginBean throws and is reported with
		// -2016 by the catch.
		try {
			reportAction = loginBean.getLoginReportAction();
			loginMode = loginBean.getLoginMode();
			final UserBean userBean = parseUserBean(baseBean, loginBean);
			// A reply body that does not parse fails with status 0 inside checkUserBean. The
			// success log still records that the endpoint itself answered with success.
			if (!checkUserBean(activity, userBean, loginMode, reportAction, 0)) {
				// 错误已处理，数据为空，后端没数据
				ShushuLogHelper.getInstance().ssLoginResultLog(activity, true, reportAction, "接口返回成功");
				return;
			}
			// 设置数数用户属性
			ShushuLogHelper.getInstance().userSet(activity, userBean);
			// 记录接口返回成功日志
			ShushuLogHelper.getInstance().ssLoginResultLog(activity, true, reportAction, "接口返回成功");
			// For a real-name verified re-login, checkForceAutoLogin finishes the flow instead of
			// this method.
			if (isRealNameVerified) {
				// 交由强校验自动登录流程继续处理
				mPritatixSdkUser.checkForceAutoLogin(userBean, DouYinCloudGameUtils.isDouyinCloudGameEnvironment(activity));
				return;
			}
			// Status "1" is set on the bean before the success path runs.
			userBean.setStatus("1");
			// In the cloud game environment the server data must first pass doDouyinCloudGameOpt.
			// A true result finishes the login, and a false or empty data map fails it with -2016.
			if (DouYinCloudGameUtils.isDouyinCloudGameEnvironment(activity)) {
				doDouyinCloudGameLoginByAccount(activity, baseBean, new Callable<Object>() {

                    @Override
                    public void call(Object t) {
                        dealLoginSuccess(activity, userBean);
                    }
                }, new Callable<Object>() {

                    @Override
                    public void call(Object t) {
                        dealLoginFail(activity,
                                ResUtil.getString(activity, "lt_login_exception_msg") + "(" + (-2016) + ")",
                                loginBean.getLoginMode(), loginBean.getLoginReportAction(), Integer.parseInt("-2016"));
                    }
                });
			} else {
				dealLoginSuccess(activity, userBean);
			}
		} catch (Exception e) {
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_exception_msg") + "(" + tmpStatus + ")", loginMode,
					reportAction, tmpStatus);
			e.printStackTrace();
		}
	}

	/**
	 * 云游戏处理登录成功回调
	 * @param activity
	 * @param baseBean
	 */
	private void doDouyinCloudGameLoginByAccount(Activity activity, BaseBean baseBean, Callable<Object> actionSuccess, Callable<Object> actionFailed) {
		// The callback acts only on a Boolean result; any other value runs neither action, and the
		// login then stays pending.
		final Map<String, Object> resultMap = DouYinCloudGameUtils.json2Map(baseBean.getData());
		if (resultMap == null || resultMap.isEmpty()) {
			// 数据有异常，走登录失败
			actionFailed.call(null);
			return;
		}
		DouYinCloudGameUtils.doDouyinCloudGameOpt(activity, resultMap, DouYinCloudGameUtils.CLOUD_GAME_START_LOGIN, new Callable<Object>() {

			@Override
			public void call(Object obj) {
				if (obj instanceof Boolean) {
					if ((Boolean) obj) {
						// 用户可以进入游戏
						actionSuccess.call(null);
					} else {
						// 用户不可以进入游戏，走一次登陆失败
						actionFailed.call(null);
					}
				}
				
			}
		});
	}

	private void dealLoginSuccess(Activity activity, UserBean userBean) {
		String reportAction = "OtherWayLogin";
		String loginMode = "OtherWayLogin";
		int tmpStatus = -2015;
		// Each listed mode writes its own first-login code, and any other mode writes none.
		// AutoLogin and SetPwdLogin skip the policy report. An exception anywhere turns the
		// success into a -2015 failure.
		try {
			loginMode = userBean.getLoginMode();
			reportAction = userBean.getLoginReportAction();
			if ("PwdLogin".equals(loginMode)) {
				SdkConfigManager.getInstanse().firstLoginLog(activity, "10");
			} else if ("SmsMtLogin".equals(loginMode)) {
				SdkConfigManager.getInstanse().firstLoginLog(activity, "9");
			} else if ("SmsMoLogin".equals(loginMode)) {
				SdkConfigManager.getInstanse().firstLoginLog(activity, "16");
			} else if ("OneClickLogin".equals(loginMode)) {
				SdkConfigManager.getInstanse().firstLoginLog(activity, "15");
			} else if ("TaptapLogin".equals(loginMode)) {
				SdkConfigManager.getInstanse().firstLoginLog(activity, "18");
			}
			if (!"AutoLogin".equals(loginMode) && !"SetPwdLogin".equals(loginMode)) {
				// 自动登录和设置密码后登录不上报合规日志
				reportPolicyLog(activity, userBean);
			}
			loginSuccessNotify(userBean);
		} catch (Exception e) {
			e.printStackTrace();
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_exception_msg") + "(" + tmpStatus + ")", loginMode,
					reportAction, tmpStatus);
		}
	}

	// 其它登录错误方案
	private void dealLoginFail (Activity activity, String info, String loginMode, String reportAction, int status) {
	    // Default form that shows a toast.
	    dealLoginFail(activity, info, loginMode, reportAction, status, true);
	}
	
	// 其它登录错误方案
	private void dealLoginFail (Activity activity, String info, String loginMode, String reportAction, int status, boolean isToast) {
		try {
			// Blank info becomes the generic failure text. showCommonSureDialog relies on this by
			// passing "".
			if (PreCheck.isAnyBlankOrNull(info)) {
				info = ResUtil.getString(activity, "lt_login_fail_msg");
			}
			// 记录接口返回失败日志
			ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, reportAction, info);
			// 接口返回失败日志
			SdkConfigManager.getInstanse().loginErrorLog(activity, info);
			// OneClickLogin failures, other than the hold-window status, fall back to the index
			// dialog with no cancel report on close. isToast false skips this branch as well.
			if ("OneClickLogin".equals(loginMode) && isToast && CommonHttpService.STATUS_SHOW_WINDOW != status) {
				// 一键登录失败跳转
				ToastUtils.show(info + "，已帮您切换为其他方式登录");
				showLoginIndexDialog(activity, false);
			} else if ("AutoLogin".equals(loginMode)) {
				// Unless the failure is a network error or an IP limit, AutoLogin clears the
				// stored login through userLogout. The login home is then shown again.
				if (!info.contains("您当前网络不佳，请稍后再试") && CommonHttpService.STATUS_IP_LIMIT != status) {
					// 登录信息可能有问题，退出登录重新进
					userLogout(activity);
				}
				showLoginHome(activity);
				if (isToast) {
				    ToastUtils.show(info);
				}
			} else if ("SetPwdLogin".equals(loginMode)) {
				// 密码重置成功
				ToastUtils.show("密码设置成功，请重新登录");
				showLoginIndexDialog(activity, true);
			} else {
			    if (isToast) {
			        ToastUtils.show(info);
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 封停账号弹窗提示
	 * @param activity
	 * @param status
	 * @param message
	 * @param loginMode
	 * @param reportAction
	 */
	public void dealAccountBan(Activity activity, int status, String message, String loginMode, String reportAction) {
		// Shares showCommonSureDialog with dealNotAdult; only the view-report label differs.
		showCommonSureDialog(activity, status, message, loginMode, reportAction);
		ShushuLogHelper.getInstance().viewReport(activity, "封停账号登录提示", "");
	}
	
	/**
	 * 未成年登录受限弹窗提示
	 * @param activity
	 * @param status
	 * @param message
	 * @param loginMode
	 * @param reportAction
	 */
	private void dealNotAdult(Activity activity, int status, String message, String loginMode, String reportAction) {
		showCommonSureDialog(activity, status, message, loginMode, reportAction);
		ShushuLogHelper.getInstance().viewReport(activity, "未成年登录受限提示", "");
	}
	
	/**
	 * Confirm pops the dialog and runs dealLoginFail with empty info and no toast, so only logging
	 * and the mode-specific navigation happen. If building the dialog throws, the failure is
	 * reported with a toast instead.
	 */
	private void showCommonSureDialog(Activity activity, int status, String message, final String loginMode, final String loginReportAction) {
		try {
			final int tmpStatus = status;
			// 提示弹窗，确定后回跳
			CommonDialog dialog = new CommonDialog(activity);
			dialog.setTitle("温馨提示");
			// 点击确定后按登录失败处理，不再提示
			dialog.setMessage(message);
			dialog.setSingleListener("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogStack.getInstance().pop(activity);
					ShushuLogHelper.getInstance().clickReport(activity, "确定");
					dealLoginFail(activity, "", loginMode, loginReportAction, tmpStatus, false);
				}
			});
			DialogStack.getInstance().push(dialog, activity);
		} catch (Exception e) {
			e.printStackTrace();
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_exception_msg") + "(" + status + ")", loginMode,
					loginReportAction, status);
		}
	}

	/**
	 * 绑定前code强校验
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void bindCodeVerify(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		// Parse the reply, stop through checkUserBean if it is unusable, show a presenter, and
		// pass its JSON result to dealForceResult. The six methods below follow the same steps and
		// differ only in the presenter used and the type suffix passed.
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		LoginVerifyCodePresenter codePresenter = new LoginVerifyCodePresenter(activity, userBean);
		codePresenter.showCodeVerify(new Callable<String>() {

            @Override
            public void call(String t) {
                // On success, "LoginVerifyCheckForce" is appended to the report action before
                // checkForceLogin runs again.
                dealForceResult(activity, userBean, t, "LoginVerifyCheckForce", tmpStatus);
            }
        });
	}
	
	/**
	 * 密码登录前code强校验
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void pwdLoginCodeVerify(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		LoginVerifyCodePresenter codePresenter = new LoginVerifyCodePresenter(activity, userBean);
		codePresenter.showPwdLoginCodeVerify(new Callable<String>() {
			
			@Override
			public void call(String t) {
				// Same flow as bindCodeVerify, but the password-login verification screen is used
				// and the suffix is "PwdLoginVerifyCheckForce".
				dealForceResult(activity, userBean, t, "PwdLoginVerifyCheckForce", tmpStatus);
			}
		});
	}
	
	
	/**
	 * 解绑前置强校验
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void unBindCodeVerify(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		LoginVerifyCodePresenter codePresenter = new LoginVerifyCodePresenter(activity, userBean);
		codePresenter.showPhoneCodeVerify(new Callable<String>() {

            @Override
            public void call(String t) {
                // Phone-code verification before unbinding; the success suffix is
                // "UnbindLoginVerifyCheckForce".
                dealForceResult(activity, userBean, t, "UnbindLoginVerifyCheckForce", tmpStatus);
            }
        });
	}
	
	/**
	 * 绑定身份证
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void bindIdCard(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		new BindIdCardPresenter(activity, userBean, new Callable<String>() {

            @Override
            public void call(String t) {
                // The ID-card presenter's result is tagged "VerifiedCheckForce".
                dealForceResult(activity, userBean, t, "VerifiedCheckForce", tmpStatus);
            }
        }).show();
	}

	/**
	 * 激活生效
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void activateCode(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		new ActivatePresenter(activity, userBean, new Callable<String>() {

            @Override
            public void call(String t) {
                // The activation presenter's result is tagged "ActivateCheckForce".
                dealForceResult(activity, userBean, t, "ActivateCheckForce", tmpStatus);
            }
        }).show();
	}
	
	/**
	 * 注销
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void destroyAccount(final Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		new AccountDestroyPresenter(activity, userBean, new Callable<String>() {

            @Override
            public void call(String t) {
                // The account-destroy presenter's result is tagged "CancelDeleteCheckForce".
                dealForceResult(activity, userBean, t, "CancelDeleteCheckForce", tmpStatus);
            }
        }).show();
	}

	/**
	 * 家长信息
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 */
	private void parentInfo(final Activity activity, BaseBean baseBean, final UserBean loginBean, String loginMode, final String reportAction,
			int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		new ParentInfoPresenter(activity, userBean, new Callable<String>() {

            @Override
            public void call(String t) {
                // The parent-info presenter's result is tagged "ParentCheckForce".
                dealForceResult(activity, userBean, t, "ParentCheckForce", tmpStatus);
            }
        }).show();
	}
	
	/**
	 * 微信绑定
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param status
	 */
	private void wechatBind(Activity activity, BaseBean baseBean, final UserBean loginBean, String loginMode,
			final String reportAction, int status) {
		// The raw data string goes straight to the presenter, without parseUserBean. Only a
		// success path exists: loginBean takes the returned userName, sid and loginAccess plus a
		// report suffix, and then checkForceLogin runs.
		String bindWechatData = baseBean.getData();
		new WechatBindPhonePresenter(activity, bindWechatData, new Callable<JSONObject>() {
			
			@Override
			public void call(JSONObject t) {
				loginBean.setLoginReportAction(reportAction + "_WechatBindCheckForce");
				loginBean.setUsername(t.optString("userName"));
				loginBean.setSid(t.optString("sid"));
				loginBean.setLoginAccess(t.optString("loginAccess"));
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "绑定微信成功后调用检查："+JsonUtil.getInstance().toJson(loginBean));
				mPritatixSdkUser.checkForceLogin(loginBean);
			}
		}).show();

	}

	/**
	 * 提示先绑定其它账号或使用账号登录
	 * @param activity
	 * @param loginBean
	 * @param loginReportAction
	 */
	private void showLtBindOrLoginTipDialog(final Activity activity,final UserBean loginBean, final String loginReportAction) {
		BaseUtil.logDebugMsg(ConstantUtil.TAG, "展示showLtBindOrLoginTipDialog");
		//登录弹窗事件上报
		ShuShuEventManager.sharedInstance().sdkReport(String.format("login_oppologin_bindlogintip_%s","show"));
		String tip1String =  ResUtil.getString(activity,"lt_third_account_unable_bind_account_tip");
		String oppoOrRealme = "";
		// The label fills both %s slots of the resource string. It is picked by PhoneUtil.isRealme
		// for OppoLogin and stays empty for any other mode.
		if("OppoLogin".equals(loginBean.getLoginMode())){
			if(PhoneUtil.isRealme()){
				oppoOrRealme = "realme";
			}else{
				oppoOrRealme = "OPPO";
			}
		}
		String tip1Msg = String.format(tip1String, oppoOrRealme,oppoOrRealme);
		final BindOrLoginAccountTipDialog dialog = new BindOrLoginAccountTipDialog(activity);
		dialog.setTip1Text(tip1Msg);
		
		
		// 关闭登录操作相当于取消登录
		dialog.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, loginBean.getLoginMode()+"用户关闭绑定其它星河账号/使用星河账号登录弹窗");
				DialogStack.getInstance().pop(activity);

				String status = String.valueOf(-2);
				String msg = ResUtil.getString(activity, "lt_user_cancel_login_msg");
				PritatixUserManager.getInstance().mPritatixSdkUser.loginFailNotify(status, msg, false, loginBean.getLoginMode());

				// 上报事件 login_oppologin_bindlogintip_close，点击关闭弹窗
				ShuShuEventManager.sharedInstance().sdkReport(String.format("login_oppologin_bindlogintip_%s","close"));
			}
		});
		dialog.setSubmitText("绑定其它星河账号", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The bind button does nothing unless the login mode is "OppoLogin".
				if("OppoLogin".equals(loginBean.getLoginMode())){
					oppoBindLtAccount(activity,loginBean, loginReportAction);
					//事件上报 	login_oppologin_bindlogintip_clickbind  点击绑定其它账号
					ShuShuEventManager.sharedInstance().sdkReport(String.format("login_oppologin_bindlogintip_%s","clickbind"));
				}
			}
		});
		dialog.setBottomText("星河账号登录", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the flow flag first, because the tip dialog is still on the stack and
				// showLoginHome would otherwise reject the call. Channel 160001 gets the index
				// dialog, and other channels get the password dialog.
				mShowLoginHome = 0;		
				showLoginHome(PritatixUserManager.getInstance().getIntefolowSwitchLoginType(),activity);
				BaseUtil.logDebugMsg(ConstantUtil.TAG,loginBean.getLoginMode()+"星河账号登录被点击");
				//事件上报  login_oppologin_bindlogintip_clicklogin  点击账号登录按钮
				ShuShuEventManager.sharedInstance().sdkReport(String.format("login_oppologin_bindlogintip_%s","clicklogin"));
			}
		});
		DialogStack.getInstance().push(dialog, activity);
	}
	
	/**
	 * oppo账号绑定账号
	 * @param activity
	 */
	private void oppoBindLtAccount(Activity activity, UserBean loginBean, String loginReportAction) {
		String oppoAppkey = "";
		String oppoSsoid = "";
		String oppoToken = "";
		String oppoTicket = "";
		// Empty strings stand in for the values when loginBean is null. The presenter receives the
		// app key, ssoid and token; the ticket is kept for the oppoAuthLogin call that follows a
		// successful bind.
		if(loginBean != null){
			oppoAppkey = loginBean.getOppoAppKey();
			oppoSsoid = loginBean.getOppoSsoid();
			oppoToken = loginBean.getOppoToken();
			oppoTicket = loginBean.getOppoTicket();
		}
		ShushuLogHelper.getInstance().ssLoginResultLog(activity, false, "OppoLogin", "oppo绑定星河账号");
		final String oppoAppkeyParame = oppoAppkey;
		final String oppoSsoidParame = oppoSsoid;
		final String oppoTokenParame = oppoToken;
		final String oppoTicketParame = oppoTicket;
		new ChannelBindPhonePresenter(activity, "OppoLogin" , CommonHttpService.OPPO_BIND_SEND_CODE, oppoAppkeyParame, oppoSsoidParame, oppoTokenParame, new Callable<String>() {
			@Override
			public void call(String t) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "绑定OPPO账号成功后继续调用服务端OPPO授权登录接口："+JsonUtil.getInstance().toJson(loginBean));
				mPritatixSdkUser.oppoAuthLogin(oppoAppkeyParame,oppoTicketParame,oppoSsoidParame,oppoTokenParame);
			}
		}).show();
	}
	
	
	
	/**
	 * 玩家控制中心弹窗提示
	 * @param activity
	 * @param baseBean
	 * @param loginBean
	 * @param reportAction
	 * @param status
	 */
	private void commonHoldDialog(Activity activity, BaseBean baseBean, UserBean loginBean, String loginMode,
			String reportAction, int status) {
		final UserBean userBean = parseUserBean(baseBean, loginBean);
		if (!checkUserBean(activity, userBean, loginMode, reportAction, status)) {
			return;
		}
		final int tmpStatus = status;
		WindowTipBean windowTipBean = userBean.getWindowTip();
		// The hold dialog needs tip content; without it the login fails with a toast that carries
		// the status.
		if (windowTipBean == null || PreCheck.isAnyBlankOrNull(windowTipBean.getTipContent())) {
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_fail_msg") + "(" + status + ")", loginMode,
					reportAction, status);
			return;
		}
		LoginHoldDialog holdDialog = new LoginHoldDialog(activity, true, windowTipBean, new Callable<String>() {

            @Override
            public void call(String t) {
                // Both buttons end as a login failure without a toast; only the click-report label
                // differs.
                if ("sure".equals(t)) {
                    ShushuLogHelper.getInstance().clickReport(activity, "Force_yes_btn");
                } else {
                    ShushuLogHelper.getInstance().clickReport(activity, "Force_cancel_btn");
                }
                String info = ResUtil.getString(activity, "lt_login_fail_msg") + "(" + tmpStatus + ")";
                dealLoginFail(activity, info, loginMode, reportAction, tmpStatus, false);
            }
        });
		DialogStack.getInstance().push(holdDialog, activity);
		ShushuLogHelper.getInstance().viewReport(activity, "Force_show_page", "");
	}
	
	/**
	 * 检查数据
	 * @param activity
	 * @param userBean
	 * @param loginMode
	 * @param reportAction
	 * @param status
	 * @return
	 */
	private boolean checkUserBean(Activity activity, UserBean userBean, String loginMode,
			String reportAction, int status) {
		// A null bean means parsing failed. This method reports the data-format failure with the
		// given status, so callers only need to return.
		if (userBean == null) {
			dealLoginFail(activity, ResUtil.getString(activity, "lt_data_format_msg") + "(" + status + ")", loginMode,
					reportAction, status);
			return false;
		}
		return true;
	}

	/**
	 * 强校验结果处理
	 * @param activity
	 * @param userBean
	 * @param type
	 * @param status
	 */
	private void dealForceResult(Activity activity, UserBean userBean, String str, String type, int status) {
		final int tmpStatus = status;
		String reportAction = "OtherWayLogin";
		String loginMode = "OtherWayLogin";
		int tmpStatus2 = -2012;
		try {
			loginMode = userBean.getLoginMode();
			reportAction = userBean.getLoginReportAction();
			// str must be JSON with a "code" field. "success" appends "_" plus type to the action,
			// as in "PwdLogin_VerifiedCheckForce", and re-checks the login; "cancel" fails
			// silently, and any other code toasts "msg". A parse error fails with -2012 while the
			// original status is kept for the other paths.
			JSONObject jsonObj = new JSONObject(str);
			String code = jsonObj.optString("code");
			if ("success".equals(code)) {
				userBean.setLoginReportAction(reportAction + "_" + type);
				mPritatixSdkUser.checkForceLogin(userBean);
			} else {
				if ("cancel".equals(code)) {
					dealLoginFail(activity, jsonObj.optString("msg"), loginMode, reportAction, tmpStatus, false);
				} else {
					dealLoginFail(activity, jsonObj.optString("msg"), loginMode, reportAction, tmpStatus);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dealLoginFail(activity, ResUtil.getString(activity, "lt_login_error_msg") + "(" + tmpStatus2 + ")", loginMode,
					reportAction, tmpStatus2);
		}
	}

	/**
	 * 解析登录接口返回的用户数据
	 * @param baseBean
	 * @param loginBean
	 * @return
	 */
	private UserBean parseUserBean(BaseBean baseBean, UserBean loginBean) {
		try {
			Gson gson = new Gson();
			// The reply's data JSON becomes the user bean. Username, password, mode and report
			// action from the request then override or fill it, and the mode and action default to
			// "OtherWayLogin".
			UserBean userBean = gson.fromJson(baseBean.getData(), UserBean.class);
			if (userBean == null) {
				return null;
			}
			if (loginBean != null && !PreCheck.isAnyBlank(loginBean.getUsername())) {
				userBean.setUsername(loginBean.getUsername());
			}
			//绑定接口不传，用登录的那个
			if (loginBean != null && !PreCheck.isAnyBlank(loginBean.getUserpwd())) {
				// A password from the request also marks the account as having a password
				// (isSetPwd 1).
				userBean.setUserpwd(loginBean.getUserpwd());
				userBean.setIsSetPwd(1);
			}
			
			if (loginBean != null && !PreCheck.isAnyBlankOrNull(loginBean.getLoginMode())) {
				userBean.setLoginMode(loginBean.getLoginMode());
			} else {
				userBean.setLoginMode("OtherWayLogin");
			}
			if (loginBean != null && !PreCheck.isAnyBlankOrNull(loginBean.getLoginReportAction())) {
				userBean.setLoginReportAction(loginBean.getLoginReportAction());
			} else {
				userBean.setLoginReportAction("OtherWayLogin");
			}
			return userBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached on any parse exception, so callers treat null as bad data.
		return null;
	}
	
	/**
	 * Lets other code reset the flow flag checked by showLoginHome, for example to 0 once a login
	 * flow ends.
	 */
	public void setShowLoginHome(int shoeLoginHome){
		this.mShowLoginHome = shoeLoginHome;
	}
	
	/**
	 * @Description: 上报政策合规日志
	 */
	private void reportPolicyLog(Activity activity, UserBean userBean) {
		try {
			// Registers the user with SdkConfigManager before reporting.
			SdkConfigManager.getInstanse().setLoginUser(activity, userBean);

			String game = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
			String appId = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);

			List<PolicyReportTypeItemBean> types = new ArrayList<PolicyReportTypeItemBean>();

			String privacyVersion = (String) SharedPreferencesUtil.get(activity, "privacy_version_code", "0");
			String userLicenseVersion = (String) SharedPreferencesUtil.get(activity, "license_version_code", "0");
			String permissionVersion = (String) SharedPreferencesUtil.get(activity, "policy_permission_version_code", "0");

			String privacyMd5 = (String) SharedPreferencesUtil.get(activity, "policy_privacy_md5", "");
			String userLicenseMd5 = (String) SharedPreferencesUtil.get(activity, "policy_license_md5", "");
			String countLicenseMd5 = (String) SharedPreferencesUtil.get(activity, "policy_privacy_annex_md5", "");
			// 上报的数据，对比此数据是否为同一个用户上报
			String sid = userBean.getSid();

			String SH_PRIVACY_CHECK_DATA = "privacy";
			String SH_LICENSE_CHECK_DATA = "license";
			String SH_ANNEX_CHECK_DATA = "annex";

			// One flag per document, keyed by prefix, sid and that document's version. For
			// example, sid "abc" and privacy version "3" give the key "privacyabc3". The annex
			// flag uses the permission version.
			String privacyReportKey = SH_PRIVACY_CHECK_DATA + sid + privacyVersion;
			boolean isPrivacyReport = (boolean) SharedPreferencesUtil.get(activity, privacyReportKey, false);
			String userLicenseReportKey = SH_LICENSE_CHECK_DATA + sid + userLicenseVersion;
			boolean isLicenseReport = (boolean) SharedPreferencesUtil.get(activity, userLicenseReportKey, false);
			String countLicenseReportKey = SH_ANNEX_CHECK_DATA + sid + permissionVersion;
			boolean isAnnexReport = (boolean) SharedPreferencesUtil.get(activity, countLicenseReportKey, false);
			BaseUtil.logErrorMsg(ConstantUtil.TAG, "reportPolicyLog: isPrivacyReport=" + isPrivacyReport + " ,isLicenseReport="
					+ isLicenseReport + " ,isAnnexReport=" + isAnnexReport);

			// If any of the three flags is missing, all three types (0, 2, 5) are sent with their
			// stored md5 values, so one new version re-reports every document.
			if (!(isPrivacyReport && isLicenseReport && isAnnexReport)) {
				types.add(new PolicyReportTypeItemBean(0, privacyMd5));
				types.add(new PolicyReportTypeItemBean(2, userLicenseMd5));
				types.add(new PolicyReportTypeItemBean(5, countLicenseMd5));
			}

			if (types.size() > 0) {
				String reportUrl = SdkConfigManager.getInstanse().getSdkLogUrl() + "/api/policy/report";
				Map map = PolicyReportUtil.getPolicyReportParams(activity, game, appId, 0, userBean, types);
				if (map != null && map.size() > 0) {
					Gson gson = new Gson();
					String json = gson.toJson(map);
					PolicyReportUtil.getInstance().report(activity, reportUrl, json, new Callable<String>() {

						@Override
						public void call(String t) {
							// A body containing "success" sets all three flags for this sid and
							// these versions. Anything else hands the JSON to setFailLoginDatas
							// instead.
							if (!PreCheck.isAnyBlank(t) && t.contains("success")) {
								SharedPreferencesUtil.put(activity, (SH_PRIVACY_CHECK_DATA + sid + privacyVersion), true);
								SharedPreferencesUtil.put(activity, (SH_LICENSE_CHECK_DATA + sid + userLicenseVersion), true);
								SharedPreferencesUtil.put(activity, (SH_ANNEX_CHECK_DATA + sid + permissionVersion), true);
							} else {
								PolicyReportUtil.getInstance().setFailLoginDatas(activity, json);
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
