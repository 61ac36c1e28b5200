/*
 * Sets the app's language to the Hong Kong constant, taps About us and follows the started intent
 * into the web page activity. That activity must load the Chinese about page. The static language
 * field is set back at the end, because later tests in the same JVM read it.
 */
package com.peldanor.runderful.ui.PersonalCenter.aboutus;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About us opens the page in the app's language. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

    @Test
    public void aboutUsOpensThePageOfTheLanguage() {
        // Must be set before the activity is built, so that the URL is chosen with this language.
        SysConstants.LANG = SysConstants.LANG_HK;
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        tap(about.findViewById(R.id.personal_center_about_us_ll));
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutUsWebViewActivity.class.getName(), next.getComponent().getClassName());

        Activity page = Robolectric.buildActivity(AboutUsWebViewActivity.class, next).setup().get();
        WebView web = (WebView) page.findViewById(R.id.agreement_wv);
        // With LANG_HK the page loaded is the _zh one at the app's fixed host.
        assertEquals("http://app.sportsapp.example:9999/marathon/HtmlFile/AboutUs_zh.html", shadowOf(web).getLastLoadedUrl());
        SysConstants.LANG = "zh-cn";
    }
}
