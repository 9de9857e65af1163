/*
 * A GridView that always measures itself to its full content height.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView重写
 */
public class PrivacyPermissionGridView extends GridView{

    public PrivacyPermissionGridView(Context context) {
        super(context);
    }

    public PrivacyPermissionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyPermissionGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a measure spec's size bits. With
        // AT_MOST the grid lays out every row at full height instead of scrolling, which suits
        // placement inside a scrolling parent.
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
