/*
 * Builds background drawables and text color lists for buttons and selectable items from color
 * strings. Every color goes through Color.parseColor, so each input must be a valid color string
 * or an IllegalArgumentException escapes. Most builders put a state-specific GradientDrawable and
 * a fallback into a StateListDrawable. That list uses the first entry whose states match, so the
 * specific state is added before the empty-state fallback. withAlpha makes the faded variants, and
 * when UIConfigManager reports a custom theme, the unselected or normal colors come from its color
 * config instead of built-in defaults.
 */
package com.qiyukf.unicorn.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.util.ScreenUtils;

public final class DrawableFactory {

    /**
     * Returns null for a null or empty color. Enabled views get the solid color with 5dp corners.
     * Any view that is not enabled falls through to the same color at 60% alpha with a 0.5dp
     * stroke of that faded color.
     */
    public static StateListDrawable createRoundedButtonDrawable(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        GradientDrawable backgroud1 = new GradientDrawable();
        StateListDrawable drawable = new StateListDrawable();
        backgroud1.setColor(Color.parseColor(colorStr));
        backgroud1.setShape(GradientDrawable.RECTANGLE);
        backgroud1.setCornerRadius(ScreenUtils.dpToPx(5.0f));

        GradientDrawable backgroud2 = new GradientDrawable();
        backgroud2.setColor(withAlpha(0.60f, Color.parseColor(colorStr)));
        backgroud2.setShape(GradientDrawable.RECTANGLE);
        backgroud2.setCornerRadius(ScreenUtils.dpToPx(5.0f));
        backgroud2.setStroke(ScreenUtils.dpToPx(0.5f), withAlpha(0.60f, Color.parseColor(colorStr)));

        // The empty state set matches every view, so adding it first would hide the enabled entry.
        drawable.addState(new int[]{android.R.attr.state_enabled},backgroud1);
        drawable.addState(new int[]{},backgroud2);
        return drawable;
    }

    /**
     * Same enabled/disabled pair as createRoundedButtonDrawable but with 30dp corners.
     * GradientDrawable clamps these to half the shorter side, which gives pill ends on views up to
     * 60dp tall.
     */
    public static StateListDrawable createPillButtonDrawable(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        GradientDrawable backgroud1 = new GradientDrawable();
        StateListDrawable drawable = new StateListDrawable();
        backgroud1.setColor(Color.parseColor(colorStr));
        backgroud1.setShape(GradientDrawable.RECTANGLE);
        backgroud1.setCornerRadius(ScreenUtils.dpToPx(30.0f));

        GradientDrawable backgroud2 = new GradientDrawable();
        backgroud2.setColor(withAlpha(0.60f, Color.parseColor(colorStr)));
        backgroud2.setShape(GradientDrawable.RECTANGLE);
        backgroud2.setCornerRadius(ScreenUtils.dpToPx(30.0f));
        backgroud2.setStroke(ScreenUtils.dpToPx(0.5f), withAlpha(0.60f, Color.parseColor(colorStr)));

        drawable.addState(new int[]{android.R.attr.state_enabled},backgroud1);
        drawable.addState(new int[]{},backgroud2);
        return drawable;
    }


    /**
     * Both states share a fully transparent fill and a 0.5dp outline. Selected views get the
     * outline in the given color; others get the theme border color or a fixed gray. radius is in
     * dp and converted to pixels here.
     */
    public static StateListDrawable createOutlinedDrawable(String colorStr, int radius) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();
        GradientDrawable backgroud = new GradientDrawable();
        backgroud.setColor(Color.parseColor("#00000000"));
        backgroud.setShape(GradientDrawable.RECTANGLE);
        backgroud.setCornerRadius(ScreenUtils.dpToPx((float) radius));
        backgroud.setStroke(ScreenUtils.dpToPx(0.5f),Color.parseColor(colorStr));

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#00000000"));
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadius(ScreenUtils.dpToPx((float) radius));

