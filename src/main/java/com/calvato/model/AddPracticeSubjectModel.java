/*
 * Generated practice subject: an id and palace name with its space points, each of which is a
 * nested Space carrying only a name.
 */
package com.calvato.model;

import java.util.List;

/**
 * 生成的练习题目：宫殿名称与空间点
 */
public class AddPracticeSubjectModel {

    private String id;
    private String name;
    private List<Space> spaceList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
