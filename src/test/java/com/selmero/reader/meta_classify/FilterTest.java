/*
 * Exercises FilterFragment opened by route: its filter rows (分类, 年份, 出版社 and 排序 with their chips),
 * the book list under them, paging, and failures. tapReloads tells whether a chip tap started a
 * new first-page request by checking for a showing progress dialog right after the click and
 * before settle lets the request finish. firstRow reads the first book under the filters. The last
 * setData test builds ClassifyFilterView directly to see how new conditions rebuild its rows.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static com.selmero.reader.host.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import classify1.IdRes;

import classify5.ClassifyFilterView;

import com.alibaba.fastjson.JSON;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.FilterInfo;
import com.selmero.reader.meta_classify.model.FilterSelectedInfo;
import com.selmero.reader.router.Router;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** FilterFragment, the filter rows of ClassifyFilterView over the sieved books. */
public class FilterTest extends HostTest {
    private static final String ROUTE = Router.makePluginUrl("meta_classify") + "/FilterFragment";

    /** Taps a chip and tells whether page 1 reloaded under the progress dialog. */
    private static boolean tapReloads(Activity activity, String chip) throws InterruptedException {
        click(activity, chip);
        // The dialog is read before settle because it shows only while the request is open. If no
        // dialog was ever shown, the result is false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean reloading = dialog != null && dialog.isShowing();
        settle(activity);
        return reloading;
    }

    /** The first row under the filters: the last sort chip is the filters' last text. */
    private static String firstRow(Activity activity) {
        List<String> text = visibleText(activity);
        // This relies on 最热 appearing once, as the filters' last text. If the filter rows change
        // order, the index points at the wrong row.
        return text.get(text.indexOf("最热") + 1);
    }

    @Test
    public void filtersTheBooksAndOpensOne() throws Exception {
        Activity activity = open(ROUTE, null);
        List<String> text = visibleText(activity);
        // Child categories stay hidden until their parent is chosen, so 小说 is not shown yet.
        assertTrue(text.toString(), text.containsAll(List.of("分类", "文学", "儿童故事", "年份", "2024", "出版社", "中华书局", "排序", "综合", "最热")));
        assertFalse(text.contains("小说"));
        assertEquals("红楼梦", firstRow(activity));

        assertTrue(tapReloads(activity, "文学"));
        assertTrue(visibleText(activity).containsAll(List.of("小说", "散文", "诗歌")));
        assertFalse(tapReloads(activity, "小说"));
        assertTrue(tapReloads(activity, "诗歌"));
        assertEquals("唐诗三百首", firstRow(activity));

        click(activity, "唐诗三百首");
        // The opened book is recorded as id, name and type joined by bars.
        assertEquals(List.of("b031|唐诗三百首|epub"), PluginRely.openedBooks);
    }

    @Test
    public void eachChipAppliesItsChoiceAndATitleChipClearsIt() throws Exception {
        Activity activity = open(ROUTE, null);
        // With no category chosen, tapping the 分类 title changes nothing, so no request starts.
        assertFalse(tapReloads(activity, "分类"));
        assertTrue(tapReloads(activity, "译林出版社"));
        assertTrue(tapReloads(activity, "2019"));
        // A second tap on the already chosen 2019 chip is no change and starts no request.
        assertFalse(tapReloads(activity, "2019"));
        assertTrue(tapReloads(activity, "最热"));
        assertEquals("飞鸟集", firstRow(activity));
        // Tapping a row's title clears that row's choice and reloads. Clearing row by row changes
        // the first book each time, until with all rows cleared it is back to the unfiltered 红楼梦.
        assertTrue(tapReloads(activity, "出版社"));
        assertEquals("国史大纲", firstRow(activity));
        assertTrue(tapReloads(activity, "年份"));
        assertEquals("管理的常识", firstRow(activity));
        assertTrue(tapReloads(activity, "排序"));
        assertEquals("红楼梦", firstRow(activity));

        assertTrue(tapReloads(activity, "历史"));
        assertEquals("史记", firstRow(activity));
        assertTrue(tapReloads(activity, "分类"));
        // Clearing 分类 also removes the child row that 历史 had opened, so 中国史 is gone.
        assertFalse(visibleText(activity).contains("中国史"));
        assertEquals("红楼梦", firstRow(activity));
    }

