// Stand-in for Google Maps' Projection: what the camera shows, from its target and zoom on a
// Mercator map of 256-pixel tiles over the map's view.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width > 0 ? width : 256;
        this.height = height > 0 ? height : 256;
    }

    public VisibleRegion getVisibleRegion() {
        double degreesPerPixel = 360.0 / (256 * Math.pow(2, camera.zoom));
        double halfLng = degreesPerPixel * width / 2;
        double halfLat = degreesPerPixel * height / 2 * Math.cos(Math.toRadians(camera.target.latitude));
        double lat = camera.target.latitude;
        double lng = camera.target.longitude;
        return new VisibleRegion(new LatLng(lat - halfLat, lng - halfLng), new LatLng(lat - halfLat, lng + halfLng),
                new LatLng(lat + halfLat, lng - halfLng), new LatLng(lat + halfLat, lng + halfLng));
    }
}
