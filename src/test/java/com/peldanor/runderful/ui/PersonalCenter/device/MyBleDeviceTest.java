/*
 * Drives the heart-rate strap screen under Robolectric. The first test feeds the same scanned
 * strap back twice through the scan screen's result. It checks that this gives one row and one
 * saved preference entry, and that a fresh screen rebuilds the row from that preference. The
 * second test connects a strap by tapping its row and fakes the GATT connection with the service
 * from heartRateService. It then walks the birthday screen until the run screen starts with heart
 * rate on.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ServerRule;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.RunningDetails.RateVerifyAgeActivity;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

import kankan.wheel.widget.WheelView;
import static com.peldanor.runderful.ServerRule.tap;

/**
 * A strap found by the scan is kept once, shown, and listed again on the next visit. Once a
 * strap connects, the runner confirms a changed birthday, which the server keeps, and the run opens
 * with the heart rate.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBleDeviceTest {

    /**
     * A new rule for each test; the second test uses it to log in, to take the run screen's intent
     * and to read the server's log.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void scannedStrapIsSavedOnceAndListedAgain() {
        // The shadow adapter must report Bluetooth on before the screen is built, because setup
        // runs the screen's creation with this state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity devices = Robolectric.buildActivity(MyBleDeviceActivity.class).setup().get();
        BluetoothBLE.DeviceInfo strap = new BluetoothBLE.DeviceInfo();
        strap.mBluetoothDeviceName = "LD Smart 03";
        strap.mBluetoothDeviceMac = "00:11:22:33:44:55";
        ShadowActivity shadow = shadowOf(devices);
        // Both passes return the same strap with the same MAC, so the single row asserted below
        // shows a repeated scan is not added twice.
        for (int i = 0; i < 2; i++) {
            tap(devices.findViewById(R.id.tv_add));
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertEquals(ScanBleDeviceActivity.class.getName(), scan.intent.getComponent().getClassName());
            // Result code 2 with the strap under "deviceInfo" is the reply this test gives the
            // device screen for the scan it started.
            shadow.receiveResult(scan.intent, 2, new Intent().putExtra("deviceInfo", strap));
        }
        LinearLayout rows = (LinearLayout) devices.findViewById(R.id.llyt_device);
        assertEquals(1, rows.getChildCount());
        assertEquals("LD Smart 03", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The check is by substring, so it holds whatever else the stored value carries besides
        // this MAC.
        assertTrue(PreferenceUtils.getString(devices, "HeartRate_Device", "").contains("00:11:22:33:44:55"));

        // A second, separately built screen has only the stored preference to go on, so its one
        // row shows the strap was persisted.
        Activity again = Robolectric.buildActivity(MyBleDeviceActivity.class).setup().get();
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.llyt_device)).getChildCount());
    }

    @Test
    public void connectedStrapAsksTheBirthdayThenRunsWithTheHeartRate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.logInRunner();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MyBleDeviceActivity devices = Robolectric.buildActivity(MyBleDeviceActivity.class).setup().get();
        tap(devices.findViewById(R.id.tv_add));
        ShadowActivity shadow = shadowOf(devices);
        BluetoothBLE.DeviceInfo strap = new BluetoothBLE.DeviceInfo();
        strap.mBluetoothDeviceName = "HRM Pro";
        strap.mBluetoothDeviceMac = "00:11:22:33:44:66";
        // Here the scan intent is taken with getNextStartedActivity and answered at once with the
        // strap.
        shadow.receiveResult(shadow.getNextStartedActivity(), 2, new Intent().putExtra("deviceInfo", strap));
        // Tapping the strap's row starts the connection; its GATT field is read on the next line,
        // after this tap.
        tap(((LinearLayout) devices.findViewById(R.id.llyt_device)).getChildAt(0));
        BluetoothGatt gatt = ReflectionHelpers.getField(BluetoothBLE.Instance.getmConn(), "mBluetoothGatt");
        // The service is added before the connection is notified, so the discovery that follows
        // can find the heart-rate characteristic.
        shadowOf(gatt).addDiscoverableService(heartRateService());
        shadowOf(gatt).notifyConnection(strap.mBluetoothDeviceMac);
        // Runs the callbacks posted to the main looper; after that, the device screen has started
        // the birthday screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ask = shadow.getNextStartedActivity();
        assertEquals(RateVerifyAgeActivity.class.getName(), ask.getComponent().getClassName());

        RateVerifyAgeActivity age = Robolectric.buildActivity(RateVerifyAgeActivity.class, ask).setup().get();
        tap(age.findViewById(R.id.llyt_year));
        View years = ReflectionHelpers.getField(age, "mYearPopView");
        ((WheelView) years.findViewById(R.id.mViewProvince)).setCurrentItem(1988 - 1950);
        tap(years.findViewById(R.id.tvOk));
        tap(age.findViewById(R.id.tv_sure));
        Intent run = server.nextStarted();
        assertEquals(GaodeRunningActivity.class.getName(), run.getComponent().getClassName());
        assertTrue(run.getBooleanExtra("isHeartRate", false));
        // The birthday is both stored in preferences and sent for runner 10001, whose log line the
        // server keeps.
        assertEquals("1988-8-4", PreferenceUtils.getString(app, "HeartRate_Birthday"));
        assertTrue(server.server().log().contains("birthday of 10001: 1988-8-4"));
    }

    /** The standard heart-rate service, with its measurement characteristic and notify descriptor. */
    static BluetoothGattService heartRateService() {
        // A primary service; each call to heartRateService builds a new one.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rate = new BluetoothGattCharacteristic(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        // The descriptor is writable, as a client writes it to switch the characteristic's
        // notifications on.
        rate.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rate);
        return service;
    }
}
