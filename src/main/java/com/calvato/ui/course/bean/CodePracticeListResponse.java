/*
 * One practice question, holding the code, its image, name and description and the answer options.
 * trainingType picks which way round the question is asked.
 */
package com.calvato.ui.course.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 编码练习题；trainingType 1 看图选编码，2 看编码选图
 */
public class CodePracticeListResponse implements Serializable {

    private int trainingType;
    private String code;
    private String imageUrl;
    private String name;
    private String desc;
    /**
     * Options are plain strings and read null if the question came without them.
     */
    private List<String> options;

    public int getTrainingType() {
        return trainingType;
    }

    public String getCode() {
        return code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getOptions() {
        return options;
    }
}
