/*
 * Same shape as WaterOpenLockInfo; result is text and must be parsed before comparing it with
 * zero.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import com.peldanor.runderful.pojo.CommonResult;

/**
 * 水印更新的结果：大于 0 为已更新
 */
public class WaterUpLoadInfo {
    public CommonResult opResult;
    private String result;

    public String getResult() {
        return result;
    }
}
