/*
 * Base fragment bound to a MetaClassifyTabPresenter whose hooks do nothing by default:
 * getClassifyFragment returns null and both show and hide callbacks are empty.
 */
package com.selmero.reader.meta_classify.fragment;

import com.selmero.reader.meta_classify.presenter.MetaClassifyTabPresenter;
import com.selmero.reader.mvp.BaseFragment;

public class BaseVpFragment extends BaseFragment<MetaClassifyTabPresenter> {
    public BaseFragment getClassifyFragment() {
        return null;
    }

    public void onFragmentShow() {

    }

    public void onFragmentHide() {

    }

}