    @Test
    public void theListLoadsPagesOfTwentyUntilAShortOne() throws Exception {
        Activity activity = open(ROUTE, null);
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        // 21 items are 20 books of page one plus the filter rows, which sit in the list as one
        // item.
        assertEquals(21, list.getAdapter().getItemCount());
        // Each scroll to the end asks for the next page. Two full pages bring 41 and then 61, and
        // a last page of one book brings 62 and ends the paging.
        for (int count : new int[]{41, 61, 62}) {
            scrollToEnd(list);
            waitFor(() -> list.getAdapter().getItemCount() >= count);
        }
        // noMoreData is a private field of the list's own class, read by reflection, so renaming
        // it breaks this test.
        Field noMoreData = list.getClass().getDeclaredField("noMoreData");
        noMoreData.setAccessible(true);
        assertTrue(noMoreData.getBoolean(list));

        list.scrollToPosition(0);
        settle(activity);
        assertEquals(62, list.getAdapter().getItemCount());
        // Back at the top, the filter rows appear once, and the item count shows nothing more was
        // loaded.
        assertEquals(1, Collections.frequency(visibleText(activity), "年份"));
    }

    @Test
    public void aFailedLaterPageKeepsTheBooksAndTheNextScrollAsksAgain() throws Exception {
        Activity activity = open(ROUTE, null);
        RecyclerView list = activity.findViewById(IdRes.recyclerView);
        service.stop();
        // With the service stopped, the next-page request fails, and the 21 items already shown
        // stay.
        scrollToEnd(list);
        settle(activity);
        assertEquals(21, list.getAdapter().getItemCount());

        startService();
        // After the restart, the next scroll to the end asks for page two again and gets it.
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 41);
    }

    @Test
    public void newConditionsBuildTheRowsAgainWithTheirTitleSelected() {
        ClassifyFilterView view = new ClassifyFilterView(RuntimeEnvironment.getApplication());
        FilterSelectedInfo[] selected = new FilterSelectedInfo[1];
        // A one-element array lets the lambda keep the selection info that the reset listener
        // receives.
        view.setResetListener((v, position, info) -> selected[0] = info);
        view.setData(JSON.parseObject("{categories:[{id:1,name:'文学'}]}", FilterInfo.class));
        FilterInfo next = JSON.parseObject("{categories:[{id:1,name:'文学'},{id:2,name:'历史'}]}", FilterInfo.class);
        // setData with a longer category list rebuilds the rows. The new first category becomes
        // the title and is reported to the listener as the selection.
        view.setData(next);
        assertTrue(next.getCategories().get(0).isTitle());
        assertSame(next.getCategories().get(0), selected[0].getSelectClassify());
    }

    private static void scrollToEnd(RecyclerView list) {
        // Stepping back one pixel first means the large scroll always moves the list, even when it
        // already sits at the end, so its scroll handling runs again.
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
    }

    @Test
    public void anEmptyPageShowsTheNoDataRowAndAFailedOneItsMessageWithReload() throws Exception {
        Activity activity = open(ROUTE, null);
        tapReloads(activity, "文学");
        // 散文 has no books, so the first row is the no-data text and no reload button appears.
        tapReloads(activity, "散文");
        assertEquals("暂无数据", firstRow(activity));
        assertFalse(visibleText(activity).contains("重新加载"));

        service.stop();
        // A failed first page puts the error text, prefixed 网络错误：, in the first row, with a reload
        // button.
        tapReloads(activity, "诗歌");
        assertTrue(firstRow(activity), firstRow(activity).startsWith("网络错误："));
        assertTrue(visibleText(activity).contains("重新加载"));

        startService();
        // The reload button asks for page one again under the progress dialog.
        assertTrue(tapReloads(activity, "重新加载"));
        assertEquals("唐诗三百首", firstRow(activity));
    }

    @Test
    public void aFailedConditionsRequestShowsTheErrorView() throws Exception {
        // With the service down the conditions request itself fails, so no filter rows are built
        // and the error view shows instead.
        service.stop();
        Activity activity = open(ROUTE, null);
        List<String> text = visibleText(activity);
        assertTrue(text.toString(), text.contains("重新加载") && text.stream().anyMatch(line -> line.startsWith("网络错误：")));
        assertFalse(text.contains("分类"));

        startService();
        click(activity, "重新加载");
        settle(activity);
        assertTrue(visibleText(activity).contains("分类"));
        assertEquals("红楼梦", firstRow(activity));
    }
}
