package com.peldanor.runderful.ui.match;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.peldanor.runderful.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** M8: signing participants up for a match, confirming and paying the order. */
@RunWith(RobolectricTestRunner.class)
public class MatchSignUpTest {

    @Before
    public void noneChosen() {
        ListAddAdapter.choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
    }

    private Match_SignUp signUp(String healthFlag) {
        // as Match_Detail starts it
        Intent intent = new Intent().putExtra("matchId", "7").putExtra("title", "Harbour Marathon")
                .putExtra("healthFlag", healthFlag)
                .putExtra("MatchInfoJson", "[{\"price\":\"100\",\"price_paypal\":\"15\",\"name\":\"Full\"}]");
        return Robolectric.buildActivity(Match_SignUp.class, intent).setup().get();
    }

    private static CustomerUserInfo.DataBe person(String id, boolean withCertificate) {
        CustomerUserInfo.DataBe person = new CustomerUserInfo.DataBe();
        person.setId(id);
        person.setUsername("Runner " + id);
        if (withCertificate) {
            person.setHealthPic(Collections.singletonList(new CustomerUserInfo.HealthPic()));
        }
        return person;
    }

    @Test
    public void chosenParticipantsGoOnToTheOrderWithTheirTotal() {
        ListAddAdapter.choosedataBea.add(person("11", false));
        ListAddAdapter.choosedataBea.add(person("12", false));
        Match_SignUp screen = signUp("0");
        assertEquals("\uFFE5200 (2)", ((TextView) screen.findViewById(R.id.tv_cost)).getText().toString());
        screen.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MatchOrder.class.getName(), next.getComponent().getClassName());
        assertEquals("11,12", next.getStringExtra("customerIds"));
        assertEquals("200", next.getStringExtra("price"));
        assertEquals("30", next.getStringExtra("usd"));
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void formStopsWithoutParticipantsOrMissingHealthCertificates() {
        Match_SignUp screen = signUp("1");
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(screen.getString(R.string.match_signup_choose_first), ShadowToast.getTextOfLatestToast());

        ListAddAdapter.choosedataBea.add(person("11", true));
        ListAddAdapter.choosedataBea.add(person("12", false));
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals(screen.getString(R.string.match_signup_health_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void orderShowsThePriceInTheChosenChannelsCurrency() {
        // as MatchesOrderForm starts it
        Intent intent = new Intent().putExtra("title", "Harbour Marathon").putExtra("price", "200")
                .putExtra("usd", "30").putExtra("name", "Lin").putExtra("phone", "5550100").putExtra("id", "7");
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, intent).setup().get();
        TextView cost = (TextView) order.findViewById(R.id.tv_cost);
        assertEquals("\uFFE5200", cost.getText().toString());
        order.findViewById(R.id.paypal_ll).performClick();
        assertEquals("$30", cost.getText().toString());
        assertEquals("7", order.orderInfo().matchInId);
        assertEquals("Lin", order.orderInfo().username);
    }

    @Test
    public void anOrderTheServerDoesNotTakeIsNotPaid() throws Exception {
        Intent intent = new Intent().putExtra("title", "Harbour Marathon").putExtra("price", "200")
                .putExtra("usd", "30").putExtra("customerIds", "11").putExtra("id", "7");
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, intent).setup().get();
        order.findViewById(R.id.tv_finish).performClick();
        String failed = order.getString(R.string.pay_order_failed);
        for (int i = 0; i < 100 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals(false, order.isFinishing());
    }
}
