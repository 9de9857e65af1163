/*
 * Wires the JVerification one-click phone login into the SDK's plug-in framework. The game first
 * calls start with an init request, which initialises the library and then pre-fetches the masked
 * phone number. A timer in parallel puts a limit on how long that may take. The outcome is
 * recorded in mPreLoginState, and a later login request reads it to decide between showing
 * OneClickLoginDialog and answering with a failure map. A login request that arrives before that
 * state is settled is parked in mLoginCall and replayed by delayLogin once init, pre-fetch or the
 * timer settles it.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyCollectControl;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.business.oneclicklogin.OneClickLoginHelper;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IOnLoginListener;
import com.pritatix.sdk.dialog.DialogStack;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.plug.dialog.OneClickLoginDialog;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ProgressUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 极光一键登录
 *
 */
public class OneClickLogin extends ToolPlug implements IOnLoginListener {
	/** 极光一键登录URL */
	public static final String ONCLICK_LOGIN_URL = "/sdk/v3-3/jg_click_login.do";
	private static final String TAG = "com.pritatix.sdk.JGOneClickLogin";

	// 一键登录回调的type
	private static final String ONE_CLICK_LOGIN_STATUS_1 = "-1";// 一键登录失败，已调用本地预取号
	private static final String ONE_CLICK_LOGIN_STATUS_2 = "-2";// 拉起一键登录异常
	private static final String ONE_CLICK_LOGIN_STATUS_3 = "-3";// 初始化或预取号未成功，拉起一键登录失败
	private static final String ONE_CLICK_LOGIN_STATUS_4 = "-4";// 获取的token处理数据出错

	/**
	 * Every writer of mPreLoginState sets it before calling delayLogin, so a parked login always
	 * sees a settled state.
	 */
	private static final int PRE_LOGIN_SUCCESS_STATE = 0;
	private static final int PRE_LOGIN_INIT_FAIL_STATE = 1;
	private static final int PRE_LOGIN_PRE_FAIL_STATE = 2;
	private static final int PRE_LOGIN_TIMEOUT_STATE = 3;
	private static final int PRE_LOGIN_UN_PRE_STATE = -1;
	private static final int PRE_LOGIN_UN_INIT_STATE = -2;
	// 一键登录界面相关数据
	private Activity mActivity;
	/**
	 * Holds the one-shot init/pre-fetch timeout; cancelTimer nulls it, so only the first caller
	 * there reports cancel_timer.
	 */
	private Timer mTimer;
	/**
	 * Seconds; replaced by the plug config's waitTime when it parses as a long.
	 */
	private long mWaitTime = 3;
	private String mNumber;
	private String mTelecom;
	/** 初始化及预取号状态，取值见 PRE_LOGIN_*_STATE **/
	private int mPreLoginState = PRE_LOGIN_UN_INIT_STATE;
	/**
	 * True only while a login request is parked because state was still PRE_LOGIN_UN_INIT_STATE.
	 */
	private boolean mIsLoginBeforePre = false;
	private Callable mLoginCall;
	private String mProtocolName;
	private String mProtocolUrl;

	@Override
	public void init(Context context) {
		super.init(context);
		// Registration lets onLogout trigger a fresh number pre-fetch after the player logs out.
		PlugManager.getInstance().registerLoginListener(this);
	}
	@Override
	public void start(Context context, Callable callable,String param) {
		// The activity is kept even on the early-return paths below, because prePhoneInfo, the
		// dialog and reporting all use it later.
		mActivity = (Activity) context;
		if (callable == null) {
			BaseUtil.logDebugMsg(TAG, "一键登录失败，callable为空");
			return;
		}
		if (PreCheck.isAnyBlank(param)) {
			BaseUtil.logDebugMsg(TAG, "一键登录初始化失败，param为空");
			callable.call("fail");
			return;
		}
		if (!OneClickLoginHelper.isConfigOpen()) {
			callable.call("fail");
			return;
		}
		// Any other param value falls through with no callback at all.
		if ("ONE_CLICK_LOGIN_INIT".equals(param))
			initOneClickLogin(context, callable);
		else if ("ONE_CLICK_LOGIN_DO_LOGIN".equals(param))
			oneClickLogin(callable);
	}

