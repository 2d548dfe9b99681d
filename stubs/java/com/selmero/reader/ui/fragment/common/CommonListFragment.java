package com.selmero.reader.ui.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.fragment.common.presenter.CommonListPresenter;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.LinearLayoutManager;
import com.selmero.reader.ui.widget.SuperRecycleView;

/**
 * Stands in for the host's list page: a SuperRecycleView whose rows, load more and reload are its
 * presenter's, over a state view.
 */
public class CommonListFragment extends BaseFragment<CommonListPresenter> {
    private SuperRecycleView recyclerView;
    private EmptyViewGroup emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        recyclerView = new SuperRecycleView(getActivity(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(mPresenter.getItemDecoration());
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return mPresenter.getItemCount();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return mPresenter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                mPresenter.onBindViewHolder(holder, position);
            }
        });
        recyclerView.setLoadMoreListener(mPresenter::onLoadMore);
        root.addView(recyclerView);
        emptyView = new EmptyViewGroup(getActivity());
        emptyView.setOnReloadListener(mPresenter::onRefresh);
        emptyView.handleEmptyView(0, null);
        root.addView(emptyView);
        return root;
    }

    public SuperRecycleView getSuperRecycleView() {
        return recyclerView;
    }

    public void showLoading() {
        emptyView.handleEmptyView(-3, null);
    }

    public void showSuccess() {
        emptyView.handleEmptyView(0, null);
    }

    public void showError(String msg) {
        emptyView.handleEmptyView(-1, msg);
    }

    public void showNoData(String msg) {
        emptyView.handleEmptyView(-2, msg);
    }
}
