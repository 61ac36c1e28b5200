/*
 * Holds a CommonResult and a list of MatchList items in public fields, with no methods.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchListInfoBannerRet {
    public CommonResult opResult;
    public List<MatchList> matchInfo;//广告栏的赛事列表

}
