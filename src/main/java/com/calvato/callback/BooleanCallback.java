/*
 * Single-method callback that receives one Boolean value when invoked.
 */
package com.calvato.callback;

public interface BooleanCallback {

    void call(Boolean input);
}
