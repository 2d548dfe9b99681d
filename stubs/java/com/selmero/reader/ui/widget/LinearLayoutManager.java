package com.selmero.reader.ui.widget;

import android.content.Context;

/** Stands in for the host's vertical list layout. */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
