/*
 * Drives a category screen: it loads the whole category tree, tracks the selected parent and child
 * category, and pages through the books of the selected one. loadData fetches the tree, selects
 * the first parent and its first child, and loads page 1. selectParent and selectChild move the
 * selection and also restart at page 1, while loadNextPage asks for the page after currentPage.
 * Every book request goes through the one fetcher built in initFetcher, which posts pageParams as
 * JSON; its listener updates currentPage and hands the records to the view. Selection is held both
 * as index fields and as the select flag on each ClassifyItemInfo.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.data.action.JsonObject;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.fetcher.ClassifyFetcher;
import com.selmero.reader.meta_classify.fragment.ClassIfy3Fragment;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.model.bean.NetPagerInfo;
import com.selmero.reader.model.bean.PageParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Classify3Presenter extends Classify3BasePresenter {

    //已经实现加载更多了的
    protected Map params;
    protected Map headers;
    protected int pageSize = 10;
    protected int currentPage = 1;
    protected PageParams pageParams;

    //分类类型(BOOK_TYPE_TEXT),(BOOK_TYPE_TEXT)
    private String type;
    private List categories;
    private List subCategories;
    /**
     * Index into categories and subCategories; the item at each index also carries a select flag
     * set through updateSelection.
     */
    private int categoryIndex;
    private int subCategoryIndex;

    private Fetcher.Build builder;
    private Fetcher fetcher;
    private String url;

    public Classify3Presenter(ClassIfy3Fragment view) {
        super(view);

        initFetcher();
        setPendingLoad(true);
    }

    private void initFetcher() {
        if (getView().getArguments() != null){
            // type stays null when the fragment has no arguments; the default applies only when
            // the key is absent.
            type =  getView().getArguments().getString("type","BOOK_TYPE_TEXT");
        }

        if (headers == null){
            headers = new HashMap();
            headers.put("Content-Type","application/json");
        }

        if (params == null){
            params = new HashMap();
        }

        if (pageParams == null){
            pageParams = new PageParams();
            pageParams.setSize(pageSize);
        }

        url = UrlManager.getBasePath() + "/api/front/book/category/books";

        builder = new Fetcher.Build()
                .setHeadParams(headers)
                .setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo>() {
                    @Override
                    public void showView(NetInfo data, boolean cache) {
                        NetPagerInfo pagerInfo = (NetPagerInfo) data.getData();
                        currentPage = pagerInfo.getCurrent();
                        getView().showState(currentPage,pagerInfo.getPages());
                        getView().showBooks(pagerInfo.getRecords());
                    }

                    @Override
                    public void showError(int code, String message) {
                        // currentPage still holds the last successful page here: if page 3 fails
                        // after page 2 loaded, the view is told 2; after a category change it is
                        // 1, because the selection methods reset it before loading.
                        getView().showBookError(currentPage, message);
                    }
                }).setPostParamsType(0);


        fetcher = builder.build((response)->parseResponse((String) response));

    }

    private NetInfo parseResponse(String response) {
        return JSONObject.parseObject(response,new TypeReference<NetInfo<NetPagerInfo<InnerBook>>>(){});
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }


    /**
     * The parameter shadows the field, so the field is not changed here. For example, loadNextPage
     * with currentPage 2 requests page 3, and currentPage only becomes 3 when the response
     * arrives. Only page 1 shows the book loading state.
     */
    public void loadPage(int currentPage) {

        if (currentPage == 1){
            getView().showBookLoading();
        }

        pageParams.setCurrent(currentPage);
        // pageParams goes out as a JSON string under the single key params, carrying the page
        // size, the page number and the category id set as model.
        params.put("params", JSONObject.toJSONString(pageParams));
        builder.setParams(params);
        fetcher.fetch_Post(url);
    }


    @Override
    public void loadData() {
        getView().showLoading();
        //获取基本信息
        ClassifyFetcher.requestAll(type,new Fetcher.OnFetchFinishListener<NetInfo<List<ClassifyItemInfo>>>() {
            @Override
            public void showView(NetInfo<List<ClassifyItemInfo>> data, boolean cache) {
                // A null or empty list ends here with the no-category state, and no book page is
                // requested.
                if (data.getData() == null || data.getData().size() == 0){
                    getView().showNoCategory();
                    return;
                }

                categoryIndex = 0;
                subCategoryIndex = 0;

                categories = data.getData();
                subCategories = ((ClassifyItemInfo) categories.get(categoryIndex)).getChildren();
                updateSelection(categories, -1, categoryIndex);//初始化分类
                updateSelection(subCategories, -1, subCategoryIndex);//初始化二级分类
                getView().showParentCategories(categories);
                getView().showChildCategories(subCategories);

                long categoryId = subCategories != null && subCategories.size()>0 ? ((ClassifyItemInfo) subCategories.get(subCategoryIndex)).getId() : ((ClassifyItemInfo) categories.get(categoryIndex)).getId();
                pageParams.setModel(categoryId);
                currentPage = 1;
                loadPage(currentPage);
            }

            @Override
            public void showError(int code, String message) {
                getView().showError(message);
            }
        });
    }


    @Override
    public void loadNextPage() {
        loadPage(currentPage+1);
    }


    @Override
    public void selectParent(int position) {
        if (categoryIndex == position){
            return;
        }
        //更新一级分类
        updateSelection(categories,categoryIndex,position);
        categoryIndex = position;
        getView().showParentCategories(categories);

        //默认第一个二级分类为选中
        //更新二级分类
        updateSelection(subCategories,subCategoryIndex,0);//重置之前选中的状态
        subCategoryIndex = 0;
        // The child list is replaced by the new parent's children; the -1 below means only index 0
        // gets the select flag.
        subCategories = ((ClassifyItemInfo) categories.get(categoryIndex)).getChildren();
        updateSelection(subCategories,-1,subCategoryIndex);//重置新的分类信息
        getView().showChildCategories(subCategories);

        //加载新的分类
        long categoryId = subCategories != null && subCategories.size()>0 ? ((ClassifyItemInfo) subCategories.get(subCategoryIndex)).getId() : ((ClassifyItemInfo) categories.get(categoryIndex)).getId();
        pageParams.setModel(categoryId);
        currentPage = 1;
        loadPage(currentPage);
    }


    @Override
    public void selectChild(int position) {
        if (subCategoryIndex == position){
            return;
        }
        //定位二级分类选中
        updateSelection(subCategories,subCategoryIndex,position);
        subCategoryIndex = position;
        getView().showChildCategories(subCategories);


        //加载新的分类
        pageParams.setModel(((ClassifyItemInfo) subCategories.get(subCategoryIndex)).getId());
        currentPage = 1;
        loadPage(currentPage);
    }



    @Override
    public void onBookClick(InnerBook book) {
        //跳转书籍详情
        PluginRely.openBookDetail(book.getBookId(),book.getBookVersion(),book.getBookName(),book.getBookType());
        //埋点需求
        BuryingPointAPI.trackClick(new JsonObject().put("page",getView().getPageTag()).put("element","bookCover").put("bid",book.getBookId()).put("book_type",book.getBookType()));
    }

    /**
     * 更新选中状态
     */
    public static void updateSelection(List list, int oldPosition, int newPosition){
        // A null or empty list is ignored; oldPosition -1 means there is nothing to clear, and
        // both positions must lie inside the list.
        if (list == null || list.size() == 0){
            return;
        }
        //重置分类状态
        if (oldPosition != -1){
            ((ClassifyItemInfo)list.get(oldPosition)).setSelect(false);
        }
        //选中目前分类
        ((ClassifyItemInfo)list.get(newPosition)).setSelect(true);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Resuming only logs the category type; nothing is reloaded here.
        Log.e("分类","onResume-type="+type);
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("分类","onStart-type="+type);
    }
}
