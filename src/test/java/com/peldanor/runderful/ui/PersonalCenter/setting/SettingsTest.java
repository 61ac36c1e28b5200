/*
 * Drives the personal-centre screens under Robolectric against the server that ServerRule
 * provides. Each test builds an activity, then taps or types as a user would. It then waits until
 * the screen, the stored preferences, the alarms or the server log show the effect. Before every
 * test, setUp logs a runner in, so every screen starts with a token. The preferences and the
 * static settings written here are read back by the same test, and the alarm, toast and dialog
 * checks go through Robolectric's shadows of those services.
 */
package com.peldanor.runderful.ui.PersonalCenter.setting;

import static com.peldanor.runderful.ServerRule.tap;
import static com.peldanor.runderful.ServerRule.toggle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.view.UpdateDialog;
import com.peldanor.runderful.receiver.NightNotiEnd;
import com.peldanor.runderful.receiver.NightNotiStart;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.DemoModel;
import com.selnora.client.util.PreferenceUtils;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Editing the nickname and the avatar, the settings (log out, language) and the quiet hours, through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh rule for each test, whose tap, toggle and waitFor helpers every test here uses;
     * waitFor takes a condition and is used wherever the effect only arrives after a server call.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The Robolectric application, used to build intents and to read and write the app's
     * preferences.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The log-in gives every screen a token; the log-out test needs that token to be non-empty
        // before it can see it cleared.
        server.logInRunner();
    }

    @Test
    public void newNicknameIsSavedAndShownOnTheProfile() throws Exception {
        // The editor gets the current nickname as an extra and is expected to fill its field with
        // it.
        Intent intent = new Intent(app, EditPersonalMsgNickname.class).putExtra("nickname", "Runner");
        Activity edit = Robolectric.buildActivity(EditPersonalMsgNickname.class, intent).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.edit_nickname_et);
        assertEquals("Runner", name.getText().toString());
        name.setText("Speedy");
        tap(edit.findViewById(R.id.tv_save));
        // Saving closes the editor only once the save is done, so waiting for isFinishing makes
        // the profile check come after the save.
        server.waitFor(edit::isFinishing);

        // The new profile screen loads its name again, so the text is awaited rather than checked
        // at once.
        Activity profile = Robolectric.buildActivity(EditPersonalMsg.class).setup().get();
        TextView shown = (TextView) profile.findViewById(R.id.editname_tv);
        server.waitFor(() -> "Speedy".equals(shown.getText().toString()));
    }

    /** Runner 10001 weighs 65 kg; a weight chosen on the profile is the one a run counts its calories with. */
    @Test
    public void aNewWeightIsKeptForTheRunsCalories() {
        Activity profile = Robolectric.buildActivity(EditPersonalMsg.class).setup().get();
        TextView weight = (TextView) profile.findViewById(R.id.editweight_tv);
        // Waiting for the loaded 65 first means a late profile load cannot overwrite the weight
        // picked afterwards.
        server.waitFor(() -> "65".equals(weight.getText().toString()));
        tap(profile.findViewById(R.id.edit_weight));
        // The weight picker opens as a popup window, found as the latest one Robolectric recorded.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.mWeight)).setCurrentItem(52);
        tap(pop.findViewById(R.id.tvOk));
        // Wheel index 52 is expected to read as 72, and the value must reach both the label and
        // the user_weight preference.
        assertEquals("72", weight.getText().toString());
        assertEquals("72", PreferenceUtils.getString(app, "user_weight"));
    }

    @Test
    public void croppedAvatarIsUploadedAndItsUrlReadBack() throws Exception {
        // A 60 by 60 PNG is written where the profile looks for its cropped avatar, so the upload
        // has a real file to send.
        File cropped = new File(Environment.getExternalStorageDirectory(), "irun_my_after.png");
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The chat helper's current user is set to 10001, the prefix of the 10001i preference the
        // picture's URL is read from.
        DemoHelper.getInstance().setCurrentUserName("10001");
        EditPersonalMsg profile = Robolectric.buildActivity(EditPersonalMsg.class).setup().get();
        TextView name = (TextView) profile.findViewById(R.id.editname_tv);
        server.waitFor(() -> "Runner".equals(name.getText().toString())); // the profile has loaded, as a user sees it
        profile.onActivityResult(20, Activity.RESULT_OK, null); // what the crop screen answers
        // after the upload the profile is read again and the new picture goes to the chat profile
        server.waitFor(() -> PreferenceUtils.getString(app, "10001i", "").startsWith("http://files.example:9999/marathon/upload/"));
    }

    @Test
    public void nicknameOfAnotherRunnerIsRefused() throws Exception {
        Intent intent = new Intent(app, EditPersonalMsgNickname.class).putExtra("nickname", "Runner");
        Activity edit = Robolectric.buildActivity(EditPersonalMsgNickname.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_nickname_et)).setText("Pacer");
        tap(edit.findViewById(R.id.tv_save));
        // The log entry only shows that the request went out; the reply may still be on its way.
        server.waitFor(() -> server.server().log().toString().contains("updatePersonInfo"));
        // The sleep gives the reply time to arrive, and idling the main looper runs what it
        // posted, so the editor's state is checked after the refusal is handled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(edit.isFinishing());
    }

    @Test
    public void quietHoursAreScheduledWhenNightNoticesGoOffAndCancelledWhenOn() {
        // All three switches start on, so the effect of the quiet-hour receivers on sound and
        // vibration can be seen.
        PreferenceUtils.setBoolean(app, "notif_nightbtn", true);
        PreferenceUtils.setBoolean(app, "notif_sound", true);
        PreferenceUtils.setBoolean(app, "notif_vibrate", true);
        Activity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        toggle(notices.findViewById(R.id.notif_nightbtn));
        assertFalse(PreferenceUtils.getBoolean(app, "notif_nightbtn"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Turning night notices off must schedule exactly two repeating alarms, one for the start
        // of the quiet hours and one for their end.
        assertEquals(2, alarms.getScheduledAlarms().size());

        // 23:00 mutes what is on, 08:00 brings it back
        DemoModel model = DemoHelper.getInstance().getModel();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, so each alarm repeats once a day.
            assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
            // Each alarm's PendingIntent is fired by hand into the receiver matching its action's
            // suffix: after NightNotiStart sound and vibration must be off, after NightNotiEnd on
            // again.
            String action = shadowOf(alarm.operation).getSavedIntent().getAction();
            (action.endsWith("NightNotiStart") ? new NightNotiStart() : new NightNotiEnd()).onReceive(app, new Intent(action));
            assertEquals(action.endsWith("NightNotiEnd"), model.getSettingMsgSound());
            assertEquals(action.endsWith("NightNotiEnd"), model.getSettingMsgVibrate());
        }

        // switched on again on a later visit: no quiet hours
        Activity later = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        // The new screen reads the off state from preferences, so this toggle turns it on and must
        // cancel both alarms.
        toggle(later.findViewById(R.id.notif_nightbtn));
        assertTrue(PreferenceUtils.getBoolean(app, "notif_nightbtn"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void logOutForgetsTheTokenHereAndAtTheServer() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        tap(settings.findViewById(R.id.logout));
        // The token is cleared only after the server answers, hence the wait; the server log then
        // shows that the log-out reached it.
        server.waitFor(() -> PreferenceUtils.getToken(app).isEmpty());
        assertTrue(server.server().log().toString().contains("logged out 10001"));
    }

    @Test
    public void versionCheckFindsThisAppUpToDateAndOffersAnOlderOneTheNewestToDownload() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        // With the installed version, the check must find nothing newer and show the up-to-date
        // toast.
        tap(settings.findViewById(R.id.personal_center_setting_check_version)); // K3: 2.3.0 is the newest
        server.waitFor(() -> app.getString(R.string.check_version_update_tip).equals(ShadowToast.getTextOfLatestToast()));

        // Storing 2.2.0 as version_name makes the next check treat 2.3.0 as newer.
        PreferenceUtils.setString(app, "version_name", "2.2.0"); // as an older install keeps its version
        tap(settings.findViewById(R.id.personal_center_setting_check_version));
        // The check answers asynchronously, so the update dialog is awaited.
        server.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog update = (UpdateDialog) ShadowDialog.getLatestDialog();
        // The dialog's label must be the update_1 string formatted with 2.3.0.
        assertEquals(app.getString(R.string.update_1, "2.3.0"), ((TextView) update.findViewById(R.id.tv_update_ver)).getText().toString());
        // Accepting downloads the apk under RunderfulFileDownloader; the test waits for a
        // non-empty file, checks its leading text and expects version_name to become 2.3.0.
        tap(update.findViewById(R.id.tv_update_yes));
        File apk = new File(Environment.getExternalStorageDirectory(), "RunderfulFileDownloader/runderful-2.3.0.apk");
        server.waitFor(() -> apk.length() > 0);
        assertTrue(new String(Files.readAllBytes(apk.toPath())).startsWith("Runderful 2.3.0"));
        assertEquals("2.3.0", PreferenceUtils.getString(app, "version_name"));
    }

    @Test
    public void chosenLanguageIsKeptForTheNextStart() {
        Activity languages = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
        // The choice goes both to the lang preference for the next start and to SysConstants.LANG
        // at once.
        tap(languages.findViewById(R.id.lang_hk));
        assertEquals("zh-hk", PreferenceUtils.getString(app, "lang"));
        assertEquals("zh-hk", SysConstants.LANG);
        // Switching back is checked on the static only.
        tap(languages.findViewById(R.id.lang_cn));
        assertEquals("zh-cn", SysConstants.LANG);
    }
}
