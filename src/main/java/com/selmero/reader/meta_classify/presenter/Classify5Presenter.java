/*
 * Fetches a two-level category tree from one of two endpoints chosen by type, flattens it into a
 * display list, and turns taps on that list into a ClassIfy2Fragment. The fetch listener keeps the
 * server's top-level list as parentList and builds displayList from it, so both must be loaded
 * before any selection or tap handler runs. selectParent and onParentSelected move a single
 * highlighted parent, tracked by selectedIndex into parentList, while onTabSelected reads rows of
 * displayList.
 */
package com.selmero.reader.meta_classify.presenter;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.global.net.Fetcher;
import com.selmero.reader.global.net.path.UrlManager;
import com.selmero.reader.meta_classify.fragment.ClassIfy2Fragment;
import com.selmero.reader.meta_classify.fragment.ClassIfy3Fragment;
import com.selmero.reader.meta_classify.model.Classify5Info;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.model.bean.NetInfo;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.router.Router;

import java.util.ArrayList;
import java.util.List;

public class Classify5Presenter extends Classify3BasePresenter {
    /**
     * Selects both the endpoint and the "from" argument: 2 uses cnclass with from=1, 3 uses majors
     * with from=2, and any other value fetches nothing.
     */
    private final int type;
    private Fetcher fetcher;
    private List parentList;
    private List displayList;
    /**
     * Index into parentList of the highlighted parent; it starts at 0 and is compared with new
     * positions to skip redundant updates.
     */
    private int selectedIndex = 0;

    public Classify5Presenter(ClassIfy3Fragment view, int type) {
        super(view);
        this.type = type;
        //noinspection unchecked
        fetcher = new Fetcher.Build()
                .setParams("id", "0")
                .setOnFetchListener(new Fetcher.OnFetchFinishListener<NetInfo<Classify5Info>>() {
                    @Override
                    public void showNone() {
                        getView().showEmpty();
                    }

                    @Override
                    public void showError(int code, String msg) {
                        getView().showError(msg);
                    }

                    @Override
                    public void showViews(NetInfo<Classify5Info> data, boolean isCache) {
                        // A response lacking data or a list goes to showNone, the same path as an
                        // empty result.
                        if (data != null && data.getData() != null && data.getData().getList() != null) {
                            parentList = data.getData().getList();
                            // Each parent row is followed by at most its first three children and,
                            // when it has any, one link row; e.g. a parent with five children
                            // yields five rows (parent, three children, link), one with two
                            // children yields four, and one with none yields just itself.
                            displayList = new ArrayList();
                            for (Object obj : parentList) {
                                ClassifyItemInfo parentInfo = (ClassifyItemInfo) obj;
                                displayList.add(parentInfo);
                                if (parentInfo.getChildren() != null && !parentInfo.getChildren().isEmpty()) {
                                    if (parentInfo.getChildren().size() <= 3) {
                                        displayList.addAll(parentInfo.getChildren());
                                    } else {
                                        for (int i = 0; i < 3; i++) {
                                            displayList.add(parentInfo.getChildren().get(i));
                                        }
                                    }
                                    // Trailing entry that opens the whole parent category
                                    ClassifyItemInfo linkInfo = new ClassifyItemInfo();
                                    linkInfo.setParentId(parentInfo.getId());
                                    linkInfo.setAll(1);
                                    displayList.add(linkInfo);
                                }
                            }
                            getView().showList(parentList, displayList);
                        } else {
                            showNone();
                        }
                    }
                })
                .build(this::parseNetInfo);
        pendingLoad = true;
    }

    private NetInfo<Classify5Info> parseNetInfo(String json) {

        return JSONObject.parseObject(json, new Classify5InfoType());
    }

    @Override
    public void onTabSelected(int position) {

        ClassifyItemInfo rowInfo = (ClassifyItemInfo) displayList.get(position);

        // For a link row, parentId is the id of its parent category, set when displayList was
        // built.
        long catId = rowInfo.getParentId();

        BaseFragment fragment = new ClassIfy2Fragment();
        Bundle bundle = new Bundle();
        if (type == 2) {
//            从分类进入
            bundle.putInt("from", 1);
        } else if (type == 3) {
//            从专业进入
            bundle.putInt("from", 2);
        }
        // Link rows (all == 1) omit selectedCatId, leaving the target to show the whole category
        // catId; other rows also pass their own id.
        if (rowInfo.getAll() != 1) {
            bundle.putLong("selectedCatId", rowInfo.getId());
        }
        bundle.putBoolean("showMenu", true);
        bundle.putLong("catId", catId);
        fragment.setArguments(bundle);

        startFragment(Router.makePluginUrl("meta_classify") + "/ClassIfy2Fragment", fragment);
    }

    @Override
    public void loadData() {
        // The two checks are independent, so a type other than 2 or 3 leaves the view without a
        // request.
        if (type == 2) {
            fetcher.fetch(UrlManager.getBasePath() + "/api/front/book/cnclass");
        }
        if (type == 3) {
            fetcher.fetch(UrlManager.getBasePath() + "/api/front/book/majors");
        }
    }

    @Override
    public void selectParent(int parentPosition) {
        // Reselecting the current parent returns early, avoiding a needless view update and
        // scroll.
        if (selectedIndex == parentPosition) {
            return;
        }
        ((ClassifyItemInfo) parentList.get(selectedIndex)).setSelect(false);
        ((ClassifyItemInfo) parentList.get(parentPosition)).setSelect(true);
        // The view receives the old index before selectedIndex is overwritten, so it can redraw
        // both rows.
        getView().updateSelection(selectedIndex, parentPosition);
        selectedIndex = parentPosition;
        ClassifyItemInfo parentInfo = (ClassifyItemInfo) parentList.get(parentPosition);
        // Maps the parent's position in parentList to its row in displayList, which is longer
        // because child and link rows sit between parents.
        int target = displayList.indexOf(parentInfo);
        getView().scrollToItem(target);
    }

    @Override
    public void onParentSelected(int position) {
        // position indexes displayList; only rows whose children list is non-null move the
        // highlight, and such a row is located in parentList by indexOf.
        ClassifyItemInfo info = (ClassifyItemInfo) displayList.get(position);
        List children = info.getChildren();
        if(children == null){
            return;
        }
        int pos = parentList.indexOf(displayList.get(position));
        if (selectedIndex == pos) {
            return;
        }
        ((ClassifyItemInfo) parentList.get(selectedIndex)).setSelect(false);
        ((ClassifyItemInfo) parentList.get(pos)).setSelect(true);
        getView().updateSelection(selectedIndex, pos);
        selectedIndex = pos;
    }
}
