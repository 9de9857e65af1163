/*
 * Renders each TypeResBean as a pay-channel row, looking up the layout, view ids and drawables by
 * name at runtime through ResUtil. getView inflates a row once, stores its child views in a
 * ViewHolder kept as the row's tag, and then binds the bean. A "more" entry shows only the more
 * layout. A normal entry shows an icon, a description, a recommend badge and a checked or
 * unchecked background. setList swaps the backing list but does not call notifyDataSetChanged
 * itself.
 */
package com.pritatix.sdk.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritatix.sdk.pay.constant.TypeResBean;
import com.pritatix.sdk.util.ResUtil;

import java.util.List;

public class PayChannelAdapter extends BaseAdapter {

    private       List<TypeResBean> mList;
    private       Activity          mActivity;

    public PayChannelAdapter(Activity mActivity, List<TypeResBean> list){
        this.mActivity = mActivity;
        this.mList = list;
    }

    /**
     * Takes a raw List, so elements are only cast to TypeResBean when getView reads them.
     */
    public void setList(List list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView still index the list directly.
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            TypeResBean charegChannel = mList.get(position);
            ViewHolder holder = null;
            // A recycled row is reused as is, and the tag set below lets a later call recover its
            // holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(
                        ResUtil.getResId(mActivity, "layout", "lt_pay_channel_item"), null);
                holder.iconIv = (ImageView) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_iv_icon"));
                holder.descTv = (TextView) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_tv_desc"));
                holder.recommendIv = (ImageView) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_iv_recommend"));
                holder.itemRy = (RelativeLayout) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_pay_channel_item_ry"));
                holder.contentLy = (LinearLayout) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_pay_channel_content_ly"));
                holder.moreLy = (LinearLayout) convertView.findViewById(ResUtil.getId(mActivity, "lt_cc_pay_item_more_ly"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set the visibility of both layouts, because a recycled row may last
            // have shown the other kind of entry.
            if (charegChannel.isMore()) {
                holder.contentLy.setVisibility(View.GONE);
                holder.moreLy.setVisibility(View.VISIBLE);
            } else {
                holder.contentLy.setVisibility(View.VISIBLE);
                holder.moreLy.setVisibility(View.GONE);
                holder.iconIv.setImageResource(ResUtil.getResId(mActivity, "drawable", charegChannel.getIconId()));
                holder.descTv.setText(charegChannel.getPayChannel().getDesc());
                // The badge and the background are set in both states, so a reused row never keeps
                // the previous item's look.
                if (charegChannel.isRecommend()) {
                    holder.recommendIv.setVisibility(View.VISIBLE);
                } else {
                    holder.recommendIv.setVisibility(View.GONE);
                }

                if (charegChannel.isChecked()) {
                    holder.itemRy.setBackgroundResource(ResUtil.getResId(mActivity, "drawable", "lt_cc_charge_channel_selected_bg"));
                } else {
                    holder.itemRy.setBackgroundResource(ResUtil.getResId(mActivity, "drawable", "lt_cc_charge_channel_bg"));
                }
            }
        }catch (Exception e){
            // Any failure, such as a missing resource or a bad position, is only logged, and the
            // row is returned as it stands, which is null if inflation itself failed.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so rebinding avoids repeated
     * findViewById calls.
     */
    private static class ViewHolder {
        RelativeLayout itemRy;
        LinearLayout moreLy,contentLy;
        ImageView iconIv, recommendIv;
        TextView descTv;
    }


}
