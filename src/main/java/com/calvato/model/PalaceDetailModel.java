/*
 * Palace detail: a name and its list of SpaceModel space points, both read-only.
 */
package com.calvato.model;

import java.util.List;

/**
 * 宫殿详情
 */
public class PalaceDetailModel {

    private String name;
    private List<SpaceModel> spaceList;

    public String getName() {
        return name;
    }

    public List<SpaceModel> getSpaceList() {
        return spaceList;
    }
}
