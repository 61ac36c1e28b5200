/*
 * Shows heart-rate records for one day, week, month or year as a column chart, with the average,
 * maximum and lowest values, and lets the user step between periods and switch between the four
 * period sizes. All loading goes through getRateData. It stores the period's anchor time in
 * mCurrentTime, builds the request, and updates the date label and the next arrow. MyDataHandler
 * then receives the reply, fills the three figures and calls initCharts. Several methods read the
 * shared fields mType, mCurrentTime, mDateList and mDateFormat. So mType must be set before
 * getRateData runs, and getChooseTime finds the previous or next anchor from mCurrentTime.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.pojo.RateRecordBean;
import com.google.gson.Gson;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.volley.VolleyJson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * The activity handles clicks for every registered view itself, except the wrapper around the next
 * arrow, which has its own listener.
 */
public class RateRecordActivity extends UsualActivity implements View.OnClickListener {

    private ImageView iv_back,iv_last,iv_next;
    private LinearLayout llyt_date,llyt_day,llyt_week,llyt_month,llyt_year;
    private TextView tv_currentDate,tv_average,tv_maximum,tv_lowest, tv_emptytips;
    private ColumnChartView ccv_chart;
    private ProgressBar pb_loading;

    /**
     * Current period size, one of the TYPE_ constants; it starts as TYPE_DAY and is sent unchanged
     * as the request's type parameter.
     */
    private int mType = 1;
    private static final int TYPE_DAY = 1,TYPE_WEEK = 2,TYPE_MONTH = 3,TYPE_YEAR = 4;
    /**
     * Shared by every period format; each user calls applyPattern before formatting or parsing, so
     * its pattern is whatever the last caller set.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat();
    /**
     * The seven days of the week being shown, Monday first; it is filled only in week mode and
     * initCharts reads it for the x-axis labels.
     */
    private List<Date> mDateList;

