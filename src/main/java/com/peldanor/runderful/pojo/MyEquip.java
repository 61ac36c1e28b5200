/*
 * Holds items as a list of lists, so each inner list is one group of MyEquipInfo.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyEquip {
    public List<List<MyEquipInfo>> data;
}
