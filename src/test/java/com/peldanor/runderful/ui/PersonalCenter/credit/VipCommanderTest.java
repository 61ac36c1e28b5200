/*
 * Runs the create-a-run-team flow across four screens. The Me tab of HomePageAct starts
 * VipCommander, whose send button starts VipCommanderCard, and VipList lists the team and reopens
 * its card. The form is checked twice: a send without a name only shows a toast, and a full send
 * carries the name and a groupId to the card. pickPhoto gives the form a real PNG file as the
 * photo picker's result, and the place is set through the popup's two wheels.
 */
package com.peldanor.runderful.ui.PersonalCenter.credit;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.HomePageAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class VipCommanderTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * A runner in no run team goes from Me to create one (a name is needed); the new team's card
     * shares its picture, and the team is listed as the runner's.
     */
    @Test
    public void createsARunTeamThatIsListedWithItsCard() throws Exception {
        server.logInRunner();
        ActivityController<HomePageAct> home = Robolectric.buildActivity(HomePageAct.class).setup();
        // The bottom bar's children are the tabs in order, so the child at TAB_page5 is the Me
        // tab.
        tap(((ViewGroup) home.get().findViewById(R.id.bottom_bar)).getChildAt(HomePageAct.TAB_page5));
        // Runs the pending main-thread work so the tab's views exist before my_groupll is looked
        // up.
        ShadowLooper.idleMainLooper();
        tap(home.get().findViewById(R.id.my_groupll));
        Intent create = server.nextStarted();
        home.destroy(); // a home left open would still take the tab events of later tests
        assertEquals(VipCommander.class.getName(), create.getComponent().getClassName());

        VipCommander form = Robolectric.buildActivity(VipCommander.class, create).setup().get();
        tap(form.findViewById(R.id.send_vip_card));
        // With no name yet, send stops at this toast.
        assertEquals(form.getString(R.string.run_group_name_nodata), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.run_group_name)).setText("Dawn Striders");
        tap(form.findViewById(R.id.place));
        // The place tap shows a popup window whose content view holds the province wheel, the city
        // wheel and the OK button.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.mViewProvince)).setCurrentItem(19);
        ((WheelView) pop.findViewById(R.id.mViewCity)).setCurrentItem(1);
        // At this point the wheels sit at province index 19 and city index 1.
        tap(pop.findViewById(R.id.tvOk));
        pickPhoto(form);
        ((EditText) form.findViewById(R.id.run_group_txt)).setText("Sunrise runs in Shenzhen");
        tap(form.findViewById(R.id.send_vip_card));

        // The card intent carries the team name under GroupName and the new team's id under
        // groupId. The id is compared with the list's card intent below.
        Intent cardIntent = server.nextStarted();
        assertEquals(VipCommanderCard.class.getName(), cardIntent.getComponent().getClassName());
        assertEquals("Dawn Striders", cardIntent.getStringExtra("GroupName"));
        Activity card = Robolectric.buildActivity(VipCommanderCard.class, cardIntent).setup().get();
        tap(card.findViewById(R.id.invite));
        // The share bar turns visible only after the tap is handled, so it is polled for.
        server.waitFor(() -> card.findViewById(R.id.sharerll).getVisibility() == View.VISIBLE);

        Activity teams = Robolectric.buildActivity(VipList.class).setup().get();
        ListView list = (ListView) teams.findViewById(R.id.listview);
        server.waitFor(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dawn Striders", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The newly made team counts one member.
        assertEquals("1人", ((TextView) row.findViewById(R.id.count)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent again = shadowOf(teams).getNextStartedActivity();
        assertEquals(VipCommanderCard.class.getName(), again.getComponent().getClassName());
        // Reopening from the list must point the card at the very team the form created.
        assertEquals(cardIntent.getStringExtra("groupId"), again.getStringExtra("groupId"));
    }

    /**
     * Writes a 40 by 30 PNG to a temporary file and taps upload so the form asks for a picture. It
     * then answers that request with the file's Uri.
     */
    private static void pickPhoto(Activity form) throws Exception {
        File photo = File.createTempFile("team", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(form.findViewById(R.id.upload_photo));
        ShadowActivity shadow = shadowOf(form);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.getNextStartedActivity(); // the same start, from the list of all starts
        // Passing pick.intent lets the shadow match the request code the form asked with, so the
        // form's onActivityResult gets the photo.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }
}
