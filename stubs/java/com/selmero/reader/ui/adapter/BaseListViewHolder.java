package com.selmero.reader.ui.adapter;

import android.content.Context;
import android.view.View;

/** Stands in for the host's holder of a BaseListAdapter row; the row's view comes from getItemView. */
public abstract class BaseListViewHolder {
    public final View itemView;

    public BaseListViewHolder(Context context) {
        itemView = getItemView(context);
    }

    public abstract View getItemView(Context context);
}
