/*
 * Lets the user pick a province and a city on two linked wheels inside a popup. The constructor
 * wires the views, then parses the region array and fills the province wheel. Turning the province
 * wheel refills the city wheel and resets it to its first city. The choice is not returned: it is
 * published in two static strings, so the OK listener reads the last values any instance wrote.
 */
package com.peldanor.runderful.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Popup with two wheels, province and city, read from the array address_regions ("Province|City,City").
 * The names on the wheels are kept in the statics mCurrentProviceName and mCurrentCityName; OK hands
 * the click on to the listener, which reads them.
 */
public class AddressPop extends PopupWindow implements OnClickListener, OnWheelChangedListener {
	/**
	 * Static and shared by every instance; both names are rewritten whenever a wheel moves or
	 * updateCities runs, not only when OK is pressed.
	 */
	public static String mCurrentProviceName = "";
	public static String mCurrentCityName = "";

	private final View contextView;
	private final OnClickListener listener;
	private final Context cxt;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String[] mProvinceDatas;
	private String[][] mCitisDatas;

	public AddressPop(View contextView, int width, int height, OnClickListener listener, Context cxt) {
		super(contextView, width, height, true);
		this.contextView = contextView;
		this.listener = listener;
		this.cxt = cxt;
		setAnimationStyle(R.style.PopupWindowAnimation);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		// initUI must run first, because setUpData sets adapters on the wheels that initUI looks
		// up.
		initUI();
		setUpData();
	}

	private void initUI() {
		((TextView) contextView.findViewById(R.id.lyCancel)).setOnClickListener(this);
		((TextView) contextView.findViewById(R.id.tvOk)).setOnClickListener(this);
		contextView.findViewById(R.id.lySpace).setOnClickListener(this);
		mViewProvince = (WheelView) contextView.findViewById(R.id.mViewProvince);
		mViewCity = (WheelView) contextView.findViewById(R.id.mViewCity);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	private void setUpData() {
		String[] regions = cxt.getResources().getStringArray(R.array.address_regions);
		mProvinceDatas = new String[regions.length];
		mCitisDatas = new String[regions.length][];
		for (int i = 0; i < regions.length; i++) {
			// Each entry must contain a '|', or parts[1] is out of range. For example, "A|B,C"
			// gives province A with cities B and C, and the two arrays stay index-aligned.
			String[] parts = regions[i].split("\\|");
			mProvinceDatas[i] = parts[0];
			mCitisDatas[i] = parts[1].split(",");
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(cxt, mProvinceDatas));
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// Fills the city wheel for the province wheel's starting item, so both names hold a value
		// before any wheel is turned.
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			// The city is looked up under the province the other wheel shows now, since both
			// arrays share indexes.
			mCurrentCityName = mCitisDatas[mViewProvince.getCurrentItem()][newValue];
		}
	}

	/** Fills the city wheel for the province shown and takes its first city. */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatas[pCurrent];
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(cxt, cities));
		mViewCity.setCurrentItem(0);
		mCurrentCityName = cities[0];
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// Cancel, OK and the space around the panel all close the popup. Only OK is passed on to
		// the listener, and only after dismissal.
		if (v.getId() == R.id.tvOk) {
			listener.onClick(v);
		}
	}

	/** Turns the wheels to the given province and city, where the list holds them. */
	public void setCurrentProviceOrCityName(String province, String city) {
		for (int i = 0; i < mProvinceDatas.length; i++) {
			if (mProvinceDatas[i].equals(province)) {
				mViewProvince.setCurrentItem(i);
				// updateCities resets the city to the first one. If the given city is not in that
				// province, the first city stays chosen; an unknown province changes nothing.
				updateCities();
				for (int j = 0; j < mCitisDatas[i].length; j++) {
					if (mCitisDatas[i][j].equals(city)) {
						mViewCity.setCurrentItem(j);
						mCurrentCityName = city;
					}
				}
			}
		}
	}

	public void show() {
		showAtLocation(contextView, Gravity.TOP, -1, -1);
		update();
	}
}
