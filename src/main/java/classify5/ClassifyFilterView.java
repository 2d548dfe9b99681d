/*
 * Builds a filter panel of chip rows from a FilterInfo and records the user's picks in one
 * FilterSelectedInfo. setData empties the per-row chip caches and calls four update methods. Each
 * of them, when it rebuilds, puts a selected title entry first in the model list and creates one
 * chip per entry. Chip clicks go to itemClickListener, which flips the select flags in the model
 * lists and rebinds the row. Rebinding a selected category chip calls classifyClickListener, which
 * sets up the child row and fires notifyReset. The model lists are changed in place, so selection
 * state lives in FilterInfo's own lists and the chip holders only mirror them.
 */
package classify5;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import classify1.ColorRes;
import classify1.DimenRes;
import classify1.IdRes;
import classify1.LayoutRes;
import classify1.ValueRes;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.meta_classify.model.FilterInfo;
import com.selmero.reader.meta_classify.model.FilterPublisherInfo;
import com.selmero.reader.meta_classify.model.FilterSelectedInfo;
import com.selmero.reader.meta_classify.model.FilterSortInfo;
import com.selmero.reader.meta_classify.model.FilterYearInfo;
import com.selmero.reader.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter panel with rows for category, child category, year, publisher and sort. Each row's chips
 * are rebuilt for new data or when the item count changes; otherwise they are rebound in place.
 * Every selection lands in the single selectedInfo instance, which is what resetListener receives.
 */
