/*
 * Lists scanned Bluetooth devices, keeping one entry per MAC address. Each row shows the device's
 * name and MAC. Its state text reads connected only when the belt object reports a live connection
 * and the saved "bluetooth" preference names that row's MAC. Callers add devices with
 * addSmartDevice and must then refresh the list themselves.
 */
package com.peldanor.runderful.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldanor.runderful.ui.PersonalCenter.device.bluetooth.BluetoothBLE;
import com.teltetec.smartbelt.SmartBeltBLE;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备list的adapter
 */
public class DeviceAdapter extends BaseAdapter {

	/**
	 * Used only for its isConnected check while rows are bound.
	 */
	private SmartBeltBLE beltBLE;
	/**
	 * This list starts empty and is only cleared or appended to, never replaced.
	 */
	private List<BluetoothBLE.DeviceInfo> list = new ArrayList<BluetoothBLE.DeviceInfo>();
	private Context context ;
	class ViewHolder {
		TextView deviceNameTextView;
		TextView deviceIdTextView;
		TextView deviceStateTextView;
	}

	public DeviceAdapter(Context cxt, SmartBeltBLE beltBLE) {
		this.context = cxt;
		this.beltBLE = beltBLE;

	}

	/**
	 * 清除list中的设备
	 */
	public void clear() {
		// Unlike addSmartDevice, clearing notifies the list so the rows disappear at once.
		list.clear();
		notifyDataSetChanged();

	}

	/**
	 * 获取list中的设备
     */
	public List<BluetoothBLE.DeviceInfo> getDevices() {
		// This is the adapter's own list, so changes made through it show on the next redraw.
		return list;
	}

	/**
	 * 把点到的device 加入到 list 中
	 */
	public void addSmartDevice(BluetoothBLE.DeviceInfo device) {

		// The MACs are compared exactly, so re-adding "AA:BB" keeps the first entry. Nothing is
		// notified here, so the caller must call notifyDataSetChanged.
		boolean bExist = false;
		for (BluetoothBLE.DeviceInfo i : list) {
			if (i.getBluetoothDeviceMac().equals(device.getBluetoothDeviceMac())) {
				bExist = true;
				break;
			}
		}
		if (!bExist) {
			list.add(device);
		}

	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;

	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		// A holder is built only for a newly inflated row and is reused through the view's tag
		// afterward.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_list_device, null);
			holder.deviceNameTextView = (TextView) convertView
					.findViewById(R.id.device_name_tv);
			holder.deviceIdTextView = (TextView) convertView
					.findViewById(R.id.device_id_tv);
			holder.deviceStateTextView = (TextView) convertView
					.findViewById(R.id.device_state_tv);

			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.deviceIdTextView.setText(list.get(position)
				.getBluetoothDeviceMac());
		holder.deviceNameTextView.setText(list.get(position)
				.getBluetoothDeviceName());

		// A row reads "connected" only when the belt is connected and the "bluetooth" preference
		// holds the row's own MAC.
		String connectedMac = PreferenceUtils.getString(context, "bluetooth", null);
		// This comparison ignores case, so a saved "aa:bb" matches a row showing "AA:BB", while
		// the check in addSmartDevice does not.
		if (beltBLE.isConnected() && connectedMac != null
				&& connectedMac.equalsIgnoreCase(list.get(position).getBluetoothDeviceMac())) {
			holder.deviceStateTextView.setText(context.getResources().getString(R.string.had_connected));
		} else {
			holder.deviceStateTextView.setText(context.getResources()
					.getString(R.string.not_connected));
		}

		return convertView;
	}

}
