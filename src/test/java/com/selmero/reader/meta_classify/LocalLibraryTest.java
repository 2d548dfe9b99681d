/*
 * Tests Classify3VpFragment, which builds its pages from the host's local category and book tables
 * rather than from the book service. It shows one tab per book type that has categories, a child
 * row for the chosen parent, and the books of the chosen child, or of the parent itself when it
 * has no children. The static helpers edit the category table through InnerDataManager, so a test
 * can empty a type or add a top-level category before or after opening. A result 110 with
 * RESULT_OK makes the tabs read the tables again. The loading runs on CategoryPresenter's worker
 * pool.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import classify1.IdRes;

import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.fragment.Classify3VpFragment;
import com.selmero.reader.meta_classify.presenter.CategoryPresenter;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Classify3VpFragment over the host's local library, pages run by CategoryPresenter. */
public class LocalLibraryTest extends HostTest {
    static final String ROUTE = Router.makePluginUrl("meta_classify") + "/Classify3VpFragment";

    static void deleteCategories(String type) {
        // Deletes every category row of one book type, which leaves that type with no tab.
        InnerDataManager.getInstance().getWritableDatabase().delete("category", "type = ?", new String[]{type});
    }

    static Classify3VpFragment tabs(Activity activity) {
        return (Classify3VpFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void showsTheLibrarysTypesCategoriesAndBooksAndOpensABook() throws Exception {
        Activity activity = open(ROUTE, null);
        List<String> text = visibleText(activity);
        // The page opens on the first type's first parent and first child: 文学, then 小说 and its
        // books.
        assertTrue(text.toString(), text.containsAll(List.of("电子书", "听书", "文学", "历史", "科技", "小说", "散文", "呐喊", "边城", "骆驼祥子")));

        click(activity, "科技");
        settle(activity);
        text = visibleText(activity);
        // No children: the parent's own books, and no child row.
        assertTrue(text.toString(), text.containsAll(List.of("天工开物", "梦溪笔谈")));
        assertFalse(text.toString(), text.contains("小说"));

        click(activity, "天工开物");
        // The opened book is recorded as id, name and type, and the first click event's JSON
        // carries the same book id.
        assertEquals(List.of("L06|天工开物|epub"), PluginRely.openedBooks);
        assertTrue(BuryingPointAPI.clicks.toString(), BuryingPointAPI.clicks.get(0).contains("\"bid\":\"L06\""));

        click(activity, "听书");
        settle(activity);
        text = visibleText(activity);
        assertTrue(text.toString(), text.containsAll(List.of("有声小说", "相声评书", "悬疑", "夜半钟声", "雾中来客")));
    }

    @Test
    public void aChildWithoutBooksSaysSoAndReturningToAParentSelectsItsFirstChild() throws Exception {
        Activity activity = open(ROUTE, null);
        // The child row comes from the first tab's page view. The colours of its first and second
        // entries stand for the selected and normal text colour.
        ViewGroup children = tabs(activity).getChannel(0).mFragmentClient.getFragment().getView().findViewById(IdRes.childList);
        int selected = ((TextView) children.getChildAt(0)).getCurrentTextColor();
        int normal = ((TextView) children.getChildAt(1)).getCurrentTextColor();
        assertNotEquals(selected, normal);

        click(activity, "散文");
        settle(activity);
        // A child with no books shows the message, and the previous child's books are cleared.
        assertTrue(visibleText(activity).contains("当前分类下没有书籍"));
        assertFalse(visibleText(activity).contains("呐喊"));

        click(activity, "历史");
        settle(activity);
        assertTrue(visibleText(activity).containsAll(List.of("中国史", "史记选读", "资治通鉴选读")));

        click(activity, "文学");
        settle(activity);
        assertTrue(visibleText(activity).containsAll(List.of("小说", "散文", "呐喊")));
        // Returning to 文学 selects its first child again, so both colours are back where they
        // started.
        assertEquals(selected, ((TextView) children.getChildAt(0)).getCurrentTextColor());
        assertEquals(normal, ((TextView) children.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void aTabPerTypeWithCategoriesAndNullWhenNone() throws Exception {
        deleteCategories("BOOK_TYPE_AUDIO");
        List<String> text = visibleText(open(ROUTE, null));
        // With no audio categories the audio type gets no tab, while the text type keeps its tab.
        assertTrue(text.toString(), text.contains("电子书") && !text.contains("听书"));

        deleteCategories("BOOK_TYPE_TEXT");
        // With neither type left, loadChannels returns null and the opened page falls back to its
        // empty state.
        assertNull(new Classify3VpFragment().loadChannels());
        assertTrue(visibleText(open(ROUTE, null)).contains("暂无数据"));

        Bundle args = new Bundle();
        args.putInt("from", 1);
        args.putString("type", "BOOK_TYPE_AUDIO");
        // ClassIfy3Fragment opened alone, with from 1 and a type that has no categories, shows its
        // own no-category text.
        assertTrue(visibleText(open(Router.makePluginUrl("meta_classify") + "/ClassIfy3Fragment", args)).contains("暂无分类"));
    }

    @Test
    public void result110WithOkReadsTheTabsAgainFromTheEmptyStateToo() throws Exception {
        deleteCategories("BOOK_TYPE_TEXT");
        deleteCategories("BOOK_TYPE_AUDIO");
        Activity activity = open(ROUTE, null);
        assertTrue(visibleText(activity).contains("暂无数据"));
        addCategory(102, "相声评书", "BOOK_TYPE_AUDIO");
        // A 110 result without RESULT_OK and an OK result with another code are both ignored, so
        // the empty state stays although a category now exists.
        tabs(activity).onActivityResult(110, Activity.RESULT_CANCELED, null);
        tabs(activity).onFragmentResult(111, Activity.RESULT_OK, null);
        settle(activity);
        assertTrue(visibleText(activity).contains("暂无数据"));

        // Only 110 with RESULT_OK reads the tabs again. This holds for the fragment-result path
        // here and for the activity-result path below.
        tabs(activity).onFragmentResult(110, Activity.RESULT_OK, null);
        settle(activity);
        assertTrue(visibleText(activity).containsAll(List.of("听书", "相声评书", "三国演义评书")));

        addCategory(3, "科技", "BOOK_TYPE_TEXT");
        tabs(activity).onActivityResult(110, Activity.RESULT_OK, null);
        settle(activity);
        assertTrue(visibleText(activity).containsAll(List.of("电子书", "听书", "科技", "天工开物")));
    }

    static void addCategory(long id, String name, String type) {
        // Inserts a top-level category, with parent 0, of the given type straight into the local
        // table.
        ContentValues category = new ContentValues();
        category.put("id", id);
        category.put("name", name);
        category.put("type", type);
        category.put("parent", 0);
        InnerDataManager.getInstance().getWritableDatabase().insert("category", null, category);
    }

    @Test
    public void workFinishingAfterThePageIsGoneChangesNothingAndItsWorkerEnds() throws Exception {
        Activity activity = open(ROUTE, null);
        Classify3VpFragment tabs = tabs(activity);
        BaseFragment page = tabs.getChannel(0).mFragmentClient.getFragment();
        ViewGroup children = page.getView().findViewById(IdRes.childList);
        click(activity, "历史");
        // The page is removed right after the tap, so the load finishes with no page. commitNow
        // applies the removal before settle runs.
        tabs.getChildFragmentManager().beginTransaction().remove(page).commitNow();
        settle(activity);
        // The child row still holds 文学's first child, which shows the late result touched no view.
        assertEquals("小说", ((TextView) children.getChildAt(0)).getText().toString());
        // workerPool is a private field of CategoryPresenter, read by reflection. awaitTermination
        // returns true only if the pool was shut down and its work ended within five seconds.
        Field workers = CategoryPresenter.class.getDeclaredField("workerPool");
        workers.setAccessible(true);
        assertTrue(((ExecutorService) workers.get(page.getPresenter())).awaitTermination(5, TimeUnit.SECONDS));
    }
}
