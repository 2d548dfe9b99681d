package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selmero.reader.ui.adapter.BaseListAdapter;

import java.util.List;

/**
 * Stands in for the host's grid: setData builds a cell per item in rows of the column number; with
 * dynamic columns, cells of a fixed width take as many columns as fit.
 */
public class CustomGridLayout extends ViewGroup {
    private BaseListAdapter adapter;
    private int columnNumber = 1;
    private boolean dynamicColumn;
    private int hSpacing;
    private int vSpacing;

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setDynamicColum(boolean dynamicColumn) {
        this.dynamicColumn = dynamicColumn;
    }

    public void setHSpacingPX(int spacing) {
        hSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        vSpacing = spacing;
    }

    public void setData(List list) {
        removeAllViews();
        for (int i = 0; list != null && i < list.size(); i++) {
            addView(adapter.createView(list.get(i), i));
        }
    }

    private int columns(int width) {
        int cellWidth = getChildCount() == 0 ? 0 : getChildAt(0).getLayoutParams().width;
        return dynamicColumn && cellWidth > 0 ? Math.max(1, (width + hSpacing) / (cellWidth + hSpacing)) : columnNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int columns = columns(width);
        int cell = (width - (columns - 1) * hSpacing) / columns;
        int height = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % columns == columns - 1 || i == getChildCount() - 1) {
                height += rowHeight + (i == getChildCount() - 1 ? 0 : vSpacing);
                rowHeight = 0;
            }
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns(r - l - getPaddingLeft() - getPaddingRight());
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + hSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (i % columns == columns - 1) {
                top += rowHeight + vSpacing;
                rowHeight = 0;
            }
        }
    }
}
