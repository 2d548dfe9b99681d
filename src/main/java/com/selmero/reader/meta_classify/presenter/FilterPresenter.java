/*
 * Drives a filter screen: it loads the filter conditions once, then requests pages of matching
 * books posted with the chosen conditions. items is the list the view shows; whenever a callback
 * rebuilds it, it starts with the conditions object, followed either by book records or by a
 * single empty or error row. The conditions must arrive before books are requested, because those
 * rebuilds put filterInfo first. applySelection writes the chosen conditions into params, and
 * loadPage serializes pageParams, which was given params as its model, into the POST body.
 */
package com.selmero.reader.meta_classify.presenter;

import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.meta_classify.fragment.FilterFragment;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.meta_classify.model.FilterInfo;
import com.selmero.reader.meta_classify.model.FilterPublisherInfo;
import com.selmero.reader.meta_classify.model.FilterSelectedInfo;
import com.selmero.reader.meta_classify.model.FilterSortInfo;
import com.selmero.reader.meta_classify.model.FilterYearInfo;
import com.selmero.reader.meta_classify.model.ItemEmptyInfo;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;
import com.selmero.reader.model.bean.PageParams;
import com.selmero.reader.mvp.FragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class FilterPresenter extends FragmentPresenter<FilterFragment> {

    private final List items;
    /**
     * Last page number the server reported, not the one requested; loadNextPage asks for the page
     * after it.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request and the threshold for the end of results: a page of 20
     * records leaves more to load, while a page of 7 sets no-more-data.
     */
    private int pageSize = 20;

    private FilterInfo filterInfo;
    private PageParams pageParams;
    /**
     * Request conditions; handed to pageParams as its model once in the constructor, and
     * afterwards only written by applySelection.
     */
    private JSONObject params;
    /**
     * One reused row for the empty or error state: type 0 carries the no-data message, type 1 the
     * server's error message.
     */
    private ItemEmptyInfo emptyInfo;
    /**
     * Ensures the conditions are requested only on the first onStart.
     */
    private boolean loaded;
    private final Fetcher conditionFetcher;
    private final Fetcher bookFetcher;


    public FilterPresenter(FilterFragment view) {
        super(view);
        items = new ArrayList();
        params = new JSONObject();
        emptyInfo = new ItemEmptyInfo();
        pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setModel(params);

        conditionFetcher = new Fetcher.Build()
                .setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo<FilterInfo>>() {
                    @Override
                    public void showNone() {
                        getView().showNoData();
                    }

                    @Override
                    public void showError(int code, String msg) {
                        getView().showError(msg);
                    }

                    @Override
                    public void showViews(NetInfo<FilterInfo> data, boolean isCache) {
                        if (data != null && data.getData() != null) {
                            filterInfo = data.getData();
                            items.clear();
                            items.add(filterInfo);
                            getView().showData();
                        } else {
                            showNone();
                        }
                    }
                }).build(this::parseConditions);


        bookFetcher = new Fetcher.Build()
                .setDefHeadContent()
                .setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo<NetPagerInfo<BookDetailsTwo>>>() {
                    @Override
                    public void showNone() {
                        // Uses the requested page number, since an empty response carries none;
                        // only page 1 replaces the list with the conditions and the empty row.
                        if (pageParams.getCurrent() == 1) {
                            getView().setNoMoreData(true);
                            getView().setLoadingMore(false);
                            items.clear();
                            items.add(filterInfo);
                            emptyInfo.msg = "暂无数据";
                            emptyInfo.type = 0;
                            items.add(emptyInfo);
                            getView().showData();
                        }
                    }

                    @Override
                    public void showError(int code, String msg) {
                        getView().hideProgressDialog();
                        getView().setLoadingMore(false);
                        // A failed later page keeps the existing list and does not add an error
                        // row; the next scroll to the end asks for it again.
                        if (pageParams.getCurrent() == 1) {
                            getView().setNoMoreData(true);
                            items.clear();
                            items.add(filterInfo);
                            emptyInfo.msg = msg;
                            emptyInfo.type = 1;
                            items.add(emptyInfo);
                            getView().showData();
                        }
                    }

                    @Override
                    public void showViews(NetInfo<NetPagerInfo<BookDetailsTwo>> data, boolean isCache) {
                        getView().hideProgressDialog();

                        if (data != null && data.getData() != null) {
                            NetPagerInfo<BookDetailsTwo> pagerInfo = data.getData();
                            currentPage = pagerInfo.getCurrent();
//                            开始加载
                            if (currentPage == 1) {
                                // A first page replaces all rows and re-enables loading more, so a
                                // new filter starts from a clean list.
                                items.clear();
                                items.add(filterInfo);
                                getView().setNoMoreData(false);
                            }
//                            添加数据
                            List<BookDetailsTwo> list = pagerInfo.getRecords();
                            // An empty page stops the loading-more indicator; on page 1, showNone
                            // also marks no more data and shows the empty row.
                            if (list == null || list.isEmpty()) {
                                if (currentPage == 1) {
                                    showNone();
                                }
                                getView().setLoadingMore(false);
                                return;
                            }
                            if (list.size() < pageSize) {
                                getView().setNoMoreData(true);
                            }
                            items.addAll(list);
                            getView().showData();
                            getView().setLoadingMore(false);

                        } else {
                            // Without usable data the response gives no page number, so the
                            // requested page decides whether the empty row is shown.
                            if (pageParams.getCurrent() == 1) {
                                showNone();
                            }
                        }
                    }
                }).build(this::parseBooks);
    }

    private NetInfo<FilterInfo> parseConditions(String json) {

        NetInfo<FilterInfo> info = JSONObject.parseObject(json, new FilterInfoType());
        // The server sends years as plain strings; each is wrapped in a FilterYearInfo and stored
        // with setYear2, e.g. two strings become two objects in the same order. A missing or empty
        // year list leaves year2 unset.
        if (info.getData() != null && info.getData().getYear() != null && !info.getData().getYear().isEmpty()) {
            List<FilterYearInfo> res = new ArrayList<>();
            for (String s : info.getData().getYear()) {
                FilterYearInfo data = new FilterYearInfo();
                data.setYear(s);
                res.add(data);
            }
            info.getData().setYear2(res);
        }
        return info;
    }

    private NetInfo<NetPagerInfo<BookDetailsTwo>> parseBooks(String json) {
        return JSONObject.parseObject(json, new FilterBookPageType());
    }

    private void loadPage(int page) {
        // The blocking progress dialog appears only for a first page; later pages rely on the
        // load-more indicator, which the callbacks clear.
        if (page == 1) {
            getView().showProgressDialog("加载中...");
        }

        pageParams.setCurrent(page);

        // The body must be set before fetch_Post so it carries this page number and the current
        // params.
        bookFetcher.build.setJsonParams(JSONObject.toJSONString(pageParams));

        bookFetcher.fetch_Post(UrlManager.getBasePath() + "/api/front/book/sieving/books");

    }

    private void fetchConditions() {
        conditionFetcher.fetch(UrlManager.getBasePath() + "/api/front/book/sieving/condition");
    }

    public List getItems() {
        return items;
    }

    public void loadNextPage() {
        // currentPage starts at 1, so before any book page has arrived this asks for page 2; page
        // 1 is only requested through reload.
        loadPage(currentPage + 1);
    }
    /**
     * Without the conditions, whose request failed, the reload asks for them again; their binding
     * then loads page 1.
     */
    public void reload() {
        if (filterInfo == null) {
            fetchConditions();
            return;
        }
        loadPage(1);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!loaded) {
            loaded = true;
            fetchConditions();
        }
    }

    /**
     * Only rewrites params and fetches nothing, so the new conditions take effect with the next
     * loadPage call, such as reload.
     */
    public void applySelection(FilterSelectedInfo selectedInfo) {
        // The child category wins over its parent when both are chosen; one of the two must be
        // set, since its id is read directly.
        ClassifyItemInfo classifyItemInfo = selectedInfo.getSelectClassifyChild();
        if (classifyItemInfo == null) {
            classifyItemInfo = selectedInfo.getSelectClassify();
        }
        params.put("catId", classifyItemInfo.getId());
        // A missing publisher is sent as id 0, while a missing year or sort, or a title entry
        // chosen for either, is stored as null.
        FilterPublisherInfo publisherInfo = selectedInfo.getSelectPublisher();
        if (publisherInfo != null) {
            params.put("publisherId", publisherInfo.getId());
        } else {
            params.put("publisherId", 0);
        }
        FilterYearInfo year = selectedInfo.getSelectYear();
        if (year == null || year.isTitle()) {
            params.put("year", null);
        } else {
            params.put("year", year.getYear());
        }
        FilterSortInfo sortInfo = selectedInfo.getSelectSorts();
        if (sortInfo == null || sortInfo.isTitle()) {
            params.put("sort", null);
        } else {
            params.put("sort", sortInfo.getValue());
        }
    }
}
