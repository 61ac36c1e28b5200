/*
 * Keeps routes and their waypoints in two SQLite tables opened through a private open helper, and
 * initDB must run before any other method because each one uses the db field it sets. A route
 * row's tracking column is 1 for the route being tracked and 0 once it is finished. createNewRoute
 * clears every other tracked flag before it inserts, and saveWayPointAndReturnID looks up the
 * tracked route on each call to attach the fix. getRouteWithID rebuilds a Route with its
 * waypoints, and Route.finishRoute calls back into finishRoute here.
 */
package com.peldanor.runderful.ui.RunningDetails.mapdetails.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.WayPoint;

/**
 * Keeps the tracked routes and their waypoints in a local SQLite database. At most one route is
 * being tracked; new waypoints go to it.
 */
public class DataController {

    private static final String DB_NAME = "routes.db";
    private SQLiteDatabase db;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // Schema version 1; onCreate builds both tables only when the database file is first
            // created.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // waypoint.route_id holds the id of the route row that each fix belongs to.
            db.execSQL("CREATE TABLE route (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, note TEXT, tracking INTEGER)");
            db.execSQL("CREATE TABLE waypoint (id INTEGER PRIMARY KEY AUTOINCREMENT, route_id INTEGER, latitude REAL, longitude REAL, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void initDB(Context context) {
        db = new Helper(context).getWritableDatabase();
    }

    /** Starts tracking a new route; a route still being tracked is finished first. */
    public Route createNewRoute(String name, String note) {
        ContentValues finished = new ContentValues();
        finished.put("tracking", 0);
        // Clearing every tracked flag first keeps at most one row with tracking = 1, which
        // trackedRouteID relies on.
        db.update("route", finished, "tracking = 1", null);
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("note", note);
        values.put("tracking", 1);
        // insert gives the new row's id, or -1 if the insert failed, narrowed here to int.
        int routeID = (int) db.insert("route", null, values);
        // The new Route starts with no waypoints.
        return new Route(routeID, true, this);
    }

    public Route getCurrentlyTrackedRoute() {
        int routeID = trackedRouteID();
        return routeID < 0 ? null : getRouteWithID(routeID);
    }

    private int trackedRouteID() {
        // If several rows were flagged, ORDER BY id DESC picks the newest one.
        Cursor cursor = db.rawQuery("SELECT id FROM route WHERE tracking = 1 ORDER BY id DESC LIMIT 1", null);
        try {
            // The finally block closes the cursor even though this line returns. A result of -1
            // means no route is being tracked.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** The stored route with its waypoints, or null when there is none with that id. */
    public Route getRouteWithID(int routeID) {
        String[] args = {String.valueOf(routeID)};
        Cursor cursor = db.rawQuery("SELECT tracking FROM route WHERE id = ?", args);
        Route route;
        try {
            // When no route has this id, the method returns null before it reads any waypoints.
            if (!cursor.moveToFirst()) {
                return null;
            }
            route = new Route(routeID, cursor.getInt(0) == 1, this);
        } finally {
            cursor.close();
        }
        // The same args are reused. ORDER BY id keeps insertion order, so addWayPoint sums each
        // segment along the path; with three fixes it adds two segments, and it also updates the
        // static Route.curTotalDis.
        cursor = db.rawQuery("SELECT id, latitude, longitude, time FROM waypoint WHERE route_id = ? ORDER BY id", args);
        try {
            while (cursor.moveToNext()) {
                route.addWayPoint(new WayPoint(cursor.getInt(0), routeID, cursor.getDouble(1), cursor.getDouble(2), cursor.getLong(3)));
            }
        } finally {
            cursor.close();
        }
        return route;
    }

    /** Adds a fix to the route being tracked and returns its id, or -1 when none is tracked. */
    public int saveWayPointAndReturnID(double latitude, double longitude, long time) {
        // The tracked route is looked up on every call, so a fix given before createNewRoute or
        // after finishRoute is dropped and the method returns -1.
        int routeID = trackedRouteID();
        if (routeID < 0) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("route_id", routeID);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("time", time);
        return (int) db.insert("waypoint", null, values);
    }

    public void finishRoute(int routeID) {
        ContentValues values = new ContentValues();
        values.put("tracking", 0);
        // Only this route's flag changes; the route row and its waypoints stay in the tables.
        db.update("route", values, "id = ?", new String[]{String.valueOf(routeID)});
    }
}
