/*
 * Pairs a SmartBelt through BlueToothDeviceActivity, with the adapter, the found device and its
 * GATT connection taken from Robolectric's shadows. Before the pairing screen is used, a first
 * device screen is opened, left to end its search and closed, and a wear screen is opened and
 * closed. Pairing is therefore tested after those screens have ended. The tap saves the belt's
 * address. The live chart is then opened, and a heart-rate notice pushed through the connection's
 * GATT callback must reach its number view.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.RunningDetails.ShowHeartChartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.UUID;
import static com.peldanor.runderful.ServerRule.tap;

/** A scanned SmartBelt is paired with a tap, also after the wear screen has closed, and the live chart shows the rates it sends. */
@RunWith(RobolectricTestRunner.class)
public class BlueToothDeviceActivityTest {

    @Test
    public void pairedBeltSendsItsHeartRateToTheChart() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter enabled, the screens can start LE scans, and the test reads their
        // callbacks below.
        shadowOf(adapter).setEnabled(true);
        PersonalCenter.mainActivity = Robolectric.buildActivity(Activity.class).setup().get(); // the Me tab was shown
        ReflectionHelpers.setStaticField(BlueToothDeviceActivity.class, "ble", null); // no belt connected yet in this process
        ActivityController<BlueToothDeviceActivity> first = Robolectric.buildActivity(BlueToothDeviceActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // its search ends, then it is closed
        first.destroy();
        Robolectric.buildActivity(BluetoothWearActivity.class).setup().destroy(); // its end lets the shared Bluetooth go
        BlueToothDeviceActivity pairing = Robolectric.buildActivity(BlueToothDeviceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the search the screen starts by itself ends, and its button shows
        // The button starts a fresh search, so a live scan callback is registered for the report
        // below.
        tap(pairing.findViewById(R.id.search_blue_btn));
        BluetoothDevice belt = ShadowBluetoothDevice.newInstance("00:11:22:33:44:88");
        shadowOf(belt).setName("SmartBelt");
        // The first registered LE scan callback is told of the belt at -55 dBm with an empty scan
        // record.
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(belt, -55, new byte[0]);
        // Runs what the scan callback posted to the main thread, so the list holds the belt before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = pairing.findViewById(R.id.device_lv);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Pairing stores the belt's address under the bluetooth preference key.
        assertEquals("00:11:22:33:44:88", com.selnora.client.util.PreferenceUtils.getString(pairing, "bluetooth"));
        // The chart is opened before the connection is reported, so it is already there when the
        // rate arrives.
        ShowHeartChartActivity chart = Robolectric.buildActivity(ShowHeartChartActivity.class).setup().get();
        // The shadow calls below need the exact GATT object, so it is read from the connection's
        // private field.
        BluetoothGatt gatt = ReflectionHelpers.getField(BluetoothBLE.Instance.getmConn(), "mBluetoothGatt");
        BluetoothGattService service = MyBleDeviceTest.heartRateService();
        // The heart rate service is made discoverable before the connection is reported, so
        // discovery after the connection can find it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection("00:11:22:33:44:88");
        // 0x2A37 is the standard Heart Rate Measurement characteristic.
        BluetoothGattCharacteristic rate = service.getCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"));
        rate.setValue(new byte[]{0, (byte) 152}); // flags 0: one byte of beats a minute
        // Flags bit 0 is clear, so the rate is the single unsigned byte after it: (byte) 152 is
        // stored as -104 but read as 152.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rate);
        shadowOf(Looper.getMainLooper()).idle();
        // The 152 that was sent is shown as a float, so the text reads 152.0.
        assertEquals("152.0", ((TextView) chart.findViewById(R.id.rate_number_tv)).getText().toString());
        // Clears the static field set above so later tests do not see this activity.
        PersonalCenter.mainActivity = null;
    }
}
