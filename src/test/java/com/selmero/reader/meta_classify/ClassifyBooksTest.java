/*
 * Tests the book lists shown under one node of a category tree in ClassIfy2Fragment, including
 * paging, empty and failed states, book taps and the filter menu. Requests are counted through a
 * default CookieHandler whose get records each URI path, relying on the plug-in's HTTP client
 * asking it for cookies on every request. openNode opens the fragment with its arguments and waits
 * for the first tab. list, firstBook and selectedTexts then read the current tab's list and the
 * selected labels, and menu opens the filter dialog. The service field, open and startService come
 * from HostTest.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static com.selmero.reader.host.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.fragment.ClassIfy2Fragment;
import com.selmero.reader.router.Router;
import com.selmero.reader.ui.adapter.PageAdapter;
import com.selmero.reader.ui.fragment.common.CommonListFragment;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.widget.SuperRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import classify1.IdRes;

/** The book lists of a 中图 / 学科 node, their filter dialog and a book tap there. */
@Config(qualifiers = "w360dp-h720dp") // the default screen is too low to show the whole dialog
public class ClassifyBooksTest extends HostTest {
    /** The path of every request the plug-in sends. */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void recordRequests() {
        // get returns no cookies and put ignores incoming ones, so recording does not change what
        // is sent.
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
                // A network thread may call this while the test thread reads the size, which is
                // why the list is a CopyOnWriteArrayList.
                requests.add(uri.getPath());
                return Map.of();
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
    }

    @After
    public void stopRecording() {
        // Cleared so later tests in the same JVM stop adding to this test's list.
        CookieHandler.setDefault(null);
    }

    /** ClassIfy2Fragment on the children of node catId of tree from (1 中图, 2 学科), once its tabs show. */
    private Activity openNode(int from, long catId, long selectedCatId, boolean showMenu, String firstTab) throws InterruptedException {
        // The four keys go into the fragment's arguments through open, and the tree is picked by
        // from.
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putLong("catId", catId);
        args.putLong("selectedCatId", selectedCatId);
        args.putBoolean("showMenu", showMenu);
        Activity activity = open(Router.makePluginUrl("meta_classify") + "/ClassIfy2Fragment", args);
        // The tabs come from a request, so this waits for the first tab's text rather than a fixed
        // time.
        settleOn(activity, firstTab);
        return activity;
    }

    /** The book list of the tab shown. */
    private static SuperRecycleView list(Activity activity) {
        View root = activity.getFragmentManager().findFragmentById(android.R.id.content).getView();
        // Cast to CommonListFragment, so a pager page of another type would throw
        // ClassCastException.
        PageAdapter pages = (PageAdapter) ((TbViewPager) root.findViewById(IdRes.tabViewPager)).getViewPager().getAdapter();
        return ((CommonListFragment) pages.getCurrentFragment()).getSuperRecycleView();
    }

    private static String firstBook(Activity activity) {
        // Child 0 is the topmost laid-out row, which is the first book only while the list is
        // unscrolled.
        return ((TextView) list(activity).getChildAt(0).findViewById(IdRes.bookName)).getText().toString();
    }

    private static void scrollToEnd(Activity activity) throws InterruptedException {
        // A single large scroll, since each use here starts from the top or just after a page has
        // been added.
        list(activity).scrollBy(0, 100000);
        settle(activity);
    }

    /** Runs the looper until text shows, then until the screen settles (some answers come with no 加载中 first). */
    static void settleOn(Activity activity, String text) throws InterruptedException {
        waitFor(() -> visibleText(activity).contains(text));
        settle(activity);
    }

