/*
 * A plain data holder for one publisher choice. Its fields stay 0, null or false until set, so an
 * entry whose id was never set shares id 0 with the heading entry.
 */
package com.selmero.reader.meta_classify.model;

/**
 * One publisher option. isTitle marks the heading entry, whose id 0 stands for any publisher.
 */
public class FilterPublisherInfo {
    private long id;
    private String name;
    private boolean select;
    private boolean isTitle;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
