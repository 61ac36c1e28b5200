package com.peldanor.runderful.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.util.PreferenceUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A2: the advert counts the start, then after three seconds, or at once on skip, leaves for the next screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvertActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void advertLeavesAfterThreeSecondsOrOnSkip() {
        PreferenceUtils.setString(context, "start_count", "1");
        AdvertAct advert = Robolectric.buildActivity(AdvertAct.class).setup().get();
        assertEquals("2", PreferenceUtils.getString(context, "start_count"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(advert).getNextStartedActivity().getComponent().getClassName());

        AdvertAct skipped = Robolectric.buildActivity(AdvertAct.class).setup().get();
        skipped.findViewById(R.id.skip_btu).performClick();
        assertEquals(HomePageAct.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }
}
