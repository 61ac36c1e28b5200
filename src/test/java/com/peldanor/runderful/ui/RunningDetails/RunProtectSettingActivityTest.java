/*
 * Checks that the run-protection guide reads the phone brand from Build.MANUFACTURER to choose its
 * label and the settings screen it opens. The test overwrites that static field by reflection
 * before the activity is built. An After hook writes the captured value back, so later tests in
 * the same process see the real brand.
 */
package com.peldanor.runderful.ui.RunningDetails;

import android.app.Application;
import android.os.Build;
import android.widget.TextView;

import com.peldanor.runderful.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static com.peldanor.runderful.ServerRule.tap;

/** The whitelisting guide recognises the phone's brand and opens that brand's setting page. */
@RunWith(RobolectricTestRunner.class)
public class RunProtectSettingActivityTest {

    /**
     * Captured when the test instance is made, before any test changes the field, so restore has
     * the real value to put back.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    @Test
    public void guidesAXiaomiPhoneToItsHiddenAppsSetting() {
        // Set before buildActivity, because the brand label is checked straight after setup.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        Application app = RuntimeEnvironment.getApplication();
        RunProtectSettingActivity activity = Robolectric.buildActivity(RunProtectSettingActivity.class).setup().get();

        assertEquals(app.getString(R.string.xiaomi),
                ((TextView) activity.findViewById(R.id.tv_run_protect_phone_style)).getText().toString());
        tap(activity.findViewById(R.id.fl_run_protect_operation).findViewById(R.id.tv_item_run_protect_show_go));
        // Robolectric does not launch the tapped target. It records the Intent with the shadow
        // application, and the test reads the class name of that next started activity.
        assertEquals("com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
