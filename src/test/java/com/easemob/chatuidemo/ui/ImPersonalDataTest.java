/*
 * Walks a runner's profile screen, ImPersonalData, opened for chat user "10002". It waits for the
 * nickname to arrive, checks each figure and the like button, then opens the chat. It then follows
 * the races link into ImMatching and from its second row into the match page. Each next screen is
 * built from the intent the previous one started, caught through Robolectric's shadow.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.match.Match_Detail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImPersonalDataTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * A runner's profile shows their name and their figures (races, credit, coins, distance in all and
     * longest, time in all, match comments), "send message" opens the chat with them, and their races are listed.
     */
    @Test
    public void showsTheRunnerAndOpensTheirChat() throws Exception {
        server.logInRunner();
        // The profile is addressed by the "name" extra holding the chat user id, which later
        // becomes the chat's userId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImPersonalData.class).putExtra("name", "10002");
        ImPersonalData profile = Robolectric.buildActivity(ImPersonalData.class, intent).setup().get();

        TextView nick = (TextView) profile.findViewById(R.id.impersondata_nick);
        // The nickname is empty until the profile reply is applied; every figure read below relies
        // on this wait.
        server.waitFor(() -> nick.getText().length() != 0);
        assertEquals("Pacer", nick.getText().toString());
        // The race count is followed directly by the unit from a string resource, with no space.
        assertEquals("2" + profile.getString(R.string.moments_marathoncount), text(profile, R.id.impersondata_count));
        assertEquals("信用值 80", text(profile, R.id.tv_impersondata_credit)); // a photo that passed review
        // The coin label comes from a string resource and is followed by a space and the amount.
        assertEquals(profile.getString(R.string.marathon_coins) + " 200", text(profile, R.id.tv_impersondata_mala));
        assertEquals("20.5km", text(profile, R.id.impersondata_km)); // 8.00 + 12.50
        assertEquals("12.5km", text(profile, R.id.impersondata_longkm));
        // Total time in all is shown as hours, minutes and seconds, each two digits.
        assertEquals("01:53:05", text(profile, R.id.impersonal_alltime));
        assertEquals("1", text(profile, R.id.impersondata_goodcount));
        android.view.View like = profile.findViewById(R.id.impersondata_upvoten);
        tap(like); // liked, and shown so as the profile shows it when opened again
        // getCreatedFromResId tells which drawable resource the new background was made from, so
        // this checks the liked image replaced the default.
        assertEquals(R.drawable.personal_upvotey, shadowOf(like.getBackground()).getCreatedFromResId());

        tap(profile.findViewById(R.id.personal_sendmsg));
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("userId"));

        // his races, each opening its match
        tap(profile.findViewById(R.id.rl_he_grame));
        Intent racesIntent = shadowOf(profile).getNextStartedActivity();
        // The races screen is built from the intent the profile started, so it gets whatever
        // extras the profile passed for this runner.
        ImMatching races = Robolectric.buildActivity(ImMatching.class, racesIntent).setup().get();
        ListView list = (ListView) races.findViewById(R.id.findPersonConditionok_listview);
        server.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The same index 1 is used to read the row and to click it, so both refer to the second
        // race.
        TextView second = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.immatching_name);
        assertEquals("广州马拉松", second.getText().toString());
        list.performItemClick(list, 1, 0);
        Intent match = shadowOf(races).getNextStartedActivity();
        assertEquals(Match_Detail.class.getName(), match.getComponent().getClassName());
        // The match page receives the race's id as the string "2".
        assertEquals("2", match.getStringExtra("id"));
    }

    private static String text(ImPersonalData profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }
}
