/*
 * Holds a CommonResult and a path string; the result is reached through getCommonResult and
 * setCommonResult, although the field is named opResult.
 */
package com.peldanor.runderful.pojo;

public class MatchTrainPlanBean {
    private CommonResult opResult;
    private String path;

    public CommonResult getCommonResult() {
        return opResult;
    }
    public void setCommonResult(CommonResult commonResult) {
        this.opResult= commonResult;
    }

    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path= path;
    }


}
