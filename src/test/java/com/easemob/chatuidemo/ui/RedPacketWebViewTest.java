/*
 * Opens RedPacketWebView with a page URL, a chat group id and a timestamp, with no server rule,
 * and checks the screen's title and the URL its WebView last loaded. Only a login token stored in
 * preferences is needed beforehand.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.util.CommonUtil;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RedPacketWebViewTest {

    /** The red packet page opens its link with the runner's token and the group, both encrypted. */
    @Test
    public void opensTheRedPacketOfTheGroup() {
        // The token is read from preferences, not from the intent, so it must be stored before the
        // activity is built.
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", "t10001");
        String url = "http://app.example:9999/marathon/HtmlFile/redPacket.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketWebView.class)
                .putExtra("url", url).putExtra("redGroupId", "9004").putExtra("timestamp", "1797400000");
        RedPacketWebView page = Robolectric.buildActivity(RedPacketWebView.class, intent).setup().get();

        assertEquals("抢红包", ((TextView) page.findViewById(R.id.commontitle)).getText().toString());
        // The expected URL applies CommonUtil.getDES to the token and the group id, so it holds
        // whatever encoding the app uses. lang is the current SysConstants.LANG and the timestamp
        // is passed through unencrypted. The parameters must appear in this order: token, groupId,
        // lang, timestamp.
        assertEquals(url + "?token=" + CommonUtil.getDES("t10001") + "&groupId=" + CommonUtil.getDES("9004")
                        + "&lang=" + SysConstants.LANG + "&timestamp=1797400000",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
