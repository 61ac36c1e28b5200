// Stand-in for recyclerview-swipe 1.0.x's OnSwipeMenuItemClickListener: told which menu item of
// which row was tapped; direction is 1 for the left menu, -1 for the right one.
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
