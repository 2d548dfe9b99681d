package com.selmero.reader.ui.tb_pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selmero.reader.ui.drawable.SizeDrawable;

/**
 * Stands in for the host's tabbed pager: a bar with the back icon, a tab per page title and a
 * menu slot, over a ViewPager. A tab tap shows its page and a page change selects its tab.
 */
public class TbViewPager extends LinearLayout {
    private final TextView icBack;
    private final TabLayout tabLayout;
    private final FrameLayout menuRoot;
    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            tabLayout.setTabs();
        }
    };

    public TbViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = Math.round(44 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        icBack = new TextView(context);
        icBack.setText("返回");
        icBack.setPadding(height / 3, 0, height / 3, 0);
        icBack.setVisibility(GONE);
        bar.addView(icBack);
        tabLayout = new TabLayout(context);
        bar.addView(tabLayout, new LayoutParams(0, height, 1));
        menuRoot = new FrameLayout(context);
        menuRoot.setVisibility(GONE);
        bar.addView(menuRoot, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(bar);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.select(position);
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(observer);
        tabLayout.setTabs();
    }

    public View getIcBack() {
        return icBack;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    public FrameLayout getMenuRoot() {
        return menuRoot;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** The tab strip; gravity 1 centres the tabs, mode 0 lets them scroll. */
    public class TabLayout extends HorizontalScrollView {
        private final LinearLayout tabs;
        private final SizeDrawable indicator;
        private boolean fixed;

        TabLayout(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
            setFillViewport(true);
            tabs = new LinearLayout(context);
            addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            float density = getResources().getDisplayMetrics().density;
            indicator = new SizeDrawable(Math.round(20 * density), Math.round(3 * density));
            indicator.setColor(0xFF1A73E8);
        }

        public void setTabGravity(int gravity) {
            tabs.setGravity(gravity == 1 ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
        }

        /** Mode 0 scrolls; the others share the width among the tabs. */
        public void setTabMode(int mode) {
            fixed = mode != 0;
        }

        public SizeDrawable getTabSelectedIndicator() {
            return indicator;
        }

        void setTabs() {
            tabs.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setText(adapter.getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(16);
                tab.setPadding(30, 0, 30, 10);
                final int position = i;
                // Without smooth scrolling: nothing draws under Robolectric, so a smooth scroll
                // would never reach the page.
                tab.setOnClickListener(v -> viewPager.setCurrentItem(position, false));
                tabs.addView(tab, new LinearLayout.LayoutParams(fixed ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, fixed ? 1 : 0));
            }
            select(viewPager.getCurrentItem());
        }

        void select(int position) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                TextView tab = (TextView) tabs.getChildAt(i);
                tab.setSelected(i == position);
                tab.setTextColor(i == position ? 0xFF222222 : 0xFF888888);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, i == position ? indicator : null);
            }
            if (position < tabs.getChildCount()) {
                View tab = tabs.getChildAt(position);
                post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
            }
        }
    }
}
