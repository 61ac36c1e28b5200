package com.peldanor.runderful.ui.RunningDetails;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.FunnyPathBean;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualTools;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 这个类是跟跑步有关的一个类， 里边包含了跑步的所有资料，具体的资料就不一一列举了
 * 
 */
public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener,
		AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener,LocationSource {

	public static AMap aMap;

	private PolylineOptions options;
	private static Marker marker; // 放在地图上的一个小点点
	private PaceReceiver paceReceiver; // 接收配速的一个广播接收者
	private RefreshTimeReceiver refreshTimeReceiver; // 接收时间的一个广播接收者

	private int hour = 0; // 小时
	private int minute = 0; // 分钟
	private int second = 0; // 秒
	
	private RunDataRefreshReceiver mRunDataRefreshReceiver;
	private OnLocationChangedListener mListener;
	LatLng lastExceptionPole;

	GaoLocationChangedReceiver locationReceiver;  // 一个用于接收地图数据的广播

	public static String RECORD_EXIT_MINUTE_IS = "record exit minute";

	int i = 0;
	
	/**
	 * 这是接收位置改变的广播类型
	 */
	public class GaoLocationChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	/**
	 * 接收配速并显示在界面上
	 */
	class PaceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String speed = intent.getExtras().getString("speed");
			tvPace.setText(speed);
		}
	}

	public static String shareID = "";

	/**
	 * 当同步失败的时候导致的一个信息
	 */
	@InjectHttpErr
	protected void dealFailResponse(CommResponse response) {
		Log.e("dev093000", "dealFailResponse");
		// Only a failed run upload is handled; other failed requests are ignored. isDoingSave is
		// cleared so the save can be started again.
		if(response.getUrl().equals("http://api.running.example:9999/marathon/run/log/addWithCoordinate")){
			isDoingSave = false;				
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.attention));
			builder.setMessage(getResources().getString(R.string.upload_fail_try_again)+
					"取消后跑步数据会在有网络时再进行同步上传");
			builder.setIcon(R.drawable.ic_launcher);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Confirming retries the same upload, which may reach this handler again.
					saveToServer();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();	
					// Cancelling clears shareID and opens the finish screen with success set to
					// false.
					shareID ="";
					Intent intent = new Intent(GaodeRunningActivity.this,RunFinishGaode.class);
					Bundle bundle = new Bundle();
					bundle.putString("totalKil", tvRunMileages.getText().toString());
					bundle.putString("totalTime", tvRunTime.getText().toString());
					bundle.putString("totalPace", getAvrPace());
					bundle.putString("speed", tvSpeed.getText().toString());

					bundle.putBoolean("success", false);

					bundle.putString("mapType", "1");
					bundle.putString("nowTime", UIutils.getCurNomalTime(
							"yyyy-MM-dd_HH:mm", mCurTimeLong));
					// Calories are passed only when a login token exists. Otherwise a prompt to
					// log in is passed instead.
					if (!"".equals(PreferenceUtils
							.getToken(getApplicationContext()))) {
						bundle.putString("Kcal", tvUsingKcal.getText()
								.toString());
					} else {
						bundle.putString(
								"Kcal",
								GaodeRunningActivity.this.getResources()
										.getString(R.string.pls_login_first));
					}
					intent.putExtras(bundle);
					startActivity(intent);								
					finish();
				}
			});
			builder.create().show();
		}
	}

	private boolean isDoingSave = false;

	/**
	 * 初始化时间计算的广播
	 */
	private void initRefreshTimeReceiver() {
		// The null check stops repeated calls from registering the same receiver twice.
		// Registration errors are swallowed.
		if (null == refreshTimeReceiver) {
			refreshTimeReceiver = new RefreshTimeReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.TimeRefreshReceiver");

			try {
				registerAppReceiver(refreshTimeReceiver, intentFilter);
			} catch (Exception e) {}
		}
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// RECEIVER_NOT_EXPORTED exists from API 33. It keeps these app-defined actions from being
		// delivered by other apps. Older versions use the plain overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private void initRunDataRefreshReceiver(){
		if(mRunDataRefreshReceiver ==null){
			mRunDataRefreshReceiver = new RunDataRefreshReceiver();
		}
		IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.LocInfoService");
		
		try {
			registerAppReceiver(mRunDataRefreshReceiver, intentFilter);
		} catch (Exception e) {
		}
		
	}

	private boolean isNor = false;
	private boolean isExceptionDraw = false;

	/**
	 * 将所有的定位信息都加入到一个array中去
	 * 
	 * @param gpsLocation
	 * @return 经纬度点集合
	 */
	private ArrayList<LatLng> getGPSLocations(String gpsLocation) {
		ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
		// 根据标准来解析需要的信息
		String[] latLongs = gpsLocation.split("\\|");
		for (int i = 0; i < latLongs.length; i++) {
			String latLong = latLongs[i];
			String[] latAndLong = latLong.split(",");
			if (latAndLong[0] == null || "".equals(latAndLong[0])) {
				continue;
			}
			double x = Double.parseDouble(latAndLong[0]);
			double y = Double.parseDouble(latAndLong[1]);
			LatLng xylatLng = new LatLng(x, y);
			latLngs.add(xylatLng);
		}
		return latLngs;
	}

	/***
	 * 关于GPS获取的方法
	 * @param gpsLocation
	 */
	private void getGPSLocations0(String gpsLocation) {
		// 存放所有的需要跑的点
		orderWayPoints = new ArrayList<LatLng>();
		// latLongs表示所有的需要跑的点，放在一个数组中，先根据本App的格式就，将这些点分隔开
		String[] latLongs = gpsLocation.split("\\|");
		for (int i = 0; i < latLongs.length; i++) {
			String latLong = latLongs[i];
			// Here each field must be "lat,lon~…" with exactly one "~". Other fields are skipped,
			// and only the part before "~" is used.
			String[] latAndLong = latLong.split("~");
			if (null == latAndLong || latAndLong.length != 2)
				continue;
			String[] latAndLongs = latAndLong[0].split(",");
			if (latAndLongs[0] == null || "".equals(latAndLongs[0])) {
				continue;
			}
			double x = Double.parseDouble(latAndLongs[0]);
			double y = Double.parseDouble(latAndLongs[1]);
			LatLng xylatLng = new LatLng(x, y);
			orderWayPoints.add(xylatLng);
		}

		// Each call replaces orderWayPoints and adds another gray polyline. Earlier ones stay on
		// the map.
		options = new PolylineOptions();
		options.addAll(orderWayPoints);
		aMap.addPolyline(options.color(Color.GRAY).width(UIUtils.dip2Px(5)));
	}

	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		return false;
	}

	private HomeKeyEventReceiver mHomeKeyEventReceiver;

	public class HomeKeyEventReceiver extends BroadcastReceiver {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_HOME_KEY_LONG = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {

				} else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
				}
			}
		}
	}

	private void initHomeKeyReceiver() {
		mHomeKeyEventReceiver = new HomeKeyEventReceiver();
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

		try {
			// This listens for a system broadcast, so it does not use registerAppReceiver.
			registerReceiver(mHomeKeyEventReceiver, intentFilter);
		} catch (Exception e) {
		}
	}

	private void initPaceReceiver() {
		if (null == paceReceiver) {
			paceReceiver = new PaceReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.Pace");

			try {
				registerAppReceiver(paceReceiver, intentFilter);
			} catch (Exception e) {

			}
		}
	}

	private void initLocationReceiver() {
		if (null == locationReceiver) {
			locationReceiver = new GaoLocationChangedReceiver();
			IntentFilter intentFilter = new IntentFilter("com.cctechhk.marathon.ui.rec.GaoLocationReciver");

			try {
				registerAppReceiver(locationReceiver, intentFilter);
			} catch (Exception e) {

			}
		}
	}

	private TextView tvRunMileages; // 总的里程数，数据显示
	private TextView tvRunTime; // 总的时间差，数据显示
	private TextView tvUsingKcal; // 使用卡路里的数量
	private TextView tvSpeed; // 当前的速度，实时显示

	private ArrayList<LatLng> orderWayPoints; // gps的新的数据集合，按照一定的顺序排序的

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	/**
	 * 这个方法可以理解成是一个定位的BroadCastRecelve，定位之后的具体操作，跟service关联起来
	 */
	public class RunDataRefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if(b!=null){
				String action = b.getString("action");
				// The "action" extra must be present. A switch on a null String throws
				// NullPointerException.
				switch (action) {
					case "map|dis":
						double lat = b.getDouble("lat");
						double lon = b.getDouble("lon");
						double distance = b.getDouble("dis");
						break;
					case "PlayVoice":
						double lastSeconds = b.getDouble("lastSeconds");
						operatePlayVoice(lastSeconds, b.getBoolean("isPaceString"));
						break;
					case "kill":
						// "kill" ends the whole app process, not just this screen.
						int pid = android.os.Process.myPid();
						android.os.Process.killProcess(pid);
						break;
				}
			}
		}		
	}

	private double lastTotalSeconds;
	
	private void operatePlayVoice(double lastSeconds, boolean isPace){
		// A NaN keeps the previous baseline instead of overwriting it.
		if(!Double.isNaN(lastSeconds)){
			lastTotalSeconds = lastSeconds;
		}
		// 配速播报
		if(isPace){
			// This is the elapsed run time in seconds. Example: 0:12:30 gives 750; with
			// lastTotalSeconds 420, the pace segment is 330 seconds.
			int temp = hour * 60 * 60 + minute * 60 + second;	
			double mySecondAtoms = (temp - lastTotalSeconds);
			// The result of formatSecond must split into at least three parts, because indices 1
			// and 2 are read as minutes and seconds.
			String[] minAndSec = UIutils.formatSecond((int)mySecondAtoms).split(":");
			String paceSerial = PreferenceUtils.getString(getApplicationContext(), "pace serial");
			String curPaceRecord ="";
			curPaceRecord = minAndSec[1]+"'"+minAndSec[2]+"\",";
			if(!TextUtils.isEmpty(paceSerial)){
				String myPaceSerial = paceSerial + curPaceRecord;
			}
		}		
	}
	
	private double lastLat = 0;
	private double lastLon = 0;
	private double curMyDis = 0;
	
	private void operateMap(double myLat, double myLon, double myDis,float speed){
		if(!Double.isNaN(myDis)){
			curMyDis = myDis;
		}
		if(!Double.isNaN(myLat) && !Double.isNaN(myLon)&& myLat != 0 && myLon != 0){
				// 第一次绘图
				if (lastLat == 0 && lastLon == 0) {					
					double[] latLong = { myLat, myLon };
					LatLng myLatLon = constructGaoDeLatLng(latLong[0], latLong[1]);
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLon, 22));
					lastLat = latLong[0];
					lastLon = latLong[1];			
					//非异常跑动画才重头开始画，异常跑只接着继续画
					if(!isExceptionDraw){						
						aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(new LatLng(lastLat,lastLon))
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.mark_run_go))
						.perspective(true)
						.draggable(false));
					}else{
						if(lastExceptionPole != null){
							aMap.addPolyline(new PolylineOptions().
									add(lastExceptionPole,constructGaoDeLatLng(lastLat,lastLon)).
									color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(UIUtils.dip2Px(5))).zIndex(1));
						}						
					}
					// This sits in the first-fix branch, so the funny route is shifted at most
					// once per activity instance.
					if(SysConstants.isFunnyRunning && isNor){											
						LatLng curPos = new LatLng(myLat, myLon);
						adjustFunnyPath(curPos);
					}
				} else if(second % 2 ==0){
					drawTheLine(myLat, myLon,speed);
					lastLat = myLat;
					lastLon = myLon;
				}
		}
	}
	
	private int[] colorList = new int[] { 0xFF7DFF00, 0xFFE1E618, 0xFFFBE01C, 0xFFDE2C00 };
	/**
	 * 画线方法
	 * @param myLat
	 * @param myLon
	 * @param speed
	 */
	void drawTheLine(double myLat, double myLon,float speed){
		if(SysConstants.isFunnyRunning){	
			drawTheLineWhileFunnyRunning(myLat, myLon);
		}else{
			if(myLat != 0 && myLon != 0 && lastLat != 0
					&& lastLon != 0 && !SysConstants.isNewRunning) {
				aMap.addPolyline(new PolylineOptions().
						add(constructGaoDeLatLng(lastLat, lastLon),
								constructGaoDeLatLng(myLat, myLon)).
						color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
				if("yes".equals(RECORD_EXIT_MINUTE_IS)){
					PreferenceUtils.setStringForProcess(getApplicationContext(), "re_run again", "3");
				}
				if (mListener != null) {
					Location location = new Location("");
					location.setLatitude(myLat);
					location.setLongitude(myLon);
					mListener.onLocationChanged(location);
				}else{
					LatLng myLatLon = constructGaoDeLatLng(myLat, myLon);						
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLon, 22));
				}
				if(marker ==null){
					marker = aMap.addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(new LatLng(myLat,myLon))
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.dian_two))
					.perspective(true)
					.draggable(false));
				}else{
					marker.setPosition(new LatLng(myLat,myLon));
				}
			}
		}	
		
	}
	
	private int getColorBySpeed(float mySpeed){
		int color = colorList[0];
		// The speed is scaled by 10 before the thresholds. Raw boundaries are therefore 2.08, 2.77
		// and 4.16; for example, 2.5 scales to 25 and picks the second color.
		float speed = mySpeed*10;
		if(speed < 20.8){
			color = colorList[0];
		}else if(speed < 27.7 ){
			color = colorList[1];
		}else if(speed <41.6){
			color = colorList[2];
		}else{
			color = colorList[3];
		}
		return color;
	}

    // 搞笑路线
    private int funnyRunningCounting = 0;
    private boolean alreadyDraw = false;

    void drawTheLineWhileFunnyRunning(double myLat, double myLon){	   

    	if(SysConstants.isNewRunning) return;
    	if(funnyWayPoints==null)return;
    	// 按当前距离在一圈搞笑路径中所占的比例来绘制
        double curDis = curMyDis;
    	// Lap rollover. Once the value from UsualTools.getM2KM passes funnyDistnace minus 30, the
    	// whole-lap count is taken by integer division. When it rises above funnyPathPol, the
    	// drawing counter and its saved copy restart at 0 and alreadyDraw is set.
    	if(Float.parseFloat(UsualTools.getM2KM(curDis))>(SysConstants.funnyDistnace-30)){
    		int temp = 0;
    		temp = (int)(Float.parseFloat(UsualTools.getM2KM(curDis))/SysConstants.funnyDistnace);
    		
    		if(temp > funnyPathPol){
    			funnyPathPol=temp;
    			funnyRunningCounting = 0;
    			PreferenceUtils.setInt(getApplicationContext(), "funnyRunningCounting", funnyRunningCounting);
    			alreadyDraw =true;
    		}
    	}
    	
    			float myCurDis = Float.parseFloat(UsualTools.getM2KM(curDis));
    		float m = myCurDis % SysConstants.funnyDistnace;
    		// The waypoint index is the runner's share of the current lap times the route size.
    		// Example: funnyDistnace 5, myCurDis 7.5, so m is 2.5 and the fraction is 0.5. With
    		// 200 waypoints, curCounting is 100.
    		int curCounting = (int)((m/SysConstants.funnyDistnace)*funnyWayPoints.size());
    		// Each pass draws the segment from funnyRunningCounting to the next point, so the
    		// route catches up even if several points were passed since the last update. The
    		// counter only grows, so no segment is drawn twice within a lap.
    		while(funnyRunningCounting <= curCounting-1){    			
    			if(!alreadyDraw){
    				if(funnyRunningCounting == 0){ //重新开始
    					
    				}else if(funnyRunningCounting <= curCounting-1){//跑步过程中
        				PreferenceUtils.setInt(getApplicationContext(), "funnyRunningCounting", funnyRunningCounting);
        			}
        			aMap.addPolyline(new PolylineOptions().
        					add(funnyWayPoints.get(funnyRunningCounting),
        							funnyWayPoints.get(funnyRunningCounting+1)).
        					color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
    			}        		    			
        		
            	if (mListener != null) {
        			Location location = new Location("");
        			location.setLatitude(funnyWayPoints.get(funnyRunningCounting).latitude);
        			location.setLongitude(funnyWayPoints.get(funnyRunningCounting).longitude);
        			mListener.onLocationChanged(location);
        		}else{
        			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(funnyWayPoints.get(funnyRunningCounting), 22));
        		}
    			if(marker ==null){
    				marker = aMap.addMarker(new MarkerOptions()
    				.anchor(0.5f, 0.5f)
    				.position(funnyWayPoints.get(funnyRunningCounting))
    				.icon(BitmapDescriptorFactory
    						.fromResource(R.drawable.dian_qu))
    				.perspective(true)
    				.draggable(false));
    			}else{
    				// An existing marker moves to the far end of the segment just drawn. A new
    				// marker is placed at its start.
    				marker.setPosition(funnyWayPoints.get(funnyRunningCounting+1));
    			}
    			funnyRunningCounting++;
        	}  		   	
    	
    }
	
	private int funnyPathPol = 0;

	File file;

	private void initTest() {
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Log.e("sdcard", "no fucking sdcard");
			return;
		} else {
			// The file is set up only once; later calls return at once.
			if (file == null) {
				file = new File(Environment.getExternalStorageDirectory(),
						"locationReceiver.txt");
			} else {
				return;
			}
			if (file.exists() == false) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			Log.e("location", Environment.getExternalStorageDirectory()
					.getPath());
		}
	}

	private String getZeroAppend(int value) {
		// Single digits get a leading zero, for example 7 becomes "07".
		if (value < 10) {
			return "0" + value;
		} else {
			return Integer.toString(value);
		}
	}

    private boolean mIsWorking;
	private long mCurTimeLong;

    // 标记已离开跑步界面，10秒后仍未返回则重置标记
    @Override
    protected void onStop() {
        super.onStop();
        mIsWorking = false;
        // Leaving the screen moves the flag from 1 to 2. A background thread polls once a second.
        // If the flag is still 2 after 10 polls, it is set to 0, which also ends the loop. Any
        // other value set meanwhile stops the thread early.
        if(PreferenceUtils.getLong(getApplicationContext(), "is on run act")==1){
            PreferenceUtils.setLong(getApplicationContext(), "is on run act", 2L);
            new Thread(new Runnable() {
                public void run() {
                    int count=0;
                    while(PreferenceUtils.getLong(
                            getApplicationContext(),
                            "is on run act")==2){
                        count++;
                        if(count == 10 && PreferenceUtils.getLong(
                                getApplicationContext(),
                                "is on run act")==2){
                            Log.e("dev0116","kill app:"+PreferenceUtils.getLong(
                                    getApplicationContext(),
                                    "is on run act"));
                            PreferenceUtils.setLong(getApplicationContext(), "is on run act", 0L);
                            android.os.Process.myPid();
                            String manufacturer = Build.MANUFACTURER;
                        }
                        SystemClock.sleep(1000);
                    }
                }
            }).start();
        }
    }

	private void initFunnyPath() {
		if(SysConstants.isFunnyRunning){			
			String urlString = "http://api.running.example:9999/marathon/run/log/getMatchInfoTrace?id=" + SysConstants.funnyPathID
	                + "&lang=" + SysConstants.LANG;

	        VolleyJson.getJson(urlString, new Handler() {
	            @Override
	            public void handleMessage(Message msg) {
	            	// A what of 100 means the request succeeded. Any other value is shown as a
	            	// network error and closes the screen.
	            	if (msg.what == 100) {
	                    FunnyPathBean navi = JsonUtils.object(msg.obj.toString(),
	                    		FunnyPathBean.class);

	                if(navi.opResult.getRetCode() == 0){
	                	runTrack = navi.map.runTrack;
	    				funnyWayPoints = getGPSLocations(runTrack);
	    				// A route with no parsed points closes the activity, because the drawing
	    				// code indexes into funnyWayPoints.
	    				if(funnyWayPoints ==null || funnyWayPoints.size()<1){
	    					 Toast.makeText(getApplicationContext(),
	    		                     getResources().getString(
	    		                             R.string.failed_to_load_data)
	    		                             + navi.opResult.getMessage(),
	    		                     Toast.LENGTH_SHORT).show();
	                        finish();
	    				}
	                }else{
	                	 Toast.makeText(getApplicationContext(),
	                             getResources().getString(
	                                     R.string.failed_to_load_data)
	                                     + navi.opResult.getMessage(),
	                             Toast.LENGTH_SHORT).show();
	                	finish();
	                }
	            	} else {
	                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.Network_error), Toast.LENGTH_SHORT).show();
	                    finish();
	                }
	            }
	        }, this);
		}
	}
	
	public static String runTrack; // 重要数据集合，至关重要
	private ArrayList<LatLng> funnyWayPoints;

	private void adjustFunnyPath(LatLng curPostion){
		double newStartX = curPostion.latitude;
		double newStartY = curPostion.longitude;		 	
		double startX = funnyWayPoints.get(0).latitude;
		double startY = funnyWayPoints.get(0).longitude;
		// Every waypoint is moved by the same lat and lon offset, so the route starts at the
		// runner's position and keeps its shape in degrees. Example: start 22.30,114.17 and runner
		// 22.31,114.18 give an offset of +0.01,+0.01 for every point.
		double shareX = newStartX - startX; 
		double shareY = newStartY - startY;
		
		for(int i = 0; i < funnyWayPoints.size();i++){
			LatLng newPoint = new LatLng(funnyWayPoints.get(i).latitude + shareX, 
					funnyWayPoints.get(i).longitude + shareY);			
			funnyWayPoints.set(i, newPoint);
		}		
		StringBuilder sb = new StringBuilder();		
		// The rebuilt string begins at index 1 and puts "|" before each point. The leading empty
		// field is skipped by getGPSLocations when parsed again.
		for (int i = 1; i < funnyWayPoints.size(); i++) {
			LatLng latLng = funnyWayPoints.get(i);
			sb.append("|" + latLng.latitude + "," + latLng.longitude);
		}
		runTrack = sb.toString();
		initFunnyFile();
	}
	
}
