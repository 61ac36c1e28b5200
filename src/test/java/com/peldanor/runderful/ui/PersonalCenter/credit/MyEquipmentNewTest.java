package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/** P11: my equipment, with my coins and cash, as Coin opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyEquipmentNewTest {

    @Test
    public void myGoodsAndBalancesAreShown() throws Exception {
        AppServer server = AppServer.start();
        try {
            PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", MyExchangeRecordTest.logIn());
            Intent intent = new Intent().putExtra("action", "from_my_equipment");
            Activity equipment = Robolectric.buildActivity(MyEquipmentNew.class, intent).setup().get();
            ListView list = (ListView) equipment.findViewById(R.id.listview);
            for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, list.getAdapter().getCount());
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("Racing flats", ((TextView) row.findViewById(R.id.tv_equip_name)).getText().toString());
            LinearLayout cells = (LinearLayout) equipment.findViewById(R.id.llyt_equip);
            assertEquals("120", ((TextView) ((LinearLayout) cells.getChildAt(0)).getChildAt(1)).getText().toString());
            assertEquals("¥0", ((TextView) ((LinearLayout) cells.getChildAt(3)).getChildAt(1)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
