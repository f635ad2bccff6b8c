/*
 * Palace list entry. Server entries carry id, name, space count, style image and style color. The
 * public no-argument constructor lets code build a local entry and mark it with setType. type and
 * selected are the only fields with setters.
 */
package com.calvato.model;

/**
 * 宫殿列表项；type 1 为本地的添加项，selected 为本地选中标记
 */
public class PalaceListModel {

    private String id;
    private String name;
    private int type;
    private int defaultStatus;
    private boolean selected;
    private int spaceCount;
    private String styleImage;
    private String styleColor;

    /**
     * Leaves every field at its default (null strings, 0 ints, false), so a local entry has type 0
     * until setType runs.
     */
    public PalaceListModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDefaultStatus() {
        return defaultStatus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSpaceCount() {
        return spaceCount;
    }

    public String getStyleImage() {
        return styleImage;
    }

    public String getStyleColor() {
        return styleColor;
    }
}
