/*
 * Plays a route back on a Google map by moving the camera from waypoint to waypoint, one step
 * every waitingTimeInMilSec milliseconds. It also supports pausing, restarting, and jumping
 * between waypoints that have points of interest. Playback is a chain of delayed runnables on one
 * Handler, and each step schedules the next while playerPaused is false. upcommingWayPointIndex is
 * the shared cursor, read and advanced by both the chain and the jump methods. The camera moves
 * only while the static isNeedZoom flag is set, and each move clears it.
 */
package com.peldanor.runderful.ui.RunningDetails.mapdetails;

import android.location.Location;
import android.os.Handler;

import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.Route;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.pojo.WayPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class RoutePlayer {
	private Handler handler;
	private GoogleMap mMap;
	public int upcommingWayPointIndex = 0;
	public boolean playerPaused = true;
	public int waitingTimeInMilSec = 800;
	public boolean viewPlayerIn3D = true;
	private Route route;
	public int currentCameraPositionRestored;
	public static boolean isNeedZoom =false;
	public RoutePlayer(GoogleMap mMap, Route route) {
		super();
		this.mMap = mMap;
		this.route = route;
		handler = new Handler();
		
	}
	
	private void startTimerForNextViewpoint() {
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if(!playerPaused){
					cameraOnWayPoint(upcommingWayPointIndex,viewPlayerIn3D);
					// With 3 waypoints, starting at 0, the steps show waypoints 0, 1 and 2 at 800,
					// 1600 and 2400 ms. At index 2 the chain stops, pauses and rewinds the cursor
					// to 0.
					if(upcommingWayPointIndex<route.getNumberOfWayPoints()-1){
						upcommingWayPointIndex++;						
						startTimerForNextViewpoint();
					}
					else {
						playerPaused=true;
						upcommingWayPointIndex=0;
					}
				}
				
			}
		}, waitingTimeInMilSec);
		
	}
	
	public void playWayPoint(int wayPointIndex){
		upcommingWayPointIndex=wayPointIndex;
		// Pending steps are removed first so that only one chain runs; without this, each call
		// would add a parallel chain advancing the same index.
		handler.removeCallbacksAndMessages(null);
		startTimerForNextViewpoint();
	}
	
	
	public void togglePlayPause(){
		playerPaused = !playerPaused;
		if (!playerPaused){
			playWayPoint(upcommingWayPointIndex);
		}
		
	}
	
	public void pausePlayer(){
		// Only the flag changes here. The next queued step sees it and ends the chain without
		// rescheduling, so playback has to be restarted through playWayPoint.
		playerPaused = true;
	}
	
	public void resumePlayer(){
		playerPaused = false;
		playWayPoint(upcommingWayPointIndex);
	}
	
	public void jumpToNext(){
		playerPaused=true;		
		upcommingWayPointIndex = getNextWayPointWithPoi(upcommingWayPointIndex);		
		cameraOnWayPoint(upcommingWayPointIndex,viewPlayerIn3D);
	}
	
	public void jumpToPrevious(){
		playerPaused=true;		
		upcommingWayPointIndex = getPreviousWayPointWithPoi(upcommingWayPointIndex);		
		cameraOnWayPoint(upcommingWayPointIndex,viewPlayerIn3D);
	}
	

	
	private int getNextWayPointWithPoi(int fromThisWayPoint){
		int nextWP=route.getNextWayPointIndexWithPoi(fromThisWayPoint);
		// A result of 0 or below counts as no such waypoint and keeps the current index.
		if(nextWP <=0)
			nextWP = fromThisWayPoint;
		return nextWP;
	}
	private int getPreviousWayPointWithPoi(int fromThisWayPoint){
		int nextWP=route.getPreviousWayPointIndexWithPoi(fromThisWayPoint);
		if(nextWP <=0)
			nextWP = fromThisWayPoint;
		return nextWP;
	}
	
	public void cameraOnWayPoint(int wayPointListIndex,boolean viewIn3D) {
		if (route.getNumberOfWayPoints()>0){
			currentCameraPositionRestored=wayPointListIndex;
			LatLng cameraPos = route.getWayPointList().get(wayPointListIndex).getPosition();
			LatLng posBefore = cameraPos;
			// The previous waypoint gives the direction of travel for the bearing. For index 0,
			// posBefore stays equal to cameraPos, which yields a bearing of 0.
			if (route.getNumberOfWayPoints() >=2 && wayPointListIndex>=1){
				
				posBefore = route.getWayPointList().get(wayPointListIndex-1).getPosition();
				
			}
			positionCamera(cameraPos, posBefore,viewIn3D);
			
		}		
	}
	
	public void cameraOnLastRouteWaypoint(boolean viewIn3D) {
		if (route.getNumberOfWayPoints()>0)
			cameraOnWayPoint(route.getNumberOfWayPoints()-1,viewIn3D);
	}
	
	
	private void positionCamera(LatLng cameraPos, LatLng beforePos,boolean viewIn3D) {
		// Clearing the static flag here allows one camera move each time it is set, and the flag
		// is shared by every RoutePlayer instance.
		if(isNeedZoom){
			isNeedZoom = false;
		if (viewIn3D){
			CameraPosition cameraPosition = new CameraPosition.Builder()
										.target(cameraPos)
										.zoom(17.0f)            
										.bearing(cameraAngleFollowingBehind(beforePos, cameraPos))
                                        .tilt(30)             
                                        .build();

	        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
		else {		
			
			CameraPosition cameraPosition = new CameraPosition.Builder()
			.target(cameraPos)
			.zoom(17.0f)			
            .tilt(0)             
            .build();
			mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

    	}
		}
	}
	
	private float cameraAngleFollowingBehind(LatLng before, LatLng after) {
		// Equal points have no direction, so 0 is returned; otherwise Location.bearingTo gives the
		// bearing from before to after in degrees east of true north.
		if (before.latitude == after.latitude && before.longitude == after.longitude){
			return 0;}
		else
		{
			Location curLocation = new Location("");
			curLocation.setLatitude(before.latitude);
			curLocation.setLongitude(before.longitude);			
			Location location2 = new Location("");
			location2.setLatitude(after.latitude);
			location2.setLongitude(after.longitude);
			
			float bearing = curLocation.bearingTo(location2);
			return bearing;
		}
		
		
	}

}
