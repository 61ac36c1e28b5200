package com.peldanor.runderful.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space (pixels) on both sides of each item of a horizontal list, e.g. the filter strip.
 */
public class SpacesItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
    }
}
