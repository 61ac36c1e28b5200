/*
 * Drives the advert screen through Robolectric, with the server rule behind it. The first test
 * checks that building the screen raises the stored start count by one, that it starts login once
 * the main looper has run three seconds, and that tapping skip on a second screen starts home
 * instead. The second test logs a runner in, lets home download the advert picture and store its
 * title and link in preferences, and then checks that a later advert screen shows the picture and
 * opens the link in the match web view. Home and the advert screen share only preferences and the
 * downloaded file.
 */
package com.peldanor.runderful.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.match.MatchDetailWebView;
import com.selnora.client.util.PreferenceUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.peldanor.runderful.ServerRule.tap;

/**
 * The advert counts the start, then after three seconds, or at once on skip, leaves for the next screen.
 * Home fetches the advert that the next start shows, with its link.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertActTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Supplies the logInRunner and waitFor helpers used below.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void advertLeavesAfterThreeSecondsOrOnSkip() {
        // Seeding "1" lets the next assertion show that creating the screen alone turns the count
        // into "2".
        PreferenceUtils.setString(context, "start_count", "1");
        AdvertAct advert = Robolectric.buildActivity(AdvertAct.class).setup().get();
        assertEquals("2", PreferenceUtils.getString(context, "start_count"));
        // Runs the delayed hand-off by moving the paused main looper on three seconds; the next
        // screen is read from the shadow's started intent, not built.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(advert).getNextStartedActivity().getComponent().getClassName());

        AdvertAct skipped = Robolectric.buildActivity(AdvertAct.class).setup().get();
        // Tapping skip on a screen that has not timed out gives home, not the login screen the
        // timeout gave above.
        tap(skipped.findViewById(R.id.skip_btu));
        assertEquals(HomePageAct.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFetchesTheAdvertOfTheRunnersCityWhichTheNextStartShowsWithItsLink() throws Exception {
        // The picture is saved on external storage, so the storage must read as mounted before
        // home runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Gives home a token; the link asserted at the end carries that same token.
        server.logInRunner();
        Robolectric.buildActivity(HomePageAct.class).setup();
        File picture = new File(Environment.getExternalStorageDirectory(), "RunderfulFileDownloader/advert.png");
        // The picture bytes and the stored link arrive separately, so the wait needs both before
        // the title is read.
        server.waitFor(() -> picture.length() > 0 && PreferenceUtils.containStr(context, "advert_url"));
        assertEquals("Shenzhen Marathon 2027", PreferenceUtils.getString(context, "advert_title"));

        PreferenceUtils.setString(context, "start_count", "2");
        AdvertAct advert = Robolectric.buildActivity(AdvertAct.class).setup().get();
        // A BitmapDrawable shows the screen is showing the downloaded picture.
        assertTrue(((ImageView) advert.findViewById(R.id.advert_img)).getDrawable() instanceof BitmapDrawable);
        // The picture area, not the skip button, opens the advert's link.
        tap(advert.findViewById(R.id.skip_rl));
        Intent link = shadowOf(advert).getNextStartedActivity();
        assertEquals(MatchDetailWebView.class.getName(), link.getComponent().getClassName());
        // The link is the stored advert address plus the current token and id=1; startsWith allows
        // further parameters, and the actual extra is the failure message.
        assertTrue(link.getStringExtra("url1"), link.getStringExtra("url1").startsWith(
                "http://info.webhost.example:9999/marathon/HtmlFile/advertShenzhen.html?token=" + PreferenceUtils.getToken(context) + "&id=1"));
    }
}
