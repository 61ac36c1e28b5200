package com.peldanor.runderful.ui.pop;

import android.app.Activity;

import com.peldanor.runderful.util.CommonUtil;

/**
 * Screen size of the activity a popup is shown over, read once when the popup is built.
 */
public class GetScreenWH {

	private final int width;
	private final int height;

	public GetScreenWH(Activity activity) {
		width = CommonUtil.getDeviceWidth(activity);
		height = CommonUtil.getDeviceHeight(activity);
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
