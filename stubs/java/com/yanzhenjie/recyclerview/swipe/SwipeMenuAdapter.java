// Stand-in for recyclerview-swipe 1.0.x's SwipeMenuAdapter: wraps each row's content view in a
// SwipeMenuLayout with the menus that the list's SwipeMenuCreator makes, and reports menu taps to
// the list's OnSwipeMenuItemClickListener.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds each row holder from onCreateContentView, wrapping the content in a SwipeMenuLayout only
 * when the parent list's SwipeMenuCreator adds an item.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View content = onCreateContentView(parent, viewType);
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        OnSwipeMenuItemClickListener listener = null;
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView list = (SwipeMenuRecyclerView) parent;
            if (list.swipeMenuCreator != null) {
                list.swipeMenuCreator.onCreateMenu(left, right, viewType);
            }
            listener = list.swipeMenuItemClickListener;
        }
        if (left.items.isEmpty() && right.items.isEmpty()) {
            return onCompatCreateViewHolder(content, viewType);
        }
        SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), content, left, right);
        VH holder = onCompatCreateViewHolder(row, viewType);
        row.bind(holder, listener);
        return holder;
    }
}
