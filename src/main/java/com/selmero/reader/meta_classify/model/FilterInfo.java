/*
 * Holds the option lists a filter can offer: categories, years both as plain strings and as
 * FilterYearInfo, publishers and sorts. equals and hashCode cover the same five lists through
 * Util, so two instances with equal lists compare and hash alike.
 */
package com.selmero.reader.meta_classify.model;

import com.selmero.reader.util.Util;

import java.util.List;

public class FilterInfo {

    private List<ClassifyItemInfo> categories;
    private List<String> year;
    private List<FilterYearInfo> year2;
    private List<FilterPublisherInfo> publisher;
    private List<FilterSortInfo> sorts;

    /**
     * The getClass test means an instance never equals an instance of a subclass. Lists are
     * compared in field order, and the first difference returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        FilterInfo that = (FilterInfo) o;

        if (!Util.equals(categories, that.categories))
            return false;
        if (!Util.equals(year, that.year))
            return false;
        if (!Util.equals(year2, that.year2))
            return false;
        if (!Util.equals(publisher, that.publisher))
            return false;
        return Util.equals(sorts, that.sorts);
    }

    public List<ClassifyItemInfo> getCategories() {
        return categories;
    }

    public List<FilterPublisherInfo> getPublisher() {
        return publisher;
    }

    public List<FilterSortInfo> getSorts() {
        return sorts;
    }

    public List<String> getYear() {
        return year;
    }

    public List<FilterYearInfo> getYear2() {
        return year2;
    }

    /**
     * Hashes the five lists in the same order that equals checks them.
     */
    @Override
    public int hashCode() {
        return Util.hash(new Object[]{categories, year, year2, publisher, sorts});
    }

    public void setCategories(List<ClassifyItemInfo> categories) {
        this.categories = categories;
    }

    public void setPublisher(List<FilterPublisherInfo> publisher) {
        this.publisher = publisher;
    }

    public void setSorts(List<FilterSortInfo> sorts) {
        this.sorts = sorts;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }

    public void setYear2(List<FilterYearInfo> year2) {
        this.year2 = year2;
    }
}
