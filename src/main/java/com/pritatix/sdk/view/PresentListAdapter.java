/*
 * Feeds a grid or list with items that each show an icon and a name, taken by position from two
 * parallel arrays. Items are inflated from a caller-given layout and cached in a ViewHolder.
 * Optional weights resize the icon and text within each item. Once the items are laid out,
 * adjustItemTextSize gives all visible items one text size that fits the item height and the
 * longest line.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class PresentListAdapter extends BaseAdapter{

    private int mResource;
    private String[] mNameList;
    private int[] mIconIdList;

    private int mIconId;
    private int mNameId;
    private int mLength;

    private float mTextWeight = 0;
    private float mIconWeight = 0;

    public PresentListAdapter(Activity activity, int resource, String[] nameList, int[] iconIdList) {
        this.mResource = resource;
        this.mNameList = nameList;
        this.mIconIdList = iconIdList;
        if(nameList != null) {
            // The count comes from the name array if present, else the icon array, else it stays
            // 0. getView indexes whichever arrays are non-null by position, so they must be at
            // least that long.
            mLength = nameList.length;
        } else if(iconIdList != null) {
            mLength = iconIdList.length;
        }
        mIconId = ResUtil.getResId(activity, "id", ResId.id.item_icon);
        mNameId = ResUtil.getResId(activity, "id", ResId.id.item_name);
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mLength;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(mIconId);
            holder.textView = (TextView) convertView.findViewById(mNameId);
            // A weight of 0 means unset and leaves the layout's own params. Weights apply only to
            // newly inflated views, so the setters should be called before the grid is populated.
            if(mIconWeight != 0) {
                setViewWeight(holder.icon, mIconWeight);
            } if(mTextWeight != 0) {
                setViewWeight(holder.textView, mTextWeight);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.icon != null && mIconIdList != null) {
            holder.icon.setImageResource(mIconIdList[position]);
        }
        if (holder.textView != null && mNameList != null) {
            holder.textView.setText(mNameList[position]);
        }
        return convertView;
    }

    private void setViewWeight(View view, float weight) {
        // Copies the existing params into LinearLayout params; the weight only has effect when the
        // view's parent is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
        params.weight = weight;
        view.setLayoutParams(params);
    }


    public static class ViewHolder {
        public ImageView icon;
        public TextView textView;
    }

    public void adjustItemTextSize(final ViewGroup viewGroup,final int maxRow) {
        final ViewGroup parent = viewGroup;
        parent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the resizing runs on a single
                        // pre-draw pass.
                        parent.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (parent.getChildCount() == 0) {
                            return true;
                        }
                        ViewHolder viewHolder = (ViewHolder)parent.getChildAt(0).getTag();
                        int gridHeight = viewHolder.textView.getHeight();
                        int gridWidth = viewHolder.textView.getWidth();
                        int column = 0;
                        // Integer division comes first, so maxRow must be nonzero; e.g. a 100px
                        // text height with maxRow 3 gives 33 * 0.75 = 24.75px.
                        float aveTextSize = gridHeight/maxRow * 0.75f;
                        List<TextView> childList = new ArrayList<TextView>();
                        String maxWidthStr = "";
                        column = parent.getChildCount();
                        for (int i = 0; i< column; i++) {
                            ViewHolder holder = (ViewHolder)parent.getChildAt(i).getTag();
                            String[] tempStrs = holder.textView.getText().toString().split("\n");
                            for(String itemStr:tempStrs){
                                // Longest means most characters per line after splitting on
                                // newlines, not widest in pixels.
                                maxWidthStr = itemStr.length() > maxWidthStr.length() ? itemStr : maxWidthStr;
                            }
                            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aveTextSize);
                            childList.add(holder.textView);
                        }
                        //找到宽度最大的那一个
                        float maxWidth = viewHolder.textView.getPaint().measureText(maxWidthStr);
                        boolean widthBigger = false;
                        if(maxWidth > gridWidth){
                            // The first child's paint was just set to aveTextSize, so maxWidth is
                            // measured at that size. If it overflows, the size is scaled to fit
                            // 96% of the width and truncated, e.g. 24.75 * 200 * 0.96 / 300 =
                            // 15.84 becomes 15.
                            aveTextSize = (int)(aveTextSize * gridWidth * 0.96f / maxWidth);
                            widthBigger = true;
                        }
                        if(widthBigger)
                        for(TextView tmpTextView : childList){
                            tmpTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, aveTextSize);
                        }

                        // Returning true lets this frame proceed with drawing.
                        return true;
                    }
                });
    }

    public void setIconWeight(float iconWeight) {
        this.mIconWeight = iconWeight;
    }

    public void setTextWeight(float textWeight) {
        this.mTextWeight = textWeight;
    }
}
