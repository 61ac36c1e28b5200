/*
 * Tests the my-posts screen for runner 10001, which is opened before each test with its seven
 * posts loaded. Posts are deleted through a row's swipe menu or through select-all, each confirmed
 * in the AlertDialog. The list is read with the titles helper of MyCollectedActivityTest.
 * swipeLeft and menuDelete are public, and the favourites test drives its rows with them too.
 */
package com.peldanor.runderful.ui.PersonalCenter.mypublish;

import static com.peldanor.runderful.ServerRule.tap;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.PersonalCenter.mycollect.MyCollectedActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My help posts, deleted one by its row's menu or several at once. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishActivityTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Set by openMyPosts before each test; list is this screen's recycler.
     */
    private MyPublishActivity mine;
    private RecyclerView list;

    @Before
    public void openMyPosts() throws Exception {
        // runner 10001, Me ▸ my posts
        server.logInRunner();
        mine = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        list = (RecyclerView) mine.findViewById(R.id.recycler_view);
        // The tests start only after all seven titles are loaded.
        server.waitFor(() -> titles().size() == 7);
    }

    @Test
    public void rowMenuDeletesThatPost() {
        assertEquals(Arrays.asList("Need safety pins and gels", "The old town after the race", "Couch for the night before",
                "Race photos along the bay", "Join my team for the full", "I can pick up your race kit",
                "Looking for a 4:45 pacer"), titles());
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        View delete = menuDelete(row);
        // getGlobalVisibleRect returns false while the delete item lies outside the visible area,
        // beside the row.
        assertFalse("the menu waits beside the row", delete.getGlobalVisibleRect(new Rect()));
        // Swiping at mid height keeps the gesture on the row's text area.
        swipeLeft(row, row.getHeight() / 2f);
        assertTrue("the swipe brings the menu in", delete.getGlobalVisibleRect(new Rect()));
        tap(delete);
        confirm();
        server.waitFor(() -> titles().size() == 6);
        // The former second title is now first, so the top row's post was removed.
        assertEquals("The old town after the race", titles().get(0));
    }

    /** The second row, swiped from its lowest picture, below its texts: its own post is deleted. */
    @Test
    public void rowMenuDeletesTheSwipedPost() {
        server.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(1).itemView;
        swipeLeft(row, row.getHeight() - 10);
        tap(menuDelete(row));
        confirm();
        server.waitFor(() -> titles().size() == 6);
        // The first and third titles now lead, so only the second post went.
        assertEquals(Arrays.asList("Need safety pins and gels", "Couch for the night before"), titles().subList(0, 2));
    }

    @Test
    public void allSelectedPostsAreDeleted() {
        tap(mine.findViewById(R.id.iv_del));
        tap(mine.findViewById(R.id.my_collect_check_box));
        tap(mine.findViewById(R.id.delete_icon));
        confirm();
        server.waitFor(() -> mine.findViewById(R.id.no_public_msg_tips).isShown());
        // A fresh screen shows the empty tip too, so the deletion reached the server.
        MyPublishActivity again = Robolectric.buildActivity(MyPublishActivity.class).setup().get();
        server.waitFor(() -> again.findViewById(R.id.no_public_msg_tips).isShown());
    }

    /** A finger drawn from the row's right edge to its left at height y, held there, then lifted, as a user swipes. */
    public static void swipeLeft(View row, float y) {
        // All events take their times from one base and keep increasing through the gesture.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 10, y, 0));
        // The move steps go from width - 30 down by 20 px while x > 10: for a 100 px row that is
        // 70, 50 and 30, each 20 ms after the last.
        for (int x = row.getWidth() - 30; x > 10; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now += 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // A last move to x = 10 comes 300 ms after the previous one, and the lift follows 10 ms
        // later at the same point.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now += 300, MotionEvent.ACTION_MOVE, 10, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the menu settles open
    }

    /** The delete item of a row's swipe menu, which waits beside the row's content. */
    public static View menuDelete(ViewGroup row) {
        // Goes by child positions: the row's first child, its third child, and that child's first
        // child. A different row layout would return some other view.
        return ((ViewGroup) ((ViewGroup) row.getChildAt(0)).getChildAt(2)).getChildAt(0);
    }

    /**
     * Presses the positive button of the most recently shown dialog.
     */
    private static void confirm() {
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Each row's title, as the list's adapter draws it. */
    private List<String> titles() {
        return MyCollectedActivityTest.titles(list);
    }
}
