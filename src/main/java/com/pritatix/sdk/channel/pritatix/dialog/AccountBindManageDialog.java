/*
 * Shows a full-screen dialog listing account bind entries from a list that the caller passes in
 * and that AccountBindAdapter displays. The constructor builds the dialog and registers initView
 * as the builder's create-view listener, so the view fields stay null until that listener runs.
 * show() displays the dialog and, when the shared list is empty, calls getDataList. Its callback
 * appends parsed entries into that same list and switches between three states: network error, no
 * data, or list visible. The refresh text in the error layout runs the same fetch again.
 */
package com.pritatix.sdk.channel.pritatix.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.bean.BaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.channel.pritatix.bean.AccountBindBean;
import com.pritatix.sdk.channel.pritatix.model.CommonHttpService;
import com.pritatix.sdk.channel.pritatix.view.AccountBindAdapter;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.SystemBaseDialog;

import java.util.List;

import org.json.JSONArray;

public class AccountBindManageDialog {
    private Activity mActivity;

    private SystemBaseDialog.Builder mBuilder;
    private SystemBaseDialog mDialog;

    private UserBean mUserBean;
    private AccountBindAdapter mAdapter;

    /**
     * Shared with mAdapter: getDataList appends into this list object and rebinds the adapter
     * rather than handing it a new list. The caller's list must therefore accept addAll; an
     * immutable list would throw inside the callback and end in the no-data state.
     */
    private List<AccountBindBean> mListData;
    /**
     * These three views are null until initView runs; the load*Ui methods catch the resulting
     * exception if they are called earlier.
     */
    private LinearLayout mNoNetLy;
    private LinearLayout mNoDataLy;
    private ListView mListView;

    public AccountBindManageDialog(Activity activity, UserBean userBean, List<AccountBindBean> listData) {
        mActivity = activity ;
        mUserBean = userBean;
        mListData = listData;
        mBuilder = new SystemBaseDialog.Builder(mActivity)
                .setContentView("lt_account_bind_manage_dialog", true)
                .setNeedPadding(false)
                .setOnCreateViewListener(new SystemBaseDialog.IOnCreateViewListener() {
                    @Override
                    public void setViewAction(View parentView, int orientation, int padding) {
                        initView(parentView,  orientation, padding);
                    }
                });
        mBuilder.setCanceled(true);
        mDialog = mBuilder.build();

    }

