/*
 * Wraps a list of MyOrderListInfo in the public field Info, which is null until set.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyOrderList
{
	public List<MyOrderListInfo> Info;
}
