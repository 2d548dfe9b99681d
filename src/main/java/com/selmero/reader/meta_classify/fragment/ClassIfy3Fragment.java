/*
 * Shows one two-pane category page and works only as the view of its presenter. Taps on parent
 * rows, child cells, tree rows and books, plus tree scrolling, load-more and reload, all go to
 * mPresenter, which answers through the public show and update methods. The presenter must exist
 * before super.onCreate, and every view field must be set before super.onViewCreated, so no
 * callback meets a null field. emptyView covers the whole page and bookEmptyView only the book
 * area. Paging depends on call order: showState for a page must come before its showBooks, because
 * currentPage decides whether books are replaced or appended.
 */
package com.selmero.reader.meta_classify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import classify1.DimenRes;
import classify1.IdRes;
import classify1.LayoutRes;

import classify2.BookListAdapter;
import classify2.ClassifyItemAdapter;
import classify2.ClassifyMultiAdapter;
import classify2.TreeAdapter;

import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.meta_classify.presenter.Classify3BasePresenter;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.widget.CustomGridLayout;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;

import java.util.List;

/**
 * Two-pane category page: parents on the left; on the right either the child categories over
 * the books of the chosen one, or, once showList has run, the category tree. The "from" argument
 * picks the presenter (Classify3BasePresenter.create).
 */
public class ClassIfy3Fragment extends BaseFragment<Classify3BasePresenter> implements View.OnClickListener, EmptyViewGroup.OnReloadListener {
    private RecyclerView parentList;
    private CustomGridLayout childList;
    private SuperRecycleView bookList;
    private EmptyViewGroup bookEmptyView;
    private RecyclerView treeList;
    private EmptyViewGroup emptyView;
    private ClassifyMultiAdapter parentAdapter;
    private BookListAdapter bookAdapter;
    private TreeAdapter treeAdapter;
    private LinearLayoutManager treeLayoutManager;
    /**
     * The page that showState reported last: showBooks replaces the books for page 1 and appends
     * a later one.
     */
    private int currentPage;

