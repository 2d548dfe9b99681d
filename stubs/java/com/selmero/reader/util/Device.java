package com.selmero.reader.util;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.selmero.reader.host.HostApplication;

/**
 * Stands in for the host's device facts. The screen type comes from the configuration: 0/1 a
 * phone (smallest width under 600dp), 2/3 a pad, 4/5 a large pad (720dp and more), the odd one
 * of each pair in landscape.
 */
public class Device {

    public static int DisplayWidth() {
        return metrics().widthPixels;
    }

    public static int DisplayHeight() {
        return metrics().heightPixels;
    }

    public static int deviceScreenType() {
        Configuration c = HostApplication.get().getResources().getConfiguration();
        int kind = c.smallestScreenWidthDp >= 720 ? 4 : c.smallestScreenWidthDp >= 600 ? 2 : 0;
        return kind + (c.orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0);
    }

    private static DisplayMetrics metrics() {
        return HostApplication.get().getResources().getDisplayMetrics();
    }
}
