/*
 * Wraps the hot search keywords as a plain list of strings.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * The hot search keywords.
 */
public class SearchHotBean {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
