/*
 * Shows the summary of a finished run. onCreate copies distance, time, pace, speed, calories and a
 * map id from the launching intent's extras into fields. initControl puts those values into text
 * views, builds the share grid and draws the recorded route on a Google map. The route comes from
 * the static buffer TrackingService.currentPoints, which initControl reads and then empties.
 * onClick opens the share panel only when GaodeRunningActivity.shareID is non-empty, hides the
 * panel, or closes the screen.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.RecyclerViewAdapter;
import com.peldanor.runderful.adapter.SpacesItemDecoration;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.selnora.client.app.UsualFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class RunFinish extends UsualFragmentActivity implements View.OnClickListener {
    private TextView totalKilTextView, totalTime, caluTextView, speedTextview, paceTextView, sharedonetxt, dateTextView, timeTextView, sharerlbottom1;
    private MapFragment mapFragment;
    private GoogleMap googleMap;
    private LinearLayout shareLinearLayout, sharerlbottom;
    private RelativeLayout sharerl;

    private Polyline resultPolyline;
    private String kilString,totalPaceString,totalTimesString,kcalString,speedString;
    public String mapIdString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//此句要在super之前
        super.onCreate(savedInstanceState);
        setContentView(R.layout.runfinish);
        // The launching intent must carry extras, and each value is read as a String and later
        // shown verbatim, so any units or rounding have to be applied by the sender.
        Bundle bundle=this.getIntent().getExtras();
        kilString=bundle.getString("totalKil");
        totalTimesString=bundle.getString("totalTime");
        totalPaceString=bundle.getString("totalPace");
        speedString=bundle.getString("speed");
        kcalString=bundle.getString("Kcal");
        mapIdString = bundle.getString("mapID");
    }

    @Override
    protected void initControl() {
        shareLinearLayout =(LinearLayout) findViewById(R.id.share_click);
        sharedonetxt=(TextView)findViewById(R.id.sharedonetxt);
        sharerlbottom= (LinearLayout)findViewById(R.id.sharerlbottom);
        sharerl=(RelativeLayout)findViewById(R.id.sharerll);
        // The bottom bar starts visible, and clicking it hides both it and the share panel (see
        // onClick).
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

        shareLinearLayout.setOnClickListener(this);
        sharedonetxt.setOnClickListener(this);
        sharerlbottom.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.share_recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(56));
        // Three columns, so the five share targets lay out as a row of three and a row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // Labels and icons are parallel arrays matched by index, so an entry added to one must be
        // added to the other at the same position.
        String[] datasetTV = {"微信","朋友圈",getResources().getString(R.string.tencent_qq),"新浪微博","FaceBook"};
        int[] bitmap = {R.drawable.logo_wechat,R.drawable.logo_wechatmoments,R.drawable.logo_qq,R.drawable.logo_sinaweibo,R.drawable.logo_facebook};
        // The adapter receives distance, pace and calories only; time and speed are not passed to
        // it.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(datasetTV,bitmap,RunFinish.this,kilString,totalPaceString,kcalString);
        recyclerView.setAdapter(adapter);

        mapFragment=(MapFragment)getFragmentManager().findFragmentById(R.id.map);
        googleMap=mapFragment.getMap();
        // The route is drawn only when a map is available and the tracking buffer holds data; with
        // an empty buffer the camera is left unchanged.
        if (googleMap!=null){
            if (!(TrackingService.currentPoints.length() == 0)) getGPSLocations(TrackingService.currentPoints.toString());
        }
        // Emptied unconditionally, even when the map was null and nothing was drawn, so later
        // readers of the shared buffer do not see this run's points.
        TrackingService.currentPoints.setLength(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * Parses 'lat,lng' pairs joined by '|' into LatLng points, draws them as one polyline in the
     * blue_route color, and animates the camera to the last point at zoom 15. Example:
     * "31.2,121.5|31.3,121.6|" splits into two segments (split drops the trailing empty one),
     * giving two points, and the camera ends on 31.3,121.6.
     */
    private void getGPSLocations(String pathString) {
        // 基于坐标画图
        String[] locationString = pathString.split("\\|");
        List<LatLng> WayPoints = new ArrayList<LatLng>();
        for (int i = 0; i < locationString.length; i++) {
            String[] doubleString = locationString[i].split(",");
            // An empty segment, as produced by "a||b", splits to a single empty string and is
            // skipped; in a segment the first value is latitude and the second longitude.
            if (doubleString[0] != null && !doubleString[0].equals("")) {
                double lat = Double.parseDouble(doubleString[0]);
                double lng = Double.parseDouble(doubleString[1]);
                WayPoints.add(new LatLng(lat, lng));
            }
        }
        PolylineOptions polylineOptions = new PolylineOptions().addAll(WayPoints).color(getResources().getColor(R.color.blue_route));
        googleMap.addPolyline(polylineOptions);
        // Centres on the last point in the path string, so the order of points in the buffer
        // decides where the view ends.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(WayPoints.get(WayPoints.size() - 1), 15));
    }

    @Override
    public void onClick(View imageView) {
        // Three views share this listener and are told apart by id, so the parameter can be any of
        // them, not only an image.
        switch (imageView.getId()) {
            case R.id.sharerlbottom:
                // Hides the share panel and the bottom bar together.
                sharerl.setVisibility(View.GONE);
                sharerlbottom.setVisibility(View.GONE);
                break;
            case R.id.share_click:
                // An empty shareID keeps the panel closed and shows the because_of_up_fail toast
                // instead; otherwise the panel opens and the share button is hidden while it is
                // open.
                if (GaodeRunningActivity.shareID.equals("")){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.because_of_up_fail),Toast.LENGTH_SHORT).show();
                }else {
                    sharerl.setVisibility(View.VISIBLE);
                    shareLinearLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.sharedonetxt:
                // Done ends the activity rather than just hiding the panel.
                finish();
            break;
            default:
                break;

        }
    }
}
