/*
 * Serializable value object for one audio lesson, made up mostly of plain fields with getters and
 * setters. Two getters compute their result: the cover path comes from FileUtil plus the album and
 * audio names, and the type label comes from typeStr. equals compares identity fields only.
 */
package com.calvato.ui.audioplayer.model;

import android.text.TextUtils;

import com.calvato.common.util.FileUtil;

import java.io.Serializable;

/**
 * 音频信息
 */
public class Music implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after fields change.
     */
    private static final long serialVersionUID = 536871008L;
    /**
     * Indexed by type minus 2 in getTypeValue.
     */
    public static final String[] typeStr = new String[]{"不一样课程", "鹏易阅读课", "魔法记忆轻课", "少儿编程"};
    private String id;//音频的id
    private String name;//音频的名称
    private String cover;//音频封面
    private int type;//音频的类型
    private String radioId;//专辑id
    private String radioUrl;//语音url
    private String infoName;//专辑名称
    private String docDesc;//语言描述
    private String radioSize;//语言字节大小
    private String radioTime;
    private int orderNum;
    private String statusAudition;//是否是试听课程
    private String coverPath;
    private String beforeId;
    private String nextId;
    private String typeValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRadioUrl() {
        return radioUrl;
    }

    public void setRadioUrl(String radioUrl) {
        this.radioUrl = radioUrl;
    }

    public String getRadioSize() {
        return radioSize;
    }

    public void setRadioSize(String radioSize) {
        this.radioSize = radioSize;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDocDesc() {
        return docDesc;
    }

    public void setDocDesc(String docDesc) {
        this.docDesc = docDesc;
    }

    public String getNextId() {
        return nextId;
    }

    public void setNextId(String nextId) {
        this.nextId = nextId;
    }

    public String getBeforeId() {
        return beforeId;
    }

    public void setBeforeId(String beforeId) {
        this.beforeId = beforeId;
    }

    public String getInfoName() {
        return infoName;
    }

    public void setInfoName(String infoName) {
        this.infoName = infoName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverPath() {
        // Computed on each call from FileUtil's album directory and a file name derived from
        // infoName and name. Two Music objects with the same album and audio names therefore map
        // to the same path.
        return FileUtil.getAlbumDir() + "/" + FileUtil.getAudioFileName(getInfoName(), getName());
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getRadioTime() {
        return radioTime;
    }

    public void setRadioTime(String radioTime) {
        this.radioTime = radioTime;
    }

    public String getStatusAudition() {
        return statusAudition;
    }

    public void setStatusAudition(String statusAudition) {
        this.statusAudition = statusAudition;
    }

    public String getTypeValue() {
        // Types from 2 upward map onto typeStr, so type 2 gives typeStr[0] and type 5 gives
        // typeStr[3]. For types below 2, the stored typeValue is returned as last assigned, or
        // null if it was never assigned.
        if (getType() >= 2) {
            typeValue = typeStr[getType() - 2];
        }
        return typeValue;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Music))
            return false;
        Music music = (Music) o;

        // Two records are equal when radioId, id, name, cover and type all match, with
        // TextUtils.equals treating two nulls as equal. The URL, order and other fields are
        // ignored, so a re-fetched Music with a new radioUrl still equals the old one.
        return TextUtils.equals(radioId, music.radioId) && TextUtils.equals(music.id, id) && TextUtils.equals(music
                .name, name) && TextUtils.equals(music.cover, cover) && music.type == type;
    }
}
