/*
 * Carries the common result beside the unlock code, kept as a String, so callers compare it as
 * text.
 */
package com.peldanor.runderful.ui.PersonalCenter.runningdata;

import com.peldanor.runderful.pojo.CommonResult;

/**
 * 水印解锁的结果：1 成功，0 失败，2 无有效水印，3 公里数不够
 */
public class WaterOpenLockInfo {
    public CommonResult opResult;
    private String result;

    public String getResult() {
        return result;
    }
}
