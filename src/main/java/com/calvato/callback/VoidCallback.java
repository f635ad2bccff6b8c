/*
 * Single-method callback that is invoked with no arguments and returns nothing.
 */
package com.calvato.callback;

public interface VoidCallback {

    void call();
}
