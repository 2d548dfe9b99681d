/*
 * Shows a category screen with a title bar above a tabbed pager of book-list pages, or an empty
 * view when there is no data or a network error. Its public methods switch between the pager and
 * the empty view and set the titles. When the showMenu argument is set, a menu icon opens a bottom
 * dialog holding ClassifyPickerView, where the user picks one category and one sort option. Picker
 * rows are ClassifyItemHolder views made by ClassifyItemAdapter, which holds the pending choice.
 * On confirm, the choice travels as a SelectedValues list to onFilterCommit, which rewrites the
 * sort on every loaded page and moves to the chosen category tab.
 */
package com.selmero.reader.meta_classify.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import classify1.ColorRes;
import classify1.DimenRes;
import classify1.IdRes;
import classify1.LayoutRes;
import classify1.StringRes;
import classify1.ValueRes;

import classify2.ChannelFragmentAdapter;

import com.alibaba.fastjson.JSONObject;
import com.selmero.reader.callback.OnActionClickListener;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.meta_classify.presenter.Classify2Presenter;
import com.selmero.reader.meta_classify.presenter.ListBooksPresenter;
import com.selmero.reader.meta_classify.model.ChannelPage;
import com.selmero.reader.mvp.BaseFragment;
import com.selmero.reader.ui.adapter.BaseListAdapter;
import com.selmero.reader.ui.adapter.BaseListViewHolder;
import com.selmero.reader.ui.dialog.BaseDialog;
import com.selmero.reader.ui.dialog.BottomSlidDialog;
import com.selmero.reader.ui.drawable.SizeDrawable;
import com.selmero.reader.ui.tb_pager.TbViewPager;
import com.selmero.reader.ui.titlebar.TitleBar;
import com.selmero.reader.ui.widget.CustomGridLayout;
import com.selmero.reader.ui.widget.EmptyViewGroup;
import com.selmero.reader.ui.widget.IconView;
import com.selmero.reader.ui.widget.RatioTextView;
import com.selmero.reader.ui.widget.VerticalViewGroup;
import com.selmero.reader.util.Device;
import com.selmero.reader.util.Util;
import com.selmero.reader.util.ViewUtil;

import java.util.List;

/**
 * Implements OnReloadListener so the empty view's reload action calls onReload, which asks the
 * presenter to load the categories again.
 */
public class ClassIfy2Fragment extends BaseFragment<Classify2Presenter> implements EmptyViewGroup.OnReloadListener {

    private TitleBar titleBar;
    private TbViewPager viewPager;
    private EmptyViewGroup emptyView;
    /**
     * Read from the showMenu argument; when false, initTabs adds neither the menu icon nor the
     * page listener, so the filter dialog cannot be opened.
     */
    private boolean showMenu;
    /**
     * Raw list of ChannelPage objects set by showPages; it stays null until then, and
     * showFilterDialog does nothing while it is null.
     */
    private List pages;
    /**
     * Initial title-bar text from the name argument, falling back to a default string when that
     * argument is absent or empty.
     */
    private String title;
    /**
     * Heading of the filter dialog: the title, prefixed by its parent and a space when a parent is
     * given, set by updateTitle.
     */
    private String fullTitle;

    /**
     * The presenter is created in the constructor, so mPresenter exists before any lifecycle
     * callback runs.
     */
    public ClassIfy2Fragment() {
        setPresenter(new Classify2Presenter(this));
    }

    private void initTitleBar() {
        titleBar.setNavigationIconDefault();
        titleBar.setTitleCenter(title);
        titleBar.setImmersive(true);
        titleBar.setNavigationOnClickListener(this::onBackClick);
    }

