/*
 * Logs the runner in through ServerRule, opens the home screen on its fifth tab and checks the Me
 * page against the stub server's data: name, id, run totals, coins, equipment, money and the
 * unread count. It then taps the cash entry, which must pass the invite code in its intent and
 * also keep it in preferences. Last it taps the edit entry. The figures arrive from background
 * answers, so the test waits for the nickname before reading anything else.
 */
package com.peldanor.runderful.ui.PersonalCenter;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.peldanor.runderful.ui.PersonalCenter.setting.EditPersonalMsg;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Me tab shows the runner's profile, run totals, coins and unread replies; its cash entry hands on the invite code. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void meTabShowsTheRunnersProfileAndTotals() throws Exception {
        // logInRunner stores the token and profile that the Me page loads with.
        server.logInRunner();
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(HomePageAct.TAB_page5));
        // Runs the tab switch's pending work, so the fragment tagged "tab4" and its view exist
        // before they are looked up.
        ShadowLooper.idleMainLooper();
        MainFragment main = (MainFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View me = main.getChildFragmentManager().findFragmentByTag("tab4").getView();
        TextView name = (TextView) me.findViewById(R.id.personal_center_nickname_tv);
        // The nickname is the first sign that the profile answer has been applied. The totals
        // below are read only after it.
        server.waitFor(() -> "Runner".equals(name.getText().toString()));
        assertEquals("ID 10001", text(me, R.id.personal_center_id_tv));
        // the four seeded runs: 5.2 + 10.4 + 21.1 + 3.1 km
        assertEquals("39.80 km", text(me, R.id.total_kil_tv));
        // The longest of the runs, 21.1, is shown with two decimals. "4 " is the count text
        // exactly as rendered, trailing space included.
        assertEquals("21.10 km", text(me, R.id.longest_distance));
        assertEquals("4 ", text(me, R.id.marathon_times_personal_center));
        assertEquals("120", text(me, R.id.personal_credit));
        assertEquals("1", text(me, R.id.personal_equip));
        assertEquals("￥ 0", text(me, R.id.tv_money));
        // The unread count comes in on its own answer, so it is waited for rather than asserted at
        // once.
        server.waitFor(() -> "1".equals(text(me, R.id.tv_message_count)));

        tap(me.findViewById(R.id.personal_center_my_match_money));
        Intent cash = server.nextStarted();
        assertEquals(MyCash.class.getName(), cash.getComponent().getClassName());
        assertEquals("RUN2026", cash.getStringExtra("code"));
        // The app keeps the invite code in preferences under "invercode" as well as handing it on
        // in the intent.
        assertEquals("RUN2026", PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "invercode"));

        tap(me.findViewById(R.id.edit_personal_message)); // the edit square with its word beside the name
        // nextStarted polls until the edit screen has been started, instead of reading it only
        // once.
        assertEquals(EditPersonalMsg.class.getName(), server.nextStarted().getComponent().getClassName());
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
