package com.selmero.reader.ui.widget;

import android.content.Context;
import android.widget.TextView;

/** Stands in for the host's icon-font view; here the icon is its word. */
public class IconView extends TextView {

    public IconView(Context context) {
        super(context);
    }
}
