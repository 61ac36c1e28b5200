package com.peldanor.runderful.ui.PersonalCenter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.selnora.client.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** D1: a strap found by the scan is kept once, shown, and listed again on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class MyBleDeviceTest {

    @Test
    public void scannedStrapIsSavedOnceAndListedAgain() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity devices = Robolectric.buildActivity(MyBleDeviceActivity.class).setup().get();
        BluetoothBLE.DeviceInfo strap = new BluetoothBLE.DeviceInfo();
        strap.mBluetoothDeviceName = "LD Smart 03";
        strap.mBluetoothDeviceMac = "00:11:22:33:44:55";
        ShadowActivity shadow = shadowOf(devices);
        for (int i = 0; i < 2; i++) {
            devices.findViewById(R.id.tv_add).performClick();
            ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
            assertEquals(ScanBleDeviceActivity.class.getName(), scan.intent.getComponent().getClassName());
            shadow.receiveResult(scan.intent, 2, new Intent().putExtra("deviceInfo", strap));
        }
        LinearLayout rows = (LinearLayout) devices.findViewById(R.id.llyt_device);
        assertEquals(1, rows.getChildCount());
        assertEquals("LD Smart 03", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(PreferenceUtils.getString(devices, "HeartRate_Device", "").contains("00:11:22:33:44:55"));

        Activity again = Robolectric.buildActivity(MyBleDeviceActivity.class).setup().get();
        assertEquals(1, ((LinearLayout) again.findViewById(R.id.llyt_device)).getChildCount());
    }
}
