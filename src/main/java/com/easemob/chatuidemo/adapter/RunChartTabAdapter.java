/*
 * Serves a fixed list of fragments to a pager in list order, with the list size as the page count;
 * the list is held by reference, so changes to it show through.
 */
package com.easemob.chatuidemo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 排行榜页签：跑者、跑团两个页面
 */
public class RunChartTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> list_fragment;

    public RunChartTabAdapter(FragmentManager fm, List<Fragment> list_fragment) {
        super(fm);
        this.list_fragment = list_fragment;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragment.get(position);
    }

    @Override
    public int getCount() {
        return list_fragment.size();
    }
}
