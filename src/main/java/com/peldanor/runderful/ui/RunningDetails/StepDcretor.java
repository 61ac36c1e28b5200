package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Counts steps from the accelerometer: a step is a rise of the acceleration's magnitude above
 * STEP_THRESHOLD after it fell below RESET_THRESHOLD, at least MIN_STEP_INTERVAL_MS after the last
 * step. The count of the current run is CURRENT_SETP.
 */
public class StepDcretor implements SensorEventListener {

    public static int CURRENT_SETP = 0;

    /** Gravity (9.81 m/s²) plus the push of a step. */
    static final float STEP_THRESHOLD = 11.5f;
    static final float RESET_THRESHOLD = 10.5f;
    /** About four steps a second at most. */
    static final long MIN_STEP_INTERVAL_MS = 250;

    private boolean armed = true;
    private long lastStepMs;

    public StepDcretor(Context context) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        onAcceleration((float) Math.sqrt(x * x + y * y + z * z), event.timestamp / 1000000);
    }

    void onAcceleration(float magnitude, long timeMs) {
        if (armed && magnitude > STEP_THRESHOLD) {
            armed = false;
            if (timeMs - lastStepMs >= MIN_STEP_INTERVAL_MS) {
                lastStepMs = timeMs;
                CURRENT_SETP++;
            }
        } else if (magnitude < RESET_THRESHOLD) {
            armed = true;
        }
    }

    public void clearStep() {
        CURRENT_SETP = 0;
        armed = true;
        lastStepMs = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
