/*
 * Describes one sort option: a display name, a value, whether it is selected, whether it is a
 * title row, and a View kept in tag. Equality and the hash use only name, value and select.
 */
package com.selmero.reader.meta_classify.model;

import android.view.View;

import com.selmero.reader.util.Util;

public class FilterSortInfo {

    private String name;
    private String value;
    private boolean select;
    private boolean isTitle;

    public View tag;

    /**
     * isTitle and tag are left out, so a title row and an option with the same name, value and
     * select compare equal. Because select counts, flipping it changes the hash, so an instance
     * should not change while it is a key in a hash-based collection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FilterSortInfo that = (FilterSortInfo) o;

        if (select != that.select)
            return false;
        if (!Util.equals(name, that.name))
            return false;
        return Util.equals(value, that.value);
    }

    public String getName() {
        return name;
    }

    public View getTag() {
        return tag;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Util.hash(new Object[]{name, value, select});
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setValue(String value) {
        this.value = value;
    }
}
