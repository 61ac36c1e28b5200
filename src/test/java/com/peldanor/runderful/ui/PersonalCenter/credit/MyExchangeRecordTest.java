/*
 * Logs in, opens the exchange history and checks the single record returned for the runner: its
 * goods name, its price in coins and its status text. The list fills only after the reply, so the
 * test waits for an adapter before reading row 0 through getView.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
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

/** My exchange history, from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyExchangeRecordTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void exchangesOfTheRunnerAreListed() throws Exception {
        server.logInRunner();
        Activity records = Robolectric.buildActivity(MyExchangeRecord.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.listView);
        server.waitFor(() -> list.getAdapter() != null);
        // There is one row here. GoodsExchangeTest sees two after adding its own exchange.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Running socks", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("200马拉币", ((TextView) row.findViewById(R.id.marlaCurrency)).getText().toString());
        assertEquals("处理中", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }
}
