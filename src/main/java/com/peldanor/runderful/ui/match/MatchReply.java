/*
 * Wraps a single CommonResult in a private field with no accessors.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

public class MatchReply {
    private CommonResult opResult;
}
