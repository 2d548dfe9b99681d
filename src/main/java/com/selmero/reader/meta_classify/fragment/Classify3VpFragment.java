/*
 * Builds up to two pager tabs from locally stored categories, one for BOOK_TYPE_TEXT and one for
 * BOOK_TYPE_AUDIO. A tab appears only when the category query for its type, made with parent 0L,
 * returns rows. onViewCreated sizes the status-bar spacer, finds the pager and empty view, applies
 * theme colors through onFragmentHide and calls setupPager; with no tabs the empty message shows
 * and pagerAdapter stays null. onFragmentShow queries again and either reloads the existing pages,
 * builds the pager, or swaps the adapter's list. Request code 110 with RESULT_OK runs the same
 * refresh, whether it arrives as an activity result or a fragment result.
 */
package com.selmero.reader.meta_classify.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import classify1.ColorRes;
import classify1.IdRes;
import classify1.LayoutRes;

import classify2.ChannelPageAdapter;

import com.selmero.reader.dao.InnerDataManager;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.presenter.CategoryPresenter;
import com.selmero.reader.meta_classify.presenter.MetaClassifyTabPresenter;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.mvp.FragmentWrapper;
import com.selmero.reader.ui.drawable.SizeDrawable;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.ThemeRelativeLayout;
import com.selmero.reader.util.Util;

import java.util.ArrayList;
import java.util.List;

public class Classify3VpFragment extends BaseVpFragment {


    private TbViewPager viewPager;
    private ChannelPageAdapter pagerAdapter;
    private EmptyViewGroup emptyView;
    private View rootView;
    /**
     * The list the adapter was built with or last given; onFragmentShow compares fresh query
     * results to it and getChannel indexes it.
     */
    private List<ChannelPage> channelPages;


    public Classify3VpFragment() {
        super();
        setPresenter(new MetaClassifyTabPresenter(this));
    }

    private void setupPager() {
        channelPages = loadChannels();


        viewPager.getIcBack().setVisibility(View.VISIBLE);
        viewPager.getIcBack().setOnClickListener(this::onBackClicked);
        // A null list means neither book type has categories; the empty message shows and
        // onFragmentShow builds the pager later if categories appear.
        if (channelPages != null) {
            pagerAdapter = new ChannelPageAdapter(Classify3VpFragment.this, channelPages, pageTag, 3);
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
        // The null check covers the case where setupPager found no categories and left
        // pagerAdapter unset.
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
        // The list is rebuilt on every call, so a change in which types have categories (e.g. one
        // tab becoming two) makes the lists unequal, and the adapter gets the new list (the pager is
        // set up when the empty state had none).
        if (channels.size() > 0 && channels.equals(channelPages)) {
            for (int i = 0; i < channels.size(); i++) {
                // The lists are equal on this path, so they have the same size and i stays in
                // range for getChannel.
                FragmentWrapper fragmentWrapper = getChannel(i).mFragmentClient;
                if (fragmentWrapper != null) {
                    BaseFragment baseFragment = fragmentWrapper.getFragment();
                    if (baseFragment != null) {
                        // Pages here use CategoryPresenter.
                        CategoryPresenter presenter = (CategoryPresenter) baseFragment.getPresenter();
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

        } else if (pagerAdapter == null) {
            setupPager();
        } else {
            // The adapter receives the newly built list and channelPages follows it, so the next
            // comparison uses what is shown.
            pagerAdapter.setChannelList(channels);
            pagerAdapter.notifyDataSetChanged();
            channelPages = channels;
        }
    }

    @Override
    public void onFragmentHide() {
        // 更新主题样式及选中指示器的渐变色
        ((ThemeRelativeLayout) rootView).updateStyle();

        // Highlight color first, gradient second, read fresh on each call; the cast above requires
        // rootView to be a ThemeRelativeLayout.
        int highlightColor = PluginRely.getHighlightColor();
        int gradientColor = PluginRely.getHighlightGradientColor();
        ((SizeDrawable) viewPager.getTabLayout().getTabSelectedIndicator()).setColors(new int[]{highlightColor, gradientColor});
    }

    public ChannelPage getChannel(int pos) {
        return channelPages.get(pos);
    }

    /**
     * Returns null rather than an empty list when neither type has categories, and setupPager and
     * onFragmentShow treat null as the empty state. Example: text rows but no audio rows give one
     * tab keyed BOOK_TYPE_TEXT; rows for both give two tabs, with text first.
     */
    public List<ChannelPage> loadChannels() {
        // 频道列表，没有任何分类时保持为null
        List<ChannelPage> channels = null;

        // 查询BOOK_TYPE_TEXT分类，并检查结果是否不为空
        List categoryBookList = InnerDataManager.getInstance().queryCategory_parent("BOOK_TYPE_TEXT", 0L);
        // A null or empty result leaves this type without a tab.
        if (categoryBookList != null && categoryBookList.size() > 0) {
            if (channels == null) {
                channels = new ArrayList<>();
            }
            channels.add(new ChannelPage("\u7535\u5b50\u4e66", "BOOK_TYPE_TEXT"));
        }
        // 查询BOOK_TYPE_AUDIO分类，并检查结果是否不为空
        List categoryAudioList = InnerDataManager.getInstance().queryCategory_parent("BOOK_TYPE_AUDIO", 0L);
        // Checked independently of the text query, so with audio rows alone the audio tab is the
        // only one, at index 0.
        if (categoryAudioList != null && categoryAudioList.size() > 0) {
            if (channels == null) {
                channels = new ArrayList<>();
            }
            channels.add(new ChannelPage("\u542c\u4e66", "BOOK_TYPE_AUDIO"));
        }

        // 返回包含频道的列表
        return channels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 110 with RESULT_OK re-queries the categories and refreshes the tabs. The
        // fragment-result path below does the same.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            // Any other request code or result code is ignored.
            onFragmentShow();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        // Same check as onActivityResult, so either delivery route refreshes the tabs.
        if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
            onFragmentShow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated only once and kept in rootView, so repeated view creation returns the same
            // tree.
            rootView = inflater.inflate(LayoutRes.classifyVpFragment, null, false);
            rootView.setBackgroundColor(ContextCompat.getColor(inflater.getContext(), ColorRes.colorWhite));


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
        // onFragmentHide reads viewPager and rootView, so it follows the lookups above; setupPager
        // then builds the tabs.
        onFragmentHide();
        setupPager();

    }


}
