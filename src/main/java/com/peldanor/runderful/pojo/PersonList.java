/*
 * Holds a person's id, match names, city, alias, picture, province, sex, age, counts and
 * totalKilss as private strings behind accessors, plus a public matchName that has none.
 */
package com.peldanor.runderful.pojo;

public class PersonList
{
	private String	id;
	//赛事名称
	private String matchName_cn;
	//赛事名称
	private String matchName_zh;
	//赛事名称
	private String matchName_en;
	private String	city;
	private String	aliasName;
	private String pic;

	/**
	 * matchName is public and has no accessor, so accessor-based mapping skips it, while
	 * matchName_cn, matchName_zh and matchName_en go through getters and setters.
	 */
	public String matchName;

	private String province;

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public String getAge()
	{
		return age;
	}

	public void setAge(String age)
	{
		this.age = age;
	}

	public String getCounts()
	{
		return counts;
	}

	public void setCounts(String counts)
	{
		this.counts = counts;
	}

	/**
	 * The accessor name keeps the doubled s, so the JavaBeans property is totalKilss; renaming
	 * only the field or only the accessors breaks the pairing.
	 */
	public String getTotalKilss()
	{
		return totalKilss;
	}

	public void setTotalKilss(String totalKilss)
	{
		this.totalKilss = totalKilss;
	}

	/**
	 * These fields are declared after the methods that use them, which Java allows for instance
	 * fields.
	 */
	private String sex;
	//年龄
	private String age;
	//距离
	private String counts;
	//公里数
	private String totalKilss;

	public String getProvince()
	{
		return province;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public String getMatchName_cn()
	{
		return matchName_cn;
	}

	public void setMatchName_cn(String matchName_cn)
	{
		this.matchName_cn = matchName_cn;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getMatchName_zh()
	{
		return matchName_zh;
	}

	public void setMatchName_zh(String matchName_zh)
	{
		this.matchName_zh = matchName_zh;
	}

	public String getMatchName_en()
	{
		return matchName_en;
	}

	public void setMatchName_en(String matchName_en)
	{
		this.matchName_en = matchName_en;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getAliasName()
	{
		return aliasName;
	}

	public void setAliasName(String aliasName)
	{
		this.aliasName = aliasName;
	}

	public String getPic()
	{
		return pic;
	}

	public void setPic(String pic)
	{
		this.pic = pic;
	}
}
