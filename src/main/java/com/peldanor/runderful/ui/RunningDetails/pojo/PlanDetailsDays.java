/*
 * Data holder for one plan day: a sequence number plus date and plan descriptions.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

public class PlanDetailsDays {

    public int seq;
    public String dateDesc;
    public String planDesc;
}
