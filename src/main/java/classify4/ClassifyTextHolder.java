/*
 * Shows one row of a category list in one of three forms: a title, a centered entry for the whole
 * category, or a left-aligned item. The title form hides the action view, which is the only
 * clickable part, so taps come only from the other two forms. A tap reports the last bound
 * position with a null item, and taps before the first bind are ignored.
 */
package classify4;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.global.rely.PluginRely;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;
import com.selmero.reader.util.ViewUtil;

import classify1.ColorRes;
import classify1.IdRes;

public class ClassifyTextHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView moreView;

    /**
     * Holds -1 until bind runs, and notifyClick checks for this value.
     */
    private int boundPosition = -1;

    public ClassifyTextHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        titleView = itemView.findViewById(IdRes.classifyTitle);
        moreView = itemView.findViewById(IdRes.classifyAction);

        // Built once from the app highlight color and the selected text color. Every bind that
        // shows the action view sets its own text color over this one.
        int selectedColor = ViewUtil.frameSelectedColor(
                PluginRely.getHighlightColor(),
                ContextCompat.getColor(itemView.getContext(), ColorRes.colorSelectedText));
        moreView.setTextColor(selectedColor);
        // The pressed-state background uses the highlight color at 30% alpha and the divider
        // color, and is built once per holder.
        Drawable moreBackground = ViewUtil.frameSelectedDrawable(
                0.0f,
                8.0f,
                ViewUtil.percentageAlphaColor(PluginRely.getHighlightColor(), 0.3f),
                ContextCompat.getColor(itemView.getContext(), ColorRes.colorDivider)
        );
        moreView.setBackground(moreBackground);
        // The lambda keeps the constructor's listener, so each holder reports to the listener it
        // was created with.
        moreView.setOnClickListener(view -> notifyClick(listener, view));
    }

    private void notifyClick(OnItemClickListener l, View v) {
        if (l != null && boundPosition != -1) {
            l.onItemClick(v, boundPosition, null);
        }
    }

    // type 1 shows a title row, type 2 the "show all books" entry, anything else a clickable item
    public void bind(ClassifyItemInfo data, int position, int type) {
        // The position is stored before branching so later taps report the row as it is now bound.
        boundPosition = position;
        if (type == 1) {
            titleView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            String code = data.getCode();
            if (TextUtils.isEmpty(code)){
                titleView.setText(data.getName());
            } else {
                titleView.setText(code + " " + data.getName());
            }
        } else if (type == 2) {
            titleView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
            moreView.setText("查看此分类全部书籍");
            // The entry for all books uses the highlight color and centered text.
            moreView.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.colorHighlight));
            moreView.setGravity(Gravity.CENTER);
        } else {
            titleView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
            // The text color and gravity are set again here because a recycled view may still have
            // the centered, highlighted style from the other form.
            moreView.setTextColor(ContextCompat.getColor(itemView.getContext(), ColorRes.colorSelectedText));
            moreView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            String code = data.getCode();
            if (TextUtils.isEmpty(code)){
                moreView.setText(data.getName());
            } else {
                moreView.setText(code + " " + data.getName());
            }
        }
    }
}
