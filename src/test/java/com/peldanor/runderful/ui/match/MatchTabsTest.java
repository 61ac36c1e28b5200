package com.peldanor.runderful.ui.match;

import android.os.Looper;
import android.view.ViewGroup;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.HomePageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1, F1: the home screen's match tab and runner-help tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabsTest {

    @Test
    public void homeShowsTheMatchTabThenTheHelpTab() {
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        assertTrue(home.findViewById(R.id.mil_near).isShown());
        assertFalse(home.findViewById(R.id.match_kindll).isShown());
        ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.match_kindll).isShown());
    }
}
