package com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo;

/**
 * A point of interest on a route: a note, photo or video taken at one of its waypoints. The map
 * screen stores the id of the marker it drew for it in mapMarkerID.
 */
public class Poi {
    private final int poiID;
    private final int wayPointID;
    private final String noteText;
    private final String fotoPath;
    private final String videoPath;
    public String mapMarkerID;

    public Poi(int poiID, int wayPointID, String noteText, String fotoPath, String videoPath) {
        this.poiID = poiID;
        this.wayPointID = wayPointID;
        this.noteText = noteText;
        this.fotoPath = fotoPath;
        this.videoPath = videoPath;
    }

    public int getPoiID() {
        return poiID;
    }

    public int getWayPointID() {
        return wayPointID;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getFotoPath() {
        return fotoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
