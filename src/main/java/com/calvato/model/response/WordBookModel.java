/*
 * One group of books: a type name with the FunnyWordBook products under it, both read-only through
 * getters.
 */
package com.calvato.model.response;

import com.calvato.model.FunnyWordBook;

import java.util.List;

/**
 * 一类教材
 */
public class WordBookModel {

    private String typeName;
    private List<FunnyWordBook> productList;

    public String getTypeName() {
        return typeName;
    }

    public List<FunnyWordBook> getProductList() {
        return productList;
    }
}
