/*
 * Shows a pager with a fixed list of two channels, built once and cached in channels. onCreate
 * reads "href" from the arguments, or "url" when "href" is absent, and picks the first or second
 * tab from it. onViewCreated then sizes the status-bar spacer, finds the pager and the empty view,
 * and calls setupPager, which attaches a ChannelPageAdapter and selects that tab. onFragmentShow
 * gets the list again, and because it is the same cached object, each page that already exists is
 * refreshed instead of rebuilt.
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

import com.selmero.reader.meta_classify.presenter.Classify3BasePresenter;
import com.selmero.reader.meta_classify.presenter.MetaClassifyTabPresenter;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentWrapper;
import com.selmero.reader.ui.drawable.SizeDrawable;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ClassIfy5VpFragment extends BaseVpFragment {

    private View rootView;
    private TbViewPager viewPager;
    private ChannelPageAdapter pagerAdapter;
    private EmptyViewGroup emptyView;
    /**
     * The list last handed to the adapter; onFragmentShow compares new data against it and
     * getChannel indexes it.
     */
    private List<ChannelPage> channelPages;
    /**
     * Cache filled once by loadChannels and returned on every later call, so channelPages ends up
     * holding this same object.
     */
    private List<ChannelPage> channels;
    /**
     * Set in onCreate, which runs before onViewCreated calls setupPager, so the value is ready
     * when the pager selects its first page.
     */
    private int initialTabIndex = 0;



    public ClassIfy5VpFragment() {
        super();
        setPresenter(new MetaClassifyTabPresenter(this));
    }

    /**
     * Needs viewPager, which onViewCreated assigns just before calling this.
     */
    private void setupPager() {
        channelPages = loadChannels();


        viewPager.getIcBack().setVisibility(View.VISIBLE);
        viewPager.getIcBack().setOnClickListener(this::onBackClicked);
        pagerAdapter = new ChannelPageAdapter(ClassIfy5VpFragment.this, channelPages, pageTag, 4);
        viewPager.getTabLayout().setTabGravity(1);
        viewPager.getTabLayout().setTabMode(0);
        ((SizeDrawable) viewPager.getTabLayout().getTabSelectedIndicator()).setColor(ContextCompat.getColor(getContext(), ColorRes.colorSelectedText));

        viewPager.setAdapter(pagerAdapter);
        // 设置初始选中的tab
        viewPager.getViewPager().setCurrentItem(initialTabIndex);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void showEmpty() {
        emptyView.handleEmptyView(-2, "\u6682\u65e0\u6570\u636e");
    }



    /**
     * Reads pagerAdapter, which setupPager creates, so this is meant for calls after
     * onViewCreated.
     */
    @Override
    public BaseFragment getClassifyFragment() {
        // Null when the adapter has no current page.
        BaseFragment baseFragment = pagerAdapter.getCurrentFragment();
        if (baseFragment != null) {
            return baseFragment;
        }
        return null;
    }

    @Override
    public void onFragmentShow() {
        // loadChannels returns the cached list, so after setupPager this is the very object in
        // channelPages and the equals test passes for the two entries; the existing pages are then
        // reloaded rather than replaced.
        List<ChannelPage> channels = loadChannels();
        if (channels == null) {
            showEmpty();
            return;
        }
        emptyView.handleEmptyView(0, null);
        if (channels.size() > 0 && channels.equals(channelPages)) {
            for (int i = 0; i < channels.size(); i++) {
                // A page whose wrapper or fragment is still null has not been created yet and is
                // skipped.
                FragmentWrapper fragmentWrapper = getChannel(i).mFragmentClient;
                if (fragmentWrapper != null) {
                    BaseFragment baseFragment = fragmentWrapper.getFragment();
                    if (baseFragment != null) {
                        // The cast requires every created page fragment to carry a
                        // Classify3BasePresenter; any other presenter type throws
                        // ClassCastException.
                        Classify3BasePresenter presenter = (Classify3BasePresenter) baseFragment.getPresenter();
                        if (baseFragment.isShowing()) {
                            presenter.loadData();
                        } else {
                            // Hidden pages are not loaded now; their presenter only gets the
                            // pending-load flag.
                            presenter.setPendingLoad(true);
                        }
                    }
                }
            }

        } else {
            // The adapter takes the new list and channelPages follows it, so the next call
            // compares against what is on screen.
            pagerAdapter.setChannelList(channels);
            pagerAdapter.notifyDataSetChanged();
            channelPages = channels;
        }
    }

    public ChannelPage getChannel(int pos) {
        return channelPages.get(pos);
    }

    /**
     * Two fixed entries with ids "0" and "1", in the same order as the tab indices 0 and 1 chosen
     * in onCreate.
     */
    public List<ChannelPage> loadChannels() {
        if (channels == null) {
            channels = new ArrayList<>();
            channels.add(new ChannelPage("\u4e2d\u56fe\u5206\u7c7b","0"));
            channels.add(new ChannelPage("\u5b66\u79d1\u5206\u7c7b","1"));
        }
        return channels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Example: an href containing "subjects" gives index 1, any other non-null value gives
            // 0, and with neither key the default 0 stays.
            String data = args.getString("href");
            if (data == null) {
                data = args.getString("url");
            }

            // 根据href中的路径参数选择初始标签
            if (data != null) {
                if (data.contains("subjects")) {
                    initialTabIndex = 1; // 如果包含subjects，显示第二个tab
                } else {
                    initialTabIndex = 0; // 默认显示第一个tab
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView, so a later onCreateView returns the same views
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(LayoutRes.classify5Fragment, null, false);
            rootView.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), ColorRes.colorWhite));


        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int statusBarHeight = Util.getStatusBarHeight();
        View statusBar = view.findViewById(IdRes.statusBar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams(); // 获取当前布局参数
        layoutParams.height = statusBarHeight;

        viewPager = view.findViewById(IdRes.tbViewPager);
        emptyView = view.findViewById(IdRes.emptyView);
        // Runs after the view lookups above and before setupPager builds the tabs.
        onFragmentHide();
        setupPager();
    }



}
