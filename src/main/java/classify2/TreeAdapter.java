/*
 * Shows ClassifyItemInfo entries as rows of one tree layout, with a type number the holder uses to
 * style each row. getItemViewType gives 1 for an item with a children list, 2 for one whose
 * getAll() is 1, and 0 otherwise; bindItem recomputes that number and passes it to
 * ClassifyTextHolder.bind.
 */
package classify2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.meta_classify.model.ClassifyItemInfo;

import java.util.List;

import classify1.LayoutRes;
import classify4.ClassifyTextHolder;

public class TreeAdapter extends RecyclerView.Adapter<ClassifyTextHolder> {
    private List items;

    private OnItemClickListener clickListener;

    public void bindItem(ClassifyTextHolder holder, int position) {
        int type = getItemViewType(position);
        ClassifyItemInfo item = (ClassifyItemInfo) items.get(position);
        holder.bind(item, position, type);
    }

    /**
     * Each holder captures the click listener at creation, so setClickListener must run before
     * rows are built.
     */
    public ClassifyTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layoutTreeItem, null, false);
        return new ClassifyTextHolder(child, clickListener);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        ClassifyItemInfo item = (ClassifyItemInfo) items.get(position);
        // Children take priority: an item with a non-null children list, even an empty one, gets 1
        // though getAll() is 1.
        if (item.getChildren() != null) {
            type = 1;
        } else if (item.getAll() == 1) {
            type = 2;
        }
        return type;
    }

    public void onBindViewHolder(ClassifyTextHolder holder, int position) {
        bindItem(holder, position);
    }
}
