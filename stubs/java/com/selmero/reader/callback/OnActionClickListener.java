package com.selmero.reader.callback;

import android.view.View;

/** Stands in for the host's action callback. */
public interface OnActionClickListener {
    void onActionClick(int position, View view, Object param);
}
