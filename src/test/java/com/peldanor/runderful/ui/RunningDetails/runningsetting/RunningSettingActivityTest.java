/*
 * Goes through the run settings and then starts a run to see them applied. The two switches are
 * stored as longs in preferences. The target is picked on its own screen, built from the Intent
 * the settings screen started, and the voice interval on another screen. Both of those live in
 * static fields, which the test resets at the end because they outlive it. The run is started via
 * GaodeRunningActivityTest.startFromHome against the ServerRule server.
 */
package com.peldanor.runderful.ui.RunningDetails.runningsetting;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivityTest;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.peldanor.runderful.ServerRule.tap;
import static com.peldanor.runderful.ServerRule.toggle;
import static org.robolectric.Shadows.shadowOf;

/**
 * The run settings keep the voice and auto-lock switches, a distance target and the voice
 * interval, and the running screen starts with the target and without the auto-lock.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningSettingActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void settingsAreKeptAndTheRunUsesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RunningSettingActivity settings = Robolectric.buildActivity(RunningSettingActivity.class).setup().get();
        toggle(settings.findViewById(R.id.switch_running_setting_voice_switch));
        toggle(settings.findViewById(R.id.switch_running_setting_auto_lock_switch));
        // After one toggle each switch reads 2; the default of 0 would mean nothing was stored.
        assertEquals(2, PreferenceUtils.getLong(app, "voice_switch", 0));
        assertEquals(2, PreferenceUtils.getLong(app, "autoLockSwitch", 0));

        tap(settings.findViewById(R.id.running_setting_target_rl));
        Intent target = shadowOf(app).getNextStartedActivity();
        SettingTargetActivity targets = Robolectric.buildActivity(SettingTargetActivity.class, target).setup().get();
        ListView presets = targets.findViewById(R.id.set_target_lv);
        // performItemClick takes the row view, its position and its id. Row 3 of the presets is
        // the 10 km target, as resDIS confirms below.
        presets.performItemClick(presets.getAdapter().getView(3, null, presets), 3, 3); // 10 km
        // Picking a preset records a distance target and its value, then closes the target screen.
        assertEquals(SettingTargetActivity.DISTANCE, SettingTargetActivity.setTargetFlag);
        assertEquals(10.0f, SettingTargetActivity.resDIS, 0);
        assertTrue(targets.isFinishing());

        RunningSettingVoiceHzActivity voice = Robolectric.buildActivity(RunningSettingVoiceHzActivity.class).setup().get();
        // The 2 km choice sets the static interval and closes the screen at once.
        tap(voice.findViewById(R.id.setting_voice_hz_2k));
        assertEquals(2f, RunningSettingVoiceHzActivity.kiloMetersGap, 0);
        assertTrue(voice.isFinishing());

        GaodeRunningActivity run = GaodeRunningActivityTest.startFromHome(server);
        // With a distance target set, the first data label reads the distance-left string, and its
        // value starts with the 10 km chosen above.
        assertEquals(app.getString(R.string.distance_left), ((TextView) run.findViewById(R.id.text0)).getText().toString());
        assertTrue(((TextView) run.findViewById(R.id.text1)).getText().toString().startsWith("10"));
        // The private lock timer stays null, so the run started without the auto-lock.
        assertNull(ReflectionHelpers.getField(run, "mLockTimer"));
        // These statics would otherwise carry the 10 km target and 2 km interval into later tests.
        SettingTargetActivity.setTargetFlag = 0;
        RunningSettingVoiceHzActivity.kiloMetersGap = 1;
        SysConstants.isNewRunning = true; // the run is left recording: the next test's app has none
    }
}
