/*
 * Hosts an AMap MapView for a past run's route. The view is created in onCreateView, and its map
 * is handed to the hosting activity, which must implement GetMapI or the cast throws. Each
 * lifecycle callback is forwarded to the MapView, so the map resumes, pauses, saves and is
 * destroyed along with the fragment.
 */
package com.peldanor.runderful.ui.fragment.runninghisgaode;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.peldanor.runderful.ui.RunningDetails.GetMapI;

/**
 * 运动历史 -》高德地图 -》路线: the map of a past run's path page. The screen (GetMapI) gets the map
 * and draws the run on it.
 */
public class RunningHisPathFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(getActivity());
        mapView.onCreate(savedInstanceState);
        ((GetMapI) getActivity()).getMap(mapView.getMap());
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State can be saved before onCreateView has run, while mapView is still null.
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }
}
