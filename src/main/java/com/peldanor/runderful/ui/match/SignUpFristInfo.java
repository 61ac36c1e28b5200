/*
 * Pairs a CommonResult with a result string through plain getters and setters, with no checks;
 * either value stays null until it is set.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

public class SignUpFristInfo {

    private CommonResult commonResult;
    private String result;

    public CommonResult getCommonResult() {
        return commonResult;
    }

    public void setCommonResult(CommonResult commonResult) {
        this.commonResult = commonResult;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
