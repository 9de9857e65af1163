/*
 * Forces a ListView to measure itself tall enough for all of its rows, so it shows every item
 * instead of scrolling inside its own bounds.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PrivacyPermissionListView extends ListView {
    public PrivacyPermissionListView(Context context) {
        super(context);
    }

    public PrivacyPermissionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPermissionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 使用极大的 AT_MOST 高度测量，使列表展开显示全部条目
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in a MeasureSpec's size bits. AT_MOST lets the list grow up
        // to that bound, so it takes the full height of its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
