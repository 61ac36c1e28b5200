/*
 * Checks DemoHelper's contact and invite handling against the chat client under Robolectric. Each
 * test first initializes the shared DemoHelper singleton on the test application and ends by
 * logging out through it, so login state and the helper's cached contacts do not carry into the
 * next test. Logins go through the chat client with a fixed password, and a successful callback
 * records the user name on the helper.
 */
package com.easemob.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.easeui.domain.EaseUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DemoHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DemoHelper helper = DemoHelper.getInstance();

    @Before
    public void setUp() {
        helper.init(app);
    }

    @After
    public void tearDown() {
        helper.logout(true, null);
    }

    @Test
    public void friendRequestWaitingAtLoginIsSavedAsUnreadInvite() throws Exception {
        // Order matters: 2102 sends the request while 2101 is logged out, then 2101 logs in and
        // only afterwards registers the listener, so the request is one that was already waiting
        // at login.
        login("2102");
        EMClient.getInstance().contactManager().addContact("2101", "run together?");
        login("2101");
        helper.registerGroupAndContactListener();

        InviteMessgeDao dao = new InviteMessgeDao(app);
        List<InviteMessage> msgs = dao.getMessagesList();
        assertEquals(1, msgs.size());
        assertEquals("2102", msgs.get(0).getFrom());
        assertEquals("run together?", msgs.get(0).getReason());
        assertEquals(InviteMessage.InviteMesageStatus.BEINVITEED, msgs.get(0).getStatus());
        assertEquals(1, dao.getUnreadMessagesCount());
    }

    @Test
    public void contactsComeFromTheLocalStoreAndLogoutForgetsThem() {
        new UserDao(app).saveContact(new EaseUser("2003"));
        // A row saved while no one is logged in is not yet returned by the helper.
        assertTrue(helper.getContactList().isEmpty());

        login("2001");
        assertTrue(helper.isLoggedIn());
        assertTrue(helper.getContactList().containsKey("2003"));
        assertEquals("2001", helper.getCurrentUsernName());

        // Logout with true and no callback; the checks after it expect login state, contacts and
        // the user name all to be cleared.
        helper.logout(true, null);
        assertFalse(helper.isLoggedIn());
        assertTrue(helper.getContactList().isEmpty());
        assertNull(helper.getCurrentUsernName());
    }

    private void login(final String user) {
        EMClient.getInstance().login(user, "pw", new EMCallBack() {
            @Override
            public void onSuccess() {
                helper.setCurrentUserName(user);
            }

            @Override
            public void onError(int code, String message) {
                // A rejected login throws from the callback, so the test fails instead of carrying
                // on logged out.
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