    /**
     * Anchor time of the period on screen; getChooseTime steps from it, so getRateData must have
     * set it before any previous or next click.
     */
    private long mCurrentTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before setListener and setData, because both use the view fields it
        // fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_record);
        initView();
        setListener();
        setData();
    }

    @Override
    protected void initControl() {
    }

    @Override
    protected void initData() {
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        llyt_date = (LinearLayout) findViewById(R.id.llyt_date);
        llyt_day = (LinearLayout) findViewById(R.id.llyt_day);
        llyt_week = (LinearLayout) findViewById(R.id.llyt_week);
        llyt_month = (LinearLayout) findViewById(R.id.llyt_month);
        llyt_year = (LinearLayout) findViewById(R.id.llyt_year);
        iv_last = (ImageView) findViewById(R.id.iv_last);
        tv_currentDate = (TextView) findViewById(R.id.tv_currentDate);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        tv_average = (TextView) findViewById(R.id.tv_average);
        tv_maximum = (TextView) findViewById(R.id.tv_maximum);
        tv_lowest = (TextView) findViewById(R.id.tv_lowest);
        ccv_chart = (ColumnChartView) findViewById(R.id.ccv_chart);
        pb_loading= (ProgressBar) findViewById(R.id.pb_loading);
        tv_emptytips = (TextView) findViewById(R.id.tv_emptytips);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        llyt_day.setOnClickListener(this);
        llyt_week.setOnClickListener(this);
        llyt_month.setOnClickListener(this);
        llyt_year.setOnClickListener(this);
        iv_last.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        // The layouts around the back and previous arrows widen the tap area and share the arrow's
        // case in onClick.
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
        findViewById(R.id.iv_last_ll).setOnClickListener(this);
        View nextWord = findViewById(R.id.iv_next_ll);
        // The next wrapper bypasses onClick and forwards to iv_next only while the arrow is
        // enabled, so tapping the wrapper can never step past the latest allowed period.
        nextWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_next.isEnabled()) {
                    iv_next.performClick();
                }
            }
        });
    }

    private void setData() {
        // The first load shows the current period, which has no later period to step to.
        iv_next.setEnabled(false);
        getRateData(System.currentTimeMillis());
    }

    /**
     * Loads the period that contains time for the current mType. Week mode sends the week's Monday
     * as date and its Sunday as endDate, both as yyyy-MM-dd; the other modes send endDate as "0".
     */
    private void getRateData(long time) {
        // The anchor is stored before the request goes out, so previous and next still work from
        // this period if the reply fails.
        mCurrentTime = time;

        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("lang",SysConstants.LANG);
        params.put("token", PreferenceUtils.getToken(this));
        params.put("type",""+mType);

        String date = "";
        String endDate = "";
        switch (mType) {
            case TYPE_DAY:
                mDateFormat.applyPattern("yyyy-MM-dd");
                date = mDateFormat.format(new Date(time));
                endDate = "0";
                tv_currentDate.setText(date);
                //判断右箭头状态
                iv_next.setEnabled(time < System.currentTimeMillis() - 24 * 60 * 60 * 1000);
                break;
            case TYPE_WEEK:
                mDateFormat.applyPattern("yyyy-MM-dd");
                // Week mode widens the period to Monday through Sunday and keeps the list for the
                // chart labels.
                mDateList = dateToWeek(new Date(time));
                date = mDateFormat.format(mDateList.get(0));
                endDate = mDateFormat.format(mDateList.get(mDateList.size() - 1));
                tv_currentDate.setText(mDateFormat.format(mDateList.get(0)) + "~" + mDateFormat.format(mDateList.get(mDateList.size() - 1)));
                //判断右箭头状态
                iv_next.setEnabled(!(time >= System.currentTimeMillis() - 24 * 60 * 60 * 1000 * 7));
                break;
            case TYPE_MONTH:
                mDateFormat.applyPattern("yyyy-MM");
                date = mDateFormat.format(new Date(time));
                endDate = "0";
                tv_currentDate.setText(date);
                //判断右箭头状态
                iv_next.setEnabled(!date.equals(mDateFormat.format(new Date())));
                break;
            case TYPE_YEAR:
                mDateFormat.applyPattern("yyyy");
                date = mDateFormat.format(new Date(time));
                endDate = "0";
                tv_currentDate.setText(date);
                //判断右箭头状态
                iv_next.setEnabled(!date.equals(mDateFormat.format(new Date())));
                break;
        }

        params.put("date",date);
        params.put("endDate",endDate);

        // Each request gets a new handler that remembers the mType it was sent for, so the reply
        // can be matched against the current mType.
        VolleyJson.postJson("http://api.heartapp.example:9999/marathon/run/log/findHeartRateChart", new MyDataHandler(mType), params, this);
    }

    /**
     * Receives the request outcome: what 100 carries the JSON reply string in obj, and 101 is
     * treated as a failed load.
     */
    private class MyDataHandler extends Handler {

        private int type;

        public MyDataHandler(int type) {
            this.type = type;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Ignore responses for a type the user has already switched away from
                    if (type == mType) {
                        String json = (String) msg.obj;
                        Gson gson = new Gson();
                        RateRecordBean rateRecordBean = gson.fromJson(json, RateRecordBean.class);

                        // A nonzero retCode hides the chart and shows the empty tip instead.
                        if (rateRecordBean.getOpResult().getRetCode() == 0) {
                            List<RateRecordBean.DataBean> data = rateRecordBean.getData();
                            RateRecordBean.TotalMapBean totalMap = rateRecordBean.getTotalMap();
                            // The mean is the total map's avg divided by count. For example, avg
                            // 1440 and count 20 gives the label 72.00, and a count of zero shows
                            // 0.00 instead of dividing.
                            tv_average.setText(totalMap.getCount() == 0 ? "0.00" : new DecimalFormat("###.00").format(((double) rateRecordBean.getTotalMap().getAvg()) / totalMap.getCount()));
                            tv_maximum.setText(String.valueOf(totalMap.getMax()));
                            tv_lowest.setText(String.valueOf(totalMap.getMin()));

                            initCharts(data, type);

                            pb_loading.setVisibility(View.GONE);
                            ccv_chart.setVisibility(View.VISIBLE);
                            tv_emptytips.setVisibility(View.GONE);
                        } else {
                            pb_loading.setVisibility(View.GONE);
                            ccv_chart.setVisibility(View.INVISIBLE);
                            tv_emptytips.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 101:
                    // On failure the three stat labels keep the previous period's values; only the
                    // chart is hidden.
                    pb_loading.setVisibility(View.GONE);
                    ccv_chart.setVisibility(View.INVISIBLE);
                    tv_emptytips.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }


    /**
     * Builds one single-value column per entry, each labelled with the entry's avg. The x-axis
     * labels are chosen from mType: hour of day, MM/dd date, or a 1-based index for month and
     * year.
     */
    private void initCharts(List<RateRecordBean.DataBean> dataBeanList, int type) {
        boolean hasAxes = true;
        boolean hasAxesNames = true;
        boolean hasLabels = true;

        // One column with a single subcolumn per data entry.
        List<Column> columns = new ArrayList<Column>();

        List<AxisValue> axisValues = new ArrayList<AxisValue>();

        ColumnChartData data = new ColumnChartData(columns);
        String str;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        switch (mType) {
            case TYPE_DAY:
                for (int i = 0; i < dataBeanList.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    values.add(new SubcolumnValue(dataBeanList.get(i).getAvg(), Color.rgb(61, 179, 149)).setLabel(dataBeanList.get(i).getAvg() + ""));
                    // Entry i is labelled as hour i, so the fourth entry reads 3:00.
                    str = i + ":00";
                    axisValues.add(new AxisValue(i).setLabel(str));

                    Column column = new Column(values);
                    column.setHasLabels(hasLabels);
                    columns.add(column);
                }
                data.setAxisXBottom(new Axis(axisValues).setHasLines(true).setName("Day"));
                break;
            case TYPE_WEEK:
                for (int i = 0; i < dataBeanList.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    values.add(new SubcolumnValue(dataBeanList.get(i).getAvg(), Color.rgb(61, 179, 149)).setLabel(dataBeanList.get(i).getAvg() + ""));
                    // Entries are matched to mDateList by index, so the reply must hold no more
                    // entries than the seven stored days.
                    str = sdf.format(mDateList.get(i));
                    axisValues.add(new AxisValue(i).setLabel(str));

                    Column column = new Column(values);
                    column.setHasLabels(hasLabels);
                    columns.add(column);
                }
                data.setAxisXBottom(new Axis(axisValues).setHasLines(true).setName("Week"));
                break;
            case TYPE_MONTH:
                for (int i = 0; i < dataBeanList.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    values.add(new SubcolumnValue(dataBeanList.get(i).getAvg(), Color.rgb(61, 179, 149)).setLabel(dataBeanList.get(i).getAvg() + ""));
                    // Positions are 0-based but the labels are 1-based, so position 0 reads 1.
                    str = (i + 1) + "";
                    axisValues.add(new AxisValue(i).setLabel(str));

                    Column column = new Column(values);
                    column.setHasLabels(hasLabels);
                    columns.add(column);
                }
                data.setAxisXBottom(new Axis(axisValues).setHasLines(true).setName("Month"));
                break;
            case TYPE_YEAR:
                for (int i = 0; i < dataBeanList.size(); i++) {
                    List<SubcolumnValue> values = new ArrayList<>();
                    values.add(new SubcolumnValue(dataBeanList.get(i).getAvg(), Color.rgb(61, 179, 149)).setLabel(dataBeanList.get(i).getAvg() + ""));
                    str = (i + 1) + "";
                    axisValues.add(new AxisValue(i).setLabel(str));

                    Column column = new Column(values);
                    column.setHasLabels(hasLabels);
                    columns.add(column);
                }
                data.setAxisXBottom(new Axis(axisValues).setHasLines(true).setName("Year"));
                break;
        }

        // Both flags are fixed at true, so this branch always runs, and the chart ends up with no
        // left axis.
        if (hasAxes) {
            Axis axisY = new Axis().setHasLines(false);
            if (hasAxesNames) {
                axisY.setName("Axis Y");
            }
            data.setAxisYLeft(null);
        } else {
            data.setAxisXBottom(null);
            data.setAxisYLeft(null);
        }

        // Zoom is horizontal only, so long periods such as a month can be widened along the x-axis
        // while the value scale stays the same.
        ccv_chart.setZoomType(ZoomType.HORIZONTAL);
        ccv_chart.setColumnChartData(data);
    }

    /**
     * A tab click reloads only when it selects a different mType, and always restarts from the
     * current time. Arrow clicks keep the tab and move one period away from mCurrentTime.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.llyt_day:
                if (mType != TYPE_DAY) {
                    // The spinner appears before the request, and MyDataHandler hides it on every
                    // outcome.
                    pb_loading.setVisibility(View.VISIBLE);
                    mType = TYPE_DAY;
                    updateIndicator(llyt_day);
                    getRateData(System.currentTimeMillis());
                }
                break;
            case R.id.llyt_week:
                if (mType != TYPE_WEEK) {
                    pb_loading.setVisibility(View.VISIBLE);
                    mType = TYPE_WEEK;
                    updateIndicator(llyt_week);
                    getRateData(System.currentTimeMillis());
                }
                break;
            case R.id.llyt_month:
                if (mType != TYPE_MONTH) {
                    pb_loading.setVisibility(View.VISIBLE);
                    mType = TYPE_MONTH;
                    updateIndicator(llyt_month);
                    getRateData(System.currentTimeMillis());
                }
                break;
            case R.id.llyt_year:
                if (mType != TYPE_YEAR) {
                    pb_loading.setVisibility(View.VISIBLE);
                    mType = TYPE_YEAR;
                    updateIndicator(llyt_year);
                    getRateData(System.currentTimeMillis());
                }
                break;
            case R.id.iv_last_ll:
            case R.id.iv_last:
                pb_loading.setVisibility(View.VISIBLE);
                iv_next.setEnabled(true);
                getRateData(getChooseTime(false));
                break;
            // Only iv_next itself is handled here; its wrapper reaches this case through
            // performClick.
            case R.id.iv_next:
                pb_loading.setVisibility(View.VISIBLE);
                getRateData(getChooseTime(true));
                break;
        }
    }

    /**
     * Returns the anchor of the neighbouring period. It falls back to the current time if mType
     * matches no case or a parse fails.
     */
    private long getChooseTime(boolean isNext) {
        long time = System.currentTimeMillis();
        switch (mType) {
            case TYPE_DAY:
                if (isNext) {
                    // The step is exactly 86,400,000 ms, so the time of day is kept.
                    time = mCurrentTime + 24 * 60 * 60 * 1000;
                } else {
                    time = mCurrentTime - 24 * 60 * 60 * 1000;
                }
                break;
            case TYPE_WEEK:
                if (isNext) {
                    time = mCurrentTime + 24 * 60 * 60 * 1000 * 7;
                } else {
                    time = mCurrentTime - 24 * 60 * 60 * 1000 * 7;
                }
                break;
            case TYPE_MONTH:
                // Months vary in length, so the month is stepped on its formatted fields; parsing
                // back gives the first day of the target month at local midnight. For example,
                // month 12 with next becomes month 1 of the following year.
                mDateFormat.applyPattern("yyyy-MM");
                String[] dates = mDateFormat.format(mCurrentTime).split("-");
                int year = Integer.parseInt(dates[0]);
                int month = Integer.parseInt(dates[1]);
                try {
                    if (isNext) {
                        //加一个月
                        if (month == 12) {
                            month = 1;
                            year = year + 1;
                        } else {
                            month = month + 1;
                        }
                    } else {
                        //减一个月
                        if (month == 1) {
                            month = 12;
                            year = year - 1;
                        } else {
                            month = month - 1;
                        }
                    }
                    // Months below 10 are zero-padded to fit yyyy-MM, so 3 becomes 03.
                    time = mDateFormat.parse(year + "-" + (month < 10 ? "0" + month : month)).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_YEAR:
                // Parsing a bare yyyy yields the first of January of the neighbouring year, at
                // local midnight.
                mDateFormat.applyPattern("yyyy");
                int i = Integer.parseInt(mDateFormat.format(mCurrentTime));
                try {
                    if (isNext) {
                        time = mDateFormat.parse(Integer.parseInt(mDateFormat.format(mCurrentTime)) + 1 + "").getTime();
                    } else {
                        time = mDateFormat.parse(Integer.parseInt(mDateFormat.format(mCurrentTime)) - 1 + "").getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
        return time;
    }

    /**
     * Highlights the chosen tab and dims the others. Each child of llyt_date must be a
     * LinearLayout whose first child is a TextView and whose second child is the indicator view.
     */
    private void updateIndicator(LinearLayout llyt) {
        for (int i = 0; i < llyt_date.getChildCount(); i++) {
            LinearLayout ll = ((LinearLayout) llyt_date.getChildAt(i));
            if (ll == llyt) {
                ((TextView) ll.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.color_3bd395));
                ll.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                ((TextView) ll.getChildAt(0)).setTextColor(UIUtils.getColor(R.color.color_4a4a4a));
                ll.getChildAt(1).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns the seven days, Monday through Sunday, of the week that contains mdate; each day
     * keeps mdate's time of day.
     */
    public static List<Date> dateToWeek(Date mdate) {

        // Maps Date.getDay (Sunday 0 to Saturday 6) to a Monday-based position from 1 to 7.
        // Wednesday 3 gives 3 and Sunday 0 gives 7, so a Sunday belongs to the week that ends with
        // it.
        int b = (mdate.getDay() + 6) % 7 + 1;
        List<Date> list = new ArrayList<>();
        // Go back to the Sunday before this week's Monday, then collect the following seven days
        Long fTime = mdate.getTime() - b * 24 * 3600000;
        for (int i = 1; i < 8; i++) {
            Date fdate = new Date();
            // For a Wednesday, b is 3 and fTime falls on the previous Sunday, so i from 1 to 7
            // yields Monday to Sunday. The largest product, 7 * 86,400,000 = 604,800,000, stays
            // within int range.
            fdate.setTime(fTime + (i * 24 * 3600000));
            list.add(fdate);
        }
        return list;
    }

}
