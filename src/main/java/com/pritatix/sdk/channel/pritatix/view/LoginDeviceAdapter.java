/*
 * Binds a list of logged-in device records to list rows, one row per record, using a Context
 * wrapped in a night or normal dialog theme chosen once at construction. getView inflates the row
 * layout the first time a row is needed, keeps its five TextViews in a ViewHolder stored as the
 * view tag, and rebinds them on every call. Row 0 is shown as the local device with no cancel
 * control. Every other row gets a cancel control whose click reports that row's position to the
 * IDeviceItemClick listener.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.channel.pritatix.bean.LoginDeviceBean;
import com.pritatix.sdk.channel.pritatix.listener.IDeviceItemClick;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.ClickProxy;

import java.util.List;

/**
 * 这是用于展示已登录设备的适配器
 */
public class LoginDeviceAdapter extends BaseAdapter {
    /**
     * Records shown in display order. This is the caller's own list, so edits to it appear after
     * notifyDataSetChanged.
     */
    private List<LoginDeviceBean> mList;
    private Context mContext;
    private IDeviceItemClick mIDeviceItemClick;

    public LoginDeviceAdapter(Context application, List<LoginDeviceBean> list, IDeviceItemClick iDeviceItemClick) {
        boolean darkMode = SdkConfigManager.getInstanse().isDarkMode();
        // The dark-mode flag is read only here, so rows keep the theme picked when the adapter was
        // built even if the setting changes later.
        mContext = darkMode ? new ContextThemeWrapper(application, ResUtil.getResId(application, "style", "LtDialogNight"))
                : new ContextThemeWrapper(application, ResUtil.getResId(application, "style", "LtDialogNormal"));
        mList = list;
        mIDeviceItemClick = iDeviceItemClick;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when earlier records are removed.
        return position;
    }

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        TextView deviceName;
        TextView localText;
        TextView locationText;
        TextView loginTime;
        TextView cancelText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            LoginDeviceBean bean = mList.get(position);
            ViewHolder viewHolder = null;
            // Only a fresh row inflates the layout and looks up its view ids by name. A recycled
            // row reuses the holder kept in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                int logId = ResUtil.getResId(mContext, "layout", "lt_login_device_manage_item");
                convertView = inflater.inflate(logId, null);
                int deviceNameId = ResUtil.getId(mContext, "login_device_name_tv");
                viewHolder.deviceName = convertView.findViewById(deviceNameId);
                int localTvId = ResUtil.getId(mContext, "local_device_tv");
                viewHolder.localText = convertView.findViewById(localTvId);
                int loginTimeId = ResUtil.getId(mContext, "login_time_tv");
                viewHolder.loginTime = convertView.findViewById(loginTimeId);
                int locationId = ResUtil.getId(mContext, "login_device_location_tv");
                viewHolder.locationText = convertView.findViewById(locationId);
                int cancelId = ResUtil.getId(mContext, "lt_login_device_cancel_btn");
                viewHolder.cancelText = convertView.findViewById(cancelId);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both branches set both views because a recycled row keeps whatever visibility it had
            // at its previous position.
            if (position == 0) {
                viewHolder.localText.setVisibility(View.VISIBLE);
                viewHolder.cancelText.setVisibility(View.GONE);
            } else {
                viewHolder.localText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.VISIBLE);
            }

            if (!PreCheck.isAnyBlankOrNull(bean.getDeviceName())) {
                viewHolder.deviceName.setText(bean.getDeviceName());
            } else {
                // A blank or null name clears the text so a recycled row does not show the
                // previous device's name.
                viewHolder.deviceName.setText("");
            }

            if (!PreCheck.isAnyBlankOrNull(bean.getLocation())) {
                viewHolder.locationText.setVisibility(View.VISIBLE);
                viewHolder.locationText.setText(bean.getLocation());
            } else {
                viewHolder.locationText.setVisibility(View.GONE);
            }

            if (!PreCheck.isAnyBlankOrNull(bean.getLoginTime())) {
                viewHolder.loginTime.setText(bean.getLoginTime());
            } else {
                viewHolder.loginTime.setText("");
            }

            // A new listener is set on each bind, so the captured position matches the row's
            // current position and not the one it was first built for.
            viewHolder.cancelText.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIDeviceItemClick != null) {
                        mIDeviceItemClick.cancelItem(position);
                    }
                }
            }));
        } catch (Exception e) {
            // Any exception while binding is printed, and convertView is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }
}
