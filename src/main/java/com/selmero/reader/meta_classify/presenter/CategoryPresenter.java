/*
 * Drives the ClassIfy3Fragment screen of local categories and books: loadData fetches the
 * top-level categories for a book type, and selectParent and selectChild change the highlighted
 * entries. Each step runs on one worker thread. It queries InnerDataManager, updates the lists and
 * selected indexes held in fields, then posts view updates through the global handler. Every
 * posted update first checks that the view still exists and is attached. Books are queried for the
 * selected child category, or for the parent when it has no children; readArguments sets a pending
 * load, so loading starts on the first onResume handled by the base presenter.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;

import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.dao.bean.InnerCategory;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.data.action.JsonObject;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.fragment.ClassIfy3Fragment;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*其他分类-列表*/
public class CategoryPresenter extends Classify3BasePresenter {

    /**
     * Book type read from the fragment arguments; it stays null when the fragment has no arguments
     * and is passed to the top-level category query.
     */
    private String bookType;
    /**
     * ClassifyItemInfo entries for the top-level categories, in the order handed to
     * showParentCategories; the first entry also holds its child list once loadCategories runs.
     */
    private List parentCategories;
    /**
     * Children of the selected parent, or null when it has none; loadBooks uses this to choose
     * which category id to query.
     */
    private List childCategories;
    /**
     * Index into parentCategories of the highlighted entry, reset to 0 on each full load.
     */
    private int selectedParent;
    /**
     * Index into childCategories, reset to 0 whenever a different parent is selected.
     */
    private int selectedChild;
    /**
     * Category and book queries run on this worker one at a time, so a selection never changes
     * the fields under another; every view update is posted back through postToMain.
     */
    private final ExecutorService workerPool = Executors.newSingleThreadExecutor();

    public CategoryPresenter(ClassIfy3Fragment view) {
        super(view);
        // Only reads arguments and sets the pending flag; no query runs until loadData.
        readArguments();
    }

    @Override
    public void selectParent(int position) {
        // Tapping the parent that is already selected does nothing, so no reload happens.
        if (selectedParent == position) {
            return;
        }
        // Loading shows at once on the caller's thread, before the queued task runs.
        getView().showLoading();
        runInBackground(() -> selectParentAsync(position));
    }

    @Override
    public void selectChild(int position) {
        if (selectedChild == position) {
            return;
        }
        // Only the book area shows loading, because the child list stays on screen.
        getView().showBookLoading();
        runInBackground(() -> selectChildAsync(position));
    }

    private void runInBackground(Runnable task) {
        // The single-thread executor runs tasks in submission order; the executor rejects anything
        // submitted after onDestroy has shut it down.
        workerPool.submit(task);
    }

    private void loadCategories() {
        // Top-level categories are queried with parent id 0 for this book type.
        List categories = InnerDataManager.getInstance().queryCategory_parent(bookType, 0L);
        // A null or empty result shows the no-category view and leaves both lists and indexes
        // untouched.
        if (categories == null || categories.size() == 0) {
            postNoCategories();
            return;
        }
        selectedParent = 0;
        selectedChild = 0;
        parentCategories = toItemInfos(categories);
        // Children of the first parent load eagerly so the first screen shows them; toItemInfos
        // gives null when there are none.
        childCategories = toItemInfos(InnerDataManager.getInstance().queryCategory_parent(((ClassifyItemInfo) parentCategories.get(selectedParent)).getId()));
        ((ClassifyItemInfo) parentCategories.get(selectedParent)).setChildren(childCategories);
        // -1 means there is no earlier highlight to clear.
        selectItem(parentCategories, -1, selectedParent);
        selectItem(childCategories, -1, selectedChild);
        // Both lists are posted before the book query, so they appear while books load on this
        // same worker.
        refreshParents();
        postChildren();
        loadBooks();
    }

    private void selectParentAsync(final int index) {
        selectParentCategory(index);
    }

    private void selectChildAsync(final int index) {
        selectChildCategory(index);
    }

    private void selectParentCategory(int index) {
        // The old highlight is cleared while selectedParent still holds its index.
        selectItem(parentCategories, selectedParent, index);
        selectedParent = index;
        refreshParents();

        // Moves the highlight in the outgoing child list back to its first entry, so a list kept
        // on its parent starts at index 0 when that parent is shown again.
        selectItem(childCategories, selectedChild, 0);
        selectedChild = 0;

        // Uses the child list stored on the parent entry when there is one, otherwise queries it;
        // the queried list is not stored back on the entry here.
        childCategories = ((ClassifyItemInfo) parentCategories.get(selectedParent)).getChildren();
        if (childCategories == null) {
            childCategories = toItemInfos(InnerDataManager.getInstance().queryCategory_parent(((ClassifyItemInfo) parentCategories.get(selectedParent)).getId()));
        }
        // Highlights the first child; selectItem ignores a null or empty list.
        selectItem(childCategories, -1, selectedChild);

        postChildren();
        // Old books are cleared before the new query, so they don't show under the new category.
        postEmptyBooks();

        loadBooks();
    }

