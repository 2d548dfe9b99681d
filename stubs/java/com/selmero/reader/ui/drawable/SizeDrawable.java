package com.selmero.reader.ui.drawable;

import android.graphics.drawable.GradientDrawable;

/** Stands in for the host's tab indicator: a rounded bar of a fixed size in one colour or a gradient. */
public class SizeDrawable extends GradientDrawable {

    public SizeDrawable(int width, int height) {
        setSize(width, height);
        setCornerRadius(height / 2f);
        setOrientation(Orientation.LEFT_RIGHT);
    }
}
