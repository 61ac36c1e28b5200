/*
 * Exercises the group page ImGroupDetial against ServerRule, with a runner logged in both to the
 * app and, as "10001", to the chat service. The open helper starts a page for an app group id and
 * a chat group id, keeps its controller in pages so logOut can destroy it, and waits until the
 * title is filled before returning. text reads a TextView, and members walks the ranking adapter
 * inside its header wrapper. One test joins, browses and leaves group 3; the other renames group 2
 * as its owner.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoHelper;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.selnora.client.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImGroupDetialTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        SysConstants.LANG = "zh-cn"; // as Splash sets it on a mainland phone: groups go by their Chinese names
        server.logInRunner();
        // The preference, the helper's init and the chat login all use the same chat id 10001, so
        // the page and the chat service see one user.
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "imuser", "10001");
        DemoHelper.getInstance().init(RuntimeEnvironment.getApplication());
        ChatActivityTest.login("10001");
    }

    /** Pages left open would still answer the next test's events. */
    private final List<ActivityController<ImGroupDetial>> pages = new ArrayList<>();

    @After
    public void logOut() {
        // Logs the chat user out, then destroys every page that open created, in the order they
        // were opened.
        DemoHelper.getInstance().logout(true, null);
        for (ActivityController<ImGroupDetial> page : pages) {
            page.destroy();
        }
    }

    /** A group's notice, top runners' km and distance ranking; joining opens its chat and ranks the runner; members; leaving. */
    @Test
    public void joinReadAndLeaveAGroup() {
        // Group 3 before joining: the runner is not a member, so the ranking lists only the two
        // other runners.
        ImGroupDetial page = open("3", "9003");
        assertEquals("广州配速团", text(page, R.id.commontitle));
        assertEquals("Tempo run on Thursdays, Haizhu Square", text(page, R.id.group_notice));
        assertEquals(List.of("Swift", "Stride"), members(page));
        assertEquals("21.30", text(page, R.id.MatchDetail_km1)); // 15.00 + 6.30
        assertEquals("9.90", text(page, R.id.MatchDetail_km2));

        // Joining starts the group's chat; its userId extra carries the chat group id 9003, not
        // the app's group id 3.
        tap(page.findViewById(R.id.group_joinin));
        Intent chat = server.nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("9003", chat.getStringExtra("userId"));

        // A fresh page is opened rather than reusing the first, so membership is read back from
        // the server; the runner now heads the ranking and the count reads 3.
        ImGroupDetial member = open("3", "9003");
        assertEquals(List.of("Runner", "Swift", "Stride"), members(member));
        assertEquals("3人", text(member, R.id.MatchDetail_count));
        tap(member.findViewById(R.id.group_noticelist));
        // The notice list screen receives the same notice text as its "notice" extra.
        assertEquals("Tempo run on Thursdays, Haizhu Square", shadowOf(member).getNextStartedActivity().getStringExtra("notice"));
        tap(member.findViewById(R.id.matchdetail_list));
        // The member screen is built from the intent the page started; waiting for its adapter
        // covers the member reply, and its 3 rows include the runner.
        Activity people = Robolectric.buildActivity(ImGroupMember.class, shadowOf(member).getNextStartedActivity()).setup().get();
        ListView list = (ListView) people.findViewById(R.id.listview);
        server.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());

        ListView ranking = (ListView) member.findViewById(R.id.groupdetail_listview);
        ranking.setSelection(ranking.getCount() - 2); // leaving is at the foot of the ranking: scroll down to its last runner
        // Idling the main looper lets the list lay out after setSelection, so the footer has a
        // position and size before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        // The exit text's parent is the footer row, whose bounds place the touch.
        View foot = (View) member.findViewById(R.id.tv_exit).getParent();
        long now = SystemClock.uptimeMillis(); // a tap on the foot beside "exit" opens no runner
        // The last pixel of the list's width at the footer's vertical middle: a point on the
        // footer away from the exit text.
        float x = ranking.getWidth() - 1, y = foot.getTop() + foot.getHeight() / 2f;
        // DOWN then UP at the same point 50 ms apart form a tap that the list itself handles as a
        // click on the footer row.
        ranking.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ranking.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of idling lets any click handling or delayed start run before asserting that
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(member).getNextStartedActivity());
        tap(member.findViewById(R.id.tv_exit));
        // The confirmation appears as a popup window; its istrue button confirms leaving.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.istrue));
        // The success toast text comes from a string resource; waiting for it means the server
        // answered before the page is reopened.
        server.waitFor(() -> member.getString(R.string.moments_exitgroupsuchiht).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Swift", "Stride"), members(open("3", "9003")));
    }

    /** The owner edits the group's name, and the page reads it back. */
    @Test
    public void ownerRenamesTheGroup() {
        ImGroupDetial page = open("2", "9002");
        // The edit image is visible only for the group's owner, which the runner is for group 2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.change_group_img).getVisibility());
        tap(page.findViewById(R.id.change_group_img));
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals("Bay Sunrise Runners", edit.getStringExtra("GroupName"));
        // The rename screen is built from the started intent, which carries the current name as
        // "GroupName"; sending makes it finish itself, which the wait detects.
        Activity change = Robolectric.buildActivity(VipGroupChange.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.run_group_name)).setText("Sunrise Striders");
        tap(change.findViewById(R.id.send_vip_card));
        server.waitFor(change::isFinishing);

        // A newly opened page shows the new name, so the rename was stored at the server and not
        // only on the open screen.
        assertEquals("Sunrise Striders", text(open("2", "9002"), R.id.commontitle));
    }

    private ImGroupDetial open(String groupId, String imGroupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImGroupDetial.class)
                .putExtra("groupId", groupId).putExtra("imgroupId", imGroupId);
        // setup runs the activity through create, start and resume; the controller is kept so
        // logOut can destroy the page.
        pages.add(Robolectric.buildActivity(ImGroupDetial.class, intent).setup());
        ImGroupDetial page = pages.get(pages.size() - 1).get();
        // The title stays empty until the group's reply is shown, so waiting on it lets every
        // later read see loaded data.
        server.waitFor(() -> text(page, R.id.commontitle).length() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> members(Activity page) {
        ListView list = (ListView) page.findViewById(R.id.groupdetail_listview);
        // The ListView wraps the ranking in a HeaderViewListAdapter because of its header or
        // footer; unwrapping leaves only runner rows, so positions start at 0. The cast throws
        // ClassCastException if the list's adapter is not wrapped.
        ListAdapter ranking = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ranking.getCount(); i++) {
            names.add(((TextView) ranking.getView(i, null, list).findViewById(R.id.match_title)).getText().toString());
        }
        return names;
    }
}
