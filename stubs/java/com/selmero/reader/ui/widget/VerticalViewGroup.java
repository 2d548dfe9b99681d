package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selmero.reader.ui.adapter.BaseListAdapter;

import java.util.List;

/** Stands in for the host's plain vertical list: setData builds a row per item. */
public class VerticalViewGroup extends LinearLayout {
    private BaseListAdapter adapter;

    public VerticalViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setData(List list) {
        removeAllViews();
        for (int i = 0; list != null && i < list.size(); i++) {
            addView(adapter.createView(list.get(i), i), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
