/*
 * Covers the screens for finding matches: browsing by place and kind with paging, searching by a
 * hot keyword or typed word, the calendar by month and kind, and the news list. Each screen is
 * built with the intent the app would start it with, and start fails at once if it closes itself.
 * Results are read from list rows through helpers that skip header and footer rows, or from the
 * intent a tap would start, checked through the Robolectric shadow without running the next
 * screen.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.MyWebViewActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, searching, the calendar and the news, each screen started as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchListsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void inSimplifiedChinese() {
        // Set before each test; the language is sent with requests, as the lang parameter in the
        // news page's address shows.
        SysConstants.LANG = "zh-cn";
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Catches a screen that finishes itself in onCreate, for example on a missing extra.
        assertFalse(screen.isFinishing());
        return screen;
    }

    /** The match rows that a list of matches shows, without its header and footer. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<String>();
        // Unwraps a header-wrapped adapter so only match rows are read; a list with no adapter yet
        // gives an empty list through the null check in the loop.
        Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.match_item_title)).getText().toString());
        }
        return names;
    }

    private static ListView dropDown(int list) {
        // The place and kind menus open as popup windows, so their lists are found in the latest
        // popup the app has shown, not in the activity.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
    }

    @Test
    public void browseMatchesByPlaceAndKindAndOpenOne() {
        // From the match tab's shortcut: the domestic matches, a page of them, then the next
        EventForecast forecast = start(EventForecast.class, new Intent().putExtra("domestic_marathon", "yes"));
        ListView list = (ListView) forecast.findViewById(R.id.listView);
        server.waitFor(() -> rows(list).size() > 0);
        // The first page holds 5 matches; onLoadMore is called directly to fetch the next, which
        // brings the total to 8.
        assertEquals(5, rows(list).size());
        forecast.onLoadMore();
        server.waitFor(() -> rows(list).size() == 8);
        // the place menu, once it has come: Beijing, then its city
        server.waitFor(() -> {
            tap(forecast.findViewById(R.id.match_placell));
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // performItemClick takes the row position and id: position 2 on the left picks Beijing,
        // position 1 on the right its city.
        dropDown(R.id.listViewpop).performItemClick(null, 2, 2);
        dropDown(R.id.listViewpopright).performItemClick(null, 1, 1);
        server.waitFor(() -> rows(list).size() == 2);
        // Compared as sets because the order of the two Beijing matches is not fixed, which is
        // also why either id 3 or 4 is accepted after the click below.
        assertEquals(new HashSet<String>(Arrays.asList("北京马拉松", "长城越野赛")), new HashSet<String>(rows(list)));
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(forecast).getNextStartedActivity();
        assertEquals(Match_Detail.class.getName(), detail.getComponent().getClassName());
        assertTrue(Arrays.asList("3", "4").contains(detail.getStringExtra("id")));
        // no triathlon in Beijing: the list empties
        tap(forecast.findViewById(R.id.match_typell));
        // Position 4 in the kind menu is triathlon; with Beijing still chosen the list must empty.
        dropDown(R.id.listViewpop).performItemClick(null, 4, 4);
        server.waitFor(() -> rows(list).isEmpty());
    }

    @Test
    public void searchByHotKeywordOrTypedWord() {
        MatchHotSearchAct search = start(MatchHotSearchAct.class, new Intent());
        // With the search field empty, tapping search must start nothing.
        tap(search.findViewById(R.id.match_searchtxt));
        assertNull(shadowOf(search).getNextStartedActivity());
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.mtx_search_kes);
        server.waitFor(() -> hot.getChildCount() > 0);
        assertEquals("Shenzhen", ((TextView) hot.getChildAt(0)).getText().toString());
        tap(hot.getChildAt(0));
        // The results screen is built from the intent the keyword tap started; its rows must be
        // these two matches in this order.
        EventForecastSearch found = start(EventForecastSearch.class, shadowOf(search).getNextStartedActivity());
        ListView list = (ListView) found.findViewById(R.id.listView);
        server.waitFor(() -> rows(list).size() > 0);
        assertEquals(Arrays.asList("深圳马拉松", "深圳湾铁人三项"), rows(list));

        ((EditText) search.findViewById(R.id.match_searchedit)).setText("Harbour");
        tap(search.findViewById(R.id.match_searchtxt));
        Intent results = shadowOf(search).getNextStartedActivity();
        // A typed word goes to the results screen unchanged as the searchKey extra.
        assertEquals("Harbour", results.getStringExtra("searchKey"));
    }

    @Test
    public void calendarByMonthAndKind() {
        // January on the mainland, day by day; then no triathlon that month
        MarathonCalendarAct calendar = start(MarathonCalendarAct.class, new Intent());
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.recycler_date);
        // Scrolls to the first month and waits for its view holder, which exists only once the
        // RecyclerView has laid it out.
        months.scrollToPosition(0);
        server.waitFor(() -> months.findViewHolderForAdapterPosition(0) != null);
        tap(months.findViewHolderForAdapterPosition(0).itemView);
        ListView days = (ListView) calendar.findViewById(R.id.xlistview);
        // The day list for January holds 4 rows; row 3 is read without being scrolled into view.
        server.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 4);
        assertEquals("深圳马拉松", ((TextView) days.getAdapter().getView(3, null, days).findViewById(R.id.tv_match_name)).getText().toString());
        // Position 4 picks the kind; the subtitle must show the triathlon label, and with no such
        // match that month the empty view appears.
        calendar.onItemClick(null, null, 4, 4);
        assertEquals(calendar.getString(R.string.run_triasthlan),
                ((TextView) calendar.findViewById(R.id.tv_subtitle_right)).getText().toString());
        server.waitFor(() -> calendar.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void marathonNewsOpensItsPage() {
        // The first page of news, newest first; a row opens its page
        MarathonInfoAct news = start(MarathonInfoAct.class, new Intent());
        RecyclerView rows = (RecyclerView) news.findViewById(R.id.recycler_view);
        server.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // The first page holds 5 news items, newest first.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("深圳马拉松开放最后一批名额", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_title_01)).getText().toString());
        tap(rows.getChildAt(0));
        // The tapped row must open the web view screen with a page address carrying the item's id
        // and the language set above.
        Intent page = server.nextStarted();
        assertEquals(MyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://api.example:9999/marathon/HtmlFile/matchDetail.html?id=1&lang=zh-cn", page.getStringExtra("url"));
    }
}
