/*
 * Wraps a list of EventChooseInfo entries in its public Info field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class EventChoose {
	public List<EventChooseInfo> Info;
}
