package com.peldanor.runderful.ui.match;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** M6, M7: a match's page and the reply/delete dialog on its first comments. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailTest {

    static final String DETAIL = "{\"opResult\":{\"retCode\":0},"
            + "\"matchInfo\":{\"matchName\":\"Harbour Marathon\",\"priceJson\":\"[]\",\"healthFlag\":\"0\"},"
            + "\"packageList\":[],\"matchDetail\":\"\",\"travelArrangement\":\"\",\"registrationNotice\":\"\","
            + "\"remarkData\":{\"score\":\"4.5\",\"scorePersonCount\":\"2\",\"total\":\"2\",\"remarkList\":["
            + "{\"id\":\"r1\",\"userid\":\"u2\",\"matchid\":\"7\",\"aliasName\":\"Lin\",\"content\":\"Flat and fast\","
            + "\"createdate\":\"2026-01-02\",\"isNotPraise\":\"0\",\"praiseCount\":\"3\",\"replyCount\":\"0\",\"replyList\":[]},"
            + "{\"id\":\"r2\",\"userid\":\"u1\",\"matchid\":\"7\",\"aliasName\":\"Me\",\"content\":\"Windy\","
            + "\"createdate\":\"2026-01-03\",\"isNotPraise\":\"1\",\"praiseCount\":\"1\",\"replyCount\":\"0\",\"replyList\":[]}]}}";

    private Match_Detail detail;

    @Before
    public void openMatch() {
        ActivityController<Match_Detail> controller = Robolectric.buildActivity(Match_Detail.class,
                new Intent().putExtra("id", "7"));
        detail = controller.setup().get();
        PreferenceUtils.setString(detail, "USER_ID", "u1");
        detail.onDetail(Message.obtain(null, 100, DETAIL));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheMatchWithItsIntroductionAndComments() {
        assertEquals("Harbour Marathon", ((TextView) detail.findViewById(R.id.commontitle)).getText().toString());
        assertNotNull(detail.findViewById(R.id.web_matchdetail));
        assertEquals("Lin: Flat and fast",
                ((TextView) detail.findViewById(R.id.tv_detail_comment_1)).getText().toString());
        assertEquals("r1", detail.remarkid);
    }

    @Test
    public void replyingToAnotherRunnersCommentOpensTheReplyScreen() {
        detail.findViewById(R.id.ll_detail_comment_1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView reply = (TextView) dialog.findViewById(R.id.tv_reply);
        assertEquals(detail.getString(R.string.reply), reply.getText().toString());
        reply.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchReplyCommente.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("remarkId"));
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void ownCommentIsOfferedForDeletionInstead() {
        detail.findViewById(R.id.ll_detail_comment_2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.delete_pl),
                ((TextView) dialog.findViewById(R.id.tv_reply)).getText().toString());
        dialog.findViewById(R.id.tv_reply).performClick();
        // a deletion is asked of the server; no reply screen opens
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aRefusedOrFailedAnswerKeepsThePageAndSaysSo() {
        String title = ((TextView) detail.findViewById(R.id.commontitle)).getText().toString();
        detail.onDetail(Message.obtain(null, 100, "{\"opResult\":{\"retCode\":1}}"));
        assertEquals(detail.getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        detail.onDetail(Message.obtain(null, 101, null));
        assertEquals(detail.getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        assertEquals(title, ((TextView) detail.findViewById(R.id.commontitle)).getText().toString());
    }
}
