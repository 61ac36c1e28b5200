/*
 * Keeps a sliding window of up to three MyLocation samples and turns it into a pace string.
 * calculatePace sums the straight-line distances between consecutive samples in metres and divides
 * the time from the first sample to the last by that distance. It scales the result to seconds per
 * kilometre and formats it as minutes and seconds.
 */
package com.peldanor.runderful.ui.RunningDetails;

import java.util.ArrayList;
import java.util.List;

public class PaceLocation {
    private List<MyLocation> locations;

    public PaceLocation() {
        locations = new ArrayList<MyLocation>();
    }

    // Keeps only the three most recent locations.
    public void addMyLocation(MyLocation myLocation) {
        if (locations.size() < 3) {
            locations.add(myLocation);
        } else {
            // The oldest sample is dropped first, so the list never grows past three.
            locations.remove(0);
            locations.add(myLocation);
        }
    }

    // Pace over the stored locations as "mm:ss" per kilometre.
    public String calculatePace() {
        if (locations.size() > 1) {
            double startTime = locations.get(0).getCurrentTime();
            double endTime = 0;
            float distance = 0;
            for (int i = 0; i < locations.size(); i++) {
                // After the loop, endTime holds the last sample's time, and distance holds the sum
                // of each adjacent pair's distanceTo.
                endTime = locations.get(i).getCurrentTime();
                if (i < locations.size() - 1) {
                    distance +=
                            locations.get(i).getLocation().distanceTo(locations.get(i + 1).getLocation());
                }
            }
            // A zero total distance would make the pace infinite, so it returns "00:00" instead.
            if (distance <= 0) {
                return "00:00";
            }
            double timeDelta= (endTime-startTime) / 1000;
            // Example: samples 30000 ms apart covering 100 m give timeDelta 30 s and a pace of 300
            // s per km, which formats as "05:00".
            double averagePaceSecond=timeDelta/distance*1000;
            int inter= (int) (averagePaceSecond/60);
            int decimal= (int) (averagePaceSecond%60);
            return getZeroAppend(inter)+":"+getZeroAppend(decimal);
        } else {
            return "00:00";
        }
    }

    /**
     * Pads values under 10 with a leading zero. Larger values are printed in full, so a pace of
     * 100 minutes or more gives three digits.
     */
    private String getZeroAppend(int theint) {
        if (theint < 10) {
            return "0"+theint;
        } else {
            return Integer.toString(theint);
        }
    }
}
