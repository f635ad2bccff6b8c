/*
 * Holds one recharge option: a value, a magicValue shown as the coin amount, and a selection flag
 * that ReChargeActivity sets on tap and reads when drawing.
 */
package com.calvato.ui.recharge.bean;

/**
 * 支付提交
 */

public class PayItem {
    private String value;
    private String magicValue;

    public PayItem(String value, String magicValue) {
        this.value = value;
        this.magicValue = magicValue;
    }

    /**
     * The two-argument constructor leaves isSeletor false; this one sets the starting selection.
     */
    public PayItem(String value, String magicValue, boolean isSeletor) {
        this.value = value;
        this.magicValue = magicValue;
        this.isSeletor = isSeletor;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMagicValue() {
        return magicValue;
    }

    public void setMagicValue(String magicValue) {
        this.magicValue = magicValue;
    }

    private boolean isSeletor;

    public boolean isSeletor() {
        return isSeletor;
    }

    public void setSeletor(boolean seletor) {
        isSeletor = seletor;
    }
}
