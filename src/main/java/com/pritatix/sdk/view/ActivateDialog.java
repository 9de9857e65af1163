/*
 * Shows a dialog where the user enters an activation code, submits it with the current user's id,
 * and on success restarts login. showActivatePage builds a CustomScaleDialog whose view hook wires
 * the submit and close buttons. Submit checks the input and calls doSdkActivate, which posts to
 * the account server and handles the reply. A status of "0" carries AES-encrypted data with a
 * token; that token is saved with the user through saveLoginUser before login runs again. A status
 * of "10028" goes straight to login. Closing sets the user's status to "-1" and passes the user to
 * loginNotify.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.PritatixSDK;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.callback.IPritaTixCallback;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.AesUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.HttpUtilsNew;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PreferencesUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 存放激活界面相关逻辑
 */
public class ActivateDialog {

	private Activity mActivity;
	private IPritaTixCallback mCallback;
	private CustomScaleDialog mDialog;

	/**
	 * Read from properties once in the constructor and sent with every activation request.
	 */
	private String mGame;
	private String mChannelNo;

	/**
	 * The id sent by the last doSdkActivate: the user's sid, or the user id when sid is blank.
	 */
	private String sid;

	/**
	 * The preferences file and key under which saveLoginUser writes the encrypted user.
	 */
	private static final String CONFIG_FILE_NAME = "pritatix";
	private static final String AUTO_LOGIN_USER = "autoLoginUser";

	private UserBean mUserBean;

	
	public ActivateDialog(Activity mActivity,IPritaTixCallback callback) {
		this.mActivity = mActivity;
		this.mCallback = callback;
		
		mGame = PropertiesUtil.getPropertiesValue(PropertiesUtil.GAME);
		mChannelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
	}


	public void setUserBean(UserBean userBean) {
		mUserBean = userBean;
	}

