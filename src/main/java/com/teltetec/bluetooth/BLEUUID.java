/*
 * Holds 16-bit Bluetooth identifiers as int constants. Values such as 0x180A, 0x180D, 0x2A19 and
 * 0x2A37 are standard assigned numbers for services and characteristics.
 */
package com.teltetec.bluetooth;

public class BLEUUID {

	/**
	 * A custom service number; the 0x8002 to 0x808F characteristic values below are likewise not
	 * standard assigned numbers.
	 */
	public static final int UUID_SMART_BELT_SERVERS = 0x8001;
	public static final int UUID_SMART_BELT_DEVINFO = 0x180A;
	public static final int UUID_SMART_BELT_HeartRate = 0x180D;
	public static final int AMART_BELT_BATTERY_Characteristic = 0x2A19;
	public static final int SMART_BELT_DEVID_Characteristic = 0x2A24;
	public static final int SMART_BELT_DEVVV_Characteristic = 0x2A25;
	public static final int SMART_BELT_FirmwareVersion_Characteristic = 0x2A26;
	public static final int SMART_BELT_Sensor_Characteristic = 0x8002;
	public static final int SMART_BELT_ACCX_Characteristic = 0x8003;
	public static final int SMART_BELT_ACCY_Characteristic = 0x8004;
	public static final int SMART_BELT_ACCZ_Characteristic = 0x8005;
	public static final int SMART_BELT_ACC_RANGE_Characteristic = 0x8006;
	public static final int SMART_BELT_INFPIPE_Characteristic = 0x808F;
	public static final int SMART_BELT_HeartRate_Characteristic = 0x2A37;


}
