/*
 * Starts the match score screen and the race plan-type screen under Robolectric with the extras
 * their callers pass, then taps through them. Submitting an unrated score only toasts and keeps
 * the screen open. Choosing the full marathon starts a web page whose loaded URL carries the race
 * id and plan type.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match and help-post screens, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {

    /**
     * Runs create, start and resume on the screen, and fails at once if the screen finished itself
     * during setup, so every later check works on a live screen.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void matchScoreNeedsAllFourParts() {
        // FragmentIntrodution opens the scores with id and title
        Match_Scores scores = start(Match_Scores.class, new Intent().putExtra("id", "7").putExtra("title", "Harbour Marathon")
                .putExtra("FragIntro", "FragIntro"));
        // Nothing has been rated yet, so submit must stop on the rate-all toast.
        tap(scores.findViewById(R.id.tv_submit_score));
        assertEquals(scores.getString(R.string.match_score_rate_all), ShadowToast.getTextOfLatestToast());
        assertFalse(scores.isFinishing());
    }

    @Test
    public void trainingPlanOpensThePlanPage() {
        // A race's plan type, then the plan page for a full marathon
        MyMatchPlanType types = start(MyMatchPlanType.class, new Intent().putExtra("id", "7"));
        tap(types.findViewById(R.id.mymatch_allmarathon));
        Intent plan = shadowOf(types).getNextStartedActivity();
        // The page is built from the intent the plan-type screen actually fired, so the URL check
        // also covers the id and type that screen put into it.
        MyMatchWebView page = start(MyMatchWebView.class, plan);
        String url = shadowOf((WebView) page.findViewById(R.id.agreement_wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("service/afterMatchProject?") && url.contains("&id=7&type=4&matchInfo=1&childInfo=1"));
    }
}
