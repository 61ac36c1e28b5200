/*
 * Feeds one wristband packet straight into a BLEJobQueue holding a StepDataReadJob, with no
 * Bluetooth stack and a null first argument to processRecv. The job is subclassed so that
 * processStepStat saves its day stat in result. The test then checks the decoded totals, that the
 * job is no longer enabled and that the queue is empty.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.teltetec.aswear.ProcessModule;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wristband's day steps are read through the job queue. */
public class StepDataReadJobTest {

    private ProcessModule.SmartBelt_TSStepDayStat result;

    @Test
    public void readsTheDayTotalsAndLeavesTheQueue() {
        StepDataReadJob job = new StepDataReadJob(new GregorianCalendar(2026, Calendar.MARCH, 5)) {
            @Override
            public void processStepStat(ProcessModule.SmartBelt_TSStepDayStat dayStat) {
                result = dayStat;
            }
        };
        BLEJobQueue queue = new BLEJobQueue();
        queue.add(job);
        // 13 bytes: month 3, day 5, walk steps 0x0210 = 528, run steps of a marathon day 0x9C40 = 40000, last packet.
        byte[] value = {2, 0x41, 3, 5, 0x10, 0x02, 0, 0, 0x40, (byte) 0x9C, 0, 0, 0};
        queue.processRecv(null, new BluetoothBLE.DeviceData(0x8001, 0x808F, value));

        assertEquals(528, result.walkSteps);
        assertEquals(40000, result.runSteps);
        assertFalse(job.enable());
        assertTrue(queue.isEmpty());
    }
}
