/*
 * Serializable group of answers for one named space point; its list can be serialized because
 * AnswerModel is Serializable too.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

/**
 * 宫殿挑战中一个空间点下的答案列表
 */
public class AnswerRootModel implements Serializable {

    private String palazzoSpaceName;
    private List<AnswerModel> answerList;

    public String getPalazzoSpaceName() {
        return palazzoSpaceName;
    }

    public List<AnswerModel> getAnswerList() {
        return answerList;
    }
}