    /**
     * Gives 0 both when there are no arguments and when the bundle has no "from" key, since that
     * is Bundle.getInt's default.
     */
    private int getFrom() {
        return getArguments() == null ? 0 : getArguments().getInt("from");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate hands onCreate to it; CategoryPresenter reads the arguments in
        // its constructor.
        setPresenter(Classify3BasePresenter.create(this, getFrom()));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses attachToRoot false because the fragment framework adds the returned view to
        // container itself.
        return inflater.inflate(LayoutRes.classify3Fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        parentList = view.findViewById(IdRes.parentList);
        childList = view.findViewById(IdRes.childList);
        bookList = view.findViewById(IdRes.recyclerView);
        bookEmptyView = view.findViewById(IdRes.bookEmptyView);
        treeList = view.findViewById(IdRes.treeList);
        emptyView = view.findViewById(IdRes.emptyView);

        // Tree pages (from 2 and 3) show codes in their parent rows.
        parentList.setLayoutManager(new LinearLayoutManager(getContext()));
        parentAdapter = new ClassifyMultiAdapter(getContext(), this, getFrom() == 2 || getFrom() == 3 ? 1 : 2);
        parentList.setAdapter(parentAdapter);

        // The same pixel spacing is used across and down the three-column grid.
        int spacing = getResources().getDimensionPixelSize(DimenRes.gridSpacing);
        childList.setColumnNumber(3);
        childList.setHSpacingPX(spacing);
        childList.setVerticalSpacing(spacing);
        // Only the tapped cell's position reaches the presenter; the item argument is dropped.
        childList.setAdapter(new ClassifyItemAdapter(getContext(), (v, position, item) -> mPresenter.selectChild(position)));

        bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookAdapter = new BookListAdapter(getContext(), this::onBookClick);
        bookList.setAdapter(bookAdapter);
        // Sets off the next page; showState or showBookError later clears the loading-more flag.
        bookList.setLoadMoreListener(mPresenter::loadNextPage);

        // Kept in a field because both the scroll listener and scrollToItem need the same manager.
        treeLayoutManager = new LinearLayoutManager(getContext());
        treeList.setLayoutManager(treeLayoutManager);
        treeAdapter = new TreeAdapter();
        // Tree row taps pass only the adapter position on to onTabSelected.
        treeAdapter.setClickListener((v, position, item) -> mPresenter.onTabSelected(position));
        treeList.setAdapter(treeAdapter);
        treeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll by the reader moves the parent selection; a jump from
                // scrollToItem reports no distance.
                int first = treeLayoutManager.findFirstVisibleItemPosition();
                // NO_POSITION comes back while the tree has no laid-out rows, for example before
                // showList has filled it.
                if (dy != 0 && first != RecyclerView.NO_POSITION) {
                    mPresenter.onParentSelected(first);
                }
            }
        });
        // A reload from the whole-page state reruns the full load, not just the book page.
        emptyView.setOnReloadListener(this);
        // Called last, so any presenter callback started from here finds every view and adapter
        // field already set.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Only the parent adapter gets this fragment as its click listener. Views without an Integer
     * tag are ignored, and that includes a null tag.
     */
    @Override
    public void onClick(View v) {
        // Parent rows carry their position as an Integer tag.
        if (v.getTag() instanceof Integer) {
            mPresenter.selectParent((Integer) v.getTag());
        }
    }

    @Override
    public void onReload() {
        mPresenter.loadData();
    }

    /**
     * The two checks are separate, so an item of any other type does nothing.
     */
    private void onBookClick(View view, int position, Object item) {
        if (item instanceof InnerBook) {
            mPresenter.onBookClick((InnerBook) item);
        }
        if (item instanceof ListBookBean) {
            mPresenter.onListBookClick((ListBookBean) item);
        }
    }

    /**
     * Whole-page states go through emptyView with the codes used here: -3 with no text, -1 with
     * the error text, and -2 with a fixed text. showParentCategories passes 0 once the categories
     * arrive.
     */
    public void showLoading() {
        emptyView.handleEmptyView(-3, null);
    }

    public void showError(String msg) {
        emptyView.handleEmptyView(-1, msg);
    }

    public void showEmpty() {
        emptyView.handleEmptyView(-2, "暂无数据");
    }

    /**
     * Uses the same code as showEmpty but its own text. It is expected when the tenant has only a
     * category with no book tree, as in CategoryBrowserTest.
     */
    public void showNoCategory() {
        emptyView.handleEmptyView(-2, "暂无分类");
    }

    /**
     * Also clears the whole-page state; showList reuses this method for its left pane.
     */
    public void showParentCategories(List parents) {
        emptyView.handleEmptyView(0, null);
        parentAdapter.setItems(parents);
        parentAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list hides the child row.
     */
    public void showChildCategories(List children) {
        childList.setVisibility(children == null || children.isEmpty() ? View.GONE : View.VISIBLE);
        // setData still runs when the row is hidden, so stale cells from the previous parent are
        // replaced.
        childList.setData(children);
    }

    /**
     * The tree is made visible here and nothing in this class hides it again.
     */
    public void showList(List parents, List rows) {
        showParentCategories(parents);
        treeList.setVisibility(View.VISIBLE);
        treeAdapter.setItems(rows);
        treeAdapter.notifyDataSetChanged();
    }

    /**
     * Rebinds both rows so the old one loses its highlight and the new one gains it. For example,
     * 0 to 3 redraws rows 0 and 3, then scrolls row 3 into view.
     */
    public void updateSelection(int oldPosition, int newPosition) {
        parentAdapter.notifyItemChanged(oldPosition);
        parentAdapter.notifyItemChanged(newPosition);
        parentList.scrollToPosition(newPosition);
    }

    public void scrollToItem(int position) {
        // An offset of 0 puts the row at the top of the tree list.
        treeLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void showBookLoading() {
        bookEmptyView.handleEmptyView(-3, null);
    }

    /**
     * Clears the list before a new category's first page, so an error that follows finds zero
     * items and shows its message.
     */
    public void resetBooks() {
        bookAdapter.setItems(null);
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Loading more ends, and stops for good once current reaches pages.
     */
    public void showState(int current, int pages) {
        // With current 2 and pages 3 more can load; with current 3 and pages 3, or pages 0,
        // loading stops.
        currentPage = current;
        bookList.setLoadingMore(false);
        bookList.setIsNoMoreData(current >= pages);
    }

    public void showBooks(List books) {
        bookEmptyView.handleEmptyView(0, null);
        // The test also covers 0, the value before any showState call, so a first page can never
        // be appended to stale rows.
        if (currentPage <= 1) {
            bookAdapter.setItems(books);
        } else {
            bookAdapter.addItems(books);
        }
        // The whole list is rebound even when books are appended.
        bookAdapter.notifyDataSetChanged();
    }

    /**
     * Books already shown stay, as after a failed later page; with none, the message takes the
     * book area.
     */
    public void showBookError(int code, String msg) {
        // The flag is cleared in both cases, so a later scroll can ask for the failed page again.
        bookList.setLoadingMore(false);
        if (bookAdapter.getItemCount() == 0) {
            bookEmptyView.handleEmptyView(-2, msg);
        }
    }
}
