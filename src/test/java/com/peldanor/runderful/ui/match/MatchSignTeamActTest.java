/*
 * Signs a team up for match 7 by e-mail, as the runner the server rule logs in. An address that
 * fails the screen's check stays on the e-mail error toast. A valid address gets the form mailed,
 * as the server's log shows, and starts the team's order screen with a trade number.
 */
package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.widget.EditText;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.PersonalCenter.myorder.AlreadyApply;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A team signs up by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class MatchSignTeamActTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void teamSignUpByMailOpensTheOrder() throws Exception {
        // A bad address stays with its toast; a good one mails the form and opens the team's order
        server.logInRunner();
        // matchId is the only extra, so the 7 in the server log below can only come from this
        // intent.
        MatchSignTeamAct team = Robolectric.buildActivity(MatchSignTeamAct.class, new Intent().putExtra("matchId", "7")).setup().get();
        ((EditText) team.findViewById(R.id.et_mail)).setText("not-an-address");
        tap(team.findViewById(R.id.btn_sure));
        assertEquals(team.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        ((EditText) team.findViewById(R.id.et_mail)).setText("club@mail.example");
        tap(team.findViewById(R.id.btn_sure));
        Intent order = server.nextStarted();
        assertEquals(AlreadyApply.class.getName(), order.getComponent().getClassName());
        // Only a non-empty trade number is checked, not its value.
        assertTrue(order.getStringExtra("out_trade_no").length() > 0);
        assertTrue(server.server().log().contains("team sign-up form for match 7 mailed to club@mail.example"));
    }
}
