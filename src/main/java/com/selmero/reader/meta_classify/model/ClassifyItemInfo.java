/*
 * A plain data holder whose fields stay 0, false or null until their setters run. A node built
 * without children therefore has a null list, not an empty one. Rows are told apart by field
 * values: all and parentId separate the row kinds, while select and isTitle are display flags.
 */
package com.selmero.reader.meta_classify.model;

import java.util.List;

/**
 * One category or tree node, as the book service sends it. A top-level tree node carries its
 * children; a child carries its parentId. all = 1 marks the "show all books" row of a parent.
 * There is no equals override: rows are found by identity.
 */
public class ClassifyItemInfo {
    private long id;
    private String name;
    private String code;
    private boolean select;
    private boolean isTitle;
    /**
     * Null unless set, so any code walking the tree must check it first.
     */
    private List<ClassifyItemInfo> children;
    private long parentId;
    /**
     * Only the value 1 has a meaning given to it; every other value is an ordinary row.
     */
    private int all;

    public int getAll() {
        return all;
    }

    public List<ClassifyItemInfo> getChildren() {
        return children;
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setAll(int all) {
        this.all = all;
    }

    public void setChildren(List<ClassifyItemInfo> children) {
        this.children = children;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
