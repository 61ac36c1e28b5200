/*
 * Checks the wear screen's LE search and connection using Robolectric's Bluetooth shadows. Two
 * devices are reported to the screen's scan callback, and only the one named LD Smart 03EI is
 * listed. Tapping it connects through BluetoothBLE. Once the GATT shadow reports the connection,
 * the row's state reads the connected text.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

/** The search lists only the "LD Smart 03EI" wearable, and a tap connects it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothWearActivityTest {

    @Test
    public void listsTheWearableAndConnectsIt() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        PersonalCenter.mainActivity = Robolectric.buildActivity(Activity.class).setup().get(); // the Me tab was shown
        BluetoothWearActivity wear = Robolectric.buildActivity(BluetoothWearActivity.class).setup().get();
        // The wear screen registers its scan callback during setup, and the first callback is
        // taken as the screen's.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        // HRM Pro is reported first and is not listed; only the wearable with the matching name is
        // kept.
        scan.onLeScan(device("HRM Pro", "00:11:22:33:44:66"), -60, new byte[0]);
        scan.onLeScan(device("LD Smart 03EI", "00:11:22:33:44:77"), -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = wear.findViewById(R.id.device_lv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("LD Smart 03EI", text(list, R.id.device_name_tv));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BluetoothGatt gatt = ReflectionHelpers.getField(BluetoothBLE.Instance.getmConn(), "mBluetoothGatt");
        // As in BlueToothDeviceActivityTest, the service is made discoverable before the
        // connection is reported.
        shadowOf(gatt).addDiscoverableService(MyBleDeviceTest.heartRateService());
        shadowOf(gatt).notifyConnection("00:11:22:33:44:77");
        // Runs the posted main-thread work so the row shows its new state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wear.getString(R.string.had_connected), text(list, R.id.device_state_tv));
        // Clears the static field set above so later tests do not see this activity.
        PersonalCenter.mainActivity = null;
    }

    private static android.bluetooth.BluetoothDevice device(String name, String mac) {
        android.bluetooth.BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Reads row 0, the only row the search leaves.
     */
    private static String text(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }
}
