/*
 * Carries only an operation result, in the public field opResult.
 */
package com.peldanor.runderful.pojo;

public class DoVerifyCodeBean {
		public CommonResult opResult;

		
}
