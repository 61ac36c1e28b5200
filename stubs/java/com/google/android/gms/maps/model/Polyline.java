// Stand-in for Google Maps' Polyline: a line that the map keeps (nothing is drawn).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private List<LatLng> points;
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
        this.points = new ArrayList<LatLng>(options.points);
    }

    public void setPoints(List<LatLng> newPoints) {
        points = new ArrayList<LatLng>(newPoints);
    }
}
