package com.peldanor.runderful.ui.RunningDetails.utils;

import android.app.Application;
import android.content.Intent;

import com.peldanor.runderful.ui.RunningDetails.GaoDeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** R2: the wake-up broadcast restarts the run service only while the running screen says a run is on. */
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
}
