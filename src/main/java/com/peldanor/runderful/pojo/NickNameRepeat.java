/*
 * Pairs a CommonResult with a flag string. Both are returned exactly as set and are null before
 * any set, so callers compare flag as text.
 */
package com.peldanor.runderful.pojo;

public class NickNameRepeat {
    private CommonResult opResult;

    public CommonResult getOpResult() {
        return opResult;
    }

    public void setOpResult(CommonResult opResult) {
        this.opResult = opResult;
    }

    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
