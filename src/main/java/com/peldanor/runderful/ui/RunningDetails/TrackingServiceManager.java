/*
 * Starts, stops and toggles TrackingService from a given Context. Each action first asks the
 * ActivityManager whether a service with TrackingService's class name is listed as running. Start
 * and stop do nothing when the service is already in the wanted state, but both still log their
 * message under the GPSTracking tag.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.peldanor.runderful.R;

import java.util.List;

public class TrackingServiceManager {

    private Context context;

    public TrackingServiceManager(Context context) {
        this.context = context;
    }

    public boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on how many running services are listed, so the loop below
        // scans them all. The match compares fully qualified class names.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (TrackingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Start the tracking Service.
     */
    public void startTrackingService() {
        if (!isMyServiceRunning()) {
            Intent trackingServiceIntent = new Intent(context, TrackingService.class);
            context.startService(trackingServiceIntent);
        }
        Log.d("GPSTracking", context.getString(R.string.trackingService_msg_started));
    }

    /**
     * Stop the tracking Service.
     */
    public void stopTrackingService() {
        if (isMyServiceRunning()) {
            Intent stopTrackingServiceIntent = new Intent(context, TrackingService.class);
            context.stopService(stopTrackingServiceIntent);
        }
        Log.d("GPSTracking", context.getString(R.string.trackingService_msg_stopped));
    }

    /**
     * Toggle the State of the Tracking and either Start or Stop tracking.
     */
    public void toggleTracking() {
        if (isMyServiceRunning()) {
            stopTrackingService();
        } else {
            startTrackingService();
        }
    }
}
