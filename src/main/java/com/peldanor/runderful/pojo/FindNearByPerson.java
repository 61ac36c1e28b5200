/*
 * Wraps a list of NearByPerson entries in its public fujin field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class FindNearByPerson {
	public List<NearByPerson> fujin;
}
