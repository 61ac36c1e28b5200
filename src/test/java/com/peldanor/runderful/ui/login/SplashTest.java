/*
 * Checks which screen Splash starts for each set of stored preferences. Every case seeds
 * preferences, builds Splash, idles the main looper so its posted routing runs, and reads the
 * intent it started. A first start goes to welcome, whose start button clears the first-run flag
 * so later starts go to login. With a token, start counts of one and four lead to advert and to
 * home, while clearing the temporary-token flag sends the fourth start to login. The rerun counter
 * and the exit count decide whether a run is resumed.
 */
package com.peldanor.runderful.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.peldanor.runderful.ServerRule.tap;

/** The launcher routes by the settings: welcome, login, advert, home, or back into a run. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper runs Splash's posted routing; if Splash started nothing,
     * getNextStartedActivity is null and the test fails on the next line.
     */
    private String routeOfStart() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsWelcomeWhichGoesOnToLogin() {
        // With empty preferences this is the first start, so welcome comes first.
        assertEquals(WelcomeUI.class.getName(), routeOfStart());

        WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class).setup().get();
        tap(welcome.findViewById(com.peldanor.runderful.R.id.welcome_start));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Passing true as the default means a missing key reads as a first start; false proves
        // welcome's start button wrote it.
        assertFalse(PreferenceUtils.getBoolean(context, "isfirst", true));
        assertEquals(LoginActivity.class.getName(), routeOfStart());
    }

    @Test
    public void loggedInStartShowsTheAdvertUntilTheFourthStartThenHome() {
        PreferenceUtils.setBoolean(context, "isfirst", false);
        // A stored login token is what moves a later start on to the advert rather than login.
        PreferenceUtils.setString(context, "logintoken", "token-1");
        PreferenceUtils.setString(context, "start_count", "1");
        assertEquals(AdvertAct.class.getName(), routeOfStart());

        // At a count of "4" the advert is no longer shown; token_tmp then picks home when true and
        // login when false, with the token still stored.
        PreferenceUtils.setString(context, "start_count", "4");
        PreferenceUtils.setBoolean(context, "token_tmp", true);
        assertEquals(HomePageAct.class.getName(), routeOfStart());
        PreferenceUtils.setBoolean(context, "token_tmp", false);
        assertEquals(LoginActivity.class.getName(), routeOfStart());
    }

    @Test
    public void interruptedRunIsResumedUntilItHasExitedSixteenTimes() {
        PreferenceUtils.setBoolean(context, "isfirst", false);
        // Rerun count "2" with no exit count sends the start back into the run screen and leaves
        // "1" behind.
        PreferenceUtils.setString(context, "re_run again", "2");
        assertEquals(GaodeRunningActivity.class.getName(), routeOfStart());
        assertEquals("1", PreferenceUtils.getString(context, "re_run again"));

        // At an exit count of 16 the run is not resumed, login starts, and the rerun count reads
        // "3" afterwards.
        PreferenceUtils.setLong(context, "RUN_EXIT_COUNT", 16);
        assertEquals(LoginActivity.class.getName(), routeOfStart());
        assertEquals("3", PreferenceUtils.getString(context, "re_run again"));
    }
}
