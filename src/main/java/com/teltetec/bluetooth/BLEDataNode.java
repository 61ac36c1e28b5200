package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

/**
 * One packet of the belt's sensor stream (service 0x8001, characteristic 0x808F), with the time it
 * arrived.
 */
public class BLEDataNode {
    public final long tvMills;
    public final byte[] value;

    public BLEDataNode(BluetoothBLE.DeviceData data) {
        this.tvMills = data.tvMills;
        this.value = data.value;
    }
}