    /**
     * Wires the back and refresh buttons, binds the adapter, and applies padding for the given
     * orientation. Every lookup sits in one try, so a missing view id stops the rest of the setup
     * and leaves later fields null.
     */
    public void initView( View view, int orientation, int padding) {
        try {
            ImageView ivDialogBack = (ImageView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_iv_dialog_back"));
            ivDialogBack.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShushuLogHelper.getInstance().clickReport(mActivity, "AccountBind_back_btn");
                    mDialog.dismiss();
                }
            }));

            mNoNetLy = (LinearLayout) view.findViewById(ResUtil.getResId(mActivity, "id", "account_bind_net_error_ly"));
            mNoDataLy = (LinearLayout) view.findViewById(ResUtil.getResId(mActivity, "id", "account_bind_no_data_ly"));
            TextView refreshTv = (TextView) view.findViewById(ResUtil.getResId(mActivity, "id", "account_bind_refresh_tv"));
            refreshTv.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataList();
                }
            }));

            mListView = (ListView) view.findViewById(ResUtil.getResId(mActivity, "id", "account_bind_device_lv"));
            mAdapter = new AccountBindAdapter(mActivity, mListData);
            mListView.setAdapter(mAdapter);

            // Orientation 0 pads from the left: a padding of 40 gives the title 40px on the left,
            // and the list gets 40 plus dp(16) on the left, dp(10) on top and dp(16) on the right.
            // Any other orientation pads only the title, from the top.
            if (padding > 0) {
                try {
                    RelativeLayout contain = (RelativeLayout) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_account_bind_title_ry"));
                    if (orientation == 0) {
                        contain.setPadding(padding, 0, 0, 0);

                        mListView.setPadding(padding + ApkUtil.dp2px(mActivity, 16), ApkUtil.dp2px(mActivity, 10),
                                ApkUtil.dp2px(mActivity, 16), 0);
                    } else {
                        contain.setPadding(0, padding, 0, 0);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // When the caller supplied entries, the list is shown at once; otherwise visibility
            // stays as the layout defines it until show() starts a fetch.
            if (!mListData.isEmpty()) {
                loadSuccessUi();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDataList() {
        try{
            // Without a user there is nothing to query, so only the expired-login toast is shown
            // and the layout state is left unchanged.
            if(mUserBean == null) {
                Toast.makeText(mActivity, "登录态已过期，请重新登录~", Toast.LENGTH_SHORT).show();
                return;
            }

            CommonHttpService.getInstance().getAccountBindState(mActivity, mUserBean, new Callable<BaseBean>() {
                @Override
                public void call(BaseBean bean) {
                    try{
                        String status = bean.getStatus();
                        // Statuses -1001 and -1002 both switch to the network-error layout, whose
                        // refresh text calls this method again.
                        if ("-1001".equals(status) || "-1002".equals(status)) {
                            loadNoNetUi();
                            Toast.makeText(mActivity, "您当前网络不佳，请稍后再试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("-1003".equals(status)) {
                            loadNoDataUi();
                            Toast.makeText(mActivity, ResUtil.getString(mActivity, ResId.string.lt_data_format_msg), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Status 0 is the only path that fills the list. The data is parsed as a
                        // JSON array first, so a string that is not an array throws and ends in
                        // the catch below with the no-data state.
                        if ("0".equals(status)) {
                            if (PreCheck.isAnyBlankOrNull(bean.getData())) {
                                loadNoDataUi();
                                Toast.makeText(mActivity, "服务端返回data为空", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            JSONArray jsonArray = new JSONArray(bean.getData());
                            List<AccountBindBean> tempList = JsonUtil.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<AccountBindBean>>(){}.getType());
                            if (tempList != null && !tempList.isEmpty()) {
                                // New entries are appended after any existing ones, and setAdapter
                                // is called again on the same adapter so the ListView redraws from
                                // the updated list.
                                mListData.addAll(tempList);
                                mListView.setAdapter(mAdapter);
                            } else {
                                loadNoDataUi();
                                Toast.makeText(mActivity, "返回绑定列表为空", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            loadSuccessUi();
                        } else {
                            String message = bean.getMessage();
                            if (PreCheck.isAnyBlankOrNull(message)) {
                                message = "获取绑定列表失败(" + status + ")";
                            }

                            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();

                        loadNoDataUi();
                        Toast.makeText(mActivity, "处理服务端返回结果异常", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }catch (Exception e){
            // Reached when the request call itself throws, as opposed to failures inside the
            // callback, which the inner catch handles.
            e.printStackTrace();
            loadNoDataUi();
            Toast.makeText(mActivity, "获取绑定列表异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Each load*Ui method makes exactly one of the three containers visible and hides the other
     * two.
     */
    private void loadNoNetUi() {
        try{
            mNoNetLy.setVisibility(View.VISIBLE);
            mNoDataLy.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadNoDataUi() {
        try{
            mNoNetLy.setVisibility(View.GONE);
            mNoDataLy.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadSuccessUi() {
        try{
            mNoNetLy.setVisibility(View.GONE);
            mNoDataLy.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The window is forced to MATCH_PARENT after show(). Fetching only when the list is empty lets
     * a caller that passes existing entries skip the request.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if(mListData.isEmpty()) {
                getDataList();
            }
        }
    }

    /**
     * Only dismisses the dialog; this instance keeps its list and dialog, so show() can display it
     * again.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
