package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** P8: the coin balance, equipment count and the day's progress on each way to earn coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void balanceAndTodaysTasksAreShown() throws Exception {
        server.logInRunner();
        Activity coin = Robolectric.buildActivity(Coin.class).setup().get();
        TextView count = (TextView) coin.findViewById(R.id.coin_count);
        server.waitFor(() -> count.getText().length() != 0);
        String unit = coin.getString(R.string.number);
        assertEquals("120" + unit, count.getText().toString());
        assertEquals("1" + unit, ((TextView) coin.findViewById(R.id.coin_equip)).getText().toString());
        assertEquals("1/3", ((TextView) coin.findViewById(R.id.count_1)).getText().toString());
        assertEquals("0/1", ((TextView) coin.findViewById(R.id.count_2)).getText().toString());
    }
}
