/*
 * Carries one choice per filter group: a classify item and its child, a publisher, a sort and a
 * year. FilterFragment passes it to FilterPresenter.applySelection before reloading. Every field
 * is a plain settable reference with no checks, so any of them may be left null.
 */
package com.selmero.reader.meta_classify.model;

public class FilterSelectedInfo {
    private ClassifyItemInfo selectClassify;
    private ClassifyItemInfo selectClassifyChild;
    private FilterPublisherInfo selectPublisher;
    private FilterSortInfo selectSorts;
    private FilterYearInfo selectYear;

    public ClassifyItemInfo getSelectClassify() {
        return selectClassify;
    }

    public ClassifyItemInfo getSelectClassifyChild() {
        return selectClassifyChild;
    }

    public FilterPublisherInfo getSelectPublisher() {
        return selectPublisher;
    }

    public FilterSortInfo getSelectSorts() {
        return selectSorts;
    }

    public FilterYearInfo getSelectYear() {
        return selectYear;
    }

    public void setSelectClassify(ClassifyItemInfo selectClassify) {
        this.selectClassify = selectClassify;
    }

    public void setSelectClassifyChild(ClassifyItemInfo selectClassifyChild) {
        this.selectClassifyChild = selectClassifyChild;
    }

    public void setSelectPublisher(FilterPublisherInfo selectPublisher) {
        this.selectPublisher = selectPublisher;
    }

    public void setSelectSorts(FilterSortInfo selectSorts) {
        this.selectSorts = selectSorts;
    }

    public void setSelectYear(FilterYearInfo selectYear) {
        this.selectYear = selectYear;
    }
}
