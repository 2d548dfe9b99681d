/*
 * Shows the current tenant's category list as tabs in a pager, or an empty-data message when there
 * is no list. onViewCreated sizes the status-bar spacer, finds the pager and empty view, applies
 * theme colors through onFragmentHide and then calls setupPager, which builds a ChannelPageAdapter
 * over the list. onFragmentShow fetches the list again and takes one of three paths. An equal,
 * non-empty list makes each created page reload or mark a pending load. A list that arrives after
 * the empty state builds the pager, and any other list replaces the adapter's data.
 */
package com.selmero.reader.meta_classify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import classify1.ColorRes;
import classify1.IdRes;
import classify1.LayoutRes;

import classify2.ChannelPageAdapter;

import com.selmero.reader.dao.UserDataManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.presenter.Classify3Presenter;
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

public class Classify2VpFragment extends BaseVpFragment {

    private TbViewPager viewPager;
    private ChannelPageAdapter pagerAdapter;
    private EmptyViewGroup emptyView;
    private View rootView;
    /**
     * The list the adapter was built with or last given; compared in onFragmentShow and indexed by
     * getChannel.
     */
    private List<ChannelPage> channelPages;


    public Classify2VpFragment() {
        super();
        setPresenter(new MetaClassifyTabPresenter(this));
    }

    private void setupPager() {
        channelPages = loadChannels();


        viewPager.getIcBack().setVisibility(View.VISIBLE);
        viewPager.getIcBack().setOnClickListener(this::onBackClicked);
        // With no tenant list, pagerAdapter stays null and the empty message shows; onFragmentShow
        // builds the pager once a list appears.
        if (channelPages != null) {
            pagerAdapter = new ChannelPageAdapter(Classify2VpFragment.this, channelPages, pageTag, 2);
            viewPager.getTabLayout().setTabGravity(1);
            viewPager.getTabLayout().setTabMode(0);
            viewPager.setAdapter(pagerAdapter);
        } else {
            showEmpty();
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void showEmpty() {
        emptyView.handleEmptyView(-2, "\u6682\u65e0\u6570\u636e");
    }



    @Override
    public BaseFragment getClassifyFragment() {
        // The null check covers the case where setupPager found no channels and left pagerAdapter
        // unset.
        BaseFragment baseFragment = pagerAdapter == null ? null : pagerAdapter.getCurrentFragment();
        if (baseFragment != null) {
            return baseFragment;
        }
        return null;
    }

    @Override
    public void onFragmentShow() {
        List<ChannelPage> channels = loadChannels();
        if (channels == null) {
            showEmpty();
            return;
        }
        emptyView.handleEmptyView(0, null);
        // List.equals compares element by element. An unchanged, non-empty list reloads each
        // existing page; any other list is handed to the adapter, or sets up the pager when the
        // empty state had none.
        if (channels.size() > 0 && channels.equals(channelPages)) {
            for (int i = 0; i < channels.size(); i++) {
                // channels equals channelPages on this path, so they have the same size and i
                // stays in range for getChannel.
                FragmentWrapper fragmentWrapper = getChannel(i).mFragmentClient;
                if (fragmentWrapper != null) {
                    BaseFragment baseFragment = fragmentWrapper.getFragment();
                    if (baseFragment != null) {
                        // Pages in this pager must carry a Classify3Presenter; any other presenter
                        // type throws ClassCastException.
                        Classify3Presenter presenter = (Classify3Presenter) baseFragment.getPresenter();
                        if (baseFragment.isShowing()) {
                            presenter.loadData();
                        } else {
                            presenter.setPendingLoad(true);
                        }
                    }
                }
            }

        } else if (pagerAdapter == null) {
            setupPager();
        } else {
            pagerAdapter.setChannelList(channels);
            pagerAdapter.notifyDataSetChanged();
            // Stored so the next onFragmentShow compares against the list the adapter now shows.
            channelPages = channels;
        }
    }

    @Override
    public void onFragmentHide() {
        // 更新主题样式及选中指示器的渐变色
        ((ThemeRelativeLayout) rootView).updateStyle();

        // The indicator gets a two-color array, highlight first and gradient second, read fresh on
        // every call; the cast above requires rootView to be a ThemeRelativeLayout.
        int highlightColor = PluginRely.getHighlightColor();
        int gradientColor = PluginRely.getHighlightGradientColor();
        ((SizeDrawable) viewPager.getTabLayout().getTabSelectedIndicator()).setColors(new int[]{highlightColor, gradientColor});
    }

    public ChannelPage getChannel(int pos) {
        return channelPages.get(pos);
    }

    public List<ChannelPage> loadChannels() {
        // 通过UserDataManager获取当前租户对象
        if (UserDataManager.getInstance().getCurrentTenant() != null) {
            // 返回当前租户的category字段
            return UserDataManager.getInstance().getCurrentTenant().getCategory();
        }
        // Null when there is no current tenant, and also whenever getCategory returns null; both
        // setupPager and onFragmentShow show the empty message for it.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only once and kept in rootView, so repeated view creation reuses the same
            // tree.
            rootView = inflater.inflate(LayoutRes.classifyVpFragment, null, false);
            rootView.setBackgroundColor(ContextCompat.getColor(container.getContext(), ColorRes.colorWhite));



        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 获取状态栏的高度
        int statusBarHeight = Util.getStatusBarHeight();
        // 获取布局中的View
        View statusBar = view.findViewById(IdRes.statusBar);
        // 获取当前布局参数
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        // 将View的高度设置为状态栏高度
        layoutParams.height = statusBarHeight;

        viewPager = view.findViewById(IdRes.tbViewPager);
        emptyView = view.findViewById(IdRes.emptyView);
        // onFragmentHide reads viewPager and rootView, so it runs after the lookups above;
        // setupPager follows.
        onFragmentHide();
        setupPager();

    }


    /**
     * Accepts any path by returning true without looking at it.
     */
    public boolean routerPath(String path) {
        return true;
    }
}