    /** The texts of the shown text views in the selected state under root (tabs, picker items). */
    static List<String> selectedTexts(View root) {
        List<String> texts = new ArrayList<>();
        // isShown needs every ancestor to be visible, so selected items in hidden panes are left
        // out. Results come in depth-first order.
        if (root instanceof TextView && root.isShown() && root.isSelected()) {
            texts.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(selectedTexts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    private static Dialog menu(Activity activity) throws InterruptedException {
        // getLatestDialog then returns the dialog that the tap has just opened.
        click(activity, "筛选");
        settle(activity);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNodeShowsATabPerChildListingItsBooksTwentyAPageUntilAShortPage() throws Exception {
        Activity activity = openNode(1, 1004, 1042, false, "文学理论");
        // The first seven lines are the back button, the node name, the four tabs and the first
        // book.
        assertEquals(List.of("返回", "文学", "文学理论", "世界文学", "中国文学", "各国文学", "红楼梦"), visibleText(activity).subList(0, 7));
        // With selectedCatId 1042 the selected tab is 中国文学, not the first tab.
        assertEquals(List.of("中国文学"), selectedTexts(activity.getWindow().getDecorView()));
        assertEquals(20, list(activity).getAdapter().getItemCount());

        scrollToEnd(activity);
        // A full page of 20 plus a short page of 18 gives 38.
        waitFor(() -> list(activity).getAdapter().getItemCount() == 38);
        // The count taken here must not grow after a further scroll, because the short page ended
        // paging.
        int sent = requests.size();
        scrollToEnd(activity);
        assertEquals("18 of 20 was the last page", sent, requests.size());
    }

    @Test
    public void anEmptyFirstPageShowsNoDataAndAFailedOneTheErrorWithReload() throws Exception {
        List<String> empty = List.of("返回", "文学", "中国语言文学", "外国语言文学", "新闻传播学", "艺术学", "暂无数据");
        // With this node and child, the tab's list shows the no-data text in place of books.
        assertEquals(empty, visibleText(openNode(2, 2005, 2053, false, "中国语言文学")));

        // With selectedCatId 0 the first tab is shown. The service is stopped before 艺术学 is
        // tapped, so that tab's first page fails.
        Activity activity = openNode(2, 2005, 0, false, "中国语言文学");
        service.stop();
        click(activity, "艺术学");
        settle(activity);
        List<String> text = visibleText(activity);
        // Indices 6 and 7 follow the six header and tab lines.
        assertTrue(text.toString(), text.get(6).startsWith("网络错误") && text.get(7).equals("重新加载"));

        startService();
        // Reload asks for the failed tab's first page again, now answered.
        click(activity, "重新加载");
        settle(activity);
        assertEquals("传统相声选", firstBook(activity));
    }

    @Test
    public void aBookTapOpensTheBookDetailAndTracksTheClick() throws Exception {
        Activity activity = openNode(2, 2005, 2051, false, "中国语言文学");
        click(activity, "红楼梦");
        // Exactly one book is opened and exactly one click event is tracked, carrying element, bid
        // and book_type.
        assertEquals(List.of("b001|红楼梦|epub"), PluginRely.openedBooks);
        assertEquals(List.of("{\"element\":\"bookCover\",\"bid\":\"b001\",\"book_type\":\"epub\"}"), BuryingPointAPI.clicks);
    }

    @Test
    public void theMenuCommitsAChosenCategoryAndSortToTheCreatedPages() throws Exception {
        // With showMenu true the 筛选 entry that opens the dialog is shown.
        Activity activity = openNode(1, 1004, 1042, true, "文学理论");
        Dialog dialog = menu(activity);
        List<String> text = visibleText(activity);
        // The dialog runs from its heading to the end: the categories, then the sorts, then the
        // confirm button. The shown tab and the first sort start out selected.
        assertEquals(List.of("I 文学", "分类", "文学理论", "世界文学", "中国文学", "各国文学", "排序", "综合", "最新", "最热", "确定"),
                text.subList(text.indexOf("I 文学"), text.size()));
        assertEquals(List.of("中国文学", "综合"), selectedTexts(dialog.getWindow().getDecorView()));
        click(activity, "各国文学");
        click(activity, "最热");
        // Committing switches the pager to 各国文学, sorted by 最热.
        click(activity, "确定");
        settle(activity);
        assertFalse(dialog.isShowing());
        assertEquals("战争与和平", firstBook(activity));

        // The 中国文学 page created after the commit also uses the committed sort, and the reopened
        // menu keeps both choices.
        click(activity, "中国文学");
        settle(activity);
        assertEquals("唐诗三百首", firstBook(activity));
        assertEquals(List.of("中国文学", "最热"), selectedTexts(menu(activity).getWindow().getDecorView()));
    }

    @Test
    public void withNoSortsTheMenuShowsOnlyTheCategories() throws Exception {
        Activity activity = openNode(1, 1004, 1042, true, "文学理论");
        ((ClassIfy2Fragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPresenter().getSorts().clear();
        menu(activity);
        List<String> text = visibleText(activity);
        assertEquals(List.of("I 文学", "分类", "文学理论", "世界文学", "中国文学", "各国文学", "确定"), text.subList(text.indexOf("I 文学"), text.size()));
    }

    @Test
    public void committingTheShownCategoryWithANewSortRestartsItsPage() throws Exception {
        // selectedCatId 1043 opens on another tab. Committing a new sort for that same tab reloads
        // it from page 1 in the new order.
        Activity activity = openNode(1, 1004, 1043, true, "文学理论");
        assertEquals("悲惨世界", firstBook(activity));
        menu(activity);
        click(activity, "最热");
        click(activity, "确定");
        settle(activity);
        assertEquals("战争与和平", firstBook(activity));
    }

    @Test
    public void aTabChangeMovesThePreselectionAndAnUnchangedCommitOnlyClosesTheMenu() throws Exception {
        Activity activity = openNode(1, 1004, 1042, true, "文学理论");
        // A tab tap moves the menu's category preselection to that tab.
        click(activity, "各国文学");
        settle(activity);
        Dialog dialog = menu(activity);
        assertEquals(List.of("各国文学", "综合"), selectedTexts(dialog.getWindow().getDecorView()));
        // The count is taken before the commit; committing unchanged choices must send no request.
        int sent = requests.size();
        click(activity, "确定");
        settle(activity);
        assertFalse(dialog.isShowing());
        assertEquals(sent, requests.size());
    }
}
