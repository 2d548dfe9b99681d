/*
 * Shows a filter screen: a title bar, a list fed by FilterAdapter, and an empty view that covers
 * the list on error or when there is no data. User actions go to FilterPresenter: a filter choice
 * applies the selection and reloads, the empty view's reload reloads, and reaching the end of the
 * list loads the next page. The presenter reports back through showData, showNoData, showError,
 * setLoadingMore and setNoMoreData, and showData pulls the items from the presenter itself.
 */
package com.selmero.reader.meta_classify.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import classify1.DimenRes;
import classify1.IdRes;
import classify1.LayoutRes;

import classify2.FilterAdapter;

import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.FilterSelectedInfo;
import com.selmero.reader.meta_classify.presenter.FilterPresenter;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;
import com.selmero.reader.util.Util;

public class FilterFragment extends BaseFragment<FilterPresenter> {

    private TitleBar titleBar;
    private SuperRecycleView recyclerView;
    private EmptyViewGroup emptyView;
    private FilterAdapter adapter;

    public FilterFragment(){
        setPresenter(new FilterPresenter(this));
    }

    private void initViews(View view){
        titleBar = view.findViewById(IdRes.titleBar);
        recyclerView = view.findViewById(IdRes.recyclerView);
        emptyView = view.findViewById(IdRes.emptyView);

        titleBar.setImmersive(true);
        titleBar.setTitleCenter("筛选");
        titleBar.setNavigationIconDefault();
        titleBar.setNavigationOnClickListener(this::onNavigationClick);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FilterAdapter();
        // The listener's data is cast to FilterSelectedInfo, so filter rows must pass that type or
        // null.
        adapter.setFilterClickListener((itemView, position, data) -> onItemSelected(itemView, position, (FilterSelectedInfo) data));
        adapter.setBookClickListener((itemView, position,data) -> {
            // Book rows carry a BookDetailsTwo, whose id, version, name and type open the detail
            // page.
            BookDetailsTwo book = (BookDetailsTwo) data;
            PluginRely.openBookDetail(book.getBookId(), book.getBookVersion(), book.getBookName(), book.getBookType());
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets only the left margin, and every other row gets that same
                // margin on both sides.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = getResources().getDimensionPixelSize(DimenRes.marginLeft);
                    outRect.right = 0;
                } else {
                    outRect.left = getResources().getDimensionPixelSize(DimenRes.marginLeft);
                    outRect.right = getResources().getDimensionPixelSize(DimenRes.marginLeft);
                }
            }
        });

        emptyView.setOnReloadListener(this::onReloadClick);
        recyclerView.setLoadMoreListener(this::onLoadMore);

    }

    private void onNavigationClick(View view){
        finish();
    }

    /**
     * The selection is applied before the reload, so the reload uses it. The placeholder row's
     * reload reports no selection and reloads with the one already applied.
     */
    private void onItemSelected(View view, int pos, FilterSelectedInfo data) {
        if (data != null) {
            mPresenter.applySelection(data);
        }
        mPresenter.reload();
    }

    private void onReloadClick(){
        getPresenter().reload();
    }

    private void onLoadMore(){
        getPresenter().loadNextPage();
    }

    public void setLoadingMore(boolean loadingMore){
        recyclerView.setLoadingMore(loadingMore);
    }

    public void setNoMoreData(boolean noMoreData){
        recyclerView.setIsNoMoreData(noMoreData);
    }

    /**
     * Puts the empty view in state -1 with the given message and hides the list until showData
     * shows it again.
     */
    public void showError(String msg){
        Util.hideViews(recyclerView);
        emptyView.handleEmptyView(-1,msg);
    }

    public void showNoData(){
        Util.hideViews(recyclerView);
        emptyView.handleEmptyView(-2,"暂无数据");
    }

    /**
     * Takes the item list from the presenter rather than from a parameter, so the presenter must
     * fill it before calling.
     */
    public void showData(){
        Util.showViews(recyclerView);
        emptyView.handleEmptyView(0,null);
        adapter.setItems(mPresenter.getItems());
        recyclerView.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Unlike ClassifyVpFragment, inflates a fresh view on every call.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragmentFilter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before the base call, so every view, listener and the adapter exist
        // before BaseFragment's onViewCreated runs.
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }
}
