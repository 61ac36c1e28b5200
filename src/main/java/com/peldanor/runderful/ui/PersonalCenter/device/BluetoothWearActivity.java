/*
 * Searches for one device by exact name and connects to it through the shared scanner. onCreate
 * wipes the stored connected MAC, initialises the scanner and starts a 10 second scan. Every
 * result, the stop timer and connection events then arrive as messages on one handler. The first
 * matching device ends the scan and is listed; tapping it connects, and messages 1001 and 1002
 * write or clear the MAC under "bluetooth" in preferences. onResume and onStop drive a search
 * animation, and onDestroy stops scanning and clears the shared scanner instance.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.DeviceWearAdapter;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.EventHandler;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import java.util.List;

import org.wlf.filedownloader.base.Log;

/**
 * @description: 蓝牙连接设备
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothWearActivity extends UsualActivity implements View.OnClickListener {
    /**
     *头部
     */
    private LinearLayout returnLinearLayout;
    private TextView titleTextView1;

    private ProgressBar pb;// 搜索设备界面进度条
    private Button searchBlueButton;// 搜索按钮
    private ListView deviceListView;// 带服务的设备列表
    private DeviceWearAdapter deviceListAdapter;// 带服务的设备列表的适配器

    private static BluetoothBLE.DeviceInfo rememberDevice;
    private ImageView iv_searchwear;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Captured from the adapter on each tap. The connect-success message reads entry 0 from it.
     */
    private List<BluetoothBLE.DeviceInfo> mDeviceList;
    private final String DEVICENAME = "LD Smart 03EI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_device);
        //清空已连接设备记录并初始化蓝牙
        PreferenceUtils.setString(getApplicationContext(), "bluetooth", "");
        if (PersonalCenter.mainActivity != null) {
            BluetoothBLE.init(PersonalCenter.mainActivity);
        }
        initView();
        initEvent();
    }

    private void initEvent() {
        searchBlueButton.setOnClickListener(this);
        deviceListAdapter = new DeviceWearAdapter(BluetoothWearActivity.this);
        deviceListView.setAdapter(deviceListAdapter);
        returnLinearLayout.setOnClickListener(this);//返回

        // 点击某一项连接此设备
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                mDeviceList = deviceListAdapter.getDevices();//当前点击设备数据
                BluetoothBLE.DeviceInfo deviceInfo = mDeviceList.get(position);
                TextView tv = (TextView) view.findViewById(R.id.device_state_tv);
                // Tapping the device already recorded as connected only relabels the row and
                // rescans; no disconnect call is made here.
                if (PreferenceUtils.getString(BluetoothWearActivity.this.getApplicationContext(), "bluetooth", "").equals(deviceInfo.getBluetoothDeviceMac())) {
                    tv.setText(getResources().getString(R.string.not_connected));
                    scanSmartDevice(true);//扫描设备
                    return;
                }
                pb.setVisibility(View.VISIBLE);//进度条
                // Connecting is asynchronous: the outcome arrives later on handler as 1001 or
                // 1002, and both of those hide the progress bar again.
                BluetoothBLE.Instance.connect(BluetoothWearActivity.this, deviceInfo.getBluetoothDeviceMac(), handler);
            }
        });
        //自动搜索设备
        BluetoothBLE.Instance.scanBluetoothBLE(handler);
        // The automatic scan starts here in onCreate, before onResume checks whether Bluetooth is
        // enabled. Message 1 stops it after 10000 ms.
        handler.sendEmptyMessageDelayed(1, 10000);//10s后停止搜索
    }

    private void initView() {
        deviceListView = (ListView) findViewById(R.id.device_lv);
        searchBlueButton = (Button) findViewById(R.id.search_blue_btn);
        titleTextView1 = (TextView) findViewById(R.id.commontitle);
        pb = (ProgressBar) findViewById(R.id.device_pb);
        returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);//返回
        iv_searchwear = (ImageView) findViewById(R.id.iv_searchwear);
        iv_searchwear.setBackgroundResource(R.drawable.searchwear);
        // The background is set first so getBackground returns it as an AnimationDrawable, which
        // onResume starts and onStop stops.
        mAnimationDrawable= (AnimationDrawable) iv_searchwear.getBackground();
        titleTextView1.setText(getResources().getString(R.string.searching_devices));//搜索设备
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initControl() {

    }

    /**
     * 检查蓝牙是否开启并启动搜索动画
     */
    @Override
    protected void onResume() {
        super.onResume();
            if (BluetoothBLE.Instance != null) {
                // 为确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
                if (!BluetoothBLE.Instance.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, 1);//等到回调
                }
            }

        mAnimationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnimationDrawable.stop();
    }

    // 开启或停止扫描蓝牙设备
    private void scanSmartDevice(boolean enable) {
        if (enable) {
            pb.setVisibility(View.VISIBLE);//进度条
            deviceListView.setVisibility(View.VISIBLE);
            deviceListAdapter.clear();//设备列表
            deviceListAdapter.notifyDataSetChanged();
            BluetoothBLE.Instance.scanBluetoothBLE(handler);//开始扫描传入的回调
            searchBlueButton.setVisibility(View.INVISIBLE);//隐藏搜索按钮
            handler.sendEmptyMessageDelayed(1, 10000);//10s后停止搜索
        } else {
            pb.setVisibility(View.GONE);
            // An empty list is hidden after a stop, leaving only the search button.
            if (deviceListAdapter.getDevices().size() != 0)// 判断列表中是否有设备
                deviceListView.setVisibility(View.VISIBLE);
            else
                deviceListView.setVisibility(View.GONE);
            BluetoothBLE.Instance.stopBluetoothBLEScan();//停止搜索
            searchBlueButton.setVisibility(View.VISIBLE);//显示搜索按钮
            // Removing pending message 1 cancels the 10 second timer when the scan ends early, as
            // it does when a matching device is found.
            handler.removeMessages(1);
        }
    }

    // 蓝牙开启回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, getResources().getString(R.string.bluetooth_turned_on), Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, getResources().getString(R.string.bluetooth_turned_off), Toast.LENGTH_SHORT).show();
                // Declining to enable Bluetooth closes the screen.
                finish();
            }
        }
    }


    // 扫描与连接回调
    EventHandler handler = new EventHandler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scanSmartDevice(false);
                    break;
                case 1004:// 扫描到设备，只保留指定名称的设备
                    BluetoothBLE.DeviceInfo deviceInfo = (BluetoothBLE.DeviceInfo) msg.obj;
                    // This is an exact, case-sensitive equals on DEVICENAME, so a name with any
                    // extra characters is skipped.
                    if (deviceInfo.getBluetoothDeviceName().equals(DEVICENAME)) {
                        // The first match ends the scan. Because the stop branch hides an empty
                        // list, the list is made visible again before the device is added.
                        scanSmartDevice(false);
                        deviceListView.setVisibility(View.VISIBLE);
                        deviceListAdapter.addSmartDevice(deviceInfo);
                        deviceListAdapter.notifyDataSetChanged();
                    }
                break;
                case 1001://连接成功
                    pb.setVisibility(View.GONE);
                    // Records the MAC of list entry 0, not of the tapped row. The tap handler
                    // compares against this value to treat a second tap as a rescan.
                    if (mDeviceList != null && mDeviceList.size() > 0) {
                        PreferenceUtils.setString(getApplicationContext(), "bluetooth", mDeviceList.get(0).getBluetoothDeviceMac());
                    }
                    deviceListAdapter.notifyDataSetChanged();
                    break;
                case 1002://断开
                    pb.setVisibility(View.GONE);
                    // A disconnect clears the record, so the next tap on that device connects
                    // again instead of rescanning.
                    PreferenceUtils.setString(getApplicationContext(), "bluetooth", "");
                    deviceListAdapter.notifyDataSetChanged();
                    break;
                case 1003://接收到数据
                    // Here the payload is read from obj as a String and only logged.
                    Log.e(BluetoothWearActivity.class.getSimpleName(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_blue_btn://搜索按钮
                scanSmartDevice(true);
                break;
            case R.id.returnll://返回按钮
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending stop so the handler does not act on this finished screen.
        handler.removeMessages(1);
        if (BluetoothBLE.Instance != null) {
            BluetoothBLE.Instance.stopBluetoothBLEScan();
        }
        // Clearing the shared instance makes the pairing screen's onCreate, which checks for null,
        // call BluetoothBLE.init again.
        BluetoothBLE.Instance = null;
        super.onDestroy();
    }
}
