/*
 * Opens home on the Match tab through MatchTabsTest.home, reads the news RecyclerView straight
 * from the layout's mRvMatch field and taps its top row. It then follows the started intent into
 * MyWebViewActivity. The same URL must arrive as the "url" extra and be the one the WebView loads.
 */
package com.peldanor.runderful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.match.MatchTabsTest;
import com.peldanor.runderful.view.MatchItemLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.peldanor.runderful.ServerRule.tap;

/** A news row of the Match tab opens its page, titled and at its URL. */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void newsRowOpensItsPage() throws Exception {
        HomePageAct home = MatchTabsTest.home(server);
        // The RecyclerView is reached through the layout's mRvMatch field rather than by a view
        // id.
        RecyclerView news = ((MatchItemLayout) home.findViewById(R.id.mil_match_info)).mRvMatch;
        // the newest news first
        assertEquals("深圳马拉松开放最后一批名额", ((TextView) news.getChildAt(0).findViewById(R.id.tv_title_01)).getText().toString());
        // getChildAt(0) is the first laid-out child, the top row on screen.
        tap(news.getChildAt(0));
        Intent intent = server.nextStarted();
        // The page URL carries the news id and the language as query parameters.
        String url = "http://app.example:9999/marathon/HtmlFile/matchDetail.html?id=1&lang=zh-cn";
        assertEquals(url, intent.getStringExtra("url"));
        // The page is built from the intent home started, so it sees exactly the extras home
        // passed.
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        // The title comes from a string resource, not from the news headline.
        assertEquals(page.getString(R.string.run_match_info), ((TextView) page.findViewById(R.id.commontitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.agreement_wv)).getLastLoadedUrl());
    }
}
