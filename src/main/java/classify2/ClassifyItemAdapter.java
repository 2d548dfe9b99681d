/*
 * Shows category names as centered text rows in a BaseListAdapter list, coloring each by its
 * selected flag. The two colors are resolved once in the constructor and passed to every bind
 * call. The holder builds its own TextView in code and keeps the item and position from its latest
 * bind, so a click reports that row's current data to the listener given at construction.
 */
package classify2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.ui.adapter.BaseListAdapter;
import com.selmero.reader.ui.adapter.BaseListViewHolder;

import classify1.ColorRes;
import classify1.DimenRes;

public class ClassifyItemAdapter extends BaseListAdapter {
    private final int selectedColor;

    private final int normalColor;

    private final OnItemClickListener itemClickListener;


    public ClassifyItemAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        // Selected rows take colorSelectedText and all others colorHighlight; as final fields they
        // stay fixed for the adapter's life.
        this.selectedColor   = context.getResources().getColor(ColorRes.colorSelectedText);
        this.normalColor     = context.getResources().getColor(ColorRes.colorHighlight);
        this.itemClickListener = itemClickListener;
    }

    public void bindItem(ClassifyItemViewHolder holder, ClassifyItemInfo item, int position) {
        holder.bind(item, position, selectedColor, normalColor);
    }

    public ClassifyItemViewHolder createViewHolder(Context context, int viewType) {
        return new ClassifyItemViewHolder(context, itemClickListener);
    }

    /**
     * Both casts expect holders from createViewHolder and ClassifyItemInfo items; any other type
     * throws ClassCastException.
     */
    public void onBindHolder(BaseListViewHolder holder, Object item, int position) {
        bindItem((ClassifyItemViewHolder) holder, (ClassifyItemInfo) item, position);
    }

    public BaseListViewHolder onCreateViewHolder(Context context, int viewType) {
        return createViewHolder(context, viewType);
    }

    public static class ClassifyItemViewHolder extends  BaseListViewHolder {
        private TextView nameView;

        private ClassifyItemInfo itemInfo;

        private int position;

        public ClassifyItemViewHolder(@NonNull Context context, OnItemClickListener onItemClickListener) {
            super(context);
            // The listener is captured once, while the position and item it reports are read from
            // the fields at click time.
            this.itemView.setOnClickListener(v -> onItemClicked(onItemClickListener, v));
        }

        private void onItemClicked(OnItemClickListener onItemClickListener, View view) {
            // A null listener makes clicks do nothing; before the first bind a click would report
            // position 0 and a null item.
            if (null != onItemClickListener)
                onItemClickListener.onItemClick(view, this.position, this.itemInfo);
        }

        /**
         * Stores position and item before drawing so the click handler sees the same row; an item
         * whose isSelect() is true gets selectedColor, otherwise normalColor.
         */
        public void bind(ClassifyItemInfo item, int position, int selectedColor, int normalColor) {
            this.position = position;
            this.itemInfo = item;
            nameView.setText(item.getName());
            int textColor = normalColor;
            if (item.isSelect()) {
                textColor = selectedColor;
            }
            nameView.setTextColor(textColor);
        }

        @Override
        public View getItemView(Context context) {
            nameView = new TextView(context);
            nameView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            nameView.setGravity(Gravity.CENTER);
            // Placeholder text until bind sets the item's name.
            nameView.setText("全部");
            nameView.setTextSize(12);
            // Equal padding above and below, none at the sides; setTextSize(12) is in scaled
            // pixels.
            int padding = context.getResources().getDimensionPixelSize(DimenRes.itemPaddingVertical);
            nameView.setPadding(0, padding, 0, padding);
            return nameView;
        }
    }
}
