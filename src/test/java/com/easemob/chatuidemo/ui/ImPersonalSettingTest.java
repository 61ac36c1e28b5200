package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.db.UserDao;
import com.easemob.easeui.domain.EaseUser;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImPersonalSettingTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        server.logInRunner();
    }

    /** C6: a friend's remark is saved at the server and locally, and the friend's settings show it. */
    @Test
    public void remarkIsSavedAndShown() throws Exception {
        new UserDao(RuntimeEnvironment.getApplication()).saveContact(new EaseUser("10002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImPersonalSettingMark.class).putExtra("id", "10002");
        ImPersonalSettingMark mark = Robolectric.buildActivity(ImPersonalSettingMark.class, intent).setup().get();
        ((EditText) mark.findViewById(R.id.remake_name)).setText("Coach");
        tap(mark.findViewById(R.id.match_serchbtn));
        ShadowActivity shadow = shadowOf(mark);
        server.waitFor(mark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Coach", shadow.getResultIntent().getStringExtra("remake_name"));
        assertEquals("Coach", new UserDao(RuntimeEnvironment.getApplication()).getContactList().get("10002").getNick());

        Intent settings = new Intent(RuntimeEnvironment.getApplication(), ImPersonalSetting.class).putExtra("userid", "10002");
        ImPersonalSetting setting = Robolectric.buildActivity(ImPersonalSetting.class, settings).setup().get();
        TextView remark = (TextView) setting.findViewById(R.id.remake_nametxt);
        server.waitFor(() -> remark.getText().length() != 0);
        assertEquals("Coach", remark.getText().toString());
    }
}
