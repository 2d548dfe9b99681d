package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for the host's state view. handleEmptyView: 0 hides it for the content, -1 shows the
 * error with a reload button, -2 the empty message, -3 loading.
 */
public class EmptyViewGroup extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final TextView reload;
    private OnReloadListener reloadListener;

    public interface OnReloadListener {
        void onReload();
    }

    public EmptyViewGroup(Context context) {
        this(context, null);
    }

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFFFFF);
        progress = new ProgressBar(context);
        addView(progress);
        message = new TextView(context);
        message.setTextColor(0xFF757575);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 20, 0, 20);
        addView(message);
        reload = new TextView(context);
        reload.setText("重新加载");
        reload.setTextColor(0xFFFFFFFF);
        reload.setBackgroundColor(0xFF1A73E8);
        reload.setPadding(40, 16, 40, 16);
        reload.setOnClickListener(v -> {
            if (reloadListener != null) reloadListener.onReload();
        });
        addView(reload);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public void handleEmptyView(int state, String msg) {
        setVisibility(state == 0 ? GONE : VISIBLE);
        progress.setVisibility(state == -3 ? VISIBLE : GONE);
        message.setText(state == -3 ? "加载中..." : msg != null ? msg : state == -1 ? "网络错误" : "暂无数据");
        reload.setVisibility(state == -1 ? VISIBLE : GONE);
    }
}
