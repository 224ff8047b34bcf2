/*
 * ORMLite maps this class to the area table, one column per annotated public field.
 */
package com.prirenia.fivephone.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "area")
public class AreaData {
    @DatabaseField
    public int id;
    @DatabaseField
    public int areanum;
    @DatabaseField
    public String areaname;
}
