package com.selmero.reader.ui.adapter;

import android.content.Context;
import android.view.View;

/** Stands in for the host's adapter of its plain list and grid views. */
public abstract class BaseListAdapter {
    protected final Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public abstract void onBindHolder(BaseListViewHolder holder, Object item, int position);

    public abstract BaseListViewHolder onCreateViewHolder(Context context, int viewType);

    /** A new row for item, bound. */
    public View createView(Object item, int position) {
        BaseListViewHolder holder = onCreateViewHolder(context, 0);
        onBindHolder(holder, item, position);
        return holder.itemView;
    }
}
