// Part of the recyclerview-swipe stand-in: one row, [left menu][content][right menu], scrolled
// sideways by a swipe; on release it settles open on a side or closed.
package com.yanzhenjie.recyclerview.swipe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Scrolls a strip of left menu, content and right menu sideways in one row. onMeasure widens the
 * content to the row's width, and the first layout scrolls past the left menu. On release or
 * cancel the scroll settles at the nearest stop: left open at 0, closed at the left width, right
 * open beyond that. With menus 100 and 80 wide, release at 30 opens left, at 150 opens right.
 */
@SuppressLint("ViewConstructor")
class SwipeMenuLayout extends HorizontalScrollView implements Closeable {
    private final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private boolean placed;

    SwipeMenuLayout(Context context, View content, SwipeMenu left, SwipeMenu right) {
        super(context);
        this.content = content;
        setHorizontalScrollBarEnabled(false);
        int height = content.getLayoutParams() != null ? content.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        LinearLayout strip = new LinearLayout(context);
        leftMenu = menuView(context, left);
        rightMenu = menuView(context, right);
        strip.addView(leftMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        strip.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        strip.addView(rightMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static LinearLayout menuView(Context context, SwipeMenu menu) {
        LinearLayout view = new LinearLayout(context);
        for (SwipeMenuItem item : menu.items) {
            View itemView = item.makeView();
            view.addView(itemView, new LinearLayout.LayoutParams(itemView.getLayoutParams()));
        }
        return view;
    }

    void bind(final RecyclerView.ViewHolder holder, final OnSwipeMenuItemClickListener listener) {
        bindMenu(leftMenu, holder, listener, SwipeMenuRecyclerView.LEFT_DIRECTION);
        bindMenu(rightMenu, holder, listener, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private void bindMenu(LinearLayout menu, final RecyclerView.ViewHolder holder,
                          final OnSwipeMenuItemClickListener listener, final int direction) {
        for (int i = 0; i < menu.getChildCount(); i++) {
            final int menuPosition = i;
            menu.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, holder.getAdapterPosition(), menuPosition, direction);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (width > 0 && params.width != width) {
            params.width = width;
            content.setLayoutParams(params);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!placed) {
            placed = true;
            scrollTo(leftMenu.getWidth(), 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int closed = leftMenu.getWidth();
            int x = getScrollX();
            if (x < closed / 2) {
                smoothScrollTo(0, 0);
            } else if (x > closed + rightMenu.getWidth() / 2) {
                smoothScrollTo(closed + rightMenu.getWidth(), 0);
            } else {
                smoothScrollTo(closed, 0);
            }
        }
        return handled;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(leftMenu.getWidth(), 0);
    }
}
