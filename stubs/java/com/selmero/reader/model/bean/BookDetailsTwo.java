package com.selmero.reader.model.bean;

import com.selmero.reader.dao.bean.InnerBook;

/** Stands in for the host's book of a service list: a book with its summary. */
public class BookDetailsTwo extends InnerBook {
    private String summary;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
