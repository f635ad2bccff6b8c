/*
 * Declares no methods. UpdateChecker takes it as its listener type.
 */
package com.calvato.ui.main;

public interface UpdateListener {
}
