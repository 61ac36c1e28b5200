/*
 * Turns a run's total distance and elapsed hours, minutes and seconds into two display strings:
 * pace per kilometre as minutes'seconds" and average speed in km/h. Both methods return a fixed
 * zero string when either the time or the distance is zero, which also keeps them from dividing by
 * zero.
 */
package com.peldanor.runderful.ui.RunningDetails.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 奔跑配速与速度计算工具类
 */
public class RunDetailManager {

    /**
     * 计算全程平均配速（每公里用时，格式 分'秒"）
     */
    public static String calculateAveragePerKM(double totalKil, int hour, int minute, int second) {
        String spaces = "00'00\"";
        double TotalSecond = hour * 60 * 60 + minute * 60 + second;
        if (TotalSecond != 0 && totalKil != 0) {
            //每公里秒数
            Double spacePerSecond = TotalSecond / totalKil;
            //配速 分
            int spaceM = spacePerSecond.intValue() / 60;
            //配速 秒
            int spaceS = spacePerSecond.intValue() % 60;
            //分、秒均显示为两位数
            DecimalFormat df = new DecimalFormat("00");
            spaces = df.format(spaceM) + "'" + df.format(spaceS) + "\"";
        }
        return spaces;
    }

    /**
     * 计算全程平均速度（公里每小时）
     */
    public static String calculateAveragePerHour(double totalKil, int hour, int minute, int second) {
        String speeds = "00:00";
        double TotalSecond = hour * 60 * 60 + minute * 60 + second;
        if (TotalSecond != 0 && totalKil != 0) {
            // Hours are the total seconds divided by 3600. For example, 5 km in 0 h 30 m 0 s gives
            // 1800 s, which is 0.5 h, so the speed is 10.0, formatted as 10.00 with half-up
            // rounding.
            double speed = totalKil / (TotalSecond / 3600d);
            DecimalFormat df = new DecimalFormat("00.00");
            df.setRoundingMode(RoundingMode.HALF_UP);
            speeds = df.format(speed);
        }
        return speeds;
    }

}
