package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the host's list with load more: when a scroll down shows its last item it asks
 * for more once, until told that loading ended, and never after it was told there is no more.
 */
public class SuperRecycleView extends RecyclerView {
    private Runnable loadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;

    public SuperRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(Runnable listener) {
        loadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public void setIsNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void notifyDataSetChanged() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (dy <= 0 || loadMoreListener == null || loadingMore || noMoreData || count == 0 || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() == count - 1) {
            loadingMore = true;
            loadMoreListener.run();
        }
    }
}
