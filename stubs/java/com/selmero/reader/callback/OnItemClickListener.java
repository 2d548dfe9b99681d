package com.selmero.reader.callback;

import android.view.View;

/** Stands in for the host's item click callback. */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}
