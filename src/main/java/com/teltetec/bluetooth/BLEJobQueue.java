/*
 * Runs Bluetooth jobs one at a time in insertion order. Only the first job receives send and recv
 * calls, and jobs whose enable returns false are dropped from the front before and after each
 * call.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import java.util.LinkedList;

public class BLEJobQueue {
	
	private LinkedList<BLEJob> jobList = new LinkedList<BLEJob>();
	
	public void add(BLEJob job)
	{
		jobList.add(job);
	}
	
	public void clear()
	{
		jobList.clear();
	}
		
	public boolean isEmpty() {
		
		return jobList.isEmpty();
	}

	public void processSend(BluetoothBLE.BluetoothConnect bConn) {
		
		arrange();
		
		if(jobList.isEmpty()==false)
		{
			BLEJob job = jobList.getFirst();
			job.send(bConn);
			// Pruning again lets a job whose enable turned false during send leave at once.
			arrange();
		}

	}

	public void processRecv(BluetoothBLE.BluetoothConnect bConn, BluetoothBLE.DeviceData data) {
		
		arrange();
		
		if(jobList.isEmpty()==false)
		{
			BLEJob job = jobList.getFirst();
			job.recv(bConn, data);
			arrange();
		}

	}
	
    // Drops leading jobs that are no longer enabled
    private void arrange()
    {
    	
    	while(jobList.isEmpty()==false && jobList.getFirst().enable()==false)
    	{
    		jobList.removeFirst();
		}
    }
	
}
