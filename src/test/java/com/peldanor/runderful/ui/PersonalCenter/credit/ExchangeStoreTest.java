/*
 * Drives the store screens against the stub server as different users. The first test logs in
 * fully, opens the store, and checks the categories and the grid: an owned item opens
 * MyEquipDetail and another opens StoreEquipDetail. The other tests only store a token through
 * logIn and open StoreEquipDetail directly with extras. A purchase costing 90 brings the balance
 * from 120 down to 30. A price of 300 sends the user to Coin without a pay request. An exchange in
 * which one user asks and another sends ends with the gift shown as won. confirm is also used by
 * CoinTest.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store lists goods by category; an owned item opens as mine, another one to buy with coins; gifts asked for and sent. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeStoreTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void ownedGoodsOpenAsMineOthersToBuy() throws Exception {
        server.logInRunner();
        // The balance comes in the "coin" extra, so the header shows 120 as it was handed in.
        Activity store = Robolectric.buildActivity(ExchangeStore.class, new Intent().putExtra("coin", "120")).setup().get();
        LinearLayout categories = (LinearLayout) store.findViewById(R.id.all_linearLayout);
        server.waitFor(() -> categories.getChildCount() != 0);
        // The stub has four categories, and each child view holds its own grid.
        assertEquals(4, categories.getChildCount());
        assertEquals("120", ((TextView) store.findViewById(R.id.tv_coin)).getText().toString());
        GridView grid = (GridView) categories.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());

        // The adapter already counts two items, but the cells exist only once the grid has laid
        // them out; getChildAt needs them.
        server.waitFor(() -> grid.getChildCount() == 2); // as the screen shows the grid
        tap(grid.getChildAt(0));
        Intent mine = shadowOf(store).getNextStartedActivity();
        assertEquals(MyEquipDetail.class.getName(), mine.getComponent().getClassName());
        // g1 is the runner's own item, so it opens as MyEquipDetail with its id.
        assertEquals("g1", mine.getStringExtra("id"));

        tap(grid.getChildAt(1));
        Intent buy = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreEquipDetail.class.getName(), buy.getComponent().getClassName());
        assertEquals("g2", buy.getStringExtra("id"));
    }
    @Test
    public void buyingTakesTheStoresPriceInCoins() throws Exception {
        // Only the token is stored: there is no chat login and no home intent, so the rule's
        // after() skips the chat logout.
        logIn("runner@mail.example");
        Activity detail = Robolectric.buildActivity(StoreEquipDetail.class, new Intent().putExtra("id", "g2")).setup().get();
        TextView price = (TextView) detail.findViewById(R.id.store_equipment_requip_num);
        // g2 is priced at 90; 120 less 90 gives the 30 checked at the end.
        server.waitFor(() -> "90".equals(price.getText().toString()));
        assertEquals("Trail shoes", ((TextView) detail.findViewById(R.id.store_equipment_name)).getText().toString());
        tap(detail.findViewById(R.id.store_equipment_lucky));
        confirm();
        // nextStarted waits for the purchase answer, after which the app opens the item as owned.
        Intent mine = server.nextStarted();
        assertEquals(MyEquipDetail.class.getName(), mine.getComponent().getClassName());
        assertEquals("g2", mine.getStringExtra("id"));

        Activity coin = Robolectric.buildActivity(Coin.class).setup().get();
        TextView count = (TextView) coin.findViewById(R.id.coin_count);
        // A fresh Coin screen loads the balance from the server, so it shows the balance after the
        // purchase.
        server.waitFor(() -> ("30" + coin.getString(R.string.number)).equals(count.getText().toString()));
    }

    @Test
    public void tooFewCoinsSendEarningThemInsteadOfBuying() throws Exception {
        logIn("runner@mail.example");
        Activity detail = Robolectric.buildActivity(StoreEquipDetail.class, new Intent().putExtra("id", "g5")).setup().get();
        TextView price = (TextView) detail.findViewById(R.id.store_equipment_requip_num);
        // g5 costs 300, more than the runner's 120.
        server.waitFor(() -> "300".equals(price.getText().toString()));
        tap(detail.findViewById(R.id.store_equipment_lucky));
        confirm();
        assertEquals(Coin.class.getName(), server.nextStarted().getComponent().getClassName());
        // The server log holds no payEquipModel request, so the purchase was never sent.
        assertFalse(server.server().log().toString().contains("payEquipModel"));
    }

    @Test
    public void aFriendAskedForAThingSendsIt() throws Exception {
        // Runner asks Pacer for Pacer's trail shoes (as Pacer's equipment page opens them)
        logIn("runner@mail.example");
        // This intent is used again at the end; exchangeId "x2" ties the ask to the later send.
        Intent ask = new Intent().putExtra("id", "g2").putExtra("action", "ask_equip").putExtra("userId", "10002").putExtra("exchangeId", "x2");
        Activity asking = Robolectric.buildActivity(StoreEquipDetail.class, ask).setup().get();
        TextView askButton = (TextView) asking.findViewById(R.id.store_equipment_lucky);
        server.waitFor(() -> "Trail shoes".equals(((TextView) asking.findViewById(R.id.store_equipment_name)).getText().toString()));
        assertEquals(asking.getString(R.string.ask_send_equip), askButton.getText().toString());
        tap(askButton);
        // The button text changes only after the ask has been answered.
        server.waitFor(() -> asking.getString(R.string.already_ask_send_equip).equals(askButton.getText().toString()));

        // Pacer sends them (as the chat's request opens the page)
        logIn("pacer@mail.example");
        // Logging in as Pacer replaces the stored token, so the next requests are made as 10002.
        // he_id names the runner who receives the gift.
        Intent send = new Intent().putExtra("action", "send_his_gift").putExtra("userId", "10002").putExtra("exchangeId", "x2").putExtra("he_id", "10001");
        Activity sending = Robolectric.buildActivity(StoreEquipDetail.class, send).setup().get();
        TextView sendButton = (TextView) sending.findViewById(R.id.store_equipment_lucky);
        server.waitFor(() -> "Trail shoes".equals(((TextView) sending.findViewById(R.id.store_equipment_name)).getText().toString()));
        tap(sendButton);
        // tell_he is the text the button shows once the send has been answered.
        server.waitFor(() -> sending.getString(R.string.tell_he).equals(sendButton.getText().toString()));
        // opened again from the same request, the page knows they were sent
        Activity sent = Robolectric.buildActivity(StoreEquipDetail.class, send).setup().get();
        // A new page from the same intent knows nothing of the one before it, so already_send must
        // come from the server.
        TextView sentButton = (TextView) sent.findViewById(R.id.store_equipment_lucky);
        server.waitFor(() -> sent.getString(R.string.already_send).equals(sentButton.getText().toString()));

        // Runner has them now, as Pacer's gift
        logIn("runner@mail.example");
        // The same ask intent as before, now under the runner's token again.
        Activity again = Robolectric.buildActivity(StoreEquipDetail.class, ask).setup().get();
        TextView state = (TextView) again.findViewById(R.id.store_equipment_lucky);
        server.waitFor(() -> again.getString(R.string.alredy_win_gift).equals(state.getText().toString()));
    }

    private void logIn(String email) throws Exception {
        // The token goes under "logintoken", the key the app's requests read. The password is
        // passed in the MD5 form that ServerRule.logIn posts as pwd.
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", server.logIn(email, "e10adc3949ba59abbe56e057f20f883e"));
    }

    /** Presses OK on the dialog the screen shows. */
    static void confirm() {
        // ShadowDialog lists the dialogs shown so far. Only AlertDialogs still showing get OK
        // pressed, and if none is showing nothing happens.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()) {
                tap(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE));
            }
        }
    }
}
