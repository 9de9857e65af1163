/*
 * A generic row holder for list adapters. get either inflates a new row with the holder attached
 * as its tag, or recovers the holder from a recycled row's tag and updates its position. Child
 * views are found by id on first request and cached in a SparseArray. The setter helpers return
 * this, so calls can be chained.
 */
package com.pritatix.sdk.pay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {

    /**
     * A null result from findViewById is stored too, but it reads back as missing, so that id is
     * searched again on each request.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, final int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflated against parent with attachToRoot false, so layout params are resolved but the
        // adapter view adds the row itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes the recycled view was made by this class, and any other tag type causes a
            // ClassCastException.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * @return 获取控件，若控件类型不符，则强转异常
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // Throws if viewId is absent from the row or is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 设置图片
     *
     * @param viewId  图片ID
     * @param imgRsid 图片资源
     * @return ViewHolder
     * @see ImageView#setImageResource(int)
     * @see #setImageBitmap(int, Bitmap)
     */
    public ViewHolder setImageResource(int viewId, int imgRsid) {
        ImageView image = getView(viewId);
        image.setImageResource(imgRsid);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bitMap) {
        ImageView image = getView(viewId);
        image.setImageBitmap(bitMap);
        return this;
    }

    /**
     * @return 返回当前位置
     */
    public int getPosition() {
        return mPosition;
    }
}
