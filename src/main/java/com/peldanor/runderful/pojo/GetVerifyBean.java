/*
 * Pairs an operation result with a VerifyInfo that holds one codetoken String.
 */
package com.peldanor.runderful.pojo;

public class GetVerifyBean {
	public CommonResult opResult;
	public VerifyInfo Info;
	
	public class VerifyInfo{
		public String codetoken;
		
	}
}
