package com.selmero.reader.util;

import android.view.View;

import com.selmero.reader.host.HostApplication;

import java.util.Arrays;
import java.util.Objects;

/** Stands in for the host's small helpers. */
public class Util {

    public static int dipToPixel2(int dip) {
        return Math.round(dip * HostApplication.get().getResources().getDisplayMetrics().density);
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object[] values) {
        return Arrays.hashCode(values);
    }

    public static int getStatusBarHeight() {
        int id = HostApplication.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : HostApplication.get().getResources().getDimensionPixelSize(id);
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.GONE);
        }
    }

    public static void showViews(View... views) {
        for (View view : views) {
            if (view != null) view.setVisibility(View.VISIBLE);
        }
    }
}
