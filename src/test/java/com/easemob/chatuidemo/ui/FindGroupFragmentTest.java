package com.easemob.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

import android.content.Intent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindGroupFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The group tab shows the top three cities by distance, the groups of the runner's city and
     * races, and groups to join; a runner in no run team may create one; a group opens its page.
     */
    @Test
    public void groupTabSuggestsGroupsAndTheTopCities() throws Exception {
        SysConstants.LANG = "zh-cn"; // as Splash sets it on a mainland phone: groups go by their Chinese names
        server.logInRunner();
        FindPersonPlatform platform = Robolectric.buildActivity(FindPersonPlatform.class).setup().get();
        tap(platform.findViewById(R.id.run_group));
        ServerRule.frames(platform.findViewById(R.id.run_group), 600); // the page slides in
        ListView list = (ListView) platform.findViewById(R.id.findgroup_listview);
        ListView sameCity = (ListView) list.findViewById(R.id.same_citygroup_listview);
        ListView sameMatch = (ListView) list.findViewById(R.id.same_matchgroup_listview);
        server.waitFor(() -> sameMatch.getAdapter() != null);

        assertEquals("Guangdong-Shenzhen", text(list, R.id.no1_name));
        assertEquals("Guangdong-Guangzhou", text(list, R.id.no2_name));
        assertEquals("Beijing-Beijing", text(list, R.id.no3_name));
        assertEquals(List.of("深圳追风跑团", "深圳湾晨跑团"), names(sameCity, 0));
        assertEquals(List.of("深圳追风跑团", "深圳湾晨跑团", "胡同跑团"), names(sameMatch, 0));
        assertEquals(List.of("广州配速团", "珠江夜跑团", "胡同跑团"), names(list, list.getHeaderViewsCount()));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_create).getVisibility());

        sameCity.performItemClick(sameCity, 1, 0);
        Intent group = shadowOf(platform).getNextStartedActivity();
        assertEquals(ImGroupDetial.class.getName(), group.getComponent().getClassName());
        assertEquals("2", group.getStringExtra("groupId"));
        assertEquals("9002", group.getStringExtra("imgroupId"));

        list.setSelection(1); // the top cities come after the groups of the runner's city and races: scroll to them
        tap(list.findViewById(R.id.no1_rl));
        Intent city = shadowOf(platform).getNextStartedActivity();
        assertEquals(RunGroupDetail.class.getName(), city.getComponent().getClassName());
        assertEquals("1", city.getStringExtra("cityId"));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<String> names(ListView list, int first) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = first; i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            names.add(text(adapter.getView(i, null, list), R.id.group_name));
        }
        return names;
    }
}
