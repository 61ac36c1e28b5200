package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * The years that have races, for the year filter of the race search.
 */
public class ThreeYearBean {

    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
