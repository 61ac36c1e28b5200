/*
 * Score-write response holding only the common result header, with no accessors.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

public class MatchScoreWriteInfo {
    /**
     * 公共返回类
     */
    private CommonResult opResult;


}
