/*
 * Holds a list of classify items, the one currently chosen, and the sort options kept as raw
 * fastjson JSONObject values rather than typed objects.
 */
package com.selmero.reader.meta_classify.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class Classify5Info {
    private List<ClassifyItemInfo> list;
    private ClassifyItemInfo       current;
    /**
     * Left untyped, so readers take each sort's fields out by key.
     */
    private List<JSONObject>       sorts;

    public ClassifyItemInfo getCurrent() {
        return current;
    }

    public List<ClassifyItemInfo> getList() {
        return list;
    }

    public List<JSONObject> getSorts() {
        return sorts;
    }

    public void setCurrent(ClassifyItemInfo current) {
        this.current = current;
    }

    public void setList(List<ClassifyItemInfo> list) {
        this.list = list;
    }

    public void setSorts(List<JSONObject> sorts) {
        this.sorts = sorts;
    }
}
