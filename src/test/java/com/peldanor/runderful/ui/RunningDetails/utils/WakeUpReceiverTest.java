package com.peldanor.runderful.ui.RunningDetails.utils;

import android.app.Application;
import android.content.Intent;

import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.GaoDeService;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wake-up broadcast restarts the run service only while the running screen says a run is on;
 * after a reboot the service starts again, with no home screen alive.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpReceiverTest {

    @Test
    public void restartsTheRunServiceOnlyWhileARunIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        WakeUpReceiver receiver = new WakeUpReceiver();
        // As the running screen sends it when a run starts, and when it ends.
        receiver.onReceive(app, new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB).putExtra("is service run", "yes"));
        receiver.onReceive(app, new Intent("wake"));
        assertEquals(GaoDeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        receiver.onReceive(app, new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB).putExtra("is service run", "no"));
        shadowOf(app).clearStartedServices();
        receiver.onReceive(app, new Intent("wake"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void runServiceStartsAgainAfterABootWithoutTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        HomePageAct.context = null;
        PreferenceUtils.setString(app, "is service run", "yes"); // as the running screen left it
        new WakeUpReceiver().onReceive(app, new Intent(WakeUpReceiver.ACTION_CANCEL_JOB_ALARM_SUB).putExtra("is service run", "yes"));
        new WakeUpReceiver.WakeUpAutoStartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app).getNextStartedService();
        GaoDeService service = Robolectric.buildService(GaoDeService.class, start).create().get();
        assertTrue(ReflectionHelpers.getField(service, "mIsPassCreate"));
    }
}
