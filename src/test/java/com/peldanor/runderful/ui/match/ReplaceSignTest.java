/*
 * Drives the replace sign-up screens end to end under Robolectric against the stub server that
 * ServerRule runs. Each test starts an activity from the intent the previous screen launched,
 * waits for server answers with waitFor, taps views, and finally checks the order list or order
 * detail that results. Before each test the static participant list is reset and a runner is
 * logged in. Membership is made by marking the yearly order paid on the stub server before the
 * first screen opens.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.RSInfoIntentBean;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Payments;

import static com.peldanor.runderful.ServerRule.tap;
import static com.peldanor.runderful.ui.match.MatchSignUpTest.rows;
import static com.peldanor.runderful.ui.match.MatchSignUpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The yearly replace sign-up service, what a member does with it, and a replace sign-up for one match. */
@RunWith(RobolectricTestRunner.class)
public class ReplaceSignTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // The language is fixed so the screens pick one set of texts, and the static list of
        // chosen participants is replaced because, being static, choices from an earlier test
        // would otherwise carry over.
        SysConstants.LANG = "zh-cn";
        ListAddAdapter.choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
        server.logInRunner();
    }

    /**
     * setup() takes the activity through create, start and resume, so its onCreate work, including
     * any server request, has already been sent when this returns.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The newest row of my orders. */
    private View newestOrder() {
        ListView list = (ListView) start(OrderList.class, new Intent()).findViewById(R.id.listView);
        // The adapter is set only once the order request has answered, so the wait checks it for
        // null before counting rows; row 0 is then built directly from the adapter, with no layout
        // pass needed.
        server.waitFor(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        return rows(list).getView(0, null, list);
    }

    @Test
    public void aNonMemberBuysTheYearlyServiceAndTheOrderWaitsUnpaid() {
        // as the Me tab opens it: no member, so it sends the runner on to buy
        RSOperateAct operate = start(RSOperateAct.class, new Intent());
        // With no paid yearly order the operate screen launches the buy screen at once and
        // finishes itself, which the next two assertions check.
        Intent buy = server.nextStarted();
        assertEquals(ReplaceSignAct.class.getName(), buy.getComponent().getClassName());
        assertTrue(operate.isFinishing());

        ReplaceSignAct sign = start(ReplaceSignAct.class, buy);
        // The cost text arrives from the server, so the test waits for the yearly price rather
        // than reading it right after setup.
        server.waitFor(() -> "\uFFE5999".equals(text(sign, R.id.tv_cost)));
        tap(sign.findViewById(R.id.tv_finish));
        ReplaceSignPayAct pay = start(ReplaceSignPayAct.class, shadowOf(sign).getNextStartedActivity());
        server.waitFor(() -> "\uFFE5999".equals(text(pay, R.id.tv_cost)));
        tap(pay.findViewById(R.id.tv_finish));
        // The stub server leaves the payment unpaid, so the pay screen ends with the unpaid toast
        // instead of opening anything.
        server.waitFor(() -> pay.getString(R.string.pay_unpaid).equals(ShadowToast.getTextOfLatestToast()));

        View order = newestOrder();
        // The order row writes the price with a space after the currency sign, unlike the cost
        // field on the pay screen.
        assertEquals("\uFFE5 999", text(order, R.id.match_item_place));
        assertEquals(View.VISIBLE, order.findViewById(R.id.payed2).getVisibility());
        // unpaid, so still no member
        start(RSOperateAct.class, new Intent());
        assertEquals(ReplaceSignAct.class.getName(), server.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aMemberAddsAMatchPicksAParticipantAndSeesTheOrder() {
        // Marking this yearly order paid on the stub server makes the runner a member, so the
        // operate screen stays open instead of redirecting.
        Payments.markPaid(server.server(), "Y20260004");
        // as the page of my paid yearly order opens it ("go"), with no orderPreId
        RSOperateAct operate = start(RSOperateAct.class, new Intent());
        server.waitFor(() -> "0".equals(text(operate, R.id.tv_match_count)));
        tap(operate.findViewById(R.id.ll_match_name));
        // Feeds back the match picker's result directly, with the request code the screen checks,
        // as if the runner had chosen this match.
        shadowOf(operate).receiveResult(shadowOf(operate).getNextStartedActivity(), RSOperateAct.Request_Code_Calender,
                new Intent().putExtra("match_name", "长城越野赛").putExtra("match_id", "4"));
        // The project field only gets its click listener once the projects for the chosen match
        // have loaded.
        server.waitFor(() -> operate.findViewById(R.id.tv_project).hasOnClickListeners());
        tap(operate.findViewById(R.id.tv_project));
        PopupWindow projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((kankan.wheel.widget.WheelView) projects.getContentView().findViewById(R.id.mSex)).setCurrentItem(1);
        tap(projects.getContentView().findViewById(R.id.tvOk));
        assertEquals("25 km", text(operate, R.id.tv_project));
        tap(operate.findViewById(R.id.btn_add_match));
        tap(operate.findViewById(R.id.tv_next));

        RSChosePeopleAct people = start(RSChosePeopleAct.class, shadowOf(operate).getNextStartedActivity());
        // The people screen is ready once its request for the match projects appears in the stub
        // server's log.
        server.waitFor(() -> server.server().log().stream().anyMatch(l -> l.contains("findAllMatchProject")));
        tap(people.findViewById(R.id.tv_add_or_modify));
        Intent pick = shadowOf(people).getNextStartedActivity();
        Match_Sigup_AddConnect contacts = start(Match_Sigup_AddConnect.class, pick);
        ListView list = (ListView) contacts.findViewById(R.id.list_addconnectes);
        // More than one child is needed because the test picks the contact in row 1.
        server.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        tap(list.getChildAt(1).findViewById(R.id.iv_choose));
        tap(contacts.findViewById(R.id.tv_finish));
        // The contact screen's result is handed back by hand under request code 101, which fills
        // the participant name checked next.
        shadowOf(people).receiveResult(pick, 101, shadowOf(contacts).getResultIntent());
        assertEquals("Chen Yu", text(people, R.id.tv_name1));
        ((EditText) people.findViewById(R.id.ed_connecter)).setText("Lin Wei");
        ((EditText) people.findViewById(R.id.ed_connecter_number)).setText("13800138000");
        tap(people.findViewById(R.id.tv_finish));

        Intent detail = server.nextStarted();
        // Finishing leads to the detail of the paid yearly order, so the added match is filed
        // under that order's id.
        assertEquals("Y20260004", detail.getStringExtra("orderId"));
        RSOrderDetailAct order = start(RSOrderDetailAct.class, detail);
        LinearLayout matches = (LinearLayout) order.findViewById(R.id.ll_container);
        server.waitFor(() -> matches.getChildCount() > 0);
        assertEquals("13800138000", text(order, R.id.tv_tel));
        assertEquals("长城越野赛", text(matches.getChildAt(0), R.id.tv_name));
        assertEquals("25 km", text(matches.getChildAt(0), R.id.tv_pro));
        // The newly added match shows the replace-signing state text.
        assertEquals(order.getString(R.string.replace_signing), text(matches.getChildAt(0), R.id.tv_state));
    }

    @Test
    public void aReplaceSignUpForOneMatchIsPricedForANonMemberAndWaitsUnpaid() {
        RSInfoIntentBean match = new RSInfoIntentBean();
        match.setMatchId("6");
        match.setMatchName("东京马拉松");
        // The picture is left empty, so the screen is given no image to load.
        match.setPic("");
        Bundle extras = new Bundle();
        extras.putSerializable("rs_info", match);
        MatchOnlyReplaceSignAct only = start(MatchOnlyReplaceSignAct.class, new Intent().putExtras(extras));
        // Without a paid yearly order the single-match sign-up is priced at 199, which also shows
        // the price has been fetched.
        server.waitFor(() -> "\uFFE5199".equals(text(only, R.id.tv_cost)));
        // the contact and participant of my last replace sign-up come back
        assertEquals("Zhao Lei", text(only, R.id.tv_name1));
        assertEquals("13800138004", text(only, R.id.ed_connecter_number));
        ((EditText) only.findViewById(R.id.et_pro)).setText("42.195 km");
        tap(only.findViewById(R.id.tv_finish));

        ReplaceSignPayAct pay = start(ReplaceSignPayAct.class, shadowOf(only).getNextStartedActivity());
        assertEquals("\uFFE5199", text(pay, R.id.tv_cost));
        tap(pay.findViewById(R.id.tv_finish));
        server.waitFor(() -> pay.getString(R.string.pay_unpaid).equals(ShadowToast.getTextOfLatestToast()));
        View order = newestOrder();
        // The order title is the match name followed by a suffix that marks it as a replace
        // sign-up.
        assertEquals("东京马拉松--代报名", text(order, R.id.match_item_title));
        assertEquals("\uFFE5 199", text(order, R.id.match_item_place));
    }
}
