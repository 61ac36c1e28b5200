/*
 * Flat holder of fifteen public String fields, the object carried in StoreEquipmentDetail.data;
 * every value, scores and counts included, is kept as text.
 */
package com.peldanor.runderful.pojo;

public class StoreEquipmentDetailInfo
{
	
	public String aliasName;
	public String picpath;
	public String typename;
	public String modelId;
	public String typeId;
	public String modelName;
	public String id;
	public String userid;
	public String status;
	public String issend;
	public String score;
	public String features;
	public String des;
	public String totalscore;
	public String count;
	
}
