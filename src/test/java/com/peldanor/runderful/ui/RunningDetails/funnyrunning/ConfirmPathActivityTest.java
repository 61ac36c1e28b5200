package com.peldanor.runderful.ui.RunningDetails.funnyrunning;

import android.app.Application;
import android.content.Intent;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** R5: confirming a fun-run route starts a new run on the map as a fun run. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPathActivityTest {

    @Test
    public void confirmingTheRouteStartsAFunRun() {
        Application app = RuntimeEnvironment.getApplication();
        SysConstants.isNewRunning = true;
        Intent intent = new Intent(app, ConfirmPathActivity.class)
                .putExtra("id", "3").putExtra("picurl", "").putExtra("type", "5km");
        ConfirmPathActivity activity = Robolectric.buildActivity(ConfirmPathActivity.class, intent).setup().get();

        activity.findViewById(R.id.activity_confirm_button_tv).performClick();

        assertEquals(GaodeRunningActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("5", PreferenceUtils.getString(app, "re_run again"));
        assertEquals("true", PreferenceUtils.getString(app, "isFunnyRunning"));
        assertEquals("5", PreferenceUtils.getString(app, "funnyDistnace"));
    }
}
