/*
 * Holds store-level strings, a list of SendModelInfo and a map from string keys to
 * VirtualStoreInfo lists.
 */
package com.peldanor.runderful.pojo;

import java.util.List;
import java.util.Map;

public class VirtualStore
{
	public List<SendModelInfo> sendModel;
	public String score;
	public Map<String,List<VirtualStoreInfo>> data;
	public String creditScore;
	public String pic;
	public String money;
	public String lookcount;
	public String count;
	/**
	 * Non-static inner class, so code that constructs it directly needs an enclosing VirtualStore
	 * instance.
	 */
	public class SendModelInfo
	{
		public String name;
		public String exchangeId;
		public String aliasName;
		public String picpath;
		public String id;
		public String typename;
		public String typeId;

	}
}
