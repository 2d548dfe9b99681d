package com.selmero.reader.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stands in for the host's book cover view: a plain cover with an audio badge. */
public class XBookView extends FrameLayout {
    private final TextView badge;

    public XBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFB0BEC5);
        badge = new TextView(context);
        badge.setText("听");
        badge.setTextColor(Color.WHITE);
        badge.setBackgroundColor(0xFFE65100);
        badge.setPadding(6, 2, 6, 2);
        badge.setVisibility(GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void showAudio(boolean audio, int style) {
        badge.setVisibility(audio ? VISIBLE : GONE);
    }
}
