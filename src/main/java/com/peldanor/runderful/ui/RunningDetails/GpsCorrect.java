/*
 * transform returns a two-element array, latitude first and longitude second, with the offset
 * added to the input. Two fixed polynomial-and-sine series, taken at the point's distance from
 * longitude 105 and latitude 35, give north and east shifts in metres. These shifts are turned
 * into degrees using the ellipsoid's curvature radii at that latitude.
 */
package com.peldanor.runderful.ui.RunningDetails;

/**
 * Converts a GPS (WGS-84) fix to the offset coordinates Chinese maps (AMap) draw in (GCJ-02).
 */
public class GpsCorrect {
    static final double semiMajorAxis = 6378245.0;
    static final double eccentricitySquared = 0.00669342162296594323;
    static final double pi = 3.141592653589793;

    public static double[] transform(double latitude, double longitude) {
        double lat = latitude;
        double lng = longitude;
        double[] temp = new double[2];
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLon = transformLon(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius a(1-e²)/(1-e² sin²φ)^1.5 turns the north shift in metres
        // into degrees; magic times sqrtMagic is that power of 1.5.
        dLat = (dLat * 180.0)
                / ((semiMajorAxis * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        // The east shift uses the prime vertical radius a/sqrt(1-e² sin²φ) times cos φ, which is
        // the radius of the circle of latitude.
        dLon = (dLon * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * pi);
        double mgLat = lat + dLat;
        double mgLon = lng + dLon;
        // Index 0 holds latitude and index 1 longitude, the same order as the arguments.
        temp[0] = mgLat;
        temp[1] = mgLon;
        return temp;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * pi) + 40.0 * Math.sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * pi) + 300.0 * Math.sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y
                + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * pi) + 20.0 * Math.sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * pi) + 40.0 * Math.sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * pi) + 320 * Math.sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }
}
