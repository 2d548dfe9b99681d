/*
 * Shows categories in a grid and switches between the list and the empty view's loading,
 * network-error and no-data states. onViewCreated finds the views, builds the grid through
 * setupGrid and registers for reloads before the base class setup runs. The column count depends
 * on the device type and the screen type. onConfigurationChanged recomputes it with the same
 * mapping and replaces the spacing decoration to match. Taps reach onClick through the adapter,
 * which gets this fragment as its click listener, and the item position is read from the view tag
 * and passed to ClassifyPresenter.
 */
package com.selmero.reader.meta_classify.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import classify1.IdRes;
import classify1.LayoutRes;

import classify2.ClassifyMultiAdapter;

import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.presenter.ClassifyPresenter;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.recycler.GradMarginItemDecoration;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.util.Device;
import com.selmero.reader.util.Util;

import java.util.List;

public class ClassifyFragment extends BaseFragment<ClassifyPresenter> implements View.OnClickListener, EmptyViewGroup.OnReloadListener {
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ClassifyMultiAdapter adapter;
    private EmptyViewGroup emptyView;
    private GridLayoutManager layoutManager;
    private int horizontalSpacing;
    private int verticalSpacing;

    public ClassifyFragment() {
        super();
        setPresenter(new ClassifyPresenter(this));
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        titleBar = (TitleBar) findViewById(IdRes.titleBar);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        emptyView = (EmptyViewGroup) findViewById(IdRes.emptyView);

        initTitleBar();
        setupGrid();
        emptyView.setOnReloadListener(this);

        // Base setup runs last, so the views, grid and reload listener are already assigned when
        // it runs.
        super.onViewCreated(contentView, savedInstanceState);
    }

    private void initTitleBar() {
    }

    /**
     * Example: an iReader build that is neither phone nor pad gets 4 columns and any other such
     * build gets 3; on a phone or pad, screen type 0 gives 3, type 3 or 5 gives 6, and any other
     * type gives 4.
     */
    private void setupGrid() {
        int spanCount;
        // Spacing is converted from dp to pixels once; the horizontal value is reused when
        // onConfigurationChanged rebuilds the decoration.
        horizontalSpacing = Util.dipToPixel2(15);
        verticalSpacing = Util.dipToPixel2(7);

        spanCount = PluginRely.isIReader() ? 4 : 3;
        if (PluginRely.isPhone() || PluginRely.isPad()) {
            // 手机或平板
            int screenType = Device.deviceScreenType();
            switch (screenType) {
                case 0:
                    spanCount = 3;
                    break;
                case 3:
                case 5:
                    spanCount = 6;
                    break;
                default:
                    spanCount = 4;
                    break;
            }
        }
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // The decoration gets the same span count as the layout manager so its margins line up
        // with the columns.
        recyclerView.addItemDecoration(new GradMarginItemDecoration(spanCount, horizontalSpacing));
        // The adapter takes this fragment as its click listener, so item taps arrive in onClick.
        adapter = new ClassifyMultiAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.classifyFragment, null);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Views without an Integer tag are ignored, so only tagged items open a category.
        if (!(tag instanceof Integer)) {
            return;
        }
        int pos = (int) tag;
        // The tagged position and this page's tag go to the presenter.
        mPresenter.openCategory(pos, pageTag);
    }

    @Override
    public void onReload() {
        // The empty view's reload action asks the presenter to fetch the categories again.
        mPresenter.loadCategories();
    }

    public void showList(List list) {
        // Results that arrive after isExtDetached reports true are dropped before any view is
        // touched.
        if (isExtDetached()) {
            return;
        }
        // The empty view gets code 0 while the recycler is shown and its items are replaced as a
        // whole.
        emptyView.handleEmptyView(0, null);
        Util.showViews(recyclerView);
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    public void showNetworkError() {
        Util.hideViews(recyclerView);
        emptyView.handleEmptyView(-1, "\u7f51\u7edc\u9519\u8bef");
    }

    public void showLoading() {
        // Unlike the other show methods, this one is null-checked, so it can run before
        // onViewCreated assigns emptyView.
        if (emptyView != null) {
            emptyView.handleEmptyView(-3, null);
        }
    }

    public void showNoData() {
        Util.hideViews(recyclerView);
        emptyView.handleEmptyView(-2, "\u6682\u65e0\u6570\u636e");
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only phone and pad layouts change their column count; every other device keeps the one
        // chosen in setupGrid.
        if (!PluginRely.isPhone() && !PluginRely.isPad()) {
            return;
        }
        // 手机或平板
        int screenType = Device.deviceScreenType();
        // Same mapping as setupGrid: 0 gives 3 columns, 3 or 5 give 6, anything else gives 4, and
        // the two places must stay in step.
        switch (screenType) {
            case 0:
                layoutManager.setSpanCount(3);
                // Index 0 is the single decoration this class adds; it is removed first so the new
                // margins replace the old ones instead of adding to them.
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new GradMarginItemDecoration(3, horizontalSpacing));
                adapter.notifyDataSetChanged();
                break;

            case 3:
            case 5:
                layoutManager.setSpanCount(6);
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new GradMarginItemDecoration(6, horizontalSpacing));
                adapter.notifyDataSetChanged();
                break;

            default:
                layoutManager.setSpanCount(4);
                if (recyclerView.getItemDecorationCount() > 0) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(new GradMarginItemDecoration(4, horizontalSpacing));
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
