/*
 * Serializable holder for one word in a study step: id, name, desc, us and en symbol and audio
 * string pairs, an int studyStatus and a list of WordStudyOptionModel entries. Every accessor
 * stores or returns its value as is, so nothing is derived, checked or kept consistent across
 * fields.
 */
package com.calvato.model.response;

import com.calvato.model.WordStudyOptionModel;

import java.io.Serializable;
import java.util.List;

public class WordStudyDetailModel implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String usSymbol;
    private String usAudio;
    private String enSymbol;
    private String enAudio;
    /**
     * Defaults to 0 when never set; any int is accepted.
     */
    private int studyStatus;
    /**
     * Null until setOptionList runs; the setter keeps the caller's list reference, so later
     * changes to that list are visible through getOptionList.
     */
    private List<WordStudyOptionModel> optionList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsSymbol() {
        return usSymbol;
    }

    public void setUsSymbol(String usSymbol) {
        this.usSymbol = usSymbol;
    }

    public String getUsAudio() {
        return usAudio;
    }

    public void setUsAudio(String usAudio) {
        this.usAudio = usAudio;
    }

    public String getEnSymbol() {
        return enSymbol;
    }

    public void setEnSymbol(String enSymbol) {
        this.enSymbol = enSymbol;
    }

    public String getEnAudio() {
        return enAudio;
    }

    public void setEnAudio(String enAudio) {
        this.enAudio = enAudio;
    }

    public int getStudyStatus() {
        return studyStatus;
    }

    public void setStudyStatus(int studyStatus) {
        this.studyStatus = studyStatus;
    }

    public List<WordStudyOptionModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<WordStudyOptionModel> optionList) {
        this.optionList = optionList;
    }
}
