/*
 * Shows a popup with a wheel listing four fixed labels and reports the chosen label. The
 * constructor wires the views and fills the wheel. OK copies the label under the wheel into the
 * static strSex, dismisses the popup and then calls the caller's listener. Cancel, the spacer area
 * and any other click only dismiss.
 */
package com.peldanor.runderful.ui.match;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class PackagePreferfulPop extends PopupWindow implements View.OnClickListener, OnWheelChangedListener {

    private View contextView;
    private WheelView mWeight;
    private String[] dataStr_W;
    /**
     * Static, so the last OK choice is shared by all instances and survives dismissal;
     * getSelectData returns this value.
     */
    public static String strSex = "";
    private View.OnClickListener listener;
    private Context cxt;
    private TextView tvOk;
    private TextView lyCancel;

    public PackagePreferfulPop(View contextView, int width, int height, View.OnClickListener listener, Context cxt) {
        // The last argument makes the popup focusable at creation.
        super(contextView, width, height, true);
        this.cxt = cxt;
        this.contextView = contextView;
        this.listener = listener;
        this.setAnimationStyle(R.style.PopupWindowAnimation);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);

        // A fully transparent background, so only the content view's own drawing shows.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(cd);
        // initUI must run first because setUpData uses the wheel view it looks up.
        initUI();
        setUpData();
    }

    private void initUI() {
        lyCancel = (TextView) contextView.findViewById(R.id.lyCancel);
        lyCancel.setOnClickListener(this);

        tvOk = (TextView) contextView.findViewById(R.id.tvOk);
        tvOk.setOnClickListener(this);

        mWeight = (WheelView) contextView.findViewById(R.id.mSex);
        contextView.findViewById(R.id.lySpace).setOnClickListener(this);
    }

    private void setUpData() {
        // getData also stores the labels in dataStr_W, which onClick and setCurrentItem read
        // later.
        mWeight.setViewAdapter(new ArrayWheelAdapter<String>(cxt, getData()));
        mWeight.setVisibleItems(6);
        mWeight.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.lyCancel:
            dismiss();
            break;
        case R.id.tvOk:
            // Stores the value before calling the listener, so a listener calling getSelectData
            // sees the new choice.
            strSex = dataStr_W[mWeight.getCurrentItem()];
            dismiss();
            listener.onClick(v);
            break;
        default:
            dismiss();
            break;
        }
    }

    public String getSelectData() {
        return strSex;
    }

    /**
     * Ignores its argument and behaves the same as show().
     */
    @SuppressLint("NewApi")
    public void show(View v) {
        // Shown at the top of the window that holds contextView, with offsets of -1 on both axes.
        this.showAtLocation(contextView, Gravity.TOP, -1, -1);
        this.update();
    }
    
    public void show() {
        this.showAtLocation(contextView, Gravity.TOP, -1, -1);
        this.update();
    }

    /**
     * Does nothing; the choice is read only when OK is pressed.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    private String[] getData() {
        dataStr_W = new String[4];
        dataStr_W[0] = "套餐一";
        dataStr_W[1] = "套餐二";
        dataStr_W[2] = "套餐三";
        dataStr_W[3] = "套餐四";
        return dataStr_W;
    }

    /**
     * Moves the wheel to the first label equal to sex; for example, the third label selects index
     * 2. With no match the wheel stays where it is, and sex must not be null.
     */
    public void setCurrentItem(String sex) {
        for (int i = 0; i < dataStr_W.length; i++) {
            if (sex.equals(dataStr_W[i])) {
                mWeight.setCurrentItem(i);
                break;
            }
        }
    }

}
