/*
 * Drives FirmwareUpgrader against Robolectric's Bluetooth shadows, with the test playing the band.
 * Once doUpgrade has restarted the adapter and connected, the test gives the shadow GATT the
 * band's service and characteristic. It wraps the app's GATT callback so each characteristic write
 * is recorded in written before being passed on. The band's replies are fed by answer straight
 * into the app's callback. The order checked is: the section head, the head again after a timeout,
 * two data packets, then a one-byte reboot command.
 */
package com.teltetec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A firmware section is written to the band in packets, its head again when the band is slow to answer, and the band is told to reboot. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgraderTest {

    /**
     * Values are cloned because the characteristic holds only its latest value.
     */
    private final List<byte[]> written = new ArrayList<>();
    private boolean done;
    private long sent;

    @Test
    public void writesTheSectionInPacketsAndRebootsTheBand() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BluetoothBLE.init(host);
        // one section: a 6-byte head whose last two bytes give the 30 bytes of data that follow
        byte[] firmware = new byte[36];
        // The length is read low byte first: byte 4 is 30 and byte 5 stays 0, giving 30 data bytes
        // and a 36-byte file.
        firmware[4] = 30;
        for (int i = 6; i < firmware.length; i++) {
            // Each data byte equals its offset, so a packet's contents show where in the file it
            // came from.
            firmware[i] = (byte) i;
        }
        File file = File.createTempFile("band", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(firmware);
        }
        FirmwareUpgrader upgrader = new FirmwareUpgrader(host);
        upgrader.doUpgrade("00:11:22:33:44:99", file, new FirmwareUpgrader.UpgradeCallback() {
            @Override
            public void onSuccess() {
                done = true;
            }

            @Override
            public void onProgress(long total, long progress) {
                sent = progress;
            }
        });
        waitFor(() -> BluetoothBLE.Instance.getmConn() != null); // the adapter was restarted, then the band connected

        BluetoothGatt gatt = ReflectionHelpers.getField(BluetoothBLE.Instance.getmConn(), "mBluetoothGatt");
        BluetoothGattCharacteristic band = new BluetoothGattCharacteristic(uuid(0x808F),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 0x2902 is the standard descriptor through which notifications on a characteristic are
        // switched on.
        band.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService service = new BluetoothGattService(uuid(0x8001), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(band);
        shadowOf(gatt).addDiscoverableService(service);
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() { // records what reaches the band
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written.add(c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }
        });
        // Reporting the connection sets the upgrade going; the idle that follows runs the
        // main-thread work that writes the head.
        shadowOf(gatt).notifyConnection("00:11:22:33:44:99");
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(Arrays.copyOf(firmware, 6), written.get(0)); // the section's head
        // Advancing the main looper's clock by five seconds passes the wait for an answer, so the
        // head is written again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // not acknowledged in time: sent again
        waitFor(() -> written.size() == 2);
        assertArrayEquals(Arrays.copyOf(firmware, 6), written.get(1));
        // Progress stays at the 6 bytes of the head: the resend is not counted twice.
        assertEquals(6, sent);

        answer(app, gatt, band, new byte[]{1, 0}); // head received: the data follows
        waitFor(() -> written.size() == 4);
        // Data goes out in packets of 20 bytes: the 30 bytes make one full packet, offsets 6 to
        // 25, and a second packet holding the last 10.
        assertArrayEquals(Arrays.copyOfRange(firmware, 6, 26), written.get(2));
        assertArrayEquals(Arrays.copyOfRange(firmware, 26, 36), Arrays.copyOf(written.get(3), 10)); // the last ten, in a packet of 20
        answer(app, gatt, band, new byte[]{3}); // section written: all sent
        waitFor(() -> done);
        assertArrayEquals(new byte[]{4}, written.get(4)); // reboot
    }

    /** The band answers through a read of its characteristic. */
    private static void answer(BluetoothGattCallback app, BluetoothGatt gatt, BluetoothGattCharacteristic band, byte[] value) {
        // Calls the app's callback directly, past the recording wrapper, so answers never appear
        // in written.
        band.setValue(value);
        app.onCharacteristicRead(gatt, band, BluetoothGatt.GATT_SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UUID uuid(int shortId) {
        // Puts a 16-bit id into the Bluetooth base UUID, so 0x2902 gives
        // 00002902-0000-1000-8000-00805f9b34fb.
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Idles the main looper and parks 10 ms up to 500 times, about 5 seconds, then fails if the
     * condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue(condition.getAsBoolean());
    }
}
