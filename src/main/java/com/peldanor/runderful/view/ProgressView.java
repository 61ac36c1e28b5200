/*
 * A compound view that inflates one layout holding three panels, for distance, calorie and time
 * running modes. setRunningMdoe makes exactly one panel visible for flags 1 to 3. setDistance and
 * setTotalTime write the same text into every panel, so switching modes shows current values
 * without setting them again. The name text exists only in the distance panel. setMaxProgress and
 * setProgress only store numbers, and setProgress requests a redraw. The draw overrides just defer
 * to the superclass, so the stored numbers do not change what is drawn.
 */
package com.peldanor.runderful.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;

public class ProgressView extends LinearLayout {
    private TextView distanceTextView, nameTextView, totalTimeTextView;
    private TextView calModeDistanceTextView, calModeTotalTimeTextView;
    private TextView timeModeDistanceTextView, timeModeTotalTimeTextView;
    private LinearLayout cal_mode_ll, time_mode_ll;
    private RelativeLayout kil_mode_ll;
    /**
     * mMax and mProgress are written by their setters but are read nowhere in this class.
     */
    private int mMax;
    private int mProgress;
    private View circleShape;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated layout as children of this view. That is
        // why initView can use view.findViewById and this.findViewById interchangeably.
        final View view = inflate(context, R.layout.inflate_progressview_two, this);
        initView(view);
    }

    private void initView(View view) {
        distanceTextView = (TextView) view.findViewById(R.id.text1);
        totalTimeTextView = (TextView) view.findViewById(R.id.text3);
        nameTextView = (TextView) view.findViewById(R.id.text0);
        calModeDistanceTextView = (TextView) findViewById(R.id.cal_text1);
        calModeTotalTimeTextView = (TextView) findViewById(R.id.cal_text3);
        timeModeDistanceTextView = (TextView) findViewById(R.id.time_text1);
        timeModeTotalTimeTextView = (TextView) findViewById(R.id.time_text3);
        kil_mode_ll = (RelativeLayout) findViewById(R.id.kil_mode_ll);
        cal_mode_ll = (LinearLayout) findViewById(R.id.cal_mode_ll);
        time_mode_ll = (LinearLayout) findViewById(R.id.time_mode_ll);
    }

    /**
     * 设置运动模式
     *
     * @param flag 1:距离 2: 卡路里 3：时长
     */
    public void setRunningMdoe(int flag) {
        // A flag other than 1, 2 or 3 leaves every panel's visibility as it was.
        switch (flag) {
            case 1:
                kil_mode_ll.setVisibility(VISIBLE);
                cal_mode_ll.setVisibility(GONE);
                time_mode_ll.setVisibility(GONE);
                break;
            case 2:
                kil_mode_ll.setVisibility(GONE);
                cal_mode_ll.setVisibility(VISIBLE);
                time_mode_ll.setVisibility(GONE);
                break;
            case 3:
                kil_mode_ll.setVisibility(GONE);
                cal_mode_ll.setVisibility(GONE);
                time_mode_ll.setVisibility(VISIBLE);
                break;
        }
    }

    public void setDistance(String distance) {
        distanceTextView.setText(distance);
        calModeDistanceTextView.setText(distance);
        timeModeDistanceTextView.setText(distance);
    }

    public void setTotalTime(String time) {
        totalTimeTextView.setText(time);
        calModeTotalTimeTextView.setText(time);
        timeModeTotalTimeTextView.setText(time);
    }

    public void setNameTextView(String name) {
        nameTextView.setText(name);
    }

    public void setTextColor(int color) {
        // Only the name text changes colour. The distance and time texts keep their layout
        // colours.
        nameTextView.setTextColor(color);
    }

    public void setMaxProgress(int max) {
        mMax = max;
    }

    public void setProgress(int Progress) {
        mProgress = Progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources()
                .getDisplayMetrics().density; // 屏幕密度
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5, while truncation
        // alone would give 4.
        return (int) (dpValue * scale + 0.5f);
    }
}
