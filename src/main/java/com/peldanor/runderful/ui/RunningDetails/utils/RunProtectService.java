/*
 * Keeps GaoDeService being restarted. When started, onStart puts this service in the foreground on
 * Android 6.0 and below. Unless a wake-up subscription is already live, it then schedules a
 * repeating start of GaoDeService every INTERVAL_WAKE_UP milliseconds, through JobScheduler on API
 * 21+ or AlarmManager below that, plus an in-process Rx interval that does the same. The static
 * sPendingIntent and sSubscription are shared with cancelJobAlarmSub, which the RxBus
 * "closeRunProService" message, onDestroy and WakeUpReceiver call to tear the schedule down. The
 * location helpers only log coordinates, from the AMap client or from the platform network
 * provider.
 */
package com.peldanor.runderful.ui.RunningDetails.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldanor.runderful.ui.RunningDetails.GaoDeService;
import com.peldanor.runderful.util.RxBus;
import com.selnora.client.app.UsualApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class RunProtectService extends Service implements AMapLocationListener{
    /**
     * onBind returns null, so the service cannot be bound and is only driven through startService.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private static final String TAG = "RunProtectService";
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Created in onCreate and unsubscribed in onDestroy. onDestroy relies on onCreate having set
     * it.
     */
    private Subscription mRxSubscription;
    int count =0;

    public AMapLocationClient mAMapLocationManager;//用于定位的客户端
    public AMapLocationClientOption mLocationOption = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onCreate() {
        super.onCreate();
        if(conn==null) {
            conn = new MyConn();
        }

        // 通过Process.myPid()得到当前程序的进程id
        int pid = android.os.Process.myPid();
        Log.e("lcy0112","First Process:"+pid);

        // Listens on the main thread for the "closeRunProService" string. It cancels the job or
        // alarm and the interval before stopSelf, because they are static and scheduled with the
        // system, so they outlive this service instance.
        mRxSubscription = RxBus.getDefault().toObservable(String.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    if ("closeRunProService".equals(s)) {
                        cancelJobAlarmSub();
                        stopSelf();
                    }
                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here as well covers stops that do not come through the RxBus message. A
        // second call just repeats the same cancel and unsubscribe.
        cancelJobAlarmSub();
        mRxSubscription.unsubscribe();
    }

    class MyConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("Info","与SecondService连接成功");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private MyConn conn;
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only logs the "latitude,longitude" pair. This is the AMap callback that
        // initClientAndLocatin registers.
        String coordinates = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
        Log.e("lcy0115",coordinates);
    }

    private boolean isGaoDeServiceRunning() {
        Log.e("lcy093000","isGaoDeServiceRunning");
        // Asks ActivityManager for up to Integer.MAX_VALUE running services and matches
        // GaoDeService by its fully qualified class name.
        List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getApplication().getSystemService(this.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (GaoDeService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request goes through onStart, which ignores the intent. This includes a
        // sticky restart, which may deliver a null intent.
        return onStart();
    }

    int onStart() {
        // The foreground call with an empty Notification is made only up to API 23 (M). On higher
        // versions this stays a plain started service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Android 6.0 及以下启动前台 Service
            startForeground(HASH_CODE, new Notification());
            // Android 4.3+ 启动 "咬合" Service
            if (Build.VERSION.SDK_INT >= 18) {
                // On API 18 to 23 it also starts WatchDogNotificationService. That service takes
                // its own foreground notification id and stops itself right away.
                startService(new Intent(UsualApplication.mContext, WatchDogNotificationService.class));
            }
        }

        // sSubscription is static, so repeated onStartCommand calls, or a re-created instance in
        // the same process, do not schedule a second job, alarm and interval. Once
        // cancelJobAlarmSub has unsubscribed it, the next start schedules again.
        if (sSubscription == null || sSubscription.isUnsubscribed()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
                // HASH_CODE is the job id. Scheduling again with the same id replaces the pending
                // job, and cancelJobAlarmSub cancels by that same id.
                JobInfo.Builder builder = new JobInfo.Builder(HASH_CODE,
                    new ComponentName(UsualApplication.mContext, JobSchedulerService.class));
                // Periodic every 60000 ms. On API 24 and above the system raises periods shorter
                // than 15 minutes to that minimum. setPersisted keeps the job across reboots,
                // which requires the RECEIVE_BOOT_COMPLETED permission.
                builder.setPeriodic(INTERVAL_WAKE_UP);
                builder.setPersisted(true);
                jobScheduler.schedule(builder.build());
            }
            else {
                AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent i = new Intent(UsualApplication.mContext, GaoDeService.class);
                // Kept in a static field because cancelJobAlarmSub needs a matching PendingIntent
                // to cancel the alarm. FLAG_UPDATE_CURRENT reuses any existing one for request
                // code HASH_CODE.
                sPendingIntent = PendingIntent.getService(UsualApplication.mContext, HASH_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);
                // First fires INTERVAL_WAKE_UP ms after now, then repeats at that spacing.
                manager.setRepeating(
                        AlarmManager.RTC, // 按系统时间触发，不唤醒设备
                        System.currentTimeMillis() + INTERVAL_WAKE_UP,
                        INTERVAL_WAKE_UP,
                        sPendingIntent
                );
            }
            // interval runs on RxJava's default computation scheduler. It ticks only while this
            // process is alive, first after one full interval.
            sSubscription = Observable.interval(INTERVAL_WAKE_UP, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        startService(new Intent(UsualApplication.mContext, GaoDeService.class));
                    }
                });
            // Re-enables the GaoDeService component, with DONT_KILL_APP so the state change does
            // not kill the app. A disabled component could not be started by the calls above.
            getPackageManager().setComponentEnabledSetting(
                new ComponentName(getPackageName(), GaoDeService.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        }
        // START_STICKY asks the system to recreate the service after its process is killed and to
        // call onStartCommand again.
        return START_STICKY;
    }

    /**
     * One id shared by the job, the alarm PendingIntent request code and the foreground
     * notification started in onStart.
     */
    static final int HASH_CODE = 2; // 在服务端的唯一标志

    /**
     * In milliseconds, so 60000 is one minute. It is used as the job period, the alarm interval
     * and the Rx interval.
     */
    static final int INTERVAL_WAKE_UP = 60000; // 唤醒间隔。不建议小于 1 分钟

    /**
     * Set only on the AlarmManager branch. On API 21+ it stays null, and cancelJobAlarmSub takes
     * the job branch instead.
     */
    static PendingIntent sPendingIntent;
    /**
     * A value that is non-null and not unsubscribed marks the wake-up schedule as active for this
     * process.
     */
    static Subscription sSubscription;

    /**
     * Static so that receivers can call it without an instance. It gets its system services from
     * UsualApplication.mContext.
     */
    public static void cancelJobAlarmSub() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler jobScheduler = (JobScheduler) UsualApplication.mContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(HASH_CODE);
        } else {
            AlarmManager alarmManager = (AlarmManager) UsualApplication.mContext.getSystemService(Context.ALARM_SERVICE);
            // Skipped when no alarm PendingIntent was stored in this process.
            if (null != sPendingIntent) alarmManager.cancel(sPendingIntent);
        }
        // Leaves sSubscription set but unsubscribed, which lets the guard in onStart schedule
        // again.
        if (null != sSubscription) sSubscription.unsubscribe();
    }

    private void initClientAndLocatin() {
        // Builds and configures the AMap client on the first call only. Later calls reuse it and
        // just call startLocation again.
        if (mAMapLocationManager==null) {
            mAMapLocationManager = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为true，返回带有地址信息的数据
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI，默认为强制刷新
            mLocationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置,默认为false，不允许模拟位置
            mLocationOption.setMockEnable(true);
            //设置定位间隔,单位毫秒,默认为2000ms,最低1000ms
            mLocationOption.setInterval(1000);
            mLocationOption.setGpsFirst(true);

            //设置定位监听，给定位客户端对象设置定位参数
            mAMapLocationManager.setLocationListener(this);
            mAMapLocationManager.setLocationOption(mLocationOption);
            //启动定位
            mAMapLocationManager.startLocation();
        } else {
            if (mAMapLocationManager.isStarted() == false) {
            }
            //启动定位
            mAMapLocationManager.startLocation();
        }
    }

    /**
     * Each call stores a new platform listener in the fields. With 0 ms and 0 m thresholds, the
     * network provider reports every update it produces.
     */
    public void formListenerGetLocation() {
        // 获取LocationManager对象
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.e("lcy0115",""+location.getLatitude()+","+location.getLongitude());
                Log.e("lcy0115","time:"+location.getTime());
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // Updates are requested only when fine or coarse location permission is granted. Otherwise
        // the method returns without registering.
        if (ActivityCompat.checkSelfPermission(RunProtectService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || ActivityCompat.checkSelfPermission(RunProtectService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // 使用Network定位方式
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER,    // 定位提供者
                0,        // 通知时间的间隔（以毫秒为单位）
                0,        // 位置通知之间的最小距离（以米为单位）
                locationListener    // 监听器
            );
        }
    }

    /**
     * Started from onStart on API 18 to 23. It enters the foreground under its own notification id
     * and then stops itself.
     */
    public static class WatchDogNotificationService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(76669998, new Notification());
            stopSelf(); // 销毁自己，不影响前台 Service 显示
            // START_STICKY asks the system to recreate it if its process is killed, and it then
            // runs the same start-and-stop again.
            return Service.START_STICKY;
        }
    }

}
