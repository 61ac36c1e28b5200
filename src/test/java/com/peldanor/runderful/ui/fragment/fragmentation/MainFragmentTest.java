package com.peldanor.runderful.ui.fragment.fragmentation;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.StartToRunFragment;
import com.peldanor.runderful.ui.RunningDetails.CountBack;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Home shows the Match tab first; a tab shows its page, hides the others and updates curPos.
 * The Run tab starts a run.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Test
    public void tabsSwitchPagesAndTheChatTabCarriesTheUnreadBadge() {
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertEquals(HomePageAct.TAB_page1, MainFragment.curPos);

        ViewGroup bar = (ViewGroup) home.findViewById(R.id.bottom_bar);
        assertEquals(5, bar.getChildCount());
        tap(bar.getChildAt(HomePageAct.TAB_page3));
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageAct.TAB_page3, MainFragment.curPos);
        Fragment run = main.getChildFragmentManager().findFragmentByTag("tab2");
        assertTrue(run instanceof StartToRunFragment);
        assertFalse(run.isHidden());
        assertTrue(main.getChildFragmentManager().findFragmentByTag("tab0").isHidden());
        assertTrue(bar.getChildAt(HomePageAct.TAB_page3).isSelected());

        // The Run tab starts a run with the countdown.
        tap(run.getView().findViewById(R.id.start_to_run_go));
        assertEquals(CountBack.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A screen that sends the user home to the Help tab posts its index.
        EventBus.getDefault().post("1");
        ShadowLooper.idleMainLooper();
        assertEquals(HomePageAct.TAB_page2, MainFragment.curPos);
        assertFalse(main.getChildFragmentManager().findFragmentByTag("tab1").isHidden());

        // A guest has no unread messages, so the badge stays hidden.
        home.updateUnreadLabel();
        assertEquals(View.INVISIBLE, BottomBarTab.tv.getVisibility());
    }
}
