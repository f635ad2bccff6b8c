/*
 * Palace view data: a space name plus a list of nested Space entries, each carrying only a name;
 * this Space class is separate from the one in AddPracticeSubjectModel.
 */
package com.calvato.model;

import java.util.List;

/**
 * 查看宫殿：空间点及其元素
 */
public class LookPalaceModel {

    private String spaceName;
    private List<Space> spaceList;

    public String getSpaceName() {
        return spaceName;
    }

    public List<Space> getSpaceList() {
        return spaceList;
    }

    public static class Space {

        private String name;

        public String getName() {
            return name;
        }
    }
}
