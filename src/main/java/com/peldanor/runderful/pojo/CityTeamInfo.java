/*
 * Serializable record of a city's id, names, picUrl, rank and totalKils, all held as Strings.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;

public class CityTeamInfo implements Serializable {
		public String cityId;
		public String cityName;
		public String picUrl;
		public String provinceName;
		public String rank;
	    public String totalKils;
}
