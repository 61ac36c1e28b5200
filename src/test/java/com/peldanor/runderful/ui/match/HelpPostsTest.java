/*
 * With runner 10001 logged in through the server rule before each test, drives the help-post
 * screens: the home help tab, the search screen, the post detail and the publish form. Each test
 * waits on the server through waitFor, then reads results from list adapters, text views, toasts
 * and started intents. The list helpers at the bottom build every row from the adapter itself,
 * skipping header and footer, so counts cover rows that are not on screen. The popup helpers work
 * on the latest popup window the application shadow recorded, which is how the place, kind and
 * match menus are reached.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.ui.ChatActivity;
import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;
import com.selnora.client.util.SysTools;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runners' help posts, browsed, searched, opened, collected, closed, published and edited. */
@RunWith(RobolectricTestRunner.class)
public class HelpPostsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void logIn() throws Exception {
        // runner 10001 ("Runner")
        server.logInRunner();
    }

    @Test
    public void helpTabListsTheNewestPostsAndFiltersThemByPlaceAndKind() {
        // Home ▸ Help, then all of Guangdong in the place menu and "race photos" in the kind menu
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        // The bottom bar's second child is the help tab.
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1));
        ListView list = (ListView) home.findViewById(R.id.search_match_lv);
        // A first page holds ten posts.
        server.waitFor(() -> rows(list).size() == 10);
        assertEquals("Photos at the Guangzhou finish", title(rows(list).get(0)));

        // The tap sits inside the condition, so it is repeated each time the condition is checked
        // until a popup is showing.
        server.waitFor(() -> {
            tap(home.findViewById(R.id.match_ll));
            return popup() != null && popup().isShowing();
        });
        // Item 1 on the left list and then item 0 on the right pick the place; nine of the ten
        // posts stay.
        clickItem(R.id.listViewpop, 1);
        clickItem(R.id.listViewpopright, 0);
        server.waitFor(() -> rows(list).size() == 9);
        assertFalse(titles(list).contains("Photographer wanted at the finish")); // in Beijing

        tap(home.findViewById(R.id.bangbang_kindll));
        // The kind menu reuses the listViewpop id in a new popup; item 4 narrows the nine rows to
        // two.
        clickItem(R.id.listViewpop, 4);
        server.waitFor(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList("Photos at the Guangzhou finish", "Race photos along the bay"), titles(list));
        assertEquals("比赛拍照", text(rows(list).get(1), R.id.item_friends_help_for_tv));
        assertEquals("深圳马拉松", text(rows(list).get(1), R.id.item_friends_help_match_tv));

        // shownRow indexes the ListView itself, so the header count is added: headers + 1 is the
        // second post, whose id is 7.
        tap(server.shownRow(list, list.getHeaderViewsCount() + 1).findViewById(R.id.just_for_click));
        assertEquals("7", server.nextStarted().getExtras().getString("publishID"));
    }

    @Test
    public void helpTabLoadsTheNextPageUntilNoneIsLeft() {
        // The list's footer asks for the next ten posts; the seed has sixteen open ones
        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1));
        ListView list = (ListView) home.findViewById(R.id.search_match_lv);
        server.waitFor(() -> rows(list).size() == 10);
        // The footer is the list's last item, at getCount() - 1; tapping its content asks for the
        // next page.
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content)); // scrolled down to the footer
        // Ten from the first page and six from the second make the sixteen open posts.
        server.waitFor(() -> rows(list).size() == 16);
        assertEquals("Pacing the full in 3:50", title(rows(list).get(15)));
        // With nothing left to load, the footer shows its no-more text.
        assertEquals(home.getString(R.string.xlistview_footer_hint_nomore), text(home, R.id.xlistview_footer_hint_textview));
    }

    @Test
    public void searchListsPostsThenOnlyTheWantedOnes() {
        // The search screen, from its manifest entry, then "find service" in the service menu
        MatchSearchActivity search = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_match_lv);
        server.waitFor(() -> rows(list).size() == 10);
        // Loads the second page, as on the help tab.
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
        server.waitFor(() -> rows(list).size() == 16); // all sixteen, and no more to load
        tap(search.findViewById(R.id.match_kindll));
        // Item 2 of the service menu keeps eight of the sixteen, all of the find-service type.
        clickItem(R.id.listViewpop, 2);
        server.waitFor(() -> rows(list).size() == 8);
        for (View row : rows(list)) {
            assertEquals(search.getString(R.string.find_servive), text(row, R.id.item_friends_help_style_tv));
        }
        assertEquals("Couch for the night before", title(rows(list).get(3)));

        // every service again: its next page follows its first
        tap(search.findViewById(R.id.match_kindll));
        // Item 0 returns to every service and starts again from the first page of ten.
        clickItem(R.id.listViewpop, 0);
        server.waitFor(() -> rows(list).size() == 10);
        tap(server.shownRow(list, list.getCount() - 1).findViewById(R.id.xlistview_footer_content));
        server.waitFor(() -> rows(list).size() == 16);
        // Sixteen distinct titles show that the second page repeats nothing from the first.
        assertEquals(16, new HashSet<String>(titles(list)).size());
    }

    @Test
    public void anotherRunnersPostIsCollectedUncollectedAndOpensTheChat() {
        // Post 8, by Pacer (10002)
        BangbangDetailActivity detail = open("8");
        assertEquals("Pacer", text(detail, R.id.activity_bangbang_detail_name));
        assertEquals("北京马拉松", text(detail, R.id.activity_bangbang_detail_match_name));
        assertEquals("Three photos as I cross the line.", text(detail, R.id.activity_bangbang_detail_content));
        assertEquals("￥150", text(detail, R.id.activity_bangbang_detail_payment_tv));
        // Another runner's post offers collect, showing the plain collect label before any tap.
        TextView collect = (TextView) detail.findViewById(R.id.collect_button);
        assertEquals(detail.getString(R.string.collect), collect.getText().toString());

        // The left button toggles collecting, and its label follows once the server answers.
        tap(detail.findViewById(R.id.ll_bang_detail_left));
        server.waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.collected)));
        // flagOf opens a fresh detail, so the state is read back from the server rather than from
        // the tapped view.
        assertEquals("1", flagOf("8"));
        tap(detail.findViewById(R.id.ll_bang_detail_left));
        server.waitFor(() -> collect.getText().toString().equals(detail.getString(R.string.collect)));
        assertEquals("0", flagOf("8"));

        // On another runner's post this button opens a chat with the poster's id.
        tap(detail.findViewById(R.id.activity_bangbang_details_send_msg));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10002", chat.getStringExtra("userId"));
    }

    @Test
    public void ownPostIsClosedAndLeavesTheList() {
        // Post 14, the runner's own: delete in place of chat, edit in place of collect
        BangbangDetailActivity detail = open("14");
        // On the runner's own post the message button carries the delete label, edit shows, and
        // collect is hidden.
        TextView close = (TextView) detail.findViewById(R.id.activity_bangbang_details_send_msg);
        assertEquals(detail.getString(R.string.delete), close.getText().toString());
        assertTrue(detail.findViewById(R.id.tv_bangbang_detail_edit).isShown());
        assertFalse(detail.findViewById(R.id.collect_button).isShown());

        tap(close);
        // Confirms the delete dialog with its positive button.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Once the server has closed the post, the label keeps the delete text with a fixed prefix
        // before it.
        server.waitFor(() -> close.getText().toString().equals("已经" + detail.getString(R.string.delete)));
        MatchSearchActivity search = Robolectric.buildActivity(MatchSearchActivity.class).setup().get();
        ListView list = (ListView) search.findViewById(R.id.search_match_lv);
        server.waitFor(() -> rows(list).size() == 10);
        // A new search screen reloads from the server; the closed post is gone, and the later
        // posts move up one place.
        assertFalse(titles(list).contains("Need safety pins and gels"));
        assertEquals("Sharing a taxi to the start", title(rows(list).get(2)));
    }

    @Test
    public void publishedPostIsListedOnTheHelpTab() {
        // Help ▸ publish; an offered race-photo service at the Guangzhou Marathon
        DoPublishActivity publish = Robolectric.buildActivity(DoPublishActivity.class).setup().get();
        TextView match = (TextView) publish.findViewById(R.id.do_publish_match_name);
        // Waits for the loading indicator to close before opening the match menu, so the menu has
        // its data.
        server.waitFor(() -> !SysTools.isShowing());
        tap(match);
        // Item 0 on the left list, then item 1 on the right, picks the match shown in the field.
        clickItem(R.id.listViewpop, 0); // Guangdong
        clickItem(R.id.listViewpopright, 1);
        assertEquals("广州马拉松", match.getText().toString());
        tap(publish.findViewById(R.id.do_publish_bangbang_kind));
        ((WheelView) popup().getContentView().findViewById(R.id.bangbangKind)).setCurrentItem(3);
        // Wheel position 3 is confirmed with tvOk, which writes the kind into the form.
        tap(popup().getContentView().findViewById(R.id.tvOk));
        assertEquals("比赛拍照", text(publish, R.id.do_publish_bangbang_kind));
        ((EditText) publish.findViewById(R.id.do_publish_title)).setText("Photos at the half");
        ((EditText) publish.findViewById(R.id.do_publish_payment)).setText("60");
        tap(publish.findViewById(R.id.do_publish_bangbang_female_iv));
        tap(publish.findViewById(R.id.do_publish_action));
        // The form finishes only after the publish succeeds, so a finishing screen means the post
        // was accepted.
        server.waitFor(publish::isFinishing);

        HomePageAct home = Robolectric.buildActivity(HomePageAct.class).setup().get();
        tap(((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(1));
        ListView list = (ListView) home.findViewById(R.id.search_match_lv);
        server.waitFor(() -> rows(list).size() == 10);
        // The newest post comes first, so the one just published is row 0.
        View row = rows(list).get(0);
        assertEquals("Photos at the half", title(row));
        assertEquals("广州马拉松", text(row, R.id.item_friends_help_match_tv));
        assertEquals("比赛拍照", text(row, R.id.item_friends_help_for_tv));
        assertEquals(home.getString(R.string.offer_service), text(row, R.id.item_friends_help_style_tv));
    }

    @Test
    public void editedPostKeepsItsServiceTypeAndMatch() {
        // Editing post 14 ("find service" at the Beijing Marathon), as its detail's edit opens it
        Bundle extras = new Bundle();
        // A publishID extra opens the form on an existing post for editing instead of a new one.
        extras.putString("publishID", "14");
        DoPublishActivity edit = Robolectric.buildActivity(DoPublishActivity.class,
                new Intent().putExtras(extras)).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.do_publish_title);
        // The title shows once the post has loaded, so it marks when the other fields are filled
        // too.
        server.waitFor(() -> title.getText().toString().equals("Need safety pins and gels"));
        assertEquals("北京马拉松", text(edit, R.id.do_publish_match_name));
        title.setText("Need safety pins");
        // Only the title changes; the kind and match are sent as they were loaded.
        tap(edit.findViewById(R.id.do_publish_action));
        server.waitFor(edit::isFinishing);

        BangbangDetailActivity detail = open("14");
        // Reopening the detail reads the saved post back from the server.
        assertEquals("Need safety pins", text(detail, R.id.item_friends_help_titlename_tv));
        assertEquals("北京马拉松", text(detail, R.id.activity_bangbang_detail_match_name));
        assertEquals(detail.getString(R.string.find_servive), text(detail, R.id.item_friends_help_style_tv));
    }

    @Test
    public void emptyTitleIsRefusedWithItsMessage() {
        // Publishing's error path: nothing is sent and the form stays
        DoPublishActivity publish = Robolectric.buildActivity(DoPublishActivity.class).setup().get();
        // With the title empty the form stops at its own check: a toast, no request, and the
        // screen stays open.
        tap(publish.findViewById(R.id.do_publish_action));
        assertEquals(publish.getString(R.string.intput_bangbang_title), ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private BangbangDetailActivity open(String publishID) {
        // as BangbangInfoAdapter starts it
        Bundle extras = new Bundle();
        extras.putString("publishID", publishID);
        // Builds the detail screen with the publishID extra that the list adapter puts.
        BangbangDetailActivity detail = Robolectric.buildActivity(BangbangDetailActivity.class,
                new Intent().putExtras(extras)).setup().get();
        // The title stays empty until the post arrives, so a non-empty title means the detail has
        // loaded.
        server.waitFor(() -> text(detail, R.id.item_friends_help_titlename_tv).length() > 0);
        return detail;
    }

    private String flagOf(String publishID) {
        BangbangDetailActivity again = open(publishID);
        // Maps the collect label of a freshly opened detail to "1" when collected and "0"
        // otherwise.
        return again.getString(R.string.collected).equals(text(again, R.id.collect_button)) ? "1" : "0";
    }

    private static PopupWindow popup() {
        // Null until some popup has been shown; callers that might run earlier check for null
        // first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps an item of the latest popup's list, as a user would. */
    public static void clickItem(int listId, int position) {
        ListView list = (ListView) popup().getContentView().findViewById(listId);
        // The view is built from the adapter and passed with its position as the id, so the list's
        // item-click listener gets what a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The help-post rows a list shows, without its header and footer. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter; unwrapping leaves only the post
        // rows.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A list with no adapter yet yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, so rows outside the visible area are
            // counted and read too.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            titles.add(title(row));
        }
        return titles;
    }

    static String title(View row) {
        return text(row, R.id.item_friends_help_titlename_tv);
    }

    /**
     * Reads a row's text view; the overload below does the same on a whole screen.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