    private void selectChildCategory(int index) {
        selectItem(childCategories, selectedChild, index);
        selectedChild = index;
        postChildren();
        postEmptyBooks();
        loadBooks();
    }

    /*有子分类时按选中的子分类查询，否则按选中的父分类查询*/
    private void loadBooks() {
        long parent;
        // Example: a parent with no children leaves childCategories null, so books are queried
        // with the parent's own id.
        if (childCategories == null || childCategories.size() <= 0) {
            parent = ((ClassifyItemInfo) parentCategories.get(selectedParent)).getId();
        } else {
            parent = ((ClassifyItemInfo) childCategories.get(selectedChild)).getId();
        }

        List list = InnerDataManager.getInstance().queryBooks_category(parent);

        if (list != null && list.size() > 0) {
            postContentState();
            postBookList(list);
            return;
        }
        // A null or empty result shows the book-error view with code 1 instead of an empty list.
        postError(1, "当前分类下没有书籍");
    }

    private void postChildren() {
        postToMain(() -> {
            refreshChildren();
        });
    }

    private void postBookList(List list) {
        postToMain(() -> {
            showBookList(list);
        });
    }

    private void postNoCategories() {
        postToMain(() -> {
            showNoCategories();
        });
    }

    private void postEmptyBooks() {
        postToMain(() -> {
            showEmptyBooks();
        });
    }

    private void postContentState() {
        postToMain(() -> {
            showContentState();
        });
    }

    /**
     * The worker thread must not touch views, so every update goes through the global handler; by
     * the time it runs, the fragment may be detached.
     */
    private void postToMain(Runnable runnable) {
        PluginRely.getGlobalHandler().post(runnable);
    }

    /**
     * Clears the highlight at prePosition (skipped for -1) and sets it at curPosition; both must
     * be valid indexes, and a null or empty list is a no-op.
     */
    public static void selectItem(List list, int prePosition, int curPosition) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (prePosition != -1) {
            ((ClassifyItemInfo) list.get(prePosition)).setSelect(false);
        }
        ((ClassifyItemInfo) list.get(curPosition)).setSelect(true);
    }

    /**
     * Copies only the id and name of each InnerCategory; returns null, not an empty list, for null
     * or empty input, and callers read that as no children.
     */
    private List toItemInfos(List list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List infos = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            InnerCategory innerCategory = (InnerCategory) iterator.next();
            ClassifyItemInfo info = new ClassifyItemInfo();
            info.setId(innerCategory.getId());
            info.setName(innerCategory.getName());
            infos.add(info);
        }

        return infos;
    }

    private void showErrorView(int code, String msg) {
        // Posted tasks can run after the fragment is gone or detached, so each show method returns
        // early in that case.
        if (isViewGone()) {
            return;
        }
        getView().showBookError(code, msg);

    }

    private void postError(int code, String msg) {
        postToMain(() -> {
            showErrorView(code, msg);
        });
    }

    private void showEmptyBooks() {
        if (isViewGone()) {
            return;
        }
        getView().resetBooks();
    }

    private void showBookList(List list) {
        if (isViewGone()) {
            return;
        }
        getView().showBooks(list);
    }

    private void showContentState() {
        if (isViewGone()) {
            return;
        }
        getView().showState(1, 1);

    }

    private void showNoCategories() {
        if (isViewGone()) {
            return;
        }
        getView().showNoCategory();
    }

    private void showParents() {
        if (isViewGone()) {
            return;
        }
        getView().showParentCategories(parentCategories);

    }

    private void refreshChildren() {
        if (isViewGone()) {
            return;
        }
        getView().showChildCategories(childCategories);

    }

    private void readArguments() {
        Bundle bundle = getView().getArguments();
        if (bundle != null) {
            // The default applies only when the key is missing from an existing bundle.
            bookType = bundle.getString("type", "BOOK_TYPE_TEXT");
        }
        // The base presenter's onResume sees this flag and calls loadData once.
        setPendingLoad(true);
    }

    @Override
    public void loadData() {
        getView().showLoading();
        runInBackground(() -> loadCategories());
    }

    private void refreshParents() {
        postToMain(() -> {
            showParents();
        });
    }

    /**
     * Tasks already submitted still run; their view updates check isViewGone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        workerPool.shutdown();
    }

    private boolean isViewGone() {
        // A null view and a view detached from its host both count as gone.
        return getView() == null || getView().isExtDetached();
    }

    /*打开作品详情页面*/
    @Override
    public void onBookClick(InnerBook book) {
        PluginRely.openBookDetail(book.getBookId(), book.getBookVersion(), book.getBookName(), book.getBookType());

        // The click is recorded after the detail page opens, with the page tag, book id and book
        // type.
        BuryingPointAPI.trackClick(new JsonObject()
                .put("page", getView().getPageTag())
                .put("element", "bookCover")
                .put("bid", book.getBookId())
                .put("book_type", book.getBookType()));

    }
}
