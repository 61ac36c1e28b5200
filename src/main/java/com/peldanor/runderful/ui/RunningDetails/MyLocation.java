/*
 * Pairs an Android Location with a timestamp stored as a double. PaceLocation reads both values
 * and treats currentTime as milliseconds.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.location.Location;

public class MyLocation {
    private Location location;
    private double currentTime;

    public double getCurrentTime() {
        return currentTime;
    }

    /**
     * This setter takes a float that is widened into the double field, while the constructor
     * accepts a full double.
     */
    public void setCurrentTime(float currentTime) {
        this.currentTime = currentTime;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public MyLocation(Location location, double currentTime) {
        this.location = location;
        this.currentTime = currentTime;
    }
}
