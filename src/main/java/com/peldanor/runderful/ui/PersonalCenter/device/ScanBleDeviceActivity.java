/*
 * Scans for nearby Bluetooth LE devices and returns the one the user taps to the page that started
 * it. initData registers this activity as BleHandlerManager's scan listener and then starts the
 * scan through BluetoothBLE.Instance. Each device reported in onScanSuccess gets one row. Tapping
 * a row returns that device with result code 2, and onDestroy stops the scan and clears the
 * listener.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.util.LogUtil;
import com.selnora.client.app.UsualActivity;

import java.util.HashSet;
import java.util.Set;

public class ScanBleDeviceActivity extends UsualActivity implements BleHandlerManager.OnScanListener {
    /**
     * Devices already shown, so repeated scan reports of the same device are dropped by DeviceInfo
     * equality.
     */
    private Set<BluetoothBLE.DeviceInfo> mSet;
    private ImageView iv_back;
    private LinearLayout llyt_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanbledevice);
    }

    @Override
    protected void initControl() {
        initView();
        setListener();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initData() {
        mSet = new HashSet<>();
        // The listener is set before the scan starts, so no early result is reported with nobody
        // to receive it.
        BleHandlerManager.getInstance().setScanListener(this);
        BluetoothBLE.Instance.scanBluetoothBLE(BleHandlerManager.getInstance());
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        llyt_device = findViewById(R.id.llyt_device);
    }

    private void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View backWord = findViewById(R.id.iv_back_ll);
        backWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wider back area forwards its tap to iv_back, so both close the page through
                // one handler.
                iv_back.performClick();
            }
        });
    }

    @Override
    public void onScanSuccess(BluetoothBLE.DeviceInfo deviceInfo) {
        LogUtil.d(ScanBleDeviceActivity.class.getSimpleName(), deviceInfo.getBluetoothDeviceName());
        // A scan keeps reporting devices it has already seen; add returns false for those and no
        // duplicate row is made.
        if (mSet.add(deviceInfo)) {
            addView(deviceInfo);
        }
    }

    private void addView(final BluetoothBLE.DeviceInfo deviceInfo) {
        View view = View.inflate(this, R.layout.item_scanbledevice, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("deviceInfo", deviceInfo);
                // Result code 2 and the "deviceInfo" key are what MyBleDeviceActivity checks for
                // when saving the device.
                setResult(2, intent);
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.tv_name)).setText(deviceInfo.getBluetoothDeviceName());
        llyt_device.addView(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan when the page closes, whether a device was picked or the user went back.
        BluetoothBLE.Instance.stopBluetoothBLEScan();
        BleHandlerManager.getInstance().setScanListener(null);
    }
}
