/*
 * Drives the category browser through the StartHost helpers against the book service; the service
 * field and open come from HostTest. Each test opens the route, settles, and then checks texts,
 * text colours and visibility on views found under the inner page's root. Expected titles and
 * names are the data the book service serves for the current tenant.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static com.selmero.reader.host.StartHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import classify1.IdRes;

import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.host.BookService;
import com.selmero.reader.host.HostActivity;
import com.selmero.reader.meta_classify.fragment.Classify2VpFragment;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.router.Router;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** Classify2VpFragment, a tab per tenant category, each a ClassIfy3Fragment run by Classify3Presenter. */
public class CategoryBrowserTest extends HostTest {
    private static final String ROUTE = Router.makePluginUrl("meta_classify") + "/Classify2VpFragment";

    private static View page(Activity activity) {
        // Searches only inside the inner page's view, so ids that also exist on the main tab
        // beneath it cannot match.
        return ((Classify2VpFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getClassifyFragment().getView();
    }

    /** Taps a text and tells whether a book page started loading. */
    private static boolean tapLoads(Activity activity, String text) throws InterruptedException {
        click(activity, text);
        // The text is read before settle runs the looper, so only a loading state shown during the
        // tap itself counts.
        boolean loading = visibleText(activity).contains("加载中...");
        settle(activity);
        return loading;
    }

    @Test
    public void browsesParentsChildrenAndBooksAndOpensABook() throws Exception {
        // Pushed over the main tab, whose pager reads the same tenant's tabs.
        Activity activity = open(null, null);
        ((HostActivity) activity).startFragment(ROUTE, Router.getFragment(ROUTE, null));
        // settle is needed here because startFragment returns before the category and book
        // requests answer.
        settle(activity);
        assertTrue(visibleText(activity).containsAll(List.of("电子书", "听书", "文学", "历史", "科技", "小说", "散文", "诗歌", "红楼梦")));
        RecyclerView parents = page(activity).findViewById(IdRes.parentList);
        ViewGroup children = page(activity).findViewById(IdRes.childList);
        // Index 1 is a position inside the parent row layout, so changing that layout moves the
        // checked view.
        assertEquals(View.VISIBLE, ((ViewGroup) parents.getChildAt(0)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) parents.getChildAt(1)).getChildAt(1).getVisibility());
        // Child 0 is selected on open, so its colour is taken as the selected colour.
        int selected = ((TextView) children.getChildAt(0)).getCurrentTextColor();
        assertNotEquals(selected, ((TextView) children.getChildAt(2)).getCurrentTextColor());

        // Tapping an unselected child loads its books and gives it the selected colour.
        assertTrue(tapLoads(activity, "诗歌"));
        assertTrue(visibleText(activity).contains("唐诗三百首"));
        assertEquals(selected, ((TextView) children.getChildAt(2)).getCurrentTextColor());
        // Tapping the child or parent already shown starts no new load.
        assertFalse(tapLoads(activity, "诗歌"));
        assertFalse(tapLoads(activity, "文学"));

        // A new parent loads, and its first child takes the selection.
        assertTrue(tapLoads(activity, "历史"));
        assertTrue(visibleText(activity).containsAll(List.of("中国史", "世界史", "史记")));
        assertEquals(selected, ((TextView) children.getChildAt(0)).getCurrentTextColor());
        assertTrue(tapLoads(activity, "科技"));
        // A parent without children hides the child grid altogether.
        assertEquals(View.GONE, children.getVisibility());
        assertTrue(visibleText(activity).contains("程序设计入门"));

        // The tap lands on the title text and climbs to its clickable row. openedBooks entries
        // read id|name|type.
        click(activity, "程序设计入门");
        assertEquals(List.of("b041|程序设计入门|epub"), PluginRely.openedBooks);
        // The message argument prints every tracked click if the check fails.
        assertTrue(BuryingPointAPI.clicks.toString(), BuryingPointAPI.clicks.get(0).contains("\"bid\":\"b041\""));
    }

    @Test
    public void pagesByTenToTheLastAndKeepsTheBooksWhenALaterPageFails() throws Exception {
        Activity activity = open(ROUTE, null);
        RecyclerView books = page(activity).findViewById(IdRes.recyclerView);
        // The first page holds ten books, and each load-more adds ten.
        assertEquals(10, books.getAdapter().getItemCount());
        scrollToEnd(books);
        waitFor(() -> books.getAdapter().getItemCount() == 20);

        // Keeps what follows the last colon of the base URL, for example "40123" from a URL ending
        // ":40123", so the service can be restarted on the same port.
        int port = Integer.parseInt(service.baseUrl().replaceAll(".*:", ""));
        // With the service gone the next page fails. The twenty books stay, and the book-area
        // message stays hidden because books are present.
        service.stop();
        scrollToEnd(books);
        settle(activity);
        assertEquals(20, books.getAdapter().getItemCount());
        assertEquals(View.GONE, page(activity).findViewById(IdRes.bookEmptyView).getVisibility());

        // Restarted on the same port, so the plug-in's stored URL reaches it again and the retried
        // page succeeds.
        service = BookService.start(port);
        scrollToEnd(books);
        waitFor(() -> books.getAdapter().getItemCount() == 30);
        // The private flag is read by reflection; it is set once showState sees current reach
        // pages on the third page.
        Field noMoreData = books.getClass().getDeclaredField("noMoreData");
        noMoreData.setAccessible(true);
        assertTrue(noMoreData.getBoolean(books));
    }

    private static void scrollToEnd(RecyclerView list) {
        // Moves up one pixel first, so the big scroll always has distance to cover even when the
        // list already sits at its end.
        list.scrollBy(0, -1);
        list.scrollBy(0, 100000);
    }

    @Test
    public void noCategoriesShowTheNoCategoryStateAndAFailedRequestItsError() throws Exception {
        // The tenant has only a non-book category, so no category tree is shown.
        UserDataManager.Tenant tenant = new UserDataManager.Tenant();
        tenant.setCategory(List.of(new ChannelPage("视频", "BOOK_TYPE_VIDEO")));
        UserDataManager.getInstance().setCurrentTenant(tenant);
        assertTrue(visibleText(open(ROUTE, null)).contains("暂无分类"));

        // Stopping the service before the page opens makes its first request fail, which brings up
        // the error text and the reload button.
        service.stop();
        List<String> text = visibleText(open(ROUTE, null));
        assertTrue(text.toString(), text.contains("重新加载") && text.stream().anyMatch(line -> line.startsWith("网络错误：")));
    }
}
