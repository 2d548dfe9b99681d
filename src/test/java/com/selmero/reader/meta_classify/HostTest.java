/*
 * Base of every host-driven test here, run under Robolectric. Before each test it starts a
 * BookService, points the book.service.url system property at it, and clears the recorded opened
 * books and clicks. After each test it stops the service. open builds HostActivity through its
 * full lifecycle and settles it.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.settle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.host.BookService;
import com.selmero.reader.host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The example host with the book service stand-in on an ephemeral port. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
    protected BookService service;

    /** Also starts it again after a test stopped it. */
    @Before
    public void startService() {
        // Port 0 lets the system pick a free port, so the URL is taken from the started service
        // rather than fixed.
        service = BookService.start(0);
        // The property must be in place before a page makes its first request. Tests that stopped
        // the service call this method to get a new one on a new port.
        System.setProperty("book.service.url", service.baseUrl());
        PluginRely.openedBooks.clear();
        BuryingPointAPI.clicks.clear();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Opens a plug-in URL with these arguments and waits until the screen settles. */
    protected Activity open(String url, Bundle args) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
        // Without a URL extra, the host opens its main classify tab.
        if (url != null) {
            intent.putExtra(HostActivity.EXTRA_URL, url);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        // setup() takes the activity through create, start, resume and visible, so the first
        // page's requests have begun before settle.
        Activity activity = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        settle(activity);
        return activity;
    }
}
