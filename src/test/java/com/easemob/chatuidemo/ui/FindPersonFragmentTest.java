package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class FindPersonFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** C2: a logged-in runner sees the other runners suggested, nearby and in the same city. */
    @Test
    public void suggestsTheOtherRunners() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PreferenceUtils.setString(host, "logintoken", server.logIn("runner@mail.example", "e10adc3949ba59abbe56e057f20f883e"));
        FindPersonFragment fragment = new FindPersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        server.waitFor(() -> !suggested(list).isEmpty() && list.findViewById(R.id.matchdetail_ll13).getVisibility() == View.VISIBLE
                && list.findViewById(R.id.matchdetail_ll21).getVisibility() == View.VISIBLE);
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Pacer", suggested(list));
        // five runners nearby and five in the same city: five slots of each row show, the next is hidden
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll14).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll22).getVisibility());
    }

    private static String suggested(ListView list) {
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.match_title)).getText().toString();
    }
}
