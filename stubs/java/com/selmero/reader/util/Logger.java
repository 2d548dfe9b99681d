package com.selmero.reader.util;

import android.util.Log;

/** Stands in for the host's logger. */
public class Logger {

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e("Logger", msg);
    }
}
