/*
 * Drives a category-page fragment. onCreate reads the fragment arguments into fields, and
 * onViewCreated then uses from to pick a loader: 1 for the cnclass endpoint, 2 for the majors
 * endpoint, 0 for ClassifyFetcher. Each loader turns the returned items into ChannelPage entries
 * in the shared channelPages list and passes them to the view, or shows an empty or network-error
 * state. onCreate must run before any loader because it creates channelPages.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.meta_classify.fetcher.ClassifyFetcher;
import com.selmero.reader.meta_classify.fragment.ClassIfy2Fragment;
import com.selmero.reader.meta_classify.model.Classify5Info;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class Classify2Presenter extends FragmentPresenter<ClassIfy2Fragment> {

    /**
     * Position of the selected page. It starts from the index argument, may be replaced by the
     * position of the item matching selectedCatId, and is updated by selectItem.
     */
    private int index;
    private List items;
    /**
     * Book type sent by loadClassify. It is set only when from is 0, and stays null otherwise.
     */
    private String type;
    private List channelPages;
    /**
     * Category id sent with each request. It is 0 when no argument could be read as a number.
     */
    private long catId;
    /**
     * Selects the loader in onViewCreated. Any value other than 0, 1 or 2 loads nothing.
     */
    private int from;
    private List sorts;
    /**
     * Id of the category to preselect, where 0 means none.
     */
    private long selectedCatId;

    public Classify2Presenter(ClassIfy2Fragment view) {
        super(view);
    }


    /**
     * The anonymous TypeReference keeps the generic type, so fastjson builds data as
     * Classify5Info, which the casts in fetchCnClass rely on.
     */
    private NetInfo parseClassifyInfo(String str) {
        return JSONObject.parseObject(str, new TypeReference<NetInfo<Classify5Info>>() {
        });
    }


    private void fetchCnClass() {
        new Fetcher.Build().setParams("id", String.valueOf(catId)).setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo>() {

            public void showViews(NetInfo data, boolean fromAll) {

                // A missing list goes to the empty view, not the error view.
                if (data == null || data.getData() == null || ((Classify5Info) data.getData()).getList() == null) {
                    showNone();
                    return;
                }
                ClassifyItemInfo current = ((Classify5Info) data.getData()).getCurrent();
                if (null != current) {
                    getView().updateTitle(current.getCode(), current.getName());
                }
                // items and sorts are replaced on every response, and getItems/getSorts return
                // these same references, so both are null until the first successful load.
                items = ((Classify5Info) data.getData()).getList();
                sorts = ((Classify5Info) data.getData()).getSorts();
                // The list is cleared rather than replaced, so every showPages call receives the
                // same list object.
                channelPages.clear();
                int count = items.size();
                // Pages keep the order of items, so page i maps to item i. If several items carry
                // selectedCatId, index ends at the last one.
                for (int i = 0; i < count; i++) {
                    ClassifyItemInfo classifyItemInfo = (ClassifyItemInfo) items.get(i);
                    channelPages.add(new ChannelPage(classifyItemInfo.getName(), String.valueOf(classifyItemInfo.getId())));
                    // 如果已选中该分类
                    if (selectedCatId != 0 && selectedCatId == classifyItemInfo.getId()) {
                        // 设置选中的标签
                        index = i;
                        classifyItemInfo.setSelect(true);
                    }
                }

                getView().showPages(channelPages);
                // If no item matches, index keeps the value from the arguments.
                getView().selectPage(index);
            }

            public void showError(int code, String msg) {
                getView().showNetworkError();
            }

            public void showNone() {
                getView().showEmpty();
            }
        }).build(this::parseClassifyInfo).fetch(UrlManager.getBasePath() + "/api/front/book/cnclass");

    }

    private NetInfo parseMajorInfo(String str) {
        return JSONObject.parseObject(str, new TypeReference<NetInfo<Classify5Info>>() {
        });
    }

    /**
     * Same flow as fetchCnClass, but against the majors endpoint, with the same preselection and
     * shared fields.
     */
    private void fetchMajors() {

        new Fetcher.Build().setParams("id", String.valueOf(catId)).setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo>() {

            public void showViews(NetInfo data, boolean fromAll) {

                if (data == null || data.getData() == null || ((Classify5Info) data.getData()).getList() == null) {
                    showNone();
                    return;
                }
                ClassifyItemInfo current = ((Classify5Info) data.getData()).getCurrent();
                if (null != current) {
                    getView().updateTitle(current.getCode(), current.getName());
                }
                items = ((Classify5Info) data.getData()).getList();
                sorts = ((Classify5Info) data.getData()).getSorts();
                channelPages.clear();
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    ClassifyItemInfo classifyItemInfo = (ClassifyItemInfo) items.get(i);
                    channelPages.add(new ChannelPage(classifyItemInfo.getName(), String.valueOf(classifyItemInfo.getId())));
                    // 如果已选中该分类
                    if (selectedCatId != 0 && selectedCatId == classifyItemInfo.getId()) {
                        // 设置选中的标签
                        index = i;
                        classifyItemInfo.setSelect(true);
                    }
                }

                getView().showPages(channelPages);
                getView().selectPage(index);
            }

            public void showError(int code, String msg) {
                getView().showNetworkError();
            }

            public void showNone() {
                getView().showEmpty();
            }
        }).build(this::parseMajorInfo).fetch(UrlManager.getBasePath() + "/api/front/book/majors");

    }

    /**
     * Returns null until fetchCnClass or fetchMajors succeeds, because loadClassify never sets it.
     */
    public List getItems() {
        return items;
    }

    public int getFrom() {
        return from;
    }

    public List getSorts() {
        return sorts;
    }

    /**
     * Used when from is 0. It fills only channelPages and does not call selectPage.
     */
    public void loadClassify() {
        ClassifyFetcher.request(catId, type, new Fetcher.OnFetchFinishListener<NetInfo<List<ClassifyItemInfo>>>() {
            @Override
            public void showView(NetInfo<List<ClassifyItemInfo>> info, boolean fromAll) {
                // An empty list is reported through showError with the server code and message, so
                // it is logged and shown as a network error rather than as empty.
                if (info.getData() == null || info.getData().size() <= 0) {
                    this.showError(info.getCode(), info.getMsg());
                    return;
                }
                channelPages.clear();
                for (ClassifyItemInfo classifyItemInfo : info.getData()) {
                    channelPages.add(new ChannelPage(classifyItemInfo.getName(), String.valueOf(classifyItemInfo.getId())));
                }
                getView().showPages(channelPages);
            }

            @Override
            public void showError(int code, String msg) {
                Logger.e("meta_classify:Classify2Presenter--" + msg);
                getView().showNetworkError();
            }
        });
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getView().getArguments();
        if (args != null) {
            from = args.getInt("from");
            if (from == 0) {
                type = args.getString("type", "BOOK_TYPE_TEXT");
            }
            // catId may arrive as a long, an int or a string, and each fallback runs only while
            // the result is still 0. Example: the string "42" gives 0 from getLong and getInt,
            // then 42 from parseLong.
            catId = args.getLong("catId");
            if (catId == 0) {
                catId = args.getInt("catId");
            }
            if (catId == 0) {
                // A missing key gives null, so parseLong throws and the catch leaves catId at 0.
                final String catIdStr = args.getString("catId");
                try {
                    catId = Long.parseLong(catIdStr);
                } catch (Throwable throwable) {
                    // 非数字时保持为 0
                }
            }
            index = args.getInt("index", 0);
            selectedCatId = args.getLong("selectedCatId", 0);
        }
        // Created outside the args check, so the loaders can use it even when there are no
        // arguments.
        channelPages = new ArrayList();
    }

    /**
     * With no arguments, from is 0 and type is null, so loadClassify runs with a null type.
     */
    public void onViewCreated(final View view, Bundle bundle) {
        if (from == 1) {
            fetchCnClass();
        }
        if (from == 2) {
            fetchMajors();
        }
        if (from == 0) {
            loadClassify();
        }
    }

    /**
     * Needs a successful fetchCnClass or fetchMajors first, with index and position inside items.
     * Example: index 2 and position 5 clear the flag on item 2, set it on item 5, and make index
     * 5.
     */
    public void selectItem(int position) {
        if (index != position) {
            ((ClassifyItemInfo) items.get(index)).setSelect(false);
            ((ClassifyItemInfo) items.get(position)).setSelect(true);
            index = position;
        }
    }

}
