/*
 * Shows the current tenant's categories as pager tabs, one page per ChannelPage, or an empty view
 * when there are none. onCreate reads the back-button flag. onViewCreated binds the views, applies
 * the theme colours and builds the adapter. onFragmentShow rereads the categories and then flags
 * the existing pages for loading, builds the adapter late, or hands the adapter a changed list.
 * channelList keeps the list the adapter was given, and getChannelPage and onConfigurationChanged
 * index into it.
 */
package com.selmero.reader.meta_classify.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import classify1.IdRes;
import classify1.LayoutRes;

import classify2.ChannelPageAdapter;

import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.presenter.ClassifyPresenter;
import com.selmero.reader.meta_classify.presenter.MetaClassifyTabPresenter;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentWrapper;
import com.selmero.reader.ui.drawable.SizeDrawable;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.ThemeRelativeLayout;
import com.selmero.reader.util.Util;

import java.util.List;

/**
 * @description: 分类
 */
public class ClassifyVpFragment extends BaseVpFragment {

    private TbViewPager tabViewPager;

    private EmptyViewGroup emptyView;
    private View rootView;
    private boolean showBack;
    /**
     * Null until a non-null category list is seen; onFragmentShow then builds it rather than
     * updating it.
     */
    private ChannelPageAdapter adapter;
    private List channelList;


    public ClassifyVpFragment() {
        super();
        setPresenter(new MetaClassifyTabPresenter(this));
    }


    /**
     * A null category list leads to the empty state, while any other list, even an empty one, gets
     * an adapter. showBack, read in onCreate, decides whether the back arrow shows and which tab
     * gravity and mode pair is used.
     */
    private void setupViewPager() {
        channelList = getCategories();
        if (channelList != null) {
            adapter = new ChannelPageAdapter(this, channelList, pageTag, 1);
            if (showBack) {
                tabViewPager.getIcBack().setVisibility(View.VISIBLE);
                tabViewPager.getIcBack().setOnClickListener(this::onBackClicked);
                tabViewPager.getTabLayout().setTabGravity(1);
                tabViewPager.getTabLayout().setTabMode(2);
            } else {
                tabViewPager.getTabLayout().setTabGravity(2);
                tabViewPager.getTabLayout().setTabMode(0);
            }
            tabViewPager.setAdapter(adapter);
        } else {
            showEmptyState();
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
    private void showEmptyState() {
        tabViewPager.setVisibility(View.GONE);
        emptyView.handleEmptyView(-2, null);
    }
    /**
     * Returns null when no adapter exists or no page is current; a current page of another type
     * throws ClassCastException.
     */
    @Override
    public ClassifyFragment getClassifyFragment() {
        BaseFragment fragment = adapter == null ? null : adapter.getCurrentFragment();
        if (fragment != null) {
            return (ClassifyFragment) fragment;
        }

        return null;
    }
    /**
     * Example: with no tenant at view creation, adapter stays null. When a tenant with three
     * categories appears, the new list differs from the null channelList, so setupViewPager builds
     * the adapter. An unchanged list, matched element by element through ChannelPage.equals, keeps
     * its pages and only flags their presenters.
     */
    @Override
    public void onFragmentShow() {
        final List list = getCategories();
        if (list == null || list.size() == 0) {
            showEmptyState();
        } else {
            tabViewPager.setVisibility(View.VISIBLE);
            emptyView.handleEmptyView(0, null);
            if (list.equals(channelList)) {
                for (int i = 0; i < list.size(); i++) {
                    FragmentWrapper fragmentClient = getChannelPage(i).mFragmentClient;
                    if (fragmentClient != null) {
                        BaseFragment classifyFragment = fragmentClient.getFragment();
                        if (classifyFragment != null) {
                            // Pages whose fragment is not created yet are skipped, and created
                            // ones must hold a ClassifyPresenter.
                            ClassifyPresenter presenter = (ClassifyPresenter) classifyFragment.getPresenter();
                            presenter.setPendingLoad(true);
                        }
                    }
                }
            } else if (adapter == null) {
                setupViewPager();
            } else {
                adapter.setChannelList(list);
                adapter.notifyDataSetChanged();
                // Stored after the adapter has the list, so the next comparison is made against
                // what the adapter shows.
                channelList = list;
            }
        }
    }
    /**
     * Restyles the root and sets the tab indicator to the highlight colour pair. onViewCreated
     * also calls it, so the first display is themed.
     */
    @Override
    public void onFragmentHide() {
        ((ThemeRelativeLayout) rootView).updateStyle();
        int[] colors = new int[]{PluginRely.getHighlightColor(), PluginRely.getHighlightGradientColor()};
        ((SizeDrawable) tabViewPager.getTabLayout().getTabSelectedIndicator()).setColors(colors);
    }
    public ChannelPage getChannelPage(int i) {
        return (ChannelPage) channelList.get(i);
    }
    /**
     * Returns null when there is no current tenant, which onFragmentShow treats like an empty
     * list.
     */
    public List getCategories() {
        if (UserDataManager.getInstance().getCurrentTenant() != null) {
            return UserDataManager.getInstance().getCurrentTenant().getCategory();
        }
        return null;
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pages are those of the list the adapter holds, not of a fresh category list.
        List list = channelList;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ChannelPage channel = getChannelPage(i);
                FragmentWrapper fragmentClient = channel.mFragmentClient;
                if (fragmentClient != null) {
                    BaseFragment classifyFragment = fragmentClient.getFragment();
                    if (classifyFragment != null) {
                        classifyFragment.onConfigurationChanged(newConfig);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showBack = args.getBoolean("showBack", false);
        }
    }
    /**
     * Inflated once and returned again on later calls, so the same view tree and the same child
     * views are bound each time.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.fragmentClassifyVp, null, false);
        }
        return rootView;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View statusBarView = view.findViewById(IdRes.statusBarView);
        statusBarView.getLayoutParams().height = Util.getStatusBarHeight();
        tabViewPager = view.findViewById(IdRes.tabViewPager);
        emptyView = view.findViewById(IdRes.emptyView);
        // Must follow the tabViewPager lookup, since it styles that view's tab indicator.
        onFragmentHide();
        setupViewPager();
    }
    /**
     * Exact, case-sensitive match on the two paths; null gives false.
     */
    public boolean routerPath(String path) {
        return "meta_classify".equals(path) || "meta_classify/classify".equals(path);
    }
}
