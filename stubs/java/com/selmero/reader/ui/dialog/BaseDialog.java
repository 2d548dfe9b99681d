package com.selmero.reader.ui.dialog;

import android.app.Dialog;
import android.content.Context;

/** Stands in for the host's dialog base. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
