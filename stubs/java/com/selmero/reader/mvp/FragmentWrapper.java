package com.selmero.reader.mvp;

/** Stands in for the host's holder of a page's fragment, set by PageAdapter. */
public class FragmentWrapper {
    private final BaseFragment fragment;

    public FragmentWrapper(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
