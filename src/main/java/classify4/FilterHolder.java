/*
 * Uses a ClassifyFilterView as a list row. The constructor turns the click listener into its reset
 * listener, and bind passes the filter data straight through.
 */
package classify4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmero.reader.callback.OnItemClickListener;
import com.selmero.reader.meta_classify.model.FilterInfo;

import classify5.ClassifyFilterView;

public class FilterHolder extends RecyclerView.ViewHolder {

    private ClassifyFilterView filterView;

    public FilterHolder(View itemView, OnItemClickListener clickListener) {
        super(itemView);
        // The cast needs itemView to be a ClassifyFilterView.
        filterView = (ClassifyFilterView) itemView;
        filterView.setResetListener(clickListener);
    }

    public void bind(FilterInfo data) {
        filterView.setData(data);
    }
}
