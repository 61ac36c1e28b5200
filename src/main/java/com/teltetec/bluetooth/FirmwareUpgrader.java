/*
 * Runs a firmware upload to a Bluetooth LE device, sending the file in sections. doUpgrade opens
 * the file and power-cycles the adapter on a background thread, then posts 9999 so the handler
 * connects. After that, write-completion messages (1005) drive processSend and notification
 * messages (1003) drive processRecv. upgradeState passes between the two: send a section head,
 * wait for its acknowledgement, send the data in 20-byte writes, then wait for a write
 * confirmation. Delayed messages 3333 and 1111 handle a head that gets no reply and a repeating
 * query after each section. The file pointer and progress always move together, so any rewind
 * changes both by the same amount.
 */
package com.teltetec.bluetooth;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.teltetec.utils.EventHandler;
import com.teltetec.utils.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FirmwareUpgrader {

    /**
     * Every method is an empty default, so a caller overrides only the ones it needs. onProgress
     * receives the file length and the bytes counted so far, and that count can go down after a
     * rewind.
     */
    public static class UpgradeCallback {

        public void onSuccess() {
        }

        public void onError(String err) {
        }

        public void onProgress(long total, long progess) {
        }
    }

    /**
     * Each section is read from here in order. Its position must stay equal to progress, because
     * the rewinds in the 3333 handler and in processRecv adjust both together.
     */
    private RandomAccessFile firmwareReader;
    private File file;
    private Context context;
    /**
     * Set only when the connect call in message 9999 succeeds. Every later handler case uses it.
     */
    private BluetoothBLE.BluetoothConnect connB;
    private String devMacAddr;

    public FirmwareUpgrader(Context ctx) {
        context = ctx;
    }

    private UpgradeCallback upgradeCallback;
    /**
     * 0 before connecting, 1 means send the next head, 129 means a head was sent and is awaiting
     * its ack, 2 means sending section data, 130 means the section is sent and awaiting the
     * device's write result, and -1 follows an error. processSend acts only in states 1 and 2.
     */
    private int upgradeState = 0;
    /**
     * Bytes of the current section still to send. A head sets it and each data write lowers it.
     */
    private int sectionLen = 0;
    private long progressTotal = 0;
    private long progress = 0;
    private EventHandler handlerUpgrade = new EventHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 9999:
                    if (BluetoothBLE.Instance.connect(context, devMacAddr, this))
                        connB = BluetoothBLE.Instance.getmConn();
                    break;
                case 1001: // connected
                    upgradeState = 1;
                    // Only the initial progress is reported here. Sending starts when the first
                    // 1005 message arrives while the state is 1.
                    connB.setCharacteristicNotification(0x8001, 0x808f, true);
                    upgradeCallback.onProgress(progressTotal, progress);
                    break;
                case 1111: // section data query
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{0});
                    Log.i("SmartBeltBLE section data query", "00");
                    // Re-posts itself, so the query repeats every 5 seconds until processRecv
                    // removes it.
                    sendEmptyMessageDelayed(1111, 5000);
                    break;
                case 1005: // characteristic written
                    if (connB.isCharacteristicEnable(0x808F))
                        processSend();
                    break;
                case 2222: // clear section data
                    connB.writeCharacteristic(0x8001, 0x808f, new byte[]{(byte) 0xff});
                    Log.i("SmartBeltBLE section data clear", "ff");
                    break;
                case 3333: // section head not acknowledged in time
                    try {
                        // The head got no ack within 5 seconds. The code steps back over the 6
                        // head bytes, so state 1 rereads and resends the same head, and progress
                        // is lowered by the same 6.
                        firmwareReader.seek(firmwareReader.getFilePointer() - 6);
                        progress -= 6;
                        upgradeState = 1;
                    processSend();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1003: // characteristic changed
                    BluetoothBLE.DeviceData bde = (BluetoothBLE.DeviceData) msg.obj;
                    // Empty notifications and those from other characteristics are ignored.
                    if (bde.value.length > 0 && bde.characteristic == 0x808F)
                        processRecv(bde.value);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Throws if the file cannot be opened for reading. The connection is made later, on the
     * handler, once the adapter restart finishes.
     */
    public void doUpgrade(String devName, File firmwareFile, UpgradeCallback cb) throws Exception {
        devMacAddr = devName;
        file = firmwareFile;
        upgradeCallback = cb;
        firmwareReader = new RandomAccessFile(file, "r");
        progressTotal = file.length();
        progress = 0;
        rebootBluetooth(9999);
    }

    public void success() {
        try {
            // This runs on the handler, from processRecv, so the sleep blocks it for one second
            // before the final write.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        connB.writeCharacteristic(0x8001, 0x808f, new byte[]{4});
        // Cause 0 matches no handler case, so the adapter restarts and the message it posts is
        // ignored.
        rebootBluetooth(0);
        closefi();
        upgradeCallback.onSuccess();
    }

    public void error(String err) {
        closefi();
        upgradeCallback.onError(err);
        // With state -1, processSend matches no case, so later write events send nothing.
        upgradeState = -1;
    }

    private void closefi() {
        try {
            firmwareReader.close();
        } catch (Exception e) {
        }
    }

    /**
     * Polls every 100 ms until the adapter reports disabled, then again until it reports enabled.
     * It waits one more second and then posts cause. Any exception ends the thread without
     * posting.
     */
    private void rebootBluetooth(final int cause) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BluetoothBLE.Instance.disable();
                    while (BluetoothBLE.Instance.isEnabled()) {
                        Thread.sleep(100);
                    }
                    BluetoothBLE.Instance.enable();
                    while (!BluetoothBLE.Instance.isEnabled()) {
                        Thread.sleep(100);
                    }
                    Thread.sleep(1000);
                    handlerUpgrade.sendEmptyMessage(cause);
                } catch (Exception e) {}
            }
        }).start();
    }

    private void writeCharacteristic(byte[] data, int len) {
        connB.writeCharacteristic(0x8001, 0x808f, data);
        progress += len;
        // Clamped because the last data write can count more than the bytes left in the file.
        if (progress > progressTotal)
            progress = progressTotal;
        upgradeCallback.onProgress(progressTotal, progress);
    }

    private void processSend() {
        try {
            // Once every byte is counted nothing more is sent. Completion is detected when
            // processRecv receives code 3.
            if (progress < progressTotal) {
                switch (upgradeState) {
                    case 1: // section head send
                        // The state is set before the read, so the write event for this head finds
                        // 129 and sends nothing more.
                        upgradeState = 129;
                        byte[] sectionHead = new byte[6];
                        if (firmwareReader.read(sectionHead) == sectionHead.length) {
                            // The section length is little-endian in head bytes 4 and 5. For
                            // example, 0x10 and 0x02 give 16 + 2*256 = 528.
                            sectionLen = (sectionHead[4] & 0xff) + (sectionHead[5] & 0xff) * 256;
                            if (sectionLen <= 0) {
                                error("");
                            } else {
                                Log.i("SmartBeltBLE section head send", "len=" + String.valueOf(sectionLen) + ", " + Util.bytesToHexString(sectionHead));
                                writeCharacteristic(sectionHead, sectionHead.length);
                                // Cancelled by an ack with code 1. Otherwise it rewinds and
                                // resends this head.
                                handlerUpgrade.sendEmptyMessageDelayed(3333, 5000);
                            }
                        }
                        break;
                    case 2: // section data send
                        if (sectionLen > 0) {
                            byte[] sectionData = new byte[20];
                            int len = 0;
                            // A 528-byte section goes out as 26 writes of 20 bytes, then one write
                            // of the last 8 bytes, at which point sectionLen reaches 0.
                            if (sectionLen > sectionData.length) {
                                len = firmwareReader.read(sectionData, 0, sectionData.length);
                                sectionLen -= 20;
                            } else {
                                len = firmwareReader.read(sectionData, 0, sectionLen);
                                sectionLen = 0;
                            }
                            Log.i("SmartBeltBLE section data send", "more=" + String.valueOf(sectionLen) + ", " + Util.bytesToHexString(sectionData));
                            writeCharacteristic(sectionData, len);
                        }
                        // After the last chunk the state waits at 130, and the query starts 5
                        // seconds later unless a confirmation arrives first.
                        if (sectionLen <= 0) {
                            handlerUpgrade.sendEmptyMessageDelayed(1111, 5000);
                            upgradeState = 130;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error(e.getMessage());
        }
    }

    private void processRecv(byte[] data) {
        switch (data[0] & 0xff) {
            case 0:
                Log.i("SmartBeltBLE section data received", Util.bytesToHexString(data));
                if (data.length == 11) {
                    // wlen and rlen are little-endian, in bytes 7-8 and 9-10. When rlen is smaller
                    // than wlen, the file and progress go back by wlen plus the 6 head bytes, and
                    // a clear command is sent. Its 0xff reply resets the state to 1 so the section
                    // is sent again from its head.
                    int wlen = (data[7] & 0xff) + (data[8] & 0xff)*256;
                    int rlen = (data[9] & 0xff) + (data[10] & 0xff)*256;
                    if (rlen < wlen) {
                        sectionLen = wlen;
                        progress -= sectionLen;
                        progress -= 6;
                        try {
                            firmwareReader.seek(firmwareReader.getFilePointer() - sectionLen - 6);
                            handlerUpgrade.removeMessages(1111);
                            handlerUpgrade.sendEmptyMessage(2222);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1: // section head received
                // Byte 1 equal to 0 accepts the head. The data then starts on the next 1005
                // message, and any other value aborts the upgrade.
                handlerUpgrade.removeMessages(3333);
                Log.i("SmartBeltBLE section head receive ok", Util.bytesToHexString(data));
                if (data.length > 1 && data[1] == 0)
                    upgradeState = 2;
                else
                    error("");
                break;
            case 2: // section data received
                Log.i("SmartBeltBLE section data receive ok", Util.bytesToHexString(data));
                break;
            case 3:
                handlerUpgrade.removeMessages(1111);
                Log.i("SmartBeltBLE section data write ok", Util.bytesToHexString(data));
                // The device confirmed the section. If the whole file has been counted the upgrade
                // finishes, otherwise the next head is sent.
                if (progress >= progressTotal)
                    success();
                else
                    upgradeState = 1;
                break;
            case 0xff:
                Log.i("SmartBeltBLE section data clear ok", Util.bytesToHexString(data));
                upgradeState = 1;
                break;
        }
    }
}
