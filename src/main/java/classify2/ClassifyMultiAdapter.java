/*
 * Feeds category items to a RecyclerView in one of three styles fixed at construction. Styles 1
 * and 2 build each row in code, a single-line text view plus a thin bar in the plugin highlight
 * color, and bind it through ClassifyItemHolder with four colors resolved up front; any other
 * style inflates layoutClassifyItem and binds through CategoryColorHolder. Every row reports the
 * same view type, so RecyclerView never has to mix holder kinds within one adapter. The item list
 * is kept by reference and every holder shares the one click listener.
 */
package classify2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;

import java.util.List;

import classify1.ColorRes;
import classify1.DimenRes;
import classify1.LayoutRes;
import classify4.CategoryColorHolder;
import classify4.ClassifyItemHolder;

public class ClassifyMultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Also returned as every row's view type; onCreateViewHolder tests this field, not its
     * viewType argument.
     */
    private final int viewType;

    private final LayoutInflater inflater;

    private List items;

    private final View.OnClickListener listener;

    /**
     * These colors and itemHeight stay 0 for styles other than 1 and 2, whose CategoryColorHolder
     * path never reads them.
     */
    private int selectedTextColor;

    private int normalTextColor;

    private int highlightColor;

    private int accentColor;

    private int itemHeight;

    public ClassifyMultiAdapter(Activity context, View.OnClickListener listener) {
        // Defaults to style 0, the inflated layout path.
        this(context, listener, 0);
    }

    public ClassifyMultiAdapter(Activity context, View.OnClickListener listener, int viewType) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.viewType = viewType;
        if (this.viewType == 1) {
            this.selectedTextColor = ContextCompat.getColor(context, ColorRes.colorSelected);
            this.normalTextColor = ContextCompat.getColor(context, ColorRes.colorAccent);
            // The highlight comes from PluginRely rather than a resource, in both styles.
            this.highlightColor = PluginRely.getHighlightColor();
            this.accentColor = ContextCompat.getColor(context, ColorRes.colorHighlight);
            this.itemHeight = context.getResources().getDimensionPixelSize(DimenRes.itemHeightSelected);
        } else if (this.viewType == 2) {
            this.selectedTextColor = ContextCompat.getColor(context, ColorRes.colorWhite);
            // Type 1 resolves a color resource here instead.
            this.normalTextColor = Color.TRANSPARENT;
            this.highlightColor = PluginRely.getHighlightColor();
            this.accentColor = ContextCompat.getColor(context, ColorRes.colorHighlight);
            this.itemHeight = context.getResources().getDimensionPixelSize(DimenRes.itemHeightAll);
        }
    }

    public void setItems(List items) {
        // Kept by reference, so later edits to the caller's list show once RecyclerView is
        // notified.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With no list set yet, RecyclerView sees zero rows and binds nothing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryColorHolder) {
            ((CategoryColorHolder) holder).bind((ClassifyItemInfo) items.get(position), position);
        }

        if (holder instanceof ClassifyItemHolder) {
            ClassifyItemHolder itemHolder = (ClassifyItemHolder) holder;
            // Reset on every bind so a recycled row carries its current position, not the first
            // one it showed.
            itemHolder.itemView.setTag(position);
            itemHolder.bind((ClassifyItemInfo) (items.get(position)), this.highlightColor, this.accentColor, this.selectedTextColor, this.normalTextColor);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType parameter always equals this field, since getItemViewType returns it for
        // every position.
        if (this.viewType == 1 || this.viewType == 2) {
            FrameLayout child = new FrameLayout(inflater.getContext());

            TextView textView = new TextView(inflater.getContext());
            // Row height is itemHeight, for example itemHeightSelected in style 1, and the text
            // starts marginLeft pixels from the left edge.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.itemHeight);
            int marginLeft = inflater.getContext().getResources().getDimensionPixelSize(DimenRes.marginLeft);
            params.leftMargin = marginLeft;
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("全部");
            textView.setTextSize(15);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            child.addView(textView);

            View bar = new View(inflater.getContext());
            bar.setBackgroundColor(PluginRely.getHighlightColor());
            // The bar is dividerWidth wide and full height less marginVertical at top and bottom;
            // FrameLayout places it at the top-left by default.
            FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(inflater.getContext().getResources().getDimensionPixelSize(DimenRes.dividerWidth), FrameLayout.LayoutParams.MATCH_PARENT);
            barParams.topMargin = inflater.getContext().getResources().getDimensionPixelSize(DimenRes.marginVertical);
            barParams.bottomMargin = inflater.getContext().getResources().getDimensionPixelSize(DimenRes.marginVertical);
            bar.setLayoutParams(barParams);
            child.addView(bar);

            // Wrap-content height lets the row take the text view's fixed itemHeight.
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ClassifyItemHolder(child, listener);
        }
        // Inflated without a parent, so the XML root's layout params are dropped.
        View child = this.inflater.inflate(LayoutRes.layoutClassifyItem, null, false);
        return new CategoryColorHolder(child, listener);
    }
}
