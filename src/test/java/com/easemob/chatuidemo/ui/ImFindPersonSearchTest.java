/*
 * Drives the search screen under Robolectric against a ServerRule backend. Each test logs a runner
 * in, starts ImFindPersonSearch with a "selectBtnFlag" extra that picks what is searched ("1"
 * runners, "2" groups), types a query and taps the search text. It then waits until the list holds
 * exactly one data row and reads that row through the adapter rather than the laid-out screen. The
 * rows helper gives the count that both waits poll.
 */
package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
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
public class ImFindPersonSearchTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Searching runners by name lists the runner whose name matches. */
    @Test
    public void findsRunnerByName() throws Exception {
        server.logInRunner();
        // The flag travels as a string, not an int; the group test starts the same screen with
        // "2".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "1");
        ImFindPersonSearch search = Robolectric.buildActivity(ImFindPersonSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("Pac");
        tap(search.findViewById(R.id.match_searchtxt));

        ListView list = (ListView) search.findViewById(R.id.listView);
        // The search reply arrives later, so the test polls; rows gives -1 while no adapter is
        // set, so the condition stays false until results exist.
        server.waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        // Data rows sit after any header views, so the first result's adapter position is the
        // header count: 0 with no header, 1 with one.
        int first = list.getHeaderViewsCount();
        // getView with a null convertView inflates a fresh row for that position, so the check
        // does not depend on which rows the ListView has laid out.
        TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.match_title);
        assertEquals("Pacer", name.getText().toString());
    }

    /** Searching groups by name lists the group of either of its names; a row opens its page. */
    @Test
    public void findsGroupByNameAndOpensIt() throws Exception {
        SysConstants.LANG = "zh-cn"; // as Splash sets it on a mainland phone: groups go by their Chinese names
        server.logInRunner();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImFindPersonSearch.class).putExtra("selectBtnFlag", "2");
        ImFindPersonSearch search = Robolectric.buildActivity(ImFindPersonSearch.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.match_searchedit)).setText("night run");
        tap(search.findViewById(R.id.match_searchtxt));

        ListView list = (ListView) search.findViewById(R.id.listView);
        server.waitFor(() -> rows(list) == 1);
        int first = list.getHeaderViewsCount();
        TextView name = (TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.group_name);
        // The English query "night run" matched, yet the row shows the Chinese name, because LANG
        // was set to zh-cn before login.
        assertEquals("珠江夜跑团", name.getText().toString());
        // performItemClick takes the adapter position including headers, so the same first index
        // is passed.
        list.performItemClick(list, first, 0);
        Intent group = shadowOf(search).getNextStartedActivity();
        assertEquals(ImGroupDetial.class.getName(), group.getComponent().getClassName());
        // The group page receives two ids as strings: the app's own group id "4" and the chat
        // group id "9004".
        assertEquals("4", group.getStringExtra("groupId"));
        assertEquals("9004", group.getStringExtra("imgroupId"));
    }

    /**
     * Counts data rows only: adapter count minus headers and footers, e.g. an adapter of 3 with
     * one header and one footer gives 1. With no adapter yet it returns -1, which no wait
     * condition accepts.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
