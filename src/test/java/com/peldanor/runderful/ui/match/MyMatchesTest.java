package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.credit.WishListActivity;
import com.peldanor.runderful.ui.PersonalCenter.gametips.GameTipes;
import com.peldanor.runderful.ui.PersonalCenter.hisachi.HistoryAchActivity;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The "me" side of matches: participants, orders, races, tips, results and wishes. */
@RunWith(RobolectricTestRunner.class)
public class MyMatchesTest {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        assertFalse(screen.isFinishing());
        return screen;
    }

    @Test
    public void participantsAreChosenBeforeTheSignUpGoesOn() {
        // M8: the contacts list and a participant's form, as the sign-up opens them
        ListAddAdapter.choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
        Match_Sigup_AddConnect contacts = start(Match_Sigup_AddConnect.class,
                new Intent().putExtra("matchId", "7").putExtra("healthFlag", "0"));
        contacts.findViewById(R.id.tv_finish).performClick();
        assertFalse(contacts.isFinishing());
        Match_SignUp_Check form = start(Match_SignUp_Check.class, new Intent().putExtra("matchId", "7")
                .putExtra("healthFlag", "0").putExtra("action", "from_apply5"));
        assertEquals(form.getString(R.string.match_signup_info),
                ((TextView) form.findViewById(R.id.commontitle)).getText().toString());
    }

    @Test
    public void myOrders() {
        // M13
        start(OrderList.class, new Intent());
    }

    @Test
    public void myRaces() {
        // M14: my races, and one of them ("position" holds its id)
        start(MyMatchListAct.class, new Intent());
        MyMatch race = start(MyMatch.class, new Intent().putExtra("position", "7"));
        race.findViewById(R.id.match_serchbtn).performClick();
        assertEquals(EventForecast.class.getName(), shadowOf(race).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void raceTipsResultsWishesAndPosts() {
        // M16, M17, M18
        start(GameTipes.class, new Intent());
        start(HistoryAchActivity.class, new Intent());
        start(WishListActivity.class, new Intent());
    }
}
