/*
 * Follows the coin screen through two changes made on other screens. After login it checks the
 * balance, the equipment count and the task rows. Then it posts a help request through
 * DoPublishActivity and checks that only the ask-for-help row counts it. Last it buys the store's
 * second item and checks the balance, the equipment count and the equipment list. The coin screen
 * is paused and stopped while another screen is in front, then restarted, and what it shows is
 * read again after each restart.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.match.DoPublishActivity;
import com.peldanor.runderful.ui.match.HelpPostsTest;
import com.selnora.client.util.SysTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kankan.wheel.widget.WheelView;

/** The coin balance, equipment count and the day's progress on each way to earn coins, row by row. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void balanceEquipmentAndTodaysTasksAreShown() throws Exception {
        server.logInRunner();
        ActivityController<Coin> controller = Robolectric.buildActivity(Coin.class).setup();
        Coin coin = controller.get();
        String unit = coin.getString(R.string.number);
        // coin_count stays empty until the server's answer is shown, so a non-empty text means the
        // figures are in.
        server.waitFor(() -> text(coin, R.id.coin_count).length() != 0);
        assertEquals("120" + unit, text(coin, R.id.coin_count));
        assertEquals("1" + unit, text(coin, R.id.coin_equip));
        assertEquals("0/3", text(coin, R.id.count_1)); // record a run, three a day
        assertEquals("0/1", text(coin, R.id.count_4)); // run 3 km, once

        // "ask for help" opens the form; a help post asked for today counts on its row alone
        tap(coin.findViewById(R.id.coin_btu_2));
        Intent form = shadowOf(coin).getNextStartedActivity();
        // Stops the coin screen as the system does while the form covers it. Restarting it later
        // is when the counters below are read again.
        controller.pause().stop();
        DoPublishActivity publish = Robolectric.buildActivity(DoPublishActivity.class, form).setup().get();
        // The form shows a loading indicator while it fetches its choices; taps wait until
        // SysTools reports it closed.
        server.waitFor(() -> !SysTools.isShowing());
        tap(publish.findViewById(R.id.do_publish_match_name));
        // clickItem picks rows by position in the two popup lists: first the province list, then
        // its races.
        HelpPostsTest.clickItem(R.id.listViewpop, 0); // Guangdong
        HelpPostsTest.clickItem(R.id.listViewpopright, 1); // the Guangzhou Marathon
        tap(publish.findViewById(R.id.do_publish_ask_service));
        tap(publish.findViewById(R.id.do_publish_bangbang_kind));
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) kinds.getContentView().findViewById(R.id.bangbangKind)).setCurrentItem(1); // collecting race kits
        tap(kinds.getContentView().findViewById(R.id.tvOk));
        ((EditText) publish.findViewById(R.id.do_publish_title)).setText("Who can collect my kit?");
        ((EditText) publish.findViewById(R.id.do_publish_payment)).setText("20");
        tap(publish.findViewById(R.id.do_publish_bangbang_no_limit_iv));
        tap(publish.findViewById(R.id.do_publish_action));
        server.waitFor(publish::isFinishing);
        // Replays a return to the screen: restart, start, resume.
        controller.restart().start().resume();
        // After one help post the ask-for-help row reads 1/1, while the offer-help row stays at
        // 0/1.
        server.waitFor(() -> "1/1".equals(text(coin, R.id.count_2)));
        assertEquals("0/1", text(coin, R.id.count_3)); // offer help

        // buying a second thing in the store counts as equipment, as the equipment list shows it
        tap(coin.findViewById(R.id.exchange_1));
        Activity store = Robolectric.buildActivity(ExchangeStore.class, shadowOf(coin).getNextStartedActivity()).setup().get();
        controller.pause().stop();
        LinearLayout categories = (LinearLayout) store.findViewById(R.id.all_linearLayout);
        server.waitFor(() -> categories.getChildCount() != 0);
        GridView grid = (GridView) categories.getChildAt(0).findViewById(R.id.gridView);
        // The adapter holds the items before the grid lays them out. tap and getChildAt need the
        // two cells to exist on screen.
        server.waitFor(() -> grid.getChildCount() == 2);
        tap(grid.getChildAt(1));
        Activity detail = Robolectric.buildActivity(StoreEquipDetail.class, shadowOf(store).getNextStartedActivity()).setup().get();
        // The price of 90 shows once the item's details have arrived. 120 coins less 90 leaves the
        // 30 checked below.
        server.waitFor(() -> "90".equals(text(detail, R.id.store_equipment_requip_num)));
        tap(detail.findViewById(R.id.store_equipment_lucky));
        // Presses OK on the purchase dialog that the buy tap opened.
        ExchangeStoreTest.confirm();
        // The item's page is started only after the purchase answer, so waiting for it also waits
        // for the purchase.
        server.nextStarted(); // the thing's page, now mine
        controller.restart().start().resume();
        // The runner starts with 1 item, so one purchase makes 2.
        server.waitFor(() -> ("2" + unit).equals(text(coin, R.id.coin_equip)));
        assertEquals("30" + unit, text(coin, R.id.coin_count));
        tap(coin.findViewById(R.id.ll_equip));
        Activity equipment = Robolectric.buildActivity(MyEquipmentNew.class, shadowOf(coin).getNextStartedActivity()).setup().get();
        ListView list = (ListView) equipment.findViewById(R.id.listview);
        server.waitFor(() -> list.getAdapter() != null);
        // The list shows two rows, the same as the equipment count.
        assertEquals(2, list.getAdapter().getCount());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
