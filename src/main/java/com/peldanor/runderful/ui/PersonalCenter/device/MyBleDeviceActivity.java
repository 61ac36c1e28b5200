/*
 * Lists the heart-rate Bluetooth LE devices saved on this phone and connects to one when its row
 * is tapped. Saved devices live as a JSON set in preferences under "HeartRate_Device"; initData
 * builds one row per stored device. The add button opens ScanBleDeviceActivity with request code
 * 2, and a device it returns is added to the set, saved and shown if new. A row tap starts a
 * connection through BluetoothBLE with BleHandlerManager as handler, and the outcome comes back
 * through onConnSuccess or onConnFail. That works because setListener registers this activity with
 * BleHandlerManager, and onDestroy unregisters it.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.RunningDetails.RateVerifyAgeActivity;
import com.peldanor.runderful.ui.pop.LoadingPop;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import java.util.HashSet;
import java.util.Set;

public class MyBleDeviceActivity extends UsualActivity implements View.OnClickListener, BleHandlerManager.OnConnListener {
    private ImageView iv_back;
    private TextView tv_add;
    private LinearLayout llyt_device;
    private LoadingPop mLoadingPop;


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybledevice);
        // Sets up the shared BluetoothBLE that onResume, the row click handler and onDestroy use
        // through BluetoothBLE.Instance or release.
        BluetoothBLE.init(this);
    }

    @Override
    protected void initControl() {
        initView();
        setListener();
    }

    @Override
    protected void initData() {
        // The empty default stands for no saved devices, so no rows are built.
        String deviceJson = PreferenceUtils.getString(MyBleDeviceActivity.this, "HeartRate_Device", "");
        if (!TextUtils.isEmpty(deviceJson)) {
            Gson gson = new Gson();
            // The TypeToken carries the full Set<DeviceInfo> type to Gson, which a plain class
            // literal cannot express.
            Set<BluetoothBLE.DeviceInfo> mSet = gson.fromJson(deviceJson, new TypeToken<Set<BluetoothBLE.DeviceInfo>>() {
            }.getType());
            for (BluetoothBLE.DeviceInfo deviceInfo : mSet) {
                addView(deviceInfo);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onResume() {
        super.onResume();
        // If Bluetooth is switched off, the system is asked to turn it on; the answer arrives in
        // onActivityResult under request code 1.
        if (BluetoothBLE.Instance != null && !BluetoothBLE.Instance.isEnabled()) {
            //选择是否开启蓝牙
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the Bluetooth prompt: refusing it closes this page, while accepting
        // only shows a toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.bluetooth_turned_on), Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.bluetooth_turned_off), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (requestCode == 2 && resultCode == 2 && data != null) {
            LogUtil.d(MyBleDeviceActivity.class.getSimpleName(), data.<BluetoothBLE.DeviceInfo>
                    getParcelableExtra("deviceInfo").getBluetoothDeviceName());
            String deviceJson = PreferenceUtils.getString(MyBleDeviceActivity.this, "HeartRate_Device", "");
            Set<BluetoothBLE.DeviceInfo> mSet;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(deviceJson)) {
                mSet = gson.fromJson(deviceJson, new TypeToken<Set<BluetoothBLE.DeviceInfo>>() {
                }.getType());
            } else {
                mSet = new HashSet<>();
            }
            BluetoothBLE.DeviceInfo deviceInfo = data.getParcelableExtra("deviceInfo");
            // add returns false when an equal DeviceInfo is already stored, so a device picked
            // twice is neither saved again nor shown as a second row.
            if (mSet.add(deviceInfo)) {
                // The whole set is written back as JSON, replacing the earlier value.
                PreferenceUtils.setString(MyBleDeviceActivity.this, "HeartRate_Device", gson.toJson(mSet));
                addView(deviceInfo);
            }
        }
    }

    /**
     * Inflates one row for a device. Its click only starts the connection and shows the loading
     * popup and bound state; the final result is handled in onConnSuccess or onConnFail.
     */
    private void addView(final BluetoothBLE.DeviceInfo deviceInfo) {
        final View view = View.inflate(this, R.layout.item_mybledevice, null);
        view.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                // A false return means the connection attempt did not start, so no loading popup
                // is shown and the row stays unchanged.
                if (!BluetoothBLE.Instance.connect(MyBleDeviceActivity.this, deviceInfo.getBluetoothDeviceMac(), BleHandlerManager.getInstance()))
                    ToastUtils.showMessage("连接失败");
                else {
                    // One popup, created on first use, is shared by all rows and stopped by the
                    // connection callbacks.
                    if (mLoadingPop == null) mLoadingPop = new LoadingPop(MyBleDeviceActivity.this);
                    mLoadingPop.start();
                    view.findViewById(R.id.tv_state).setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.iv_device)).setImageResource(R.drawable.bledevice_bind);
                }
            }
        });
        ((TextView) view.findViewById(R.id.tv_name)).setText(deviceInfo.getBluetoothDeviceName());
        llyt_device.addView(view);
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_add = findViewById(R.id.tv_add);
        llyt_device = findViewById(R.id.llyt_device);
    }

    private void setListener() {
        BleHandlerManager.getInstance().setConnListener(this);
        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_back_ll).setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_ll:
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                startActivityForResult(new Intent(this, ScanBleDeviceActivity.class), 2);
                break;
        }
    }

    @Override
    public void onConnSuccess() {
        // mLoadingPop exists here only because a row tap created it before the connection could
        // report back.
        mLoadingPop.stop();
        Intent intent;
        // If "heartrate_in_first" is not set true, the age check page opens. Otherwise the running
        // page opens in heart-rate mode with "re_run again" stored as "5".
        if (!PreferenceUtils.getBoolean(MyBleDeviceActivity.this, "heartrate_in_first")) {
            intent = new Intent(this, RateVerifyAgeActivity.class);
        } else {
            intent = new Intent(this, GaodeRunningActivity.class);
            PreferenceUtils.setString(MyBleDeviceActivity.this, "re_run again", "5");
            intent.putExtra("isHeartRate", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onConnFail() {
        mLoadingPop.stop();
        ToastUtils.showMessage("连接失败");
        // Which row was tapped is not tracked, so every row is reset to the unbound icon with its
        // state label hidden.
        for (int i = 0; i < llyt_device.getChildCount(); i++) {
            ((ImageView) llyt_device.getChildAt(i).findViewById(R.id.iv_device))
                    .setImageResource(R.drawable.bledevice_unbind);
            llyt_device.getChildAt(i).findViewById(R.id.tv_state).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener keeps BleHandlerManager from calling back into this finished
        // activity.
        BleHandlerManager.getInstance().setConnListener(null);
        // Same API level as the @RequiresApi on onCreate, where BluetoothBLE was initialised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothBLE.release(this);
        }
    }
}
