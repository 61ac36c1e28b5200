/*
 * Checks the sex and age wheel popups on a bare activity. Each popup is built on an inflated
 * layout with a click listener that records the view tapped. OK stores the choice in the popup's
 * static field and calls the listener, while cancel leaves both untouched. The shared clicked
 * field is cleared before each test.
 */
package com.peldanor.runderful.ui.pop;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.peldanor.runderful.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The wheel popups hand the chosen entry back to the screen that opened them (no app start needed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupChoiceTest {

    private Activity activity;
    private View clicked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        clicked = null;
    }

    @Test
    public void sexWheelChoiceReachesTheCaller() {
        View view = activity.getLayoutInflater().inflate(R.layout.pop_sex, null);
        // The listener receives the tapped view, so clicked tells whether OK reached the caller
        // and which view it was.
        SexPop pop = new SexPop(view, 100, 100, v -> clicked = v, activity);
        pop.setCurrentItem("女");
        pop.show();
        tap(view.findViewById(R.id.tvOk));
        assertEquals("女", SexPop.strSex);
        assertSame(view.findViewById(R.id.tvOk), clicked);
    }

    @Test
    public void cancelKeepsTheEarlierChoiceAndTellsNobody() {
        // The static choice is seeded first, because the popup keeps it in a class field and
        // cancel must leave that value in place.
        SexPop.strSex = "男";
        View view = activity.getLayoutInflater().inflate(R.layout.pop_sex, null);
        SexPop pop = new SexPop(view, 100, 100, v -> clicked = v, activity);
        pop.setCurrentItem("女");
        pop.show();
        tap(view.findViewById(R.id.lyCancel));
        assertEquals("男", SexPop.strSex);
        assertNull(clicked);
    }

    @Test
    public void ageWheelOffersRangesOrSingleYears() {
        // editTypeFlag is static and chooses between range entries and single years; with it false
        // and nothing preselected, OK returns the first range entry.
        AgePop.editTypeFlag = false;
        View ranges = activity.getLayoutInflater().inflate(R.layout.pop_age, null);
        new AgePop(ranges, 100, 100, v -> clicked = v, activity).show();
        tap(ranges.findViewById(R.id.tvOk));
        assertEquals("不限", AgePop.strAge);

        AgePop.editTypeFlag = true;
        View years = activity.getLayoutInflater().inflate(R.layout.pop_age, null);
        AgePop single = new AgePop(years, 100, 100, v -> clicked = v, activity);
        single.setCurrentItem("42");
        single.show();
        tap(years.findViewById(R.id.tvOk));
        // The flag is put back to false before asserting, so a failed assertion here cannot leave
        // later tests on the single-year wheel.
        AgePop.editTypeFlag = false;
        assertEquals("42", AgePop.strAge);
    }
}
