package com.selmero.reader.model.bean;

/** Stands in for the host's page request: {current, size, model}. */
public class PageParams {
    private int current;
    private int size;
    private Object model;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public Object getModel() {
        return model;
    }

    public void setModel(Object model) {
        this.model = model;
    }
}
