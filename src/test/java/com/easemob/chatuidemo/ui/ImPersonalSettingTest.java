/*
 * Tests a friend's settings screen, ImPersonalSetting, and its remark editor,
 * ImPersonalSettingMark, with the runner logged in before each test. The delete test lets the home
 * screen load the chat contacts, walks from profile to settings to the confirm popup, and checks
 * the friend is gone from DemoHelper's list and the local UserDao store. After logging in to chat
 * as the friend, it checks the server no longer lists the runner. The remark test saves a remark
 * and reads it in three places: the result intent, UserDao, and a freshly opened settings screen.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.easeui.domain.EaseUser;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImPersonalSettingTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        server.logInRunner();
    }

    /**
     * Home brings the runner's chat friends into the app; a friend's settings, from their profile, offer
     * to delete them, and the friendship is gone on both sides.
     */
    @Test
    public void aFriendIsDeletedOnBothSides() throws Exception {
        // Home is kept as a controller so it can be destroyed once the local checks are done,
        // before the chat user changes.
        ActivityController<HomePageAct> home = Robolectric.buildActivity(HomePageAct.class, server.homeAfterLogin()).setup();
        server.waitFor(() -> DemoHelper.getInstance().getContactList().containsKey("10002")); // Pacer, a friend from the start
        Intent pacer = new Intent(RuntimeEnvironment.getApplication(), ImPersonalData.class).putExtra("name", "10002");
        ImPersonalData profile = Robolectric.buildActivity(ImPersonalData.class, pacer).setup().get();
        server.waitFor(() -> ((TextView) profile.findViewById(R.id.impersondata_nick)).getText().length() != 0);
        // On the profile this button opens the friend's settings; the started intent builds that
        // screen next.
        tap(profile.findViewById(R.id.match_serchbtn));
        ImPersonalSetting setting = Robolectric.buildActivity(ImPersonalSetting.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        View delete = setting.findViewById(R.id.deletefriend_tv);
        // The delete entry is not visible at first, so the test waits for it rather than tapping a
        // hidden view.
        server.waitFor(() -> delete.getVisibility() == View.VISIBLE);
        tap(delete);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.istrue));
        // The entry goes GONE once deletion has finished, which is when the two local stores are
        // checked.
        server.waitFor(() -> delete.getVisibility() == View.GONE);
        assertFalse(DemoHelper.getInstance().getContactList().containsKey("10002"));
        // UserDao is a second store beside DemoHelper's contact list; both must drop the friend.
        assertFalse(new UserDao(setting).getContactList().containsKey("10002"));
        home.destroy();

        // Logging in as 10002 lets the test query the server from the friend's side, where 10001
        // must be absent as well.
        ChatActivityTest.login("10002");
        assertFalse(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("10001"));
    }

    /** A friend's remark is saved at the server and locally, and the friend's settings show it. */
    @Test
    public void remarkIsSavedAndShown() throws Exception {
        // The friend must already exist in UserDao, because the saved remark is stored there as
        // that contact's nick.
        new UserDao(RuntimeEnvironment.getApplication()).saveContact(new EaseUser("10002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImPersonalSettingMark.class).putExtra("id", "10002");
        ImPersonalSettingMark mark = Robolectric.buildActivity(ImPersonalSettingMark.class, intent).setup().get();
        ((EditText) mark.findViewById(R.id.remake_name)).setText("Coach");
        tap(mark.findViewById(R.id.match_serchbtn));
        ShadowActivity shadow = shadowOf(mark);
        server.waitFor(mark::isFinishing);
        // The editor returns RESULT_OK to its caller with the remark under "remake_name" and
        // finishes itself, which the wait above detects.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Coach", shadow.getResultIntent().getStringExtra("remake_name"));
        assertEquals("Coach", new UserDao(RuntimeEnvironment.getApplication()).getContactList().get("10002").getNick());

        // Settings are addressed by a "userid" extra, unlike the profile's "name" extra.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), ImPersonalSetting.class).putExtra("userid", "10002");
        ImPersonalSetting setting = Robolectric.buildActivity(ImPersonalSetting.class, settings).setup().get();
        TextView remark = (TextView) setting.findViewById(R.id.remake_nametxt);
        // The remark appears only after the settings screen has loaded it, hence the wait before
        // comparing.
        server.waitFor(() -> remark.getText().length() != 0);
        assertEquals("Coach", remark.getText().toString());
    }
}
