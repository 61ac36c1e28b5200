package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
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

@RunWith(RobolectricTestRunner.class)
public class ImFindPersonSearchTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** C4: searching runners by name lists the runner whose name matches. */
    @Test
    public void findsRunnerByName() throws Exception {
        PreferenceUtils.setString(RuntimeEnvironment.getApplication(), "logintoken",
                server.logIn("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1");
        ImFindPersonSearch search = Robolectric.buildActivity(ImFindPersonSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("Pac");
        search.findViewById(R.id.match_searchtxt).performClick();

        ListView list = (ListView) search.findViewById(R.id.listView);
        server.waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        int first = list.getHeaderViewsCount();
        TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.match_title);
        assertEquals("Pacer", name.getText().toString());
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
