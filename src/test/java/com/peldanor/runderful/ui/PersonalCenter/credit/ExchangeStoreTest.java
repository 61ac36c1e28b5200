package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** P10: the store lists goods by category; an owned item opens as mine, another one to buy. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeStoreTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void ownedGoodsOpenAsMineOthersToBuy() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken", server.logIn("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Activity store = Robolectric.buildActivity(ExchangeStore.class, new Intent().putExtra("coin", "120")).setup().get();
        LinearLayout categories = (LinearLayout) store.findViewById(R.id.all_linearLayout);
        server.waitFor(() -> categories.getChildCount() != 0);
        assertEquals(4, categories.getChildCount());
        assertEquals("120", ((TextView) store.findViewById(R.id.tv_coin)).getText().toString());
        GridView grid = (GridView) categories.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent mine = shadowOf(store).getNextStartedActivity();
        assertEquals(MyEquipDetail.class.getName(), mine.getComponent().getClassName());
        assertEquals("g1", mine.getStringExtra("id"));

        grid.getAdapter().getView(1, null, grid).performClick();
        Intent buy = shadowOf(store).getNextStartedActivity();
        assertEquals(StoreEquipDetail.class.getName(), buy.getComponent().getClassName());
        assertEquals("g2", buy.getStringExtra("id"));
    }
}
