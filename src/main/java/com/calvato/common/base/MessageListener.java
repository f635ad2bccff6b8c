/*
 * Callback contract for a component that can display a text message.
 */
package com.calvato.common.base;

/**
 * handle message
 */
public interface MessageListener {

    void showMessage(String msg);

}
