package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** P8: the coin balance, equipment count and the day's progress on each way to earn coins. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Test
    public void balanceAndTodaysTasksAreShown() throws Exception {
        AppServer server = AppServer.start();
        try {
            PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", MyExchangeRecordTest.logIn());
            Activity coin = Robolectric.buildActivity(Coin.class).setup().get();
            TextView count = (TextView) coin.findViewById(R.id.coin_count);
            for (int i = 0; i < 500 && count.getText().length() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String unit = coin.getString(R.string.number);
            assertEquals("120" + unit, count.getText().toString());
            assertEquals("1" + unit, ((TextView) coin.findViewById(R.id.coin_equip)).getText().toString());
            assertEquals("1/3", ((TextView) coin.findViewById(R.id.count_1)).getText().toString());
            assertEquals("0/1", ((TextView) coin.findViewById(R.id.count_2)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
