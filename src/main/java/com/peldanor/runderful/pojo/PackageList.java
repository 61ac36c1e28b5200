package com.peldanor.runderful.pojo;

import java.io.Serializable;

/**
 * Serializable holder of the strings mess, dollar and renminbi; mess is public yet also has
 * accessors. No serialVersionUID is declared, so Java derives one from the class shape, and member
 * changes can stop earlier serialized forms from reading back.
 */
public class PackageList implements Serializable{
    public String mess;
    private String dollar;

    public String getRenminbi() {
        return renminbi;
    }

    public void setRenminbi(String renminbi) {
        this.renminbi = renminbi;
    }

    private String renminbi;

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getDollar() {
        return dollar;
    }

    public void setDollar(String dollar) {
        this.dollar = dollar;
    }
}
