/*
 * Loads the top-level category list over the network for one book type and opens a second-level
 * fragment when a category is tapped. onCreate reads the type from the fragment arguments and sets
 * pendingLoad, so onResume calls loadCategories once. The fetch callback stores the returned list
 * in categories and shows it. openCategory depends on that stored list: it passes the chosen
 * entry's name and id, plus the book type, to ClassIfy2Fragment and records a click event.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;

import com.selmero.reader.data.action.BuryingPointAPI;
import com.selmero.reader.data.action.JsonObject;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.fetcher.ClassifyFetcher;
import com.selmero.reader.meta_classify.fragment.ClassIfy2Fragment;
import com.selmero.reader.meta_classify.fragment.ClassifyFragment;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentPresenter;
import com.selmero.reader.router.Router;
import com.selmero.reader.util.Logger;

import java.util.List;

/*分类*/
public class ClassifyPresenter extends FragmentPresenter<ClassifyFragment> {
    private boolean pendingLoad;
    /**
     * Raw list from the last successful fetch; openCategory positions index into it, and it stays
     * null until a fetch succeeds.
     */
    public List categories;

    public String bookType = "BOOK_TYPE_TEXT";

    public ClassifyPresenter(ClassifyFragment v) {
        super(v);
    }

    public void openCategory(int position, String ext_source) {
        // An empty list and an out-of-range position both show the same failure toast and open
        // nothing.
        if (categories == null || categories.size() == 0) {
            PluginRely.showToast("信息获取失败");
            return;
        }

        if (position < 0 || position >= categories.size()) {
            PluginRely.showToast("信息获取失败");
            return;
        }

        ClassifyItemInfo info = (ClassifyItemInfo) categories.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("type", bookType);
        bundle.putString("name", info.getName());
        bundle.putLong("catId", info.getId());

        BaseFragment fragment = new ClassIfy2Fragment();
        fragment.setArguments(bundle);

        startFragment(Router.makePluginUrl("meta_classify") + "/ClassIfy2Fragment", fragment);

        // Any book type other than the text type is recorded as an audio category click.
        String element = "BOOK_TYPE_TEXT".equals(bookType) ? "bookCategory" : "audioCategory";
        BuryingPointAPI.trackClick(new JsonObject()
                .put("page", ext_source)
                .put("element", element)
                .put("data", info.getName()));
    }

    /*请求顶级分类列表*/
    public void loadCategories() {
        getView().showLoading();
        ClassifyFetcher.request(0L, bookType, new Fetcher.OnFetchFinishListener() {

            public void onSuccess(NetInfo netInfo, boolean cache) {
                // A null or empty payload shows the no-data view and keeps any categories stored
                // earlier.
                if (netInfo.getData() == null || ((List) netInfo.getData()).size() == 0) {
                    getView().showNoData();
                    return;
                }
                categories = (List) netInfo.getData();
                getView().showList(categories);
            }

            @Override
            public void showError(int code, String errorMsg) {
                Logger.e("meta_classify:ClassifyPresenter--" + errorMsg);
                getView().showNetworkError();
            }

            @Override
            public void showView(Object object, boolean cache) {
                // Results that arrive through showView go through onSuccess, so both paths share
                // the empty check.
                onSuccess((NetInfo) object, cache);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getView().getArguments() != null) {
            bookType = getView().getArguments().getString("type", "BOOK_TYPE_TEXT");
        }
        setPendingLoad(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            // The load runs only on the first resume after onCreate, not on every return to the
            // screen.
            loadCategories();
            pendingLoad = false;
        }
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }
}