public class ClassifyFilterView extends LinearLayout {
    /**
     * The update methods show or hide each scroll view and fill the LinearLayout paired with it.
     */
    private HorizontalScrollView categoryScroll;
    private LinearLayout categoryContainer;
    /**
     * The child row is shown by updateChildren. It is hidden whenever the selected category is the
     * title entry or has no children.
     */
    private FrameLayout childFrame;
    private LinearLayout childContainer;
    private HorizontalScrollView yearScroll;
    private LinearLayout yearContainer;
    private HorizontalScrollView publisherScroll;
    private LinearLayout publisherContainer;
    private HorizontalScrollView sortScroll;
    private LinearLayout sortContainer;
    /**
     * Model last passed to setData. Its lists gain the title entries and carry the select flags
     * that the click handlers flip.
     */
    private FilterInfo filterInfo;
    /**
     * Chip holders per row, in the same order as the model list they mirror. Their count is
     * compared with the model list's size to choose rebinding over rebuilding. Example: three
     * categories plus the inserted title give four holders, so a later call with that four-entry
     * list only rebinds.
     */
    private List categoryItems = new ArrayList();
    private List childItems = new ArrayList();
    private List yearItems = new ArrayList();
    private List publisherItems = new ArrayList();
    private List sortItems = new ArrayList();
    /**
     * One shared result object. notifyReset hands out this same instance every time, so anything
     * the listener keeps changes as later clicks are handled.
     */
    private final FilterSelectedInfo selectedInfo = new FilterSelectedInfo();
    /**
     * Handles clicks from every chip. ClassifyItemView reports position 0 and FilterTextItem
     * reports 1, so the position tells top-level category chips apart from all others.
     */
    private final OnItemClickListener<Object> itemClickListener = new OnItemClickListener<Object>() {
        @Override
        public void onItemClick(View view, int position, Object object) {
            if (position != 0) {
                // a child category, year, publisher or sort chip was clicked
                if (object instanceof ClassifyItemInfo) {
                    // Child-category chips carry ClassifyItemInfo too. A click on a chip that is
                    // already selected returns early, so no rebind or reset is sent.
                    ClassifyItemInfo item = (ClassifyItemInfo) object;
                    if (item.isSelect()) {
                        return;
                    }
                    // Children are looked up through selectedInfo's current category, which
                    // classifyClickListener stored when that category was bound as selected.
                    List<ClassifyItemInfo> children = ClassifyFilterView.this.selectedInfo.getSelectClassify().getChildren();
                    if (children != null && !children.isEmpty()) {
                        // Clearing every flag and then setting one keeps a single child selected.
                        // updateChildren then only rebinds, because the count is unchanged.
                        ClassifyFilterView.this.clearSelectState(children);
                        item.setSelect(true);
                        ClassifyFilterView.this.updateChildren(children);
                        ClassifyFilterView.this.selectedInfo.setSelectClassifyChild(item);
                    } else {
                        ClassifyFilterView.this.childFrame.setVisibility(View.GONE);
                        ClassifyFilterView.this.childContainer.removeAllViews();
                        ClassifyFilterView.this.selectedInfo.setSelectClassifyChild(null);
                    }
                }
                if (object instanceof FilterYearInfo) {
                    FilterYearInfo item = (FilterYearInfo) object;
                    if (item.isSelect()) {
                        return;
                    }
                    // Years, publishers and sorts are single-choice rows. Every flag in the
                    // FilterInfo list is cleared, the title entry included, before the clicked
                    // entry is marked.
                    ClassifyFilterView.this.clearSelectState(ClassifyFilterView.this.filterInfo.getYear2());
                    item.setSelect(true);
                    ClassifyFilterView.this.updateYears(ClassifyFilterView.this.filterInfo.getYear2());
                    ClassifyFilterView.this.selectedInfo.setSelectYear(item);
                }
                if (object instanceof FilterPublisherInfo) {
                    FilterPublisherInfo item = (FilterPublisherInfo) object;
                    if (item.isSelect()) {
                        return;
                    }
                    ClassifyFilterView.this.clearSelectState(ClassifyFilterView.this.filterInfo.getPublisher());
                    item.setSelect(true);
                    ClassifyFilterView.this.updatePublishers(ClassifyFilterView.this.filterInfo.getPublisher());
                    ClassifyFilterView.this.selectedInfo.setSelectPublisher(item);
                }
                if (object instanceof FilterSortInfo) {
                    FilterSortInfo item = (FilterSortInfo) object;
                    if (item.isSelect()) {
                        return;
                    }
                    ClassifyFilterView.this.clearSelectState(ClassifyFilterView.this.filterInfo.getSorts());
                    item.setSelect(true);
                    ClassifyFilterView.this.updateSorts(ClassifyFilterView.this.filterInfo.getSorts());
                    ClassifyFilterView.this.selectedInfo.setSelectSorts(item);
                }
                // Reached after any of the four type branches. A chip that was already selected
                // returned earlier, so the listener hears only real changes.
                ClassifyFilterView.this.notifyReset();
                return;
            }
            // position 0: a top-level category was clicked
            ClassifyItemInfo item = (ClassifyItemInfo) object;
            // Nothing is written to selectedInfo here. updateCategories rebinds the row, and
            // binding the newly selected chip calls classifyClickListener, which records the
            // category and sends the reset. Clicking the already selected category does nothing.
            if (!item.isSelect()) {
                ClassifyFilterView.this.clearSelectState(ClassifyFilterView.this.filterInfo.getCategories());
                item.setSelect(true);
                ClassifyFilterView.this.updateCategories(ClassifyFilterView.this.filterInfo.getCategories());
            }
        }
    };
    /**
     * Receives selectedInfo through notifyReset. While it is null, changes are recorded without
     * any notification.
     */
    public OnItemClickListener resetListener;
    /**
     * Called from ClassifyItemView.bind for whichever category chip is bound as selected, not from
     * a click directly. It therefore runs on every build or rebind of the category row.
     */
    private final OnItemClickListener<ClassifyItemInfo> classifyClickListener = new OnItemClickListener<ClassifyItemInfo>() {
        @Override
        public void onItemClick(View view, int position, ClassifyItemInfo classifyItemInfo) {
            ClassifyFilterView.this.selectedInfo.setSelectClassify(classifyItemInfo);
            // The title entry stands for no category filter, so any child pick is dropped and the
            // child row hidden.
            if (classifyItemInfo.isTitle()) {
                ClassifyFilterView.this.childFrame.setVisibility(View.GONE);
                ClassifyFilterView.this.selectedInfo.setSelectClassifyChild(null);
            } else {
                List<ClassifyItemInfo> children = classifyItemInfo.getChildren();
                if (children != null && !children.isEmpty()) {
                    ClassifyFilterView.this.childFrame.setVisibility(View.VISIBLE);
                    ClassifyFilterView.this.clearSelectState(children);
                    // A newly chosen category always starts on its first child. Example: a
                    // category with children A, B, C selects A and shows three chips.
                    children.get(0).setSelect(true);
                    ClassifyFilterView.this.selectedInfo.setSelectClassifyChild(children.get(0));
                    ClassifyFilterView.this.updateChildren(children);
                } else {
                    ClassifyFilterView.this.childFrame.setVisibility(View.GONE);
                    ClassifyFilterView.this.selectedInfo.setSelectClassifyChild(null);
                }
            }
            // Sent on every bind of the selected category, including the build inside setData, so
            // the listener also receives the initial selection.
            ClassifyFilterView.this.notifyReset();
        }
    };
    
