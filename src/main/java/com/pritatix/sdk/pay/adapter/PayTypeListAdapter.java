/*
 * Supplies the per-item convert step for a CommonAdapter of TypeResBean, using the shared
 * ViewHolder for view lookup and caching. There are two kinds of row. A "more" row shows only its
 * more layout. A channel row shows an icon, a recommend badge, a description, optional underlined
 * discount text and a background whose selected state follows item.isChecked(). Dark mode is read
 * from SdkConfigManager on each bind and swaps text colors, the arrow image and the background
 * drawable. setDatas replaces the backing list without refreshing the view itself.
 */
package com.pritatix.sdk.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.pay.constant.ResId;
import com.pritatix.sdk.pay.constant.TypeResBean;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import java.util.List;

public class PayTypeListAdapter extends CommonAdapter<TypeResBean> {

    @Override
    public void convert(ViewHolder holder, TypeResBean item) {
        View moreLayout = holder.getView(ResUtil.getId(mContext, ResId.id.ll_more_pay));
        View contentLayout = holder.getView(ResUtil.getId(mContext, ResId.id.rl_pay_type_content));
        // Both containers must exist in the row layout, and if either is missing the row is left
        // unbound.
        if (moreLayout == null || contentLayout == null) {
            return;
        }
        if (item.isMore()) {
            moreLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            TextView moreType = holder.getView(ResUtil.getId(mContext, "tv_more_pay_type"));
            // Dark-mode colors and images are applied only when dark mode is on; otherwise the
            // layout's own values stay.
            if (moreType != null && SdkConfigManager.getInstanse().isDarkMode()) {
                moreType.setTextColor(mContext.getResources().getColor(ResUtil.getColorId(mContext, "lt_cc_pay_text_color_dark")));
            }
            ImageView ivArrow = holder.getView(ResUtil.getId(mContext, "lt_iv_more_pay_arrow"));
            if (ivArrow != null && SdkConfigManager.getInstanse().isDarkMode()) {
                ivArrow.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_pay_more_arrow_dark"));
            }
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);

            ImageView ivIcon = holder.getView(ResUtil.getId(mContext, ResId.id.iv_icon));
            if (ivIcon != null) {
                ivIcon.setImageResource(ResUtil.getResId(mContext, "drawable", item.getIconId()));
            }
            // The badge is always set explicitly, to GONE when the item is not recommended, so a
            // reused row loses an earlier badge.
            int visible = View.GONE;
            if (item.isRecommend()) {
                visible = View.VISIBLE;
            }
            View ivRecommend = holder.getView(ResUtil.getId(mContext, ResId.id.iv_recommend));
            if (ivRecommend != null) {
                ivRecommend.setVisibility(visible);
            }

            TextView tvDesc = holder.getView(ResUtil.getId(mContext, ResId.id.tv_desc));
            if (tvDesc != null) {
                if (SdkConfigManager.getInstanse().isDarkMode()) {
                    tvDesc.setTextColor(mContext.getResources().getColor(ResUtil.getColorId(mContext, "lt_pay_common_text_black_dark")));
                }
                tvDesc.setText(item.getPayChannel().getDesc());
            }
            TextView tvDiscounts = holder.getView(ResUtil.getId(mContext, "tv_discounts_info"));
            if (tvDiscounts != null) {
                // Null or blank discount text hides the label. setPaintFlags replaces all existing
                // paint flags with the underline flag alone.
                if (!PreCheck.isAnyBlankOrNull(item.getDiscountsInfo())) {
                    tvDiscounts.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tvDiscounts.setVisibility(View.VISIBLE);
                    tvDiscounts.setText(item.getDiscountsInfo());
                } else {
                    tvDiscounts.setVisibility(View.GONE);
                }
            }
            // setSelected below marks the checked channel, and how that looks depends on the
            // drawable chosen here for the current mode.
            if (SdkConfigManager.getInstanse().isDarkMode()) {
                contentLayout.setBackgroundResource(ResUtil.getResId(mContext, "drawable", "lt_cc_charge_channel_itme_blue_drak_selector"));
            } else {
                contentLayout.setBackgroundResource(ResUtil.getResId(mContext, "drawable", "lt_cc_charge_channel_itme_blue_selector"));
            }
            contentLayout.setSelected(item.isChecked());
        }
    }

    public PayTypeListAdapter(Context context, List<TypeResBean> list, int id) {
        super(context, list, id);
    }

    /**
     * Takes a raw List, and its items are treated as TypeResBean when convert runs.
     */
    public void setDatas(List mList) {
        this.mDatas = mList;
    }
}
