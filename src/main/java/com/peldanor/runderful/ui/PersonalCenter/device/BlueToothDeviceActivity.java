/*
 * Lets the user find and pair a Bluetooth device. On opening it sets up the shared scanner and a
 * static connection object, then either shows the device already connected or starts a timed scan.
 * Scan results and the stop timer come back through one handler, which fills the adapter. Tapping
 * a row either drops the current link or connects to that device. The connected device is kept in
 * a static field and its MAC in preferences under "bluetooth", so a later instance of this screen
 * can show it again without scanning.
 */
package com.peldanor.runderful.ui.PersonalCenter.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.aswear.ASWear;
import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.teltetec.smartbelt.SmartBeltBLE;
import com.teltetec.utils.EventHandler;
import com.peldanor.runderful.R;
import com.peldanor.runderful.adapter.DeviceAdapter;
import com.peldanor.runderful.ui.PersonalCenter.PersonalCenter;
import com.peldanor.runderful.ui.RunningDetails.ShowHeartChartActivity;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.util.PreferenceUtils;

import java.util.List;

/**
 * @description: 配对蓝牙设备
 */
public class BlueToothDeviceActivity extends UsualActivity implements View.OnClickListener {
	/** 头部****/
	private LinearLayout returnLinearLayout;
	private TextView titleTextView1;

	private ProgressBar pb;// 搜索设备界面进度条
	private Button searchBlueButton;// 搜索按钮

	private ListView deviceListView;// 带服务的设备列表
	private DeviceAdapter deviceListAdapter;// 带服务的设备列表的适配器

	// SmartBelt蓝牙的连接
	private static com.teltetec.smartbelt.SmartBeltBLE ble;
	/**
	 * Static, so it outlives this activity. onResume puts it back in the list whenever ble still
	 * reports a live connection.
	 */
	private static BluetoothBLE.DeviceInfo rememberDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blue_tooth_device);
		//蓝牙连接
		if (PersonalCenter.mainActivity != null && ble == null) {
			// Only a visit with the main screen alive and no connection object yet initialises the
			// SDK and builds ble. Later visits reuse the static ble and only recreate the scanner
			// if its Instance has been cleared.
			ASWear.init(getApplication());//SDK初始化
			BluetoothBLE.init(PersonalCenter.mainActivity);
			ble = new SmartBeltBLE(PersonalCenter.mainActivity);
		} else if (PersonalCenter.mainActivity != null && BluetoothBLE.Instance == null) {
			BluetoothBLE.init(PersonalCenter.mainActivity);
		}
		initView();
		initEvent();
	}

	private void initEvent() {
		searchBlueButton.setOnClickListener(this);
		deviceListAdapter = new DeviceAdapter(BlueToothDeviceActivity.this,ble);//搜索设备列表
		deviceListView.setAdapter(deviceListAdapter);
		returnLinearLayout.setOnClickListener(this);//返回

		// 点击某一项连接此设备
		deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				List<BluetoothBLE.DeviceInfo> list = deviceListAdapter.getDevices();//当前点击设备数据
				BluetoothBLE.DeviceInfo deviceInfo = list.get(position);
				TextView tv = (TextView) view.findViewById(R.id.device_state_tv);
				// A tap on the device whose MAC is stored as connected acts as a toggle: it
				// disconnects and rescans instead of reconnecting.
				if (ble.isConnected()) { // 是否连接设备 （如果曾连过）
					if (PreferenceUtils.getString(BlueToothDeviceActivity.this.getApplicationContext(), "bluetooth", null) != null && PreferenceUtils.getString(BlueToothDeviceActivity.this.getApplicationContext(), "bluetooth", null).equals(deviceInfo.getBluetoothDeviceMac())) {
						tv.setText(getResources().getString(R.string.not_connected));
						ble.disconnect();//断开链接SDK
						scanSmartDevice(true);//扫描设备
						return;
					}
				}
				// Any other tap drops the current link first, then connects. Only when connect
				// returns true is the row relabelled and the device remembered in the static field
				// and in preferences.
				ble.disconnect();
				if (ble.connect(deviceInfo, ShowHeartChartActivity.processCB)) {
					tv.setText(getResources().getString(R.string.had_connected));
					rememberDevice = deviceInfo;
					PreferenceUtils.setString(BlueToothDeviceActivity.this.getApplicationContext(), "bluetooth", deviceInfo.getBluetoothDeviceMac());
				}
			}
		});
	}

	private void initView() {
		deviceListView = (ListView) findViewById(R.id.device_lv);
		searchBlueButton = (Button) findViewById(R.id.search_blue_btn);
		titleTextView1 = (TextView) findViewById(R.id.commontitle);
		pb = (ProgressBar) findViewById(R.id.device_pb);
		returnLinearLayout = (LinearLayout) findViewById(R.id.returnll);//返回
		titleTextView1.setText(getResources().getString(R.string.searching_devices));//搜索设备
	}

	/**
	 * 已连接时显示已连接的设备，否则重新扫描
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// With a live link, the list is reduced to the remembered device and no scan runs.
		// Otherwise Bluetooth is turned on if needed and a scan starts.
		if (ble != null && ble.isConnected()) {
			deviceListAdapter.clear();//清空历史数据
			deviceListAdapter.addSmartDevice(rememberDevice);//添加设备
			deviceListAdapter.notifyDataSetChanged();
			pb.setVisibility(View.GONE);
		} else {
			if (BluetoothBLE.Instance != null) {
				// 为确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
				if (!BluetoothBLE.Instance.isEnabled()) {
					Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
					// Request code 1 is the one onActivityResult checks.
					startActivityForResult(enableBtIntent, 1);//等到回调
				}
			}
			//自动搜索设备
			if (ble != null && !ble.isConnected()) {
				scanSmartDevice(true);
			}
		}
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
			// Dropping any pending stop first means repeated starts keep a single timer, so the
			// scan ends 5000 ms after the latest start.
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 5000);//5s后停止搜索
		} else {
			pb.setVisibility(View.GONE);
			// After a stop, the list stays visible only if at least one device arrived. With none
			// it is hidden and only the search button remains.
			if (deviceListAdapter.getDevices().size() != 0)// 判断列表中是否有设备
				deviceListView.setVisibility(View.VISIBLE);
			else
				deviceListView.setVisibility(View.GONE);
			BluetoothBLE.Instance.stopBluetoothBLEScan();//停止搜索
			searchBlueButton.setVisibility(View.VISIBLE);//显示搜索按钮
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
				// Refusing to enable Bluetooth closes this screen; other result codes leave it
				// open.
				finish();
			}
		}
	}


	// 扫描回调
	EventHandler handler = new EventHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 1 is the delayed stop posted by scanSmartDevice. Message 1004 carries
				// each scanned DeviceInfo in obj, and it is added without any name filter.
				case 1:
					scanSmartDevice(false);
					break;
				case 1004:// 扫描到设备
					pb.setVisibility(View.GONE);
					deviceListView.setVisibility(View.VISIBLE);
					BluetoothBLE.DeviceInfo BDIMDevice = (BluetoothBLE.DeviceInfo) msg.obj;
					deviceListAdapter.addSmartDevice(BDIMDevice);
					deviceListAdapter.notifyDataSetChanged();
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
	protected void initData() {

	}

	@Override
	protected void initControl() {

	}
}
