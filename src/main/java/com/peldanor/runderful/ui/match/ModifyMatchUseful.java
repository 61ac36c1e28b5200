/*
 * Holds a single private CommonResult field, with no accessors or methods.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

public class ModifyMatchUseful {
	private CommonResult opResult;

}
