package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/**
 * Checks that opening the host with no route shows the main tab with the tenant's type titles and
 * the first type's categories.
 */
public class StartTest extends HostTest {

    @Test
    public void startOpensTheMainTabWithTheTenantsTabs() throws Exception {
        List<String> text = visibleText(open(null, null));
        assertTrue(text.toString(), text.containsAll(List.of("电子书", "听书", "文学", "历史")));
    }
}
