/*
 * Carries out one storage command on the device as a job driven through the BLEJob interface. send
 * works in steps: state 0 writes the command built for the chosen Operator and records the time,
 * and state 1 reports the result code 0x63 once 5 seconds pass without an answer. recv recognises
 * replies by their length and first two bytes, decodes them and passes them to processResult or
 * processStatus. Any finished case sets state to -1, which makes enable return false.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import java.util.Calendar;

public class HardwareStorageJob implements BLEJob {

    public enum Operator {
        QueryStatus,
        EnableStore,
        DisableStore,
        ClearStore,
    };

    private Operator storageOp;
    private short storageTime;
    private long timeSend = 0;
    /**
     * 0 before the command is written, 1 while awaiting the reply, and -1 once the job is done.
     */
    private int state = 0;

    public HardwareStorageJob(Operator op, short storageTime) {
        this.storageTime = storageTime;
        storageOp = op;
    }

    /**
     * This and processStatus are empty here, and a subclass can override them to receive the
     * outcome.
     */
    public void processResult(byte statusResp) {
        // result of a store command, 0x63 on timeout
    }

    public void processStatus(byte statusResp, Calendar storeStartTime, int durationMinute, int totalMinute) {
        // when query status
    }

    @Override
    public void send(BluetoothBLE.BluetoothConnect connB) {
        switch (state) {
            case 0:
                Calendar c = Calendar.getInstance();
                // Layout: 5, 1, the two-digit year, the 1-based month, day, hour, minute and
                // second, then storageTime in little-endian order. For example, 300 is 0x012C and
                // is sent as 0x2C, 0x01.
                if (storageOp == Operator.EnableStore) {
                    byte year = (byte)(c.get(Calendar.YEAR) % 100);
                    byte month = (byte)(c.get(Calendar.MONTH) + 1);
                    byte day = (byte)(c.get(Calendar.DATE));
                    byte hour = (byte)(c.get(Calendar.HOUR_OF_DAY));
                    byte minute = (byte)(c.get(Calendar.MINUTE));
                    byte second = (byte)(c.get(Calendar.SECOND));
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{5, 1,
                            year, month, day, hour, minute, second,
                            (byte)(storageTime & 0xff), (byte)(storageTime >> 8)});
                } else
                if (storageOp == Operator.DisableStore) {
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{});
                } else
                if (storageOp == Operator.ClearStore) {
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{5, 70});
                } else
                if (storageOp == Operator.QueryStatus) {
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{});
                }
                // Uses the same epoch-millisecond clock as System.currentTimeMillis, so the state
                // 1 comparison is valid.
                timeSend = c.getTimeInMillis();
                state = 1;
                break;
            case 1:
                if (System.currentTimeMillis() - timeSend > 5000) {
                    processResult((byte)0x63);
                    state = -1;
                }
                break;
        }
    }

    @Override
    public void recv(BluetoothBLE.BluetoothConnect connB, BluetoothBLE.DeviceData data) {
        // The 4-byte replies carry a result code in byte 2. The 14-byte reply whose byte 1 is 0 or
        // 1 carries the status and the start time of storage.
        if (data.value.length == 4
                && data.value[0] == 5
                && data.value[1] == (byte)0xff) {
            processResult(data.value[2]);
            state = -1;
        } else if (data.value.length == 4
                && data.value[0] == 5
                && data.value[1] == 0x46) {
            processResult(data.value[2]);
            state = -1;
        } else if (data.value.length == 14
                && data.value[0] == 5
                && (data.value[1] == 0 || data.value[1] == 1)) {
            Calendar startTime = Calendar.getInstance();
            int year = startTime.get(Calendar.YEAR);
            // The two-digit year is added to the current century, found by rounding the current
            // year down to a multiple of 100. The month is made 0-based for Calendar.
            year -= year % 100;
            year += (int) data.value[3];
            startTime.set(Calendar.YEAR, year);
            startTime.set(Calendar.MONTH, (int) data.value[4] - 1);
            startTime.set(Calendar.DATE, (int) data.value[5]);
            startTime.set(Calendar.HOUR_OF_DAY, (int) data.value[6]);
            startTime.set(Calendar.MINUTE, (int) data.value[7]);
            startTime.set(Calendar.SECOND, (int) data.value[8]);
            // Little-endian 16-bit values, so bytes 0x3C and 0x00 give 60 minutes.
            int duration = (data.value[9] & 0xff) + (data.value[10] << 8);
            int total = (data.value[11] & 0xff) + (data.value[12] << 8);
            processStatus(data.value[2], startTime, duration, total);
            state = -1;
        }
    }

    @Override
    public boolean enable() {
        return state != -1;
    }
}
