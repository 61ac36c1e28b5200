/*
 * A queued Bluetooth task: BLEJobQueue calls send or recv on it only while it is first and
 * enabled.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

public interface BLEJob {
	
	public void send(BluetoothBLE.BluetoothConnect conn); 
	
	public void recv(BluetoothBLE.BluetoothConnect conn, BluetoothBLE.DeviceData data);
	
	public boolean enable();
}
