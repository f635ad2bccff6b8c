/*
 * Pairs a list of MethodIndexItemModel entries with an int status; both are stored as given, and
 * payStatus reads 0 until set.
 */
package com.calvato.model;

import java.io.Serializable;
import java.util.List;

public class MethodListModel implements Serializable{
    private List<MethodIndexItemModel> funcList;
    private int payStatus;

    public List<MethodIndexItemModel> getFuncList() {
        return funcList;
    }

    public void setFuncList(List<MethodIndexItemModel> funcList) {
        this.funcList = funcList;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
