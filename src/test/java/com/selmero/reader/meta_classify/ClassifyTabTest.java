/*
 * Drives the main classify tab through the host activity opened without a route, and checks the
 * texts the screen shows after a tab switch, a failed or empty fetch, and a tap on a grid cell.
 * Every test starts from the fresh service and cleared records that HostTest sets up. The expected
 * lists are what that service and the current tenant give. The `shown` helper reads the fragment
 * in the content frame, so a test can inspect a pushed page and its arguments.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.meta_classify.fragment.ClassIfy2Fragment;
import com.selmero.reader.meta_classify.fragment.ClassifyVpFragment;
import com.selmero.reader.meta_classify.model.ChannelPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The main tab and its grid cells. */
public class ClassifyTabTest extends HostTest {

    /**
     * After a cell tap this is the pushed child page, not the tab fragment, because the pushed
     * page replaces it in the content container.
     */
    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void eachTenantTabShowsTheTopLevelCategoriesOfItsType() throws Exception {
        // Null route and null arguments open the main tab. The tenant's two type titles come
        // first, then the first type's categories.
        Activity activity = open(null, null);
        assertEquals(List.of("电子书", "听书", "文学", "历史", "科技", "经济管理"), visibleText(activity));
        click(activity, "听书");
        settle(activity);
        assertEquals(List.of("电子书", "听书", "有声小说", "相声评书", "儿童故事"), visibleText(activity));
    }

    @Test
    public void aFailedRequestShowsTheErrorAndReloadFetchesAgain() throws Exception {
        // Stopping the service before opening makes the first category request fail, so the tab
        // starts on its error view with a reload button.
        service.stop();
        Activity activity = open(null, null);
        assertEquals(List.of("电子书", "听书", "网络错误", "重新加载"), visibleText(activity));

        // A tap before the categories came gives a toast and opens nothing.
        ((ClassifyVpFragment) shown(activity)).getClassifyFragment().getPresenter().openCategory(0, "classify");
        assertEquals("信息获取失败", ShadowToast.getTextOfLatestToast());
        // A back stack that is still empty proves the tap in the failed state pushed no page.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());

        // This is the @Before method run again: it starts a new service on a new port and points
        // the system property at it, so the reload reaches a live service.
        startService();
        click(activity, "重新加载");
        settle(activity);
        assertEquals(List.of("电子书", "听书", "文学", "历史", "科技", "经济管理"), visibleText(activity));
    }

    @Test
    public void emptyAnswersShowTheEmptyStateButNoChildCategoriesTheError() throws Exception {
        // ClassIfy2Fragment sends an empty list of child categories to its error view, as coded.
        Activity activity = open(null, null);
        // Under the current ClassIfy2Fragment, an empty child list lands on the error view rather
        // than on an empty state, so the pushed page settles on the error text.
        click(activity, "科技");
        ClassifyBooksTest.settleOn(activity, "网络错误");
        assertEquals(List.of("返回", "科技", "网络错误", "重新加载"), visibleText(activity));

        // With a tenant holding one comic type, the tab shows that single title and, under it, the
        // empty-state text.
        UserDataManager.Tenant tenant = new UserDataManager.Tenant();
        tenant.setCategory(List.of(new ChannelPage("漫画", "BOOK_TYPE_COMIC")));
        UserDataManager.getInstance().setCurrentTenant(tenant);
        assertEquals(List.of("漫画", "暂无数据"), visibleText(open(null, null)));

        // With no tenant there are no tab titles at all, only the empty-state text.
        UserDataManager.getInstance().setCurrentTenant(null);
        assertEquals(List.of("暂无数据"), visibleText(open(null, null)));
    }

    @Test
    public void aCellOpensItsChildCategoriesEachOnTheHostsListPage() throws Exception {
        Activity activity = open(null, null);
        click(activity, "文学");
        ClassifyBooksTest.settleOn(activity, "小说");
        Bundle args = shown(activity).getArguments();
        assertTrue(shown(activity) instanceof ClassIfy2Fragment);
        // Bundle.getLong returns 0 for a missing key, so the 1L proves the cell's id was set,
        // together with its type and name.
        assertEquals(List.of("BOOK_TYPE_TEXT", "文学", 1L), List.of(args.getString("type"), args.getString("name"), args.getLong("catId")));
        // Exactly one click event is recorded, because HostTest cleared the list before the test.
        // Its JSON names the plug-in page, the element and the tapped category's name.
        assertEquals(List.of("{\"page\":\"plugin://meta_classify\",\"element\":\"bookCategory\",\"data\":\"文学\"}"), BuryingPointAPI.clicks);
        // The last text is the host's list page for the first child, id 11, embedded in the child
        // page below the child row.
        assertEquals(List.of("返回", "文学", "小说", "散文", "诗歌", "列表页 /api/front/book/category/books id=11"), visibleText(activity));
        // Tapping another child switches the embedded list page to that child's id, 12, without
        // pushing another page.
        click(activity, "散文");
        settle(activity);
        assertTrue(visibleText(activity).contains("列表页 /api/front/book/category/books id=12"));
    }
}
