/*
 * Runs a foreground service that holds a partial wake lock and asks LocationManager for GPS
 * updates. On start, the last known fix is fed through the same path as live fixes.
 * onLocationChanged keeps two pending fixes in the static oldloc pair and releases the oldest only
 * when the next fix lies within distance limits. Released points are stored through DataController
 * by saveLocationToDBAndReturnWayPointID, which also widens the static bounding box.
 * sendLocationToListener then broadcasts them inside the app package and sets isInit. onDestroy
 * resets isInit, isRuning and the pair, but leaves the point buffers and bounds.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.util.UsualLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Foreground GPS tracker. Each fix is corrected with GpsCorrect and logged to allPoints. A
 * point is saved to the database, currentPoints and a broadcast only after a later fix confirms
 * it.
 */
public class TrackingService extends Service implements LocationListener {
	/**
	 * Broadcast action for confirmed points; sendLocationToListener limits delivery to this app's
	 * package.
	 */
	public static final String LOCATION_CHANGE_RECEIVER = "com.cctechhk.marathon.ui.rec.LocationReciver";
	private final int serviceId = 666999;
	private NotificationManager notificationManager;
	private LocationManager locationManager;
	private Notification notification;
	private DataController myDataController;
	/**
	 * Slot 0 is the oldest pending fix and slot 1 the newer one; being static, the pair outlives
	 * an instance unless onDestroy clears it.
	 */
	private static Location[] oldloc = new Location[2];
	/**
	 * Counts fixes rejected while both earlier distances were unusable; only matters while isInit
	 * is false.
	 */
	private int cnt = 0;
	public static boolean isInit = false;
	public static boolean isRuning = false;
	/**
	 * Setting this false makes onLocationChanged ignore every fix until it is set back.
	 */
	public static boolean isContinue = true;
	/**
	 * Bounding box of saved points, seeded by the first save made while isInit is false.
	 */
	public static double maxLatitude, maxLongitude, minLatitude, minLongitude;
	/**
	 * Every corrected fix is appended here as "lat,lng,time|", while currentPoints gets only saved
	 * points.
	 */
	public static StringBuilder allPoints = new StringBuilder("");
	public static StringBuilder currentPoints = new StringBuilder("");
	public PowerManager.WakeLock wakeLock;

