/*
 * Builds and drives the channel-selection pay dialog. The constructor creates a CustomScaleDialog
 * whose create-view callback calls initView, which wires the close and confirm buttons and the
 * welfare link, then runs initData. initData reads the order from PritatixPay, picks the starting
 * list from the channel saved for the username, and binds it to a ListView or GridView by layout
 * type. The click listeners and getPayChannel share mChannelList and checkedPosition. Confirm
 * hands the checked row's channel to PritatixPay.sureOrder, while setup errors close the dialog
 * and report a coded message through payFailNotify.
 */
package com.pritatix.sdk.pay.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.activity.SdkActivity;
import com.pritatix.sdk.business.shushu.ShushuLogHelper;
import com.pritatix.sdk.dialog.IDialog;
import com.pritatix.sdk.js.BaseObject;
import com.pritatix.sdk.pay.PritatixPay;
import com.pritatix.sdk.pay.adapter.PayChannelAdapter;
import com.pritatix.sdk.pay.constant.PayChannelEnum;
import com.pritatix.sdk.pay.constant.TypeResBean;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.ConstantUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.util.SharedPreferencesUtil;
import com.pritatix.sdk.view.ClickProxy;
import com.pritatix.sdk.view.CustomScaleDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JysPayDialog implements IDialog {
	/**
	 * Returned by getIDialogName. setIDialogName also forwards it to the wrapped dialog.
	 */
	private String mIDialogName = "JysPayDialog";

	private Activity mActivity;
	private CustomScaleDialog mDialog;
	private PayChannelAdapter mAdapter;
	private List<TypeResBean> mChannelList;
	/**
	 * Index into mChannelList of the selected row. It is set by initData's short-list branches, by
	 * getPayChannel's scan and by item clicks, and it is read by the confirm button.
	 */
	private int checkedPosition;

	private TextView mAliWelfareTv;
	private TextView mGoPay;

	/**
	 * The dialog is only built here, and views are wired from the create-view callback rather than
	 * in this constructor. Callers still need show to display it.
	 */
	public JysPayDialog(Activity activity) {
		this.mActivity = activity;
		setSubContentView();
	}

	public void setSubContentView() {
		try {
			mDialog = CustomScaleDialog.newInstance(mActivity, 1);
			mDialog.setLayoutRatio(-1f, -1f, -1f, -1f);
			mDialog.setNeedLimitWidth(false);
			// The layoutType later handed to initView decides between the list view and the grid
			// view.
			mDialog.setContentView("lt_jys_pay_type_layout", false);
			mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener()  {

				@Override
				public void setViewAction(View view, int layoutType) {
					initView(JysPayDialog.this.mActivity, view, layoutType);
				}
			});
			// Neither a back press nor an outside touch closes the dialog. In this class only the
			// close button reports the cancel message.
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
			// The codes -1007 to -1010 tag which setup stage failed: construction, view wiring,
			// missing order data, and data binding.
			payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1007)");
		}
	}

	public void initView(final Activity activity, View view, int layoutType) {
		try {
			// Reports a click event, then fails the payment with the cancel message, which also
			// dismisses the dialog.
			ImageView iv_close = (ImageView) view.findViewById(ResUtil.getResId(activity, "id", "lt_cc_close_img"));
			iv_close.setOnClickListener(new ClickProxy(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShushuLogHelper.getInstance().clickReport(activity, "jys_choosePay_close_clickBtn");

					payFailNotify(ResUtil.getString(activity, "lt_pay_cancel_msg"));
				}
			}));

			mGoPay = (TextView) view.findViewById(ResUtil.getResId(activity, "id", "lt_cc_confirm_tv"));
			mGoPay.setOnClickListener(new ClickProxy(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the range check, so an out-of-range index
					// ends the flow with an error message rather than leaving the dialog open.
					dismiss();

					ShushuLogHelper.getInstance().clickReport(activity, "jys_choosePay_pay_clickBtn");

					// The index can equal the list size when the list is empty. For example, a
					// blank payWays gives an empty list while checkedPosition stays 0, and 0 >= 0
					// takes this branch.
					if (checkedPosition >= mChannelList.size()) {
						payFailNotify(ResUtil.getString(activity, "lt_pay_error_msg"));
						return;
					}
					TypeResBean typeResBean = mChannelList.get(checkedPosition);
					PritatixPay.getInstance().sureOrder(activity, typeResBean.getPayChannel());
				}
			}));

			mAliWelfareTv = (TextView) view.findViewById(ResUtil.getResId(activity, "id", "lt_cc_alipay_welfare_link"));
			// Must run after mAliWelfareTv is found, since setAlipayWelfare writes to that view.
			setAlipayWelfare();

			// Runs last, so a failure there is reported with its own code after the buttons are
			// already wired.
			initData(view, layoutType);
		} catch (Exception e) {
			e.printStackTrace();
			payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1008)");
		}
	}

	private void initData(View view, int layoutType) {
		try {
			Map<String, Object> payInfo = PritatixPay.getInstance().getPayInfo();
			if (payInfo == null || payInfo.isEmpty()) {
				payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1009)");
				return;
			}

			String amountStr = "0.00";
			try {
				// The amount is divided by 100 and shown with two decimals rounded half-up: 1999
				// becomes 19.99 and 5 becomes 0.05. A missing amount becomes the text null, which
				// throws inside this inner try, so the label keeps 0.00.
				amountStr = new BigDecimal(String.valueOf(payInfo.get("amount"))).divide(new BigDecimal("100")).setScale(2, RoundingMode.HALF_UP).toString();
			} catch (Exception e) {
				e.printStackTrace();
			}

			TextView tv_amount = (TextView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_cc_pay_channel_amount"));
			tv_amount.setText(amountStr);

			// A missing username becomes the string null, and that string is then used as the
			// preferences key.
			String username = String.valueOf(payInfo.get("username"));

			boolean isShowAliQr = false;
			boolean isShowWeChatQr = false;
			// A QR channel shows only when this config holds the string 1 for aliQr or wechatQr.
			// Anything else, including an absent key, leaves the flag false.
			Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
			if (null != plugConfig && plugConfig.size() > 0) {
				String aliQrStr = String.valueOf(plugConfig.get("aliQr"));
				String wechatQrStr = String.valueOf(plugConfig.get("wechatQr"));
				if (!PreCheck.isAnyBlankOrNull(aliQrStr) && "1".equals(aliQrStr)) {
					isShowAliQr = true;
				}
				if (!PreCheck.isAnyBlankOrNull(wechatQrStr) && "1".equals(wechatQrStr)) {
					isShowWeChatQr = true;
				}
			}

			// These final copies let the item-click listeners rebuild the full list with the same
			// QR flags.
			final boolean finalAliQr = isShowAliQr;
			final boolean finalWechatQr = isShowWeChatQr;

			// payWays is a comma-separated list of channel aliases, for example
			// alipay,wechatpay,unionpay. It fixes which rows the full list has and in what order.
			final String payWays = PropertiesUtil.getPropertiesValue("payWays");

			// The last channel code used by this username, or 0 when none is saved. A saved QR
			// code whose config is now off falls back to its app channel, so 7 becomes 3 and 6
			// becomes 2.
			int localChannel = (Integer) SharedPreferencesUtil.get(mActivity, "payWay_data", username, Integer.valueOf(0));
			if (PayChannelEnum.ALIPAY_QR.getChannel() == localChannel && !isShowAliQr) {
				localChannel = PayChannelEnum.ALIPAY.getChannel();
			}
			if (PayChannelEnum.WECHAT_QR.getChannel() == localChannel && !isShowWeChatQr) {
				localChannel = PayChannelEnum.WECHAT.getChannel();
			}

			final int finalDefaultChannel;
			// A saved ALIPAY, HUABEI or ALIPAY_QR code shows only that channel, checked, plus the
			// expand row. Clicking the expand row swaps in the full payWays list.
			if (PayChannelEnum.ALIPAY.getChannel() == localChannel) {
				mChannelList = new ArrayList<TypeResBean>();
				mChannelList.add(new TypeResBean(PayChannelEnum.ALIPAY, "lt_ic_alipay", true, true));
				mChannelList.add(new TypeResBean(true));
				finalDefaultChannel = PayChannelEnum.ALIPAY.getChannel();
				checkedPosition = 0;
			} else if (PayChannelEnum.HUABEI.getChannel() == localChannel) {
				mChannelList = new ArrayList<TypeResBean>();
				mChannelList.add(new TypeResBean(PayChannelEnum.HUABEI, "lt_ic_huabei", true, false));
				mChannelList.add(new TypeResBean(true));
				finalDefaultChannel = PayChannelEnum.HUABEI.getChannel();
				checkedPosition = 0;
			} else if (PayChannelEnum.ALIPAY_QR.getChannel() == localChannel) {
				mChannelList = new ArrayList<TypeResBean>();
				mChannelList.add(new TypeResBean(PayChannelEnum.ALIPAY_QR, "lt_ic_alipay_qr", true, false));
				mChannelList.add(new TypeResBean(true));
				finalDefaultChannel = PayChannelEnum.ALIPAY_QR.getChannel();
				checkedPosition = 0;
			} else if (localChannel == 0) {
				finalDefaultChannel = PayChannelEnum.ALIPAY.getChannel();
				mChannelList = getPayChannel(payWays, finalDefaultChannel, isShowAliQr, isShowWeChatQr);
			} else {
				finalDefaultChannel = localChannel;
				mChannelList = getPayChannel(payWays, finalDefaultChannel, isShowAliQr, isShowWeChatQr);
			}

			if (null == mChannelList) {
				BaseUtil.logDebugMsg(ConstantUtil.TAG, "获取支付渠道列表为空");
				return;
			}

			mAdapter = new PayChannelAdapter(mActivity, mChannelList);
			// The value 1 selects the list view; any other value selects the grid view. Each view
			// is made visible only in its own branch.
			if (1 == layoutType) {
				ListView listView = (ListView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_cc_pay_channel_lv"));
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(mAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Replaces the short list with the full list. getPayChannel has already
						// stored that list's checked row in checkedPosition.
						if (mChannelList.get(position).isMore()) {
							mChannelList = getPayChannel(payWays, finalDefaultChannel, finalAliQr, finalWechatQr);
							mAdapter.setList(mChannelList);
							mAdapter.notifyDataSetChanged();
						} else {
							// Moves the single check mark. The old row is cleared through the
							// stored index, the clicked row is set, and then the index is updated.
							mChannelList.get(checkedPosition).setChecked(false);
							mChannelList.get(position).setChecked(true);
							mAdapter.notifyDataSetChanged();

							checkedPosition = position;
						}
					}
				});
			} else {
				// The same handlers as the list branch, bound to the grid instead.
				GridView gridView = (GridView) view.findViewById(ResUtil.getResId(mActivity, "id", "lt_cc_pay_channel_gv"));
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(mAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (mChannelList.get(position).isMore()) {
							mChannelList = getPayChannel(payWays, finalDefaultChannel, finalAliQr, finalWechatQr);
							mAdapter.setList(mChannelList);
							mAdapter.notifyDataSetChanged();
						} else {
							mChannelList.get(checkedPosition).setChecked(false);
							mChannelList.get(position).setChecked(true);
							mAdapter.notifyDataSetChanged();

							checkedPosition = position;
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			payFailNotify(ResUtil.getString(mActivity, "lt_pay_error_msg") + "(-1010)");
		}
	}

	/**
	 * Builds one row per recognised alias in payWays, in the given order. Unknown aliases are
	 * skipped, and the QR aliases are added only when their flag is on. A row is checked when its
	 * channel code equals localChannel, and checkedPosition is then moved to the first checked
	 * row.
	 */
	private List<TypeResBean> getPayChannel(String payWays, int localChannel, boolean isShowAliQr, boolean isShowWeChatQr) {
		List<TypeResBean> list = new ArrayList<TypeResBean>();
		try {
			if (PreCheck.isAnyBlank(payWays)) {
				return list;
			}

			// Items are not trimmed one by one, so in "alipay, wechatpay" the second item keeps
			// its leading space and matches no alias.
			String[] types = payWays.trim().split(",");
			for (String item : types) {
				boolean isChecked = true;
				if (PayChannelEnum.ALIPAY.getAlias().equals(item)) {
					isChecked = localChannel == PayChannelEnum.ALIPAY.getChannel() ? isChecked : false;

					// 支付宝扫码不可用时，改为选中支付宝APP支付
					if (!isShowAliQr && localChannel == PayChannelEnum.ALIPAY_QR.getChannel()) {
						isChecked = true;
					}
					// Only the ALIPAY row is built with the recommended flag set.
					TypeResBean typeResBean = new TypeResBean(PayChannelEnum.ALIPAY, "lt_ic_alipay", isChecked, true);
					list.add(typeResBean);
				} else if (PayChannelEnum.WECHAT.getAlias().equals(item)) {
					isChecked = localChannel == PayChannelEnum.WECHAT.getChannel() ? isChecked : false;
					TypeResBean typeResBean = new TypeResBean(PayChannelEnum.WECHAT, "lt_ic_wechat", isChecked, false);
					list.add(typeResBean);
				} else if (PayChannelEnum.UNION.getAlias().equals(item)) {
					isChecked = localChannel == PayChannelEnum.UNION.getChannel() ? isChecked : false;
					TypeResBean typeResBean = new TypeResBean(PayChannelEnum.UNION, "lt_ic_unionpay", isChecked, false);
					list.add(typeResBean);
				} else if (PayChannelEnum.ALIPAY_QR.getAlias().equals(item)) {
					if (isShowAliQr) {
						isChecked = localChannel == PayChannelEnum.ALIPAY_QR.getChannel() ? isChecked : false;
						TypeResBean typeResBean = new TypeResBean(PayChannelEnum.ALIPAY_QR, "lt_ic_alipay_qr", isChecked, false);
						list.add(typeResBean);
					}
				} else if (PayChannelEnum.WECHAT_QR.getAlias().equals(item)) {
					if (isShowWeChatQr) {
						isChecked = localChannel == PayChannelEnum.WECHAT_QR.getChannel() ? isChecked : false;
						TypeResBean typeResBean = new TypeResBean(PayChannelEnum.WECHAT_QR, "lt_ic_wechat_qr", isChecked, false);
						list.add(typeResBean);
					}
				} else if (PayChannelEnum.HUABEI.getAlias().equals(item)) {
					isChecked = localChannel == PayChannelEnum.HUABEI.getChannel() ? isChecked : false;
					TypeResBean typeResBean = new TypeResBean(PayChannelEnum.HUABEI, "lt_ic_huabei", isChecked, false);
					list.add(typeResBean);
				}
			}

			// If payWays repeats an alias, both rows can be checked, but the index points at the
			// first one. If no row is checked, checkedPosition keeps its old value.
			for (int i = 0, size = list.size(); i < size; i++) {
				if (list.get(i).isChecked()) {
					checkedPosition = i;
					break;
				}
			}
		} catch (Exception e) {
			// On an exception, the rows built so far are still returned.
			e.printStackTrace();
		}

		return list;
	}

	private void payFailNotify(String msg) {
		// Closes the dialog before the failure is passed on to PritatixPay.
		dismiss();

		PritatixPay.getInstance().payFailNotify(msg);
	}

	private void setAlipayWelfare() {
		try {
			// Any exception here, such as one from a missing config map, is caught below, and the
			// link is then left without text or a click handler.
			Map<String, Object> plugConfig = SdkConfigManager.getInstanse().getPlugConfig("alipay_welfare");

			String title = String.valueOf(plugConfig.get("title"));
			final String link = String.valueOf(plugConfig.get("link"));
			// The link is shown only when both the title and the link pass the blank-or-null
			// check.
			if (!PreCheck.isAnyBlankOrNull(title, link)) {
				mAliWelfareTv.setVisibility(View.VISIBLE);
				mAliWelfareTv.setText(title);

				mAliWelfareTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
				mAliWelfareTv.getPaint().setAntiAlias(true);

				mAliWelfareTv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Opens SdkActivity with the link as url and the class name of
							// BaseObject as objectName.
							Bundle bundle = new Bundle();
							bundle.putString("url", link);
							bundle.putString("objectName", BaseObject.class.getName());

							Intent intent = new Intent();
							intent.setClass(mActivity, SdkActivity.class);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);

							ShushuLogHelper.getInstance().clickReport(mActivity, "跳转H5活动");
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(mActivity, "该功能暂时不可用，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void show() {
		// Each lifecycle call does nothing when construction failed and mDialog was never
		// assigned.
		if (null != mDialog) {
			mDialog.show(mActivity);
		}
	}

	@Override
	public void dismiss() {
		if (null != mDialog) {
			mDialog.dismiss();
		}
	}

	@Override
	public void hide() {
		// Skips the call when the dialog already reports itself hidden.
		if (null != mDialog && !mDialog.isHidden()) {
			mDialog.hide();
		}
	}

	@Override
	public void display() {
		if (null != mDialog) {
			mDialog.display();
		}
	}

	@Override
	public void setIDialogName(String iDialogName) {
		// The name is stored even when mDialog is null, so getIDialogName returns it either way.
		mIDialogName = iDialogName;
		if (null != mDialog) {
			mDialog.setDialogName(iDialogName);
		}
	}

	@Override
	public String getIDialogName() {
		return mIDialogName;
	}
}
