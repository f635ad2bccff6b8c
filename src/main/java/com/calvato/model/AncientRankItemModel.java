/*
 * Poetry ranking entry whose list holds entries of the same type, so one object serves both as the
 * user's own row and as the container for the ranked rows; rank and score are strings.
 */
package com.calvato.model;

import java.util.List;

/**
 * 古诗排行：头部为本人，list 为榜单
 */
public class AncientRankItemModel {

    private String userImage;
    private String name;
    private String rank;
    private String score;
    private List<AncientRankItemModel> list;

    public String getUserImage() {
        return userImage;
    }

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public List<AncientRankItemModel> getList() {
        return list;
    }
}