    /**
     * Must run after onViewCreated has found viewPager, because every step reads it.
     */
    private void initTabs() {
        if (showMenu) {
            FrameLayout menuRoot = viewPager.getMenuRoot();
            menuRoot.setVisibility(View.VISIBLE);
            IconView menu = new IconView(getContext());
            menu.setText(getResources().getString(StringRes.menuIcon));
            menu.setTextSize(22);
            menu.setGravity(Gravity.CENTER);
            menu.setTextColor(ContextCompat.getColor(getContext(), ColorRes.colorHighlight));
            int pd = getResources().getDimensionPixelSize(DimenRes.marginLeft);
            menu.setPadding(pd, 0, pd, 0);
            menuRoot.addView(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            menu.setOnClickListener(this::onMenuClick);
            // Registered only together with the menu, so swiping to a tab tells the presenter
            // which category is selected; without the menu no page change reaches the presenter
            // from here.
            viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mPresenter.selectItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        viewPager.getTabLayout().setTabMode(0);
        // The cast assumes the tab layout's selected indicator is a SizeDrawable; any other
        // drawable type throws ClassCastException here.
        SizeDrawable drawable = (SizeDrawable) viewPager.getTabLayout().getTabSelectedIndicator();
        drawable.setColor(ContextCompat.getColor(getContext(), ColorRes.colorSelectedText));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onMenuClick(View view) {
        showFilterDialog();
    }

    /**
     * Receives the SelectedValues list from the picker: element 0 is the chosen ClassifyItemInfo
     * and element 1 the chosen sort JSONObject, whose value field becomes the new sort.
     */
    private void onFilterCommit(int position, View view, Object param) {
        List selectValues = (List) param;
        ClassifyItemInfo newTagInfo = (ClassifyItemInfo) selectValues.get(0);
        JSONObject newSortInfo = (JSONObject) selectValues.get(1);
        // The chosen category's position in the presenter's item list is used as the tab index
        // below.
        int index = mPresenter.getItems().indexOf(newTagInfo);

        // Every page whose fragment already exists gets the new sort written into its presenter
        // model and its loaded flag reset; pages without a fragment are skipped.
        for (int i = 0; i < pages.size(); i++) {
            ChannelPage page = (ChannelPage) pages.get(i);
            if (page != null && page.mFragmentClient != null && page.mFragmentClient.getFragment() != null) {
                JSONObject model = (JSONObject) ((ListBooksPresenter) page.mFragmentClient.getFragment().getPresenter()).getModel();
                model.put("sort", newSortInfo.getString("value"));
                ((ListBooksPresenter) page.mFragmentClient.getFragment().getPresenter()).resetLoaded();
            }
        }
        // Setting the pager to the tab it already shows would not select a new page, so in that
        // case the page presenter is restarted directly; otherwise the pager jumps to the tab
        // without animation. For example, choosing index 2 while on tab 2 calls onStart, while on
        // tab 0 it calls setCurrentItem(2, false).
        if (index == viewPager.getViewPager().getCurrentItem()) {
            ListBooksPresenter listPresenter = (ListBooksPresenter) ((ChannelPage) pages.get(index)).mFragmentClient.getFragment().getPresenter();
            listPresenter.onStart();
        } else {
            viewPager.getViewPager().setCurrentItem(index, false);
        }
    }

    private void showFilterDialog() {
        // Stops before pages exist or once the view is gone, because the dialog and picker are
        // built from the view's context.
        if (pages == null || getView() == null || getView().getContext() == null) {
            return;
        }
        BottomSlidDialog filterDialog = new BottomSlidDialog(getView().getContext()) {
            @Override
            public int dialogHeight() {
                int height;
                int bottomOffset;
                // On a real pad in landscape the height is the display width minus padWidth;
                // otherwise it is the display height minus dialogTopOffset. For example, a
                // 2000-pixel display height with a 200-pixel offset gives an 1800-pixel dialog.
                if (PluginRely.isRealPad() && ClassIfy2Fragment.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    height = Device.DisplayWidth();
                    bottomOffset = ClassIfy2Fragment.this.getView().getResources().getDimensionPixelSize(DimenRes.padWidth);
                } else {
                    height = Device.DisplayHeight();
                    bottomOffset = ClassIfy2Fragment.this.getView().getResources().getDimensionPixelSize(DimenRes.dialogTopOffset);
                }
                return height - bottomOffset;
            }
        };
        // The picker gets the dialog so its own taps can dismiss it; its confirmed result is
        // routed to onFilterCommit.
        ClassifyPickerView pickerView = new ClassifyPickerView(getView().getContext(), filterDialog);
        pickerView.bind(fullTitle, mPresenter.getItems(), mPresenter.getSorts());
        pickerView.setOnCommitClickListener(this::onFilterCommit);
        filterDialog.setContentView(pickerView);
        filterDialog.show();
    }

    /**
     * Stores the pages for the filter logic, swaps the empty view for the pager, and builds a new
     * adapter on each call.
     */
    public void showPages(List pages) {
        this.pages = pages;
        Util.hideViews(emptyView);
        Util.showViews(viewPager);
        viewPager.setAdapter(new ChannelFragmentAdapter(this, pages, pageTag, mPresenter.getFrom()));
    }

    public void selectPage(int pageIndex) {
        viewPager.getViewPager().setCurrentItem(pageIndex);
    }

    /**
     * Hides the pager and shows the empty view with code -1 and a network-error message; onReload
     * is the retry path from there.
     */
    public void showNetworkError() {
        Util.hideViews(viewPager);
        Util.showViews(emptyView);
        emptyView.handleEmptyView(-1, "网络错误");
    }

    /**
     * Same swap as showNetworkError, but with code -2 and a no-data message.
     */
    public void showEmpty() {
        Util.hideViews(viewPager);
        Util.showViews(emptyView);
        emptyView.handleEmptyView(-2, "暂无数据");
    }

    /**
     * The title bar shows only title, while fullTitle joins parent and title for the dialog
     * heading; for example, parent "A" and title "B" give "A B", and an empty parent gives just
     * "B".
     */
    public void updateTitle(String parent, String title) {
        titleBar.setTitleCenter(title);
        if (TextUtils.isEmpty(parent)) {
            fullTitle = title;
        } else {
            fullTitle = parent + " " + title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, showMenu stays false and title stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            showMenu = bundle.getBoolean("showMenu", false);
            title = bundle.getString("name", "分类");
            if (TextUtils.isEmpty(title)) {
                title = "分类";
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent container, so the layout root's own layout parameters are not
        // applied against a parent here.
        return inflater.inflate(LayoutRes.fragmentClassify, null);
    }

    @Override
    public void onReload() {
        mPresenter.loadClassify();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are looked up before initTitleBar and initTabs, which dereference them; the empty
        // view is wired last so its reload reaches onReload.
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(IdRes.titleBar);
        viewPager = view.findViewById(IdRes.tabViewPager);
        emptyView = (EmptyViewGroup) findViewById(IdRes.emptyView);
        initTitleBar();
        initTabs();
        emptyView.setOnReloadListener(this);
    }

    /**
     * Dialog content that keeps two sets of choices: the committed ones in selectedItem and
     * selectedOption, and pending ones in the two adapters, which clicks change until confirm
     * copies them onto the data flags.
     */
    public static class ClassifyPickerView extends LinearLayout implements OnItemClickListener {

        private FrameLayout contentRoot;
        private View panel;
        private TextView titleView;
        private TextView classifyLabel;
        private VerticalViewGroup classifyList;
        private TextView sortLabel;
        private CustomGridLayout optionGrid;
        private TextView confirmButton;
        /**
         * Kept so onItemClick can hand the same list back to the category view after a click.
         */
        private List items;
        /**
         * Kept so onItemClick can hand the same list back to the sort grid after a click.
         */
        private List options;
        /**
         * Committed category, found or set by bind; on confirm it is compared by reference with
         * the adapter's pending choice.
         */
        private ClassifyItemInfo selectedItem;
        private ClassifyItemAdapter classifyAdapter;
        private JSONObject selectedOption;
        private ClassifyItemAdapter sortAdapter;
        /**
         * Dismissed both by a tap outside the panel and by confirm.
         */
        private final BaseDialog dialog;
        private OnActionClickListener commitListener;

        public ClassifyPickerView(Context context, BaseDialog dialog) {
            super(context);
            this.dialog = dialog;
            setOrientation(LinearLayout.VERTICAL);
            inflate(context, LayoutRes.classifyPicker, this);
            contentRoot = findViewById(IdRes.contentRoot);
            panel = findViewById(IdRes.panel);
            titleView = findViewById(IdRes.titleView);
            classifyLabel = findViewById(IdRes.classifyLabel);
            classifyList = findViewById(IdRes.classifyList);
            sortLabel = findViewById(IdRes.sortLabel);
            optionGrid = findViewById(IdRes.sortGrid);
            confirmButton = findViewById(IdRes.confirmButton);
            setupViews();
        }

        /**
         * Static accessors let SelectedValues read the pending choices from the picker's private
         * adapters.
         */
        static ClassifyItemAdapter getClassifyAdapter(ClassifyPickerView picker) {
            return picker.classifyAdapter;
        }

        static ClassifyItemAdapter getSortAdapter(ClassifyPickerView picker) {
            return picker.sortAdapter;
        }

        private int getDimensionPixel(int resId) {
            return getResources().getDimensionPixelSize(resId);
        }

        private void setupViews() {
            panel.setBackground(ViewUtil.normalDrawable(ContextCompat.getColor(getContext(), ColorRes.colorDivider)));
            // Tapping the area outside the panel closes the dialog without committing anything.
            contentRoot.setOnClickListener(this::onCancelClick);
            setBackground(ContextCompat.getDrawable(getContext(), ValueRes.pickerBackground));
            int cornerRadius = getResources().getDimensionPixelSize(DimenRes.buttonCornerRadius);
            // The confirm button gets a left-to-right gradient from the highlight colour to the
            // same colour at 65 percent alpha.
            confirmButton.setBackground(ViewUtil.gradientThemeDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cornerRadius,
                    new int[]{PluginRely.getHighlightColor(), ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.65f)}));

            int gap = getDimensionPixel(DimenRes.gridSpacing);
            // Payload 0 marks the category adapter and 2 the sort adapter; the same values come
            // back in onItemClick to tell which list was tapped.
            classifyAdapter = new ClassifyItemAdapter(getContext(), 0, this);
            sortAdapter = new ClassifyItemAdapter(getContext(), 2, this);
            classifyList.setAdapter(classifyAdapter);
            // The sort grid uses three columns, with dynamic columns turned on only on a real pad.
            optionGrid.setColumnNumber(3);
            optionGrid.setDynamicColum(PluginRely.isRealPad());
            optionGrid.setHSpacingPX(gap);
            optionGrid.setVerticalSpacing(gap);
            optionGrid.setAdapter(sortAdapter);
            confirmButton.setOnClickListener(this::onConfirmClick);
        }

        private void onCancelClick(View view) {
            dialog.dismiss();
        }

        private void onConfirmClick(View view) {
            // When both choices are unchanged, compared by reference, the dialog just closes and
            // the listener is not told.
            if (selectedItem == classifyAdapter.selectedItem && selectedOption == sortAdapter.selectedOption) {
                dialog.dismiss();
                return;
            }
            // Moves the stored selection flags from the old choices to the new ones so the next
            // bind preselects them: categories through setSelect, and sort options through the
            // selected key.
            if (selectedItem != null) {
                selectedItem.setSelect(false);
            }
            if (classifyAdapter.selectedItem != null) {
                classifyAdapter.selectedItem.setSelect(true);
            }
            if (selectedOption != null) {
                selectedOption.put("selected", false);
            }
            if (sortAdapter.selectedOption != null) {
                sortAdapter.selectedOption.put("selected", true);
            }
            // The listener receives position 0 and a SelectedValues list built from the adapters'
            // pending choices.
            if (commitListener != null) {
                commitListener.onActionClick(0, view, new SelectedValues(this));
            }
            dialog.dismiss();
        }

        /**
         * Preselects the item flagged select, or else flags the first one. Options are handled the
         * same way using the "selected" key. An empty or null item list hides the category
         * section, and so does an empty or null options list for the sort section.
         */
        public void bind(String title, List items, List options) {
            titleView.setText(title);
            this.items = items;
            this.options = options;
            if (items == null || items.isEmpty()) {
                classifyLabel.setVisibility(GONE);
                classifyList.setVisibility(GONE);
            } else {
                // Stops at the first flagged item, so when several are flagged the earliest one
                // wins.
                for (Object item : items) {
                    if (((ClassifyItemInfo) item).isSelect()) {
                        selectedItem = (ClassifyItemInfo) item;
                        break;
                    }
                }
                // When no item is flagged, the first one is chosen and its flag set, which changes
                // the caller's item object.
                if (selectedItem == null) {
                    selectedItem = (ClassifyItemInfo) items.get(0);
                    selectedItem.setSelect(true);
                }
                // The adapter starts with the committed choice as its pending choice, so
                // confirming without any click changes nothing.
                classifyAdapter.selectedItem = selectedItem;
                classifyList.setData(items);
            }

            if (options != null && !options.isEmpty()) {
                for (JSONObject item : (List<JSONObject>) options) {
                    // Options without the selected key count as unselected.
                    if (item.containsKey("selected") && item.getBoolean("selected")) {
                        selectedOption = item;
                        break;
                    }
                }
                if (selectedOption == null) {
                    selectedOption = (JSONObject) options.get(0);
                    selectedOption.put("selected", true);
                }
                sortAdapter.selectedOption = selectedOption;
                optionGrid.setData(options);
            } else {
                sortLabel.setVisibility(GONE);
                optionGrid.setVisibility(GONE);
            }
        }

        @Override
        public void onItemClick(View view, int payload, Object item) {
            if (payload == 0) {
                classifyAdapter.selectedItem = (ClassifyItemInfo) item;
                classifyList.setData(items);
            }
            if (payload == 2) {
                sortAdapter.selectedOption = (JSONObject) item;
                optionGrid.setData(options);
            }
        }

        public void setOnCommitClickListener(OnActionClickListener listener) {
            commitListener = listener;
        }

    }

    /**
     * Row view for both lists; viewType is its adapter's payload and decides the row styling and
     * which pending choice marks it selected.
     */
    public static class ClassifyItemHolder extends BaseListViewHolder {

        private final OnItemClickListener clickListener;
        private int viewType;
        private Object boundValue;

        public ClassifyItemHolder(Context context, OnItemClickListener listener, int payload) {
            super(context);
            clickListener = listener;
            viewType = payload;
            // Category rows (payload 0) get ratio 0, vertical centering and extra padding, unlike
            // the sort grid cells.
            if (payload == 0) {
                ((RatioTextView) itemView).setRation(0);
                ((RatioTextView) itemView).setGravity(Gravity.CENTER_VERTICAL);
                int horizontal = itemView.getResources().getDimensionPixelSize(DimenRes.itemPaddingHorizontal);
                int vertical = itemView.getResources().getDimensionPixelSize(DimenRes.itemPaddingVertical);
                itemView.setPadding(horizontal, vertical, horizontal, vertical);
            }
        }

        public void bind(Object item, int position, int payload, ClassifyItemInfo selectedItem, JSONObject selectedOption) {
            boundValue = item;
            viewType = payload;
            // Selection is by reference identity, so a row is highlighted only when its object is
            // the same instance as the adapter's pending choice.
            if (payload == 0) {
                itemView.setSelected(item == selectedItem);
            } else {
                itemView.setSelected(item == selectedOption);
            }
            // Text comes from the name key for sort options or from getName for categories; any
            // other type leaves the text unchanged.
            if (item instanceof JSONObject) {
                ((TextView) itemView).setText(((JSONObject) item).getString("name"));
            }
            if (item instanceof ClassifyItemInfo) {
                ((TextView) itemView).setText(((ClassifyItemInfo) item).getName());
            }
        }

        @Override
        public View getItemView(Context context) {
            return createItemView(context);
        }

        public TextView createItemView(Context context) {
            // The anonymous subclass's initializer sets text size, text colours and a framed
            // background that change with the selected state.
            return new RatioTextView(context) {{
                setGravity(Gravity.CENTER);
                setTextSize(13);
                setTextColor(ViewUtil.frameSelectedColor(PluginRely.getHighlightColor(), ContextCompat.getColor(context, ColorRes.colorBorder)));
                setBackground(ViewUtil.frameSelectedDrawable(0.5f, 6f, Color.TRANSPARENT,
                        ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.35f), Color.TRANSPARENT, ContextCompat.getColor(context, ColorRes.colorDivider)));
                setOnClickListener(this::onItemTap);
                // On a real pad, each cell gets a fixed width of padWidth.
                if (PluginRely.isRealPad()) {
                    setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(DimenRes.padWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }

                private void onItemTap(View view) {
                    // Taps before the first bind are ignored; after that, the holder's viewType
                    // and bound object go to the listener, which is the picker.
                    if (boundValue == null) {
                        return;
                    }
                    clickListener.onItemClick(view, viewType, boundValue);
                }
            };
        }

    }

    /**
     * Holds the pending choices as public fields that the picker writes and each bind reads; one
     * instance serves categories and another serves sort options.
     */
    public static class ClassifyItemAdapter extends BaseListAdapter {

        private final OnItemClickListener clickListener;
        public ClassifyItemInfo selectedItem;
        public JSONObject selectedOption;
        public int viewType;

        public ClassifyItemAdapter(@NonNull Context context, int payload, OnItemClickListener listener) {
            super(context);
            clickListener = listener;
            viewType = payload;
        }

        public void bindItem(@NonNull ClassifyItemHolder holder, Object item, int position) {
            holder.bind(item, position, viewType, selectedItem, selectedOption);
        }

        @NonNull
        public ClassifyItemHolder createHolder(Context context, int payload) {
            return new ClassifyItemHolder(context, clickListener, viewType);
        }

        @Override
        public void onBindHolder(BaseListViewHolder holder, Object item, int position) {
            bindItem((ClassifyItemHolder) holder, item, position);
        }

        @Override
        public BaseListViewHolder onCreateViewHolder(Context context, int payload) {
            return createHolder(context, payload);
        }
    }
}
