/*
 * Exercises the sign-up path for a match against the test server. The match page starts the
 * sign-up, a contacts screen chooses participants into ListAddAdapter's static list, an edit
 * screen adds a picked health certificate to each, and the order screen places an order that then
 * waits unpaid in My Orders. Other tests cover saving and reading back a participant, the
 * China-match form that goes on only with the texted code, and the order screen's prices and
 * refusal. Helpers build each screen from the intent the previous screen fired, so the extras
 * handed on are tested too.
 */
package com.peldanor.runderful.ui.match;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.ui.PersonalCenter.myorder.OrderList;
import com.peldanor.runderful.ui.enterMatches.EnterChinaMatches;
import com.peldanor.runderful.ui.enterMatches.MatchesOrderForm;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing participants up for a match, confirming and placing the order, which waits unpaid. */
@RunWith(RobolectricTestRunner.class)
public class MatchSignUpTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** The seeded match 1's prices, as MatchesOrderForm hands them on to the form of a match in China. */
    private static final String PRICES = "[{\"price\":\"200\",\"price_paypal\":\"30\",\"name\":\"42.195 km\"},"
            + "{\"price\":\"300\",\"price_paypal\":\"45\",\"name\":\"21.0975 km\"}]";

    @Before
    public void noneChosen() {
        // choosedataBea is static, so it outlives each test. A fresh empty list keeps one test's
        // chosen participants out of the next, and formStopsWithoutParticipants relies on it
        // starting empty.
        ListAddAdapter.choosedataBea = new ArrayList<CustomerUserInfo.DataBe>();
        // LANG is static as well, so it is set before each test instead of depending on what ran
        // earlier.
        SysConstants.LANG = "zh-cn";
    }

    private void logIn() throws Exception {
        server.logInRunner();
    }

    /** The sign-up that match 1's page starts, with what the page hands on. */
    private Intent signUpFromItsPage() {
        Match_Detail page = Robolectric.buildActivity(Match_Detail.class, new Intent().putExtra("id", "1")).setup().get();
        // The sign-up button is tapped only after the page has its match information, which
        // arrives from the server after setup.
        server.waitFor(() -> page.matchInformation != null);
        tap(page.findViewById(R.id.tv_sign_up));
        // The started intent is returned unbuilt, so each test can check its extras or build
        // Match_SignUp from it.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The form's first health certificate, picked from the phone's pictures as a user does. */
    private static void pickCertificate(Match_SignUp_Check form) throws Exception {
        // A real 40 by 30 PNG is written first, so the picked file URI points at readable image
        // data.
        File photo = File.createTempFile("certificate", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form.findViewById(R.id.upload_img_1));
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The upload button must ask for a picture through ACTION_PICK. The photo then comes back
        // as the OK result of that same request.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Picks a certificate on a chosen participant's edit, opened from the sign-up's list, and saves; done once the list has read the participant back. */
    private void pickCertificateFor(Match_SignUp screen, int row, String name) throws Exception {
        // The row's object is kept so the wait at the end can tell, by identity, when the list
        // holds a newly read participant instead of the old one.
        CustomerUserInfo.DataBe before = ListAddAdapter.choosedataBea.get(row);
        // shownRow gives a row the list itself laid out, whose edit icon opens the edit screen for
        // that row's participant.
        tap(server.shownRow((ListView) screen.findViewById(R.id.list_users), row).findViewById(R.id.iv_go_edit));
        Intent editing = shadowOf(screen).getNextStartedActivity();
        Match_SignUp_Check edit = Robolectric.buildActivity(Match_SignUp_Check.class, editing).setup().get();
        // The form's fields are filled from the server after setup, so the certificate is picked
        // only once the expected name shows.
        server.waitFor(() -> ((EditText) edit.findViewById(R.id.name)).getText().toString().equals(name));
        pickCertificate(edit);
        tap(edit.findViewById(R.id.tv_signup_info_edit));
        server.waitFor(edit::isFinishing);
        // Robolectric does not pass the finished edit screen's result back to separately built
        // activities on its own. The OK result is therefore delivered to the sign-up by hand
        // before waiting for the list to change.
        shadowOf(screen).receiveResult(editing, Activity.RESULT_OK, null);
        server.waitFor(() -> ListAddAdapter.choosedataBea.get(row) != before); // read back
    }

    /** The sign-up's contacts screen, opened from its add button, once its list has come. */
    private Match_Sigup_AddConnect contacts(Match_SignUp screen) {
        tap(screen.findViewById(R.id.tv_add_connecter));
        Match_Sigup_AddConnect contacts = Robolectric.buildActivity(Match_Sigup_AddConnect.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.list_addconnectes);
        // The contacts' rows come from the server, so the screen is returned only once its list
        // has an adapter.
        server.waitFor(() -> list.getAdapter() != null);
        return contacts;
    }

    /** Chooses these rows on the contacts screen and finishes it, as a user does. */
    private void choose(Match_Sigup_AddConnect contacts, int... rows) {
        ListView list = (ListView) contacts.findViewById(R.id.list_addconnectes);
        for (int row : rows) {
            // Rows are tapped in the order given. In the first test, contact rows 0 and 2 end up
            // as chosen rows 0 and 1.
            tap(server.shownRow(list, row).findViewById(R.id.iv_choose));
        }
        tap(contacts.findViewById(R.id.tv_finish));
        // The finish button must close the contacts screen. The tests only read the sign-up's new
        // state after pausing and resuming it.
        assertTrue(contacts.isFinishing());
    }

    /** The rows of a list, without its header and footer. */
    static ListAdapter rows(ListView list) {
        // A ListView with a header or footer wraps its adapter in HeaderViewListAdapter, whose
        // positions count the header. The wrapped adapter gives row 0 as the first real row.
        return list.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
    }

    /**
     * Reads a TextView's text by id inside any view, such as a row built by an adapter.
     */
    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Searches a screen's whole window, through its decor view.
     */
    static String text(android.app.Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void chosenParticipantsAreSignedUpWithTheirHealthCertificatesAndTheOrderWaitsUnpaidInMyOrders() throws Exception {
        logIn();
        Intent signUp = signUpFromItsPage();
        assertEquals("1", signUp.getStringExtra("healthFlag")); // match 1 asks for health certificates
        // The controller is kept so the sign-up can be paused and resumed after the contacts
        // screen closes, as returning to it in the app would do.
        ActivityController<Match_SignUp> controller = Robolectric.buildActivity(Match_SignUp.class, signUp).setup();
        Match_SignUp screen = controller.get();
        Match_Sigup_AddConnect contacts = contacts(screen);
        ListView list = (ListView) contacts.findViewById(R.id.list_addconnectes);
        // Three seeded contacts. Rows 0 and 2 are chosen, so Zhao Lei becomes the second chosen
        // participant.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Zhao Lei", text(list.getAdapter().getView(2, null, list), R.id.tv_name));
        choose(contacts, 0, 2);
        controller.pause().resume();
        // Two participants at match 1's first price of 200 give 400 after the yuan sign, with the
        // count in brackets.
        assertEquals("\uFFE5400 (2)", text(screen, R.id.tv_cost));
        tap(screen.findViewById(R.id.tv_next)); // Lin Wei has no certificate yet
        assertEquals(screen.getString(R.string.match_signup_health_missing), ShadowToast.getTextOfLatestToast());
        // No confirm screen may start while any chosen participant lacks a certificate.
        assertNull(shadowOf(screen).getNextStartedActivity());

        pickCertificateFor(screen, 0, "Lin Wei");
        // Lin Wei's certificate counts only once the participant read back from the server has a
        // non-empty picture list.
        server.waitFor(() -> ListAddAdapter.choosedataBea.get(0).getHealthPic() != null
                && !ListAddAdapter.choosedataBea.get(0).getHealthPic().isEmpty());

        // Zhao Lei's certificate, replaced by a new one, is his only one
        pickCertificateFor(screen, 1, "Zhao Lei");
        assertEquals(1, ListAddAdapter.choosedataBea.get(1).getHealthPic().size());

        tap(screen.findViewById(R.id.tv_next));
        Intent confirm = shadowOf(screen).getNextStartedActivity();
        // The confirm intent carries the chosen participants' ids in chosen order,
        // comma-separated: Lin Wei's, then Zhao Lei's.
        assertEquals("201,203", confirm.getStringExtra("customerIds"));
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, confirm).setup().get();
        // Finishing the order without paying starts My Orders and shows the unpaid toast.
        tap(order.findViewById(R.id.tv_finish));
        Intent mine = server.nextStarted();
        assertEquals(OrderList.class.getName(), mine.getComponent().getClassName());
        assertEquals(order.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());

        OrderList orders = Robolectric.buildActivity(OrderList.class, mine).setup().get();
        ListView orderRows = (ListView) orders.findViewById(R.id.listView);
        // The order list arrives from the server. rows() skips the header, so the count and
        // position 0 refer to real orders, and position 0 is the new one.
        server.waitFor(() -> orderRows.getAdapter() != null && rows(orderRows).getCount() > 0);
        android.view.View newest = rows(orderRows).getView(0, null, orderRows);
        assertEquals("深圳马拉松", text(newest, R.id.match_item_title));
        // The same total of 400 yuan appears here, with a space after the sign in this list.
        assertEquals("\uFFE5 400", text(newest, R.id.match_item_place));
        assertEquals(android.view.View.VISIBLE, newest.findViewById(R.id.payed2).getVisibility()); // waits for payment
    }

    @Test
    public void aNewParticipantIsSavedAndAnEditIsReadBack() throws Exception {
        logIn();
        // a new one, from the sign-up's "new participant"
        Match_SignUp first = Robolectric.buildActivity(Match_SignUp.class, signUpFromItsPage()).setup().get();
        tap(first.findViewById(R.id.tv_new_connecter));
        Match_SignUp_Check form = Robolectric.buildActivity(Match_SignUp_Check.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.name)).setText("Wu Fang");
        ((EditText) form.findViewById(R.id.card_num)).setText("P2233445");
        ((EditText) form.findViewById(R.id.phone_num)).setText("13700137000");
        ((EditText) form.findViewById(R.id.email)).setText("wu@mail.example");
        ((EditText) form.findViewById(R.id.detail_address)).setText("3 Lake Road");
        ((EditText) form.findViewById(R.id.emergent_name)).setText("Wu Gang");
        ((EditText) form.findViewById(R.id.emergent_phone)).setText("13700137001");
        tap(form.findViewById(R.id.tv_signup_info_edit)); // edit
        // The certificate is picked between the edit tap and the save tap, while the form is open
        // for editing.
        pickCertificate(form);
        tap(form.findViewById(R.id.tv_signup_info_edit)); // save
        // The save counts as done once the form has finished.
        server.waitFor(form::isFinishing);

        // an edit of a chosen one, from the sign-up's list, read back from the server
        ActivityController<Match_SignUp> signUp = Robolectric.buildActivity(Match_SignUp.class, signUpFromItsPage()).setup();
        Match_SignUp screen = signUp.get();
        // Contact row 1 is Chen Yu, who becomes the only chosen participant, row 0 of the
        // sign-up's list.
        choose(contacts(screen), 1); // Chen Yu
        signUp.pause().resume();
        ListView chosen = (ListView) screen.findViewById(R.id.list_users);
        tap(server.shownRow(chosen, 0).findViewById(R.id.iv_go_edit));
        Intent editing = shadowOf(screen).getNextStartedActivity();
        Match_SignUp_Check edit = Robolectric.buildActivity(Match_SignUp_Check.class, editing).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.name);
        server.waitFor(() -> name.getText().toString().equals("Chen Yu"));
        name.setText("Chen Yutong");
        pickCertificate(edit);
        tap(edit.findViewById(R.id.tv_signup_info_edit));
        server.waitFor(edit::isFinishing);
        shadowOf(screen).receiveResult(editing, Activity.RESULT_OK, null);
        // The edited name must come back from the server into the sign-up's list after the OK
        // result.
        server.waitFor(() -> "Chen Yutong".equals(text(chosen.getAdapter().getView(0, null, chosen), R.id.tv_name)));

        ListView list = (ListView) contacts(screen).findViewById(R.id.list_addconnectes);
        // The three seeded contacts plus Wu Fang make four. Chen Yu's rename keeps him at row 1,
        // and Wu Fang comes last at row 3.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Chen Yutong", text(list.getAdapter().getView(1, null, list), R.id.tv_name));
        assertEquals("Wu Fang", text(list.getAdapter().getView(3, null, list), R.id.tv_name));
    }

    @Test
    public void theFormGoesOnOnlyWithTheCodeSentByTextMessage() throws Exception {
        logIn();
        // The extras mirror what MatchesOrderForm passes, with PRICES as the match's price list.
        EnterChinaMatches form = Robolectric.buildActivity(EnterChinaMatches.class, new Intent().putExtra("MatchInfoJson", PRICES)
                .putExtra("title", "深圳马拉松").putExtra("id", "1").putExtra("img", "")).setup().get();
        int[] fields = {R.id.activity_enter_to_china_matches_name_et, R.id.activity_enter_to_china_matches_id_et,
                R.id.activity_enter_to_china_matches_phone_et, R.id.activity_enter_to_china_matches_email_et,
                R.id.activity_enter_to_china_matches_address_et, R.id.activity_enter_to_china_matches_emergency_et,
                R.id.activity_enter_to_china_matches_emergency_contact_phone_et, R.id.activity_enter_to_china_matches_sex_tv,
                R.id.activity_enter_to_china_matches_birthday_tv, R.id.activity_enter_to_china_matches_clothes_tv,
                R.id.activity_enter_to_china_matches_blood_tv};
        String[] values = {"Lin Wei", "E12345678", "13800138000", "runner@mail.example", "1 Bay Road", "Lin Hua",
                "13800138001", "1", "1990/01/01", "M", "A"};
        // fields and values pair by index, eleven of each. The sex, birthday, clothes and blood
        // TextViews are set directly instead of through their pickers.
        for (int i = 0; i < values.length; i++) {
            ((TextView) form.findViewById(fields[i])).setText(values[i]);
        }
        // the second distance, from the match's price list
        tap(form.findViewById(R.id.activity_enter_to_china_matches_running_type_ll));
        // The distance chooser is the latest popup window. Wheel item 1 is the second entry of
        // PRICES, 21.0975 km at 300.
        android.widget.PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((kankan.wheel.widget.WheelView) kinds.getContentView().findViewById(R.id.mSex)).setCurrentItem(1);
        tap(kinds.getContentView().findViewById(R.id.tvOk));
        assertEquals("300", text(form, R.id.activity_enter_to_china_matches_price_tv));

        tap(form.findViewById(R.id.activity_enter_to_china_matches_send_verify_tv));
        // The code is read from the server's record for the phone number typed above with 86 in
        // front, and only after the sent toast has shown.
        server.waitFor(() -> server.smsCode("8613800138000") != null
                && form.getString(R.string.verify_number_sended).equals(ShadowToast.getTextOfLatestToast()));
        String code = server.smsCode("8613800138000");
        EditText verify = (EditText) form.findViewById(R.id.activity_enter_to_china_matches_verity_et);
        // A code that cannot match is entered first: 111111 if the real code happens to be 000000,
        // otherwise 000000.
        verify.setText(code.equals("000000") ? "111111" : "000000");
        tap(form.findViewById(R.id.activity_enter_to_china_matches_next_tv));
        // The agreement is checked before the code: with the box unticked, the form stops on the
        // agree toast.
        assertEquals(form.getString(R.string.agree_sign_info), ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.activity_enter_to_china_matches_agree_iv));
        tap(form.findViewById(R.id.activity_enter_to_china_matches_next_tv));
        server.waitFor(() -> form.getString(R.string.verify_fail).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not start the confirm screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        verify.setText(code);
        tap(form.findViewById(R.id.activity_enter_to_china_matches_next_tv));
        Intent next = server.nextStarted();
        assertEquals(MatchesOrderForm.class.getName(), next.getComponent().getClassName());
        MatchesOrderForm confirm = Robolectric.buildActivity(MatchesOrderForm.class, next).setup().get();
        assertEquals("Lin Wei", text(confirm, R.id.activity_matches_order_form_name_tv));

        // edited once more from the confirm screen, the form still hands on the distance's dollar price and its price list
        tap(confirm.findViewById(R.id.activity_matches_order_form_reedit_msg_tv));
        // Re-editing reopens the China-match form from the confirm screen's intent. A fresh code
        // is requested and entered before the form goes on again.
        EnterChinaMatches again = Robolectric.buildActivity(EnterChinaMatches.class, server.nextStarted()).setup().get();
        tap(again.findViewById(R.id.activity_enter_to_china_matches_send_verify_tv));
        server.waitFor(() -> form.getString(R.string.verify_number_sended).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) again.findViewById(R.id.activity_enter_to_china_matches_verity_et)).setText(server.smsCode("8613800138000"));
        tap(again.findViewById(R.id.activity_enter_to_china_matches_agree_iv));
        tap(again.findViewById(R.id.activity_enter_to_china_matches_next_tv));
        Intent edited = server.nextStarted();
        // 45 is the price_paypal of the second distance in PRICES, so the chosen distance survives
        // the re-edit.
        assertEquals("45", edited.getStringExtra("usd"));
        assertEquals(next.getStringExtra("jsondata"), edited.getStringExtra("jsondata"));
        // The first confirm screen is still used to place the order, and the server logs the
        // second distance's 300 yuan order as unpaid.
        tap(confirm.findViewById(R.id.activity_matches_order_form_next_tv));
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, shadowOf(confirm).getNextStartedActivity()).setup().get();
        tap(order.findViewById(R.id.tv_finish));
        server.waitFor(() -> server.server().log().stream().anyMatch(l -> l.endsWith("300 yuan, waits unpaid")));
    }

    @Test
    public void formStopsWithoutParticipants() {
        // No one is logged in, and noneChosen has emptied the chosen list, so next has no
        // participant to sign up.
        Match_SignUp screen = Robolectric.buildActivity(Match_SignUp.class, signUpFromItsPage()).setup().get();
        tap(screen.findViewById(R.id.tv_next));
        assertEquals(screen.getString(R.string.match_signup_choose_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void orderShowsThePriceInTheChosenChannelsCurrency() {
        // as MatchesOrderForm starts it
        Intent intent = new Intent().putExtra("title", "Harbour Marathon").putExtra("price", "200")
                .putExtra("usd", "30").putExtra("name", "Lin").putExtra("phone", "5550100").putExtra("id", "7");
        // There is no login here: the shown prices come from the price and usd extras.
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, intent).setup().get();
        TextView cost = (TextView) order.findViewById(R.id.tv_cost);
        assertEquals("\uFFE5200", cost.getText().toString());
        tap(order.findViewById(R.id.paypal_ll));
        // The PayPal option switches the cost to the usd extra, shown after a dollar sign.
        assertEquals("$30", cost.getText().toString());
        // orderInfo() carries the id extra as matchInId and the name extra as username.
        assertEquals("7", order.orderInfo().matchInId);
        assertEquals("Lin", order.orderInfo().username);
    }

    @Test
    public void anOrderForSomeoneElsesParticipantIsRefusedAndNotPaid() throws Exception {
        logIn();
        // 204 is the seeded participant of another runner
        Intent intent = new Intent().putExtra("title", "Harbour Marathon").putExtra("price", "200")
                .putExtra("usd", "30").putExtra("customerIds", "204").putExtra("id", "5");
        MatchOrder order = Robolectric.buildActivity(MatchOrder.class, intent).setup().get();
        // The order for match 5 is sent with another runner's participant, and the refusal must
        // show the failed toast.
        tap(order.findViewById(R.id.tv_finish));
        String failed = order.getString(R.string.pay_order_failed);
        server.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());
        // The screen starts nothing and stays open, so no payment follows.
        assertEquals(false, order.isFinishing());
    }
}
