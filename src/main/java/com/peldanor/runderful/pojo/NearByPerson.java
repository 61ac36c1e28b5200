/*
 * Flat record of public strings; Kils and totalKils are separate fields, and nothing here links
 * them.
 */
package com.peldanor.runderful.pojo;

public class NearByPerson
{
 public String id;
 public String aliasName;
 public String sex;
 public String age;
 public String count;
 public String Kils;
 public String province;
 public String city;
 public String totalKils;
 public String pic;
}
