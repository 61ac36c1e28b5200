/*
 * Tests the match page: its title, score and top comments, the dialog a tapped comment opens,
 * likes, the four-part score and an unknown match. Before each test the runner is logged in, the
 * home screen is built so the runner's id lands in preferences, and then match 1's page is opened
 * into the shared field detail. The page shows delete instead of reply on the runner's own
 * comment, which is why that id must be saved before the page is built. Several tests read a
 * result back by calling open again, which builds a new page and loads it from the server.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.HomePageAct;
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

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A match's page, its comments' reply/delete dialog, likes and scores, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private Match_Detail detail;

    /** The Shenzhen marathon's page, as the seeded runner 10001 (whose comment is the most liked) sees it. */
    private Match_Detail open() {
        // Builds a new activity on each call, so a value read from it reflects what the server
        // holds now, not what an older page cached.
        Match_Detail page = Robolectric.buildActivity(Match_Detail.class, new Intent().putExtra("id", "1")).setup().get();
        TextView title = (TextView) page.findViewById(R.id.commontitle);
        // Waits for both the title and the first comment's like count view, since the comment rows
        // are filled in after the match itself arrives.
        server.waitFor(() -> title.getText().length() > 0 && page.findViewById(R.id.item_youyong_1) != null);
        return page;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void openMatch() throws Exception {
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
        Robolectric.buildActivity(HomePageAct.class, server.homeAfterLogin()).setup(); // its Me tab keeps the runner's id
        // Waiting on the USER_ID preference equal to 10001 ensures the page opened next knows
        // which comments belong to the runner.
        server.waitFor(() -> "10001".equals(PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "USER_ID")));
        detail = open();
    }

    @Test
    public void showsTheMatchWithItsPricesScoreAndTopComments() {
        assertEquals("深圳马拉松", text(detail, R.id.commontitle));
        // 8.3 fits the four part scores asserted in the score test, (9+8+9+7)/4 = 8.25, shown to
        // one decimal.
        assertEquals("8.3", text(detail, R.id.tv_detail_score));
        assertEquals(3, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("Runner: Flat course along the bay, good for a personal best.", text(detail, R.id.tv_detail_comment_1));
        assertEquals("Swift: Water every 2.5 km and well organised.", text(detail, R.id.tv_detail_comment_2));
        // remarkid holds the id of the comment in the first slot, here comment 1, the most liked.
        assertEquals("1", detail.remarkid);
    }

    @Test
    public void theShownMatchIsSavedWhenTheScreenGoesToTheBackground() {
        Bundle state = new Bundle();
        // Has no assert: it passes as long as saving the page's state and writing that bundle into
        // a Parcel raise no exception.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(detail, state);
        Parcel.obtain().writeBundle(state); // as Android hands the state to the system
    }

    @Test
    public void replyingToAnotherRunnersCommentOpensTheReplyScreen() {
        // Comment 2 belongs to another runner, so its dialog offers reply, and the reply screen
        // must get that comment's id under remarkId and the match's id under id.
        tap(detail.findViewById(R.id.ll_detail_comment_2));
        TextView reply = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply);
        assertEquals(detail.getString(R.string.reply), reply.getText().toString());
        tap(reply);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchReplyCommente.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("remarkId"));
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void ownCommentIsDeletedAndTheNextOneTakesItsPlace() {
        // Comment 1 is the runner's own, so the dialog offers delete; deleting starts no screen,
        // and comment 2 moves into the first slot and into remarkid.
        tap(detail.findViewById(R.id.ll_detail_comment_1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.delete_pl), ((TextView) dialog.findViewById(R.id.tv_reply)).getText().toString());
        tap(dialog.findViewById(R.id.tv_reply));
        assertNull(shadowOf(detail).getNextStartedActivity());
        server.waitFor(() -> "2".equals(detail.remarkid));
        assertEquals("Swift: Water every 2.5 km and well organised.", text(detail, R.id.tv_detail_comment_1));
    }

    @Test
    public void aLikeIsCountedAndTakenBack() {
        assertEquals("2", text(detail, R.id.item_youyong_1));
        tap(detail.findViewById(R.id.ll_like_click_1));
        // Each check calls open, so the count is read from a newly loaded page; the second tap
        // still goes to the original page.
        server.waitFor(() -> "3".equals(text(open(), R.id.item_youyong_1)));
        tap(detail.findViewById(R.id.ll_like_click_1));
        server.waitFor(() -> "2".equals(text(open(), R.id.item_youyong_1)));
    }

    @Test
    public void aScoreOfAllFourPartsChangesTheMatchsScore() {
        Intent intent = new Intent().putExtra("FragIntro", "FragIntro").putExtra("id", "1").putExtra("title", "深圳马拉松");
        Match_Scores scores = Robolectric.buildActivity(Match_Scores.class, intent).setup().get();
        server.waitFor(() -> text(scores, R.id.tv_comprehensive_score).length() > 0);
        assertEquals("8.3", text(scores, R.id.tv_comprehensive_score));
        // The detail line lists the service, scene, experience and cost averages and, in brackets,
        // how many have scored.
        assertEquals("9.0 / 8.0 / 9.0 / 7.0 (2)", text(scores, R.id.tv_score_detail));
        for (int bar : new int[]{R.id.rb_service, R.id.rb_scene, R.id.rb_experience, R.id.rb_cost}) {
            ((RatingBar) scores.findViewById(bar)).setRating(5);
        }
        tap(scores.findViewById(R.id.tv_submit_score));
        server.waitFor(scores::isFinishing);
        // A successful submit must set RESULT_OK before the screen finishes, and a reopened page
        // must then show the new overall score, 8.8.
        assertEquals(Activity.RESULT_OK, shadowOf(scores).getResultCode());
        assertEquals("8.8", text(open(), R.id.tv_detail_score));
    }

    @Test
    public void anUnknownMatchIsRefusedAndSaysSo() {
        Match_Detail unknown = Robolectric.buildActivity(Match_Detail.class, new Intent().putExtra("id", "99")).setup().get();
        // For an id the server does not know, the error_params toast is the only sign; the title
        // stays empty and no match information is kept.
        server.waitFor(() -> unknown.getString(R.string.error_params).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(unknown, R.id.commontitle));
        assertNull(unknown.matchInformation);
    }
}
