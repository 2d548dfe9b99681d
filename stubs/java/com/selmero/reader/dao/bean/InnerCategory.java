package com.selmero.reader.dao.bean;

/** Stands in for the host's category of its local library. */
public class InnerCategory {
    private final long id;
    private final String name;

    public InnerCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
