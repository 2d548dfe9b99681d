/*
 * Shows one book in a list row, filling the same cover, title, author and summary views from any
 * of three book data types. Each bind method stores the bound object, its position and the
 * listener in shared fields, and onClick reads them later, so a tap reports whatever was bound
 * most recently. Null data sets only the placeholder title and leaves cover, author and summary as
 * the previous bind left them.
 */
package classify4;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.dao.bean.InnerBook;
import com.selmero.reader.global.image.GlideLoader;
import com.selmero.reader.meta_classify.model.ListBookBean;
import com.selmero.reader.model.bean.BookDetailsTwo;
import com.selmero.reader.ui.widget.XBookView;

import classify1.IdRes;

public class BookItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private XBookView cover;
    private TextView titleView;
    private TextView authorView;
    private TextView summaryView;

    private OnItemClickListener clickListener;
    /**
     * Typed as Object because it may hold an InnerBook, a ListBookBean or a BookDetailsTwo,
     * whichever bind method ran last.
     */
    private Object item;
    private int position;

    public BookItemHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(IdRes.bookCover);
        titleView = itemView.findViewById(IdRes.bookName);
        authorView = itemView.findViewById(IdRes.bookAuthor);
        summaryView = itemView.findViewById(IdRes.bookSummary);
        // The whole row is the click target, and taps are routed to onClick below.
        itemView.setOnClickListener(this);
    }

    public void bindInnerBook(InnerBook data, int position, OnItemClickListener l) {
        this.item = data;
        this.position = position;
        this.clickListener = l;
        // The fields are already updated, so tapping a row bound to null reports this position
        // with a null item.
        if (data == null) {
            titleView.setText("暂无书名");
            return;
        }
        // Calling equals on the literal means a null book type gives false instead of throwing.
        cover.showAudio("mp3".equals(data.getBookType()), 1);
        GlideLoader.setBookCover(cover, data.getBookCoverUrl());
        titleView.setText(data.getBookName());
        authorView.setText(data.getBookAuthors());
        // InnerBook supplies no summary, so the text is cleared to keep a recycled row from
        // showing an earlier book's summary.
        summaryView.setText("");
    }

    public void bindListBook(ListBookBean data, int position, OnItemClickListener l) {
        this.item = data;
        this.position = position;
        this.clickListener = l;
        if (data == null) {
            titleView.setText("暂无书名");
            return;
        }
        cover.showAudio("mp3".equals(data.getBookType()), 1);
        GlideLoader.setBookCover(cover, data.getBookCoverUrl());
        titleView.setText(data.getBookName());
        authorView.setText(data.getBookAuthors());
        summaryView.setText(data.getSummary());
    }

    public void bindBookDetails(BookDetailsTwo data, int position, OnItemClickListener l) {
        this.item = data;
        this.position = position;
        this.clickListener = l;
        if (data == null) {
            titleView.setText("暂无书名");
            return;
        }
        cover.showAudio("mp3".equals(data.getBookType()), 1);
        GlideLoader.setBookCover(cover, data.getBookCoverUrl());
        titleView.setText(data.getBookName());
        authorView.setText(data.getBookAuthors());
        summaryView.setText(data.getSummary());
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored.
        if (clickListener != null) {
            clickListener.onItemClick(v, position, item);
        }
    }
}
