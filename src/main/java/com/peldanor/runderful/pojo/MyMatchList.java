/*
 * Wraps a list of MyMatchListInfo entries in a public field named Info.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyMatchList {
    public List<MyMatchListInfo> Info;
}
