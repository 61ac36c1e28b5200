/*
 * Wraps a list of OtherPeople entries in its public Info field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class FindOtherPeople {
	public List<OtherPeople> Info;
}
