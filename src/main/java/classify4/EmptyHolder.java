/*
 * Shows an empty or error state in a list row of full width and fixed height. A reload request is
 * reported to the listener with a null view, position 0 and a null item.
 */
package classify4;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.meta_classify.model.ItemEmptyInfo;
import com.selmero.reader.ui.widget.EmptyViewGroup;

import classify1.DimenRes;

public class EmptyHolder extends RecyclerView.ViewHolder {

    EmptyViewGroup emptyView;

    public EmptyHolder(View itemView, OnItemClickListener listener) {
        super(itemView);
        emptyView = (EmptyViewGroup) itemView;
        emptyView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        itemView.getResources().getDimensionPixelSize(DimenRes.emptyItemHeight)
                )
        );
        emptyView.setOnReloadListener(() -> {
            if (listener != null){
                listener.onItemClick(null, 0, null);
            }
        });
    }

    /**
     * Only types 0 and 1 update the view, as -2 and -1. Any other type changes nothing and leaves
     * whatever state was shown before.
     */
    public void bind(ItemEmptyInfo data) {
        if (data.type == 0){
            emptyView.handleEmptyView(-2, data.msg);
        }
        if (data.type == 1){
            emptyView.handleEmptyView(-1, data.msg);
        }
    }
}
