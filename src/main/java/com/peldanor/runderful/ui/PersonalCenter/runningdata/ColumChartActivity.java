/*
 * Shows a signed-in runner's totals for one week, month or year, or for all time. Each period
 * appears as a column chart with summary figures: distance, a comparison phrase, calories and
 * average pace. Tab and arrow clicks update the period fields and swap in the loading view. They
 * then post to one endpoint with a "type" of 1 to 4 and a "dateTime" key, and each period has its
 * own Handler for the reply. A Handler drops any message once chosenTimeFlag no longer names its
 * period, so a late reply for an old tab is not drawn. The Handler fills the summary TextViews and
 * builds the chart from the parsed object it stored. onCreate binds the views, builds the four
 * Handlers, opens in week mode and requests the current week.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RunningDataMonthInfo;
import com.peldanor.runderful.pojo.RunningDataTotalInfo;
import com.peldanor.runderful.pojo.RunningDataWeekInfo;
import com.peldanor.runderful.pojo.RunningDataYearInfo;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
 * @Description:跑步数据图表展示界面响应响应控制类
 */
public class ColumChartActivity extends UsualActivity implements View.OnClickListener{
	/**
	 * Values held by chosenTimeFlag; each also equals the "type" string sent for that period (week
	 * "1", month "2", year "3", total "4").
	 */
	private static final int chosenWeek = 1;
	private static final int chosenMonth = 2;
	private static final int chosenYear = 3;
	/**
	 * Zero means no period until onCreate sets week mode; every Handler compares against it before
	 * touching the views.
	 */
	private int chosenTimeFlag = 0;
	private static final int chosenTotal = 4;

	// 控件
	private LinearLayout returnLinearLayout; // 返回按钮
	/**
	 * progressBar, emptyTips and columnChartView are switched together by loadingData,
	 * loadingFinish and loadingEmpty, so only one of them shows at a time.
	 */
	private ProgressBar progressBar;
	private TextView emptyTips;

	private LinearLayout weekLinearLayout;// 周
	private LinearLayout timeLinearLayout;//时间
	private LinearLayout monthLinearLayout;// 月
	private LinearLayout yearLinearLayout;// 年
	private LinearLayout totalLinearLayout;// 总计
	/**
	 * Arrow images are swapped by checkRightClickAble; the arrows and their enclosing
	 * last_ll/next_ll layouts all route to the same onClick branches.
	 */
	private ImageView lastImageView;
	private ImageView nextImageView;


	private TextView mTvYear;
	private TextView mTvMonth;
	private TextView mTvWeek;
	private TextView mTvTotal;

	/**
	 * Period label: a "yyyy-MM-dd ~ yyyy-MM-dd" range in week mode, "year年month月" in month mode,
	 * "year年" in year mode, and a range of week labels set by totalHandler in total mode.
	 */
	private TextView checkTimeTextView;//时间

	private ColumnChartView columnChartView;
	/**
	 * Replaced each time one of the initViewCharts methods builds a chart.
	 */
	private ColumnChartData data;

	private TextView total_kil_tvTextView;
	private TextView marathon_times_tvtTextView;
	private TextView pace_tv_show_chartteTextView;
	private TextView cost_cal_tvtextTextView;

	/**
	 * Latest parsed replies, one per period; each chart builder reads only its own field, so the
	 * Handler must assign it before calling the builder.
	 */
	private RunningDataWeekInfo info;
	private RunningDataMonthInfo monthinfo;
	private RunningDataTotalInfo totalInfo;
	private RunningDataYearInfo yearInfo;
	/**
	 * Created in onCreate before any week navigation, which reuses it to rebuild first and last.
	 */
	private SimpleDateFormat df;
	/**
	 * Monday-to-Sunday dates of the week now selected; they give both the request range and the
	 * seven x-axis labels.
	 */
	private List<Date> listDates;
	/**
	 * Formatted bounds of listDates, kept so that going back to the week tab shows the same week
	 * without recomputing it.
	 */
	private String first;
	private String last;
	/**
	 * One week in milliseconds: 7*24*60*60*1000 = 604,800,000; week navigation moves currentMIllis
	 * by exactly this amount.
	 */
	private Long weekGap = 7*24*60*60*1000L;
	/**
	 * The year and month when the activity was created; checkRightClickAble stops forward
	 * navigation here.
	 */
	private int maxYear;
	private int maxMonth;
	/**
	 * Month-mode position, with the month in the range 1..12; the wrap-around in onClick keeps it
	 * in that range.
	 */
	private int currentYear;
	private int currentMonth;
	/**
	 * Year-mode position, separate from currentYear, so moving in one mode does not shift the
	 * other.
	 */
	private int currentYearForYear;

