/*
 * A scroll view that fades in a floating view once the content scrolls past a top view. It also
 * declines touch moves that are mostly horizontal. The three views have no effect until they are
 * handed in through listenerFlowViewScrollState; before that, scrolling does nothing extra.
 */
package com.peldanor.runderful.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.peldanor.runderful.util.LogUtil;

public class CustomScrollView extends ScrollView {
    View mTopView;
    View mFlowView;
    View mSlideView;
    boolean isScroll=true;
    private float mOldX,mOldY,mCurX,mCurY;


    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: with a top height of 200 and a flow height of 100, at t=150 the flow view is
        // gone. At t=200 its alpha is 0.2, and at t=250 alp is 0.5, giving an alpha of 0.7. Past
        // t=300 the alpha is left at the last value set.
        if(mTopView!=null&&mFlowView!=null){
            int mTopHeight=mTopView.getHeight();
            int mFlowHeight=mFlowView.getHeight();
            if(t>=mTopHeight){
                mFlowView.setVisibility(View.VISIBLE);
                if(t<=mTopHeight+mFlowHeight){
                    float alp=(float)((t-mTopHeight)*1.0/mFlowHeight);
                    if(alp>=0){
                        mFlowView.setAlpha((float)(alp+0.2));
                    }
                }
            }else {
                mFlowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    boolean mIsClick=false;
        if(isScroll){
            switch (ev.getAction()){
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_DOWN:
                    mOldX=ev.getX();
                    mOldY=ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mCurY=ev.getY();
                    mCurX=ev.getX();
                    // The deltas are measured from the previous move, because the old point is
                    // replaced after every move that passes. When horizontal travel beats vertical
                    // travel by more than 70 pixels, the event returns false without reaching
                    // ScrollView, so it does not scroll.
                    if(Math.abs(mCurX-mOldX)-Math.abs(mCurY-mOldY)>70){
                        LogUtil.e("lcy0517","disX:"+(mCurX-mOldX)+"---disY:"+(mCurY-mOldY));
                        return mIsClick;
                    }
                    int loc[]=new int[2];
                    // listenerFlowViewScrollState must be called before any move reaches here,
                    // because mSlideView is dereferenced without a null check.
                    mSlideView.getLocationOnScreen(loc);
                    LogUtil.e("lcy0421","loc:"+loc[1]+"  height:"+mSlideView.getHeight());
                    LogUtil.e("lcy0421","mcurY:"+mCurY);
                    mOldY=mCurY;
                    mOldX=mCurX;
                    break;
            }
            mIsClick=super.onTouchEvent(ev);
        }
        return mIsClick;
    }

    /*
    * @param topView top view height
    * @param flowView 浮动的layout
    * @param slidView 其他Fragment展现的layout
    * */
    public void listenerFlowViewScrollState(View topView, View flowView, View slidView){
        this.mTopView=topView;
        this.mFlowView=flowView;
        this.mSlideView=slidView;
    }


}
