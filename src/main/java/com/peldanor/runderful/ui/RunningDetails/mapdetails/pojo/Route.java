package com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;

import java.util.ArrayList;
import java.util.List;

/**
 * A run's route. The AMap flow feeds it fixes with addWPForLimit and reads the total distance in
 * metres from the statics; the Google flow keeps the tracked waypoints and their points of
 * interest.
 */
public class Route {
    /** Distance carried over from before the service or app was restarted, in metres. */
    public static double curDis = 0;
    /** The run's total distance in metres, curDis included. */
    public static double curTotalDis = 0;
    /** Number of segments measured since the run started. */
    public static int calCount = 1;

    /** The latest fixes, at most ten; the distance is measured over their newest segment. */
    public List<LatLng> liWPTen = new ArrayList<>();
    /** Set before calDistanceByPonts to measure the segment the last fix added. */
    public boolean isCal = false;
    private double pointsDis = 0;

    private final int routeID;
    private boolean trackingRunning;
    private DataController dataController;
    private final List<WayPoint> wayPointList = new ArrayList<>();
    private final List<Poi> poiList = new ArrayList<>();

    public Route(int routeID) {
        this.routeID = routeID;
    }

    /** A route kept by the given store, still tracking or finished. */
    public Route(int routeID, boolean trackingRunning, DataController dataController) {
        this(routeID);
        this.trackingRunning = trackingRunning;
        this.dataController = dataController;
    }

    /** The total distance, taking over the carried-over distance while nothing newer is counted. */
    public static double getCurDisForTotalDis() {
        if (curTotalDis < curDis) {
            curTotalDis = curDis;
        }
        return curTotalDis;
    }

    public void addWPForLimit(LatLng latLng) {
        liWPTen.add(latLng);
        if (liWPTen.size() > 10) {
            liWPTen.remove(0);
        }
    }

    /** Adds the newest segment (when isCal is set) and returns the total, curDis included. */
    public double calDistanceByPonts() {
        int size = liWPTen.size();
        if (isCal && size >= 2) {
            pointsDis += AMapUtils.calculateLineDistance(liWPTen.get(size - 2), liWPTen.get(size - 1));
            calCount++;
        }
        isCal = false;
        return curDis + pointsDis;
    }

    public int getRouteID() {
        return routeID;
    }

    public boolean isTrackingRunning() {
        return trackingRunning;
    }

    /** Ends tracking; a stored route is marked finished in its store. */
    public void finishRoute() {
        trackingRunning = false;
        if (dataController != null) {
            dataController.finishRoute(routeID);
        }
    }

    /** Adds a fix of the run; the run's total grows by its distance from the fix before. */
    public void addWayPoint(WayPoint wayPoint) {
        if (!wayPointList.isEmpty()) {
            WayPoint last = wayPointList.get(wayPointList.size() - 1);
            float[] result = new float[1];
            Location.distanceBetween(last.getLatitude(), last.getLongitude(), wayPoint.getLatitude(), wayPoint.getLongitude(), result);
            pointsDis += result[0];
            curTotalDis = curDis + pointsDis;
        }
        wayPointList.add(wayPoint);
    }

    public List<WayPoint> getWayPointList() {
        return wayPointList;
    }

    public int getNumberOfWayPoints() {
        return wayPointList.size();
    }

    public List<Poi> getPoiList() {
        return poiList;
    }

    public int getNumberOfPois() {
        return poiList.size();
    }

    public WayPoint getWayPointWithID(int wayPointID) {
        for (WayPoint wayPoint : wayPointList) {
            if (wayPoint.getWayPointID() == wayPointID) {
                return wayPoint;
            }
        }
        return null;
    }

    public Poi getPoiWithMarkerID(String markerID) {
        for (Poi poi : poiList) {
            if (markerID != null && markerID.equals(poi.mapMarkerID)) {
                return poi;
            }
        }
        return null;
    }

    /** Distance along all waypoints in metres. */
    public double calculateDistance() {
        double distance = 0;
        float[] result = new float[1];
        for (int i = 1; i < wayPointList.size(); i++) {
            WayPoint from = wayPointList.get(i - 1);
            WayPoint to = wayPointList.get(i);
            Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
            distance += result[0];
        }
        return distance;
    }

    /** Index of the first waypoint after the given index that has a point of interest, or -1. */
    public int getNextWayPointIndexWithPoi(int fromIndex) {
        for (int i = fromIndex + 1; i < wayPointList.size(); i++) {
            if (hasPoi(wayPointList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the last waypoint before the given index that has a point of interest, or -1. */
    public int getPreviousWayPointIndexWithPoi(int fromIndex) {
        for (int i = Math.min(fromIndex, wayPointList.size()) - 1; i >= 0; i--) {
            if (hasPoi(wayPointList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasPoi(WayPoint wayPoint) {
        for (Poi poi : poiList) {
            if (poi.getWayPointID() == wayPoint.getWayPointID()) {
                return true;
            }
        }
        return false;
    }
}
