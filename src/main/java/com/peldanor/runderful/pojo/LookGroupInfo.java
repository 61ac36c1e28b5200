/*
 * Aggregates group data: GroupInfo, GroupKil and GroupOrderBy lists, plus several String counters
 * and totals such as moneyTotal and matterCount.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class LookGroupInfo {
	 public String   notification;
	 public String   moneyTotal;
	 public List<GroupInfo>   groupInfo;
	 public String   type;
	 public String  matterCount;
	 public List<GroupKil>  GroupKils;
	 public String  calCount;
	 public List<GroupOrderBy>  OrderBy;
	 public String  marlaTatol;
	 public String  userGroup;
}
