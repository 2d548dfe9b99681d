/*
 * Checks the span count of the grid in each main-tab page against the screen qualifiers
 * Robolectric sets: 3 columns on a portrait phone, 4 on a landscape phone, 6 on a large landscape
 * pad. A change goes through ClassifyVpFragment.onConfigurationChanged and must reach every page
 * the tab created. That includes the case where the tenant's type list grew after the tab opened.
 * The class-level Config makes a portrait phone the starting screen, and method-level Config
 * overrides it.
 */
package com.selmero.reader.meta_classify;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classify1.IdRes;

import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.meta_classify.fragment.ClassifyVpFragment;
import com.selmero.reader.meta_classify.model.ChannelPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** ClassifyFragment's columns by device kind and screen type, on creation and on a change. */
@Config(qualifiers = "w360dp-h640dp-port")
public class ConfigurationTest extends HostTest {

    /**
     * The grid is found through the page's channel client and fragment view, so the page must
     * already have created its view.
     */
    static RecyclerView grid(ClassifyVpFragment tabs, int page) {
        return tabs.getChannelPage(page).mFragmentClient.getFragment().getView().findViewById(IdRes.recyclerView);
    }

    static int columns(RecyclerView grid) {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    ClassifyVpFragment openMainTab() throws InterruptedException {
        return (ClassifyVpFragment) open(null, null).getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aConfigurationChangeReachesEveryPageTheMainTabCreated() throws Exception {
        ClassifyVpFragment tabs = openMainTab();
        assertEquals(3, columns(grid(tabs, 0)));
        // Each qualifier string pairs with the column count at the same index. The last one
        // returns to the portrait phone, which shows the count can also go down.
        String[] screens = {"w640dp-h360dp-land", "w1280dp-h800dp-land", "w360dp-h640dp-port"};
        int[] expected = {4, 6, 3};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            tabs.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
            for (int page = 0; page < 2; page++) {
                assertEquals(screens[i], expected[i], columns(grid(tabs, page)));
                // One item decoration after several changes shows that each change replaces the
                // spacing instead of adding another.
                assertEquals(1, grid(tabs, page).getItemDecorationCount());
            }
        }
    }

    @Test
    public void aChangeAfterTheTenantsTabsGrewReachesThePagesShown() throws Exception {
        UserDataManager.Tenant tenant = UserDataManager.getInstance().getCurrentTenant();
        List<ChannelPage> all = tenant.getCategory();
        // The tab opens with only the first type. The full list is then restored on the same
        // tenant object before the change is sent.
        tenant.setCategory(all.subList(0, 1));
        ClassifyVpFragment tabs = openMainTab();
        tenant.setCategory(all);
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land");
        tabs.onConfigurationChanged(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(4, columns(grid(tabs, 0)));
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void aPhoneInLandscapeStartsWithFourColumns() throws Exception {
        // The method-level qualifiers apply at creation, so the grid starts at four columns with
        // no change call.
        assertEquals(4, columns(grid(openMainTab(), 0)));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aLargePadInLandscapeStartsWithSixColumns() throws Exception {
        assertEquals(6, columns(grid(openMainTab(), 0)));
    }
}
