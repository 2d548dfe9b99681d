/*
 * Opens ClassIfy5VpFragment by route, either on its default tree or, with an href argument, on the
 * subjects tree. It checks the linked two-list layout: a left list of parents whose selection mark
 * follows the right list, and a right list of parent headers, children and one "查看此分类全部书籍" link
 * row per parent. Tapping a child or a link row pushes a page, and the test reads that page's
 * from, catId, selectedCatId and showMenu arguments directly. The helpers find the shown fragment,
 * its inner page and the marked left row.
 */
package com.selmero.reader.meta_classify;

import static com.selmero.reader.host.StartHost.click;
import static com.selmero.reader.host.StartHost.settle;
import static com.selmero.reader.host.StartHost.visibleText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.meta_classify.fragment.ClassIfy5VpFragment;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;

import org.junit.Test;

import java.util.List;

import classify1.IdRes;

/** The 中图 and 学科 trees. */
public class ClassifyTreeTest extends HostTest {
    /**
     * This is the route to the tree pager, built with the same plug-in URL form that the host
     * resolves.
     */
    private static final String TREES = Router.makePluginUrl("meta_classify") + "/ClassIfy5VpFragment";

    private Activity openSubjects() throws InterruptedException {
        Bundle args = new Bundle();
        // This href picks the subjects tree instead of the default one. The page counts as ready
        // once a link row is visible.
        args.putString("href", "/classify/subjects");
        Activity activity = open(TREES, args);
        ClassifyBooksTest.settleOn(activity, "查看此分类全部书籍");
        return activity;
    }

    private static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * This is the tab fragment's inner page, which owns the parent list and the tree list looked
     * up by id.
     */
    private static BaseFragment page(Activity activity) {
        return ((ClassIfy5VpFragment) shown(activity)).getClassifyFragment();
    }

    /** The text of the left row that shows the selection mark. */
    private static String selectedParent(Activity activity) {
        // Each left row is a ViewGroup whose first child is the label and whose second child is
        // the mark. The first row with a visible mark wins, and null means no row is marked.
        ViewGroup parents = (ViewGroup) page(activity).findViewById(IdRes.parentList);
        for (int i = 0; i < parents.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) parents.getChildAt(i);
            if (row.getChildAt(1).getVisibility() == View.VISIBLE) {
                return ((TextView) row.getChildAt(0)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void subjectsTreeScrollsToATappedParentAndOpensATappedChild() throws Exception {
        Activity activity = openSubjects();
        // On open, only the tree's tab title is selected.
        assertEquals(List.of("学科分类"), ClassifyBooksTest.selectedTexts(activity.getWindow().getDecorView()));
        // Skipping the first three texts leaves nine: the six left parents, then the right list's
        // header, only child and link row for 01 哲学.
        assertEquals(List.of("01 哲学", "02 经济学", "04 教育学", "05 文学", "06 历史学", "08 工学", "01 哲学", "0101 哲学", "查看此分类全部书籍"),
                visibleText(activity).subList(3, 12));

        // Tapping a left parent scrolls the right list so that parent's header comes first, and
        // moves the mark onto it.
        click(activity, "05 文学");
        settle(activity);
        assertEquals("05 文学", selectedParent(activity));
        // From index 9 the right list now begins at 05 文学: its header, three children and link
        // row, then the next parent's header.
        assertEquals(List.of("05 文学", "0501 中国语言文学", "0502 外国语言文学", "0503 新闻传播学", "查看此分类全部书籍", "06 历史学"),
                visibleText(activity).subList(9, 15));

        click(activity, "0502 外国语言文学");
        ClassifyBooksTest.settleOn(activity, "中国语言文学");
        Bundle args = shown(activity).getArguments();
        // For the subjects tree, from is 2. catId is the parent's id and selectedCatId is the
        // tapped child's id, so the pushed page opens on that child.
        assertEquals(List.of(2, 2005L, 2052L, true),
                List.of(args.getInt("from"), args.getLong("catId"), args.getLong("selectedCatId"), args.getBoolean("showMenu")));
        // The pushed page shows the parent's children as tabs and ends the row with the 筛选 filter
        // entry.
        assertEquals(List.of("返回", "文学", "中国语言文学", "外国语言文学", "新闻传播学", "艺术学", "筛选"), visibleText(activity).subList(0, 7));
        assertEquals(List.of("外国语言文学"), ClassifyBooksTest.selectedTexts(activity.getWindow().getDecorView()));
    }

    @Test
    public void scrollingTheRightListMovesTheLeftSelection() throws Exception {
        Activity activity = openSubjects();
        RecyclerView rows = (RecyclerView) page(activity).findViewById(IdRes.treeList);
        // From 01 哲学 past its child and its link row, so that 02 经济学 is the first row shown.
        rows.scrollBy(0, rows.getChildAt(3).getTop() - rows.getChildAt(0).getTop() + 1);
        settle(activity);
        assertEquals("02 经济学", selectedParent(activity));
    }

    @Test
    public void theLinkRowOpensTheWholeParentOnItsFirstTab() throws Exception {
        // Without arguments the default tree opens, and its tab title 中图分类 is selected.
        Activity activity = open(TREES, null);
        ClassifyBooksTest.settleOn(activity, "查看此分类全部书籍");
        assertEquals(List.of("中图分类"), ClassifyBooksTest.selectedTexts(activity.getWindow().getDecorView()));
        // The first link row is that of B 哲学、宗教 (A has no children).
        click(activity, "查看此分类全部书籍");
        ClassifyBooksTest.settleOn(activity, "哲学理论");
        Bundle args = shown(activity).getArguments();
        // For this tree, from is 1 and catId is the whole parent's id.
        assertEquals(List.of(1, 1002L, true), List.of(args.getInt("from"), args.getLong("catId"), args.getBoolean("showMenu")));
        // A link row names no child, so selectedCatId is absent and the pushed page selects its
        // first tab.
        assertFalse(args.containsKey("selectedCatId"));
        assertEquals(List.of("返回", "哲学、宗教", "哲学理论", "中国哲学", "筛选"), visibleText(activity).subList(0, 5));
        assertEquals(List.of("哲学理论"), ClassifyBooksTest.selectedTexts(activity.getWindow().getDecorView()));
    }
}
