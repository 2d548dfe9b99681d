/*
 * Shows one category entry whose text, text color, background and selection marker all follow the
 * item's selected flag.
 */
package classify4;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.meta_classify.model.ClassifyItemInfo;

public class ClassifyItemHolder extends RecyclerView.ViewHolder {

    private FrameLayout layout;
    private TextView nameView;
    private View selectedMark;

    public ClassifyItemHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        // itemView must be a FrameLayout whose first child is a TextView and whose second child is
        // the marker, or these casts fail.
        layout = (FrameLayout) itemView;
        nameView = (TextView) layout.getChildAt(0);
        selectedMark = layout.getChildAt(1);
        itemView.setOnClickListener(listener);
    }

    public void bind(ClassifyItemInfo data, int selectedColor, int normalColor, int selectedBackgroundColor, int normalBackgroundColor) {
        String code = data.getCode();
        // A code is put before the name, so code "A1" and name "Fiction" show as "A1 Fiction".
        if (TextUtils.isEmpty(code)){
            nameView.setText(data.getName());
        } else {
            nameView.setText(code + " " + data.getName());
        }
        nameView.setTextColor(data.isSelect() ? selectedColor : normalColor);
        layout.setBackgroundColor(data.isSelect() ? selectedBackgroundColor : normalBackgroundColor);
        selectedMark.setVisibility(data.isSelect() ? View.VISIBLE : View.GONE);
    }
}
