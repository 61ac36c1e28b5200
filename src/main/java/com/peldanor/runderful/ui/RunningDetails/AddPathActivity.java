/*
 * Activity type that can act both as a view click handler and as an AMap location listener through
 * its two callback methods.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Activity;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public class AddPathActivity extends Activity implements
        View.OnClickListener, AMapLocationListener {
    public void onClick(View view) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

    }
}
