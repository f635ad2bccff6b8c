/*
 * Serializable method-course test payload: id, index, total, an over flag, a type int and three
 * question body fields. Nothing in the class ties optionObj, orderObj or mindObj to type, so a
 * reader must not assume any given body is non-null.
 */
package com.calvato.model;

import java.io.Serializable;

/**
 * 方法课测试题
 */
public class TestResponseModel implements Serializable {

    private String funcTestId;
    private int index;
    private int total;
    private int type;
    private boolean over;
    private TestOptionModel optionObj;
    private TestOrderModel orderObj;
    private TestMindModel mindObj;

    public String getFuncTestId() {
        return funcTestId;
    }

    public int getIndex() {
        return index;
    }

    public int getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public boolean isOver() {
        return over;
    }

    public TestOptionModel getOptionObj() {
        return optionObj;
    }

    public TestOrderModel getOrderObj() {
        return orderObj;
    }

    public TestMindModel getMindObj() {
        return mindObj;
    }
}
