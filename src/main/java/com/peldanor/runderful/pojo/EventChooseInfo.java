/*
 * One entry holding an id, a name and a nested list of EventChooseInfoList items.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class EventChooseInfo {
	public String id;
	public String name;
	public List<EventChooseInfoList> level;
}
