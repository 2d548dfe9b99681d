/*
 * Prints its keys in insertion order as JSON.
 */
package com.selmero.reader.data.action;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for the host's analytics event builder. */
public class JsonObject {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public JsonObject put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(values);
    }
}
