/*
 * Palace training difficulty with id, name, level and space count, plus a local selected flag.
 * Nothing here keeps only one level selected at a time.
 */
package com.calvato.model;

/**
 * 宫殿训练难度；selected 为本地选中标记
 */
public class MpLevelModel {

    private String id;
    private String name;
    private int level;
    private int spaceCount;
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
