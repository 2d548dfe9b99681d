/*
 * Describes one year option with a title flag, a selected flag and a View in tag; equality and the
 * hash use only year and select.
 */
package com.selmero.reader.meta_classify.model;

import android.view.View;

import com.selmero.reader.util.Util;

import java.util.Objects;

public class FilterYearInfo {
    private boolean isTitle;
    private String  year;
    private boolean select;
    public  View    tag;

    /**
     * Flipping select changes both equality and the Objects.hash result, so an instance should not
     * change while it is a key in a hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FilterYearInfo that = (FilterYearInfo) o;

        if (select != that.select)
            return false;
        return Util.equals(year, that.year);
    }

    public View getTag() {
        return tag;
    }

    public String getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, select);
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTag(View tag) {
        this.tag = tag;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
