package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stands in for the host's themed root; the host here has one (day) theme with a white page. */
public class ThemeRelativeLayout extends RelativeLayout {

    public ThemeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateStyle() {
        setBackgroundColor(0xFFFFFFFF);
    }
}
