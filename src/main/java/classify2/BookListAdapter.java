/*
 * Feeds a RecyclerView of book rows, each inflated from the book item layout. The list may mix
 * ListBookBean and InnerBook objects; bindItem checks each entry's class and calls the matching
 * BookItemHolder bind method with the shared click listener. The adapter owns its ArrayList, so
 * setItems and addItems copy entries in rather than keeping the caller's list.
 */
package classify2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

import classify1.LayoutRes;
import classify4.BookItemHolder;

public class BookListAdapter extends RecyclerView.Adapter<BookItemHolder> {
    private Context context;

    private List items;

    private OnItemClickListener clickListener;

    public BookListAdapter(Context context, OnItemClickListener clickListener) {
        this.context = context;
        items = new ArrayList();
        this.clickListener = clickListener;
    }

    /**
     * Appends without any notify call, so RecyclerView shows new rows only after the caller
     * notifies it; ArrayList.addAll throws NullPointerException on a null list.
     */
    public void addItems(List data) {
        items.addAll(data);
    }

    public void bindItem(BookItemHolder holder, int position) {
        Logger.I("刷新三级书", "onBindViewHolder=" + position);
        Object item = items.get(position);
        // An entry of neither class is skipped, so a recycled row keeps what it last showed.
        if (item instanceof ListBookBean) {
            holder.bindListBook((ListBookBean) item, position, clickListener);
        }
        if (item instanceof InnerBook) {
            holder.bindInnerBook((InnerBook) item, position, clickListener);
        }
    }

    public BookItemHolder createItemHolder(ViewGroup parent, int viewType) {
        Logger.I("刷新三级书", "onCreateViewHolder=" + viewType);
        // Inflated with a null root, so the XML root's layout params are not resolved against the
        // parent.
        View view  = View.inflate(context, LayoutRes.layoutBookItem, null);
        return new BookItemHolder(view);
    }

    /**
     * Clears first, so a null argument leaves the list empty rather than keeping old rows.
     */
    public void setItems(List items) {
        this.items.clear();
        if(items != null) {
            this.items.addAll(items);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BookItemHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public BookItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
