/*
 * One example sentence in English and Chinese with its audio reference; being Serializable, it can
 * be put into an Intent or Bundle as an extra.
 */
package com.calvato.model.response;

import java.io.Serializable;

/**
 * 单词例句
 */
public class WordExampleModel implements Serializable {

    private String exampleEn;
    private String exampleCn;
    private String exampleAudio;

    public String getExampleEn() {
        return exampleEn;
    }

    public String getExampleCn() {
        return exampleCn;
    }

    public String getExampleAudio() {
        return exampleAudio;
    }
}
