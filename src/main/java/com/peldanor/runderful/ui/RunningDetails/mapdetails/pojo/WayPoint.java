/*
 * Holds one immutable GPS fix with its database id and owning route id, as DataController stores
 * them. getPosition wraps the fix in a Google Maps LatLng, and Route's distance sums read the
 * package-private latitude and longitude.
 */
package com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo;

import com.google.android.gms.maps.model.LatLng;

/**
 * One tracked GPS fix of a route.
 */
public class WayPoint {
    private final int wayPointID;
    private final int routeID;
    private final double latitude;
    private final double longitude;
    private final long time;

    public WayPoint(int wayPointID, int routeID, double latitude, double longitude, long time) {
        this.wayPointID = wayPointID;
        this.routeID = routeID;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public int getWayPointID() {
        return wayPointID;
    }

    public LatLng getPosition() {
        // Builds a new LatLng object on each call.
        return new LatLng(latitude, longitude);
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }
}