	public static final String[] months = new String[]{"Jan", "Feb", "Mar", "Apr",
			"May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	/**
	 * maxMIllis is the creation instant and currentMIllis is an instant inside the displayed week;
	 * the next arrow is disabled once currentMIllis is not below maxMIllis.
	 */
	private Long maxMIllis;
	private Long currentMIllis;

	/**
	 * Set only by checkRightClickAble; the next-arrow branches in onClick do nothing while it is
	 * false.
	 */
	private boolean rightClickAbleFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_show_chart);

		// Views must be bound here, because the code below writes to checkTimeTextView and the
		// Handlers write to the summary views.
		initView();

		// On what==100 the reply text becomes totalInfo; null data shows zeros and the empty
		// state. Otherwise it shows the sums, labels the span, then draws the chart.
		totalHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Drops a reply that arrives after the user has left the total tab.
				if (chosenTimeFlag != chosenTotal) return;
				switch (msg.what) {
					case 100:
						totalInfo = JsonUtils.object(msg.obj.toString(), RunningDataTotalInfo.class);
						if (totalInfo.data == null)
						{
							total_kil_tvTextView.setText("0");
							marathon_times_tvtTextView.setText("0");
							cost_cal_tvtextTextView.setText("0");
							pace_tv_show_chartteTextView.setText("0.00");
							loadingEmpty();
							return;
						}
						float total = (float) (Float.parseFloat(totalInfo.data.get(0).sum.sumTotalKils) / 42.195);
						total_kil_tvTextView.setText(totalInfo.data.get(0).sum.sumTotalKils);
						// The phrase is built from the raw distance string parsed as a float; see
						// showDisStyle for the thresholds.
						String res = showDisStyle(Float.parseFloat(totalInfo.data.get(0).sum.sumTotalKils));
						marathon_times_tvtTextView.setText(res);
						cost_cal_tvtextTextView.setText(totalInfo.data.get(0).sum.sumconsumption);
						pace_tv_show_chartteTextView.setText(totalInfo.data.get(0).sum.AvgPace);
						// With one entry the label is that entry's weeks value; otherwise it is
						// the first and last values joined, e.g. "A - B".
						if (totalInfo.data.get(0).Info.size() == 1)
							checkTimeTextView.setText(totalInfo.data.get(0).Info.get(0).weeks);
						else
							checkTimeTextView.setText(totalInfo.data.get(0).Info.get(0).weeks + " - " + totalInfo.data.get(0).Info.get(totalInfo.data.get(0).Info.size()-1).weeks);
						// The chart view is made visible before the data is set on it.
						loadingFinish();
						initViewChartsForTotal();
						break;
					// what==101 shows only the empty tip; the summary TextViews keep whatever they
					// showed before.
					case 101:
						loadingEmpty();
						break;
					default:

						break;
				}
			}

		};//初始化Handler


		// Same flow as totalHandler, parsing into yearInfo and drawing with initViewChartsForYear,
		// but the period label is left as onClick set it.
		yearHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (chosenTimeFlag != chosenYear) return;
				switch (msg.what) {
					case 100:
						yearInfo = JsonUtils.object(msg.obj.toString(), RunningDataYearInfo.class);
						if (yearInfo.data == null)
						{
							total_kil_tvTextView.setText("0");
							marathon_times_tvtTextView.setText("0");
							cost_cal_tvtextTextView.setText("0");
							pace_tv_show_chartteTextView.setText("0.00");
							loadingEmpty();
							return;
						}
						float total = (float) (Float.parseFloat(yearInfo.data.get(0).sum.sumTotalKils) / 42.195);
						total_kil_tvTextView.setText(yearInfo.data.get(0).sum.sumTotalKils);
						String res = showDisStyle(Float.parseFloat(yearInfo.data.get(0).sum.sumTotalKils));
						marathon_times_tvtTextView.setText(res);
						cost_cal_tvtextTextView.setText(yearInfo.data.get(0).sum.sumconsumption);
						pace_tv_show_chartteTextView.setText(yearInfo.data.get(0).sum.AvgPace);
						loadingFinish();
						initViewChartsForYear();
						break;
					case 101:
						loadingEmpty();
						break;
					default:

						break;
				}
			}

		};//初始化Handler

		// Same flow for month mode, parsing into monthinfo and drawing with
		// initViewChartsForMonth.
		monthHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (chosenTimeFlag != chosenMonth) return;
				switch (msg.what) {
					case 100:
						monthinfo = JsonUtils.object(msg.obj.toString(), RunningDataMonthInfo.class);
						if (monthinfo.data == null)
						{
							total_kil_tvTextView.setText("0");
							marathon_times_tvtTextView.setText("0");
							cost_cal_tvtextTextView.setText("0");
							pace_tv_show_chartteTextView.setText("0.00");
							loadingEmpty();
							return;
						}
						String disTotal = monthinfo.data.get(0).sum.sumTotalKils;
						total_kil_tvTextView.setText(disTotal);
						float total = Float.parseFloat(disTotal);
						String res = showDisStyle(total);
						marathon_times_tvtTextView.setText(res);
						cost_cal_tvtextTextView.setText(monthinfo.data.get(0).sum.sumconsumption);
						pace_tv_show_chartteTextView.setText(monthinfo.data.get(0).sum.AvgPace);
						loadingFinish();
						initViewChartsForMonth();
						break;
					case 101:
						loadingEmpty();
						break;
					default:

						break;
				}
			}

		};//初始化Handler


		// Week-mode flow. Unlike the others, its empty case writes "0.00" for distance and 0'00"
		// for pace, and it trims long pace decimals before drawing initViewChartsForWeek.
		weekHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (chosenTimeFlag != chosenWeek) return;
				switch (msg.what) {
					case 100:
						info = JsonUtils.object(msg.obj.toString(), RunningDataWeekInfo.class);
						if (info.data == null)
						{
							loadingEmpty();
							total_kil_tvTextView.setText("0.00");
							cost_cal_tvtextTextView.setText("0");
							marathon_times_tvtTextView.setText("0");
							pace_tv_show_chartteTextView.setText("0'00\"");
							return;
						}
						int dot = info.data.get(0).sum.sumTotalKils.indexOf(".");
						String totalDis = info.data.get(0).sum.sumTotalKils;
						float total = (float) (Float.parseFloat(totalDis) / 42.195);
						total_kil_tvTextView.setText(totalDis);
						String res = showDisStyle(Float.parseFloat(totalDis));
						marathon_times_tvtTextView.setText(res);
						cost_cal_tvtextTextView.setText(info.data.get(0).sum.sumconsumption);
						// 配速小数超过三位时只保留两位
						int dot1 = info.data.get(0).sum.AvgPace.indexOf(".");
						// Counts the characters after the point. "5.12345" has 5, more than 3, so
						// it becomes substring(0, 4) = "5.12"; "5.123" has exactly 3 and is kept.
						// With no point dot1 is -1, so any pace longer than three characters is
						// cut to its first two.
						if (info.data.get(0).sum.AvgPace.length()-(dot1+1) > 3)
							pace_tv_show_chartteTextView.setText(info.data.get(0).sum.AvgPace.substring(0, dot1 + 3));
						else
							pace_tv_show_chartteTextView.setText(info.data.get(0).sum.AvgPace);
						loadingFinish();
						initViewChartsForWeek();
						break;
					case 101:
						loadingEmpty();
						break;
					default:

						break;
				}
			}

		};//初始化Handler
		// Current Monday-to-Sunday week, used below for the first request and later for the x-axis
		// labels.
		listDates = dateToWeek(new Date());

		// Period positions start at their upper bounds, so the next arrow is disabled right after
		// opening.
		Calendar c = Calendar.getInstance();
		maxYear = c.get(Calendar.YEAR);
		maxMonth = c.get(Calendar.MONTH) + 1;
		currentYear = c.get(Calendar.YEAR);
		currentYearForYear = c.get(Calendar.YEAR);
		currentMonth = c.get(Calendar.MONTH) + 1;
		maxMIllis = System.currentTimeMillis();
		currentMIllis = maxMIllis;
		// Recomputes the same week from maxMIllis only to build the displayed first/last strings.
		Date date = new Date();
		date.setTime(maxMIllis);
		List<Date> list = dateToWeek(date);
		df = new SimpleDateFormat("yyyy-MM-dd");
		first = df.format(list.get(0));
		last = df.format(list.get(list.size()-1));
		checkTimeTextView.setText(first + " ~ " + last);
		// Must be set before the request is posted, or weekHandler would drop the reply.
		chosenTimeFlag = 1;
		checkRightClickAble(chosenTimeFlag);
		loadingData();
		// Slashes are stripped, so dateTime takes the form "yyyyMMdd-yyyyMMdd", Monday then
		// Sunday.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		String checkTime = sdf.format(listDates.get(0)) + "-" + sdf.format(listDates.get(listDates.size()-1));
		LinkedHashMap<String, String> params = new LinkedHashMap<>();
		params.put("type", "1");
		params.put("token", PreferenceUtils.getToken(getApplicationContext()));
		params.put("lang", SysConstants.LANG);
		params.put("dateTime", checkTime.replaceAll("/", ""));
		VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", weekHandler, params, getApplicationContext());
	}

	/**
	 * Turns a distance into a Chinese comparison phrase on one of three scales. Below 199 it
	 * divides by 0.02 (train carriages), below 1999 by 200 (trains), and otherwise by 40000 (laps
	 * around the Earth). Each result is rounded to two decimals via Math.round(x*100/d)/100.0.
	 * Examples: 5 gives 5*100/0.02 = 25000, so 250.0 carriages; 500 gives 250, so 2.5 trains; 2500
	 * gives 6.25 laps.
	 */
	private String showDisStyle(float totalDis) {
		double myTimes;
		String res;
		if (totalDis < 199)
		{
			myTimes = Math.round((totalDis) * 100 / 0.02)*1.0/100.0;
			res = "相当于" + myTimes + "节火车厢";
		}
		else if (totalDis < 1999)
		{
			myTimes = Math.round((totalDis) * 100 / 200)*1.0/100.0;
			res = "相当于" + myTimes + "列火车";
		}
		else
		{
			myTimes = Math.round((totalDis) * 100 / 40000)*1.0/100.0;
			res = "相当于绕地球" + myTimes + "圈";
		}
		return res;
	}

	/**
	 * Shown while a request is in flight; each onClick branch that posts a request calls it first.
	 */
	private void loadingData() {
		emptyTips.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		columnChartView.setVisibility(View.GONE);
	}

	private void loadingFinish() {
		emptyTips.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		columnChartView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the chart, so an old chart does not stay on screen behind the empty tip.
	 */
	private void loadingEmpty() {
		emptyTips.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		columnChartView.setVisibility(View.GONE);
	}
	/**
	 * 初始化所有控件及其相关事件
	 */
	private void initView() {
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);
		progressBar = (ProgressBar) findViewById(R.id.column_loading);
		emptyTips = (TextView) findViewById(R.id.empty_tips);
		weekLinearLayout = (LinearLayout) findViewById(R.id.week_showcharts);
		monthLinearLayout = (LinearLayout) findViewById(R.id.month_showcharts);
		yearLinearLayout = (LinearLayout) findViewById(R.id.year_showcharts);
		totalLinearLayout = (LinearLayout) findViewById(R.id.total_showcharts);
		timeLinearLayout = (LinearLayout) findViewById(R.id.time_ll);

		lastImageView = (ImageView)findViewById(R.id.last);
		nextImageView = (ImageView)findViewById(R.id.next);

		checkTimeTextView = (TextView) findViewById(R.id.show_chart_check_time);

		columnChartView = (ColumnChartView) findViewById(R.id.charttest);

		total_kil_tvTextView = (TextView) findViewById(R.id.total_kil_tv);
		marathon_times_tvtTextView = (TextView) findViewById(R.id.marathon_times_tv);
		pace_tv_show_chartteTextView = (TextView) findViewById(R.id.pace_tv_show_chart);
		cost_cal_tvtextTextView = (TextView) findViewById(R.id.cost_cal_tv);

		mTvYear = (TextView)findViewById(R.id.tv_run_year);
		mTvMonth = (TextView)findViewById(R.id.tv_run_month);
		mTvWeek= (TextView)findViewById(R.id.tv_run_week);
		mTvTotal = (TextView)findViewById(R.id.tv_run_total);

		returnLinearLayout.setOnClickListener(this);
		weekLinearLayout.setOnClickListener(this);
		monthLinearLayout.setOnClickListener(this);
		yearLinearLayout.setOnClickListener(this);
		totalLinearLayout.setOnClickListener(this);

		lastImageView.setOnClickListener(this);
		nextImageView.setOnClickListener(this);
		findViewById(R.id.last_ll).setOnClickListener(this);
		findViewById(R.id.next_ll).setOnClickListener(this);

	}

	/**
	 * 总计跑步图表初始化及数据加载
	 */
	private void initViewChartsForTotal() {
		boolean hasAxes = true;
		boolean hasAxesNames = true;
		boolean hasLabels = true;

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values = null;
		List<AxisValue> axisValues = new ArrayList<>();

		// An empty Info list yields a chart with no columns.
		for (int i = 0; i < totalInfo.data.get(0).Info.size(); ++i) {
			values = new ArrayList<>();
			int index;
			if (totalInfo.data.get(0).Info.get(i).sumTotalKils.length() > 3) {
				index = totalInfo.data.get(0).Info.get(i).sumTotalKils.indexOf(".");
				values.add(new SubcolumnValue(Float.parseFloat(totalInfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, totalInfo.data.get(0).Info.get(i).sumTotalKils.length()))), Color.rgb(61, 179, 149)).setLabel(totalInfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, totalInfo.data.get(0).Info.get(i).sumTotalKils.length()))));
			}
			else {
				values.add(new SubcolumnValue(Float.parseFloat(totalInfo.data.get(0).Info.get(i).sumTotalKils), Color.rgb(61, 179, 149)));
			}

			axisValues.add(new AxisValue(i).setLabel(totalInfo.data.get(0).Info.get(i).weeks));

			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			columns.add(column);
		}

		data = new ColumnChartData(columns);

		Axis axisX = new Axis(axisValues).setHasLines(true).setName("total");
		data.setAxisXBottom(axisX);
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

		columnChartView.setColumnChartData(data);

		columnChartView.setZoomType(ZoomType.HORIZONTAL);
		// Animates the viewport zoom after the data is set; the month chart uses 1.5f as the last
		// argument instead of 1f.
		columnChartView.setZoomLevelWithAnimation(1f, 0f, 1f);
	}



	/**周图形展示
	 *
	 */
	private void initViewChartsForWeek() {
		boolean hasAxes = true;
		boolean hasAxesNames = true;
		boolean hasLabels = true;


		int numColumns = 7;

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values = null;
		List<AxisValue> axisValues = new ArrayList<>();

		SimpleDateFormat sp = new SimpleDateFormat("MM/dd");
		for (int i = 0; i < numColumns; ++i) {

			values = new ArrayList<>();

			// Three cases. Values over three characters are cut to two decimals and labelled.
			// Other non-zero values are labelled as sent, and zero (e.g. "0.0") becomes a
			// zero-height column labelled "0" so every day still shows a number.
			if (info.data.get(0).Info.get(i).sumTotalKils.length() > 3) {
				int index = info.data.get(0).Info.get(i).sumTotalKils.indexOf(".");
				values.add(new SubcolumnValue(Float.parseFloat(info.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, info.data.get(0).Info.get(i).sumTotalKils.length()))), Color.rgb(61, 179, 149)).setLabel(info.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, info.data.get(0).Info.get(i).sumTotalKils.length()))));
			} else if (Float.parseFloat(info.data.get(0).Info.get(i).sumTotalKils) != 0) {
				values.add(new SubcolumnValue(Float.parseFloat(info.data.get(0).Info.get(i).sumTotalKils), Color.rgb(61, 179, 149)).setLabel(info.data.get(0).Info.get(i).sumTotalKils));
			} else {
				values.add(new SubcolumnValue(0, Color.rgb(61, 179, 149)).setLabel("0"));
			}
			String xValue = sp.format(listDates.get(i));
			axisValues.add(new AxisValue(i).setLabel(xValue));

			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			columns.add(column);
		}

		data = new ColumnChartData(columns);

		Axis axisX = new Axis(axisValues).setHasLines(true).setName("Week");
		data.setAxisXBottom(axisX);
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

		columnChartView.setColumnChartData(data);


		columnChartView.setZoomType(ZoomType.HORIZONTAL);
	}

	/**年数据图表展示
	 *
	 */
	private void initViewChartsForYear() {
		boolean hasAxes = true;
		boolean hasAxesNames = true;
		boolean hasLabels = true;

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values = null;
		List<AxisValue> axisValues = new ArrayList<>();

		for (int i = 0; i < yearInfo.data.get(0).Info.size(); ++i) {
			values = new ArrayList<>();
			int index;
			if (yearInfo.data.get(0).Info.get(i).sumTotalKils.length() > 3) {
				index = yearInfo.data.get(0).Info.get(i).sumTotalKils.indexOf(".");
				values.add(new SubcolumnValue(Float.parseFloat(yearInfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, yearInfo.data.get(0).Info.get(i).sumTotalKils.length()))), Color.rgb(61, 179, 149)).setLabel(yearInfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, yearInfo.data.get(0).Info.get(i).sumTotalKils.length()))));
			}
			else {
				values.add(new SubcolumnValue(Float.parseFloat(yearInfo.data.get(0).Info.get(i).sumTotalKils), Color.rgb(61, 179, 149)));
			}
			axisValues.add(new AxisValue(i).setLabel(i + 1 + "月"));
			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			columns.add(column);
		}
		data = new ColumnChartData(columns);
		Axis axisX = new Axis(axisValues).setHasLines(true).setName("Year");
		data.setAxisXBottom(axisX);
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
		columnChartView.setColumnChartData(data);

		columnChartView.setZoomType(ZoomType.HORIZONTAL);
	}

	/**月数据图表展示
	 *
	 */
	private void initViewChartsForMonth() {
		boolean hasAxes = true;
		boolean hasAxesNames = true;
		boolean hasLabels = true;

		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values = null;
		List<AxisValue> axisValues = new ArrayList<>();

		for (int i = 0; i < monthinfo.data.get(0).Info.size(); ++i) {
			values = new ArrayList<>();
			int index;
			if (monthinfo.data.get(0).Info.get(i).sumTotalKils.length() > 3) {
				index = monthinfo.data.get(0).Info.get(i).sumTotalKils.indexOf(".");
				values.add(new SubcolumnValue(Float.parseFloat(monthinfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, monthinfo.data.get(0).Info.get(i).sumTotalKils.length()))), Color.rgb(61, 179, 149)).setLabel(monthinfo.data.get(0).Info.get(i).sumTotalKils.substring(0, Math.min(index + 3, monthinfo.data.get(0).Info.get(i).sumTotalKils.length()))));
			}
			else {
				values.add(new SubcolumnValue(Float.parseFloat(monthinfo.data.get(0).Info.get(i).sumTotalKils), Color.rgb(61, 179, 149)));
			}
			axisValues.add(new AxisValue(i).setLabel(i+1 + ""));

			Column column = new Column(values);
			column.setHasLabels(hasLabels);
			columns.add(column);
		}
		data = new ColumnChartData(columns);
		Axis axisX = new Axis(axisValues).setHasLines(true).setName("Month");
		data.setAxisXBottom(axisX);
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
		columnChartView.setColumnChartData(data);

		columnChartView.setZoomType(ZoomType.HORIZONTAL);
		columnChartView.setZoomLevelWithAnimation(1.f,0f,1.5f);
	}


	@Override
	protected void initControl() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Sets the next-arrow image and rightClickAbleFlag for the given mode and gives the previous
	 * arrow its normal image. Month mode blocks forward moves only when both currentMonth >=
	 * maxMonth and currentYear >= maxYear: December of the year before maxYear stays enabled,
	 * whatever maxMonth is. Week mode compares instants, and since steps are whole weekGaps from
	 * maxMIllis, moving back and forth returns exactly to it. Total mode greys both arrows and
	 * leaves the flag unchanged.
	 */
	private void checkRightClickAble(int timeFlag) {
		if (timeFlag == chosenMonth) {
			if (currentMonth >= maxMonth && currentYear>=maxYear) {//如果不应该显示可以点击的图标
				nextImageView.setImageResource(R.drawable.right_unclickable);
				rightClickAbleFlag = false;
			} else {
				nextImageView.setImageResource(R.drawable.right);
				rightClickAbleFlag = true;
			}
			lastImageView.setImageResource(R.drawable.left);
		} else if (timeFlag == chosenYear) {
			if (currentYearForYear >= maxYear) {
				nextImageView.setImageResource(R.drawable.right_unclickable);
				rightClickAbleFlag = false;
			} else {
				nextImageView.setImageResource(R.drawable.right);
				rightClickAbleFlag = true;
			}
			lastImageView.setImageResource(R.drawable.left);
		} else if (timeFlag == chosenWeek) {
			if (currentMIllis >= maxMIllis) {
				nextImageView.setImageResource(R.drawable.right_unclickable);
				rightClickAbleFlag = false;
			} else {
				nextImageView.setImageResource(R.drawable.right);
				rightClickAbleFlag = true;
			}
			lastImageView.setImageResource(R.drawable.left);
		} else if (timeFlag == chosenTotal) {
			nextImageView.setImageResource(R.drawable.right_unclickable);
			lastImageView.setImageResource(R.drawable.left_unclickable);
		}
	}

	@Override
	public void onClick(View v) {
		// The arrow branches change only the position fields of the active mode; tab branches
		// switch modes and reuse the stored positions.
		switch (v.getId()){
			case R.id.returnll:
				finish();
				break;

			case R.id.next_ll:
			case R.id.next:
				if (chosenTimeFlag == chosenMonth) {
					if (!rightClickAbleFlag)
						;
					else {
						// Month wrap: December moves to January of the next year; the label and
						// the check run after the change so they see the new position.
						if (currentMonth == 12) {
							currentMonth = 1;
							++currentYear;
						} else
							++currentMonth;
						checkTimeTextView.setText(currentYear + "年" + currentMonth + "月");
						checkRightClickAble(chosenTimeFlag);
						loadingData();
						LinkedHashMap<String, String> params = new LinkedHashMap<>();
						params.put("type", "2");
						params.put("token", PreferenceUtils.getToken(getApplicationContext()));
						params.put("lang", SysConstants.LANG);
						String time;
						if (currentMonth < 10)
							time = "0" + currentMonth;
						else
							time = currentMonth + "";
						// Month dateTime is the year followed by a two-digit month, e.g. year Y
						// and month 3 give Y + "03".
						params.put("dateTime", currentYear + time);
						VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", monthHandler, params, getApplicationContext());
					}
				} else if (chosenTimeFlag == chosenYear) {
					if (!rightClickAbleFlag)
						;
					else {
						++currentYearForYear;
						checkTimeTextView.setText(currentYearForYear + "年");
						checkRightClickAble(chosenTimeFlag);
						loadingData();
						LinkedHashMap<String, String> params = new LinkedHashMap<>();
						params.put("type", "3");
						params.put("token", PreferenceUtils.getToken(getApplicationContext()));
						params.put("lang", SysConstants.LANG);
						params.put("dateTime", currentYearForYear + "");
						VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", yearHandler, params, getApplicationContext());
					}
				} else if (chosenTimeFlag == chosenWeek) {
					if (!rightClickAbleFlag)
						;
					else {
						// Moves one week forward and rebuilds listDates from the new instant;
						// dateToWeek snaps it to that week's Monday to Sunday.
						currentMIllis = currentMIllis + weekGap;
						listDates = dateToWeek(new Date(currentMIllis));
						first = df.format(listDates.get(0));
						last = df.format(listDates.get(listDates.size() - 1));
						checkTimeTextView.setText(first + " ~ " + last);
						checkRightClickAble(chosenTimeFlag);
						loadingData();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
						String checkTime = sdf.format(listDates.get(0)) + "-" + sdf.format(listDates.get(listDates.size() - 1));
						LinkedHashMap<String, String> params = new LinkedHashMap<>();
						params.put("type", "1");
						params.put("token", PreferenceUtils.getToken(getApplicationContext()));
						params.put("lang", SysConstants.LANG);
						params.put("dateTime", checkTime.replaceAll("/", ""));
						VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", weekHandler, params, getApplicationContext());
					}
				} else {
					;
				}
				break;

			// Restores the stored week rather than the current one, so coming back to this tab
			// keeps where the user left off.
			case R.id.week_showcharts: {
				setselectorIndicator(weekLinearLayout);
				checkTimeTextView.setText(first + " ~ " + last);
				chosenTimeFlag = chosenWeek;
				checkRightClickAble(chosenTimeFlag);
				loadingData();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				String checkTime = sdf.format(listDates.get(0)) + "-" + sdf.format(listDates.get(listDates.size() - 1));
				LinkedHashMap<String, String> params = new LinkedHashMap<>();
				params.put("type", "1");
				params.put("token", PreferenceUtils.getToken(getApplicationContext()));
				params.put("lang", SysConstants.LANG);
				params.put("dateTime", checkTime.replaceAll("/", ""));
				VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", weekHandler, params, getApplicationContext());
				break;
			}

			case R.id.month_showcharts: {
				setselectorIndicator(monthLinearLayout);
				checkTimeTextView.setText(currentYear + "年" + currentMonth + "月");
				chosenTimeFlag = chosenMonth;
				checkRightClickAble(chosenTimeFlag);
				loadingData();
				LinkedHashMap<String, String> params1 = new LinkedHashMap<>();
				params1.put("type", "2");
				params1.put("token", PreferenceUtils.getToken(getApplicationContext()));
				params1.put("lang", SysConstants.LANG);
				String time;
				if (currentMonth < 10)
					time = "0" + currentMonth;
				else
					time = currentMonth + "";
				params1.put("dateTime", currentYear + time);
				VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", monthHandler, params1, getApplicationContext());
				break;
			}

			case R.id.year_showcharts:
				setselectorIndicator(yearLinearLayout);
				checkTimeTextView.setText(currentYearForYear + "年");
				chosenTimeFlag = chosenYear;
				checkRightClickAble(chosenTimeFlag);
				loadingData();
				LinkedHashMap<String, String> params2 = new LinkedHashMap<>();
				params2.put("type", "3");
				params2.put("token", PreferenceUtils.getToken(getApplicationContext()));
				params2.put("lang", SysConstants.LANG);
				params2.put("dateTime", "" + currentYearForYear);
				VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", yearHandler, params2, getApplicationContext());
				break;
			// Total mode sends an empty dateTime; its label is set later by totalHandler from the
			// reply.
			case R.id.total_showcharts:
				setselectorIndicator(totalLinearLayout);
				chosenTimeFlag = chosenTotal;
				checkRightClickAble(chosenTimeFlag);
				loadingData();
				LinkedHashMap<String, String> params3 = new LinkedHashMap<>();
				params3.put("type", "4");
				params3.put("token", PreferenceUtils.getToken(getApplicationContext()));
				params3.put("lang", SysConstants.LANG);
				params3.put("dateTime", "");
				VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", totalHandler, params3, getApplicationContext());
				break;
			// The back arrow has no lower bound in any mode, and total mode has no branch here, so
			// clicks there do nothing.
			case R.id.last_ll:
			case R.id.last:
				if (chosenTimeFlag == chosenMonth) {
					// January moves to December of the previous year.
					if (currentMonth == 1) {
						currentMonth = 12;
						--currentYear;
					} else
						--currentMonth;
					checkTimeTextView.setText(currentYear + "年" + currentMonth + "月");
					checkRightClickAble(chosenTimeFlag);
					loadingData();
					LinkedHashMap<String, String> params = new LinkedHashMap<>();
					params.put("type", "2");
					params.put("token", PreferenceUtils.getToken(getApplicationContext()));
					params.put("lang", SysConstants.LANG);
					String time;
					if (currentMonth < 10)
						time = "0" + currentMonth;
					else
						time = currentMonth + "";
					params.put("dateTime", currentYear + time);
					VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", monthHandler, params, getApplicationContext());
				} else if (chosenTimeFlag == chosenYear) {
					--currentYearForYear;
					checkTimeTextView.setText(currentYearForYear + "年");
					checkRightClickAble(chosenTimeFlag);
					loadingData();
					LinkedHashMap<String, String> params = new LinkedHashMap<>();
					params.put("type", "3");
					params.put("token", PreferenceUtils.getToken(getApplicationContext()));
					params.put("lang", SysConstants.LANG);
					params.put("dateTime", "" + currentYearForYear);
					VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", yearHandler, params, getApplicationContext());
				} else if (chosenTimeFlag == chosenWeek) {
					currentMIllis = currentMIllis - weekGap;
					listDates = dateToWeek(new Date(currentMIllis));
					first = df.format(listDates.get(0));
					last = df.format(listDates.get(listDates.size() - 1));
					checkTimeTextView.setText(first + " ~ " + last);
					checkRightClickAble(chosenTimeFlag);
					loadingData();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
					String checkTime1 = sdf1.format(listDates.get(0)) + "-" + sdf1.format(listDates.get(listDates.size() - 1));
					LinkedHashMap<String, String> params5 = new LinkedHashMap<>();
					params5.put("type", "1");
					params5.put("token", PreferenceUtils.getToken(getApplicationContext()));
					params5.put("lang", SysConstants.LANG);
					params5.put("dateTime", checkTime1.replaceAll("/", ""));
					VolleyJson.postJson("http://app.runapp.example:9999/marathon/run/log/CountDataInfo", weekHandler, params5, getApplicationContext());
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Resets all four tab captions to black1 and hides child 1 of every tab layout. It then
	 * colours child 0 of the chosen layout (if it is a TextView) and shows its child 1. The
	 * getChildCount checks skip layouts with fewer than two children.
	 */
	private void setselectorIndicator(ViewGroup linearLayout) {
		mTvTotal.setTextColor(getResources().getColor(R.color.black1));
		mTvYear.setTextColor(getResources().getColor(R.color.black1));
		mTvMonth.setTextColor(getResources().getColor(R.color.black1));
		mTvWeek.setTextColor(getResources().getColor(R.color.black1));

		if (weekLinearLayout.getChildCount() > 1)
			weekLinearLayout.getChildAt(1).setVisibility(View.INVISIBLE);
		if (monthLinearLayout.getChildCount() > 1)
			monthLinearLayout.getChildAt(1).setVisibility(View.INVISIBLE);
		if (yearLinearLayout.getChildCount() > 1)
			yearLinearLayout.getChildAt(1).setVisibility(View.INVISIBLE);
		if (totalLinearLayout.getChildCount() > 1)
			totalLinearLayout.getChildAt(1).setVisibility(View.INVISIBLE);

		if (linearLayout.getChildCount() > 1) {
			if (linearLayout.getChildAt(0) instanceof TextView) {
				((TextView) linearLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.loginbtn_back));
			}
			linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据输入的时间，得到所在周之后的七天（周一至周日）
	 */
	public static List<Date> dateToWeek(Date mdate) {
		// Date.getDay gives 0 for Sunday through 6 for Saturday; the formula maps Monday to 1 and
		// Sunday to 7. For a Wednesday, getDay is 3, so b = (9 % 7) + 1 = 3.
		int b = (mdate.getDay() + 6) % 7 + 1;
		List<Date> list = new ArrayList<Date>();
		// Steps back b days, so adding i = 1..7 days gives Monday through Sunday with the input's
		// time of day. For the Wednesday case the list runs from t-2 days to t+4 days. The int
		// products stay at most 7*86,400,000, which fits in an int.
		Long fTime = mdate.getTime() - b * 24 * 3600000;
		for (int i = 1; i < 8; i++) {
			Date fdate = new Date();
			fdate.setTime(fTime + (i * 24 * 3600000));
			list.add(fdate);
		}
		return list;
	}
	/***************************数据表操作**********************************************/
	private Handler totalHandler;//总计
	private Handler weekHandler;//周
	private Handler yearHandler;//年
	private Handler monthHandler;//月

}
