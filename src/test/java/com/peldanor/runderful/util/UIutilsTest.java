/*
 * Checks UIutils formatting and how VolleyHandler sorts server answers. A handler built in the
 * test records every string passed to processData. Answers whose opResult retCode is 0 reach
 * processData, a non-zero retCode only toasts the server's message, and a null answer with the
 * other message code toasts the parameter error text.
 */
package com.peldanor.runderful.util;

import android.app.Application;
import android.os.Message;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.selnora.client.app.UsualApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Passwords go out as MD5, run times and paces are written as the run screens read them, and
 *  server answers reach a screen's VolleyHandler only when they succeed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UIutilsTest {

    private final List<String> processed = new ArrayList<>();

    @Before
    public void setUp() {
        // Points the static application context at the test application before each test.
        UsualApplication.mContext = RuntimeEnvironment.getApplication();
    }

    @Test
    public void passwordsAndTimesAreWrittenAsTheServerAndScreensRead() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", UIutils.getMD5("123456"));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, written as 01:02:05.
        assertEquals("01:02:05", UIutils.formatSecond(3725));
        assertEquals("05'00\"", UIutils.getSpeed("12"));
        // A bare number is turned into minutes and seconds, while a value already in that form is
        // returned unchanged.
        assertEquals("05'06\"", UIutils.getSpeed("05'06\""));
        // 12340 divided by 1000 is written with two decimals, giving 12.34.
        assertEquals("12.34", UIutils.getKim("12340"));
    }

    private void answer(int what, String json) {
        VolleyHandler handler = new VolleyHandler() {
            @Override
            public LoadingPop setLoadingPop() {
                // No loading popup is given, so handling the message has no popup to dismiss.
                return null;
            }

            @Override
            public void processData(String data) {
                processed.add(data);
            }
        };
        // The message is handled directly rather than posted, so the outcome can be checked on the
        // next line.
        handler.handleMessage(Message.obtain(handler, what, json));
    }

    @Test
    public void onlySuccessfulAnswersReachTheScreen() {
        answer(100, "{\"opResult\":{\"retCode\":0},\"data\":1}");
        assertEquals(1, processed.size());
        answer(100, "{\"opResult\":{\"retCode\":1,\"message\":\"no such order\"}}");
        assertEquals(1, processed.size());
        assertEquals("no such order", ShadowToast.getTextOfLatestToast());
        // A null answer under code 101 must toast the parameter error text and still never reach
        // processData.
        answer(101, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        assertEquals(1, processed.size());
    }
}
