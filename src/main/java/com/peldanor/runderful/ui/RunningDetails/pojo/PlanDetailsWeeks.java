/*
 * Data holder for one plan week; the constructor starts daysList empty so callers can add
 * PlanDetailsDays entries without a null check.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailsWeeks {

    public int seq;
    public String seqDesc;
    public String planDesc;
    public List<PlanDetailsDays> daysList;

    public PlanDetailsWeeks(){
        daysList = new ArrayList<>();
    }
}
