/*
 * Wraps a native library that is loaded when the class initializes. Three wrapper classes each get
 * a native handle in their constructor, pass holder objects to push and poll, and release the
 * handle with exit, so calls must follow that order. The nested record classes are plain mutable
 * holders exchanged with those native calls. Two static helpers estimate distance and calories
 * from step counts.
 */
package com.teltetec.aswear;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ProcessModule {

	public static final double CALORIE_FACOTOR = 1.036;
	public static final double RUN_FACTOR = 0.5;
	public static final double WALK_FACTOR = 0.45;

	/**
	 * Computes steps times height/100 times factor, halved and divided by 1000; for example, 10000
	 * steps, height 170 and RUN_FACTOR 0.5 give 10000 * 1.7 * 0.5 / 2 / 1000 = 4.25. Any zero or
	 * negative argument returns 0.
	 */
	public static double CalculateDistance(long iStep, double dHeight,
			double dFactor) {
		if (0 >= iStep || 0.0 >= dHeight || 0.0 >= dFactor) {
			return 0.0;
		}
		return (1.0 * iStep * (dHeight / 100.0) * dFactor / 2 / 1000);

	}

	/**
	 * Multiplies the three inputs; for example, distance 4.25, weight 60 and CALORIE_FACOTOR 1.036
	 * give 264.18. Any zero or negative input returns 0.
	 */
	public static double CalculateCalories(double dDistance, double dWeight,
			double dFactor) {
		if (0 >= dDistance || 0.0 >= dWeight || 0.0 >= dFactor) {
			return 0.0;
		}
		return dDistance * dWeight * dFactor;
	}

	public static final int MMAXSENSORDATANUM = 10;
	public static final int MMAXSENSORBYTENUM = MMAXSENSORDATANUM * 2;
	public static final int MTIMELENGTH = 19;

	public static final int MMAXSCDATAPACKETLEN = 20;
	public static final int MREALSCDATAPACKETLEN = 13;

	public static final int MMAXDATABUFFERLEN = 1000;

	public static final int ErrorCode_Success = 0;
	public static final int ErrorCode_InitializationFailed = 1;
	public static final int ErrorCode_MemoryAllocationFailed = 2;
	public static final int ErrorCode_InvalidParameters = 3;
	public static final int ErrorCode_DataProcFailed = 4;
	public static final int ErrorCode_DataAnlysisFailed = 5;
	public static final int ErrorCode_DifferentialFailed = 6;
	public static final int ErrorCode_WriteRwDataToBufFailed = 7;
	public static final int ErrorCode_WriteDfDataToBufFailed = 8;
	public static final int ErrorCode_BreathAnalysingFailed = 9;

	public static class SmartBelt_TMdlInitInfo {

		public int iBufferSize;

	};

	public static class SmartBelt_Time {

		public int iYear;
		public int iMonth;
		public int iDay;
		public int iHour;
		public int iMinute;
		public int iSecond;
		public int iMilliSecond;

		/**
		 * Builds an ordering value from 365-day years and 30-day months rather than a real
		 * calendar instant; for example, 1 month, 2 days, 03:04:05.006 gives (2592000 + 172800 +
		 * 10800 + 240 + 5) * 1000 + 6 = 2775845006. The year is cast to long first because even
		 * year 100 times 31536000 exceeds the int range.
		 */
		public long getTotalMillSecond() {
			long lTotal = 0;
			lTotal += (long) iYear * (365 * 24 * 60 * 60);
			lTotal += iMonth * (30 * 24 * 60 * 60);
			lTotal += iDay * (24 * 60 * 60);
			lTotal += iHour * (60 * 60);
			lTotal += iMinute * (60);
			lTotal += iSecond;
			lTotal *= 1000;
			lTotal += iMilliSecond;

			return lTotal;
		}

		/**
		 * iMonth is 1-based, so one is subtracted for the calendar's 0-based month. clear() zeroes
		 * every field, including milliseconds, before iMilliSecond is added. The fields are read
		 * in the default time zone.
		 */
		public Date getDate() {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.clear();
			calendar.set(iYear, iMonth - 1, iDay, iHour, iMinute, iSecond);
			Date dt = new Date(calendar.getTimeInMillis()
					+ iMilliSecond);
			return dt;
		}

		/**
		 * Reverses getDate using the default time zone and adds one to the calendar's 0-based
		 * month. The byte casts keep the values unchanged, since month, day, hour, minute and
		 * second are all below 128.
		 */
		public void setDate(Date dt) {
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(dt);
			iYear = calendar.get(Calendar.YEAR);
			iMonth = (byte) calendar.get(Calendar.MONTH);
			iMonth++;
			iDay = (byte) calendar.get(Calendar.DAY_OF_MONTH);
			iHour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
			iMinute = (byte) calendar.get(Calendar.MINUTE);
			iSecond = (byte) calendar.get(Calendar.SECOND);
			iMilliSecond = calendar.get(Calendar.MILLISECOND);

		}

	};

	public static class SmartBelt_Data {

		public double[] daAccXData;
		public double[] daAccYData;
		public double[] daAccZData;
		public double[] daFbrSnsrData;
		public SmartBelt_Time SPktTime;
		public int iDAQPrecision;
		public int iSmoothOrder;
		public int iAccRange;
		public double dPostureThreshold;

		/**
		 * Fills in default settings and allocates the packet time. The four sample arrays stay
		 * null until the caller assigns them.
		 */
		public SmartBelt_Data() {

			SPktTime = new SmartBelt_Time();
			iDAQPrecision = 14;
			iSmoothOrder = 15;
			iAccRange = 8;
			dPostureThreshold = 0.6;
		}
	};

	public static class SmartBelt_TSBreathWaveData {

		public double[] daAccXWave;
		public double[] daAccYWave;
		public double[] daAccZWave;
		public double[] daBrthWave;
		public double[] daBrthSlopeVaryRto;

	};

	public static class SmartBelt_TSBreathStats {

		public long lBreathSN;
		public SmartBelt_Time SStartTime;
		public long lPreTroughIndex;
		public long lPeakIndex;
		public long lPostTroughIndex;
		public SmartBelt_Time SEndTime;
		public SmartBelt_Time SSpanTime;
		public double dInspiratoryTime;
		public double dExspiratoryTime;
		public double dBrthTime;
		public double dAmplitude;
		public double dRtoOfIns2Exs;
		public double dAvgBrthAmp;
		public double dAvgBrthFreq;
		public double dAvgBrthTime;
		public double dInstantFreq;
		public double dAvgInsTime;
		public double dAvgExsTime;
		public double dAvgRtoOfIns2Exs;
		public long lTotalBrthCnt;
		public double dTotalBrthAmp;
		public double dTotalBrthTime;
		public double dTotalInsTime;
		public double dTotalExsTime;
		public double dTotalRtoOfIns2Exs;
		public double[] daPerDataBuf;
		public double[] daAccX;
		public double[] daAccY;
		public double[] daAccZ;
		public int[] eaPostureBuf;

		/**
		 * Allocates the three time holders and starts the breath serial number at 1. The array
		 * fields stay null.
		 */
		public SmartBelt_TSBreathStats() {
			SStartTime = new SmartBelt_Time();
			SEndTime = new SmartBelt_Time();

			SSpanTime = new SmartBelt_Time();

			lBreathSN = 1;
		}
	};
	public static class ESleepPosture {

		public static final int POSTURE_UNKONWN = 0;

		/**
		 * Has the same value 0 as POSTURE_UNKONWN, so the two postures cannot be told apart by
		 * value.
		 */
		public static final int POSTURE_UPSIDEDOWN = POSTURE_UNKONWN;
		public static final int POSTURE_FACEUP = 1;
		public static final int POSTURE_FACERIGHT = 2;
		public static final int POSTURE_FACELEFT = 3;
		public static final int POSTURE_FACEDOWN = 4;
		public static final int POSTURE_UPWARD = 5;
		public static final int POSTURE_ILLEGAL = -1;

	};

	public static class SleepAnalyzerOut {

		public double[] dSleepGraph;
		public long iSleepQualityScore;

		public long lIntervalOfPoints;

		public SleepAnalyzerOut() {
			lIntervalOfPoints = 30;
		}
	};

	public static class SmartBelt_TSStepSectionStat {

		public int section;
		public int walkSteps;
		public int runSteps;
	};

	public static class SmartBelt_TSStepDayStat {

		public int year;
		public int month;
		public int day;
		/**
		 * Has 24 * 4 = 96 slots, and every slot starts null until filled.
		 */
		public SmartBelt_TSStepSectionStat[] sections = new SmartBelt_TSStepSectionStat[24 * 4];
		public int walkSteps;
		public int runSteps;
		public int walkSeconds;
		public int runSeconds;
	};

	public static class SmartUnderwear_TAnalysedDataRecord {
		public long lFlightIndex;
		public SmartBelt_Time SFlightStartTime;
		public SmartBelt_Time SFlightEndTime;
		public double dTakeOffDuration;
		public double dCruiseHeight;
		public double dCruiseDuration;
		public double dDesndDuration;

		public SmartUnderwear_TAnalysedDataRecord() {
			lFlightIndex = 1;

			SFlightStartTime = new SmartBelt_Time();
			SFlightEndTime = new SmartBelt_Time();

			dTakeOffDuration = 0.0;
			dCruiseHeight = 0.0;
			dCruiseDuration = 0.0;
			dDesndDuration = 0.0;
		}

	};

	// Functions to communicate with Sturctured data processing module

	private static native long InitDataProcMdl(
			SmartBelt_TMdlInitInfo pSInitInfo);

	private static native int SendBreathDataToDataProcMdl(long inst,
			SmartBelt_Data pInRawBData,
			SmartBelt_TSBreathWaveData pOutWaveData);

	private static native int RcvBreathStatsFrmDataProcMdl(long inst,
			SmartBelt_TSBreathStats SBrthStats);

	private static native int ExitDataProcMdl(long inst);

	// Functions to communicate with underwear data processing module

	private static native long InitUnderwearDataProcFunction();

	private static native int SendUnderwearDataToDataProcMdl(long inst,
			SmartBelt_Data pSRawData);

	private static native int RcvUnderwearAnalysedData(long inst,
			SmartUnderwear_TAnalysedDataRecord pSAnalysedData);

	private static native int ExitUnderwearDataProcFunction(long inst);

	// Functions to communicate with sleep module

	private static native long InitSleepAnalyzer();

	private static native int SendDataToSleepAnalyzer(long inst,
			double dDurationBgn, double dDegAccXBgn, double dDegAccZBgn);

	private static native int RcvDataFrmSleepAnalyzer(long inst,
			int sHourStart, SleepAnalyzerOut pSAOut);

	private static native int ExitSleepAnalyzer(long inst);

	public static class UnderwearModule {

		/**
		 * Holds the native handle from the constructor; every call in this class passes it, and
		 * exit leaves the field unchanged.
		 */
		private long inst = -1;

		public UnderwearModule() {
			inst = ProcessModule.InitUnderwearDataProcFunction();

		}

		public int push(SmartBelt_Data data) {
			return SendUnderwearDataToDataProcMdl(inst, data);

		}

		public int poll(SmartUnderwear_TAnalysedDataRecord pSAnalysedData) {
			return RcvUnderwearAnalysedData(inst, pSAnalysedData);
		}

		public void exit() {
			ExitUnderwearDataProcFunction(inst);
		}

	}

	public static class BreathModule {

		private long inst = -1;

		public BreathModule(SmartBelt_TMdlInitInfo pSInitInfo) {
			inst = InitDataProcMdl(pSInitInfo);

		}

		/**
		 * Passes the input packet and the wave holder together in one native call and returns that
		 * call's int status.
		 */
		public int push(SmartBelt_Data pInBData,
				SmartBelt_TSBreathWaveData pOutWaveData) {
			return SendBreathDataToDataProcMdl(inst, pInBData, pOutWaveData);

		}

		/**
		 * Hands the stats record to the native receive call together with this instance's handle.
		 */
		public int poll(SmartBelt_TSBreathStats data) {
			return RcvBreathStatsFrmDataProcMdl(inst, data);
		}

		public void exit() {
			ExitDataProcMdl(inst);
		}

	}

	public static class SleepModule {

		private long inst = -1;

		public SleepModule() {
			inst = ProcessModule.InitSleepAnalyzer();

		}

		public int push(double dDurationBgn, double dDegAccXBgn,
				double dDegAccZBgn) {

			return SendDataToSleepAnalyzer(inst, dDurationBgn, dDegAccXBgn,
					dDegAccZBgn);

		}

		/**
		 * Passes sHourStart through, with the output holder, to the native receive call.
		 */
		public int poll(int sHourStart, SleepAnalyzerOut pSAOut) {
			return RcvDataFrmSleepAnalyzer(inst, sHourStart, pSAOut);
		}

		public void exit() {
			ExitSleepAnalyzer(inst);
		}

	}

	static {
		// Runs once when the class initializes, so the library is loaded before any native method
		// here can be called.
		System.loadLibrary("ASWearModule");
	}

}
