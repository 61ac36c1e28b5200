/*
 * Flat holder of seven public String fields, all null until assigned.
 */
package com.peldanor.runderful.pojo;

public class CheckAdvertUpdate {
	public String id;
	public String title;
	public String flag;
	public String status;
	public String url;
	public String content;
	public String targetUrl;

}
