package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RunChartTest {

    /** C10: the rankings open on the run-group tab when asked ("flg"), and the runner tab is a tap away. */
    @Test
    public void opensOnTheAskedTabAndSwitches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunChart.class).putExtra("flg", "1");
        RunChart chart = Robolectric.buildActivity(RunChart.class, intent).setup().get();
        ViewPager pager = (ViewPager) chart.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof RunChartRunGroup);

        chart.findViewById(R.id.runner).performClick();
        assertEquals(0, pager.getCurrentItem());
    }
}
