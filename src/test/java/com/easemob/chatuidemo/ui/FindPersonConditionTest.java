/*
 * Tests the find-runner form. Pressing OK with nothing chosen shows please_complete and starts
 * nothing; then a sex, a pace and an age are chosen through the form's popup wheels. The intent
 * that OK starts carries the choice, and the result screen, built from that same intent, must list
 * exactly three runners in order.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class FindPersonConditionTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** A search needs a pace and an age; women of a pace band are then found, and only they. */
    @Test
    public void findsTheRunnersOfTheChosenSexAndPace() throws Exception {
        server.logInRunner();
        FindPersonCondition form = Robolectric.buildActivity(FindPersonCondition.class).setup().get();
        tap(form.findViewById(R.id.findperson_ok));
        assertEquals(form.getString(R.string.please_complete), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());

        tap(form.findViewById(R.id.findperson_girl));
        pick(form, R.id.findperson_km, R.id.mSpeed, 12); // 5'30"-6'00"
        pick(form, R.id.findperson_age, R.id.mAge, 10); // any age
        tap(form.findViewById(R.id.findperson_ok));
        Intent search = shadowOf(form).getNextStartedActivity();
        // Wheel item 12 is 5'30" to 6'00" per km, sent as decimal minutes: 5'30" becomes "5.5" and
        // 6'00" becomes "6"; the girl button sends sex "2".
        assertEquals("2", search.getStringExtra("sex"));
        assertEquals("5.5", search.getStringExtra("minPace"));
        assertEquals("6", search.getStringExtra("maxPace"));

        Activity found = Robolectric.buildActivity(FindPersonConditionOK.class, search).setup().get();
        ListView list = (ListView) found.findViewById(R.id.findPersonConditionok_listview);
        // Waits until rows appear, since names() returns an empty list while the adapter is still
        // null.
        server.waitFor(() -> names(list).size() > 0);
        assertEquals(List.of("Pacer", "Hill", "Stride"), names(list));
    }

    /**
     * Tapping the row opens a popup, which is taken to be the application's latest popup window;
     * its wheel is set to the item, and tvOk confirms the choice.
     */
    private static void pick(Activity form, int row, int wheel, int item) {
        tap(form.findViewById(row));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(wheel)).setCurrentItem(item);
        tap(pop.findViewById(R.id.tvOk));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Counts only data rows: header and footer views are skipped, and a null adapter gives no
        // names.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.match_title)).getText().toString());
        }
        return names;
    }
}
