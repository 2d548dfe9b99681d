package com.selmero.reader.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selmero.reader.util.Util;

/** Stands in for the host's title bar: a back button and a centred title. */
public class TitleBar extends FrameLayout {
    private final TextView navigation;
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        navigation = new TextView(context);
        navigation.setGravity(Gravity.CENTER);
        navigation.setPadding(height / 3, 0, height / 3, 0);
        addView(navigation, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        title = new TextView(context);
        title.setTextSize(18);
        title.setTextColor(0xFF222222);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));
        title.setGravity(Gravity.CENTER);
    }

    public void setNavigationIconDefault() {
        navigation.setText("返回");
    }

    public void setTitleCenter(String text) {
        title.setText(text);
    }

    /** Immersive: the bar starts below the status bar. */
    public void setImmersive(boolean immersive) {
        setPadding(0, immersive ? Util.getStatusBarHeight() : 0, 0, 0);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }
}
