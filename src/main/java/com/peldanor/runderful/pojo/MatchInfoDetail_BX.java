/*
 * Carries just the baoming and xingqu strings as public fields, with no methods.
 */
package com.peldanor.runderful.pojo;

public class MatchInfoDetail_BX {
    public String baoming; //是否报名过
    public String xingqu;
}
