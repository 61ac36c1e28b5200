package com.peldanor.runderful.ui.RunningDetails;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.mapdetails.db.DataController;
import com.peldanor.runderful.util.UIutils;
import com.selnora.client.app.UsualFragmentActivity;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectView;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UIUtils;
import com.selnora.client.util.UsualLog;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GaodeRunningActivity extends UsualFragmentActivity implements AMap.OnMarkerClickListener, AMap.OnMapScreenShotListener, View.OnTouchListener, View.OnClickListener, LocationSource {

    private DataController myDataController;
    LatLng lastExceptionPole;
    /**
     * 高德地图
     */
    @InjectView
    private MapView mapView;                                // 包含地图显示的view
    public static AMap aMap;

    private ImageButton temp_to_share;

    private Bundle savedInstanceState;
    Button btnPause;
    private View fl_finish;
    private ArrayList<LatLng> funnyWayPoints;
    private int funnyRunningCounting = 0;
    int width = 1080;
    private int height;
    private int second = 0;
    private boolean isPause = false;
    private boolean mIsGoRun = false;
    int i = 0;
    double longDis = 0.0;
    List<Location> liLocations = new ArrayList<>();

    /**
     * 重新初始化地图，并恢复上次的跑步状态
     */
    private void init() {
        Log.e("lcy093000", "init");
        aMap = null;
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
            if (mIsGoRun) {
                for (int i = 0; i < liLocations.size() - 1; i++) {
                    longDis += getDistance(liLocations.get(i), liLocations.get(i + 1));
                }
                PreferenceUtils.setString(getApplicationContext(), "record exit distance", longDis + "");
                liLocations.clear();
                mIsGoRun = false;
            }
            if (GaoDeService.lastLatPY != 0 && GaoDeService.lastLonPY != 0) {
                LatLng location = constructGaoDeLatLng(GaoDeService.lastLatPY, GaoDeService.lastLonPY);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 22));
            }
            drawInitMapForException();
            if (!SysConstants.RUNNING_TYPE) {
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("token", PreferenceUtils.getToken(this));
                params.put("lang", "zh-hk");
                params.put("cityName", "测试");
                CommConfig cfg = CommConfig.defaultConfig();
                cfg.setContentType("application/json;charset=utf-8");
                cfg.setRequestType(0);
                UsualCommTools.doAjax("http://app.example:9999/marathon/run/log/getRoute", params, cfg, GaodeRunningActivity.this);

            }
        }
    }

    /**
     * 异常退出后，初始化绘图
     */
    private void drawInitMapForException() {
        if ("1".equals(PreferenceUtils.getString(getApplicationContext(), "re_run again"))) {
            if (SysConstants.isFunnyRunning) {
                getMapInfoFromFile();
                int funCount = PreferenceUtils.getInt(getApplicationContext(), "funnyRunningCounting");
                if (funCount != 0) {
                    funnyRunningCounting = funCount;
                }
                if (funnyRunningCounting <= funnyWayPoints.size()) {
                    for (int i = 0; i <= funnyRunningCounting - 1; i++) {
                        if (i == 0) {
                            aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(funnyWayPoints.get(i)).icon(BitmapDescriptorFactory.fromResource(R.drawable.mark_run_go)).perspective(true).draggable(false));
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(funnyWayPoints.get(i), 22));
                        }
                        //画出轨迹
                        if (i + 1 < funnyWayPoints.size()) {
                            aMap.addPolyline(new PolylineOptions().add(funnyWayPoints.get(i), funnyWayPoints.get(i + 1)).color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
                        }
                    }
                }

            } else {
                File myLocfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcylocation.txt");
                StringBuilder sb = new StringBuilder();
                if (myLocfile.exists()) {
                    try {
                        FileInputStream fr = new FileInputStream(myLocfile);
                        byte[] arr = new byte[1024];
                        int len = 0;
                        while ((len = fr.read(arr)) != -1) {
                            String str = new String(arr, 0, len);
                            sb.append(str);
                        }
                        Log.e("lcy0205", "" + sb);
                        fr.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (sb.toString().length() > 0) {
                    String[] strs = sb.toString().split("\\|");

                    for (int i = strs.length - 1; i >= 0; i--) {
                        String[] latLogSpeed = strs[i].split("~");
                        if (latLogSpeed.length == 2) {
                            String[] lastPole = latLogSpeed[0].split(",");
                            if (lastPole.length > 1) {
                                lastExceptionPole = new LatLng(Double.parseDouble(lastPole[0]), Double.parseDouble(lastPole[1]));
                                break;
                            }
                        }
                    }


                    for (int i = 0; i < strs.length - 1; i++) {
                        String[] latLogSpeed = strs[i].split("~");

                        String[] latLogSpeed2 = strs[i + 1].split("~");
                        if (SysConstants.isFunnyRunning || (latLogSpeed.length == 2 && latLogSpeed2.length == 2)) {
                            String[] first = latLogSpeed[0].split(",");
                            String[] second = latLogSpeed2[0].split(",");
                            if (first.length > 1 && second.length > 1) {

                                if (i == 0) {
                                    aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1])))
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.mark_run_go)).perspective(true)
                                            .draggable(false));
                                    LatLng location = constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1]));
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 22));
                                }
                                //画出轨迹
                                aMap.addPolyline(new PolylineOptions().
                                        add(constructGaoDeLatLng(Double.parseDouble(first[0]), Double.parseDouble(first[1])), constructGaoDeLatLng(Double.parseDouble(second[0]), Double.parseDouble(second[1]))).color(Color.rgb(77, 118, 238)).width(UIUtils.dip2Px(5)).zIndex(1));
                            }
                        }
                    }
                }
            }
        }
    }

    private void getMapInfoFromFile() {
        File myLocfile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/funnylocation.txt");
        StringBuilder sb = new StringBuilder();
        if (funnyWayPoints == null) {
            funnyWayPoints = new ArrayList<LatLng>();
        }
        if (myLocfile.exists()) {
            try {
                FileInputStream fr = new FileInputStream(myLocfile);
                byte[] arr = new byte[1024];
                int len = 0;
                while ((len = fr.read(arr)) != -1) {
                    String str = new String(arr, 0, len);
                    sb.append(str);
                }
                Log.e("lcy0205", "" + sb);
                fr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (sb.toString().length() > 0) {
            String[] strs = sb.toString().split("\\|");
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].length() > 0) {
                    String[] latlogStr = strs[i].split("~")[0].split(",");
                    funnyWayPoints.add(constructGaoDeLatLng(Double.parseDouble(latlogStr[0]), Double.parseDouble(latlogStr[1])));
                }
            }
        }

    }


    private void setUpMap() {
        Log.e("lcy093000", "setUpMap");
        aMap.setOnMarkerClickListener(this);

        if (!SysConstants.isFunnyRunning) {
            aMap.setMyLocationType(2);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeWidth(0.0f);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.kong));
            aMap.setMyLocationStyle(myLocationStyle);
        } else {
            aMap.setMyLocationType(1);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            MyLocationStyle myLocationStyle;
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.strokeWidth(0.0f);
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.kong));
            aMap.setMyLocationStyle(myLocationStyle);
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);  //隐藏缩放按钮
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(20);
        aMap.moveCamera(cameraUpdate);
        if (aMap != null) {
            aMap.setLocationSource(this);// 设置定位监听

            aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位

            aMap.getUiSettings().setCompassEnabled(false);//禁止指南针显示

            int mapFlag = (int) PreferenceUtils.getLong(getApplicationContext(), "maptype", 0);
            if (mapFlag == 0 || mapFlag == 1) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        }
    }


    private void initRoute() {
    }


    private void initTrackingModus() {
    }

    private boolean gotRouteSuccessfully(int newRouteID) {

        return false; //we got no route for this new route ID
    }

    @Override
    protected void initDataWithoutContext() {
        super.initDataWithoutContext();
    }

    @Override
    protected void initControl() {
        initView();
        temp_to_share.setVisibility(View.GONE);
        UsualLog.error("initControl", "initControl");
        setHideBtnPos();
        init();
        mapView.onCreate(savedInstanceState);
        openGPSSettings();

        if ("yes".equals(PreferenceUtils.getString(getApplication(), "IS_FIRST_LOGIN"))) {
            PreferenceUtils.setString(getApplicationContext(), "IS_FIRST_LOGIN", "no");
            // 针对部分机型提示开启后台保护
            checkPhoneStyle();
        }
        myDataController = new DataController();
        myDataController.initDB(context);
        initHandler();


        GaoDeService.isContinue = true;
        GaoDeService.setPauseOrContinue(new AutoPause() {
            @Override
            public void doPauseOrContinue(boolean isPauseFlag) {
                isPause = isPauseFlag;
                if (isPauseFlag) {
                    btnPause.setText(getString(R.string.go_on_running).toString());
                    btnPause.setBackgroundResource(R.drawable.btn_circle_green2);
                    btnPause.getLayoutParams().width = UIUtils.dip2Px(60);
                    btnPause.getLayoutParams().height = UIUtils.dip2Px(60);
                    fl_finish.setVisibility(View.VISIBLE);
                } else {
                    btnPause.setText(getString(R.string.pause).toString());
                    btnPause.setBackgroundResource(R.drawable.btn_circle_green1);
                    fl_finish.setVisibility(View.GONE);
                    btnPause.getLayoutParams().width = UIUtils.dip2Px(80);
                    btnPause.getLayoutParams().height = UIUtils.dip2Px(80);
                }

            }
        });
    }

    private void checkPhoneStyle() {
        if (UIutils.getDeviceName(this).contains("HUAWEI")) {
            protectInBackgroundForHuaWei();
        }
        if (UIutils.getDeviceName(this).contains("Xiaomi")) {
            if (PreferenceUtils.getBoolean(getApplicationContext(), "xiaomibackground", true)) {
                Intent intent = new Intent(this, ShowToXiaomiDeviceActivity.class);
                startActivity(intent);
                PreferenceUtils.setBoolean(getApplicationContext(), "xiaomibackground", false);
            }
        }

        if ("OPPO".equals(Build.MANUFACTURER)) {
            if (Build.DEVICE.contains("R9")) {
                new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(getString(R.string.run_exception_notify).toString())
                        .setPositiveButton(getString(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity");
                                    startActivity(intent);

                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.model_not_match), Toast.LENGTH_SHORT).show();
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();
            } else {
                String notifyText = "请尝试开启以下保护，加强悦马跑步稳定性：\r\n   安全中心--电量节省--省电设置--纯净后台设置--添加应用--选中悦马";

                new android.app.AlertDialog.Builder(this).setTitle(getString(R.string.notify).toString()).setMessage(notifyText).setPositiveButton(getString(R.string.confirm).toString(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }



}
