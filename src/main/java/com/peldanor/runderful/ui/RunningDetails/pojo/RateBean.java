/*
 * Carries a heart-rate series bounded by start and end time strings, where each entry is a
 * HeartRateDataBean with average, maximum and minimum readings and a time string. The outer bean
 * uses ordinary void setters. The nested bean's setters return the instance, so an entry can be
 * built in one chained expression. Both toString methods print every field for logging.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

import java.util.List;

public class RateBean {

    private String endTime;
    private String startTime;
    /**
     * The setter stores the list reference as given, and the getter hands back that same
     * reference.
     */
    private List<HeartRateDataBean> heartRateData;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<HeartRateDataBean> getHeartRateData() {
        return heartRateData;
    }

    public void setHeartRateData(List<HeartRateDataBean> heartRateData) {
        this.heartRateData = heartRateData;
    }

    @Override
    public String toString() {
        return "RateBean{" +
                "endTime='" + endTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", heartRateData=" + heartRateData +
                '}';
    }

    /**
     * Static, so entries can be created without an enclosing RateBean instance.
     */
    public static class HeartRateDataBean {

        /**
         * avg is a double while max and min are ints, so only the average keeps a fraction.
         */
        private double avg;
        private int max;
        private int min;
        private String time;

        public double getAvg() {
            return avg;
        }

        /**
         * Returns this so calls chain, e.g. new
         * HeartRateDataBean().setAvg(72.5).setMax(90).setMin(60).
         */
        public HeartRateDataBean setAvg(double avg) {
            this.avg = avg;
            return this;
        }

        public int getMin() {
            return min;
        }

        public HeartRateDataBean setMin(int min) {
            this.min = min;
            return this;
        }

        public int getMax() {
            return max;
        }

        public HeartRateDataBean setMax(int max) {
            this.max = max;
            return this;
        }

        public String getTime() {
            return time;
        }

        public HeartRateDataBean setTime(String time) {
            this.time = time;
            return this;
        }

        @Override
        public String toString() {
            return "HeartRateDataBean{" +
                    "avg=" + avg +
                    ", min=" + min +
                    ", max=" + max +
                    ", time='" + time + '\'' +
                    '}';
        }
    }
}
