package com.peldanor.runderful.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ImGroupDetial;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.common.CustomDialog;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.LoginRun;
import com.peldanor.runderful.ui.PersonalCenter.mycash.MyCash;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in, register and reset a password against the server stand-in, each screen
 * started with the extras its caller puts.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountServerTest {

    /** The seeded runner of stubs/data/start.json; its password is 123456. */
    private static final String PHONE = "13800138000";
    private static final String EMAIL = "runner@mail.example";

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void mainlandStart() {
        SysConstants.LANG = "zh-cn"; // as Splash sets it on a mainland phone: numbers take +86
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    private static <T extends Activity> T started(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The latest dialog once it shows, leaving the loading indicator aside. */
    private Dialog dialogShown() {
        server.waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                || ShadowDialog.getLatestDialog() instanceof CustomDialog);
        return ShadowDialog.getLatestDialog();
    }

    private void confirm() {
        Dialog dialog = dialogShown();
        View ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : dialog instanceof CustomDialog ? dialog.findViewById(R.id.custom_dialog_positive)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        tap(ok);
    }

    private Intent logIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user, user);
        type(login, R.id.login_pass, password);
        tap(login.findViewById(R.id.loginbtn_ll));
        return server.nextStarted();
    }

    @Test
    public void logInWithPhoneOrEmailReachesHomeAndAWrongPasswordIsRefused() {
        Intent home = logIn(PHONE, "123456");
        assertEquals(HomePageAct.class.getName(), home.getComponent().getClassName());
        assertEquals("10001", home.getStringExtra("chat_name"));
        assertFalse(PreferenceUtils.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        // the chat nickname and picture that login asks for before it keeps its token
        server.waitFor(() -> "Runner".equals(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "10001n")));
        assertTrue(PreferenceUtils.containStr(RuntimeEnvironment.getApplication(), "10001i"));

        assertEquals(HomePageAct.class.getName(), logIn(EMAIL, "123456").getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user, PHONE);
        type(login, R.id.login_pass, "654321");
        tap(login.findViewById(R.id.loginbtn_ll));
        assertEquals("wrong password", ((TextView) dialogShown().findViewById(R.id.custom_dialog_message)).getText().toString());
    }

    @Test
    public void registerByPhoneWithTheSmsCodeThenCompleteTheProfileAndReachHome() {
        // a new QQ account reaches its profile and is left unfinished: the phone registration stays its own
        tap(start(LoginActivity.class).findViewById(R.id.login_qqbtn));
        Intent profileOfQq = server.nextStarted();
        assertEquals(EditPersonalData2.class.getName(), profileOfQq.getComponent().getClassName());
        Robolectric.buildActivity(EditPersonalData2.class, profileOfQq).setup().pause().stop().destroy();

        Intent home = register("13912345678", "NewRunner", "");
        assertEquals(HomePageAct.class.getName(), home.getComponent().getClassName());
        assertFalse(PreferenceUtils.getToken(RuntimeEnvironment.getApplication()).isEmpty());

        // the new account logs in with its number and password
        assertEquals(HomePageAct.class.getName(), logIn("13912345678", "secret1").getComponent().getClassName());
    }

    /** A new account's invite code brings its reward home: a runner's code the cash, a run group's code the group. */
    @Test
    public void registeringWithAnInviteCodeShowsItsReward() {
        // Pacer's code, as MyInviteCode shows it: a seeded runner's code is valid from the start
        started(register("13912345678", "Invited", "PACE2026"), HomePageAct.class);
        TextView seeCash = (TextView) shown(LoginCash.class).findViewById(R.id.tv_tz);
        assertEquals("See my cash", seeCash.getText().toString());
        tap(seeCash);
        MyCash cash = started(server.nextStarted(), MyCash.class);
        assertEquals("20", text(cash, R.id.cash));
        assertEquals("PACE2026", text(cash, R.id.code));

        started(register("13912345679", "Striding", "STRIDERS"), HomePageAct.class); // Shenzhen Striders' code
        TextView seeGroup = (TextView) shown(LoginRun.class).findViewById(R.id.tv_tz);
        assertEquals("See the group", seeGroup.getText().toString());
        tap(seeGroup);
        ImGroupDetial group = started(server.nextStarted(), ImGroupDetial.class);
        server.waitFor(() -> text(group, R.id.commontitle).equals("深圳追风跑团"));
    }

    /** The last dialog of a kind that has shown. */
    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            last = type.isInstance(dialog) ? dialog : last;
        }
        return last;
    }

    /** Registers a new number with its SMS code and completes the profile, with an invite code if one is given; the screen it goes to next. */
    private Intent register(String phone, String nickname, String code) {
        PhoneRegisterActivity register = start(PhoneRegisterActivity.class);
        type(register, R.id.phone_edit_et, phone);
        tap(register.findViewById(R.id.register_ll));
        confirm(); // "we are sending a code to ..."
        RegisterVerficateCodeAct verify = started(server.nextStarted(), RegisterVerficateCodeAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the text message takes its time
        assertEquals("58", text(verify, R.id.register_countback_tv));
        String sent = server.smsCode("86" + phone);
        assertNotNull(sent);
        type(verify, R.id.et_input_code, sent); // six digits submit themselves
        RegisterSetPwdAct password = started(server.nextStarted(), RegisterSetPwdAct.class);
        type(password, R.id.et_input_pass, "secret1");
        tap(password.findViewById(R.id.tv_pass_sure));
        EditPersonalData2 profile = started(server.nextStarted(), EditPersonalData2.class);
        fillProfile(profile, nickname, code);
        return server.nextStarted();
    }

    /**
     * Goes through the profile's steps in the order they show: sex, birthday, height and weight, the region
     * picked on the address wheels, then the nickname and the invite code, and finishes.
     */
    private void fillProfile(EditPersonalData2 profile, String nickname, String code) {
        toNickname(profile);
        type(profile, R.id.edit_nickname, nickname);
        type(profile, R.id.edit_invite_code, code);
        tap(profile.findViewById(R.id.edit_next_btn));
    }

    /** The steps before the nickname, as a user takes them: the nickname's step shows, with finish. */
    private static void toNickname(EditPersonalData2 profile) {
        tap(profile.findViewById(R.id.edit_sex_girl));
        for (int step = 1; step <= 3; step++) { // birthday, height and weight, region
            tap(profile.findViewById(R.id.edit_next_btn));
        }
        tap(profile.findViewById(R.id.edit_place));
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.mViewProvince)).setCurrentItem(19);
        ((WheelView) wheels.findViewById(R.id.mViewCity)).setCurrentItem(1);
        tap(wheels.findViewById(R.id.tvOk));
        assertEquals("GuangdongShenzhen", text(profile, R.id.edit_placeet));
        tap(profile.findViewById(R.id.edit_next_btn));
        assertTrue(profile.findViewById(R.id.edit_nickname).isShown());
        assertEquals(profile.getString(R.string.finish), text(profile, R.id.edit_next_over));
    }

    /** A mainland number that starts with 19 is a mobile number: its code is sent. */
    @Test
    public void aNumberStartingWith19IsSentItsCode() {
        PhoneRegisterActivity register = start(PhoneRegisterActivity.class);
        type(register, R.id.phone_edit_et, "19912345678");
        tap(register.findViewById(R.id.register_ll));
        confirm(); // "we are sending a code to ..."
        assertEquals(RegisterVerficateCodeAct.class.getName(), server.nextStarted().getComponent().getClassName());
        assertNotNull(server.smsCode("8619912345678"));
    }

    /** On a phone outside the mainland the screen starts on Hong Kong (+852), whose numbers have eight digits. */
    @Test
    public void aHongKongNumberIsSentItsCodeWhereTheScreenStartsOnHongKong() {
        SysConstants.LANG = "zh-hk"; // as Splash sets it outside the mainland
        try {
            PhoneRegisterActivity register = start(PhoneRegisterActivity.class);
            type(register, R.id.phone_edit_et, "91234567");
            tap(register.findViewById(R.id.register_ll));
            confirm(); // "we are sending a code to ..."
            assertEquals(RegisterVerficateCodeAct.class.getName(), server.nextStarted().getComponent().getClassName());
            assertNotNull(server.smsCode("85291234567"));
        } finally {
            SysConstants.LANG = "zh-cn";
        }
    }

    /** A QQ account known to the server logs in from the register screen as from the login screen: home, no longer a guest. */
    @Test
    public void aKnownQqAccountLogsInFromTheRegisterScreen() {
        tap(start(LoginActivity.class).findViewById(R.id.login_qqbtn)); // its first sign-in made the account
        assertEquals(EditPersonalData2.class.getName(), server.nextStarted().getComponent().getClassName());
        start(LoginActivity.class); // later, at the login screen again, on to register
        tap(start(PhoneRegisterActivity.class).findViewById(R.id.login_qqbtn));
        assertEquals(HomePageAct.class.getName(), server.nextStarted().getComponent().getClassName());
        assertFalse(PreferenceUtils.getBoolean(RuntimeEnvironment.getApplication(), "skipflag"));
    }

    @Test
    public void aRegisteredPhoneIsSentToLogInInstead() {
        PhoneRegisterActivity register = start(PhoneRegisterActivity.class);
        type(register, R.id.phone_edit_et, PHONE);
        tap(register.findViewById(R.id.register_ll));
        confirm(); // "already registered: log in?"
        Intent login = server.nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(PHONE, login.getStringExtra("phoneNum"));
        assertTrue(server.smsCode("86" + PHONE) == null);
    }

    @Test
    public void registerByEmailThenLogIn() {
        EmailRegister register = start(EmailRegister.class);
        EditText email = (EditText) register.findViewById(R.id.email_user);
        email.setText(EMAIL);
        email.getOnFocusChangeListener().onFocusChange(email, false); // taken: the error shows
        server.waitFor(() -> register.findViewById(R.id.email_errortext).getVisibility() == View.VISIBLE);

        email.setText("new@mail.example");
        type(register, R.id.email_pass, "secret1");
        type(register, R.id.email_repass, "secret1");
        tap(register.findViewById(R.id.nextbtn_ll));
        EditPersonalData2 profile = started(server.nextStarted(), EditPersonalData2.class);
        fillProfile(profile, "MailRunner", "");
        confirm(); // "registered successfully"
        assertEquals(LoginActivity.class.getName(), server.nextStarted().getComponent().getClassName());
        assertEquals(HomePageAct.class.getName(), logIn("new@mail.example", "secret1").getComponent().getClassName());
    }

    /** A nickname typed, then back to the region and on again: the server finds it taken, and the profile starts over. */
    @Test
    public void aTakenNicknameSendsTheProfileBackToItsFirstStep() {
        EditPersonalData2 profile = start(EditPersonalData2.class, new Intent(RuntimeEnvironment.getApplication(),
                EditPersonalData2.class).putExtra("username", "other@mail.example").putExtra("pwd", "secret1"));
        toNickname(profile);
        type(profile, R.id.edit_nickname, "Runner");
        tap(profile.findViewById(R.id.returnll)); // back to the region
        tap(profile.findViewById(R.id.edit_next_btn)); // the server checks the nickname
        server.waitFor(() -> profile.findViewById(R.id.edit_personal_2).isShown());
        assertEquals(profile.getString(R.string.personal_namerepeat), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().log().toString().contains("checkAlisNameAndInvite"));
        assertFalse(server.server().log().toString().contains("registerNewByEmail"));
    }

    @Test
    public void resetByEmailSendsTheMailAndAnUnknownAddressIsShown() {
        FindPassword find = start(FindPassword.class);
        type(find, R.id.email_user, "nobody@mail.example");
        tap(find.findViewById(R.id.nextbtn_ok));
        server.waitFor(() -> "no account with this e-mail".equals(text(find, R.id.error_text)));

        type(find, R.id.email_user, EMAIL);
        tap(find.findViewById(R.id.nextbtn_ok));
        dialogShown();
        assertTrue(server.server().log().contains("password reset mail to " + EMAIL));
    }

    @Test
    public void resetBySmsThenLogInWithTheNewPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_user, PHONE);
        tap(login.findViewById(R.id.forgetpasstv)); // the forgotten-password popup
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.phone_btn));
        FindpwdByPhoneActivity find = started(server.nextStarted(), FindpwdByPhoneActivity.class);
        tap(find.findViewById(R.id.register_ll));
        confirm();
        FindpwdVerifyActivity verify = started(server.nextStarted(), FindpwdVerifyActivity.class);
        assertFalse(verify.findViewById(R.id.send_sms_again_ll).isShown()); // "send again" waits for the countdown
        type(verify, R.id.verify_code_et, "000000".equals(server.smsCode("86" + PHONE)) ? "111111" : "000000");
        tap(verify.findViewById(R.id.register_ll)); // a wrong code keeps the screen
        server.waitFor(() -> server.server().log().toString().contains("phoneLogin"));
        type(verify, R.id.verify_code_et, server.smsCode("86" + PHONE));
        tap(verify.findViewById(R.id.register_ll));

        ResetPwdActivity reset = started(server.nextStarted(), ResetPwdActivity.class);
        type(reset, R.id.pass_word_et1, "newpass1");
        tap(reset.findViewById(R.id.register_ll));
        assertEquals(HomePageAct.class.getName(), server.nextStarted().getComponent().getClassName());

        assertEquals(HomePageAct.class.getName(), logIn(PHONE, "newpass1").getComponent().getClassName());
    }
}
