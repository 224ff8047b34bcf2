/*
 * ORMLite row of the locat table, keyed by mobile, which is the id column and cannot be null.
 */
package com.prirenia.fivephone.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "locat")
public class LocatData {
    @DatabaseField(id = true, canBeNull = false)
    public String mobile;
    @DatabaseField
    public String areanum;
    @DatabaseField
    public String type;
}
