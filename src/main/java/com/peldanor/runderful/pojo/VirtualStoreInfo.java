/*
 * Flat holder of thirteen public String fields, the element type of the lists in
 * VirtualStore.data; it has no methods.
 */
package com.peldanor.runderful.pojo;

public class VirtualStoreInfo
{
	public String aliasName;
	public String id;
	public String result;
	public String status;
	public String typename;
	public String typeId;
	public String getUserId;
	public String picpath;
	public String userId;
	public String sendId;
	public String chouzhongstatus;
	public String modelName;
	public String exchangeId;
}
