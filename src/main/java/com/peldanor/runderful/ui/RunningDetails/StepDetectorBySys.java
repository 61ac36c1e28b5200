/*
 * Receives sensor callbacks while holding a context; it tests whether an event comes from the step
 * counter, but neither callback changes any state or produces output.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class StepDetectorBySys implements SensorEventListener {
	private Context mcontext;

	public StepDetectorBySys(Context context) {
		mcontext = context;
	};

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
