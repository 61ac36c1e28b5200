/*
 * Exercises the two local stores directly on the Robolectric application's context: UserDao saves,
 * lists and deletes contacts keyed by user name, and InviteMessgeDao keeps invitations along with
 * a separate unread counter.
 */
package com.easemob.chatuidemo.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.easeui.domain.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChatDbTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contactIsSavedUpdatedAndDeleted() {
        UserDao dao = new UserDao(context);
        EaseUser user = new EaseUser("1002");
        dao.saveContact(user);
        assertNull(dao.getContactList().get("1002").getNick());

        user.setNick("Li's friend");
        // Saving the same user name again replaces the row: the map still holds one entry, now
        // with the nick.
        dao.saveContact(user);
        Map<String, EaseUser> contacts = dao.getContactList();
        assertEquals(1, contacts.size());
        assertEquals("Li's friend", contacts.get("1002").getNick());

        dao.deleteContact("1002");
        assertFalse(dao.getContactList().containsKey("1002"));
    }

    @Test
    public void invitesKeepTheirOrderAndUnreadCountUntilDeleted() {
        InviteMessgeDao dao = new InviteMessgeDao(context);
        dao.saveMessage(invite("1002", "hello", InviteMessage.InviteMesageStatus.BEINVITEED));
        // Each saveUnreadMessageCount(1) after a saved invite leaves the counter one higher, so
        // two calls give 2 at the check below.
        dao.saveUnreadMessageCount(1);
        // A null reason is accepted.
        dao.saveMessage(invite("1003", null, InviteMessage.InviteMesageStatus.BEAGREED));
        dao.saveUnreadMessageCount(1);

        List<InviteMessage> msgs = dao.getMessagesList();
        assertEquals(2, msgs.size());
        assertEquals("1002", msgs.get(0).getFrom());
        assertEquals("hello", msgs.get(0).getReason());
        assertEquals(InviteMessage.InviteMesageStatus.BEAGREED, msgs.get(1).getStatus());
        assertEquals(2, dao.getUnreadMessagesCount());

        // Deleting by sender removes 1002's invite and takes the unread count from 2 to 1.
        dao.deleteMessage("1002");
        assertEquals(1, dao.getMessagesList().size());
        assertEquals(1, dao.getUnreadMessagesCount());
    }

    /**
     * Builds an invite stamped with the current time; the time is set but no test checks it.
     */
    private static InviteMessage invite(String from, String reason, InviteMessage.InviteMesageStatus status) {
        InviteMessage msg = new InviteMessage();
        msg.setFrom(from);
        msg.setReason(reason);
        msg.setTime(System.currentTimeMillis());
        msg.setStatus(status);
        return msg;
    }
}
