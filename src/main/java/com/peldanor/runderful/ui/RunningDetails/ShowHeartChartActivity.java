/*
 * Shows a live heart-rate line chart with a user-set alarm limit. onCreate binds the views, wires
 * the clicks, builds one line over the shared static values list and pins the chart's maximum
 * viewport to 50–200 on the y axis. The static processCB handles each heart-rate reading. It
 * appends the reading as a point with an increasing x, updates the rate text, animates the chart
 * and scrolls the window to the newest points. It also counts consecutive readings at or above the
 * limit to start or pause mediaPlayer. The chart and text are touched only while lineChartView is
 * non-null; after onDestroy clears it, readings are still stored but not drawn.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.aswear.ProcessModule;
import com.teltetec.bluetooth.BLEDataNode;
import com.teltetec.smartbelt.SmartBeltBLE;
import com.peldanor.runderful.R;
import com.selnora.client.app.UsualActivity;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class ShowHeartChartActivity extends UsualActivity implements android.view.View.OnClickListener {

	/** The number of lines. */
	private int numberOfLines = 1;
	/** The maximum number of lines. */
	private int maxNumberOfLines = 4;
	/** The number of points. */
	private static int numberOfPoints = 12;

	/**
	 * Static so the static processCB can reach the chart; null means no chart is on screen, and
	 * readings are then only added to values.
	 */
	private static LineChartView lineChartView = null;

	/** The values randomNumbersTab. */
	float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];

	/**
	 * The single chart line is built on this list, and processCB appends to it; it is static and
	 * only ever appended to, so readings from earlier screens remain.
	 */
	private static List<PointValue> values = new ArrayList<PointValue>();

	/**
	 * Assigned in initView and not cleared in onDestroy; processCB writes to it only when
	 * lineChartView is non-null.
	 */
	private static TextView rateNumberRateTextView = null;

	/**
	 * Maximum viewport set once in initViewport after the chart data is attached.
	 */
	private static Viewport initviewport;

	/**
	 * Visible window, rebuilt from the chart's current viewport on every reading.
	 */
	private static Viewport viewport;

	/** The shape of the graph line. */
	private ValueShape shape = ValueShape.CIRCLE;

	/** The line chart data. */
	private LineChartData data;

	/** Whether the line chart has labels. */
	private boolean hasLabels = false;

	/**
	 * With hasLabels false, a value label appears only for the point the user selects.
	 */
	private boolean hasLabelForSelected = true;

	/** Whether the line chart has lines. */
	private boolean hasLines = true;

	/** Whether the line data has points. */
	private boolean hasPoints = false;

	/** Whether or not the graph is currently cubic. */
	private boolean isCubic = true;

	/** Whether or not the graph area is filled with colour. */
	private boolean isFilled = false;

	private LinearLayout returnll;
	private TextView titleTextView;

	private EditText warnningEditText;
	private Button warnComfirmButton;

	private static MediaPlayer mediaPlayer;

	/**
	 * Alarm limit in the same units as the reading; 0 turns the alarm check off.
	 */
	private static int warnningValue = 0;
	/**
	 * Number of consecutive readings at or above warnningValue; reset by any reading below it.
	 */
	private static int warnningCount = 0;

	void initAudio() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initEvent and generateData, because both use views it looks up.
		setContentView(R.layout.activity_show_heart_charts);
		initView();
		initEvent();
		initAudio();
		generateData();
	}

	/**
	 * Copies the chart's current maximum viewport so its right edge stays as the chart computed
	 * it, then fixes the y range to 50–200 and the x start to 0.
	 */
	public static void initViewport() {
		initviewport = new Viewport(lineChartView.getMaximumViewport());
		initviewport.bottom = 50.0f;
		initviewport.top = 200.0f;
		initviewport.left = 0;
		lineChartView.setMaximumViewport(initviewport);
	}

	/**
	 * Shows the last ten x units up to the newest point: after the first reading numberOfPoints is
	 * 13, so right is 12 and left is 2, and the y range stays 50–200.
	 */
	public static void resetViewport() {
		if (viewport == null) {
			viewport = new Viewport(lineChartView.getCurrentViewport());
		}
		viewport = new Viewport(lineChartView.getCurrentViewport());
		viewport.bottom = 50.0f;
		viewport.right = numberOfPoints - 1;
		viewport.left = viewport.right - 10.0f;
		viewport.top = 200.0f;
		lineChartView.setCurrentViewport(viewport);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Makes processCB stop drawing, since the chart view belongs to the activity being
		// destroyed.
		lineChartView = null;
	}

	@Override
	protected void initData() {
	}

	private void initEvent() {
		returnll.setOnClickListener(this);
	}

	@Override
	protected void initControl() {
	}

	/**
	 * Generates values for the random lines.
	 */
	private void generateValues() {
		for (int i = 0; i < maxNumberOfLines; ++i) {
			for (int j = 0; j < numberOfPoints; ++j) {
				randomNumbersTab[i][j] = (float) Math.random() * 100f;
			}
		}
	}

	private Line line;

	/**
	 * Generates a new data.
	 */
	private void generateData() {
		List<Line> lines = new ArrayList<Line>();

		// numberOfLines is 1, so exactly one line is built and it plots values.
		for (int i = 0; i < numberOfLines; ++i) {

			line = new Line(values);
			line.setColor(Color.rgb(131, 188, 32));
			line.setHasLabels(true);
			line.setShape(shape);
			line.setCubic(isCubic);
			line.setFilled(isFilled);
			// Replaces the true set above; with hasLabels false, only hasLabelForSelected decides
			// label display.
			line.setHasLabels(hasLabels);
			line.setHasLabelsOnlyForSelected(hasLabelForSelected);
			line.setHasLines(hasLines);
			line.setHasPoints(hasPoints);
			
			// pointsHaveDifferentColor is false by default; when set, line i takes palette entry
			// (i + 1) modulo the palette size.
			if (pointsHaveDifferentColor) {
				line.setPointColor(ChartUtils.COLORS[(i + 1)
						% ChartUtils.COLORS.length]);
			}

			lines.add(line);
		}

		data = new LineChartData(lines);

		if (hasAxes) {
			Axis axisX = new Axis().setHasLines(false);
			Axis axisY = new Axis().setHasLines(true);
			if (hasAxesNames) {
				axisX.setName("Axis X");
				axisY.setName("Axis Y");
			}
			data.setAxisXBottom(axisX);
			data.setAxisYLeft(axisY);
		} else {
			data.setAxisXBottom(null);
			data.setAxisYLeft(null);
		}

		data.setBaseValue(Float.NEGATIVE_INFINITY);
		lineChartView.setLineChartData(data);
		// Zoom is horizontal only, so the user cannot change the 50–200 y range.
		lineChartView.setZoomType(ZoomType.HORIZONTAL);
		initViewport();
	}

	private void initView() {
		lineChartView = (LineChartView) findViewById(R.id.heart_chart);
		returnll = (LinearLayout) findViewById(R.id.returnll);
		titleTextView = (TextView) findViewById(R.id.commontitle);
		rateNumberRateTextView = (TextView) findViewById(R.id.rate_number_tv);
		warnningEditText = (EditText) findViewById(R.id.warnning_number_ed);
		warnComfirmButton = (Button) findViewById(R.id.warn_confirm_btm);
		warnComfirmButton.setOnClickListener(this);
		titleTextView.setText("心率");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.returnll:
			finish();
			break;
		case R.id.warn_confirm_btm:
			// Empty input leaves the previous limit; entering 0 turns the alarm off.
			if (!warnningEditText.getText().toString().equals("")) {
				try {
					warnningValue = Integer.parseInt(warnningEditText.getText()
							.toString());
				} catch (NumberFormatException e) {
					// A value that is not a valid number leaves the previous limit in place.
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Being static, this callback keeps adding points even when no activity instance exists.
	 */
	public static SmartBeltBLE.ProcessCallback processCB = new SmartBeltBLE.ProcessCallback() {

		@Override
		public void processBreathData(BLEDataNode dataNode) {
		}

		@Override
		public void processStepStat(ProcessModule.SmartBelt_TSStepDayStat model) {
		}

		@Override
		public void processBreathStat(ProcessModule.SmartBelt_TSBreathStats model) {
		}

		@Override
		public void processHeartRate(double heartRate) {
			// The x value is numberOfPoints before the increment, so the first reading sits at x =
			// 12, the next at 13, and so on.
			values.add(new PointValue(numberOfPoints++, (float) heartRate));
			if (lineChartView != null) {
				rateNumberRateTextView.setText(heartRate + "");
				lineChartView.animationDataUpdate(1);
				resetViewport();
				// Start the alarm after two consecutive readings at or above the limit
				if (heartRate >= warnningValue && warnningValue!= 0) {
					warnningCount ++ ;
					if (warnningCount >= 2) {
						if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
					}
				} else {
					// A reading below the limit, or a limit of 0, ends the run and pauses any
					// sound that is playing.
					warnningCount = 0;
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				}
			}
		}
	};

	/** Whether the line chart has axes. */
	private boolean hasAxes = true;

	/** If is set to true, each line has different color for each point. */
	private boolean pointsHaveDifferentColor;

	/** Whether the axes have names. */
	private boolean hasAxesNames = false;

}
