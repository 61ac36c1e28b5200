/*
 * Drives the match comment screens under Robolectric: each test builds an activity with the intent
 * extras the app would pass, taps its views, and checks what comes back, often by opening the
 * screen that lists the result. A runner is logged in before every test, so comments and replies
 * are sent as that runner unless a test first enters as a guest. The helpers handle two fiddly
 * parts: waiting for a writing screen to close after a send, and reading list rows past the header
 * and footer that wrap a list's adapter.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Writing a comment on a match and replying to one, then reading them back; the screens register with EventBus. */
@RunWith(RobolectricTestRunner.class)
public class MatchCommentsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // LANG is a static field that outlives each test, so it is set again before every login to
        // keep the language the same whatever order the tests run in.
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
    }

    /** The text of one view in each row of a list, without its header and footer rows. */
    private static String row(ListView list, int index, int view) {
        // A ListView with header or footer rows hands out a HeaderViewListAdapter, so the inner
        // adapter is unwrapped first; index 0 then means the first data row, not the header.
        Adapter rows = list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
        // Passing null as the recycled view makes the adapter inflate and fill a fresh row, so the
        // text is read without the row having to be on screen.
        return ((TextView) rows.getView(index, null, list).findViewById(view)).getText().toString();
    }

    /**
     * Counts only the wrapped data rows; before the list has been given a header-wrapped adapter,
     * including while it has none, this returns 0, so waits such as rows(list) == 5 keep waiting
     * rather than failing on a null adapter.
     */
    private static int rows(ListView list) {
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() : 0;
    }

    /** A comment's replies, as FragmentIntrodution opens them. */
    private static ActivityController<MatchReplyList> openReplies(String aliasName, String remarkId, String matchId) {
        return Robolectric.buildActivity(MatchReplyList.class, new Intent().putExtra("url", "")
                .putExtra("aliasName", aliasName).putExtra("remarkid", remarkId).putExtra("matchId", matchId)).setup();
    }

    /**
     * The wait on isFinishing means the caller goes on only after the writing screen has closed
     * itself following a send; a refused send leaves it open, which is why the refusal test does
     * not use this helper.
     */
    private void send(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_comment)).setText(text);
        tap(screen.findViewById(R.id.tv_send));
        server.waitFor(screen::isFinishing);
    }

    @Test
    public void aWrittenCommentIsListedFirst() {
        // as FragmentIntrodution's pen opens it
        Match_EditCommente write = Robolectric.buildActivity(Match_EditCommente.class,
                new Intent().putExtra("id", "5").putExtra("write_commente", "120")).setup().get();
        // The first tap sends an empty comment: it must show the match_score_click_finish toast
        // and leave the screen open before the real text is sent.
        tap(write.findViewById(R.id.tv_send));
        assertEquals(write.getString(R.string.match_score_click_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
        send(write, "Start early, it gets hot.");

        // A fresh scores screen is opened with the FragIntro extra so that its list is loaded from
        // the server after the send above.
        Match_Scores scores = Robolectric.buildActivity(Match_Scores.class,
                new Intent().putExtra("FragIntro", "FragIntro").putExtra("id", "5").putExtra("title", "海港半程马拉松")).setup().get();
        ListView list = (ListView) scores.findViewById(R.id.listView);
        server.waitFor(() -> list.getAdapter() != null);
        // This is the raw adapter count, header and footer included if present; the new comment is
        // expected at data row 0 with the logged-in runner's nickname.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Start early, it gets hot.", row(list, 0, R.id.tv_content));
        assertEquals("Runner", row(list, 0, R.id.tv_nickname));
    }

    /** A guest's comment is refused: the screen stays open with its text and says so. */
    @Test
    public void aRefusedCommentStaysOnScreen() {
        // Tapping tv_go_home on a fresh login screen enters without an account, replacing the
        // runner logged in by the @Before method.
        tap(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.tv_go_home));
        Match_EditCommente write = Robolectric.buildActivity(Match_EditCommente.class,
                new Intent().putExtra("id", "5").putExtra("write_commente", "120")).setup().get();
        EditText text = (EditText) write.findViewById(R.id.ed_comment);
        text.setText("Start early, it gets hot.");
        tap(write.findViewById(R.id.tv_send));
        // The wait is on the error_params toast because a refused send gives no other sign; the
        // text field must then still hold what was typed.
        server.waitFor(() -> write.getString(R.string.error_params).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        assertEquals("Start early, it gets hot.", text.getText().toString());
    }

    /** Runner 10001 is one of the two who like comment 5 of match 6: a tap takes the like back. */
    @Test
    public void aLikedCommentIsUnlikedByATap() {
        MatchReplyList replies = openReplies("Tempo", "5", "6").get();
        TextView count = (TextView) replies.findViewById(R.id.item_youyong);
        // The count is waited for first, since it arrives from the server after the screen opens;
        // the later checks run straight after the tap with no wait.
        server.waitFor(() -> count.getText().toString().equals("2"));
        tap(replies.findViewById(R.id.ll_like_click));
        assertEquals("1", count.getText().toString());
        // The heart's background is compared by the drawable resource it was created from,
        // like_scores_click_no, read through the Robolectric shadow.
        assertEquals(R.drawable.like_scores_click_no,
                shadowOf(replies.findViewById(R.id.iv_like_click).getBackground()).getCreatedFromResId());
    }

    /** Comment 3 of match 1 has no replies yet: the page is still headed by the comment. */
    @Test
    public void aCommentWithoutRepliesStillShows() {
        MatchReplyList replies = openReplies("Crowd", "3", "1").get();
        TextView content = (TextView) replies.findViewById(R.id.tv_content);
        // Two waits: one for the comment text to arrive, then one for the header view to be
        // visible, since a comment without replies must still be shown.
        server.waitFor(() -> content.getText().toString().equals("Crowded start: come early."));
        server.waitFor(content::isShown);
    }

    /** Six replies come in two pages; back on the screen, whose first page is loaded anew, the second loads again. */
    @Test
    public void theNextPageLoadsAgainAfterAReturn() {
        // Four replies are added to comment 6 of match 4 first; with the rows it already has, the
        // list then needs two pages, 5 rows and then 1 more.
        for (int i = 0; i < 4; i++) {
            send(Robolectric.buildActivity(MatchReplyCommente.class,
                    new Intent().putExtra("remarkId", "6").putExtra("id", "4")).setup().get(), "Reply " + i);
        }
        ActivityController<MatchReplyList> controller = openReplies("Hill", "6", "4");
        ListView list = (ListView) controller.get().findViewById(R.id.listView);
        server.waitFor(() -> rows(list) == 5);
        // The footer sits at the last position of the header-wrapped list; tapping its content
        // view asks for the next page.
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
        server.waitFor(() -> rows(list) == 6);
        // A third page has nothing to load, so the test waits only for the footer's progress bar
        // to be hidden again.
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content)); // none left
        server.waitFor(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() == View.GONE);
        // Runs the screen through pause, stop, restart, start and resume; on return the first page
        // is loaded anew, so the row count falls back to 5 and the footer must fetch the second
        // page again rather than treat it as already loaded.
        controller.pause().stop().restart().start().resume();
        server.waitFor(() -> rows(list) == 5);
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
        server.waitFor(() -> rows(list) == 6);
    }

    @Test
    public void aReplyIsListedUnderItsComment() {
        // as the match page's reply dialog opens it, then the comment's replies as FragmentIntrodution opens them
        send(Robolectric.buildActivity(MatchReplyCommente.class,
                new Intent().putExtra("remarkId", "6").putExtra("id", "4")).setup().get(), "About two thousand.");
        MatchReplyList replies = openReplies("Hill", "6", "4").get();
        ListView list = (ListView) replies.findViewById(R.id.listView);
        // The wait is on the title text starting with 3, which is reached only after the screen
        // has loaded the comment's data.
        server.waitFor(() -> ((TextView) replies.findViewById(R.id.commontitle)).getText().toString().startsWith("3"));
        assertEquals("How many steps?", row(list, 0, R.id.tv_content));
        // Row indexes count data rows only: the reply just sent sits at index 2, after two earlier
        // rows, and carries the logged-in runner's nickname.
        assertEquals("About two thousand.", row(list, 2, R.id.tv_content));
        assertEquals("Runner", row(list, 2, R.id.tv_nickname));
    }
}
