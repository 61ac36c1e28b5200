/*
 * Wrapper whose only field, data, carries one StoreEquipmentDetailInfo; it has no methods.
 */
package com.peldanor.runderful.pojo;

public class StoreEquipmentDetail
{
	public StoreEquipmentDetailInfo data;
}
