/*
 * Holds the context and UpdateListener given at construction and does nothing else.
 */
package com.calvato.ui.main;

import android.content.Context;

public class UpdateChecker {

    private UpdateListener listener;
    private Context        context;

    public UpdateChecker(Context context, UpdateListener listener) {
        this.listener = listener;
        this.context = context;
    }
}
