package com.selmero.reader.model.bean;

import java.util.List;

/** Stands in for the host's page of a paged reply. */
public class NetPagerInfo<T> {
    private int current;
    private int pages;
    private List<T> records;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
