package com.teltetec.bluetooth;

public interface BLEJob {
	
	public void send(BluetoothBLE.BluetoothConnect conn); 
	
	public void recv(BluetoothBLE.BluetoothConnect conn, BluetoothBLE.DeviceData data);
	
	/**
	 * Returning false makes BLEJobQueue drop this job once it reaches the head.
	 */
	public boolean enable();
}
