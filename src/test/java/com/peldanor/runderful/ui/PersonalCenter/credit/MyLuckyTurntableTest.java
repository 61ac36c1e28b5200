/*
 * Drives the lucky wheel screen for a thing the runner owns and for one the runner does not own.
 * The winning test spins the wheel, answers the win dialog, fills in SetGoodsAddress, confirms and
 * reaches the share screen. It then opens the wheel again to see the won state. The draws left
 * show in lucky_count and drop by one per spin. press finds and taps dialog buttons by their text
 * while waitFor polls.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The lucky wheel of a thing I own: three draws a week; a won prize's address is kept and the wheel says it is on its way. */
@RunWith(RobolectricTestRunner.class)
public class MyLuckyTurntableTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Both wheel screens of the first test share this one intent, so the reopened screen shows the
     * same thing, g1.
     */
    private final Intent wheel = new Intent().putExtra("good_id", "g1").putExtra("pic", "");

    @Before
    public void logIn() throws Exception {
        server.logInRunner();
    }

    @Test
    public void wonPrizeGoesToTheAddressGiven() {
        Activity turntable = Robolectric.buildActivity(MyLuckyTurntable.class, wheel).setup().get();
        TextView count = (TextView) turntable.findViewById(R.id.lucky_count);
        // The count text has a space on each side, and the whole text is compared.
        server.waitFor(() -> " 3 ".equals(count.getText().toString()));
        // the seeded racing flats win while their one prize lasts
        tap(turntable.findViewById(R.id.id_start_btn));
        // Each poll idles the main looper by 500 ms so the spin's delayed steps run. Polling stops
        // once the win dialog with that button has been shown and pressed.
        server.waitFor(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return press("去填写");
        });
        Intent address = server.nextStarted();
        assertEquals(SetGoodsAddress.class.getName(), address.getComponent().getClassName());
        // One spin is used, so the 3 draws become 2.
        assertEquals(" 2 ", count.getText().toString());

        Activity form = Robolectric.buildActivity(SetGoodsAddress.class, address).setup().get();
        ((TextView) form.findViewById(R.id.edit_place_show)).setText("Guangdong Shenzhen");
        ((TextView) form.findViewById(R.id.name)).setText("Runner");
        ((TextView) form.findViewById(R.id.phonenum)).setText("13800138000");
        ((TextView) form.findViewById(R.id.address)).setText("1 Bay Road, Nanshan");
        tap(form.findViewById(R.id.set_address_ok));
        // Confirming the saved address leads on to the share screen.
        server.waitFor(() -> press("确定"));
        assertEquals(ExchangeSucShare.class.getName(), server.nextStarted().getComponent().getClassName());

        // A new wheel for g1 shows the won state, and its start button stays off.
        Activity again = Robolectric.buildActivity(MyLuckyTurntable.class, wheel).setup().get();
        TextView state = (TextView) again.findViewById(R.id.my_equipment_lucky);
        server.waitFor(() -> "已中奖，请等待奖品送达".equals(state.getText().toString()));
        assertFalse(again.findViewById(R.id.id_start_btn).isEnabled());
    }

    @Test
    public void aThingNotOwnedHasNoDraws() {
        // g2 is not one of the runner's things, so the count reads 0 and the start button is off.
        Activity turntable = Robolectric.buildActivity(MyLuckyTurntable.class, new Intent().putExtra("good_id", "g2")).setup().get();
        TextView count = (TextView) turntable.findViewById(R.id.lucky_count);
        server.waitFor(() -> " 0 ".equals(count.getText().toString()));
        assertFalse(turntable.findViewById(R.id.id_start_btn).isEnabled());
    }

    /** Presses the button of that name on a dialog shown, if there is one. */
    private static boolean press(String button) {
        // The shown-dialog list may still hold dialogs that have closed, so isShowing skips those.
        // Only the positive button's text is compared, and returning false keeps waitFor polling.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && shown.isShowing()
                    && button.equals(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString())) {
                tap(((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE));
                return true;
            }
        }
        return false;
    }
}
