/*
 * Exercises the login screen alone with Robolectric and no server rule, so each path checked
 * either stops before a request or ends in an intent captured by the activity's shadow. Empty
 * fields are caught in order, account before password, by one shared error text. The guest path
 * goes home with the skip flag set and the static token left empty, and back only finishes the
 * screen. The forgotten-password popup accepts a number only when, after any 852 prefix is
 * stripped, it is a mobile number, and it passes the stripped number on.
 */
package com.peldanor.runderful.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.peldanor.runderful.ServerRule.tap;

/**
 * The login screen refuses empty fields, lets a guest look around, and takes only a
 * mobile number for a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
        // setup runs create, start and resume, so the views and their listeners exist before the
        // taps.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = (TextView) login.findViewById(R.id.error_text);

        // With both fields empty, the error row becomes visible and names the account first.
        tap(login.findViewById(R.id.loginbtn_ll));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_errortext).getVisibility());
        assertEquals(login.getString(R.string.email_notempty), error.getText().toString());

        ((EditText) login.findViewById(R.id.login_user)).setText("runner@mail.example");
        // With the account filled and the password still empty, the same error view switches to
        // the password message.
        tap(login.findViewById(R.id.loginbtn_ll));
        assertEquals(login.getString(R.string.password_notempty), error.getText().toString());
    }

    @Test
    public void guestGoesHomeWithoutAToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This link is the guest path: nothing is sent, and home starts directly.
        tap(login.findViewById(R.id.tv_go_home));
        assertEquals(HomePageAct.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The skip flag marks the session as a guest's; the static token staying empty means no
        // login happened.
        assertTrue(PreferenceUtils.getBoolean(login, "skipflag"));
        assertEquals("", SysConstants.TOKEN);
    }

    @Test
    public void backOnlyClosesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back must finish the screen without starting another one, so the next started intent is
        // null.
        tap(login.findViewById(R.id.returnll));
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordByPhoneTakesOnlyAMobileNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) login.findViewById(R.id.login_user);

        // "12345" is too short to be a mobile number, so the phone option shows the number_fail
        // toast and starts nothing.
        user.setText("12345");
        tap(login.findViewById(R.id.forgetpasstv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.phone_btn));
        assertEquals(login.getString(R.string.number_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A Hong Kong number keeps its 8 digits once the 852 prefix is dropped.
        user.setText("85291234567");
        // The popup opened by the first tap is reused. "85291234567" has 11 digits; dropping 852
        // leaves "91234567", which is what the next screen receives.
        tap(popup.getContentView().findViewById(R.id.phone_btn));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindpwdByPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("91234567", next.getStringExtra("loginuser"));
    }
}
