/*
 * Pairs a string key with a value of any type, both fixed at construction and only readable
 * afterwards.
 */
package com.selnora.client.frame.db.table;

/**
 * A name and its value.
 */
public class KeyValue {

    private String key;
    private Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
