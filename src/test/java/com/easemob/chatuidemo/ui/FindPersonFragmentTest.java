package com.easemob.chatuidemo.ui;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.ui.login.Splash;
import com.peldanor.runderful.ui.login.WelcomeUI;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindPersonFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** A logged-in runner sees the other runners suggested and nearby, and those of his city. */
    @Test
    public void suggestsTheOtherRunners() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        server.logInRunner();
        FindPersonFragment fragment = new FindPersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        server.waitFor(() -> !suggested(list).isEmpty() && list.findViewById(R.id.matchdetail_ll13).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.matchdetail_ll17).getVisibility() == View.VISIBLE); // the slots start hidden: wait for both answers
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Pacer", suggested(list));
        // five runners nearby: five slots show, the next is hidden; of the seed's Shenzhen only Pacer: one slot
        assertEquals(View.VISIBLE, list.findViewById(R.id.matchdetail_ll13).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.matchdetail_ll17).getVisibility());
        // adding Swift: "Sent" and the waiting mark come once the request has gone out, not before
        tap(server.shownRow(list, 2).findViewById(R.id.match_add));
        assertFalse(PreferenceUtils.getBoolean(host, "10003wait"));
        server.waitFor(() -> PreferenceUtils.getBoolean(host, "10003wait")
                && host.getString(R.string.send_successful).equals(ShadowToast.getTextOfLatestToast()));

        // the same city's list, from its button: each runner listed lives where the runner does
        tap(server.shownRow(list, 0).findViewById(R.id.group_samecity));
        FindPersonSameCityOK sameCity = Robolectric.buildActivity(FindPersonSameCityOK.class, server.nextStarted()).setup().get();
        ListView city = (ListView) sameCity.findViewById(R.id.findPersonConditionok_listview);
        server.waitFor(() -> rows(city) > 0);
        for (int row = 0; row < rows(city); row++) {
            assertEquals("Shenzhen", text(city, row, R.id.match_city));
        }
    }

    /** Nearby runners come nearest first from where the runner logged in, and the next page holds no more. */
    @Test
    public void listsTheNearestRunnersFirstAndPagesThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // the runner lets the app locate him
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Location beijing = new Location(LocationManager.GPS_PROVIDER); // where the seed's Hill and Tempo live
        beijing.setLatitude(39.90);
        beijing.setLongitude(116.40);
        beijing.setAccuracy(5);
        server.waitFor(() -> { // the phone's GPS reports until the location client hands the fix on to Splash
            beijing.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(beijing);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Splash.positiony > 39;
        });
        try {
            WelcomeUI welcome = Robolectric.buildActivity(WelcomeUI.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            tap(welcome.findViewById(R.id.welcome_start));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, server.nextStarted()).setup().get();
            ((EditText) login.findViewById(R.id.login_user)).setText("runner@mail.example");
            ((EditText) login.findViewById(R.id.login_pass)).setText("123456");
            tap(login.findViewById(R.id.loginbtn_ll));
            server.nextStarted();
            FindPersonNearbyOK nearby = Robolectric.buildActivity(FindPersonNearbyOK.class).setup().get();
            ListView list = (ListView) nearby.findViewById(R.id.findPersonConditionok_listview);
            server.waitFor(() -> rows(list) == 5);
            assertEquals("Hill", name(list, 0));
            assertEquals("Tempo", name(list, 1));

            // scrolled down to the list's end: the second page
            tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
            server.waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
            assertEquals(5, rows(list));
        } finally { // as the next start of the app: no position yet, and no one logged in to chat
            Splash.positionx = 0;
            Splash.positiony = 0;
            DemoHelper.getInstance().logout(true, null);
        }
    }

    /** The finder's search by name lists the other runners whose names hold it, not the runner himself. */
    @Test
    public void searchLeavesTheRunnerOut() throws Exception {
        server.logInRunner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1");
        ImFindPersonSearch search = Robolectric.buildActivity(ImFindPersonSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("er"); // "Runner" and "Pacer"
        ((EditText) search.findViewById(R.id.match_searchedit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(R.id.listView);
        server.waitFor(() -> rows(list) >= 0);
        assertEquals(1, rows(list));
        assertEquals("Pacer", name(list, 0));
    }

    /** The runners of a match, as the race tips open them, with the match they share. */
    @Test
    public void listsTheRunnersOfAMatch() throws Exception {
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPersonSameMatchOK.class).putExtra("id", "3");
        FindPersonSameMatchOK page = Robolectric.buildActivity(FindPersonSameMatchOK.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.findPersonConditionok_listview);
        server.waitFor(() -> list.getAdapter() != null);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first + 1, null, list);
        assertEquals("Tempo", ((TextView) row.findViewById(R.id.match_title)).getText().toString());
        assertEquals("北京马拉松", ((TextView) row.findViewById(R.id.match_add_txt)).getText().toString());
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String name(ListView list, int row) {
        return text(list, row, R.id.match_title);
    }

    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String suggested(ListView list) {
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.match_title)).getText().toString();
    }
}
