/*
 * A ListView whose rows slide sideways to show a delete button. On ACTION_DOWN it finds the row
 * under the finger and widens that row's child 1 to the screen width. Horizontal moves then shift
 * child 1 through its left margin, clamped to twice the width of child 2, and ACTION_UP snaps the
 * margin to fully open or back to 0. Vertical moves fall through to normal ListView scrolling.
 * Every event also asks the parent not to intercept, so an enclosing scroller does not take the
 * gesture.
 */
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

public class SlideListView1 extends ListView {
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * These params belong to child 1 of the row chosen on ACTION_DOWN, and down, move and up all
     * change the same object in turn.
     */
    private LinearLayout.LayoutParams mLayoutParams;
    /**
     * Each row must be a ViewGroup with at least three children: child 1 is the sliding content
     * with LinearLayout params, and child 2 is the delete button.
     */
    private ViewGroup mPointChild;// 当前处理的item
    /**
     * These are the view coordinates of ACTION_DOWN, used as the origin for the move deltas.
     */
    private int mDownX, mDownY;
    /**
     * This is read straight from the params width, so the button needs an explicit pixel width;
     * MATCH_PARENT or WRAP_CONTENT would yield a negative constant.
     */
    private int mDeleteBtnWidth;

    public SlideListView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 在构造函数中获取屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The width is read once at construction and is not updated later.
        mScreenWidth = dm.widthPixels;
    }

    public SlideListView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);// 请求父控件不要拦截其touch事件
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Actions other than down, up and move skip the switch and are reported as consumed
        // without reaching ListView.
        boolean result = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);// 请求父控件不要拦截其touch事件
                performActionDown(ev);
                // super still receives the down event, so ListView's own press and click tracking
                // keeps working.
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_UP:
                // Snapping happens only when the down event landed on a row.
                if (mPointChild != null) performActionUp();
                super.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);// 请求父控件不要拦截其touch事件
                // When no row is under the down point, moves go straight to ListView scrolling.
                result = mPointChild != null ? performActionMove(ev) : super.onTouchEvent(ev);
                break;
        }
        return result;
    }

    private void performActionDown(MotionEvent ev) {
        mDownX = (int) ev.getX();
        mDownY = (int) ev.getY();
        // pointToPosition returns an adapter position, so the first visible position is subtracted
        // to get the child index, e.g. first visible 5 and touched 7 gives child 2.
        int position = pointToPosition(mDownX, mDownY);
        if (position == INVALID_POSITION) {
            mPointChild = null;
            return;
        }
        mPointChild = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
        mDeleteBtnWidth = mPointChild.getChildAt(2).getLayoutParams().width;
        Log.e("dev0127", "ActionDown---del width:" + mDeleteBtnWidth);
        mLayoutParams = (LinearLayout.LayoutParams) mPointChild.getChildAt(1).getLayoutParams();
        // At screen width, a negative left margin slides the content left instead of shrinking it.
        mLayoutParams.width = mScreenWidth;
        Log.e("dev0127", "ActionDown---width:" + mLayoutParams.width);
        mPointChild.getChildAt(1).setLayoutParams(mLayoutParams);

    }

    private boolean performActionMove(MotionEvent ev) {
        Log.e("dev02", mLayoutParams.width + "--performActionMove");
        int nowX = (int) ev.getX();
        int nowY = (int) ev.getY();
        int disX = nowX - mDownX;
        int disY = nowY - mDownY;
        // The move counts as horizontal only when it is strictly wider than it is tall, so ties
        // count as vertical scrolling.
        if (Math.abs(disX) > Math.abs(disY)) {// 左右滑动
            if (nowX < mDownX) {
                Toast.makeText(getContext(), "向左滑动了", Toast.LENGTH_SHORT).show();
                // Halving, clamping to the button width and then doubling caps the margin at
                // -2×button, e.g. with a 100px button, a -150 drag gives scroll -75 and margin
                // -150, while a -260 drag clamps scroll to -100 and gives margin -200.
                int scroll = disX / 2;
                if (-scroll >= mDeleteBtnWidth) scroll = -mDeleteBtnWidth;
                mLayoutParams.leftMargin = scroll * 2;
                Log.e("dev0217", mLayoutParams.width + "--before setLayoutParams--scroll:" + scroll);
                mPointChild.getChildAt(1).setLayoutParams(mLayoutParams);
                Log.e("dev0217", mLayoutParams.width + "--after setLayoutParams--scroll:" + scroll);
            }
            if (nowX > mDownX) {
                Toast.makeText(getContext(), "向右滑动了", Toast.LENGTH_SHORT).show();
                int scroll = disX / 2;
                // A rightward drag follows the same clamp with the sign reversed, up to +2×button.
                if (scroll >= mDeleteBtnWidth) scroll = mDeleteBtnWidth;
                mLayoutParams.leftMargin = scroll * 2;
                mPointChild.getChildAt(1).setLayoutParams(mLayoutParams);
            }
            // Horizontal moves are consumed, so the list does not scroll while a row slides.
            return true;
        } else {
            return super.onTouchEvent(ev);// 竖直方向滑动
        }
    }

    private void performActionUp() {
        Log.e("dev0217", mLayoutParams.width + "--performActionUp");
        // With a 100px button, a margin of -60 passes the -50 threshold and snaps open to -200,
        // the same limit the drag allows.
        if ((-mLayoutParams.leftMargin) >= mDeleteBtnWidth / 2) {// 显示删除按钮
            mLayoutParams.leftMargin = -2 * mDeleteBtnWidth;
        } else if ((mLayoutParams.leftMargin) >= mDeleteBtnWidth / 2) {
            mLayoutParams.leftMargin = 0; // 隐藏删除按钮
            mLayoutParams.rightMargin = 0;
            mLayoutParams.width = mPointChild.getChildAt(1).getLayoutParams().width;
        } else {
            turnToNormal();
        }
        mPointChild.getChildAt(1).setLayoutParams(mLayoutParams);
    }

    /**
     * 关闭存在的菜单或按钮
     */
    public void turnToNormal() {
        // This needs mPointChild and mLayoutParams from an earlier down event on a row, since it
        // reuses that row's params.
        mLayoutParams.leftMargin = 0;
        mPointChild.getChildAt(1).setLayoutParams(mLayoutParams);
    }
}
