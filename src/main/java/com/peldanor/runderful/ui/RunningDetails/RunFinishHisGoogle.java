/*
 * Shows a past run's summary on a Google map layout. initControl finds the stat text views and
 * fills them from its string fields. It builds the same five-entry share grid as RunFinish,
 * obtains the map, and empties the shared TrackingService.currentPoints buffer. onClick swaps the
 * visibility of the share button (share_click) and the share panel (sharerl).
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selnora.client.app.UsualActivity;

import java.util.ArrayList;
import java.util.List;

public class RunFinishHisGoogle extends UsualActivity implements View.OnClickListener {
    private TextView totalKilTextView, totalTime, caluTextView, speedTextview, paceTextView, sharedonetxt, dateTextView, timeTextView, sharerlbottom1;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private LinearLayout sharecanceltxt, sharerlbottom,share_click;
    private RelativeLayout sharerl;
    private ImageView shareImageView;
    private Polyline resultPolyline;
    private String kilString,totalPaceString,totalTimesString,kcalString,speedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // runfinish_for_his_data must contain every id looked up in initControl, including
        // share_click, sharecanceltxt and both activity_personal_center_his_detail_share views, or
        // the casts and listener calls there fail.
        setContentView(R.layout.runfinish_for_his_data);
        initView();
        initEvent();
    }

    private void initEvent() {
    }

    private void initView() {
    }

    @Override
    protected void initControl() {
        // Two share triggers exist: this image and the ..._share_ll view, and both open the panel
        // through the same onClick case.
        shareImageView = (ImageView) findViewById(R.id.activity_personal_center_his_detail_share);
        sharecanceltxt = (LinearLayout) findViewById(R.id.sharecanceltxt);
        share_click =(LinearLayout) findViewById(R.id.share_click);
        sharedonetxt = (TextView) findViewById(R.id.sharedonetxt);
        sharerlbottom = (LinearLayout) findViewById(R.id.sharerlbottom);
        sharerl = (RelativeLayout) findViewById(R.id.sharerll);
        // The bottom bar is forced visible on entry regardless of the layout's own setting.
        sharerlbottom.setVisibility(View.VISIBLE);

        //runfinish
        totalKilTextView=(TextView)findViewById(R.id.runfinish_total_kils);
        totalTime=(TextView)findViewById(R.id.runfinish_total_time);
        speedTextview=(TextView)findViewById(R.id.runfinish_speed);
        paceTextView=(TextView)findViewById(R.id.runfinish_pace);
        caluTextView=(TextView)findViewById(R.id.runfinish_total_cal);
        totalKilTextView.setText(kilString);
        totalTime.setText(totalTimesString);
        speedTextview.setText(speedString);
        paceTextView.setText(totalPaceString);
        caluTextView.setText(kcalString);

        // 分享
        shareImageView.setOnClickListener(this);
        // This view has no field; it is found and wired in one step and handled by the same case
        // as the share image.
        findViewById(R.id.activity_personal_center_his_detail_share_ll).setOnClickListener(this);
        // The cancel and done views close the share panel. The bottom bar falls into default and
        // does nothing.
        sharecanceltxt.setOnClickListener(this);
        sharedonetxt.setOnClickListener(this);
        sharerlbottom.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        // The spacing is 50 here versus 56 in RunFinish. Otherwise the grid matches, with three
        // columns and five entries in parallel label and icon arrays.
        recyclerView.addItemDecoration(new SpacesItemDecoration(50));
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        String[] datasetTV = {"微信","朋友圈",getResources().getString(R.string.tencent_qq),"新浪微博","FaceBook"};
        int[] bitmap = {R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_qq,R.drawable.logo_sinaweibo,R.drawable.logo_facebook};
        // Passes this activity and the distance, pace and calorie strings, in the same order as
        // RunFinish.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(datasetTV,bitmap,RunFinishHisGoogle.this,kilString,totalPaceString,kcalString);
        recyclerView.setAdapter(adapter);

        mapFragment=(MapFragment)getFragmentManager().findFragmentById(R.id.map);
        googleMap=mapFragment.getMap();
        // Clears the shared tracking buffer without reading it, so any points left from a live run
        // are dropped when initControl runs.
        TrackingService.currentPoints.setLength(0);
    }

    @Override
    protected void initData() {
    }

    /**
     * Uses the same parsing as RunFinish.getGPSLocations: '|' separates points and ',' separates
     * latitude from longitude. Empty segments are skipped, and the camera moves to the last point
     * at zoom 15.
     */
    private void getGPSLocations(String pathString) {
        // 基于坐标画图
        String[] locationString = pathString.split("\\|");
        List<LatLng> WayPoints = new ArrayList<LatLng>();
        for (int i = 0; i < locationString.length; i++) {
            String[] doubleString = locationString[i].split(",");
            // Example: "40.0,116.3||40.1,116.4" yields three segments, and the middle one is empty
            // and adds no point.
            if (doubleString[0] != null && !doubleString[0].equals("")) {
                double lat = Double.parseDouble(doubleString[0]);
                double lng = Double.parseDouble(doubleString[1]);
                WayPoints.add(new LatLng(lat, lng));
            }
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(WayPoints).color(getResources().getColor(R.color.blue_route));
        googleMap.addPolyline(polylineOptions);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(WayPoints.get(WayPoints.size() - 1),15));
    }

    @Override
    public void onClick(View imageView) {
        // The two share ids share one case, and so do cancel and done; each case sets the button
        // and the panel to opposite visibilities.
        switch (imageView.getId()) {
            case R.id.activity_personal_center_his_detail_share_ll:
            case R.id.activity_personal_center_his_detail_share:
                // Hides the share button while the panel is shown.
                share_click.setVisibility(View.GONE);
                sharerl.setVisibility(View.VISIBLE);
                break;
            case R.id.sharecanceltxt:
            case R.id.sharedonetxt:
                // Also restores the share button and keeps the activity open, unlike RunFinish,
                // where Done finishes it.
                sharerl.setVisibility(View.GONE);
                share_click.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
