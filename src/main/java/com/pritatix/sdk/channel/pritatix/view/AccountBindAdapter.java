/*
 * Binds a list of account-binding entries to list rows, each showing an icon and label chosen by
 * the entry's bind type plus a status line. The constructor wraps the context in a night or normal
 * dialog style according to the SDK's dark-mode setting, and all later inflation and resource
 * lookups go through that themed context. getView reuses rows through a ViewHolder kept as the
 * view tag, then fills icon, label and status; an exception while filling returns the row as it
 * stands.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.channel.pritatix.bean.AccountBindBean;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;

import java.net.URLDecoder;
import java.util.List;

public class AccountBindAdapter extends BaseAdapter {
  private Context mContext;
  private List<AccountBindBean> mList;

  public AccountBindAdapter(Context context, List<AccountBindBean> list) {
    if (SdkConfigManager.getInstance().isDarkMode()) {
      this.mContext = new ContextThemeWrapper(context, ResUtil.getResId(context, "style", "LtDialogNight"));
    } else {
      this.mContext = new ContextThemeWrapper(context, ResUtil.getResId(context, "style", "LtDialogNormal"));
    }
    this.mList = list;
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
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    try {
      AccountBindBean item = mList.get(position);
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(ResUtil.getResId(mContext, "layout", "lt_account_bind_manage_item"), null);
        viewHolder.accountIcon = (ImageView) convertView.findViewById(ResUtil.getId(mContext, "lt_third_account_iv"));
        viewHolder.accountText = (TextView) convertView.findViewById(ResUtil.getId(mContext, "lt_third_account_tv"));
        viewHolder.bindState = (TextView) convertView.findViewById(ResUtil.getId(mContext, "lt_bind_state_tv"));
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      String type = item.getBindType();
      // Resource names are built from the type, e.g. type "x" looks up string
      // lt_account_bind_text_x and drawable lt_account_bind_icon_x.
      viewHolder.accountText.setText(ResUtil.getString(mContext, "lt_account_bind_text_" + type));
      // On Realme phones the OPPO binding is shown with Realme icon and text
      if ("oppo".equals(type) && PhoneUtil.isRealme()) {
        viewHolder.accountIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_realme"));
        viewHolder.accountText.setText(ResUtil.getString(mContext, "lt_account_bind_text_realme"));
      } else {
        viewHolder.accountIcon.setImageResource(ResUtil.getResId(mContext, "drawable", "lt_account_bind_icon_" + type));
      }
      // Only status "1" means bound; a bound entry with a blank nickname clears the text so a
      // reused row shows no earlier name.
      if ("1".equals(item.getBindStatus())) {
        if (PreCheck.isNoneBlankOrNull(item.getNikeName())) {
          String nikeName = item.getNikeName();
          try {
            // Nicknames arrive URL-encoded; if decoding throws, the raw value is shown.
            nikeName = URLDecoder.decode(nikeName, "UTF-8");
          } catch (Exception e) {
            e.printStackTrace();
          }
          viewHolder.bindState.setText(nikeName);
        } else {
          viewHolder.bindState.setText("");
        }
      } else {
        // Any other status, null included, shows the fixed unbound label.
        viewHolder.bindState.setText("未绑定");
      }

      return convertView;
    } catch (Exception e) {
      e.printStackTrace();
      return convertView;
    }
  }

  /**
   * Caches the three child views so findViewById runs once per inflated row.
   */
  private static class ViewHolder {
    ImageView accountIcon;
    TextView accountText;
    TextView bindState;
  }
}
