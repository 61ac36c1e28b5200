/*
 * Popup with a year-month-day wheel date picker for choosing a birthday. The constructor sets the
 * passed view as content at full-screen size, wires the OK, cancel and background views, and
 * builds the WheelTime preset to a fixed date. On OK the picker's time text is saved, the popup is
 * dismissed and then the caller's listener runs. After that, getData returns the saved date.
 */
package com.peldanor.runderful.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;
import com.peldanor.runderful.R;

public class BirthdayPop extends PopupWindow implements View.OnClickListener{

	
	
	private View contentView;
	int width;
	int height;
	
	private TextView tvOk;
	private TextView lyCancel;
	View.OnClickListener onClickListener;
	Context mContext;
	private String time;

	public BirthdayPop(View contentView, int width, int height,
			View.OnClickListener onClickListener,Context context) {
		// Uses the no-argument constructor, so the content view and size are set later in initUI.
		super();
		this.contentView = contentView;
		this.width = width;
		this.height = height;
		this.onClickListener = onClickListener;
		this.mContext = context;

		this.setAnimationStyle(R.style.PopupWindowAnimation);
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		ColorDrawable cd = new ColorDrawable(0);
		setBackgroundDrawable(cd);
		
		initUI();

		initDataPicker();

	}

	private void initUI() {
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		lyCancel = (TextView) contentView.findViewById(R.id.lyCancel);
		lyCancel.setOnClickListener(this);
		tvOk = (TextView) contentView.findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);

		// 背景界面
		contentView.findViewById(R.id.lySpace).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lyCancel:
			dismiss();
			break;
		case R.id.tvOk:
			time = wheelTime.getTime();
			dismiss();
			onClickListener.onClick(v);
			break;
		default:
			dismiss();
			break;
		}
	}
	public String getData(){
		// Keeps the text before the first space of the saved time and replaces each "-" with "/".
		// It reads the value saved by the OK click, so it is meant to be called after that click.
		return time.split(" ")[0].replaceAll("-","/");
	}

	private void initDataPicker() {
		// 时间选择器
		View timepickerview =contentView.findViewById(R.id.timepicker);
		// wheelTime must exist before setTime runs, because setTime calls setPicker on it.
		wheelTime = new WheelTime(timepickerview, TimePickerView.Type.YEAR_MONTH_DAY);

		setTime();
		// 滚动样式设置
		wheelTime.setCyclic(false);

	}
	/**
	 * Created in initDataPicker during construction and read when OK is pressed.
	 */
	WheelTime wheelTime;

	/**
	 * 设置时间
	 */
	public void setTime(){
			// Sets the wheels to year 1985, with 5 and 15 as the month and day arguments and zero
			// hour and minute. Calling it again resets the picker to that date.
			wheelTime.setPicker(1985, 5, 15, 00, 00);
    }

	public void show() {
		showAtLocation(contentView, Gravity.TOP, -1, -1);
	}
}
