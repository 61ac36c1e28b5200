/*
 * Data holder for one plan row: id, name, date text, run and planned mileages, and type and status
 * codes.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

public class PlanList {

    public int id;
    public String name;
    public String dateDesc;
    public float runMileages;
    public float planMileages;
    public int runType;
    public int statusId;
}
