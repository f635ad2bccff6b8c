/*
 * Book list answer: one pay status and one price, alongside the books grouped into WordBookModel
 * entries by type.
 */
package com.calvato.model.response;

import java.util.List;

/**
 * 教材列表
 */
public class WordBookListModel {

    private int payStatus;
    private double price;
    private List<WordBookModel> bookList;

    public int getPayStatus() {
        return payStatus;
    }

    public double getPrice() {
        return price;
    }

    public List<WordBookModel> getBookList() {
        return bookList;
    }
}
