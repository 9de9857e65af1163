/*
 * Shows a full-screen dialog that lists the devices logged into the current account and lets the
 * user revoke a device's login authorization. The constructor builds the dialog and starts a
 * phone-binding status query that writes into the shared UserBean. show() fetches the device list,
 * and the response decides which one of three areas is visible: the list, the no-network view or
 * the no-data view. Revoking a device depends on that binding flag. A bound account confirms and
 * then calls the cancel endpoint; a 20020 answer opens an SMS verification dialog, which retries
 * the same request with the entered code. An unbound account is sent to the phone-binding flow,
 * and its completion is reported through the constructor's callback.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.toast.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.LoginDeviceBean;
import com.pritatix.sdk.channel.pritatix.listener.IDeviceItemClick;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.presenter.BindPhonePresenter;
import com.pritatix.sdk.channel.pritatix.view.LoginDeviceAdapter;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.dialog.CommonDialog;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.StringUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.SystemBaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Wraps a SystemBaseDialog together with the device list that backs the adapter. The list instance
 * is created once and afterwards only cleared, filled or trimmed, so the adapter keeps reading the
 * same object.
 */
public class LoginDeviceManageDialog {

    private SystemBaseDialog mDialog;
    private SystemBaseDialog.Builder mBuilder;
    private Activity mActivity;
    private UserBean mUserBean;
    private Callable mCallable; // 绑定手机号完成后回调

    /**
     * Passed to LoginDeviceAdapter by reference. The positions reported by cancelItem index into
     * this list, so it must stay the same instance.
     */
    private List<LoginDeviceBean> mDeviceList;
    private ListView mDeviceListView;
    private LoginDeviceAdapter mAdapter;
    private LinearLayout mNoNetLy;
    private LinearLayout mNoDataLy;
    /**
     * Kept as a field so the cancel response handler can close it after a verified cancel, and so
     * the send-code callback can start its countdown. It is replaced each time a verification
     * dialog is shown.
     */
    private PhoneCodeVerifyDialog mPhoneCodeVerifyDialog;

