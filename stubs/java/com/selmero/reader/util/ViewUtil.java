package com.selmero.reader.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.selmero.reader.host.HostApplication;

/**
 * Stands in for the host's drawable helpers. A "frame selected" drawable shows its selected look
 * while the view is selected or pressed; sizes are in dp.
 */
public class ViewUtil {

    /** One colour can not follow the state, so the text keeps the normal colour. */
    public static int frameSelectedColor(int selectedColor, int normalColor) {
        return normalColor;
    }

    public static int percentageAlphaColor(int color, float percentage) {
        return (Math.round(255 * percentage) << 24) | (color & 0x00FFFFFF);
    }

    public static Drawable normalDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable frameSelectedDrawable(float strokeWidth, float radius, int color, int selectedColor) {
        return frameSelectedDrawable(strokeWidth, radius, color, selectedColor, 0, 0);
    }

    public static Drawable frameSelectedDrawable(float strokeWidth, float radius, int color, int selectedColor,
                                                 int selectedStrokeColor, int strokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable selected = frame(strokeWidth, radius, selectedColor, selectedStrokeColor);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[0], frame(strokeWidth, radius, color, strokeColor));
        return drawable;
    }

    public static GradientDrawable gradientThemeDrawable(GradientDrawable.Orientation orientation, int radius, int[] colors) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    private static Drawable frame(float strokeWidth, float radius, int color, int strokeColor) {
        float density = HostApplication.get().getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius * density);
        drawable.setStroke(Math.round(strokeWidth * density), strokeColor);
        return drawable;
    }
}
