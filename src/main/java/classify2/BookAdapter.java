/*
 * Shows books in a RecyclerView, where each entry may be a ListBookBean or an InnerBook.
 * onCreateViewHolder inflates one book item layout into a BookItemHolder. onBindViewHolder casts
 * the holder back and lets the entry's runtime type pick the binding method. setItems replaces the
 * single backing list and addItems appends to it; neither calls a notify method, so the caller has
 * to tell the adapter about the change.
 */
package classify2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import classify1.LayoutRes;
import classify4.BookItemHolder;
import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.meta_classify.model.ListBookBean;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Untyped list: entries of any other type are kept and counted but never bound.
     */
    private List items;
    private OnItemClickListener listener;

    public BookAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.items = new ArrayList<>();
        this.listener=listener;
    }

    public void addItems(List models){
        items.addAll(models);
    }

    /**
     * For an entry of neither type no bind runs, so a recycled holder keeps the views it had
     * before.
     */
    public void bindBookViewHolder(BookItemHolder holder, int position) {
        Log.e("刷新三级书","onBindViewHolder="+position);
        Object o = items.get(position);

        if (o instanceof ListBookBean){
            holder.bindListBook((ListBookBean) o,position,listener);
        }

        if (o instanceof InnerBook){
            holder.bindInnerBook((InnerBook) o,position,listener);
        }

    }

    public BookItemHolder createBookViewHolder(ViewGroup parent, int viewType) {
        Log.e("刷新三级书","onCreateViewHolder="+viewType);
        View view = View.inflate(context, LayoutRes.layoutBookItem, null);
        return new BookItemHolder(view);
    }

    public void setItems(List list) {
        this.items.clear();
        // A null list simply leaves the adapter empty.
        if (list != null) {
            items.addAll(list);
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookViewHolder((BookItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

}
