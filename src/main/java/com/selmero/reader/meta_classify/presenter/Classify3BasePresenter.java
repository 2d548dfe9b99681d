/*
 * Base for the presenters behind ClassIfy3Fragment. create picks the subclass from an integer
 * source code, and onResume calls loadData once after a subclass sets pendingLoad. The other hooks
 * are empty so that subclasses override only what they handle.
 */
package com.selmero.reader.meta_classify.presenter;

import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.meta_classify.fragment.ClassIfy3Fragment;
import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.mvp.FragmentPresenter;

public abstract class Classify3BasePresenter extends FragmentPresenter<ClassIfy3Fragment> {
    protected boolean pendingLoad;

    public static Classify3BasePresenter create(ClassIfy3Fragment fragment, int from) {
        // 0 gives Classify3Presenter; 2 or 3 gives Classify5Presenter, with the value passed on;
        // any other value gives CategoryPresenter.
        if (from == 0) {
            return new Classify3Presenter(fragment);
        }

        if (from == 2 || from == 3) {
            return new Classify5Presenter(fragment, from);
        }

        return new CategoryPresenter(fragment);
    }

    public Classify3BasePresenter(ClassIfy3Fragment view) {
        super(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLoad) {
            // The flag is cleared first, so later resumes never reload.
            pendingLoad = false;
            loadData();
        }
    }

    public abstract void loadData();

    public void onTabSelected(int position) {
    }

    public abstract void selectParent(int index);

    public void selectChild(int position) {
    }

    public void onParentSelected(int position) {
    }

    public void loadNextPage() {
    }

    public void onBookClick(InnerBook innerBook) {
    }

    public void onListBookClick(ListBookBean bookBean) {
    }

    public void setPendingLoad(boolean pendingLoad) {
        this.pendingLoad = pendingLoad;
    }

    public void onDataRefresh() {
    }
}
