package com.selmero.reader.ui.widget;

import android.content.Context;
import android.widget.TextView;

/** Stands in for the host's text cell whose height is its width times a ratio (0: as measured). */
public class RatioTextView extends TextView {
    private float ratio = 0.4f;

    public RatioTextView(Context context) {
        super(context);
    }

    public void setRation(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), Math.round(getMeasuredWidth() * ratio)));
        }
    }
}
