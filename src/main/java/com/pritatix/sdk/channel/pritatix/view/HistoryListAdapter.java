/*
 * Lists stored account names, inflating each row with a day or night dialog theme per the SDK's
 * dark mode setting and reusing rows through a holder. A row's delete button removes that account
 * from the adapter, after a confirmation dialog when setNeedConfirm(true) was called. The listener
 * set by setDeleteListener is then told the removed name.
 */
package com.pritatix.sdk.channel.pritatix.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;
import com.pritatix.sdk.view.CustomAlertDialog;

import java.util.List;

/**
 * 用来展示本地账号历史记录的适配器
 */
public class HistoryListAdapter extends ArrayAdapter<String> {

    /**
     * Off by default, so deletes happen on the first tap.
     */
    private boolean mNeedConfirm = false;

    private List<String> mList;
    private Activity mActivity;
    private int textViewId;
    private int delButtonId;
    private int mResource;
    private OnDeleteListener mOnDeleteListener;

    public HistoryListAdapter(Activity activity, int resource,
                              int textViewId, List<String> accounts) {
        super(activity, resource, textViewId, accounts);
        // The delete button is found by the id name user_del in the activity's package rather than
        // passed in like the text view id.
        delButtonId = activity.getResources().getIdentifier("user_del", "id", activity.getPackageName());
        mActivity = activity;
        this.textViewId = textViewId;
        mResource = resource;
        this.mList = accounts;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // The theme is chosen only when a row is first inflated; recycled rows keep the
                // theme they were built with.
                ContextThemeWrapper context = SdkConfigManager.getInstanse().isDarkMode() ?
                        new ContextThemeWrapper(mActivity, ResUtil.getResId(mActivity, "style", "LtDialogNight")) :
                        new ContextThemeWrapper(mActivity, ResUtil.getResId(mActivity, "style", "LtDialogNormal"));
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(mResource, null);
                holder.textView = (TextView) convertView.findViewById(textViewId);
                /**找到账号中的文本框和删除按钮*/
                holder.delBtn = (ImageView) convertView.findViewById(delButtonId);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String mLastUser = mList.get(position);

            holder.textView.setText(mLastUser);
            // A fresh listener is bound on every getView call, so a recycled row always acts on
            // its current position.
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The account is read at tap time and captured, so the confirm button deletes
                    // this same name.
                    final String account = mList.get(position);

                    if (mNeedConfirm) {
                        CustomAlertDialog dialog = new CustomAlertDialog(mActivity);
                        dialog.setTitle(ResUtil.getString(mActivity, ResId.string.lt_hint_text));
                        dialog.setMessage(ResUtil.getString(mActivity, ResId.string.lt_delete_msg));
                        dialog.setPositiveButton(ResUtil.getString(mActivity, ResId.string.lt_delete_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteItem(account);         //删除该条记录
                                if (mOnDeleteListener != null) {
                                    mOnDeleteListener.delete(account);
                                }
                            }
                        });
                        dialog.setNegativeButton(ResUtil.getString(mActivity, ResId.string.lt_cancel_text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        dialog.create().show();
                    } else {
                        deleteItem(account);         //删除该条记录
                        if (mOnDeleteListener != null) {
                            mOnDeleteListener.delete(account);
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * ArrayAdapter.remove drops the first entry equal to account, so with duplicate names only one
     * is removed per call.
     */
    public void deleteItem(String account) {
        remove(account);
        notifyDataSetChanged();

    }

    public void setDeleteListener(OnDeleteListener listener) {
        mOnDeleteListener = listener;
    }

    public void setNeedConfirm(boolean needConfirm) {
        mNeedConfirm = needConfirm;
    }

    public interface OnDeleteListener {
        public void delete(String account);
    }

    private static class ViewHolder {
        public TextView textView;
        public ImageView delBtn;
    }
}
