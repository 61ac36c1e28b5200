/*
 * Routes messages from the Bluetooth layer to registered listeners. handleMessage switches on
 * msg.what: connection results go to a single connection listener, filtered scan results go to a
 * single scan listener, and heart-rate and disconnect events go to every rate listener in a list.
 * One shared instance comes from getInstance, so listeners set by one screen stay in place until
 * they are replaced, removed or cleared.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import android.os.Message;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.EventHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.wlf.filedownloader.base.Log;

/**
 * @description: BLE搜索，连接，接收BPM
 */
public class BleHandlerManager extends EventHandler {
    /**
     * Created lazily by getInstance. The second null check inside the class lock keeps two racing
     * threads from each building an instance.
     */
    private static BleHandlerManager mHandlerManager;
    private OnScanListener mScanListener;
    private OnConnListener mConnListener;
    private List<OnRateListener> mRateListenerList;
    private final String DEVICENAME = "LD Smart 03";

    private BleHandlerManager() {

    }

    public static BleHandlerManager getInstance() {
        if (mHandlerManager == null) {
            synchronized (BleHandlerManager.class) {
                if (mHandlerManager == null) {
                    mHandlerManager = new BleHandlerManager();
                }
            }
        }
        return mHandlerManager;
    }

    /**
     * 扫描bluetooth
     */
    public void setScanListener(OnScanListener scanListener) {
        this.mScanListener = scanListener;
    }

    /**
     * 连接
     */
    public void setConnListener(OnConnListener connListener) {
        this.mConnListener = connListener;
    }

    /**
     * 监听心跳
     */
    public void setRateListener(OnRateListener rateListener) {
        // The list is created on first use, and again after clear sets it to null. A null listener
        // is ignored, and a listener already present by identity is not added twice, so it gets
        // each event once.
        if (mRateListenerList == null) {
            mRateListenerList = new ArrayList<>();
        }
        if (rateListener != null) {
            for (OnRateListener listener : mRateListenerList) {
                if (listener == rateListener) {
                    return;
                }
            }
            mRateListenerList.add(rateListener);
        }
    }

    public void removeRateListener(OnRateListener rateListener) {
        if (rateListener != null && mRateListenerList != null) {
            // Uses the iterator's remove so entries can be dropped during the walk. Every entry
            // identical to the argument is removed, not only the first.
            Iterator<OnRateListener> iterator = mRateListenerList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == rateListener) {
                    iterator.remove();
                }
            }
        }
    }

    public void clear() {
        mScanListener = null;
        mConnListener = null;
        if (mRateListenerList != null) {
            mRateListenerList.clear();
            mRateListenerList = null;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // In this switch, 1001 and 1002 report connection success and failure. 1003 carries beats
        // per minute in arg1, and 1004 carries a scanned DeviceInfo in obj.
        switch (msg.what) {
            case 1001:
                if (mConnListener != null) {
                    mConnListener.onConnSuccess();
                }
                break;
            case 1002:
                if (mConnListener != null) {
                    mConnListener.onConnFail();
                }
                // A failure is also sent to every rate listener as a disconnect, with msg.obj cast
                // to the device address string.
                if (mRateListenerList != null) {
                    for (OnRateListener listener : mRateListenerList) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onDisconn((String) msg.obj);
                    }
                }
                break;
            case 1003:
                Log.e(BluetoothWearActivity.class.getSimpleName(), msg.arg1 + "");
                if (mRateListenerList != null) {
                    for (OnRateListener listener : mRateListenerList) {
                        listener.onSetRate(msg.arg1);
                    }
                }
                break;
            case 1004: //按设备名过滤扫描到的设备
                BluetoothBLE.DeviceInfo deviceInfo = (BluetoothBLE.DeviceInfo) msg.obj;
                // This is a substring match, so any name containing DEVICENAME passes, including
                // one with extra characters after it. Other devices are dropped before the scan
                // listener sees them.
                if (deviceInfo.getBluetoothDeviceName().contains(DEVICENAME)) {
                    if (mScanListener != null) {
                        mScanListener.onScanSuccess(deviceInfo);
                    }
                }
                break;
        }
    }

    public interface OnScanListener {
        void onScanSuccess(BluetoothBLE.DeviceInfo deviceInfo);
    }

    public interface OnConnListener {
        void onConnSuccess();

        void onConnFail();
    }

    public interface OnRateListener {
        void onSetRate(int beatsPerMinute);

        void onDisconn(String deviceAddr);
    }
}
