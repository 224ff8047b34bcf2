/*
 * Describes one row of the mine menu: an icon resource, a label, an id string, and whether
 * MineAdapter shows a divider line above it.
 */
package com.prirenia.fivephone.bean;

public class MineMenuItem {
    public int resourceId;
    public String name;
    public String itemId;
    public boolean topBlock;

    public MineMenuItem(int resourceId, String name, String itemId, boolean topBlock) {
        this.resourceId = resourceId;
        this.name = name;
        this.itemId = itemId;
        this.topBlock = topBlock;
    }
}
