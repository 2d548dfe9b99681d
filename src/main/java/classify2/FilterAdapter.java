/*
 * Feeds a mixed list to a RecyclerView: FilterInfo entries become filter views, ItemEmptyInfo
 * entries an empty-state view, and any other entry a book row bound as BookDetailsTwo.
 * getItemViewType maps each entry to 1, 2 or the base value, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder picks the bind call by holder class. The filter listener
 * goes to filter and empty holders when they are created, while the book listener is passed at
 * each book bind.
 */
package classify2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import classify5.ClassifyFilterView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.meta_classify.model.FilterInfo;
import com.selmero.reader.meta_classify.model.ItemEmptyInfo;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.ui.widget.EmptyViewGroup;

import java.util.List;

import classify1.LayoutRes;
import classify4.BookItemHolder;
import classify4.EmptyHolder;
import classify4.FilterHolder;

public class FilterAdapter extends RecyclerView.Adapter {
    private List items;

    private OnItemClickListener bookClickListener;

    private OnItemClickListener filterClickListener;

    public void setItems(List items) {
        this.items = items;
    }

    public void setBookClickListener(OnItemClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    /**
     * Captured when filter and empty holders are created, so setting it after rows exist leaves
     * those holders with the earlier value.
     */
    public void setFilterClickListener(OnItemClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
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
        // getItemCount returns 0 while items is null, so RecyclerView asks no types until a list
        // is set.
        Object item= items.get(position);
        int viewType = 0;
        if (item instanceof FilterInfo) {
            viewType = 1;
        } else if (item instanceof ItemEmptyInfo) {
            viewType = 2;
        } else {
            // The base adapter returns 0 here, which sends book rows to the else branch of
            // onCreateViewHolder.
            return super.getItemViewType(position);
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FilterHolder) {
            ((FilterHolder) holder).bind((FilterInfo) (this.items.get(position)));
        }
        if (holder instanceof EmptyHolder) {

            ((EmptyHolder) holder).bind((ItemEmptyInfo) (this.items.get(position)));
        }

        // Any entry that is neither FilterInfo nor ItemEmptyInfo is cast to BookDetailsTwo;
        // another type throws ClassCastException.
        if (holder instanceof BookItemHolder) {
            ((BookItemHolder) holder).bindBookDetails((BookDetailsTwo) (items.get(position)), position, bookClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            ClassifyFilterView classifyFilterView = new ClassifyFilterView(parent.getContext());
            holder = new FilterHolder(classifyFilterView, filterClickListener);
        } else if (viewType == 2) {
            // The empty view gets the filter listener too.
            holder = new EmptyHolder(new EmptyViewGroup(parent.getContext()), filterClickListener);
        } else {
            View  view  = View.inflate(parent.getContext(), LayoutRes.layoutBookItem, null);
            holder = new BookItemHolder(view);
        }
        return holder;
    }


}