    /**
     * Builds the dialog but does not show it. initView runs later through the builder's
     * create-view listener, so the view fields stay null until then. The bind-state query starts
     * here so that doCancelAuth can read getBind() and getPhoneNum() once the answer has arrived.
     */
    public LoginDeviceManageDialog(Activity activity, UserBean userBean, Callable callable) {
        mActivity = activity;
        mUserBean = userBean;
        mCallable = callable;
        mDeviceList = new ArrayList<>();

        mBuilder = new SystemBaseDialog.Builder(activity)
                .setContentView("lt_login_device_manage_dialog", false)
                .setNeedPadding(false)
                .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                    @Override
                    public void setViewAction(View view, int orientation, int floatHeight) {
                        initView(view, orientation, floatHeight);
                    }
                });
        mBuilder.setCanceled(true);
        mDialog = mBuilder.build();
        getBindState(); // 查询是否 已绑定手机号，更新userbean的绑定信息，以便 取消授权
    }

    /**
     * Receives the inflated content view, an orientation value and an offset height from
     * SystemBaseDialog. It wires the back button, the retry button and the list, then applies the
     * offset. Everything sits in one try block, so a missing view id stops the rest of the wiring
     * and is only logged.
     */
    public void initView(View view, int orientation, int floatHeight) {

        try {
            // 返回
            ImageView backIv = (ImageView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_iv_dialog_back"));
            backIv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "DeviceManagement_back_btn");
                    mDialog.dismiss();
                }
            }));

            TextView tipTv = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_login_manage_tip"));

            // 设置账号提示
            if (!PreCheck.isAnyBlankOrNull(mUserBean.getUsername())) {
                String desensitizateUsername = StringUtil.getAccountName(mUserBean.getUsername());
                String accountTip = String.format(ResUtil.getString(mActivity, "lt_login_device_manage_tip"), desensitizateUsername, desensitizateUsername); // 使用脱敏后 账号
                if (!PreCheck.isAnyBlankOrNull(accountTip)) {
                    tipTv.setText(accountTip);
                }

            }

            mNoNetLy = view.findViewById(ResUtil.getResId(mActivity, "id", "login_device_net_error_ly"));
            mNoDataLy = view.findViewById(ResUtil.getResId(mActivity, "id", "login_device_no_data_ly"));

            // 点击 重试
            TextView refreshTv = view.findViewById(ResUtil.getResId(mActivity, "id", "login_device_refresh_tv"));
            // Retry only issues the request again. Switching between the list, no-network and
            // no-data views happens in getDeviceList's response handler.
            refreshTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDeviceList();
                }
            }));


            mDeviceListView = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_login_manage_device_lv"));
            // The adapter reports the tapped row's position. That position is passed unchanged to
            // doCancelAuth, and later to requestCancelAuth, where it indexes mDeviceList.
            mAdapter = new LoginDeviceAdapter(mActivity, mDeviceList, new IDeviceItemClick() {
                @Override
                public void cancelItem(int position) {
                    try {
                        ShushuLogHelper.getInstance().clickReport(mActivity, "DeviceManagement_cancelAuthorization_btn");
                        doCancelAuth(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mDeviceListView.setAdapter(mAdapter);

            // 按偏移量调整标题、提示和列表的padding
            if (floatHeight > 0) {
                try {
                    RelativeLayout titleRy = view.findViewById(ResUtil.getResId(mActivity, "id", "lt_login_manage_title_ry"));
                    if (orientation == 0) {
                        titleRy.setPadding(floatHeight, 0, 0, 0);
                        LinearLayout.LayoutParams tipTvParams = (LinearLayout.LayoutParams) tipTv.getLayoutParams();
                        tipTvParams.setMargins(ApkUtil.dp2px(mActivity, 15) + floatHeight, ApkUtil.dp2px(mActivity, 16), ApkUtil.dp2px(mActivity, 15), 0);
                        tipTv.setLayoutParams(tipTvParams);
                        mDeviceListView.setPadding(ApkUtil.dp2px(mActivity, 16) + floatHeight, ApkUtil.dp2px(mActivity, 10), ApkUtil.dp2px(mActivity, 16), 0);
                    } else {
                        titleRy.setPadding(0, floatHeight, 0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Covers a list that was filled before these views existed. At that point
            // loadSuccessUi in the response handler had no views to update, and its exception was
            // only logged.
            if (!mDeviceList.isEmpty()) {
                loadSuccessUi();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * item 取消授权 操作
     */
    private void doCancelAuth(int position) {
        try {
            if (mUserBean == null) {
                Toast.makeText(mActivity, "登录态过期，请重新登录~", Toast.LENGTH_SHORT).show();
                return;
            }

            // 检查是否 绑定手机号
            if ("1".equals(mUserBean.getBind())) { // 绑定手机号，提示 确认取消授权
                CommonDialog confirmDialog = new CommonDialog(mActivity);
                confirmDialog.setTitle("温馨提示");
                confirmDialog.setMessage("确定取消授权吗？取消授权后该设备需要重新进行登录。");
                confirmDialog.setPositiveListener("确认", new ClickProxy(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty verification code asks the server to cancel without SMS. The
                        // server may answer 20020 to demand a code.
                        ShushuLogHelper.getInstance().clickReport(mActivity, "CancelAuthorization_yes_btn");
                        confirmDialog.dismiss();
                        // 执行 移出设备操作
                        requestCancelAuth(position, "");
                    }
                }));
                confirmDialog.setNegativeListener("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShushuLogHelper.getInstance().clickReport(mActivity, "CancelAuthorization_cancel_btn");
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                ShushuLogHelper.getInstance().viewReport(mActivity, "CancelAuthorization_show_page", "");

            } else { // 跳到绑定手机号
                // The object passed to this callback is ignored. Any completion notifies the
                // caller with true.
                BindPhonePresenter presenter = new BindPhonePresenter(mActivity, mUserBean, "DeviceManagementBindPhone", new Callable() {
                    @Override
                    public void call(Object obj) {
                        // 绑定完成后通知调用方
                        if (mCallable != null) {
                            mCallable.call(true);
                        }
                    }
                });
                presenter.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求取消授权接口
     *
     * @param position    item索引
     * @param varification 验证码（空时，为不需要验证）
     */
    private void requestCancelAuth(int position, String varification) {
        try {
            String deviceId = mDeviceList.get(position).getDeviceId();

            CommonHttpService.getInstance().cancelLoginAuth(mActivity, mUserBean, deviceId, varification, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean baseBean) {
                    try {
                        // Status must parse as an int. A non-numeric or null status throws, and
                        // the catch shows the result-handling toast.
                        int returnCode = Integer.parseInt(baseBean.getStatus());
                        // The list is not fetched again. Removing by the saved position assumes
                        // the rows have not shifted since the request was sent.
                        if (returnCode == 0) { // 取消授权成功，移出本地数据
                            if (mPhoneCodeVerifyDialog != null){ // 关闭验证码 方式弹窗
                                mPhoneCodeVerifyDialog.dismiss();
                            }
                            mDeviceList.remove(position);
                            mAdapter.notifyDataSetChanged();

                        } else if (returnCode == 20020) { // 需要短信验证 方式
                            // The dialog's submit path calls requestCancelAuth again with the
                            // code, so another 20020 answer opens a fresh verification dialog.
                            showPhoneCodeVerifyDialog(position);

                        } else { // 其它
                            // For example, status 500 with a blank message shows the failure text
                            // followed by "(500)". A non-blank server message is shown as it is.
                            String tip = PreCheck.isAnyBlankOrNull(baseBean.getMessage()) ? "取消授权失败(" + returnCode + ")" : baseBean.getMessage();
                            ToastUtils.show(tip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("处理服务端返回结果异常");
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示验证方式弹窗
     *
     * @param position 取消授权的index
     */
    private void showPhoneCodeVerifyDialog(int position) {
        mPhoneCodeVerifyDialog = new PhoneCodeVerifyDialog(mActivity, "取消授权验证", mUserBean.getPhoneNum(), "",
                true, 120L, "CancelAuthorizationVerification", new Callable<String>() {
            @Override
            public void call(String varifiCode) {

                try {
                    if ("send".equals(varifiCode)) { // 获取验证码
                        CommonHttpService.getInstance().sendDeviceManageCode(mActivity, mUserBean, new Callable<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                try {
                                    int returnCode = Integer.parseInt(baseBean.getStatus());
                                    if (returnCode == 0) { // 验证码发送成功
                                        ToastUtils.show("验证码已发送");
                                        // The countdown starts only after the server reports
                                        // status 0 for the send. A failed send only shows a toast.
                                        mPhoneCodeVerifyDialog.setCodeBtnCountDown(mActivity); // 启动倒计时

                                    } else { // 验证码发送失败
                                        String tip = PreCheck.isAnyBlankOrNull(baseBean.getMessage()) ? "发送验证失败" : baseBean.getMessage();
                                        ToastUtils.show(tip);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show("处理发送验证码结果异常");
                                }

                            }
                        });

                    } else if ("back".equals(varifiCode)) { // 返回
                        mPhoneCodeVerifyDialog.dismiss();

                    } else { // 提交验证码
                        // Resubmits with the original position. On success, requestCancelAuth
                        // dismisses this dialog through mPhoneCodeVerifyDialog.
                        requestCancelAuth(position, varifiCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mPhoneCodeVerifyDialog.show();
        ShushuLogHelper.getInstance().viewReport(mActivity, "CancelAuthorizationVerification_show_page", "");
    }

    /**
     * Each of these three helpers leaves exactly one of the no-network view, the no-data view and
     * the list visible. If the views have not been created yet, the resulting exception is only
     * logged.
     */
    private void loadNoNetUi() {
        try {
            mNoNetLy.setVisibility(View.VISIBLE);
            mNoDataLy.setVisibility(View.GONE);
            mDeviceListView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadNoDataUi() {
        try {
            mNoDataLy.setVisibility(View.VISIBLE);
            mNoNetLy.setVisibility(View.GONE);
            mDeviceListView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadSuccessUi() {
        try {
            mNoNetLy.setVisibility(View.GONE);
            mNoDataLy.setVisibility(View.GONE);
            mDeviceListView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The window layout is set after show(), and then the device list is requested again every
     * time the dialog is shown.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            getDeviceList();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 请求是否 绑定手机号接口
     */
    private void getBindState() {
        CommonHttpService.getInstance().getPhoneBindStatus(mActivity, mUserBean, false, new Callable<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                try {
                    if ("0".equals(baseBean.getStatus())) { // 请求是否绑定手机号成功
                        Map<String, Object> dataMap = JsonUtil.fromJson(baseBean.getData());
                        boolean isBind = (Boolean) dataMap.get("isBind"); // 是否绑定手机号
                        if (isBind) {
                            mUserBean.setBind("1");
                            // String.valueOf turns a missing phone value into the text "null".
                            String phone = String.valueOf(dataMap.get("phone")); // 设置手机号
                            mUserBean.setPhoneNum(phone);
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "已绑手机号：" + phone);
                        } else {
                            mUserBean.setBind("0");
                            BaseUtil.logDebugMsg(ConstantUtil.TAG, "账号未绑定手机");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求登录设备列表
     */
    private void getDeviceList() {
        try {
            if (mUserBean == null) { // 检查登录态是否过期
                Toast.makeText(mActivity, "登录态已过期，请重新登录~", Toast.LENGTH_SHORT).show();
                return;
            }

            CommonHttpService.getInstance().getLoginDeviceList(mActivity, mUserBean, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean baseBean) {
                    try {
                        String status = baseBean.getStatus();
                        if ("-1001".equals(status) || "-1002".equals(status)) { // 网络连接失败
                            loadNoNetUi();
                            Toast.makeText(mActivity, "您当前网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();

                        } else if ("-1003".equals(status)) { // 返回数据格式错误
                            loadNoDataUi();
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg), Toast.LENGTH_SHORT).show();

                        } else if ("0".equals(status)) { // 请求接口成功
                            // 解析data
                            if (PreCheck.isAnyBlankOrNull(baseBean.getData())) { // 服务端data为空数据
                                loadNoDataUi();
                                Toast.makeText(mActivity, "服务端返回data为空", Toast.LENGTH_SHORT).show();

                            } else { // 服务端data有数据
                                // The data is parsed as a JSON array first, so an object or
                                // malformed text throws and ends in the no-data view through the
                                // catch. The array is then serialized again for the typed Gson
                                // conversion.
                                JSONArray dataArr = new JSONArray(baseBean.getData());
                                List<LoginDeviceBean> deviceList = JsonUtil.getInstance().fromJson(dataArr.toString(), new TypeToken<List<LoginDeviceBean>>() {
                                }.getType());
                                if (deviceList != null && !deviceList.isEmpty()) { // 返回正常设备列表
                                    // Clear followed by addAll keeps the instance the adapter
                                    // holds. mAdapter is null if the response arrives before
                                    // initView, and initView then shows the filled list itself.
                                    mDeviceList.clear();
                                    mDeviceList.addAll(deviceList);
                                    if (mAdapter != null) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    loadSuccessUi();

                                } else {
                                    loadNoDataUi();
                                    Toast.makeText(mActivity, "返回登录设备列表为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            String tip = PreCheck.isAnyBlankOrNull(baseBean.getMessage()) ? "获取登录设备列表失败(" + status + ")" : baseBean.getMessage();
                            Toast.makeText(mActivity, tip, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadNoDataUi();
                        Toast.makeText(mActivity, "处理服务端返回结果异常", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            loadNoDataUi();
            Toast.makeText(mActivity, "获取登录设备列表异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 测试数据
     */
    private void getTestDeviceList() {
        mDeviceList.add(getTestBean("huawei aoo-loo", "北京", "2023-10-23 12:00:00"));
        mDeviceList.add(getTestBean("oppo redMe", "", "2023-9-23 11:00:00"));
        mDeviceList.add(getTestBean("vivo xxx", "深圳", "2023-9-13 10:00:00"));
        mDeviceList.add(getTestBean("xiaomi red", "", "2023-8-11 09:00:00"));
        mDeviceList.add(getTestBean("meizu", "", "2023-7-23 13:00:00"));
        mDeviceList.add(getTestBean("模拟器", "江西九江", "2023-6-23 08:01:01"));
        mDeviceList.add(getTestBean("Android", "", "2023-5-20 07:11:11"));
        loadSuccessUi();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a sample entry with only a name, location and login time. No deviceId is set here.
     */
    private LoginDeviceBean getTestBean(String deviceName, String location, String loginTime) {
        LoginDeviceBean obj = new LoginDeviceBean();
        obj.setDeviceName(deviceName);
        obj.setLocation(location);
        obj.setLoginTime(loginTime);
        return obj;
    }

}