    /**
     * Holder for one top-level category chip: a TextView plus an indicator strip in a FrameLayout.
     * Clicks go to itemClickListener at position 0, while the third constructor argument is kept
     * for bind.
     */
    static class ClassifyItemView {
        ClassifyItemInfo item;
        TextView titleView;
        FrameLayout arrowContainer;
        View itemView;
        private final Context context;
        /**
         * The outer classifyClickListener. bind calls it whenever the bound item is selected.
         */
        private final OnItemClickListener clickListener;

        public ClassifyItemView(Context context, OnItemClickListener<Object> itemClickListener, OnItemClickListener<ClassifyItemInfo> classifyClickListener) {
            this.context = context;
            this.titleView = new TextView(this.getContext());
            this.clickListener = classifyClickListener;
            this.titleView.setTextSize(14.0f);
            int padding = context.getResources().getDimensionPixelSize(DimenRes.itemPadding);
            // Vertical padding is a third of the horizontal padding, using integer division, so 13
            // px gives 4 px at top and bottom.
            this.titleView.setPadding(padding, padding / 3, padding, padding / 3);
            this.titleView.setTextColor(ViewUtil.frameSelectedColor(PluginRely.getHighlightColor(), ContextCompat.getColor(this.getContext(), ColorRes.colorSelectedText)));
            int radius = context.getResources().getDimensionPixelSize(DimenRes.itemRadius);
            // The background is built by ViewUtil from the highlight color passed through
            // percentageAlphaColor with 0.2. setSelected in bind switches the chip between its
            // states.
            this.titleView.setBackground(ViewUtil.frameSelectedDrawable(0.0f, radius, Color.TRANSPARENT, ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.2f), Color.TRANSPARENT, Color.TRANSPARENT));
            FrameLayout itemContainer = new FrameLayout(this.getContext());
            FrameLayout.LayoutParams titleParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            titleParam.gravity = Gravity.CENTER_VERTICAL;
            itemContainer.addView(this.titleView, titleParam);
            // The indicator is padding wide and half of that tall; for example, 12 px padding
            // gives a 12 by 6 px strip.
            int arrowHeight = padding / 2;
            this.arrowContainer = new FrameLayout(this.getContext());
            View arrowView = new View(this.getContext());
            arrowView.setBackground(ContextCompat.getDrawable(this.getContext(), ValueRes.selectedIndicator));
            FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(padding, arrowHeight);
            arrowParams.gravity = Gravity.CENTER_HORIZONTAL;
            arrowView.setLayoutParams(arrowParams);
            this.arrowContainer.addView(arrowView);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Pins the indicator under the text.
            containerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            itemContainer.addView(this.arrowContainer, containerParams);
            // MATCH_PARENT height lets the bottom-aligned indicator sit at the foot of the row,
            // not directly under the text.
            itemContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                    LinearLayout.LayoutParams.MATCH_PARENT));
            this.itemView = itemContainer;
            itemContainer.setOnClickListener(v -> {
                // Clicks that arrive before bind has set an item are ignored.
                if (ClassifyItemView.this.item != null) {
                    itemClickListener.onItemClick(v, 0, ClassifyItemView.this.item);
                }
            });
        }
        
        /**
         * Rebinding is how a category selection reaches the outside: a selected item makes bind
         * call the stored listener, which updates selectedInfo and notifies. The indicator shows
         * only for a selected, non-title category with children. INVISIBLE rather than GONE keeps
         * the chip's size the same either way.
         */
        public void bind(ClassifyItemInfo item) {
            this.item = item;
            if (item.isSelect() && !item.isTitle() && item.getChildren() != null && !item.getChildren().isEmpty()) {
                this.arrowContainer.setVisibility(View.VISIBLE);
            }
            else {
                this.arrowContainer.setVisibility(View.INVISIBLE);
            }
            this.titleView.setText(item.getName());
            this.titleView.setSelected(item.isSelect());
            if (item.isSelect() && this.clickListener != null) {
                this.clickListener.onItemClick(this.itemView, 0, item);
            }
        }

        public Context getContext() {
            return this.context;
        }
    }
    
    /**
     * Holder for a plain text chip used by the child, year, publisher and sort rows. It reports
     * clicks at position 1 and accepts any of the four model types in bind.
     */
    static class FilterTextItem {
        TextView textView;
        Object item;
        View view;
        private final Context context;
        public Context getContext() {
            return this.context;
        }
        
        public Resources getResources() {
            return this.context.getResources();
        }
        
        public FilterTextItem(Context context, OnItemClickListener<Object> itemClickListener) {
            this.context = context;
            this.textView = new TextView(this.getContext());
            this.textView.setTextSize(14.0f);
            int padding = this.getResources().getDimensionPixelSize(DimenRes.itemPadding);
            this.textView.setPadding(padding, padding / 3, padding, padding / 3);
            this.textView.setTextColor(ViewUtil.frameSelectedColor(PluginRely.getHighlightColor(), ContextCompat.getColor(this.getContext(), ColorRes.colorSelectedText)));
            int radius = this.getResources().getDimensionPixelSize(DimenRes.itemRadius);
            this.textView.setBackground(ViewUtil.frameSelectedDrawable(0.0f, radius, Color.TRANSPARENT, ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.2f), Color.TRANSPARENT, Color.TRANSPARENT));
            LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParam.gravity = Gravity.CENTER_VERTICAL;
            this.textView.setLayoutParams(textParam);
            this.view = this.textView;
            this.view.setOnClickListener(v -> {
                // A null listener or an unbound item makes the click do nothing.
                if (itemClickListener != null && FilterTextItem.this.item != null) {
                    itemClickListener.onItemClick(v, 1, FilterTextItem.this.item);
                }
            });
        }
        
        /**
         * Each instanceof check stands alone. An object of none of the four types leaves the text
         * and the selected state as they were.
         */
        public void bind(Object item) {
            this.item = item;
            if (item instanceof ClassifyItemInfo) {
                ClassifyItemInfo category = (ClassifyItemInfo)item;
                this.textView.setText(category.getName());
                this.textView.setSelected(category.isSelect());
            }
            if (item instanceof FilterYearInfo) {
                FilterYearInfo year = (FilterYearInfo)item;
                this.textView.setText(year.getYear());
                this.textView.setSelected(year.isSelect());
            }
            if (item instanceof FilterPublisherInfo) {
                FilterPublisherInfo publisher = (FilterPublisherInfo)item;
                this.textView.setText(publisher.getName());
                this.textView.setSelected(publisher.isSelect());
            }
            if (item instanceof FilterSortInfo) {
                FilterSortInfo sort = (FilterSortInfo)item;
                this.textView.setText(sort.getName());
                this.textView.setSelected(sort.isSelect());
            }
        }
    }
    
    public ClassifyFilterView(Context context) {
        super(context);
        this.initViews(context);
    }
    
    /**
     * Clears the flag on every entry of the four known types, title entries included, and skips
     * other objects. The list must not be null, as it is iterated directly.
     */
    private void clearSelectState(List items) {
        for (Object item : items) {
            if (item instanceof ClassifyItemInfo) {
                ((ClassifyItemInfo)item).setSelect(false);
            }
            if (item instanceof FilterYearInfo) {
                ((FilterYearInfo)item).setSelect(false);
            }
            if (item instanceof FilterPublisherInfo) {
                ((FilterPublisherInfo)item).setSelect(false);
            }
            if (item instanceof FilterSortInfo) {
                ((FilterSortInfo)item).setSelect(false);
            }
        }
    }
    
    /**
     * Inflates the layout into this view and looks up each row. It has to run before any update
     * method, since they all use these fields.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.classifyFilterView, this, true);
        this.setOrientation(VERTICAL);
        this.categoryScroll = this.findViewById(IdRes.categoryScroll);
        this.categoryContainer = this.findViewById(IdRes.categoryContainer);
        this.childFrame = this.findViewById(IdRes.childFrame);
        this.childContainer = this.findViewById(IdRes.childContainer);
        this.yearScroll = this.findViewById(IdRes.yearScroll);
        this.yearContainer = this.findViewById(IdRes.yearContainer);
        this.publisherScroll = this.findViewById(IdRes.publisherScroll);
        this.publisherContainer = this.findViewById(IdRes.publisherContainer);
        this.sortScroll = this.findViewById(IdRes.sortScroll);
        this.sortContainer = this.findViewById(IdRes.sortContainer);
    }
    
    /**
     * Within one FilterInfo an equal item count means the same list, so the chips are rebound
     * instead of recreated. This is what keeps a click from rebuilding the row.
     */
    private void updateCategories(List categories) {
        // A null or empty list hides both the category and child rows, and no title entry is
        // inserted.
        if (categories != null && !categories.isEmpty()) {
            this.categoryScroll.setVisibility(View.VISIBLE);
            if (this.categoryItems.size() == categories.size()) {
                for (int i = 0; i < categories.size(); ++i) {
                    ClassifyItemView itemView = (ClassifyItemView)this.categoryItems.get(i);
                    itemView.bind((ClassifyItemInfo)categories.get(i));
                }
            }
            else {
                // A rebuild inserts the title at index 0 of the model list itself. The list grows
                // by one, so the next call with it matches the holder count and only rebinds.
                this.categoryContainer.removeAllViews();
                this.categoryItems.clear();
                // leading title entry
                ClassifyItemInfo categoryTitle = new ClassifyItemInfo();
                categoryTitle.setName("\u5206\u7c7b");
                categoryTitle.setTitle(true);
                // The title starts selected, so binding it fires classifyClickListener, which
                // hides the child row and sends the first reset.
                categoryTitle.setSelect(true);
                categories.add(0, categoryTitle);
                for (int i = 0; i < categories.size(); ++i) {
                    ClassifyItemView itemView = new ClassifyItemView(this.getContext(), this.itemClickListener, this.classifyClickListener);
                    this.categoryContainer.addView(itemView.itemView);
                    this.categoryItems.add(itemView);
                    itemView.bind((ClassifyItemInfo)categories.get(i));
                }
            }
        }
        else {
            this.categoryScroll.setVisibility(View.GONE);
            this.childFrame.setVisibility(View.GONE);
            this.categoryContainer.removeAllViews();
        }
    }
    
    /**
     * children must not be null and gets no title entry. Chips are reused whenever the newly
     * selected category has as many children as the row already holds.
     */
    private void updateChildren(List children) {
        this.childFrame.setVisibility(View.VISIBLE);
        if (this.childItems.size() == children.size()) {
            for (int i = 0; i < children.size(); ++i) {
                FilterTextItem itemView = (FilterTextItem)this.childItems.get(i);
                itemView.bind(children.get(i));
            }
        }
        else {
            this.childContainer.removeAllViews();
            this.childItems.clear();
            for (int i = 0; i < children.size(); ++i) {
                FilterTextItem itemView = new FilterTextItem(this.getContext(), this.itemClickListener);
                this.childContainer.addView(itemView.view);
                this.childItems.add(itemView);
                itemView.bind(children.get(i));
            }
        }
    }
    
    private void notifyReset() {
        if (this.resetListener != null) {
            // Passes null as the view and 0 as the position; only the third argument carries data.
            this.resetListener.onItemClick(null, 0, this.selectedInfo);
        }
    }
    
    private void updatePublishers(List publishers) {
        // Same reuse scheme as the year and sort rows: rebind when the counts match, otherwise
        // insert a title and create chips afresh.
        if (publishers != null && !publishers.isEmpty()) {
            this.publisherScroll.setVisibility(View.VISIBLE);
            if (this.publisherItems.size() == publishers.size()) {
                for (int i = 0; i < publishers.size(); ++i) {
                    FilterTextItem itemView = (FilterTextItem)this.publisherItems.get(i);
                    itemView.bind(publishers.get(i));
                }
            }
            else {
                // leading title entry
                FilterPublisherInfo publisherTitle = new FilterPublisherInfo();
                publisherTitle.setName("\u51fa\u7248\u793e");
                publisherTitle.setTitle(true);
                publisherTitle.setSelect(true);
                publishers.add(0, publisherTitle);
                // Recorded right away because FilterTextItem.bind reports nothing, so the selected
                // title would otherwise never reach selectedInfo.
                this.selectedInfo.setSelectPublisher(publisherTitle);
                this.publisherContainer.removeAllViews();
                this.publisherItems.clear();
                for (int i = 0; i < publishers.size(); ++i) {
                    FilterTextItem itemView = new FilterTextItem(this.getContext(), this.itemClickListener);
                    this.publisherItems.add(itemView);
                    this.publisherContainer.addView(itemView.view);
                    itemView.bind(publishers.get(i));
                }
            }
        }
        else {
            this.publisherScroll.setVisibility(View.GONE);
            this.publisherContainer.removeAllViews();
            // With no publishers the recorded choice is cleared, so an earlier FilterInfo's pick
            // is not reported.
            this.selectedInfo.setSelectPublisher(null);
        }
    }
    
    private void updateSorts(List sorts) {
        if (sorts != null && !sorts.isEmpty()) {
            this.sortScroll.setVisibility(View.VISIBLE);
            if (this.sortItems.size() == sorts.size()) {
                for (int i = 0; i < sorts.size(); ++i) {
                    FilterTextItem itemView = (FilterTextItem)this.sortItems.get(i);
                    itemView.bind(sorts.get(i));
                }
            }
            else {
                // leading title entry
                FilterSortInfo sortTitle = new FilterSortInfo();
                sortTitle.setName("\u6392\u5e8f");
                sortTitle.setSelect(true);
                sortTitle.setTitle(true);
                sorts.add(0, sortTitle);
                // As with publishers, the title becomes the recorded default here, since binding
                // its chip triggers no callback.
                this.selectedInfo.setSelectSorts(sortTitle);
                this.sortContainer.removeAllViews();
                this.sortItems.clear();
                for (int i = 0; i < sorts.size(); ++i) {
                    FilterTextItem itemView = new FilterTextItem(this.getContext(), this.itemClickListener);
                    this.sortItems.add(itemView);
                    this.sortContainer.addView(itemView.view);
                    itemView.bind(sorts.get(i));
                }
            }
        }
        else {
            this.sortScroll.setVisibility(View.GONE);
            this.sortContainer.removeAllViews();
            this.selectedInfo.setSelectSorts(null);
        }
    }
    
    private void updateYears(List years) {
        if (years != null && !years.isEmpty()) {
            this.yearScroll.setVisibility(View.VISIBLE);
            if (this.yearItems.size() == years.size()) {
                for (int i = 0; i < years.size(); ++i) {
                    FilterTextItem itemView = (FilterTextItem)this.yearItems.get(i);
                    itemView.bind(years.get(i));
                }
            }
            else {
                this.yearContainer.removeAllViews();
                this.yearItems.clear();
                // leading title entry
                FilterYearInfo yearTitle = new FilterYearInfo();
                // The title's label goes through setYear, because bind shows getYear for
                // FilterYearInfo.
                yearTitle.setYear("\u5e74\u4efd");
                yearTitle.setSelect(true);
                yearTitle.setTitle(true);
                years.add(0, yearTitle);
                // No year filter is the default, recorded before the chips exist.
                this.selectedInfo.setSelectYear(yearTitle);
                for (int i = 0; i < years.size(); ++i) {
                    FilterTextItem itemView = new FilterTextItem(this.getContext(), this.itemClickListener);
                    this.yearItems.add(itemView);
                    this.yearContainer.addView(itemView.view);
                    itemView.bind(years.get(i));
                }
            }
        }
        else {
            this.yearScroll.setVisibility(View.GONE);
            this.yearContainer.removeAllViews();
            this.selectedInfo.setSelectYear(null);
        }
    }
    
    public void setData(FilterInfo filterInfo) {
        // An equal FilterInfo returns early, which also keeps title entries from being inserted
        // twice into the same lists. filterInfo must not be null, as its getters are called
        // directly.
        if (this.filterInfo != null && this.filterInfo.equals(filterInfo)) {
            return;
        }
        this.filterInfo = filterInfo;
        // A new FilterInfo's lists hold no title entries yet, so every row is built afresh.
        this.categoryItems.clear();
        this.yearItems.clear();
        this.publisherItems.clear();
        this.sortItems.clear();
        // Categories go last because their build fires the reset; by then the year, publisher and
        // sort defaults are already in selectedInfo.
        this.updateYears(filterInfo.getYear2());
        this.updatePublishers(filterInfo.getPublisher());
        this.updateSorts(filterInfo.getSorts());
        this.updateCategories(filterInfo.getCategories());
    }
    
    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setResetListener(OnItemClickListener<FilterSelectedInfo> resetListener) {
        this.resetListener = resetListener;
    }
}