	/**
	 * Creates and acquires the lock only once; a second start while the lock exists does nothing.
	 */
	private void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm;
			pm = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = pm
					.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK
									| PowerManager.ON_AFTER_RELEASE,
							getClass().getCanonicalName());

			if (wakeLock != null) {
				wakeLock.acquire();
			}
		}
	}

	/**
	 * Clearing the field lets the next acquireWakeLock create a fresh lock.
	 */
	private void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initComponents();
		// initComponents must come first, because tracking needs the LocationManager it obtains.
		startLocationTracking();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		UsualLog.error("start trackingservice", "start:"
				+ System.currentTimeMillis());
		isRuning = true;
		acquireWakeLock();
		// If we get killed, after returning from here, restart
		startForeground(serviceId,
				buildNotification(getString(R.string.trackingService_msg_started), true));
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		UsualLog.error("stop trackingservice", "stop:"
				+ System.currentTimeMillis());
		UsualContainer
				.getInstance()
				.getApplication()
				.writeSharedInfo("runServiceStopMs",
						"" + System.currentTimeMillis());
		isInit = false;
		isRuning = false;
		oldloc[0] = null;
		oldloc[1] = null;
		// The started notification is cancelled and a stopped message is posted under the same id,
		// so that message remains after the service ends.
		notificationManager.cancel(serviceId);
		locationManager.removeUpdates(this);
		locationManager = null;
		releaseWakeLock();
		notificationManager.notify(serviceId,
				buildNotification(getString(R.string.trackingService_msg_stopped), false));
	}

	public void showNotification(CharSequence text, boolean offerCallback) {
		notificationManager.notify(serviceId,
				buildNotification(text, offerCallback));
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null covers a missing last known fix passed in from startLocationTracking.
		if (location != null && isContinue)
			try {
				// The corrected coordinates overwrite the Location itself, so every copy kept
				// below uses them.
				double[] tposPoint = GpsCorrect.transform(
						location.getLatitude(), location.getLongitude());
				location.setLatitude(tposPoint[0]);
				location.setLongitude(tposPoint[1]);
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy/MM/dd  HH:mm:ss");
				// This is the arrival time of the current fix; it is also the stamp written for
				// the older points released below.
				String time = sdf.format(new Date(System.currentTimeMillis()));
				allPoints.append(location.getLatitude() + ","
						+ location.getLongitude() + "," + time + "|");

				// Keep the last two fixes and drop jumps that are too far apart
				if (oldloc[0] == null) {
					oldloc[0] = new Location(location);
				} else if (oldloc[1] == null) {
					oldloc[1] = new Location(location);
				} else {
					// A is oldloc[0], B is oldloc[1] and C is the new fix; distances are in
					// metres.
					float disAB = oldloc[0].distanceTo(oldloc[1]);
					float disBC = oldloc[1].distanceTo(location);
					float disAC = oldloc[0].distanceTo(location);
					// If AB and BC are both within 150, A is saved and the pair slides to B, C;
					// for example AB 40 and BC 60 saves A.
					if (disAB <= 150.0f) {
						if (disBC <= 150.0f) {
							int wayPointID = saveLocationToDBAndReturnWayPointID(oldloc[0]);
							if (wayPointID >= 0) {
								Log.d("debug",
										"Got Loc: wpID: " + wayPointID
												+ " Lat "
												+ oldloc[0].getLatitude()
												+ " Long "
												+ oldloc[0].getLongitude());
								currentPoints.append(oldloc[0].getLatitude()
										+ "," + oldloc[0].getLongitude() + ","
										+ time + "|");
								sendLocationToListener(oldloc[0], wayPointID);
							}
							oldloc[0] = oldloc[1];
							oldloc[1] = new Location(location);
						} else {
							// B to C jumped, but if A to C is within 300 both A and B are saved
							// and C starts a new pair; for example AB 100, BC 200, AC 250.
							if (disAC <= 300.0f) {
								int wayPointID = saveLocationToDBAndReturnWayPointID(oldloc[0]);
								if (wayPointID >= 0) {
									Log.d("debug",
											"Got Loc: wpID: " + wayPointID
													+ " Lat "
													+ oldloc[0].getLatitude()
													+ " Long "
													+ oldloc[0].getLongitude());
									currentPoints.append(oldloc[0]
											.getLatitude()
											+ ","
											+ oldloc[0].getLongitude()
											+ ","
											+ time + "|");
									sendLocationToListener(oldloc[0], wayPointID);
								}
								wayPointID = saveLocationToDBAndReturnWayPointID(oldloc[1]);
								if (wayPointID >= 0) {
									Log.d("debug",
											"Got Loc: wpID: " + wayPointID
													+ " Lat "
													+ oldloc[1].getLatitude()
													+ " Long "
													+ oldloc[1].getLongitude());
									currentPoints.append(oldloc[1]
											.getLatitude()
											+ ","
											+ oldloc[1].getLongitude()
											+ ","
											+ time + "|");
									sendLocationToListener(oldloc[1], wayPointID);
								}
								oldloc[0] = new Location(location);
								oldloc[1] = null;
							} else {
								// Before any broadcast, and after the first such rejection, A is
								// dropped and B, C kept; otherwise C is discarded and only
								// counted.
								if (!isInit && cnt > 0) {
									oldloc[0] = oldloc[1];
									oldloc[1] = new Location(location);
								}
								cnt++;
							}
						}
					} else if (disBC <= 150.0f) {
						oldloc[0] = oldloc[1];
						oldloc[1] = new Location(location);
					} else {
						// Both hops are long: if A to C is within 300, B is replaced by C;
						// otherwise tracking restarts from C alone.
						if (disAC <= 300.0f) {
							oldloc[1] = new Location(location);
						} else {
							oldloc[0] = new Location(location);
							oldloc[1] = null;
						}
					}
				}
			} catch (Exception ex) {
				// The fix is dropped, but pair slots already changed before the failure stay
				// changed.
				UsualLog.error("tracking service", ex.getMessage());
			}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void initComponents() {

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		myDataController = new DataController();
		myDataController.initDB(getApplicationContext());
	}

	private void startLocationTracking() {
		// Interval and distance come from string resources; a value that is not an integer makes
		// parseInt throw here, during onCreate.
		locationManager.requestLocationUpdates(
				LocationManager.GPS_PROVIDER,
				Integer.parseInt(getString(R.string.tracking_interval)),
				Integer.parseInt(getString(R.string.min_tracking_distance)),
				this);
		
		// The last known fix may be null or old; passing it in seeds oldloc before live updates
		// arrive.
		Location firstLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		onLocationChanged(firstLoc);
	}
	

	@SuppressWarnings("deprecation")
	private Notification buildNotification(CharSequence text,
			boolean offerCallback) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(text);
			// The built notification is also kept in the notification field.
			notification = mBuilder.build();
			return notification;
	}

	private void sendLocationToListener(Location location, int wayPointID) {
		Intent intent = new Intent(LOCATION_CHANGE_RECEIVER);
		intent.setPackage(getPackageName());
		intent.putExtra("waypoint_id", wayPointID);
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("longitude", location.getLongitude());
		intent.putExtra("time", location.getTime());
		// Set before sending, so saves after the first broadcast widen the bounds instead of
		// reseeding them.
		isInit = true;
		sendBroadcast(intent, null);
	}

	private int saveLocationToDBAndReturnWayPointID(Location location) {
		int wayPointID = myDataController.saveWayPointAndReturnID(
				location.getLatitude(), location.getLongitude(),
				location.getTime());
		// While isInit is false each save reseeds the box; if a save returns a negative id, no
		// broadcast sets isInit, and the next save reseeds again.
		if (!isInit) {
			minLatitude = location.getLatitude();
			minLongitude = location.getLongitude();
			maxLatitude = location.getLatitude();
			maxLongitude = location.getLongitude();
		} else {
			// Keeps the smaller and larger values; for example maxLatitude 10 and a point at 11
			// gives maxLatitude 11.
			minLatitude = minLatitude <= location.getLatitude() ? minLatitude
					: location.getLatitude();
			minLongitude = minLongitude <= location.getLongitude() ? minLongitude
					: location.getLongitude();
			maxLatitude = maxLatitude >= location.getLatitude() ? maxLatitude
					: location.getLatitude();
			maxLongitude = maxLongitude >= location.getLongitude() ? maxLongitude
					: location.getLongitude();
		}
		return wayPointID;
	}
}
