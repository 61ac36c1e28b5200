/*
 * Holds an id String and a status String together with an operation result.
 */
package com.peldanor.runderful.pojo;

public class CoordinateBean {
	public String id;
	public String status;
	public CommonResult opResult;
}
