/*
 * Plain holder of a public int type and a message string, both unset by default.
 */
package com.selmero.reader.meta_classify.model;

public class ItemEmptyInfo {
    public int type;
    public String msg;

}
