/*
 * Drives one wristband connection through the shared BluetoothBLE instance. connect registers an
 * EventHandler, and each later step happens in that handler as GATT messages arrive. On connection
 * it queues a step-reading job and turns on notifications. Packets on the belt's characteristic go
 * to the pending job in BLEJobQueue or, with no job pending, to the callback as sensor data, and
 * data requests let the queue send its next command. A disconnect from either side drops all
 * pending jobs.
 */
package com.teltetec.smartbelt;

import android.app.Activity;
import android.os.Message;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.EventHandler;
import com.teltetec.aswear.ProcessModule;
import com.teltetec.bluetooth.BLEDataNode;
import com.teltetec.bluetooth.BLEJobQueue;
import com.teltetec.bluetooth.StepDataReadJob;

/**
 * A connection to a SmartBelt wristband through BluetoothBLE. Once connected it enables
 * notifications on the belt's characteristic, reads the day's steps, and hands heart rate,
 * sensor packets and step counts to the ProcessCallback.
 */
public class SmartBeltBLE {

    public interface ProcessCallback {
        void processBreathData(BLEDataNode dataNode);

        void processStepStat(ProcessModule.SmartBelt_TSStepDayStat model);

        void processBreathStat(ProcessModule.SmartBelt_TSBreathStats model);

        void processHeartRate(double heartRate);
    }

    /**
     * Packets from any other characteristic are ignored by the handler.
     */
    private static final int SERVICE = 0x8001;
    private static final int CHARACTERISTIC = 0x808F;

    private final Activity activity;
    private final BLEJobQueue jobs = new BLEJobQueue();
    private BluetoothBLE.BluetoothConnect conn;
    private ProcessCallback callback;
    /**
     * Set only by the handler's connected and disconnected messages, so isConnected stays false
     * after connect returns until the connected message arrives.
     */
    private boolean connected;

    private final EventHandler handler = new EventHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BluetoothBLE.MESSAGE_GATT_CONNECTED:
                    connected = true;
                    // The job is queued before notifications are enabled, so jobs is non-empty
                    // when the first notified packets arrive, and they reach the job instead of
                    // processBreathData.
                    jobs.add(new StepDataReadJob(null) {
                        @Override
                        public void processStepStat(ProcessModule.SmartBelt_TSStepDayStat dayStat) {
                            callback.processStepStat(dayStat);
                        }
                    });
                    conn.setCharacteristicNotification(SERVICE, CHARACTERISTIC, true);
                    break;
                case BluetoothBLE.MESSAGE_GATT_DISCONNECTED:
                    connected = false;
                    // Clearing drops any unfinished job, so after a reconnect the belt's packets
                    // are not routed to a stale job.
                    jobs.clear();
                    break;
                case BluetoothBLE.MESSAGE_DATA_AVAILABLE:
                    // A data message without DeviceData is taken as a heart rate carried in arg1.
                    if (msg.obj instanceof BluetoothBLE.DeviceData) {
                        BluetoothBLE.DeviceData data = (BluetoothBLE.DeviceData) msg.obj;
                        if (data.characteristic != CHARACTERISTIC) {
                            break;
                        }
                        // Replies go to the pending job; with none pending the packet is the
                        // belt's sensor stream.
                        if (jobs.isEmpty()) {
                            callback.processBreathData(new BLEDataNode(data));
                        } else {
                            jobs.processRecv(conn, data);
                        }
                    } else {
                        // The int in arg1 is widened to double for the callback.
                        callback.processHeartRate(msg.arg1);
                    }
                    break;
                case BluetoothBLE.MESSAGE_DATA_REQUEST:
                    // Commands are sent only once notifications are on for the characteristic, so
                    // the belt's replies can come back.
                    if (conn.isCharacteristicEnable(CHARACTERISTIC)) {
                        jobs.processSend(conn);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public SmartBeltBLE(Activity activity) {
        this.activity = activity;
    }

    public boolean connect(BluetoothBLE.DeviceInfo deviceInfo, ProcessCallback processCallback) {
        // Returns false when there is no BluetoothBLE instance or its connect fails; callback and
        // conn are then left unchanged.
        if (BluetoothBLE.Instance == null
                || !BluetoothBLE.Instance.connect(activity, deviceInfo.getBluetoothDeviceMac(), handler)) {
            return false;
        }
        callback = processCallback;
        // The connection object comes from the shared instance only after its connect has
        // succeeded.
        conn = BluetoothBLE.Instance.getmConn();
        return true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        if (conn != null) {
            conn.disconnect();
            // Clearing conn makes a later connect take a fresh connection object.
            conn = null;
        }
        connected = false;
        jobs.clear();
    }
}
