/*
 * Holds a bounded integer choice with a label and display strings, clamping the current value into
 * the min–max range so it can index showValues.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

public class NumberSelectData {
    public int minValue;
    public int maxValue;
    public int curValue;
    public String label;
    public String[] showValues;

    public NumberSelectData(int minValue, int maxValue, int curValue, String label, String[] showValues){
        this.minValue = minValue;
        this.maxValue = maxValue;
        // Runs after minValue and maxValue are assigned, so the clamp compares against the real
        // bounds rather than zeros.
        this.setCurValue(curValue);
        this.label = label;
        this.showValues = showValues;
    }

    public String getCurShowValue(){
        // Offsets by minValue: with min 10 and cur 12 this reads showValues[2].
        return showValues[curValue - minValue];
    }

    public void setCurValue(int curValue){
        this.curValue = curValue;
        if(this.curValue > maxValue){
            this.curValue = maxValue;
        }

        if(this.curValue < minValue){
            this.curValue = minValue;
        }
    }
}
