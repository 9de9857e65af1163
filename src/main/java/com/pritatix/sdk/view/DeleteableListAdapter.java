/*
 * Backs a list of strings whose rows each show the text and a delete icon, found by the id
 * user_del in the app package. getView inflates rows with the night or normal dialog theme chosen
 * by dark mode, caches the two views in a ViewHolder tag and attaches a click handler to the icon.
 * A click removes that row's string through deleteItem, after a CustomAlertDialog confirmation
 * when enabled, and then tells the OnDeleteListener which string was removed.
 */
package com.pritatix.sdk.view;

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

import java.util.List;

public class DeleteableListAdapter extends ArrayAdapter<String> {

    private int mResource;
    private List<String> mList;
    private int textViewId;
    private int delButtonId;
    private Activity mActivity;
    private OnDeleteListener mOnDeleteListener;
    /**
     * When true, a delete click asks for confirmation first; by default the item is deleted at
     * once.
     */
    private boolean mNeedConfirm = false;

    public DeleteableListAdapter(Activity context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);

        // Looked up by name, so any row layout with a user_del view works; the text view instead
        // comes from textViewResourceId.
        delButtonId = context.getResources().getIdentifier(
                "user_del", "id", context.getPackageName());
        this.mActivity = context;
        textViewId = textViewResourceId;
        mResource = resource;
        mList = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // New rows are themed by wrapping the activity, so their colours follow dark mode;
            // recycled rows reuse their holder and keep the theme they were built with.
            if (convertView == null) {
                holder = new ViewHolder();
                if (SdkConfigManager.getInstanse().isDarkMode()) {
                    convertView = LayoutInflater.from(new ContextThemeWrapper(mActivity,
                            ResUtil.getResId(mActivity, "style", "LtDialogNight")))
                            .inflate(mResource, null);
                } else {
                    convertView = LayoutInflater.from(new ContextThemeWrapper(mActivity,
                            ResUtil.getResId(mActivity, "style", "LtDialogNormal")))
                            .inflate(mResource, null);
                }
                holder.textView = (TextView) convertView.findViewById(textViewId);
                holder.delBtn = (ImageView) convertView.findViewById(delButtonId);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }
            // Setting all values in listview
            holder.textView.setText(mList.get(position));
            // A new listener is set on every bind, so a recycled row deletes its current position.
            // The string is read at click time, and the listener is told only after removal.
            holder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String item = mList.get(position);
                    if (mNeedConfirm) {
                        CustomAlertDialog dialog = new CustomAlertDialog(mActivity);
                        dialog.setTitle(ResUtil.getString(mActivity, ResId.string.lt_hint_text));
                        dialog.setMessage(ResUtil.getString(mActivity, ResId.string.lt_delete_msg));
                        dialog.setPositiveButton(ResUtil.getString(mActivity, ResId.string.lt_delete_text),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteItem(item);
                                        if (mOnDeleteListener != null) {
                                            mOnDeleteListener.delete(item);
                                        }
                                    }
                                });
                        // Cancel does nothing beyond closing the dialog.
                        dialog.setNegativeButton(ResUtil.getString(mActivity, ResId.string.lt_cancel_text),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        dialog.create().show();

                    } else {
                        deleteItem(item);
                        if (mOnDeleteListener != null) {
                            mOnDeleteListener.delete(item);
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
     * remove drops the first equal string, so with duplicates the earliest copy goes, not
     * necessarily the clicked row.
     */
    public void deleteItem(String item) {
        remove(item);
        notifyDataSetChanged();
    }

    public void setDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

    public void setNeedConfirm(boolean needConfirm) {
        mNeedConfirm = needConfirm;
    }

    public static interface OnDeleteListener {
        void delete(String item);
    }

    /**
     * Stored in each row's tag so that findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        public TextView textView;
        public ImageView delBtn;
    }
}
