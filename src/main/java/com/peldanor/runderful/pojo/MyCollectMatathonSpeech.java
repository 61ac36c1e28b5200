/*
 * Holds a CommonResult and a list of entries with titles in _cn, _en and _zh forms, an icon, a
 * count, and edit and selected flags that start false.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyCollectMatathonSpeech {

    public List<myprivateInfo> myprivate;
    public CommonResult opResult;

    public class myprivateInfo{
        public String mid;
        public String title_cn;
        public String title_en;
        public String title_zh;
        public String icon;
        public String aaid;
        public String count;
        public boolean edit = false;//默认不处于编辑模式
        public boolean selected = false;//默认未选中
    }
}
