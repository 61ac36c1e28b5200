package com.peldanor.runderful.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.adapter.MarathonSpeechAdapter;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.ui.fragment.marathonspeechfragment.MarathonSpeechAct;
import com.peldanor.runderful.ui.fragment.marathonspeechfragment.SelfInjuryFragment;
import com.peldanor.runderful.util.xlistview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The running advice below the Run tab's start lists a kind's articles page by page; a row opens the
 * article; the one row of kinds turns the pager to another kind's list.
 */
@RunWith(RobolectricTestRunner.class)
public class MarathonSpeechTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void adviceListsTheArticlesOfAKindPageByPageAndARowOpensOne() {
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(HomePageAct.TAB_page3));
        MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        Fragment run = main.getChildFragmentManager().findFragmentByTag("tab2");
        SelfInjuryFragment[] page = new SelfInjuryFragment[1];
        server.waitFor(() -> (page[0] = page(run, "1")) != null && rows(page[0]) != null && rows(page[0]).getCount() == 8);
        XListView list = (XListView) page[0].getView().findViewById(R.id.marathon_speech_injury_lv);
        assertEquals("膝盖疼痛的预防", title(list, 0)); // the newest injury article first

        // scrolled down to the list's end, its footer fetches the next page: the last two
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
        server.waitFor(() -> rows(page[0]).getCount() == 10);
        assertEquals("受伤后重返跑道", title(list, 9));

        list.performItemClick(null, 2, 0); // below the list's own header and the banner
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(MarathonSpeechAct.class.getName(), article.getComponent().getClassName());
        assertEquals("1", article.getStringExtra("id"));
        assertEquals("1", article.getStringExtra("name"));
        assertEquals("膝盖疼痛的预防", article.getStringExtra("title"));
        MarathonSpeechAct reader = Robolectric.buildActivity(MarathonSpeechAct.class, article).setup().get();
        String url = shadowOf((WebView) reader.findViewById(R.id.mymatch_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("HtmlFile/AdviceDetail.html?") && url.contains("&id=1&lang="));

        // the pager's own row of kinds, above the pages, turns to the equipment page, which lists its kind
        MarathonSpeech advice = (MarathonSpeech) run.getChildFragmentManager().findFragmentById(R.id.start_to_run_advice);
        assertFalse(page[0].getView().findViewById(R.id.equip).isShown()); // one row of kinds shows
        tap(advice.getView().findViewById(R.id.equip));
        assertEquals(1, MarathonSpeech.viewPager.getCurrentItem());
        server.waitFor(() -> (page[0] = page(run, "2")) != null && rows(page[0]) != null && rows(page[0]).getCount() == 3);
        XListView equipment = (XListView) page[0].getView().findViewById(R.id.marathon_speech_injury_lv);
        assertEquals("如何选跑鞋", title(equipment, 0));
        equipment.performItemClick(null, 2, 0);
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("name")); // titled as equipment
    }

    /** The pager's page of one advice kind, once it is made. */
    private static SelfInjuryFragment page(Fragment run, String kind) {
        Fragment advice = run.getChildFragmentManager().findFragmentById(R.id.start_to_run_advice);
        for (Fragment f : advice.getChildFragmentManager().getFragments()) {
            if (f instanceof SelfInjuryFragment && kind.equals(f.getArguments().getString("id"))) {
                return (SelfInjuryFragment) f;
            }
        }
        return null;
    }

    private static ListAdapter rows(SelfInjuryFragment page) {
        ListAdapter adapter = ((XListView) page.getView().findViewById(R.id.marathon_speech_injury_lv)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : null;
    }

    private static String title(XListView list, int row) {
        MarathonSpeechAdapter rows = (MarathonSpeechAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        return ((TextView) rows.getView(row, null, list).findViewById(R.id.marathon_speech_item_detail_tv)).getText().toString();
    }
}
