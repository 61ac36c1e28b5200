/*
 * Logs in the runner, builds the home screen with the extras a registration hands on, and finds
 * the LoginCash dialog that the screen shows. Tapping the dialog's link starts MyCash. That screen
 * must show the amount and invite code from those extras and then open its share panel.
 */
package com.peldanor.runderful.ui.PersonalCenter.mycash;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.login.LoginCash;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cash reward that registering with an invite code brings, shown and shared with the server's picture. */
@RunWith(RobolectricTestRunner.class)
public class MyCashTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void cashOfARegistrationIsShownAndShared() throws Exception {
        server.logInRunner();
        // as registering hands them on (EditPersonalData2.loginChat)
        Intent registered = new Intent().putExtra("zhuce", "zhuce").putExtra("status", "1").putExtra("groupstatus", "2")
                .putExtra("money", "20").putExtra("code", "RUN2026");
        // The screen's setup shows the cash dialog from these extras; only the shown dialogs are
        // inspected afterwards.
        Robolectric.buildActivity(HomePageAct.class, registered).setup();
        Dialog cash = null;
        // Keeps the last shown dialog that is a LoginCash; if none is shown, cash stays null and
        // the tap below throws.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            cash = shown instanceof LoginCash ? shown : cash;
        }
        tap(cash.findViewById(R.id.tv_tz));
        Intent next = server.nextStarted();
        assertEquals(MyCash.class.getName(), next.getComponent().getClassName());

        Activity myCash = Robolectric.buildActivity(MyCash.class, next).setup().get();
        assertEquals("20", ((TextView) myCash.findViewById(R.id.cash)).getText().toString());
        assertEquals("RUN2026", ((TextView) myCash.findViewById(R.id.code)).getText().toString());
        View share = myCash.findViewById(R.id.sharerll);
        // The condition taps share each time it is checked and reports whether the share panel has
        // become visible, so a tap that comes too early is repeated.
        server.waitFor(() -> {
            tap(myCash.findViewById(R.id.share_btn));
            return share.getVisibility() == View.VISIBLE;
        });
    }
}
