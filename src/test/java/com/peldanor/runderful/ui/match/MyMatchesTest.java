/*
 * Covers the runner's own match screens against the test server, each started the way the Me tab
 * or a previous screen starts it. The screens are orders and the edit of an entrant in an unpaid
 * order, races and their plans, active matches and their runners, race tips, past results and
 * wishes. Each test logs the seeded runner in first, and list checks go through loaded(), which
 * waits for the server's rows. Where a list has a header, rows() from MatchSignUpTest skips it,
 * while positions passed to onItemClick count it.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.credit.WishListActivity;
import com.peldanor.runderful.ui.PersonalCenter.gametips.GameTipes;
import com.peldanor.runderful.ui.PersonalCenter.gametips.GameTipsList;
import com.peldanor.runderful.ui.PersonalCenter.hisachi.HistoryAchActivity;
import com.peldanor.runderful.ui.PersonalCenter.mymatch.MatchDetails;
import com.peldanor.runderful.ui.PersonalCenter.mymatch.Match_SignUp_Info_Edit;
import com.peldanor.runderful.ui.PersonalCenter.myorder.AlreadyApply;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static com.peldanor.runderful.ServerRule.tap;
import static com.peldanor.runderful.ui.match.MatchSignUpTest.rows;
import static com.peldanor.runderful.ui.match.MatchSignUpTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" side of matches: orders, races, active matches, tips, results and wishes. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // LANG is static, so it is set before each test rather than kept from an earlier one.
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
    }

    /**
     * Runs full setup on the screen and fails if the screen finished itself, so a bad intent shows
     * up here rather than as a missing view later.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(screen.isFinishing());
        return screen;
    }

    private ListView loaded(Activity screen, int id, int count) {
        ListView list = (ListView) screen.findViewById(id);
        // Waits for both an adapter and exactly count rows, header excluded, so a list that is
        // still partly loaded keeps the test waiting.
        server.waitFor(() -> list.getAdapter() != null && rows(list).getCount() == count);
        return list;
    }

    private static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is either a framework or a support AlertDialog, and its positive
        // button is tapped in either case.
        tap(dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void myOrdersOfEachKindAndAnEntrantEditedInAnUnpaidOne() {
        // From the Me tab
        OrderList orders = start(OrderList.class, new Intent());
        // Five orders of different kinds. Row 3 is the unpaid order used below.
        ListView list = loaded(orders, R.id.listView, 5);
        assertEquals("柏林马拉松--代报名", text(rows(list).getView(0, null, list), R.id.match_item_title));
        assertEquals("$ 30", text(rows(list).getView(0, null, list), R.id.match_item_place));
        assertEquals("年代报名", text(rows(list).getView(1, null, list), R.id.match_item_title));
        View unpaid = rows(list).getView(3, null, list);
        assertEquals("海港半程马拉松", text(unpaid, R.id.match_item_title));
        // payed2 shows on an order that waits for payment.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.payed2).getVisibility());

        // Row 3 of the wrapped adapter is position 4 of the ListView, because the header takes
        // position 0.
        orders.onItemClick(list, unpaid, 4, 0); // below the list's header
        Intent open = shadowOf(orders).getNextStartedActivity();
        ActivityController<AlreadyApply> controller = Robolectric.buildActivity(AlreadyApply.class, open).setup();
        AlreadyApply order = controller.get();
        LinearLayout entrants = (LinearLayout) order.findViewById(R.id.ll_addview);
        // The order's four entrants are added as child views once its details arrive from the
        // server.
        server.waitFor(() -> entrants.getChildCount() == 4);
        assertEquals("M20260002", text(order, R.id.order_id));
        assertEquals("\uFFE5:400", text(order, R.id.pay_money));
        assertEquals("Chen Yu", text(entrants.getChildAt(2), R.id.tv_apply_user_name));

        // The third entrant, Chen Yu, opens his edit screen.
        tap(entrants.getChildAt(2));
        Match_SignUp_Info_Edit edit = start(Match_SignUp_Info_Edit.class, shadowOf(order).getNextStartedActivity());
        EditText name = (EditText) edit.findViewById(R.id.name);
        server.waitFor(() -> name.getText().toString().equals("Chen Yu"));
        name.setText("Chen Yutong");
        // The pay button is the save on this edit screen, and the test waits for the screen to
        // finish.
        tap(edit.findViewById(R.id.pay));
        server.waitFor(edit::isFinishing);
        // Pausing and resuming the order, as coming back to it would, leads to its entrants being
        // shown again: still four, with Chen Yu renamed.
        controller.pause().resume();
        server.waitFor(() -> entrants.getChildCount() == 4
                && text(entrants.getChildAt(2), R.id.tv_apply_user_name).equals("Chen Yutong"));
    }

    @Test
    public void aMaleEntrantSavedUnchangedReopensAsMale() {
        OrderList orders = start(OrderList.class, new Intent());
        ListView list = loaded(orders, R.id.listView, 5);
        // The same unpaid order, row 3 at list position 4.
        orders.onItemClick(list, rows(list).getView(3, null, list), 4, 0);
        AlreadyApply order = start(AlreadyApply.class, shadowOf(orders).getNextStartedActivity());
        LinearLayout entrants = (LinearLayout) order.findViewById(R.id.ll_addview);
        server.waitFor(() -> entrants.getChildCount() == 4);
        tap(entrants.getChildAt(0)); // Lin Wei, male
        Match_SignUp_Info_Edit edit = start(Match_SignUp_Info_Edit.class, shadowOf(order).getNextStartedActivity());
        server.waitFor(() -> text(edit, R.id.name).equals("Lin Wei"));
        // Lin Wei is saved without any change, and must still read back as male.
        tap(edit.findViewById(R.id.pay));
        server.waitFor(edit::isFinishing);
        // The entrant is opened again from the same order screen, without rebuilding it.
        tap(entrants.getChildAt(0));
        Match_SignUp_Info_Edit again = start(Match_SignUp_Info_Edit.class, shadowOf(order).getNextStartedActivity());
        server.waitFor(() -> text(again, R.id.name).equals("Lin Wei"));
        assertEquals(again.getString(R.string.boy), text(again, R.id.sex));
    }

    @Test
    public void myRacesOpenTheirPlanAndOneIsDeleted() {
        MyMatchListAct races = start(MyMatchListAct.class, new Intent());
        ListView list = loaded(races, R.id.mymatchlistView, 4);
        // This list is read without rows(), so adapter position 1 and list position 1 are the same
        // race.
        assertEquals("北京马拉松", text(list.getAdapter().getView(1, null, list), R.id.match_item_title));
        races.onItemClick(list, null, 1, 0);
        MyMatch race = start(MyMatch.class, shadowOf(races).getNextStartedActivity());
        ListView one = loaded(race, R.id.listView, 1);
        View row = server.shownRow(one, 0);
        assertEquals("北京马拉松", text(row, R.id.title));
        tap(row.findViewById(R.id.mymatch_planll));
        // The plan row starts a screen whose path extra is the race's own plan page on the test
        // server.
        assertEquals("http://app.server.example:9999/marathon/HtmlFile/trainPlanBeijing.html",
                shadowOf(race).getNextStartedActivity().getStringExtra("path"));

        tap(races.findViewById(R.id.match_serchbtn)); // edit
        // Row 0 is ticked in edit mode, deleted and confirmed. The race from row 1 then moves up
        // to row 0 of the three left.
        tap(server.shownRow(list, 0).findViewById(R.id.mymatch_check_btn));
        tap(races.findViewById(R.id.mymatch_delete));
        confirm();
        server.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("北京马拉松", text(list.getAdapter().getView(0, null, list), R.id.match_item_title));
    }

    @Test
    public void myActiveMatchesAndTheRunnersOfOne() {
        com.peldanor.runderful.ui.PersonalCenter.mymatch.MyMatch active =
                start(com.peldanor.runderful.ui.PersonalCenter.mymatch.MyMatch.class, new Intent());
        ListView list = loaded(active, R.id.my_active_match_listview, 4);
        View first = server.shownRow(list, 0);
        assertEquals("深圳马拉松", text(first, R.id.item_active_match_name));
        // The interest label is the interested_take_part text followed directly by the count, 3
        // here.
        assertEquals(active.getString(R.string.interested_take_part) + "3", text(first, R.id.item_active_match_interest_people));

        tap(first.findViewById(R.id.item_active_match_icon));
        MatchDetails page = start(MatchDetails.class, shadowOf(active).getNextStartedActivity());
        // The match page shows its content only after its details arrive, so its title is read
        // after that.
        server.waitFor(() -> page.findViewById(R.id.mymatch_view).getVisibility() == View.VISIBLE);
        assertEquals("深圳马拉松", text(page, R.id.title));

        tap(first.findViewById(R.id.item_active_match_interest_people));
        // Tapping the interest count opens the list of that match's runners.
        MatchSexOrSignin runners = start(MatchSexOrSignin.class, shadowOf(active).getNextStartedActivity());
        ListView people = loaded(runners, R.id.listview, 2);
        View pacer = rows(people).getView(0, null, people);
        assertEquals("Pacer", text(pacer, R.id.match_title));
        assertEquals("Guangdong", text(pacer, R.id.match_province));
    }

    @Test
    public void raceTipsLeadToTheMatchsOwnPlanOrThePlanTypes() {
        // From the Me tab
        GameTipes tips = start(GameTipes.class, new Intent());
        ListView list = loaded(tips, R.id.listView, 4);
        assertEquals("北京马拉松", text(rows(list).getView(1, null, list), R.id.match_item_title));
        // The tips list has a header: rows() position 1, the Beijing race, is list position 2.
        tips.onItemClick(list, null, 2, 0);
        GameTipsList beijing = start(GameTipsList.class, shadowOf(tips).getNextStartedActivity());
        assertEquals("北京马拉松", text(beijing, R.id.commontitle));
        tap(beijing.findViewById(R.id.ll_train_plan));
        // The Beijing race has its own plan page, so the plan button goes straight to the web view
        // with that path.
        Intent plan = server.nextStarted();
        assertEquals(MyMatchWebView.class.getName(), plan.getComponent().getClassName());
        assertEquals("http://app.server.example:9999/marathon/HtmlFile/trainPlanBeijing.html", plan.getStringExtra("path"));

        // List position 1 is row 0, match 1. Its plan button starts the plan-type screen with id 1
        // instead of a plan page.
        tips.onItemClick(list, null, 1, 0);
        GameTipsList shenzhen = start(GameTipsList.class, shadowOf(tips).getNextStartedActivity());
        tap(shenzhen.findViewById(R.id.ll_train_plan));
        Intent types = server.nextStarted();
        assertEquals(MyMatchPlanType.class.getName(), types.getComponent().getClassName());
        assertEquals("1", types.getStringExtra("id"));
    }

    @Test
    public void pastRaceResults() {
        HistoryAchActivity history = start(HistoryAchActivity.class, new Intent());
        ListView list = loaded(history, R.id.activity_personal_center_his_ache_show_details_listview, 3);
        // Results are read from the adapter directly. The first row holds the race name and the
        // finishing time as text.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Shanghai Marathon", text(first, R.id.item_history_ache_name));
        assertEquals("03:45:12", text(first, R.id.item_history_ache_costtime));
    }

    @Test
    public void aWishIsAddedFromItsMatchsPageListedAndDeletedAndARunnersWishesAreShown() {
        // The wish icon of a match's page adds it, then the list opens on it
        Match_Detail page = start(Match_Detail.class, new Intent().putExtra("id", "3"));
        // The wish icon is tapped only after the page has its match information from the server.
        server.waitFor(() -> page.matchInformation != null);
        tap(page.findViewById(R.id.iv_wish));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("北京马拉松", text(pop, R.id.title1));
        tap(pop.findViewById(R.id.tv_plan_time));
        // The plan time field opens a second popup with a year wheel. After OK, the chosen year is
        // written back into the wish popup's field.
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) years.findViewById(R.id.mViewProvince)).setCurrentItem(10);
        tap(years.findViewById(R.id.tvOk));
        assertEquals("2027", text(pop, R.id.tv_plan_time));
        tap(pop.findViewById(R.id.istrue));
        // Confirming the wish starts the wish list with this match's id.
        Intent mine = server.nextStarted();
        assertEquals("3", mine.getStringExtra("matchId"));
        assertEquals(R.drawable.nolove, shadowOf(page.findViewById(R.id.iv_wish).getBackground()).getCreatedFromResId());

        WishListActivity wishes = start(WishListActivity.class, mine);
        // The list shows three wishes, the new one among them. Its page is made current before the
        // delete.
        server.waitFor(() -> wishPager(wishes).getAdapter() != null && wishPager(wishes).getAdapter().getCount() == 3);
        List<String> names = wishNames(wishes);
        assertTrue(names.contains("北京马拉松"));
        wishPager(wishes).setCurrentItem(names.indexOf("北京马拉松"));
        tap(wishes.findViewById(R.id.wish_delete));
        confirm();
        // After the confirmed delete two wishes are left, and the deleted match is not among them.
        server.waitFor(() -> wishPager(wishes).getAdapter().getCount() == 2);
        assertFalse(wishNames(wishes).contains("北京马拉松"));

        // another runner's, from their profile
        WishListActivity his = start(WishListActivity.class, new Intent().putExtra("action", "his_wish").putExtra("id", "10002"));
        server.waitFor(() -> wishPager(his).getAdapter() != null && wishPager(his).getAdapter().getCount() == 2);
        assertEquals(View.GONE, his.findViewById(R.id.wish_delete).getVisibility());
    }

    /** The matches of the wish list's pages, in order. */
    private static List<String> wishNames(WishListActivity screen) {
        // Pending main-looper work runs first, so each page's fragment has a view before its name
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = wishPager(screen);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // instantiateItem hands back each page's fragment, and its wish_name text is collected
            // in pager order.
            names.add(text(((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView(), R.id.wish_name));
        }
        return names;
    }

    private static ViewPager wishPager(WishListActivity screen) {
        // The ViewPager sits inside the cover-flow PagerContainer and is reached through it.
        return ((me.crosswall.lib.coverflow.core.PagerContainer) screen.findViewById(R.id.pager_container)).getViewPager();
    }
}
