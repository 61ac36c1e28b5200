/*
 * Wraps a public list of OtherRaceInfo records under otherRaces.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class OtherRace
{
	public List<OtherRaceInfo> otherRaces;
}
