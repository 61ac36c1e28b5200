/*
 * Opens the bounty screen as one of two seeded runners. A runner who has joined sees the bounty,
 * the progress and the listed runs. A runner who hasn't sees the rule's amounts, and signing up
 * starts the pay screen with the amount and reward as string extras.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.activity;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bounty challenge: a runner in it sees the runs that count; one not in it sees the rule and signs up. */
@RunWith(RobolectricTestRunner.class)
public class RewardHunterTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void aRunnerInTheChallengeSeesTheRunsThatCount() throws Exception {
        // This runner's seeded data puts them in the challenge.
        Activity bounty = open("runner@mail.example");
        assertEquals("Runner", text(bounty, R.id.tv_name));
        assertEquals("20元", text(bounty, R.id.tv_nowBounty));
        // of the four seeded runs, those of December of at least 3 km
        assertEquals("2", text(bounty, R.id.tv_progress));
        // The total is shown in its own view with a leading slash, apart from the progress count.
        assertEquals("/8", text(bounty, R.id.tv_total_progress));
        ViewGroup runs = (ViewGroup) bounty.findViewById(R.id.llyt_schedule);
        assertEquals(2, runs.getChildCount());
        // The first listed run's distance shows two decimals, and its time shows hours, minutes
        // and seconds.
        assertEquals("5.20", ((TextView) runs.getChildAt(0).findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("00:28:36", ((TextView) runs.getChildAt(0).findViewById(R.id.tv_run_time)).getText().toString());
    }

    @Test
    public void aRunnerNotInItReadsTheRuleAndSignsUp() throws Exception {
        Activity bounty = open("pacer@mail.example");
        assertEquals("15元", text(bounty, R.id.tv_withdrawal_money));
        assertEquals("90元", text(bounty, R.id.tv_rewardall));
        tap(bounty.findViewById(R.id.tv_signup));
        Intent pay = server.nextStarted();
        assertEquals(RewardPayActivity.class.getName(), pay.getComponent().getClassName());
        // Both amounts travel as strings, so getStringExtra reads them.
        assertEquals("20", pay.getStringExtra("agreedamount"));
        assertEquals("110", pay.getStringExtra("anticipatedreward"));
    }

    private Activity open(String email) throws Exception {
        // Logs in through the server and stores the returned token as logintoken before the screen
        // is built.
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", server.logIn(email, "e10adc3949ba59abbe56e057f20f883e"));
        Activity bounty = Robolectric.buildActivity(RewardHunterActivity.class).setup().get();
        // The runner's name is filled in only once the server's reply is shown, so the tests read
        // the screen after this.
        server.waitFor(() -> text(bounty, R.id.tv_name).length() != 0);
        return bounty;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
