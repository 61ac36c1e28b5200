/*
 * Activity that only shows the activity_gaode_running_new layout, with no logic beyond setting the
 * content view.
 */
package com.peldanor.runderful;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class TestActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaode_running_new);

    }

}
