package com.peldanor.runderful.ui.fragment;

import android.support.v4.app.Fragment;

import com.peldanor.runderful.adapter.BangbangInfoAdapter;

/**
 * Base of the eight help-post list pages (all, nonstriker, subject, ask for a match, photo, sofa,
 * guide, others). serviceKind is the service type each page asks the server for, and adapter holds
 * the rows it shows.
 */
public class baseFragment extends Fragment {
    protected BangbangInfoAdapter adapter;
    protected int serviceKind;

    /** Reloads the page; the pages reload their list after this. */
    protected void doRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
