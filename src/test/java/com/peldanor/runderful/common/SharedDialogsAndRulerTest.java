/*
 * Checks three shared widgets on a plain activity, with no server involved: the custom message
 * dialog shows its text and hands its button's id to the caller's listener, the weight and height
 * rulers report the value of a selected mark, and the loading dialog can be shown twice and still
 * hidden with one call.
 */
package com.peldanor.runderful.common;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.peldanor.runderful.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The log-in failure message (CustomDialog) and the profile's weight and height rulers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedDialogsAndRulerTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own freshly set-up
     * activity to show dialogs on.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void customDialogShowsTheMessageAndItsButtonReachesTheCaller() {
        // A one-element array lets the listener lambda write the button id back, since locals a
        // lambda captures must be effectively final.
        final int[] which = {0};
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("")
                .setMessage("wrong password")
                .setPositiveButton("OK", (d, w) -> {
                    which[0] = w;
                    d.dismiss();
                })
                .create();
        dialog.show();
        assertEquals("wrong password", ((TextView) dialog.findViewById(R.id.custom_dialog_message)).getText().toString());
        // tap fails unless the button is shown and has a size on screen, so this also checks that
        // the dialog's layout is up.
        tap(dialog.findViewById(R.id.custom_dialog_positive));
        assertEquals(android.content.DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rulersReportTheValueOfTheSelectedMark() {
        final float[] got = new float[2];
        SimpleRulerView weight = new SimpleRulerView(activity, null);
        weight.setOnValueChangeListener((view, position, value) -> got[0] = value);
        // Index 30 must report 50. An index far past the end, 1000, must report the last mark's
        // value, 200.
        weight.setSelectedIndex(30);
        assertEquals(50f, got[0], 0f);
        weight.setSelectedIndex(1000);
        assertEquals("clamped to the last mark", 200f, got[0], 0f);
        SimpleRulerView_height height = new SimpleRulerView_height(activity, null);
        height.setOnValueChangeListener((view, position, value) -> got[1] = value);
        height.setSelectedIndex(70);
        assertEquals("the screen shows value - 5 cm", 175f, got[1], 0f);
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        LoadingDialog loading = new LoadingDialog(activity);
        loading.showd();
        // After a second showd, a single diss must still leave the dialog hidden.
        loading.showd();
        assertTrue(loading.isShowing());
        loading.diss();
        assertFalse(loading.isShowing());
    }
}
