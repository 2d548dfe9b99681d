/*
 * main starts the book service, publishes its URL in the book.service.url property and runs the
 * show test through JUnit, printing each failure trace and exiting 1 if any test failed. The
 * static helpers form a tap-and-wait loop that the test classes reuse. click finds a view by its
 * exact text and taps it, settle drives the main looper through waitFor until the screen stops
 * changing, and visibleText reads what is on screen. Each helper looks at the latest showing
 * dialog as well as the activity window.
 */
package com.selmero.reader.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.rely.PluginRely;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start: the example host under Robolectric, with the book service stand-in. It opens the
 * plug-in URL -Droute (default the main tab) with the arguments -Dargs ("key=value" for text,
 * "key:int=1", "key:long=1", "key:boolean=true"; comma-separated), taps each text of -Dclick in
 * turn, prints the visible text, the book details opened and the clicks tracked, and writes the
 * screen to the PNG file -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class StartHost {

    public static void main(String[] args) {
        BookService service = BookService.start(0);
        // Set before the tests run, so code that reads book.service.url during them gets this
        // service.
        System.setProperty("book.service.url", service.baseUrl());
        Result result = JUnitCore.runClasses(StartHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAIL " + failure.getTrace());
        }
        // The service is stopped only after every failure has been printed; the exit code is 0
        // only if all tests passed.
        service.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
        // An empty route leaves the extra out, so HostActivity falls back to its own default page.
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            intent.putExtra(HostActivity.EXTRA_URL, route);
        }
        // The value is split at the first '=', so a value may hold '=' but not ',' since the list
        // is split on commas. Entries without '=' are skipped, including the single empty entry an
        // unset property gives.
        for (String arg : System.getProperty("args", "").split(",")) {
            if (arg.contains("=")) {
                String key = arg.substring(0, arg.indexOf('=')).trim();
                String value = arg.substring(arg.indexOf('=') + 1).trim();
                // The numbers 4, 5 and 8 are the lengths of ":int", ":long" and ":boolean". For
                // example, "catId:long=1004" puts the long 1004 under "catId". A bad number throws
                // and fails the test.
                if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                else if (key.endsWith(":boolean")) intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the first settle.
        Activity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        settle(activity);
        // Blank entries, such as one left by a trailing comma, are skipped.
        for (String text : System.getProperty("click", "").split(",")) {
            if (!text.trim().isEmpty()) {
                System.out.println("> click " + text.trim());
                click(activity, text.trim());
                // Settles after each tap so the next tap searches the screen that the previous one
                // produced.
                settle(activity);
            }
        }
        for (String line : visibleText(activity)) {
            System.out.println(line);
        }
        System.out.println("books opened: " + PluginRely.openedBooks);
        System.out.println("clicks tracked: " + BuryingPointAPI.clicks);
        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, whose measurements come from the hdpi
        // qualifiers in @Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View sheet = dialog.getWindow().getDecorView();
            // Dims the page with translucent black before the dialog is drawn over it, as on a
            // device.
            canvas.drawColor(0x66000000);
            // Puts the dialog at the bottom. For example, a 1080-pixel screen and a 400-pixel
            // sheet start the sheet at y 680.
            canvas.translate(0, screen.getHeight() - sheet.getHeight());
            sheet.draw(canvas);
        }
        // The file defaults to target/screen.png, and its folder must already exist;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until condition holds (10 s at most, for the book service's answers). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any idling, so one that already holds returns at once.
        // Each round advances the looper 20 ms of simulated time and sleeps 10 ms of real time so
        // answers from other threads can arrive. The 10000 ms limit is real wall-clock time.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Runs the main looper until no request is on its way and the visible text stays the same a
     * while with nothing loading.
     */
    public static void settle(Activity activity) throws InterruptedException {
        // Single-element arrays carry state between calls of the lambda, which may only capture
        // effectively final variables.
        String[] last = {""};
        int[] stable = {0};
        waitFor(() -> {
            String now = String.join("\n", visibleText(activity));
            // The counter goes back to 0 when the text changes, shows the loading text or a
            // request is still pending. It only grows across unchanged, quiet rounds.
            stable[0] = now.equals(last[0]) && !now.contains("加载中") && Fetcher.pending() == 0 ? stable[0] + 1 : 0;
            last[0] = now;
            // 15 quiet rounds in a row is at least 300 ms of looper time with nothing changing.
            return stable[0] >= 15;
        });
    }

    /** The text of every shown text view on the screen and in showing dialogs. */
    public static List<String> visibleText(Activity activity) {
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), lines);
        }
        return lines;
    }

    private static void collect(View view, List<String> lines) {
        // A hidden ancestor or a view lying wholly outside the visible area, such as a row
        // scrolled away, cuts off its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped. Lines come in depth-first order, which the tests rely on when
        // they compare subList ranges and fixed indices.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lines.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lines);
            }
        }
    }

    /** Taps the first shown view with this text (in a showing dialog first), or its clickable parent. */
    public static void click(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched first, so a text shown both behind the dialog and in it hits the
        // dialog's copy.
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        // Climbs to the nearest clickable ancestor, such as the row around a title. With none, it
        // stops at the root view and taps that.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // contentEquals needs the whole text to match, so part of a label never matches. The first
        // match in depth-first order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
