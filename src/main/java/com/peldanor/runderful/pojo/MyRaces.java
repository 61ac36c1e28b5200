/*
 * Pairs a CommonResult with a list of MyMatchRaces, each behind a getter and setter pair.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyRaces {
    private CommonResult opResult;

    public CommonResult getOpResult() {
        return opResult;
    }

    public void setOpResult(CommonResult opResult) {
        this.opResult = opResult;
    }



    /**
     * The field is named MyRaces, but its accessors give the property name myRaces.
     */
    private List<MyMatchRaces> MyRaces;

    public List<MyMatchRaces> getMyRaces() {
        return MyRaces;
    }

    public void setMyRaces(List<MyMatchRaces> myRaces) {
        MyRaces = myRaces;
    }
}
