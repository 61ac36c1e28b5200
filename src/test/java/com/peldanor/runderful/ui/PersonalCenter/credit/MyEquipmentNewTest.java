package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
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

/** P11: my equipment, with my coins and cash, as Coin opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyEquipmentNewTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void myGoodsAndBalancesAreShown() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", server.logIn("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Intent intent = new Intent().putExtra("action", "from_my_equipment");
        Activity equipment = Robolectric.buildActivity(MyEquipmentNew.class, intent).setup().get();
        ListView list = (ListView) equipment.findViewById(R.id.listview);
        server.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Racing flats", ((TextView) row.findViewById(R.id.tv_equip_name)).getText().toString());
        LinearLayout cells = (LinearLayout) equipment.findViewById(R.id.llyt_equip);
        assertEquals("120", ((TextView) ((LinearLayout) cells.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("¥0", ((TextView) ((LinearLayout) cells.getChildAt(3)).getChildAt(1)).getText().toString());
    }
}
