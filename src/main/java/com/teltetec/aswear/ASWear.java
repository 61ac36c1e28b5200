/*
 * Holds app-wide static state: init stores the application context and makes a Teltetec folder on
 * external storage. getString and getFaceImageDir rely on those fields, so init must run first.
 */
package com.teltetec.aswear;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ASWear {

	public static String getString(int resId) {
		return AppContext.getResources().getString(resId);
	}

	public static String getDeviceType(String deviceId) {

		return deviceId;
	}

	/**
	 * Accepts only 18-character IDs made of six letters or digits, then one uppercase letter, then
	 * eleven digits.
	 */
	public static boolean isValideDeviceID(String DevicID) {
		if (DevicID == null || DevicID.length() != 18
				|| !DevicID.matches("^[A-Za-z0-9]{6}[A-Z][0-9]+$"))
			return false;

		return true;

	}

	public static void init(Application cxt) {
		File destDir = Environment.getExternalStorageDirectory();
		File f = new File(destDir + "/Teltetec/");
		if (!f.exists())
			f.mkdir();

		AppSoreDir = f.getAbsolutePath();
		AppContext = cxt;
	}

	public static String getFaceImageDir() {
		File f = new File(AppSoreDir + "/Face/");
		if (!f.exists())
			f.mkdir();

		return f.getAbsolutePath();
	}

	public static String AppSoreDir;
	public static Context AppContext;

}
