package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** R11: a past run opens on its path, and the tabs switch to its details and pace. */
@RunWith(RobolectricTestRunner.class)
public class RunFinishHisGaodeTest {

    @Test
    public void tabsSwitchBetweenPathDetailsAndPace() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        extras.putString("mapType", "1");
        extras.putString("mapID", "1");
        extras.putString("totalKil", "5.20");
        extras.putString("totalPace", "5'46\"");
        extras.putString("speed", "10.40");
        extras.putString("Kcal", "350");
        extras.putString("totalTime", "00:30:00");
        RunFinishHisGaode activity = Robolectric.buildActivity(RunFinishHisGaode.class,
                new Intent(app, RunFinishHisGaode.class).putExtras(extras)).setup().get();
        ViewPager pages = activity.findViewById(R.id.his_vp);
        assertEquals(0, pages.getCurrentItem());
        activity.findViewById(R.id.runfinish_his_show_details_ll).performClick();
        assertEquals(1, pages.getCurrentItem());
        activity.findViewById(R.id.runfinish_his_show_pace_ll).performClick();
        assertEquals(2, pages.getCurrentItem());
    }
}
