package com.selmero.reader.main.base;

import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentPresenter;

/** Stands in for the host's presenter of a main tab; the host calls update when the tab shows again. */
public abstract class BaseMainPresenter<V extends BaseFragment> extends FragmentPresenter<V> {

    public BaseMainPresenter(V view) {
        super(view);
    }

    public abstract String getMainTabTag();

    public abstract void update(Object obj);
}
