/*
 * Calls the shown tab fragment's presenter update(obj), as the host does, and checks when each
 * kind of tab page reloads. Service-backed pagers reload the showing page at once, and the main
 * tab waits for its next resume. The local-library tabs reload the showing page now and each other
 * page on its own next resume. start keeps the ActivityController so a test can pause and resume
 * the host, and resumeAndRead does that and reads the screen. Stopping the service before a reload
 * makes the reload visible as an error text.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.host.HostActivity;
import com.selmero.reader.meta_classify.fragment.BaseVpFragment;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.router.Router;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The host's update(obj) on the shown tab fragment's MetaClassifyTabPresenter. */
public class TabRefreshTest extends HostTest {

    /** The example host on a route (null: the main tab), its lifecycle left to the test. */
    static ActivityController<HostActivity> start(String page) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class);
        if (page != null) {
            intent.putExtra(HostActivity.EXTRA_URL, Router.makePluginUrl("meta_classify") + "/" + page);
        }
        // setup() runs the full lifecycle, and the controller is returned so a test can later
        // drive pause and resume itself.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, intent).setup();
        settle(host.get());
        return host;
    }

    static BaseVpFragment tabs(Activity activity) {
        // BaseVpFragment is the common type of the tab fragments, so one cast serves every route.
        return (BaseVpFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static List<String> resumeAndRead(ActivityController<HostActivity> host) throws InterruptedException {
        // A pause followed by a resume is what runs any reload that update deferred.
        host.pause().resume();
        settle(host.get());
        return visibleText(host.get());
    }

    @Test
    public void theMainTabReloadsOnItsNextResumeAfterAPushedPageCloses() throws Exception {
        ActivityController<HostActivity> host = start(null);
        click(host.get(), "文学");
        settle(host.get());
        // The cell tap pushed exactly one page onto the back stack.
        assertEquals(1, host.get().getFragmentManager().getBackStackEntryCount());
        service.stop();

        host.get().back();
        settle(host.get());
        // Going back shows the tab with its earlier categories. The reload waits for the next
        // resume, which then fails because the service is stopped.
        assertTrue(visibleText(host.get()).containsAll(List.of("文学", "历史")));
        assertTrue(resumeAndRead(host).contains("网络错误"));
    }

    @Test
    public void theNextOnResumeReRunsOnlyTheCurrentPagesOnResume() throws Exception {
        ActivityController<HostActivity> host = start(null);
        service.stop();
        tabs(host.get()).getPresenter().update(null);
        // The explicit presenter onResume reloads only the current page, which fails. The 听书 page
        // then still shows what it loaded before the service stopped.
        tabs(host.get()).getPresenter().onResume();
        settle(host.get());
        assertTrue(visibleText(host.get()).contains("网络错误"));
        click(host.get(), "听书");
        settle(host.get());
        assertTrue(visibleText(host.get()).contains("有声小说"));
    }

    @Test
    public void anUnchangedListReloadsTheShowingPageNowAndTheOthersOnTheirNextResume() throws Exception {
        ActivityController<HostActivity> host = start("Classify3VpFragment");
        // Deletes two local books, one in each type's first child: 呐喊 goes from the showing text
        // tab at once.
        InnerDataManager.getInstance().getWritableDatabase().delete("book", "bookId IN ('L01', 'L08')", null);
        tabs(host.get()).getPresenter().update(null);
        settle(host.get());
        assertFalse(visibleText(host.get()).contains("呐喊"));

        click(host.get(), "听书");
        settle(host.get());
        // The audio tab still shows its deleted book until that page's own next resume.
        assertTrue(visibleText(host.get()).contains("夜半钟声"));
        List<String> text = resumeAndRead(host);
        assertTrue(text.toString(), text.contains("雾中来客") && !text.contains("夜半钟声"));
    }

    @Test
    public void aChangedListGoesToTheAdapter() throws Exception {
        ActivityController<HostActivity> host = start(null);
        UserDataManager.Tenant tenant = new UserDataManager.Tenant();
        // A tenant with only the audio type changes the type list, so the new list reaches the
        // adapter, and after the resume the 电子书 tab is gone.
        tenant.setCategory(List.of(new ChannelPage("听书", "BOOK_TYPE_AUDIO")));
        UserDataManager.getInstance().setCurrentTenant(tenant);
        tabs(host.get()).getPresenter().update(null);
        settle(host.get());
        List<String> text = resumeAndRead(host);
        assertTrue(text.toString(), text.containsAll(List.of("听书", "有声小说", "儿童故事")) && !text.contains("电子书"));
    }

    @Test
    public void theServicePagesReloadTheShowingPageNow() throws Exception {
        for (String page : List.of("Classify2VpFragment", "ClassIfy5VpFragment")) {
            ActivityController<HostActivity> host = start(page);
            service.stop();
            tabs(host.get()).getPresenter().update(null);
            settle(host.get());
            // The error text may carry detail after its prefix, hence startsWith.
            assertTrue(page, visibleText(host.get()).stream().anyMatch(line -> line.startsWith("网络错误")));
            resumeAndRead(host);
            // The service is restarted at the end of each pass so the next route opens against a
            // live service.
            startService();
        }
    }

    @Test
    public void fromTheEmptyStateNothingThrowsAndTabsComeWhenThereAreSome() throws Exception {
        // Both local types are emptied and the tenant is cleared, so every route starts with no
        // tabs.
        LocalLibraryTest.deleteCategories("BOOK_TYPE_TEXT");
        LocalLibraryTest.deleteCategories("BOOK_TYPE_AUDIO");
        for (String page : List.of("ClassifyVpFragment", "Classify2VpFragment", "Classify3VpFragment")) {
            UserDataManager.getInstance().setCurrentTenant(null);
            ActivityController<HostActivity> host = start(page);
            // update from the empty state must not throw, and the page keeps its empty state after
            // the resume.
            tabs(host.get()).getPresenter().update(null);
            assertTrue(page, resumeAndRead(host).contains("暂无数据"));

            UserDataManager.Tenant tenant = new UserDataManager.Tenant();
            tenant.setCategory(List.of(new ChannelPage("电子书", "BOOK_TYPE_TEXT")));
            UserDataManager.getInstance().setCurrentTenant(tenant);
            // A tenant type and a local category are added together, so both the tenant-backed and
            // the library-backed routes get a 电子书 tab with 科技.
            LocalLibraryTest.addCategory(3, "科技", "BOOK_TYPE_TEXT");
            tabs(host.get()).getPresenter().update(null);
            List<String> text = resumeAndRead(host);
            assertTrue(page + text, text.containsAll(List.of("电子书", "科技")));
            // The category is removed again so the next route also starts empty.
            LocalLibraryTest.deleteCategories("BOOK_TYPE_TEXT");
        }
    }
}
