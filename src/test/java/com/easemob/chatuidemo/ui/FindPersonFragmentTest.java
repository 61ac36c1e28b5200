package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindPersonFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** C2: a logged-in runner sees the other runners suggested, nearby and in the same city. */
    @Test
    public void suggestsTheOtherRunners() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        server.logInRunner();
        FindPersonFragment fragment = new FindPersonFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = (ListView) fragment.getView().findViewById(R.id.listview);
        server.waitFor(() -> !suggested(list).isEmpty() && list.findViewById(R.id.matchdetail_ll14).getVisibility() != View.VISIBLE
                && list.findViewById(R.id.matchdetail_ll22).getVisibility() != View.VISIBLE); // the slots start shown: wait for both answers
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("Pacer", suggested(list));
        // five runners nearby and five in the same city: five slots of each row show, the next is hidden
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll14).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.matchdetail_ll22).getVisibility());
    }

    /** C2: the runners of a match, as the race tips open them, with the match they share. */
    @Test
    public void listsTheRunnersOfAMatch() throws Exception {
        SysConstants.LANG = "zh-cn";
        server.logInRunner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPersonSameMatchOK.class).putExtra("id", "3");
        FindPersonSameMatchOK page = Robolectric.buildActivity(FindPersonSameMatchOK.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.findPersonConditionok_listview);
        server.waitFor(() -> list.getAdapter() != null);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first + 1, null, list);
        assertEquals("Tempo", ((TextView) row.findViewById(R.id.match_title)).getText().toString());
        assertEquals("北京马拉松", ((TextView) row.findViewById(R.id.match_add_txt)).getText().toString());
    }

    private static String suggested(ListView list) {
        View row = list.getAdapter().getView(1, null, list);
        return ((TextView) row.findViewById(R.id.match_title)).getText().toString();
    }
}
