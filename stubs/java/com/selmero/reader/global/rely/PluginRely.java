package com.selmero.reader.global.rely;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.selmero.reader.host.HostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for what the host lends its plug-ins: the main handler, toasts, its theme colours, the
 * device kind (from the configuration: a pad has a smallest width of 600dp or more), the flavour
 * flag (the setting "host.ireader") and the book detail page, which here only records each opened
 * book in openedBooks.
 */
public class PluginRely {
    /** "bookId|bookName|bookType" of every book detail opened. */
    public static final List<String> openedBooks = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getGlobalHandler() {
        return HANDLER;
    }

    public static void showToast(String msg) {
        Toast.makeText(HostApplication.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void openBookDetail(String bookId, String bookVersion, String bookName, String bookType) {
        openedBooks.add(bookId + "|" + bookName + "|" + bookType);
        showToast("打开书籍详情：" + bookName);
    }

    public static int getHighlightColor() {
        return 0xFF1A73E8;
    }

    public static int getHighlightGradientColor() {
        return 0xFF4FC3F7;
    }

    public static boolean isIReader() {
        return Boolean.getBoolean("host.ireader");
    }

    public static boolean isPad() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isRealPad() {
        return isPad();
    }

    public static boolean isPhone() {
        return !isPad();
    }

    private static Configuration configuration() {
        return HostApplication.get().getResources().getConfiguration();
    }
}
