package com.peldanor.runderful;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A13: a linked page opens with the title and URL that the news row passes. */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest {

    @Test
    public void linkedPageShowsItsTitleAndLoadsItsUrl() {
        String url = "http://app.example:9999/marathon/HtmlFile/matchDetail.html?id=7&lang=zh-cn";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class)
                .putExtra("url", url).putExtra("title", "Marathon news");
        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        assertEquals("Marathon news", ((TextView) page.findViewById(R.id.commontitle)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.agreement_wv)).getLastLoadedUrl());
    }
}
