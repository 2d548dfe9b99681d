package com.selmero.reader.ui.fragment.common.presenter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.ui.fragment.common.CommonListFragment;

/** Stands in for the host's presenter of a CommonListFragment: it owns the rows and loads them. */
public abstract class CommonListPresenter<V extends CommonListFragment> extends FragmentPresenter<V> {

    public CommonListPresenter(V view) {
        super(view);
    }

    /** Declared again so that a raw subclass still sees a CommonListFragment. */
    @Override
    public V getView() {
        return super.getView();
    }

    public abstract int getItemCount();

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    public abstract void onLoadMore();

    public abstract void onRefresh();
}
