/*
 * Holds one category tile that shows the category name and, outside iReader mode, a background
 * built for its position. In iReader mode the constructor sets a fixed background once and bind
 * leaves it alone. Otherwise each bind stacks a cycling color layer under a centered icon layer.
 */
package classify4;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import classify1.DimenRes;
import classify1.IdRes;
import classify1.ValueRes;

import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;

public class CategoryColorHolder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private final int iconWidth;

    public CategoryColorHolder(View itemView, View.OnClickListener l) {
        super(itemView);
        nameView = itemView.findViewById(IdRes.categoryName);
        itemView.setOnClickListener(l);
        // Read once here and reused on every bind to size the icon layer.
        iconWidth = itemView.getResources().getDimensionPixelSize(DimenRes.categoryIconWidth);
        if (PluginRely.isIReader()){
            itemView.setBackground(itemView.getResources().getDrawable(ValueRes.iReaderCategoryBackground));
        }
    }

    /**
     * Twelve color backgrounds are picked in turn by position, so the colors repeat every twelve
     * tiles.
     */
    private static int[] colors = new int[]{
            ValueRes.categoryBackground1, ValueRes.categoryBackground2, ValueRes.categoryBackground3, ValueRes.categoryBackground4,
            ValueRes.categoryBackground5, ValueRes.categoryBackground6, ValueRes.categoryBackground7, ValueRes.categoryBackground8,
            ValueRes.categoryBackground9, ValueRes.categoryBackground10, ValueRes.categoryBackground11, ValueRes.categoryBackground12,
    };

    public void bind(ClassifyItemInfo data, int position) {
        if (!PluginRely.isIReader()){
            // For example, position 13 gives 13 % 12 = 1 and so uses categoryBackground2. Layer 0
            // fills the tile and layer 1 is the icon.
            Drawable[] drawables = new Drawable[]{
                    ContextCompat.getDrawable(itemView.getContext(), colors[position % colors.length]),
                    ContextCompat.getDrawable(itemView.getContext(), ValueRes.categoryIcon)
            };
            LayerDrawable drawable = new LayerDrawable(drawables);
            // Layer 1 gets a fixed width and horizontal centering so the icon is not stretched
            // across the whole tile.
            drawable.setLayerWidth(1, iconWidth);
            drawable.setLayerGravity(1, Gravity.CENTER_HORIZONTAL);
            itemView.setBackground(drawable);
        }
        // The tag lets the shared click listener from the constructor tell which tile was tapped.
        itemView.setTag(position);
        nameView.setText(data.getName());
    }
}
