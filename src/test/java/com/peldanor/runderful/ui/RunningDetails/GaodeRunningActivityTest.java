package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.widget.Button;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** R1: a new run counts its time on the map screen, and pause and continue switch the button. */
@RunWith(RobolectricTestRunner.class)
public class GaodeRunningActivityTest {

    @Test
    public void newRunCountsTimeAndPauses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.setString(app, "re_run again", "5");
        GaodeRunningActivity activity = Robolectric.buildActivity(GaodeRunningActivity.class).setup().get();

        Thread.sleep(2100);
        idleMainLooper();
        String time = ((TextView) activity.findViewById(R.id.tvRunTime)).getText().toString();
        assertTrue(time, time.matches("00:00:0[1-9]"));

        Button pause = activity.findViewById(R.id.btnPause);
        pause.performClick();
        assertEquals(app.getString(R.string.go_on_running), pause.getText().toString());
        pause.performClick();
        assertEquals(app.getString(R.string.pause), pause.getText().toString());
    }
}
