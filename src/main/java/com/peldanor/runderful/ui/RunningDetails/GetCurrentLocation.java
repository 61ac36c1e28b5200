/*
 * Obtains one location fix from the GPS and network providers, whichever answers first.
 * getLocation registers a listener for each enabled provider and schedules GetLastLocation on a
 * Timer for 10 seconds later. A live fix cancels the timer and unregisters both listeners. The
 * timer path instead unregisters them and falls back to the newest last-known location. The result
 * goes to the caller's LocationResult, which may be invoked on the Timer's background thread
 * rather than on the thread that delivered updates.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Gets the current location from the GPS or network provider.
 */
public class GetCurrentLocation {
    Timer locTimer;
    LocationResult locationResult;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    LocationManager locManager;
    /**
     * Whichever provider delivers first wins: it cancels the fallback timer, reports the fix and
     * removes both listeners, so no second result follows.
     */
    LocationListener locationListenerGps = new LocationListener() {
        public void onLocationChanged(android.location.Location location) {
            locTimer.cancel();
            locationResult.gotLocation(location);
            locManager.removeUpdates(this);
            locManager.removeUpdates(locationListenerNetwork);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };
    LocationListener locationListenerNetwork = new LocationListener() {
        public void onLocationChanged(android.location.Location location) {
            locTimer.cancel();
            locationResult.gotLocation(location);
            locManager.removeUpdates(this);
            locManager.removeUpdates(locationListenerGps);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    };

    public boolean getLocation(Context context, LocationResult result) {

        locationResult = result;

        if (locManager == null)
            locManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

        // exceptions will be thrown if provider is not permitted.
        try{
            // A provider that cannot be queried keeps its previous flag value, which is false on
            // the first call.
            gpsEnabled = locManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }
        try{
            networkEnabled = locManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        // Returns false with nothing registered when neither provider is on.
        if (!gpsEnabled && !networkEnabled)
            return false;

        try {
            // Zero minimum time and distance ask for updates as soon as they are available.
            if (gpsEnabled)
                locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0, 0, locationListenerGps);
            if (networkEnabled)
                locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0, locationListenerNetwork);

            locTimer = new Timer();
            locTimer.schedule(new GetLastLocation(), 10000);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    class GetLastLocation extends TimerTask {
        @Override
        public void run() {
            locManager.removeUpdates(locationListenerGps);
            locManager.removeUpdates(locationListenerNetwork);

            Location netLoc = null, gpsLoc = null;

            // Only providers found enabled in getLocation are asked for a cached fix.
            if (gpsEnabled)
                gpsLoc = locManager
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (networkEnabled)
                netLoc = locManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (gpsLoc != null && netLoc != null) {
                // With two cached fixes the later timestamp wins; equal times choose the network
                // one.
                if (gpsLoc.getTime() > netLoc.getTime())
                    locationResult.gotLocation(gpsLoc);
                else
                    locationResult.gotLocation(netLoc);
                return;
            }

            if (gpsLoc != null) {
                locationResult.gotLocation(gpsLoc);
                return;
            }
            if (netLoc != null) {
                locationResult.gotLocation(netLoc);
                return;
            }
            // With no cached fix the caller receives null and another attempt is scheduled 10
            // seconds later. This repeats until a cached fix exists, because the listeners are not
            // registered again.
            locationResult.gotLocation(null);

            // looping to get the last location
            locTimer.cancel();
            locTimer = new Timer();
            locTimer.schedule(new GetLastLocation(), 10000);
        }
    }

    /**
     * Callback the caller subclasses to receive the fix, or null when the fallback finds none.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
