/*
 * Requests one day's step statistics from the device and gathers the replies into stat. The
 * constructor fills in the target date from the given Calendar, or from now if none is given. send
 * writes the request once and then ends the job after 10 seconds without a reply. recv handles
 * three kinds of reply: packets of per-section counts with byte 1 equal to 0x42, and daily totals
 * of 13 or 17 bytes. Each decoded result is passed to processStepStat, which is empty here so a
 * subclass can override it. State -1 marks the job as finished for enable.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import android.util.Log;

import com.teltetec.aswear.ProcessModule;
import com.teltetec.utils.Util;

import java.util.Calendar;

public class StepDataReadJob implements BLEJob {

    /**
     * The month is stored 0-based, the way Calendar gives it. It is turned back into 1-based
     * values when the request is sent and when replies are matched.
     */
    private ProcessModule.SmartBelt_TSStepDayStat stat = new ProcessModule.SmartBelt_TSStepDayStat();
    private int state = 0;
    private long timeSend = 0;
    private Calendar date;

    public StepDataReadJob(Calendar dt) {
        date = dt;
        if (date == null)
            date = Calendar.getInstance();
        stat.year = date.get(Calendar.YEAR);
        stat.month = date.get(Calendar.MONTH);
        stat.day = date.get(Calendar.DATE);
    }

    public void processStepStat(ProcessModule.SmartBelt_TSStepDayStat day_stat) {
    }

    @Override
    public void send(BluetoothBLE.BluetoothConnect connB) {
        switch (state) {
            case 0:
                Calendar c = Calendar.getInstance();
                byte year = (byte) (c.get(Calendar.YEAR) % 100);
                byte month = (byte) (c.get(Calendar.MONTH) + 1);
                byte day = (byte) (c.get(Calendar.DATE));
                byte hour = (byte) (c.get(Calendar.HOUR_OF_DAY));
                byte minute = (byte) (c.get(Calendar.MINUTE));
                byte second = (byte) (c.get(Calendar.SECOND));
                // The current time is sent as year, month, day, hour, minute and second, followed
                // by the target month (1-based) and day.
                connB.writeCharacteristic(0x8001, 0x808f, new byte[]{2, 1, year, month, day, hour, minute, second, (byte) (stat.month + 1), (byte) stat.day});
                timeSend = c.getTimeInMillis();
                state = 1;
                break;
            case 1:
                // recv refreshes timeSend on every section or 17-byte packet, so the 10 seconds
                // count from the latest reply rather than from the request.
                if (System.currentTimeMillis() - timeSend > 10000)
                    state = -1;
                break;
        }
    }

    @Override
    public void recv(BluetoothBLE.BluetoothConnect connB, BluetoothBLE.DeviceData data) {
        if (data.value.length > 1 && data.value[1] == (byte)0x42) {
            if (data.value.length < 20)
                return;
            Log.i("", Util.bytesToHexString(data.value));
            // The 12-bit start section comes from byte 18 and the low 4 bits of byte 19. Bits 4-6
            // of byte 19 hold the entry count and bit 7 says more packets follow. For example,
            // 0xB0 gives flag 1, num 3 and a high part of 0.
            int section_start = (data.value[18] & 0xff) + ((data.value[19] & 0xf) << 8);
            int flag = (data.value[19] >> 7) & 1;
            int num = (data.value[19] >> 4) & 7;
            int idx = 2;
            // Up to four 4-byte entries start at byte 2, counting backwards from section_start.
            // With a start of 50 and num 3, sections 50, 49 and 48 come from bytes 2-5, 6-9 and
            // 10-13.
            for (int i=0; i<num && i<4; i++, idx += 4) {
                int section = section_start - i;
                ProcessModule.SmartBelt_TSStepSectionStat sec = new ProcessModule.SmartBelt_TSStepSectionStat();
                // Only sections from 1 to sections.length are stored, at index section minus 1.
                sec.section = section % 97;
                if (sec.section > 0 && sec.section <= stat.sections.length) {
                    sec.walkSteps = (data.value[idx + 0] & 0xff) + (data.value[idx + 1] << 8);
                    sec.runSteps = (data.value[idx + 2] & 0xff) + (data.value[idx + 3] << 8);
                    stat.sections[sec.section - 1] = sec;
                }
            }
            timeSend = System.currentTimeMillis();
            // Once a packet clears the more-follows bit, the gathered stat is reported and the job
            // ends.
            if (flag == 0) {
                processStepStat(stat);
                state = -1;
            }
        } else if (data.value.length == 13) {
            // A reply is accepted when either its month or its day matches the target. The totals
            // are 32-bit little-endian numbers, and byte 12 equal to 0 ends the job.
            if (stat.month == (int)data.value[2] - 1 || stat.day == (int)data.value[3]) {
                stat.walkSteps = (data.value[4] & 0xff) + ((data.value[5] & 0xff) << 8) + ((data.value[6] & 0xff) << 16) + (data.value[7] << 24);
                stat.runSteps = (data.value[8] & 0xff) + ((data.value[9] & 0xff) << 8) + ((data.value[10] & 0xff) << 16) + (data.value[11] << 24);
                processStepStat(stat);
                if (data.value[12] == 0)
                    state = -1;
            }
        } else if (data.value.length == 17) {
            Log.i("", Util.bytesToHexString(data.value));
            if (stat.month == (int)data.value[2] - 1 || stat.day == (int)data.value[3]) {
                // These are four 24-bit little-endian counts: walk steps, walk seconds, run steps
                // and run seconds.
                stat.walkSteps = (data.value[4] & 0xff) + ((data.value[5] & 0xff) << 8) + ((data.value[6] & 0xff) << 16);
                stat.walkSeconds = (data.value[7] & 0xff) + ((data.value[8] & 0xff) << 8) + ((data.value[9] & 0xff) << 16);
                stat.runSteps = (data.value[10] & 0xff) + ((data.value[11] & 0xff) << 8) + ((data.value[12] & 0xff) << 16);
                stat.runSeconds = (data.value[13] & 0xff) + ((data.value[14] & 0xff) << 8) + ((data.value[15] & 0xff) << 16);
                timeSend = System.currentTimeMillis();
                // When there are any steps, the job writes a follow-up and keeps waiting for
                // section packets. A day with no steps is reported at once and the job ends.
                if (stat.walkSteps + stat.runSteps > 0) {
                    long sectionCount = 96;
                    byte[] dataSend = {};
                    Log.i("", Util.bytesToHexString(dataSend));
                    connB.writeCharacteristic(0x8001, 0x808f, dataSend);
                } else {
                    processStepStat(stat);
                    state = -1;
                }
            }
        }
    }

    @Override
    public boolean enable() {
        return state != -1;
    }
}