        if (UIConfigManager.getInstance().isCustomTheme()) {
            normal.setStroke(ScreenUtils.dpToPx(0.5f),Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getBorderColor()));
        } else {
            normal.setStroke(ScreenUtils.dpToPx(0.5f),Color.parseColor("#999999"));
        }

        drawable.addState(new int[]{android.R.attr.state_selected},backgroud);
        drawable.addState(new int[]{},normal);

        return drawable;
    }


    /**
     * Returns null if either color is null or empty. Both states use a 1dp stroke in strokeColor,
     * and pressing only changes the fill.
     */
    public static StateListDrawable createPressableDrawable(String strokeColor, String fillColor, int radius) {
        if (TextUtils.isEmpty(strokeColor) || TextUtils.isEmpty(fillColor)) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor(fillColor));
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setCornerRadius(ScreenUtils.dpToPx((float) radius));
        normal.setStroke(ScreenUtils.dpToPx(1.0f),Color.parseColor(strokeColor));

        GradientDrawable press = new GradientDrawable();
        // withAlpha discards the input alpha, so fading a transparent fill would give 60% black
        // (0x99000000). The exact string "#00000000" instead gets a faint translucent gray press
        // color.
        if ("#00000000".equals(fillColor)) {
            press.setColor(Color.parseColor("#1A999999"));
        } else {
            press.setColor(withAlpha(0.60f, Color.parseColor(fillColor)));
        }
        press.setShape(GradientDrawable.RECTANGLE);
        press.setCornerRadius(ScreenUtils.dpToPx((float) radius));
        press.setStroke(ScreenUtils.dpToPx(1.0f),Color.parseColor(strokeColor));

        drawable.addState(new int[]{android.R.attr.state_pressed},press);
        drawable.addState(new int[]{},normal);

        return drawable;
    }


    /**
     * Replaces, rather than scales, the alpha of baseColor: alpha is truncated, clamped to 0..255,
     * and the low 24 RGB bits are kept. Example: 0.60f gives 153 (0x99), so 0xFF3366CC becomes
     * 0x993366CC. Shifting 153 left by 24 lands in the sign bit, but adding the masked RGB still
     * yields that ARGB bit pattern because the two parts never overlap.
     */
    public static int withAlpha(float alpha, int baseColor) {
        int a = (int)(alpha * 255.0f);
        try {
            a = Math.min(255, Math.max(0, a));
        } catch (Exception e) {
            return baseColor;
        }

        return (a << 24) + (baseColor & 0xffffff);
    }


    /**
     * Selected items get a 10% tint of the color (0.10f*255 truncates to 25), a 1dp outline in the
     * full color and 2dp corners. Unselected items get a translucent black fill and a border from
     * the custom theme or a faint gray.
     */
    public static StateListDrawable createSelectableDrawable(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        StateListDrawable drawable = new StateListDrawable();

        GradientDrawable backgroud1 = new GradientDrawable();
        backgroud1.setColor(withAlpha(0.10f, Color.parseColor(colorStr)));
        backgroud1.setShape(GradientDrawable.RECTANGLE);
        backgroud1.setCornerRadius(ScreenUtils.dpToPx(2.0f));
        backgroud1.setStroke(ScreenUtils.dpToPx(1.0f),Color.parseColor(colorStr));

        GradientDrawable backgroud2 = new GradientDrawable();
        backgroud2.setColor(Color.parseColor("#1A000000"));
        backgroud2.setShape(GradientDrawable.RECTANGLE);
        backgroud2.setCornerRadius(ScreenUtils.dpToPx(2.0f));

        if (UIConfigManager.getInstance().isCustomTheme()) {
            backgroud2.setStroke(ScreenUtils.dpToPx(1.0f),Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getBorderColor()));
        } else {
            backgroud2.setStroke(ScreenUtils.dpToPx(1.0f),Color.parseColor("#26999999"));
        }

        drawable.addState(new int[]{android.R.attr.state_selected},backgroud1);
        drawable.addState(new int[]{},backgroud2);

        return drawable;
    }


    /**
     * Returns null for a null or empty color. Selected text uses colorStr and every other state
     * uses defaultColor. A custom theme overrides that fallback with the config's text color, so
     * defaultColor only counts outside a custom theme.
     */
    public static ColorStateList createTextColorList(String colorStr, int defaultColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        int[] states = {};
        int[][] stateList = {{android.R.attr.state_selected},states};
        int[] colorList = {Color.parseColor(colorStr),defaultColor};

        if (UIConfigManager.getInstance().isCustomTheme()) {
            colorList[1] = Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getTextColor());
        }

        return new ColorStateList(stateList, colorList);
    }


    /**
     * Like createTextColorList, except that under a custom theme isMain picks the main text color
     * or the sub text color for the unselected state.
     */
    public static ColorStateList createThemedTextColorList(String colorStr, int defaultColor, boolean isMain) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }

        int[] states = {};
        int[][] stateList = {{android.R.attr.state_selected},states};
        int[] colorList = {Color.parseColor(colorStr),defaultColor};

        if (UIConfigManager.getInstance().isCustomTheme()) {
            if (isMain) {
                colorList[1] = Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getTextColor());
            } else {
                colorList[1] = Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getSubTextColor());
            }
        }

        return new ColorStateList(stateList, colorList);
    }


    /**
     * A null or empty color yields a blank GradientDrawable, so the result is never null. The 50dp
     * corner radius is clamped to half the shorter side, so the rectangle draws as a circle on
     * square views up to 100dp and as a pill otherwise.
     */
    public static GradientDrawable createCircleDrawable(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return new GradientDrawable();
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(colorStr));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtils.dpToPx(50.0f));

        return drawable;
    }

    /**
     * isGood picks the useful or useless icon pair. SRC_IN tints the selected icon by keeping its
     * alpha shape and replacing its pixels with color, which is parsed unconditionally and must be
     * valid. The normal icon keeps its resource colors unless a custom theme applies the sub text
     * color.
     */
    public static StateListDrawable createRobotFeedbackIcon(Context context, String color, boolean isGood) {
        Drawable selected = null;
        Drawable normal = null;

        if (isGood) {
            selected = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useful_selected);
            normal = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useful);
        } else {
            selected = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useless_selected);
            normal = context.getResources().getDrawable(R.drawable.ysf_ic_robot_useless);
        }

        selected.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN);

        if (UIConfigManager.getInstance().isCustomTheme()) {
            normal.setColorFilter(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getColorConfig().getSubTextColor()), PorterDuff.Mode.SRC_IN);
        }

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected},selected);
        drawable.addState(new int[]{},normal);

        // Bounds are set to the drawable's own minimum size, so it draws at that size without the
        // caller calling setBounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }
}
