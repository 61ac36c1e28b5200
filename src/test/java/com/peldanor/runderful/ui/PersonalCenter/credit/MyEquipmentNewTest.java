/*
 * Opens the equipment screen in two modes, chosen by the action extra: the runner's own things
 * with their balances, or another runner's things by id and nickname. The gift test uses one
 * screen for both steps. Tapping give turns Pacer's list into the runner's own; tapping a row and
 * confirming sends it, and the list goes back to Pacer's with the gift added. A fresh
 * own-equipment screen then lists the gift as sent and opens StoreEquipDetail for it. The last
 * test opens MyEquipDetail for thing g1 and checks that its wheel button starts MyLuckyTurntable
 * with the same id.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My equipment, with my coins and cash, as Coin opens it; a thing's page; giving one to a friend. */
@RunWith(RobolectricTestRunner.class)
public class MyEquipmentNewTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void myGoodsAndBalancesAreShown() throws Exception {
        server.logInRunner();
        // The action extra picks the mode, and from_my_equipment lists the logged-in runner's own
        // things.
        Intent intent = new Intent().putExtra("action", "from_my_equipment");
        Activity equipment = Robolectric.buildActivity(MyEquipmentNew.class, intent).setup().get();
        ListView list = (ListView) equipment.findViewById(R.id.listview);
        server.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Racing flats", ((TextView) row.findViewById(R.id.tv_equip_name)).getText().toString());
        // Each cell of llyt_equip is a LinearLayout whose second child holds the value. Cell 0
        // reads 120 coins and cell 3 reads ¥0 cash; the cells in between are not checked.
        LinearLayout cells = (LinearLayout) equipment.findViewById(R.id.llyt_equip);
        assertEquals("120", ((TextView) ((LinearLayout) cells.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("¥0", ((TextView) ((LinearLayout) cells.getChildAt(3)).getChildAt(1)).getText().toString());
    }
    @Test
    public void aThingGivenToAFriendIsTheirsAndListedAsSent() throws Exception {
        server.logInRunner();
        // Pacer's equipment, as a runner's page opens it
        Intent his = new Intent().putExtra("action", "from_other_equipment").putExtra("id", "10002").putExtra("nickname", "Pacer");
        Activity pacers = Robolectric.buildActivity(MyEquipmentNew.class, his).setup().get();
        ListView list = (ListView) pacers.findViewById(R.id.listview);
        // The test waits for both rows, not just an adapter, because row 1 is read right after.
        server.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Club singlet", name(list, 1, R.id.tv_equip_name));

        // give: my things are listed, the chosen one goes to Pacer after the question
        tap(pacers.findViewById(R.id.ll_zengsong_equiup));
        server.waitFor(() -> list.getAdapter().getCount() == 1 && "Racing flats".equals(name(list, 0, R.id.tv_equip_name)));
        tap(server.shownRow(list, 0));
        // confirm() is called on each poll, so the question is answered whenever it shows. The
        // wait ends when the list is back to Pacer's things, now 2 + 1 = 3 with the gift.
        server.waitFor(() -> {
            ExchangeStoreTest.confirm();
            return list.getAdapter().getCount() == 3;
        });

        // mine now lists it as sent, and it opens as a gift sent to Pacer
        Activity mine = Robolectric.buildActivity(MyEquipmentNew.class, new Intent().putExtra("action", "from_my_equipment")).setup().get();
        ListView myList = (ListView) mine.findViewById(R.id.listview);
        server.waitFor(() -> myList.getAdapter() != null);
        // The runner had one thing and gave it away, so the one row now is that thing marked as
        // sent.
        assertEquals(1, myList.getAdapter().getCount());
        assertEquals("送给 Pacer", name(myList, 0, R.id.tv_equip_from));
        // A sent thing opens StoreEquipDetail, whose tv_from names the friend.
        tap(server.shownRow(myList, 0));
        Intent sent = server.nextStarted();
        assertEquals(StoreEquipDetail.class.getName(), sent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(StoreEquipDetail.class, sent).setup().get();
        TextView to = (TextView) detail.findViewById(R.id.tv_from);
        server.waitFor(() -> "已赠送给 Pace..".equals(to.getText().toString())); // names past four letters are cut
    }

    @Test
    public void myThingOpensWithItsDetailsAndTheLuckyWheel() throws Exception {
        server.logInRunner();
        // The page gets only the id g1 and fills in after loading, so the name is polled for.
        Activity detail = Robolectric.buildActivity(MyEquipDetail.class, new Intent().putExtra("id", "g1")).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.my_equipment_name);
        server.waitFor(() -> "Racing flats".equals(name.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_zeng).getVisibility());
        tap(detail.findViewById(R.id.my_equipment_lucky));
        Intent wheel = server.nextStarted();
        assertEquals(MyLuckyTurntable.class.getName(), wheel.getComponent().getClassName());
        // The id is passed on under good_id, the key MyLuckyTurntableTest uses to open the wheel
        // for g1.
        assertEquals("g1", wheel.getStringExtra("good_id"));
    }

    /**
     * Builds a fresh row view with getView and no view to reuse, so it reads the adapter's data
     * whether or not the row is on screen.
     */
    private static String name(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }
}
