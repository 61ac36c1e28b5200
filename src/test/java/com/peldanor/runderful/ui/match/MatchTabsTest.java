/*
 * Checks the home screen's match tab and the switch to its help tab. home() logs the seeded runner
 * in, opens HomePageAct and waits for the match rows from the server. The first test checks the
 * banner and that a nearby row opens its own match page. The second test runs without login and
 * only checks which tab is shown before and after tapping the bottom bar.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.view.MatchItemLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's match tab and runner-help tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Home, logged in as the seeded runner, once the Match tab's rows have come. */
    public static HomePageAct home(ServerRule server) throws Exception {
        // LANG is static, so the helper sets it before any screen reads it.
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        RecyclerView news = ((MatchItemLayout) home.findViewById(R.id.mil_match_info)).mRvMatch;
        // Home is returned only once the match tab's RecyclerView has an adapter and at least one
        // laid-out row.
        server.waitFor(() -> news.getAdapter() != null && news.getChildCount() > 0);
        return home;
    }

    @Test
    public void matchTabShowsTheBannerAndRowsThatOpenTheirMatch() throws Exception {
        HomePageAct home = home(server);
        ConvenientBanner banner = (ConvenientBanner) home.findViewById(R.id.convenientBanner);
        server.waitFor(() -> banner.getViewPager().getAdapter() != null);
        assertEquals(4, banner.getViewPager().getAdapter().getCount());
        assertEquals("深圳马拉松", ((TextView) banner.findViewById(R.id.match_name)).getText().toString());

        RecyclerView near = ((MatchItemLayout) home.findViewById(R.id.mil_near)).mRvMatch;
        assertEquals(5, near.getAdapter().getItemCount());
        // The row's title is read before the tap, so the match page's title can be compared with
        // it once the server has filled it in.
        String title = ((TextView) near.getChildAt(0).findViewById(R.id.match_item_title)).getText().toString();
        tap(near.getChildAt(0));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(Match_Detail.class.getName(), detail.getComponent().getClassName());
        Match_Detail page = Robolectric.buildActivity(Match_Detail.class, detail).setup().get();
        TextView name = (TextView) page.findViewById(R.id.commontitle);
        server.waitFor(() -> name.getText().length() > 0);
        assertEquals(title, name.getText().toString());
    }

    @Test
    public void homeShowsTheMatchTabThenTheHelpTab() {
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        assertTrue(home.findViewById(R.id.mil_near).isShown());
        assertFalse(home.findViewById(R.id.match_kindll).isShown());
        // Child 1 of the bottom bar is the second tab, which brings up the help tab's kind bar.
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1));
        // The main looper is idled so work posted by the tab switch runs before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.match_kindll).isShown());
    }
}
