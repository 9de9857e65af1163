/*
 * Lays out children like a FrameLayout but can draw itself and its children in grayscale, chosen
 * once at construction from the channel config in SdkConfigManager. init picks the mode and
 * setGrayStatus builds the matching color filter on a shared Paint. When gray is on, draw and
 * dispatchDraw send all drawing through an offscreen layer that uses this paint.
 */
package com.pritatix.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.PreCheck;

import java.util.Map;

public class SupportGrayFrameLayout extends FrameLayout {

    private boolean mNeedGray = false;

    private Paint mPaint = new Paint();

    public SupportGrayFrameLayout(Context context) {
        super(context);
        init();
    }

    public SupportGrayFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            Map<String, Object> channelConfig = SdkConfigManager.getInstanse().getChannelConfig("pritatix");
            // A missing or empty config, a missing or non-String value, or any value other than
            // "2" ends up in the catch and turns gray off.
            if (channelConfig == null || channelConfig.size() <= 0) {
                throw new Exception();
            }

            String str = (String) channelConfig.get("gray");
            if (PreCheck.isAnyBlank(str) || !"2".equals(str)) {
                throw new Exception();
            }

            mNeedGray = true;
        } catch (Exception e) {
            mNeedGray = false;
        }

        setGrayStatus();
    }

    public void setGrayStatus() {
        ColorMatrix cm = new ColorMatrix();
        if (mNeedGray) {
            // Saturation 0 removes all color, while 1 leaves colors unchanged.
            cm.setSaturation(0);
        } else {
            cm.setSaturation(1);
        }

        mPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mNeedGray) {
            // saveLayer with null bounds sends everything drawn until restore into one layer,
            // which is then composited back through the filtering paint.
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mNeedGray) {
            canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }

    }
}