	/**
	 * 初始化极光一键登录<br>
	 */
	private void initOneClickLogin(Context context, final Callable callable) {
		BaseUtil.logDebugMsg(TAG, "开始初始化极光一键登录");
		if (null == callable) {
			BaseUtil.logErrorMsg(TAG, "一键登录传入的callable为空！");
			return;
		}
		if (null == context) {
			BaseUtil.logErrorMsg(TAG, "一键登录传入的context为空！");
			callable.call("fail");
			return;
		}
		// 判断当前网络环境是否可用极光认证
		boolean isAuthEnable = JVerificationInterface.checkVerifyEnable(context);
		if (!isAuthEnable) {
			// 返回结果
			callable.call("fail");
			BaseUtil.logDebugMsg(TAG, "极光SDK返回网络环境不可使用认证");
			return;
		}

		try {
			Map<String, Object> configMap = SdkConfigManager.getInstanse().getPlugConfig("OneClickLogin");
			if(configMap!=null&&configMap.size()>0) {
				// String.valueOf turns a missing key into "null", not a Java null; a non-numeric
				// value makes parseLong throw, and the catch keeps the earlier mWaitTime.
				String waitTime = String.valueOf(configMap.get("waitTime"));
				if(!PreCheck.isAnyBlankOrNull(waitTime)) {
					mWaitTime = Long.parseLong(waitTime);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clears any login parked by an earlier init round.
		mIsLoginBeforePre = false;// 登录在预取号后
		// 初始化超时定时器（mWaitTime秒）
		mTimer = new Timer();
		// If neither init nor pre-fetch has answered in time, this task forces the timeout state,
		// e.g. waitTime "5" fires after 5000 ms.
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				reportShushu("handle_timeout",""+mWaitTime);
				mPreLoginState = PRE_LOGIN_TIMEOUT_STATE;
				BaseUtil.logDebugMsg(TAG, "倒计时"+mWaitTime+"秒结束，极光SDK还未初始化完成或者取号完成");
				delayLogin();
			}
		};
		// sdk初始化
		reportShushu("init_start","");
		try {
			// Turns off secure control, auto wake-up and collection of IMEI, MAC, IMSI and cell
			// data before init.
			JVerificationInterface.setSecureControl(context, false);
			JCollectionAuth.enableAutoWakeup(context, false);
			// 设置采集范围
			JVerifyCollectControl.Builder builder = new JVerifyCollectControl.Builder();
			builder.imei(false);
			builder.mac(false);
			builder.imsi(false);
			builder.cell(false);
			JVerificationInterface.setCollectControl(context, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
		JVerificationInterface.init(context, 5000, new RequestCallback<String>() {

			@Override
			public void onResult(int code, String message) {
				try {
					BaseUtil.logDebugMsg(TAG, "收到极光一键登录初始化回调:" + message + "(" + code + ")");
					// 8000 is the only init result treated as success; the timer keeps running
					// until the pre-fetch answers.
					if (code == 8000) {
						BaseUtil.logDebugMsg(TAG, "极光一键登录初始化成功");
						reportShushu("init_success","");
						// 初始化成功预取号
						prePhoneInfo();
					} else {
						reportShushu("init_fail", message + "(" + code + ")");
						BaseUtil.logErrorMsg(TAG, "极光一键登录初始化失败:" + message + "(" + code + ")");
						// 触发游戏登录
						cancelTimer();
						mPreLoginState = PRE_LOGIN_INIT_FAIL_STATE;
						delayLogin();
					}
				} catch (Exception e) {
					e.printStackTrace();
					reportShushu("init_fail", "处理极光初始化结果异常");
				}
			}
		});
		// Success is reported as soon as init is requested, not when it completes; real failures
		// surface later as a "-3" answer to the login request.
		callable.call("success");
		BaseUtil.logDebugMsg(TAG, "极光一键登录先回调初始化成功给外部");
		// 启动初始化超时定时器
		mTimer.schedule(timerTask, mWaitTime * 1000);
	}

	/**
	 * 预取手机号<br>
	 * 初始化成功后调用<br>
	 * 5000为默认超时时间，单位为毫秒
	 */
	private void prePhoneInfo() {
		BaseUtil.logDebugMsg(TAG, "开始调用极光SDK预取号接口");
		reportShushu("prelogin_start","");
		// 5000为默认超时时间，单位为毫秒
		JVerificationInterface.preLogin(mActivity, 5000, new PreLoginListener() {
			@Override
			public void onResult(int code, String message, String telecom, String securityNum,
					JSONObject obj) {
				try {
					BaseUtil.logDebugMsg(TAG, "收到极光一键登录预取号回调:" + message + "(" + code + ")");
					// Cancelling first means that after a pre-fetch answer the timer can no longer
					// set the timeout state.
					cancelTimer();
					// A late 7000 after a timeout still flips the state to success, so later login
					// requests get the dialog.
					if (code == 7000) {
						BaseUtil.logDebugMsg(TAG, "获取号码信息成功:" + securityNum);
						mNumber = securityNum;
						mTelecom = telecom;
						mPreLoginState = PRE_LOGIN_SUCCESS_STATE;
						reportShushu("prelogin_success", "operator:" + telecom + ",securityNum" + securityNum);
					} else {
						BaseUtil.logErrorMsg(TAG, "获取号码信息失败:" + message);
						mPreLoginState = PRE_LOGIN_PRE_FAIL_STATE;
						reportShushu("prelogin_fail", message + "(" + code + ")");
					}
					// Runs for both success and failure so a parked login is always answered.
					delayLogin();
				} catch (Exception e) {
					e.printStackTrace();
					reportShushu("prelogin_fail", "处理预取号结果异常");
				}
			}
		});
	}

	/**
	 * 预取完成或者异常时调用(最后一个状态)
	 */
	private void delayLogin() {
		// The flag is cleared after the replay; oneClickLogin only sets it again while state is
		// still un-initialised.
		if (mIsLoginBeforePre) {
			BaseUtil.logErrorMsg(TAG, "游戏在未完成初始化和预取号前调用了登录，补调登录");
			oneClickLogin(mLoginCall);
			mIsLoginBeforePre = false;
		}
	}

	private void cancelTimer() {
		try {
			if (null != mTimer) {
				mTimer.cancel();
				mTimer = null;
				reportShushu("cancel_timer",""+mWaitTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 一键登录，拉起登录页<br>
	 * 5000为默认超时时间，单位为毫秒
	 */
	private void oneClickLogin(final Callable callable) {
		try {
			mLoginCall = callable;
			// Dispatch on the state left by init, pre-fetch or the timer; only
			// PRE_LOGIN_SUCCESS_STATE shows the dialog.
			switch (mPreLoginState) {
				case PRE_LOGIN_UN_INIT_STATE:
					// Keeps only the latest callable in mLoginCall, so a second early request
					// replaces the first.
					mIsLoginBeforePre = true;
					BaseUtil.logErrorMsg(TAG, "游戏在未完成初始化和预取号前调用了登录，延后处理");
					reportShushu("hold_game_login", "预取号结束前调用login");
					break;
				case PRE_LOGIN_SUCCESS_STATE:
					// Maps the carrier code from the pre-fetch to a display name and terms link;
					// an unrecognised code leaves both protocol fields as set by an earlier login,
					// or null on the first.
					String carrierName = "";
					if ("CT".equalsIgnoreCase(mTelecom)) {
						carrierName = "中国电信";
						mProtocolName = "《天翼账号服务与隐私协议》";
						mProtocolUrl = "https://e.189.cn/sdk/agreement/detail.do";
					} else if ("CU".equalsIgnoreCase(mTelecom)) {
						carrierName = "中国联通";
						mProtocolName = "《联通统⼀认证服务条款》";
						mProtocolUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
					} else if ("CM".equalsIgnoreCase(mTelecom)) {
						carrierName = "中国移动";
						mProtocolName = "《中国移动认证服务条款》";
						mProtocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";
					}
					// A blank number or missing protocol data aborts with type "-3" before any
					// dialog is shown.
					if (PreCheck.isAnyBlankOrNull(mNumber, mProtocolName, mProtocolUrl)) {
						reportShushu("show_login_fail","取号信息为空");
						callback(ONE_CLICK_LOGIN_STATUS_3,ONE_CLICK_LOGIN_STATUS_3,"拉起一键登录异常",callable);
						return;
					}
					reportShushu("will_show_login_view","即将展示登录页面");
					// sdk拉起登录页
					final OneClickLoginDialog dialog = new OneClickLoginDialog(mActivity, mNumber, carrierName, mProtocolName,
							mProtocolUrl, new Callable() {
						@Override
						public void call(Object param) {
							try {
								// The dialog reports the user's choice as a string: "oneClick",
								// "otherWay", or anything else for closing.
								String params = String.valueOf(param);
								// 拉起登录
								if ("oneClick".equals(params)) {
                                    ProgressUtil.showTipSupportCancelable(mActivity, "", true);
									reportShushu("auth_start","");
									// The pre-fetched number is consumed by the auth attempt, so
									// state drops to PRE_LOGIN_UN_PRE_STATE and a new pre-fetch
									// starts whatever the result; a login request made before that
									// pre-fetch answers reaches the default branch.
									JVerificationInterface.loginAuth(mActivity, 5000, new VerifyListener() {
										@Override
										public void onResult(int code, String loginToken, String operator, JSONObject obj) {
											try {
												mPreLoginState = PRE_LOGIN_UN_PRE_STATE;
												prePhoneInfo();
												// 6000 is the only success; on failure the progress
												// tip is dismissed here, while on success it stays
												// up for the caller to handle.
												if (code != 6000) {
													reportShushu("auth_fail", loginToken + ":" + code);
                                                    ProgressUtil.dismiss();
													callback(ONE_CLICK_LOGIN_STATUS_1,"" + code,"一键登录失败," + loginToken + ":" + code, callable);
												} else {
													reportShushu("auth_success", "");
													BaseUtil.logDebugMsg(TAG, "一键登录token获取成功");
													// The success map asks the caller to post
													// {"loginToken": token} as JSON to
													// ONCLICK_LOGIN_URL, with type "0" marking it as not
													// a failure.
													Map<String, Object> paramMap = new HashMap<String, Object>();
													paramMap.put("type", "0");
													paramMap.put("url", ONCLICK_LOGIN_URL);
													Map<String, Object> row = new HashMap<String, Object>();
													row.put("loginToken", loginToken);
													paramMap.put("param", new Gson().toJson(row));
													callable.call(paramMap);
												}
											} catch (Exception e) {
												e.printStackTrace();
												BaseUtil.logErrorMsg(TAG, "tx一键登录获取token解析数据失败");
												callback(ONE_CLICK_LOGIN_STATUS_4, "" + code,"一键登录数据异常", callable);
											}
										}
									});
								} else if ("otherWay".equals(params)) {
									// Types "1" and "2" carry no code, so the map has only type
									// and msg.
									callback("1","","其他账号登录",callable);
								} else {
									callback("2", "", "关闭一键登录页", callable);
								}
							} catch (Exception e) {
								e.printStackTrace();
								callback(ONE_CLICK_LOGIN_STATUS_2, "-2014", "拉起一键登录异常", callable);
							}
						}
					});
					// The dialog is shown through the SDK's dialog stack rather than directly,
					// then a page view is logged.
					DialogStack.getInstance().push(dialog, mActivity);
					ShushuLogHelper.getInstance().viewReport(mActivity, "一键登录", "");
					break;
				case PRE_LOGIN_PRE_FAIL_STATE:
                    reportShushu("one_login_fail", "预取号未成功调用login");
					BaseUtil.logDebugMsg(TAG, "极光SDK一键登录失败:初始化，预取号失败，或者超时");
					callback(ONE_CLICK_LOGIN_STATUS_3, ONE_CLICK_LOGIN_STATUS_3,"拉起一键登录失败，未初始化完成，失败或超时", callable);
					break;
				case PRE_LOGIN_INIT_FAIL_STATE:
                    reportShushu("one_login_fail", "预取号未成功调用login");
					BaseUtil.logDebugMsg(TAG, "极光SDK一键登录失败:初始化，预取号失败，或者超时");
					callback(ONE_CLICK_LOGIN_STATUS_3, ONE_CLICK_LOGIN_STATUS_3,"拉起一键登录失败，未初始化完成，失败或超时", callable);
					break;
				case PRE_LOGIN_TIMEOUT_STATE:
                    reportShushu("one_login_fail", "预取号未成功调用login");
					BaseUtil.logDebugMsg(TAG, "极光SDK一键登录失败:初始化，预取号失败，或者超时");
					callback(ONE_CLICK_LOGIN_STATUS_3, ONE_CLICK_LOGIN_STATUS_3,"拉起一键登录失败，未初始化完成，失败或超时", callable);
					break;
				// Also reached for PRE_LOGIN_UN_PRE_STATE, i.e. while a re-pre-fetch after an auth
				// attempt or logout is pending.
				default:
                    reportShushu("one_login_fail", "预取号未成功调用login");
					BaseUtil.logDebugMsg(TAG, "极光SDK一键登录失败:初始化，预取号失败，或者超时");
					callback(ONE_CLICK_LOGIN_STATUS_3, ONE_CLICK_LOGIN_STATUS_3,"拉起一键登录失败，未初始化完成，失败或超时", callable);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback(ONE_CLICK_LOGIN_STATUS_3, ONE_CLICK_LOGIN_STATUS_3,"一键登录异常", callable);
		}
	}

	/**
	 * Builds the failure or choice map {type, msg[, code]} and hands it to the caller's callable;
	 * a null callable is logged and dropped.
	 */
	private void callback(String type, String code, String msg, Callable callable) {
		if (callable == null) {
			BaseUtil.logErrorMsg(TAG, "回调方法传入的callable为空");
			return;
		}
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("type", type);
		result.put("msg", msg);
		// For example, callback("1", "", ...) yields {type:"1", msg:"其他账号登录"} with no code key.
		if (!PreCheck.isAnyBlankOrNull(code)) {
			result.put("code", code);
		}
		callable.call(result);
	}

	@Override
	public void onLogout(String content) {
		BaseUtil.logDebugMsg(TAG, "回调onLogout");
		// 登出后重新预取号（初始化失败时除外）
		if (mPreLoginState != PRE_LOGIN_INIT_FAIL_STATE) {
			// The state is left as it was until the pre-fetch answers, so a login in the meantime
			// uses the previous result.
			prePhoneInfo();
		}
	}

	@Override
	public void onLogin(String content) {
		
	}

	/**
	 * Every step of the flow is logged as one "Jiguang_one_login" event, with element_name naming
	 * the step and fail_reason holding details; errors while reporting are swallowed so they never
	 * break login.
	 */
	private void reportShushu(String element_name, String fail_reason) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("element_name",element_name);
			jsonObject.put("param","");
			jsonObject.put("fail_reason",fail_reason);
			ShushuLogHelper.getInstance().sdkReport(mActivity, "Jiguang_one_login", jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
