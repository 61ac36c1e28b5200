/*
 * Drives the credit store screens of a logged-in runner and checks what the lists show after each
 * exchange. Each screen is built from the intent the one before it started, read with
 * server.nextStarted(). The first test follows one exchange from start to end: the goods list
 * starts the address form, the form starts the check screen, the check screen's OK starts the
 * share screen, and the history then holds the new exchange. A second purchase from the same list
 * goes straight to the check screen and ends in a toast. The second test starts the check screen
 * directly with coupon extras, then reads the coupon list and one coupon's page.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * This week's goods for coins; the first exchange asks for the address, which is kept and offered the
 * next time, and shows in the exchange history; too few coins buy nothing. My cash coupons, and one
 * got for coins.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsExchangeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * JUnit makes a new rule for each test method, so this login runs again before every test.
     */
    @Before
    public void logIn() throws Exception {
        server.logInRunner();
    }

    @Test
    public void goodsForCoinsGoToTheAddressGiven() {
        Activity goods = Robolectric.buildActivity(GoodsExchange.class).setup().get();
        ListView list = (ListView) goods.findViewById(R.id.goodsexchange_listView);
        // The goods arrive after setup returns, so the test polls for an adapter before counting.
        // Row 0 is the 100-coin socks used below.
        server.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        View socks = server.shownRow(list, 0);
        assertEquals("Running socks", text(socks, R.id.name));
        assertEquals("100马拉币", text(socks, R.id.marlaCurrency));

        // the first time: the address is asked for, checked, and the socks bought with it
        tap(socks.findViewById(R.id.exchange_btn));
        // The first exchange opens ExchangeSuc, and building the form from this same intent gives
        // it whatever extras the list put in.
        Intent ask = server.nextStarted();
        assertEquals(ExchangeSuc.class.getName(), ask.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(ExchangeSuc.class, ask).setup().get();
        ((TextView) form.findViewById(R.id.name)).setText("Runner");
        ((TextView) form.findViewById(R.id.phone)).setText("13800138000");
        ((TextView) form.findViewById(R.id.address)).setText("1 Bay Road, Nanshan, Shenzhen");
        // OK starts the check screen. It is built from that intent, so what the form passes on
        // comes along, like the userName, phone and address extras in the coupon test.
        tap(form.findViewById(R.id.ok));
        Activity check = Robolectric.buildActivity(ExchangeSucCheck.class, server.nextStarted()).setup().get();
        tap(check.findViewById(R.id.ok));
        assertEquals(ExchangeSucShare.class.getName(), server.nextStarted().getComponent().getClassName());

        Activity records = Robolectric.buildActivity(MyExchangeRecord.class).setup().get();
        ListView history = (ListView) records.findViewById(R.id.listView);
        server.waitFor(() -> history.getAdapter() != null);
        // There are two rows: the exchange just made and the one record that MyExchangeRecordTest
        // sees at 200 coins. Row 0 costs 100, so the newest row is listed first.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("100马拉币", text(history.getAdapter().getView(0, null, history), R.id.marlaCurrency));

        // the next time the kept address is offered; 20 coins left are too few for the cap
        tap(server.shownRow(list, 1).findViewById(R.id.exchange_btn));
        // Because an address is kept, the ExchangeSuc form is skipped.
        Intent offered = server.nextStarted();
        assertEquals(ExchangeSucCheck.class.getName(), offered.getComponent().getClassName());
        Activity again = Robolectric.buildActivity(ExchangeSucCheck.class, offered).setup().get();
        // No address extra is set here, so the text shown must come from the first exchange.
        assertEquals("1 Bay Road, Nanshan, Shenzhen", text(again.getWindow().getDecorView(), R.id.address));
        tap(again.findViewById(R.id.ok));
        // The refusal comes back after the tap returns, so the toast is polled for rather than
        // read at once.
        server.waitFor(() -> "缺少马拉币".equals(ShadowToast.getTextOfLatestToast()));
        // This reads the application's starts directly. Null means the refused exchange started no
        // screen, not even the share screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void couponsAreListedWithOneGotForCoins() {
        // a coupon kind bought as the goods list starts it once the address is known
        Intent coupon = new Intent().putExtra("goods_name", "20 yuan cash coupon").putExtra("type", "2").putExtra("giftId", "m3")
                .putExtra("userName", "Runner").putExtra("phone", "13800138000").putExtra("address", "1 Bay Road, Nanshan");
        // The screen is built straight from the coupon intent, skipping the goods list and the
        // form. Its OK ends the exchange as in the first test.
        tap(Robolectric.buildActivity(ExchangeSucCheck.class, coupon).setup().get().findViewById(R.id.ok));
        assertEquals(ExchangeSucShare.class.getName(), server.nextStarted().getComponent().getClassName());

        Activity coupons = Robolectric.buildActivity(MyCashCoupon.class).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.listView);
        server.waitFor(() -> list.getAdapter() != null);
        // There are three coupons: the two already held and the new one. The new one is at index
        // 2, the end of the list, while in the exchange history the new row comes first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("10 yuan off a race entry", text(list.getAdapter().getView(0, null, list), R.id.cash_name));
        assertEquals("20 yuan cash coupon", text(list.getAdapter().getView(2, null, list), R.id.cash_name));
        // Position and id are both 2, the new coupon's row. The click starts its page.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Activity detail = Robolectric.buildActivity(MyCashCouponExchange.class, server.nextStarted()).setup().get();
        // After the label, the code begins with M3-, which matches giftId m3 from the intent in
        // capitals.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.exchangeCode).startsWith("兑换码：M3-"));
    }

    /**
     * This throws if the view has no such id or the view is not a TextView. It is used on rows
     * from getView and on whole windows alike.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
