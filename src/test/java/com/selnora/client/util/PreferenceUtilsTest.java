/*
 * Runs the preference helpers on a fresh Robolectric application. Before anything is stored, the
 * token reads as an empty string, a missing string as null, and a missing boolean as false unless
 * a default is given. A value stored under logintoken is what getToken returns. A value written
 * with setStringForProcess is read back by plain getString, and remove makes containStr false.
 */
package com.selnora.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {

    @Test
    public void guestHasAnEmptyTokenAndTheRunServiceWritesWhatTheStartReads() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", PreferenceUtils.getToken(context));
        assertNull(PreferenceUtils.getString(context, "lang"));
        assertFalse(PreferenceUtils.getBoolean(context, "skipflag"));
        assertTrue(PreferenceUtils.getBoolean(context, "isfirst", true));

        PreferenceUtils.setString(context, "logintoken", "abc");
        assertEquals("abc", PreferenceUtils.getToken(context));
        PreferenceUtils.setStringForProcess(context, "re_run again", "2");
        assertEquals("2", PreferenceUtils.getString(context, "re_run again"));
        PreferenceUtils.remove(context, "logintoken");
        assertFalse(PreferenceUtils.containStr(context, "logintoken"));
    }
}
