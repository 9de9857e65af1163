package com.pritatix.sdk.channel.pritatix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.pritatix.sdk.util.ResUtil;

import java.util.Arrays;

/**
 * 验证码输入框：每位数字一个方框，输满后回调 OnTextFinishListener
 */
public class CodeEditText extends EditText {

    private static final String[] ATTRS = {"lt_strokeBackground", "lt_strokeBackground1", "lt_strokeHeight",
            "lt_strokeLength", "lt_strokePadding", "lt_strokeWidth"};

    private int mStrokeLength = 6;
    private int mStrokeWidth;
    private int mStrokeHeight;
    private int mStrokePadding;
    private Drawable mStrokeBackground;
    private Drawable mStrokeBackground1;
    private OnTextFinishListener mOnTextFinishListener;

    public interface OnTextFinishListener {
        void onTextFinish(CharSequence text, int length);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = ResUtil.getAttrId(context, ATTRS[i]);
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        mStrokeBackground = a.getDrawable(Arrays.binarySearch(sorted, ids[0]));
        mStrokeBackground1 = a.getDrawable(Arrays.binarySearch(sorted, ids[1]));
        mStrokeWidth = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[5]), dp(40));
        mStrokeHeight = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[2]), mStrokeWidth);
        mStrokeLength = a.getInt(Arrays.binarySearch(sorted, ids[3]), 6);
        mStrokePadding = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[4]), dp(8));
        a.recycle();
        mStrokeBackground = box(mStrokeBackground, Color.LTGRAY);
        mStrokeBackground1 = box(mStrokeBackground1, Color.DKGRAY);

        setBackground(null);
        setCursorVisible(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mStrokeLength)});
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        mOnTextFinishListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = mStrokeWidth * mStrokeLength + mStrokePadding * (mStrokeLength - 1)
                + getPaddingLeft() + getPaddingRight();
        int height = mStrokeHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int boxWidth = Math.min(mStrokeWidth, (available - mStrokePadding * (mStrokeLength - 1)) / mStrokeLength);
        int left = getPaddingLeft() + (available - boxWidth * mStrokeLength - mStrokePadding * (mStrokeLength - 1)) / 2;
        int top = getPaddingTop();
        CharSequence text = getText();
        int current = Math.min(text.length(), mStrokeLength - 1);
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = top + mStrokeHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < mStrokeLength; i++) {
            int x = left + i * (boxWidth + mStrokePadding);
            Drawable d = i == current ? mStrokeBackground1 : mStrokeBackground;
            d.setBounds(x, top, x + boxWidth, top + mStrokeHeight);
            d.draw(canvas);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, x + boxWidth / 2f, baseline, paint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        if (mOnTextFinishListener != null && text.length() == mStrokeLength) {
            mOnTextFinishListener.onTextFinish(text, text.length());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (getText() != null && selEnd != getText().length()) {
            setSelection(getText().length());
        }
    }

    private Drawable box(Drawable drawable, int color) {
        if (drawable != null) {
            return drawable;
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setStroke(dp(1), color);
        return shape;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
