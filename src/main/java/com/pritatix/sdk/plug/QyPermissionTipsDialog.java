/*
 * Shows a dialog that cannot be cancelled and fills the screen with a transparent window. Its only
 * visible part is a dark strip of white tip text, at the top in portrait and at the left edge in
 * landscape. The constructor builds the view once through init. Each layout setter stores its
 * value and rebuilds the whole view with createTipsView, while setMsg and setTipTextSize change
 * the current TextView in place. Sizes stay in dp until build time, so every rebuild uses the
 * latest stored values and the current orientation.
 */
package com.pritatix.sdk.plug;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.util.PreCheck;

public class QyPermissionTipsDialog extends Dialog {
    private int mMarginLeftDp = 12;
    private int mMarginRightDp = 12;
    private int mMarginTopDp = 20;
    private int mPaddingHorizontalDp = 8;
    private int mPaddingVerticalDp = 12;
    private int mLandscapeContentWidth = 110;
    private String mContentBgColor = "#DD444444";
    private int mTipTextSize = 13;

    /**
     * Kept apart from the TextView so each rebuild shows the last accepted message; it starts
     * empty.
     */
    private String mMsg = "";

    /**
     * Reassigned on every rebuild, so setMsg and setTipTextSize act on the TextView that is
     * currently shown.
     */
    private TextView tipText;

    public QyPermissionTipsDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
	
	// Must run here because it creates tipText, which setTipTextSize uses without checking for
	// null.
	this.init();

      
    }

    private void init() {
	// The back key cannot close this dialog, so the caller has to dismiss it.
	setCancelable(false);

        View view = createTipsView(getContext());
        setContentView(view);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 窗口铺满屏幕，内容靠顶部水平居中
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            // The window matches its parent on both axes, has a transparent background and does
            // not dim what is behind it, so it adds nothing visible and only the tip strip draws.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private View createTipsView(Context context) {
        // 创建根布局FrameLayout
        FrameLayout mainLayout = new FrameLayout(context);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mainLayout.setLayoutParams(mainParams);
	// Orientation is read only when the view is built; rotating does nothing until some setter
	// rebuilds.
	int orientation = context.getResources().getConfiguration().orientation;
	int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    width = dpToPx(mLandscapeContentWidth);
	    // This overwrites the stored left margin, not just this build's value, so a later rebuild
	    // in portrait also uses zero unless setContentMargins sets it again.
	    mMarginLeftDp = 0;
	    height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

	LinearLayout tipsLayout = new LinearLayout(context);
	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width, 
                height
        );
        params.gravity = Gravity.START | Gravity.TOP;  // 设置在父容器中的位置
        // Only portrait gets the top margin; in landscape the strip runs the full height from the
        // top edge.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	    params.topMargin = dpToPx(mMarginTopDp);      // 顶部间距
        }

        params.leftMargin = dpToPx(mMarginLeftDp);    // 左侧间距
        params.rightMargin = dpToPx(mMarginRightDp); 
	tipsLayout.setLayoutParams(params);
	tipsLayout.setOrientation(LinearLayout.HORIZONTAL);
	tipsLayout.setGravity(Gravity.CENTER_VERTICAL);
	tipsLayout.setPadding(dpToPx(mPaddingHorizontalDp), dpToPx(mPaddingVerticalDp), dpToPx(mPaddingHorizontalDp), dpToPx(mPaddingVerticalDp)); // 内边距
	// The colour is in #AARRGGBB form, so the first byte sets the strip's transparency. A
	// malformed string makes Color.parseColor throw IllegalArgumentException out of
	// setmContentBgColor.
	tipsLayout.setBackgroundColor(Color.parseColor(mContentBgColor));

	tipText = new TextView(context);
	LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tipText.setLayoutParams(textParams);
        tipText.setText(mMsg);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(mTipTextSize);
	tipText.setLineSpacing(0f, 1.2f);
	tipsLayout.addView(tipText);
	mainLayout.addView(tipsLayout);
	
        return mainLayout;
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: 20 dp at density 2.625
        // gives 52.5 + 0.5 = 53 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMsg(String msg) {
	// A blank message is ignored and the previous text stays.
	if (PreCheck.isAnyBlank(msg)) {
            return;
        }

	this.mMsg = msg;

	if (this.tipText != null) {
	    this.tipText.setText(mMsg);
        }

    }

    public void setContentMargins(int marginLeftDp, int marginRightDp) {
        this.mMarginLeftDp = marginLeftDp;
        this.mMarginRightDp = marginRightDp;
        // The rebuilt TextView is given mMsg and mTipTextSize, so earlier setMsg and
        // setTipTextSize calls survive the rebuild.
        setContentView(createTipsView(getContext()));
    }

    public void setContentPaddings(int paddingHorizontalDp, int paddingVerticalDp) {
        this.mPaddingHorizontalDp = paddingHorizontalDp;
        this.mPaddingVerticalDp = paddingVerticalDp;
        setContentView(createTipsView(getContext()));
    }

    public void setTipTextSize(int tipTextSize) {
        this.mTipTextSize = tipTextSize;
        // Applied to the current TextView directly; the stored value carries into later rebuilds.
        this.tipText.setTextSize(mTipTextSize);
    }

    public void setmContentBgColor(String mContentBgColor) {
        this.mContentBgColor = mContentBgColor;
        setContentView(createTipsView(getContext()));
    }

    public void setmMarginTopDp(int mMarginTopDp) {
        this.mMarginTopDp = mMarginTopDp;
        setContentView(createTipsView(getContext()));
    }

    /**
     * Used only when the view is built in landscape; in portrait it is stored without visible
     * effect.
     */
    public void setLandscapeContentWidth(int mLandscapeContentWidth) {
        this.mLandscapeContentWidth = mLandscapeContentWidth;
        setContentView(createTipsView(getContext()));
    }
}
