/*
 * Binds a list of PrivacyPermissionBean rows, each with an icon, name, required flag, description
 * and switch, for the privacy dialog's permission list. The adapter keeps its own copy of the
 * beans and writes switch changes straight back into them, so getData returns the user's current
 * choices. Required permissions are forced on when bound, and every switch change notifies the
 * single registered callback. The row layout is chosen by the orientation given at construction.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.pritatix.sdk.bean.PrivacyPermissionBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私政策弹框权限适配器
 */
public class PrivacyPermissionAdapter extends BaseAdapter {

    private Context mContext;
    private List<PrivacyPermissionBean> mLists;
    private Callable mCallback;
    private int mScreenOrientation;

    public PrivacyPermissionAdapter(Context mContext, int orientation) {
        this.mContext = mContext;
        mLists = new ArrayList<PrivacyPermissionBean>();
        mScreenOrientation = orientation;
    }

    public void setData(List<PrivacyPermissionBean> lists){
        // A null list is ignored and keeps the current rows. Otherwise the contents are copied, so
        // later changes to the caller's list do not affect the adapter.
        if(lists == null){
            return;
        }
        mLists.clear();
        mLists.addAll(lists);
        notifyDataSetChanged();
    }

    public List<PrivacyPermissionBean> getData(){
        // Returns the live internal list, whose beans reflect switch changes.
        return mLists;
    }

    public void setMustPermissionNoChooseListener(Callable callback){
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PrivacyPermissionHolder holder;
        if(convertView == null){
            // Only the portrait value uses the portrait layout; any other value, including
            // undefined, takes the landscape layout. The choice happens only at inflation, and
            // recycled views keep it.
            if(mScreenOrientation == Configuration.ORIENTATION_PORTRAIT){
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId(mContext, "lt_privacy_permission_adapter"), parent, false);
            }else{
                convertView = LayoutInflater.from(parent.getContext()).inflate(ResUtil.getLayoutId(mContext, "lt_privacy_permission_adapter_landscape"), parent, false);
            }
            holder = new PrivacyPermissionHolder();
            holder.rl_layout = (RelativeLayout)convertView.findViewById(ResUtil.getId(mContext, "rl_layout"));
            holder.iv_per = (ImageView)convertView.findViewById(ResUtil.getId(mContext, "iv_per"));
            holder.tv_per_name = (TextView)convertView.findViewById(ResUtil.getId(mContext, "tv_per_name"));
            holder.tv_per_flag = (TextView)convertView.findViewById(ResUtil.getId(mContext, "tv_per_flag"));
            holder.tv_per_desc = (TextView)convertView.findViewById(ResUtil.getId(mContext, "tv_per_desc"));
            holder.switch_per = (Switch)convertView.findViewById(ResUtil.getId(mContext, "switch_choose"));
            convertView.setTag(holder);
        }else{
            holder = (PrivacyPermissionHolder)convertView.getTag();
        }
        final PrivacyPermissionBean bean = mLists.get(position);
        if(bean == null){
            return null;
        }
        String iconStr = bean.getmIcon();
        // The icon string is looked up as a drawable name each time the row is bound.
        holder.iv_per.setImageResource(ResUtil.getResId(mContext,"drawable", iconStr));
        holder.tv_per_name.setText(bean.getmPerName());
        holder.tv_per_desc.setText(bean.getmPerDesc());

        if(bean.isMust()){
            holder.tv_per_flag.setText("必须");
            // A required permission is marked chosen in the bean itself every time it is bound, so
            // it shows checked and getData reports it as chosen.
            bean.setChoose(true);
        }else{
            holder.tv_per_flag.setText("非必须");
        }
        holder.switch_per.setOnCheckedChangeListener(null);
        if(bean.isChoose()){
            holder.switch_per.setChecked(true);
        }else{
            holder.switch_per.setChecked(false);
        }

        holder.switch_per.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Every switch change, not only one on a required row, updates the bean and calls
                // the callback with null.
                bean.setChoose(checked);
                if(mCallback != null){
                    mCallback.call(null);
                }
            }
        });

        return convertView;
    }

    class PrivacyPermissionHolder{
        RelativeLayout rl_layout;
        ImageView iv_per;
        TextView tv_per_name;
        TextView tv_per_flag;
        TextView tv_per_desc;
        Switch switch_per;
    }
}
