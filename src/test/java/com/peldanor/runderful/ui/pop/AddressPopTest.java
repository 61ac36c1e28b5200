/*
 * Checks the province and city popup of account registration: showing it selects the first
 * province, turning the province wheel refills the city wheel, and tapping OK calls the given
 * listener, which reads the chosen names from AddressPop's static fields.
 */
package com.peldanor.runderful.ui.pop;

import static com.peldanor.runderful.ServerRule.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.peldanor.runderful.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The region step of a new account: turning the province wheel refills the cities and OK hands both names on. */
@RunWith(RobolectricTestRunner.class)
public class AddressPopTest {

    @Test
    public void provinceWheelRefillsTheCitiesAndOkHandsTheNamesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = activity.getLayoutInflater().inflate(R.layout.pop_address, null);
        // A one-element array lets the anonymous listener store the result that the test reads
        // afterwards.
        final String[] chosen = new String[1];
        AddressPop pop = new AddressPop(view, 480, 800, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chosen[0] = AddressPop.mCurrentProviceName + "/" + AddressPop.mCurrentCityName;
            }
        }, activity);
        pop.show();
        // Calling show() alone already sets the static province name to the first entry.
        assertEquals("Beijing", AddressPop.mCurrentProviceName);

        ((WheelView) view.findViewById(R.id.mViewProvince)).setCurrentItem(19);
        ((WheelView) view.findViewById(R.id.mViewCity)).setCurrentItem(1);
        // Province index 19 with city index 1 gives the pair asserted next, which proves the city
        // wheel was refilled for the new province.
        tap(view.findViewById(R.id.tvOk));
        assertEquals("Guangdong/Shenzhen", chosen[0]);
    }
}
