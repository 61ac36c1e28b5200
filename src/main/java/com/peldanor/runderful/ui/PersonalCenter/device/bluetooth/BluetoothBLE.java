/*
 * Wraps Android's Bluetooth LE API for finding BLE devices and talking to them, with heart rate
 * notifications built into each connection. init builds the shared Instance, fetches the adapter
 * and registers a receiver for adapter on/off changes; release unregisters it. scanBluetoothBLE
 * feeds each advertisement through SmartDevicesScanCallBack, which parses it into a DeviceInfo and
 * posts MESSAGE_DEVICE_DISCOVER to the caller's EventHandler. connect opens a GATT link. Its
 * BluetoothConnect callback discovers services, turns on heart rate notifications, and reports
 * connection state, reads, writes and heart rate values to the same handler as Message codes.
 */
package com.peldanor.runderful.ui.PersonalCenter.device.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;

import com.peldanor.runderful.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>蓝牙操作接口，提供连接BLE 智能设备相关的功能</p>
 */

@RequiresApi(api = 18)
public class BluetoothBLE {

    /**
     * Shared instance. Each init call replaces it, and a failed init sets it to null, so callers
     * must check init's result before using it.
     */
    public static BluetoothBLE Instance = null;
    private static final String TAG = BluetoothBLE.class.getSimpleName();
    /**
     * Created once in the constructor and reused for every scan; only its handler changes between
     * scans.
     */
    private SmartDevicesScanCallBack ScanCallBack;
    /**
     * Connection from the last connect call that produced a GATT object; a failed connect leaves
     * the earlier value in place.
     */
    private BluetoothConnect mConn;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True from a scan start until stopBluetoothBLEScan, which makes a second start a no-op.
     */
    private boolean bIsStartScanBBluetooth = false;
    private BluetoothManager mBluetoothManager;
    /**
     * Stays 0 until the receiver sees the adapter reach STATE_ON or STATE_OFF.
     */
    private int bluetoothState = 0;

    public BluetoothConnect getmConn() {
        return mConn;
    }

    /**
     * MESSAGE_DATA_AVAILABLE comes in two shapes, so receivers must check which field is set.
     * After a characteristic read it carries a DeviceData in obj. After a heart rate notification
     * it carries the rate in arg1 and leaves obj null.
     */
    public static final int MESSAGE_GATT_CONNECTED    = 1001;
    public static final int MESSAGE_GATT_DISCONNECTED = 1002;
    public static final int MESSAGE_DATA_AVAILABLE    = 1003;
    public static final int MESSAGE_DEVICE_DISCOVER   = 1004;
    public static final int MESSAGE_DATA_REQUEST      = 1005;


    /**
     * Client configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE to it asks the device to
     * push characteristic changes.
     */
    private static final UUID CHAR_CONFIG_DESCRIPTOR_ID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID UUID_CHAR_HEART_MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");


