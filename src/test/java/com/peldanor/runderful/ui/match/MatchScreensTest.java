package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match and help-post screens, each started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MatchScreensTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void browseMatchesOfOneKind() {
        // M2, from the match tab's shortcut
        EventForecast list = start(EventForecast.class, new Intent().putExtra("domestic_marathon", "yes"));
        list.findViewById(R.id.match_name_or_place).performClick();
        assertEquals(EventForecastSearch.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchByKeywordNeedsAKeyword() {
        // M3
        MatchHotSearchAct search = start(MatchHotSearchAct.class, new Intent());
        search.findViewById(R.id.match_searchtxt).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("Harbour");
        search.findViewById(R.id.match_searchtxt).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals("Harbour", results.getStringExtra("searchKey"));
        EventForecastSearch found = start(EventForecastSearch.class, results);
        assertEquals("Harbour", ((EditText) found.findViewById(R.id.et_search)).getText().toString());
    }

    @Test
    public void calendarTypeChoiceComesBackToTheCalendar() {
        // M4
        MarathonCalendarAct calendar = start(MarathonCalendarAct.class, new Intent());
        calendar.onItemClick(null, null, 1, 1);
        assertEquals(calendar.getString(R.string.mymatch_allmarathon),
                ((TextView) calendar.findViewById(R.id.tv_subtitle_right)).getText().toString());
    }

    @Test
    public void marathonNews() {
        // M5
        start(MarathonInfoAct.class, new Intent());
    }

    @Test
    public void matchScoreNeedsAllFourParts() {
        // M6: FragmentIntrodution opens the scores with id and title
        Match_Scores scores = start(Match_Scores.class, new Intent().putExtra("id", "7").putExtra("title", "Harbour Marathon")
                .putExtra("FragIntro", "FragIntro"));
        scores.findViewById(R.id.tv_submit_score).performClick();
        assertEquals(scores.getString(R.string.match_score_rate_all), ShadowToast.getTextOfLatestToast());
        assertFalse(scores.isFinishing());
    }

    @Test
    public void teamSignUpRefusesABadAddress() {
        // M9
        MatchSignTeamAct team = start(MatchSignTeamAct.class, new Intent().putExtra("matchId", "7"));
        ((EditText) team.findViewById(R.id.et_mail)).setText("not-an-address");
        team.findViewById(R.id.btn_sure).performClick();
        assertEquals(team.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trainingPlanOpensThePlanPage() {
        // M14: a race's plan type, then the plan page for a full marathon
        MyMatchPlanType types = start(MyMatchPlanType.class, new Intent().putExtra("id", "7"));
        types.findViewById(R.id.mymatch_allmarathon).performClick();
        Intent plan = shadowOf(types).getNextStartedActivity();
        MyMatchWebView page = start(MyMatchWebView.class, plan);
        String url = shadowOf((WebView) page.findViewById(R.id.agreement_wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("service/afterMatchProject?") && url.contains("&id=7&type=4&matchInfo=1&childInfo=1"));
    }
}
