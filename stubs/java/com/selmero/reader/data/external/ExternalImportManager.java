package com.selmero.reader.data.external;

import android.app.Activity;
import android.app.ProgressDialog;

/** Stands in for the host's book import: it only shows the import's progress message. */
public class ExternalImportManager {
    private static final ExternalImportManager INSTANCE = new ExternalImportManager();

    public static ExternalImportManager getInstance() {
        return INSTANCE;
    }

    public void showProgressDialog(Activity activity, Object message) {
        ProgressDialog.show(activity, null, String.valueOf(message));
    }
}
