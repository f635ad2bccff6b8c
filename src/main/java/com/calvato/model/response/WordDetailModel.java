/*
 * Serializable holder for one word: id, name, desc and example text, two symbol and audio string
 * pairs named us and en, an int collectStatus, three memory strings and a list of WordExampleModel
 * entries. Each field has its own getter and setter that store or return the value unchanged, so
 * no field depends on another.
 */
package com.calvato.model.response;

import java.io.Serializable;
import java.util.List;

public class WordDetailModel implements Serializable {
    private String id;
    private String name;
    private String desc;
    /**
     * The single example string is kept apart from exampleList; no code here keeps the two in
     * step, so either can be set without the other.
     */
    private String example;
    private String usSymbol;
    private String usAudio;
    private String enSymbol;
    private String enAudio;
    /**
     * collectStatus defaults to 0 when never set and has no range check.
     */
    private int collectStatus;
    private String memoryFunc;
    private String memoryVideo;
    private String mineMemory;

    /**
     * Null until setExampleList is called; the setter keeps the given list itself, so edits made
     * later through that reference show here.
     */
    private List<WordExampleModel> exampleList;

    public List<WordExampleModel> getExampleList() {
        return exampleList;
    }

    public void setExampleList(List<WordExampleModel> exampleList) {
        this.exampleList = exampleList;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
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

    public String getMemoryFunc() {
        return memoryFunc;
    }

    public void setMemoryFunc(String memoryFunc) {
        this.memoryFunc = memoryFunc;
    }

    public String getMemoryVideo() {
        return memoryVideo;
    }

    public void setMemoryVideo(String memoryVideo) {
        this.memoryVideo = memoryVideo;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getMineMemory() {
        return mineMemory;
    }

    public void setMineMemory(String mineMemory) {
        this.mineMemory = mineMemory;
    }
}
