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

/**
 * A3, A5 and A10: the login screen refuses empty fields, lets a guest look around, and takes only a
 * mobile number for a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void emptyAccountOrPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = (TextView) login.findViewById(R.id.error_text);

        login.findViewById(R.id.loginbtn_ll).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_errortext).getVisibility());
        assertEquals(login.getString(R.string.email_notempty), error.getText().toString());

        ((EditText) login.findViewById(R.id.login_user)).setText("runner@mail.example");
        login.findViewById(R.id.loginbtn_ll).performClick();
        assertEquals(login.getString(R.string.password_notempty), error.getText().toString());
    }

    @Test
    public void guestGoesHomeWithoutAToken() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_go_home).performClick();
        assertEquals(HomePageAct.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean(login, "skipflag"));
        assertEquals("", SysConstants.TOKEN);
    }

    @Test
    public void forgottenPasswordByPhoneTakesOnlyAMobileNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = (EditText) login.findViewById(R.id.login_user);

        user.setText("12345");
        login.findViewById(R.id.forgetpasstv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.phone_btn).performClick();
        assertEquals(login.getString(R.string.number_fail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A Hong Kong number keeps its 8 digits once the 852 prefix is dropped.
        user.setText("85291234567");
        popup.getContentView().findViewById(R.id.phone_btn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindpwdByPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("91234567", next.getStringExtra("loginuser"));
    }
}
