package com.peldanor.runderful.ui.RunningDetails.pojo;

import com.peldanor.runderful.pojo.CommonResult;

import java.util.List;

/**
 * Reply of run/log/findHeartRateChart: one average heart rate per day, week, month or year
 * (data), and the sum of those averages with their count, maximum and minimum (totalMap).
 */
public class RateRecordBean {
    private CommonResult opResult;
    private List<DataBean> data;
    private TotalMapBean totalMap;

    public CommonResult getOpResult() {
        return opResult;
    }

    public List<DataBean> getData() {
        return data;
    }

    public TotalMapBean getTotalMap() {
        return totalMap;
    }

    public static class DataBean {
        private float avg;

        public float getAvg() {
            return avg;
        }
    }

    public static class TotalMapBean {
        private int count;
        private int avg;
        private int max;
        private int min;

        public int getCount() {
            return count;
        }

        public int getAvg() {
            return avg;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }
    }
}
