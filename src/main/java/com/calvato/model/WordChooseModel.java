/*
 * Event payload with a single boolean, right, which is false until setRight is called.
 */
package com.calvato.model;

/**
 * 单词练习作答事件
 */
public class WordChooseModel {

    private boolean right;

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