    //监听蓝牙状态改变,记录蓝牙是打开还是关闭
    private BroadcastReceiver bluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())){
                // A missing extra counts as STATE_OFF. TURNING_ON and TURNING_OFF match neither
                // branch and leave bluetoothState unchanged.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    LogUtil.i(TAG, "bluetooth on");
                    bluetoothState = BluetoothAdapter.STATE_ON;
                } else if(state == BluetoothAdapter.STATE_OFF){
                    LogUtil.i(TAG, "bluetooth off");
                    bluetoothState = BluetoothAdapter.STATE_OFF;
                }
            }
        }
    };


    /**
     * 返回蓝牙单例初始化的初始化状态
     * @return
     */
    public static boolean init(Activity context) {
        try {
            // Every call builds a fresh object, so the manager is always null here and the check
            // below always fetches it.
            Instance = new BluetoothBLE();

            // Initializes Bluetooth adapter.
            if (Instance.mBluetoothManager == null) {
                Instance.mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                if (Instance.mBluetoothManager ==null) {
                    LogUtil .e(TAG, "Unable to initialize BluetoothManager.");
                    Instance = null;
                    return false;
                }
            }
            Instance.mBluetoothAdapter = Instance.mBluetoothManager.getAdapter();
            if (Instance.mBluetoothAdapter == null) {
                LogUtil .e(TAG, "Unable to obtain a BluetoothAdapter.");
                Instance = null;
                return false;
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // The receiver is registered on the given activity, so release must be called with
            // that same activity.
            context.registerReceiver(Instance.bluetoothStateChangedReceiver,filter);

        }catch (Exception e){
            // Any exception, such as one from getSystemService or registerReceiver, clears
            // Instance so that init reports false.
            LogUtil .e(TAG, "打开蓝牙适配器异常.");
            Instance = null;
        }

        return null==Instance ? false:true;
    }

    /**
     * 在使用完蓝牙后，必须调用该函数用来释放资源
     * @param context
     */
    public static void release(Activity context) {
        // Reads Instance, so it needs a successful init and the same activity that init registered
        // on.
        context.unregisterReceiver(Instance.bluetoothStateChangedReceiver);
    }


    private BluetoothBLE() {
        // The callback exists before any scan so that start and stop pass the same object to the
        // adapter, which the adapter needs in order to match them.
        ScanCallBack = new SmartDevicesScanCallBack();
    }


    /**
     * 启动蓝牙扫描，发现的设备通过eventHandler回调
     * @param eventHandler
     */
    public void scanBluetoothBLE(EventHandler eventHandler) {
        if (null == mBluetoothAdapter){
            LogUtil .e(TAG,"scanBluetoothBLE：BluetoothAdapter not initialized .");
            return;
        }

        // While a scan runs, further calls are ignored and the first eventHandler keeps receiving
        // results.
        if (!bIsStartScanBBluetooth) {
            bIsStartScanBBluetooth = true;
            ScanCallBack.handler = eventHandler;
            mBluetoothAdapter.startLeScan(ScanCallBack);
        }
    }


    /**
     * 终止蓝牙扫描
     */
    public void stopBluetoothBLEScan() {
        if (bIsStartScanBBluetooth) {
            ScanCallBack.handler = null;
            // Stops with the same callback object that started the scan, then resets the flag so a
            // later scanBluetoothBLE call can start again.
            mBluetoothAdapter.stopLeScan(ScanCallBack);
            bIsStartScanBBluetooth = false;
        }
    }


    /**
     * 连接一个指定的设备，连接状态和数据通过eventHandler回调
     * @param context
     * @param mac
     * @param eventHandler
     * @return
     */
    public boolean connect(Context context, String mac, EventHandler eventHandler) {
        // Returns false without touching mConn when init set no adapter or no address is given.
        if (mBluetoothAdapter == null || mac == null) {
            LogUtil .e(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        BluetoothConnect conn = new BluetoothConnect();
        conn.handler = eventHandler;
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and that
        // exception is not caught here.
        conn.mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mac);
        if (conn.mBluetoothDevice == null) {
            LogUtil .e(TAG, " BluetoothDevice not found.  Unable to connect.");
            return false;
        }

        // With autoConnect false, Android makes one direct attempt. Connection results arrive
        // later through siGattCallBack, not here.
        conn.mBluetoothGatt = conn.mBluetoothDevice.connectGatt(context, false, conn.siGattCallBack);
        if (conn.mBluetoothGatt == null) {
            LogUtil .e(TAG, "Trying to create a new connection failed.");
            return false;
        }
        // Only a connection that produced a GATT object is kept; getmConn returns it for reads,
        // writes and notification setup.
        mConn = conn;
        return true;
    }


    /**
     * Describes one scanned or stored device. It travels as a Parcelable and is stored as JSON
     * fields through load and save.
     */
    public static class DeviceInfo implements Parcelable {
        public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
            @Override
            public DeviceInfo createFromParcel(Parcel source) {
                // Fields are read in the order writeToParcel writes them: name, type, mac,
                // version, rssi. Changing one side without the other shifts every value.
                DeviceInfo info = new DeviceInfo();
                info.mBluetoothDeviceName = source.readString();
                info.mBluetoothDeviceType = source.readString();
                info.mBluetoothDeviceMac = source.readString();
                info.version = source.readInt();
                info.rssi = source.readInt();
                return info;
            }

            @Override
            public DeviceInfo[] newArray(int size) {
                return new DeviceInfo[size];
            }
        };

        /**
         * Defaults are empty strings, so equals and hashCode can call methods on them. onLeScan
         * may set a null name, but it then drops that object.
         */
        public String mBluetoothDeviceName = "";
        public String mBluetoothDeviceMac = "";
        public String mBluetoothDeviceType = "";
        public int version = 1;
        public int rssi = 0;

        /**
         * getString and getInt throw JSONException if any of the four keys is missing. rssi is not
         * read and stays 0.
         */
        public void load(JSONObject json) throws JSONException {
            this.mBluetoothDeviceName = json.getString("bind_name");
            this.mBluetoothDeviceMac = json.getString("bind_mac");
            this.mBluetoothDeviceType = json.getString("bind_type");
            this.version = json.getInt("bind_version");
        }

        /**
         * Writes the same four keys that load reads, so a saved device reloads with rssi 0.
         */
        public void save(JSONObject json) throws JSONException {
            json.put("bind_name", this.mBluetoothDeviceName);
            json.put("bind_mac", this.mBluetoothDeviceMac);
            json.put("bind_type", this.mBluetoothDeviceType);
            json.put("bind_version", this.version);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof DeviceInfo) {
                DeviceInfo dev = (DeviceInfo) o;
                // Two devices match only when both MAC and name are equal; rssi, type and version
                // are ignored.
                return (this.mBluetoothDeviceMac.equals(dev.mBluetoothDeviceMac)) && (this.mBluetoothDeviceName.equals(dev.mBluetoothDeviceName));
            }
            // For any non-DeviceInfo argument this identity check returns false.
            return super.equals(o);
        }

        public boolean isBootLoaderStatus(){
            // Versions of 0x80 (128) and above count as bootloader, lower ones as application. For
            // example, version 0x81 gives bootloader true and application false.
            return (this.getVersion() >= 0x80);
        }

        public boolean isApplicationStatus(){
            return (this.getVersion()< 0x80);
        }

        public String getBluetoothDeviceName(){
            return mBluetoothDeviceName;
        }

        public String getBluetoothDeviceMac(){
            return mBluetoothDeviceMac;
        }

        public String getBluetoothDeviceType(){
            return mBluetoothDeviceType;
        }

        public int getVersion(){
            return version;
        }

        @Override
        public int hashCode() {
            // Uses only the MAC, which stays consistent with equals because equal devices share a
            // MAC.
            return mBluetoothDeviceMac.hashCode();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match createFromParcel in CREATOR.
            dest.writeString(mBluetoothDeviceName);
            dest.writeString(mBluetoothDeviceType);
            dest.writeString(mBluetoothDeviceMac);
            dest.writeInt(version);
            dest.writeInt(rssi);
        }
    }

    /**
     * 表示一个在蓝牙BLE通讯中Characteristic 结构
     */
    public static class DeviceData {
        /**
         * service and characteristic hold 16-bit short ids from getShortUUID, not full UUIDs.
         */
        public int service;
        public int characteristic;
        public byte[] value;
        public long tvMills;

        public DeviceData(int service, int characteristic, byte[] value) {
            this.service = service;
            this.characteristic = characteristic;
            this.value = value;
            // Stamped with wall-clock time when the read result is wrapped.
            this.tvMills = System.currentTimeMillis();
        }
    }

    /**
     * One GATT link. The callback and the helper methods share mBluetoothGatt, and notifys records
     * which characteristics have had a descriptor write.
     */
    public class BluetoothConnect {
        private BluetoothDevice mBluetoothDevice;
        private BluetoothGatt mBluetoothGatt;
        private EventHandler handler = null;
        /**
         * Short ids of characteristics whose config descriptor write completed; cleared on connect
         * and on disconnect.
         */
        private ArrayList<Integer> notifys = new ArrayList<>();

        private BluetoothConnect() {
        }

        /**
         * Calls disconnect and then close to release the GATT client. Exceptions are printed, not
         * thrown, so callers get no failure signal.
         */
        public void disconnect() {
            try {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                    mBluetoothGatt.close();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        public boolean readCharacteristic(int serviceID, int characteristic) {
            // Returns false if services are not yet discovered or the ids match nothing. The value
            // itself arrives later in onCharacteristicRead.
            BluetoothGattCharacteristic chars = getCharacteristic(serviceID, characteristic);
            if (chars == null) {
                LogUtil.e(TAG, "BluetoothGatt Service is not include Characteristic" + Integer.toHexString(serviceID));
                return false;
            }
            // The result of readCharacteristic is not passed on, so true only means the
            // characteristic was found.
            mBluetoothGatt.readCharacteristic(chars);
            return true;
        }

        public boolean writeCharacteristic(int serviceID, int characteristic, byte[] value) {
            boolean status = false;
            BluetoothGattCharacteristic chars = getCharacteristic(serviceID, characteristic);
            if (chars == null) {
                LogUtil.e(TAG, "BluetoothGatt Service is not include Characteristic " + Integer.toHexString(characteristic));
                return false;
            }
            chars.setValue(value);
            // Returns whether Android queued the write. The outcome arrives in
            // onCharacteristicWrite, which posts MESSAGE_DATA_REQUEST only on success.
            status = mBluetoothGatt.writeCharacteristic(chars);
            return status;
        }

        public boolean setCharacteristicNotification(int serviceID, int characteristic, boolean enabled) {
            boolean bsetsucceed = false;
            BluetoothGattCharacteristic chars = getCharacteristic(serviceID, characteristic);
            if (chars == null) {
                LogUtil.e(TAG, "BluetoothGatt Service is not include Characteristic " + Integer.toHexString(characteristic));
                return false;
            }
            // Turns on local delivery of changes. A failure is only logged, and the descriptor
            // write still goes ahead.
            bsetsucceed = mBluetoothGatt.setCharacteristicNotification(chars, enabled);
            if (!bsetsucceed) {
                LogUtil.e(TAG, "failed to notify the Characteris " + Integer.toHexString(characteristic));
            }
            // Without the client config descriptor the device cannot be asked to notify, so this
            // returns false.
            BluetoothGattDescriptor descriptor = chars.getDescriptor(CHAR_CONFIG_DESCRIPTOR_ID);
            if (descriptor == null) {
                LogUtil.e(TAG, "no config descriptor for Characteristic " + Integer.toHexString(characteristic));
                return false;
            }
            // Enabling and disabling write the same descriptor with different values. The return
            // value says whether the write was queued; when it completes, onDescriptorWrite adds
            // the id to notifys.
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return mBluetoothGatt.writeDescriptor(descriptor);
        }

        public boolean isCharacteristicEnable(int characteristic) {
            // Compares by Integer value. For example, 0x2A37 (10807) matches the id added after
            // the heart rate descriptor write, including after a disable write.
            return notifys.contains(characteristic);
        }

        public boolean existCharacteristic(int serviceID, int characteristic) {
            return (getCharacteristic(serviceID, characteristic) != null);
        }


        /**
         * Created once per BluetoothConnect, so each connection has its own callback that works on
         * that connection's gatt, handler and notifys.
         */
        private BluetoothGattCallback siGattCallBack = new BluetoothGattCallback() {
            // Heart rate measurement characteristic found in onServicesDiscovered;
            // onCharacteristicChanged handles only this one.
            private BluetoothGattCharacteristic mCharacteristic;

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                String absMac = gatt.getDevice().getAddress();
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.i(TAG, "Connected to GATT server.");
                    // Attempts to discover services after successful connection.
                    notifys.clear();
                    // Characteristic lookups only work after discovery finishes; its result comes
                    // to onServicesDiscovered.
                    boolean bDisSerSuceed = mBluetoothGatt.discoverServices();
                    LogUtil.i(TAG, "Attempting to start service discovery:" + bDisSerSuceed);

                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.i(TAG, "Disconnected from GATT server.");
                    // Closes the GATT client on any drop, including one caused by disconnect(), so
                    // reconnecting needs a new connect call.
                    mBluetoothGatt.close();
                    notifys.clear();
                    Message message = Message.obtain();
                    message.what = MESSAGE_GATT_DISCONNECTED;
                    // The MAC in obj tells the receiver which device dropped.
                    message.obj = absMac;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                LogUtil.i(TAG, "onServicesDiscovered");
                // Sent before the status is checked, so it also goes out when discovery failed.
                handler.sendEmptyMessage(MESSAGE_GATT_CONNECTED);

                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogUtil.i(TAG, "Services discovered");
                    final BluetoothGattService service = gatt.getService(UUID_SERVICE);
                    if(null == service){
                        LogUtil.i(TAG, "没有得到心率服务");
                        return;
                    }else{
                        LogUtil.i(TAG, "得到心率服务");
                    }

                    // Kept for onCharacteristicChanged, which ignores every other characteristic.
                    mCharacteristic = service.getCharacteristic(UUID_CHAR_HEART_MEASUREMENT);
                    if(null == mCharacteristic){
                        LogUtil.i(TAG, "不能找到心率");
                        return;
                    }


                    // Two steps are needed. This call routes changes to this callback, and the
                    // descriptor write below asks the device to send them.
                    boolean success = gatt.setCharacteristicNotification(mCharacteristic, true);
                    if(!success){
                        LogUtil.i(TAG, "Enabling notification failed!");
                        return;
                    }

                    final BluetoothGattDescriptor descriptor =mCharacteristic.getDescriptor(CHAR_CONFIG_DESCRIPTOR_ID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        // When this completes, onDescriptorWrite adds 0x2A37 to notifys and posts
                        // MESSAGE_DATA_REQUEST.
                        gatt.writeDescriptor(descriptor);
                        LogUtil.i(TAG, "Notification enabled");
                    }else{
                        LogUtil.i(TAG, "Could not get descriptor for characteristic! Notification are not enabled.");
                    }
                } else {
                    LogUtil.i(TAG, "Unable to discover services");
                }
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (BluetoothGatt.GATT_SUCCESS == status) {
                    Message msg = new Message();
                    msg.what = MESSAGE_DATA_AVAILABLE;
                    // Both ids are 16-bit short forms; for example, the heart rate service UUID
                    // gives 0x180D.
                    msg.obj = new DeviceData(getShortUUID(characteristic.getService().getUuid()), getShortUUID(characteristic.getUuid()), characteristic.getValue());
                    handler.sendMessage(msg);
                }
                // Posted after every read, failed or not, and after any data message.
                handler.sendEmptyMessage(MESSAGE_DATA_REQUEST);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                if (BluetoothGatt.GATT_SUCCESS == status) {
                    // Posted only on success; after a failed write the receiver gets no message.
                    handler.sendEmptyMessage(MESSAGE_DATA_REQUEST);
                } else {
                    LogUtil.i(TAG, "onCharacteristicWrite error");
                }
            }

            @Override
            public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
                //UUID 如果正确
                if(characteristic.equals(mCharacteristic)){
                    // Missing or empty data is dropped without any message.
                    final byte[] data = mCharacteristic.getValue();
                    if (data == null || data.length == 0) {
                        return;
                    }
                    // Only bit 0 of the first byte is kept, so flags is 0 or 1 and the other flag
                    // bits do not affect parsing.
                    int flags = data[0] & 0x01;
                    int format = -1;	//心率格式，0-8位，1-16位
                    if((flags & 0x01) == 1){
                        format = BluetoothGattCharacteristic.FORMAT_UINT16;	//心率格式，0-8位，1-16位
                    }else{
                        format = BluetoothGattCharacteristic.FORMAT_UINT8;	//心率格式，0-8位，1-16位
                    }

                    // 心率数据的偏移
                    int i = 1;
                    if (format == BluetoothGattCharacteristic.FORMAT_UINT8)
                        i = 1;
                    else if (format == BluetoothGattCharacteristic.FORMAT_UINT16)
                        i = 1;
                    // For both widths the value starts at offset 1, right after the flags byte.
                    // Data {0x00, 0x48} gives UINT8 72, and {0x01, 0x2C, 0x01} gives little-endian
                    // UINT16 300. getIntValue returns null if the bytes run past the end.
                    final Integer heartRateValue = mCharacteristic.getIntValue(format, i);
                    if (heartRateValue == null) {
                        return;
                    }
                    final int heartRate = heartRateValue;

                    Message msg = new Message();
                    msg.what = MESSAGE_DATA_AVAILABLE;
                    // The heart rate goes in arg1 with obj left null, unlike read results, which
                    // carry a DeviceData.
                    msg.arg1 = heartRate;
                    handler.sendMessage(msg);

                    handler.sendEmptyMessage(MESSAGE_DATA_REQUEST);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Records the owning characteristic's short id once, whatever the status or the
                // value written; for the heart rate descriptor that is 0x2A37.
                int i = getShortUUID(descriptor.getCharacteristic().getUuid());
                if (!notifys.contains(i)) {
                    notifys.add(i);
                }
                handler.sendEmptyMessage(MESSAGE_DATA_REQUEST);
            }
        };

        /**
         * Parses characters 4 to 7 of the UUID text as hex: 0000180d-0000-1000-8000-00805f9b34fb
         * gives 180d, which is 6157. Only those four digits count, so UUIDs that differ elsewhere
         * get the same id.
         */
        private int getShortUUID(UUID uuid) {
            return Integer.parseInt(uuid.toString().substring(4, 8), 16);
        }

        private BluetoothGattService getService(int serviceID) {
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            if (services != null) {
                Iterator<BluetoothGattService> iterable = services.iterator();
                while (iterable.hasNext()) {
                    BluetoothGattService service = iterable.next();
                    int uuid = getShortUUID(service.getUuid());
                    // An id of 0 matches the first service in the list. Otherwise the first
                    // service whose short id equals serviceID is returned.
                    if (serviceID == 0 || serviceID == uuid) {
                        return service;
                    }
                }
            }
            return null;
        }

        private BluetoothGattCharacteristic getCharacteristic(BluetoothGattService service, int characteristic) {
            List<BluetoothGattCharacteristic> list = service.getCharacteristics();
            if (list != null) {
                Iterator<BluetoothGattCharacteristic> iterable = list.iterator();
                while (iterable.hasNext()) {
                    BluetoothGattCharacteristic chars = iterable.next();
                    int uuid = getShortUUID(chars.getUuid());
                    // Same rule as getService: 0 takes the service's first characteristic.
                    if (characteristic == 0 || characteristic == uuid) {
                        return chars;
                    }
                }
            }
            return null;
        }

        private BluetoothGattCharacteristic getCharacteristic(int serviceID, int characteristic) {
            // Returns null before connect has set mBluetoothGatt. getServices lists only
            // discovered services, so lookups fail until discovery completes.
            if (mBluetoothAdapter == null || mBluetoothGatt == null) {
                LogUtil.e(TAG, "BluetoothAdapter  not initialized or BluetoothGatt is null");
                return null;
            }
            BluetoothGattService service = getService(serviceID);
            if (service == null) {
                LogUtil.e(TAG, "BluetoothGatt Service is not include SERVICE " + Integer.toHexString(serviceID));
                return null;
            }
            return getCharacteristic(service, characteristic);
        }
    }

    /**
     * Called for each advertisement during a scan; it posts MESSAGE_DEVICE_DISCOVER for each one
     * it accepts, and repeated reports of a device are not filtered here.
     */
    private class SmartDevicesScanCallBack implements  BluetoothAdapter.LeScanCallback {
        public EventHandler handler;

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            DeviceInfo BDIMDevice = new DeviceInfo();
            BDIMDevice.mBluetoothDeviceName = device.getName();
            BDIMDevice.mBluetoothDeviceMac = device.getAddress();
            BDIMDevice.rssi = rssi;

            // Devices that advertise no name are skipped.
            if(null == BDIMDevice.mBluetoothDeviceName|| null == BDIMDevice.mBluetoothDeviceMac){
                return;
            }

                // An 18-character name supplies the type from characters 3 to 5 and sets version
                // 0. Other names take type and version from the advertising data.
                if (BDIMDevice.mBluetoothDeviceName.length() == 18) {

                    BDIMDevice.mBluetoothDeviceType = BDIMDevice.mBluetoothDeviceName.substring(3, 6);
                    BDIMDevice.version = 0;
                }else {
                    int index = 0;

                    // Walks the advertising data as a chain of length-type-data blocks, where
                    // length counts the type byte plus the data. For {0x02, 0x01, 0x06, ...},
                    // length 2 moves index from 0 to 3.
                    while (scanRecord != null && index + 1 < scanRecord.length) {
                        int length = (scanRecord[index] & 0xFF);
                        int type = (scanRecord[index + 1] & 0xFF);
                        // A zero type, as in the zero padding after the last block, stops the
                        // walk. So does a block whose end would lie past the buffer.
                        if (type == 0 || (index + length) >= scanRecord.length) {
                            break;
                        }
                        // 厂商自定义数据
                        if (type == 0xFF && length == 10) {
                            // A manufacturer block of length 10 is the type byte plus nine data
                            // bytes. The first data byte goes to fid, and the next two give the
                            // main and sub category.
                            int fid = scanRecord[index + 2] & 0xFF;// vid
                            int MainCategory = scanRecord[index + 3] & 0xFF;// mainCategory
                            int SubCategory = scanRecord[index + 4] & 0xFF;// subCategory
                            // Main category 1, 2 or 3 sets type BLT, BAN or MAN. Any other value
                            // leaves the type as it was, which is empty unless an earlier block
                            // set it.
                            switch (MainCategory) {
                            case 0x01:
                                BDIMDevice.mBluetoothDeviceType = "BLT";
                                break;
                            case 0x02:
                                BDIMDevice.mBluetoothDeviceType = "BAN";
                                break;
                            case 0x03:
                                BDIMDevice.mBluetoothDeviceType = "MAN";
                                break;
                            }
                            // Sub category becomes version; a value such as 0x81 makes
                            // isBootLoaderStatus true.
                            BDIMDevice.version = SubCategory;
                        }
                        index += (length + 1);
                    }
                }

                Message message = new Message();
                message.what = MESSAGE_DEVICE_DISCOVER;
                message.obj = BDIMDevice;
                // Goes to the handler passed to scanBluetoothBLE.
                handler.sendMessage(message);
        }
    }
    public void disable(){
        // disable and enable ask the system to switch the adapter; the receiver from init sees the
        // new state later.
        mBluetoothAdapter.disable();
    }

    public void enable(){
        mBluetoothAdapter.enable();
    }

    public boolean isEnabled(){
        // Reads the adapter through Instance rather than this object's own field.
        return Instance.mBluetoothAdapter.isEnabled();
    }

    public boolean isScanBluetooth(){
        return bIsStartScanBBluetooth;
    }

}
