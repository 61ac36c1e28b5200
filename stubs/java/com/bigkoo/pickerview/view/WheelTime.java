// Stand-in for Android-PickerView 2.x's WheelTime: date wheels (year, month, day) put into the
// given view (a ViewGroup), built on the kankan WheelView stand-in. getTime() gives
// "year-month-day hour:minute", which dateFormat parses.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.TimePickerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Always builds its own year, month and day wheels and ignores the type passed in, unlike the
 * library's WheelTime, which uses the type to choose which wheels show; hour and minute here are
 * only numbers kept from setPicker.
 */
public class WheelTime {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private int hour;
    private int minute;

    public WheelTime(View view, TimePickerView.Type type) {
        wvYear = new WheelView(view.getContext());
        wvMonth = new WheelView(view.getContext());
        wvDay = new WheelView(view.getContext());
        wvYear.setViewAdapter(new ArrayWheelAdapter<String>(view.getContext(), numbers(START_YEAR, END_YEAR)));
        wvMonth.setViewAdapter(new ArrayWheelAdapter<String>(view.getContext(), numbers(1, 12)));
        setDays(31);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvDay}) {
                group.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        OnWheelChangedListener fitDays = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
                setDays(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        wvYear.addChangingListener(fitDays);
        wvMonth.addChangingListener(fitDays);
    }

    private void setDays(int days) {
        int day = Math.min(wvDay.getCurrentItem(), days - 1);
        wvDay.setViewAdapter(new ArrayWheelAdapter<String>(wvDay.getContext(), numbers(1, days)));
        wvDay.setCurrentItem(day);
    }

    private static String[] numbers(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(from + i);
        }
        return values;
    }

    /** month counts from 0, as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m) {
        wvYear.setCurrentItem(year - START_YEAR);
        wvMonth.setCurrentItem(month);
        wvDay.setCurrentItem(day - 1);
        hour = h;
        minute = m;
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
    }

    public String getTime() {
        return (START_YEAR + wvYear.getCurrentItem()) + "-" + (wvMonth.getCurrentItem() + 1) + "-"
                + (wvDay.getCurrentItem() + 1) + " " + hour + ":" + minute;
    }
}