	/**
	 * 展示激活页面
	 */
	public void showActivatePage() {

		// Dismisses any earlier dialog so repeated calls do not stack two copies.
		if (mDialog != null) {
			mDialog.dismissAllowingStateLoss();
		}

		mDialog = CustomScaleDialog.newInstance(mActivity, 1);
		mDialog.setLayoutRatio(-1, -1, -1, -1);
		mDialog.setContentView("lt_activate_dialog", true);
		mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
			@Override
			public void setViewAction(View view, int which) {
				initActivatePageViewAction(view, which);
			}
		});
		// Back and outside touches cannot close the dialog; only the close button can, and it
		// reports the login result.
		mDialog.setCancelable(false);
		FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
		ft.add(mDialog, "activateDialog");
		// Allows the dialog to show even after the activity has saved its state, at the cost of
		// the transaction not being restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 设置激活页面各组件交互方法
	 * 
	 * @param view
	 * @param which
	 */
	public void initActivatePageViewAction(View view, int which) {
		// Ids are resolved by name at runtime through ResUtil.
		final int lt_activate_edit = ResUtil.getResId(mActivity, "id", ResId.id.lt_activate_edit);
		final int lt_common_submit = ResUtil.getResId(mActivity, "id", ResId.id.lt_common_submit);
		final int lt_common_close = ResUtil.getResId(mActivity, "id", ResId.id.lt_common_close);

		final EditText activate = (EditText) view.findViewById(lt_activate_edit);
		setEditTextInputSpace(activate);


		TextView submitButton = (TextView) view.findViewById(lt_common_submit);
		ImageView closeButton = (ImageView) view.findViewById(lt_common_close);

		submitButton.setOnClickListener(new ClickProxy(new View.OnClickListener() {   //提交按钮
			@Override
			public void onClick(View v) {
				// A click report is sent only when a user is set and its channel counts as
				// official.
				if (mUserBean != null) {
					if(BaseUtil.isOfficial(mUserBean.getChannelNo())){
						ShushuLogHelper.getInstance().clickReport(mActivity,"确定激活");
					}
				}
				String result = activate.getText().toString();
				// Blank input shows a prompt toast and sends no request.
				if (PreCheck.isAnyBlankOrNull(result)) {
					Toast.makeText(mActivity, ResUtil.getString(mActivity, ResId.string.lt_input_activate_msg), Toast.LENGTH_SHORT).show();
				}else {
					doSdkActivate(result);
				}
			}
		}));

		closeButton.setOnClickListener(new ClickProxy(new View.OnClickListener() {//关闭按钮
			@Override
			public void onClick(View v) {
				if(mDialog != null){
					mDialog.dismissAllowingStateLoss();
				}
				if (mUserBean != null) {
					// After the dialog closes, the user is reported through loginNotify with
					// status "-1".
					mUserBean.setStatus("-1");
					PritatixSDK.getInstance().loginNotify(mUserBean.objToStr());
					if(BaseUtil.isOfficial(mUserBean.getChannelNo())){
						ShushuLogHelper.getInstance().clickReport(mActivity,"关闭");
					}
				}

			}
		}));
	}

	/**
	 * 关闭页面
	 */
	public void dismiss(){
		if(mDialog != null){
			mDialog.dismissAllowingStateLoss();
		}

	}

	/**
	 * 激活码提交
	 * @param activateCode	激活码
	 */
	public void doSdkActivate(String activateCode) {
		// Works without setUserBean, but then every field sent or saved comes from an empty bean.
		if (mUserBean == null) {
			mUserBean = new UserBean();
		}
		sid = mUserBean.getSid();
		// Falls back to the user id when sid is blank.
		if (PreCheck.isAnyBlankOrNull(sid)) {
			sid = mUserBean.getUserId();
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("sid", sid);
		data.put("game", mGame);
		data.put("channelNo", mChannelNo);
		data.put("key", activateCode);
		String url = SdkConfigManager.getInstanse().getAccountUrl() + "/aes/user/activate";

		HttpUtilsNew.asyncPostJson(url, data, new Callable<String>() {
			@Override
			public void call(String response) {
				try {

					// A response carrying this network-failure message is shown as it is and not
					// parsed.
					if(response.contains("您当前网络不佳，请稍后再试")){
						Toast.makeText(mActivity, response, Toast.LENGTH_SHORT).show();
						return;
					}
					BaseBean baseBean = JsonUtil.getInstance().fromJson(response, BaseBean.class);
					// Failure toasts carry a code: -1 when the reply does not parse, -2 for empty
					// data, -3 when decryption gives nothing, -4 for a blank token, and -5 for any
					// exception.
					if (baseBean == null) {
						Toast.makeText(mActivity, "激活失败：-1", Toast.LENGTH_SHORT).show();
					} else {
						if ("0".equals(baseBean.getStatus())) {
							if (PreCheck.isAnyBlankOrNull(baseBean.getData())) {
								Toast.makeText(mActivity, "激活失败：-2", Toast.LENGTH_SHORT).show();
								return;
							}
							String decryptJson = AesUtil.decrypt(baseBean.getData());
							if (PreCheck.isAnyBlankOrNull(decryptJson)) {
								Toast.makeText(mActivity, "激活失败：-3", Toast.LENGTH_SHORT).show();
								return;
							}
							BaseUtil.logDebugMsg(ConstantUtil.TAG, "data解密成功");
							JSONObject data = new JSONObject(decryptJson);
							// getString throws when "token" is absent; that exception ends in the
							// -5 toast.
							String token = data.getString("token");

							if (PreCheck.isAnyBlankOrNull(token)) {
								Toast.makeText(mActivity, "激活失败：-4", Toast.LENGTH_SHORT).show();
								return;
							}
							// Milliseconds since the epoch, stored as a string.
							mUserBean.setTimestamp(String.valueOf(new Date().getTime()));
							mUserBean.setToken(token);

							// The user is saved before login is started again.
							saveLoginUser(mActivity, mUserBean);

							Toast.makeText(mActivity, "激活成功", Toast.LENGTH_SHORT).show();
							PritatixSDK.getInstance().login(mCallback);

							dismiss();

						} else if ("10028".equals(baseBean.getStatus())) {
							// This status is treated as success without saving a token or updating
							// the user.
							Toast.makeText(mActivity, "激活成功", Toast.LENGTH_SHORT).show();
							PritatixSDK.getInstance().login(mCallback);

							dismiss();
						} else {
							// Any other status shows the server's message.
							Toast.makeText(mActivity, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "激活失败：-5", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 保存用户信息
	 * @param activity			窗口活动
	 * @param lastLoginUser		登录用户
	 */
	private void saveLoginUser(Activity activity, UserBean lastLoginUser) {
		// Stays null if building or encrypting the JSON fails; nothing is then written, and any
		// user saved earlier stays as it was.
		String encryptUser = null;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("username", lastLoginUser.getUsername());
			jsonObject.put("userpwd", lastLoginUser.getUserpwd());
			jsonObject.put("timestamp", lastLoginUser.getTimestamp());
			jsonObject.put("token", lastLoginUser.getToken());
			jsonObject.put("sid", lastLoginUser.getSid());
			encryptUser = AesUtil.encrypt(jsonObject.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!TextUtils.isEmpty(encryptUser)) {
			PreferencesUtil.savePreferences(activity, CONFIG_FILE_NAME, AUTO_LOGIN_USER, encryptUser);
		}
	}


	/**
	 * 禁止输入空格和换行
	 * @param editText				输入编辑组件
	 */
	private void setEditTextInputSpace(EditText editText) {
		  // A single space or newline typed on its own is dropped. Other insertions have their
		  // spaces removed, so pasting "AB CD" inserts "ABCD".
		  InputFilter filter=new InputFilter() {
		    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		       if(source.toString().equals(" ")||source.toString().contentEquals("\n")){
		           return "";
		       }
		       if(source.subSequence(start, end).toString().contains(" ")){
		           return source.subSequence(start, end).toString().replace(" ", "");
		       }
		       // Returning null accepts the inserted text unchanged.
		       return null;
		    }
		  };
		  // setFilters replaces every filter already on the field, including any set from the
		  // layout.
		  editText.setFilters(new InputFilter[]{filter});
	}

}
