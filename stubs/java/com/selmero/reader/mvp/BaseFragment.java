package com.selmero.reader.mvp;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmero.reader.host.HostActivity;

/**
 * Stands in for the host's MVP fragment base: a framework Fragment that forwards its lifecycle to
 * its presenter (a pager page's start also when it becomes the current page) and reaches the
 * host's back stack through the host activity.
 */
public class BaseFragment<P extends FragmentPresenter> extends Fragment {
    protected P mPresenter;
    protected String pageTag;
    private ProgressDialog progressDialog;

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    @Override
    public Activity getContext() {
        return getActivity();
    }

    public View findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    public boolean isExtDetached() {
        return getActivity() == null || isDetached() || isRemoving();
    }

    /** Resumed, not hidden and, inside a pager, the current page. */
    public boolean isShowing() {
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /** A pager page that becomes the current page starts again. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean shown = isVisibleToUser && !getUserVisibleHint() && isResumed();
        super.setUserVisibleHint(isVisibleToUser);
        if (shown && mPresenter != null) mPresenter.onStart();
    }

    public void finish() {
        ((HostActivity) getActivity()).back();
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    public void showProgressDialog(String msg) {
        hideProgressDialog();
        progressDialog = ProgressDialog.show(getActivity(), null, msg);
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) mPresenter.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter != null) mPresenter.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDestroy();
    }
}
