/*
 * Pages through a book list fetched by POST for a CommonListFragment and binds each record to a
 * BookItemHolder. fetchPage writes the page number into the shared PageParams, sends it as the
 * JSON body and posts to the base path plus apiPath. setApiPath and setModel therefore come before
 * the first fetch, which onStart starts once per loaded flag. The fetcher parses responses into
 * paged BookDetailsTwo records: page 1 replaces items, later pages append to it, and a short page
 * marks the end. Item clicks open the book detail page and record a click event.
 */
package com.selmero.reader.meta_classify.presenter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import classify1.DimenRes;
import classify1.LayoutRes;

import classify4.BookItemHolder;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.data.action.JsonObject;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;
import com.selmero.reader.model.bean.PageParams;
import com.selmero.reader.ui.fragment.common.CommonListFragment;
import com.selmero.reader.ui.fragment.common.presenter.CommonListPresenter;

import java.util.ArrayList;
import java.util.List;

/*书籍列表*/
@SuppressWarnings("unchecked")
public class ListBooksPresenter extends CommonListPresenter {
    /**
     * Records from every page loaded so far, in order; adapter positions and click positions index
     * into it.
     */
    private final List items = new ArrayList<>();
    /**
     * Requested page size, which is also the threshold for spotting the last page.
     */
    private final int pageSize = 20;
    private String apiPath;
    private Fetcher fetcher;
    /**
     * Makes only the first onStart after construction or resetLoaded trigger a refresh.
     */
    private boolean loaded;
    /**
     * Returned by getModel and also copied into the request parameters.
     */
    private Object model;

    private final OnItemClickListener itemClickListener = this::onItemClick;
    private final PageParams pageParams = new PageParams();

    /**
     * Last page number reported by the server; onLoadMore asks for the next one.
     */
    private int currentPage = 1;

    public ListBooksPresenter(CommonListFragment v) {
        super(v);
        pageParams.setCurrent(currentPage);
        pageParams.setSize(pageSize);
        fetcher = new Fetcher.Build()
                .setDefHeadContent()
                .setOnFetchListener(new Fetcher.OnFetchFinishListener() {
                    public void onSuccess(NetInfo netInfo, boolean cache) {
                        if (netInfo == null || netInfo.getData() == null) {
                            showNone();
                            return;
                        }

                        NetPagerInfo pagerInfo = (NetPagerInfo) netInfo.getData();
                        // The page number comes from the response, so onLoadMore follows the page
                        // the server actually returned.
                        currentPage = pagerInfo.getCurrent();

                        // A first page resets the end-of-data flag and drops earlier items, so a
                        // refresh replaces the list.
                        if (currentPage == 1) {
                            getView().getSuperRecycleView().setIsNoMoreData(false);
                            items.clear();
                        }

                        List records = pagerInfo.getRecords();
                        // An empty page goes to showNone, which shows the no-data view only when
                        // the requested page is 1.
                        if (records == null || records.isEmpty()) {
                            showNone();
                            return;
                        }

                        // Example: with a page size of 20, a page of 7 records stops further
                        // loading, while exactly 20 keeps load-more on until a later page comes
                        // back empty.
                        if (records.size() < pageSize) {
                            getView().getSuperRecycleView().setIsNoMoreData(true);
                        }

                        items.addAll(records);
                        getView().showSuccess();
                        getView().getSuperRecycleView().notifyDataSetChanged();
                        getView().getSuperRecycleView().setLoadingMore(false);
                    }

                    @Override
                    public void showError(int code, String errorMsg) {
                        getView().getSuperRecycleView().setIsNoMoreData(true);
                        getView().getSuperRecycleView().setLoadingMore(false);
                        // Errors on later pages only stop paging and keep the items already shown;
                        // the error view appears only for the first page.
                        if (pageParams.getCurrent() == 1) {
                            getView().showError(errorMsg);
                        }
                    }

                    @Override
                    public void showNone() {
                        getView().getSuperRecycleView().setIsNoMoreData(true);
                        getView().getSuperRecycleView().setLoadingMore(false);
                        if (pageParams.getCurrent() == 1) {
                            getView().showNoData("暂无数据");
                        }
                    }

                    @Override
                    public void showViews(Object object, boolean cache) {
                        onSuccess((NetInfo) object, cache);
                    }
                }).build(o -> parseNetInfo((String) o));
    }

    /*打开作品详情页面*/
    private void openBookDetail(BookDetailsTwo book) {
        PluginRely.openBookDetail(book.getBookId(), book.getBookVersion(),
                book.getBookName(), book.getBookType());

        BuryingPointAPI.trackClick(new JsonObject()
                .put("page", getView().getPageTag())
                .put("element", "bookCover")
                .put("bid", book.getBookId())
                .put("book_type", book.getBookType()));

    }

    private void onItemClick(View view, int position, Object o) {
        BookDetailsTwo book = (BookDetailsTwo) items.get(position);
        openBookDetail(book);
    }

    private NetInfo parseNetInfo(String json) {
        // The anonymous TypeReference keeps the nested generic types, so fastjson builds
        // NetPagerInfo and BookDetailsTwo objects rather than plain maps.
        return JSONObject.parseObject(json, new TypeReference<NetInfo<NetPagerInfo<BookDetailsTwo>>>() {
        });
    }

    public Object getModel() {
        return model;
    }

    public int getItemCount() {
        return items.size();
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Both sides get the same inset, read from the left-margin dimension; top and
                // bottom keep what the superclass set.
                outRect.right = view.getResources().getDimensionPixelSize(DimenRes.marginLeft);
                outRect.left = view.getResources().getDimensionPixelSize(DimenRes.marginLeft);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }
        };
    }

    public void resetLoaded() {
        loaded = false;
    }

    public void setApiPath(String apiPath) {
        this.apiPath = apiPath;
    }

    public void setModel(Object m) {
        model = m;
        // A null model leaves any model already in the request parameters in place.
        if (m != null) {
            pageParams.setModel(m);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookDetailsTwo book = (BookDetailsTwo) items.get(position);
        BookItemHolder itemHolder = (BookItemHolder) holder;
        itemHolder.bindBookDetails(book, position, itemClickListener);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with no parent, so the inflater does not apply the layout params of
        // the item root.
        View view = View.inflate(parent.getContext(), LayoutRes.layoutBookItem, null);
        return new BookItemHolder(view);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 3 loads, currentPage is 3 and this requests page 4.
        fetchPage(currentPage + 1);
    }

    @Override
    public void onRefresh() {
        // A refresh shows the full loading view and starts over from page 1.
        getView().showLoading();
        fetchPage(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!loaded) {
            loaded = true;
            onRefresh();
        }
    }

    private void fetchPage(int page) {
        pageParams.setCurrent(page);
        // pageParams is reused across calls, so the body carries the new page number together with
        // the size and any model set earlier.
        fetcher.build.setJsonParams(JSONObject.toJSONString(pageParams));
        // apiPath is appended as it stands and must be set before the first fetch.
        fetcher.fetch_Post(UrlManager.getBasePath() + apiPath);
    }

}
