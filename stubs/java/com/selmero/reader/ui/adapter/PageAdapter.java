package com.selmero.reader.ui.adapter;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentWrapper;

import java.util.List;

/**
 * Stands in for the host's pager adapter over ChannelPages: each page's fragment is made once by
 * initFragment, recorded in the page's mFragmentClient and kept as a child of the owning fragment
 * (detached while off screen); the page title is the ChannelPage's name.
 */
public abstract class PageAdapter extends PagerAdapter {
    protected List mChannelList;
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private BaseFragment currentFragment;

    public PageAdapter(BaseFragment fragment, List channelList) {
        fragmentManager = fragment.getChildFragmentManager();
        mChannelList = channelList;
    }

    public abstract BaseFragment initFragment(int position, Bundle bundle);

    public List getChannelList() {
        return mChannelList;
    }

    public void setChannelList(List channelList) {
        mChannelList = channelList;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        return mChannelList == null ? 0 : mChannelList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ChannelPage) mChannelList.get(position)).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ChannelPage page = (ChannelPage) mChannelList.get(position);
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        if (page.mFragmentClient == null) {
            BaseFragment fragment = initFragment(position, null);
            fragment.setUserVisibleHint(false);
            page.mFragmentClient = new FragmentWrapper(fragment);
            transaction.add(container.getId(), fragment);
        } else {
            transaction.attach(page.mFragmentClient.getFragment());
        }
        return page.mFragmentClient.getFragment();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A fragment whose page left the list goes; one still listed waits detached.
        if (getItemPosition(object) == POSITION_NONE) {
            transaction.remove((BaseFragment) object);
        } else {
            transaction.detach((BaseFragment) object);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (object != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setUserVisibleHint(false);
            }
            currentFragment = (BaseFragment) object;
            currentFragment.setUserVisibleHint(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((BaseFragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < getCount(); i++) {
            FragmentWrapper client = ((ChannelPage) mChannelList.get(i)).mFragmentClient;
            if (client != null && client.getFragment() == object) {
                return i;
            }
        }
        return POSITION_NONE;
    }
}
