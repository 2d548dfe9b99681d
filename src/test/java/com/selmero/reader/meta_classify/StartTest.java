package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selmero.reader.host.BookService;
import com.selmero.reader.host.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BookService service;

    @Before
    public void startService() {
        service = BookService.start(0);
        System.setProperty("book.service.url", service.baseUrl());
    }

    @After
    public void stopService() {
        service.stop();
    }

    @Test
    public void startOpensTheMainTabWithTheTenantsTabs() throws Exception {
        Activity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        settle(activity);
        List<String> text = visibleText(activity);
        assertTrue(text.toString(), text.containsAll(List.of("电子书", "听书", "文学", "历史")));
    }
}
