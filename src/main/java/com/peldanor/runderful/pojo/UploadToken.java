/*
 * Pairs the uploadToken string with the CommonResult opResult; it has no behaviour.
 */
package com.peldanor.runderful.pojo;

public class UploadToken
{
	public String uploadToken;

	public CommonResult opResult;

}
