/*
 * Receives each outcome of an UpdateChecker run: confirm, skip, decline or check error.
 */
package com.calvato.ui.update;

public interface UpdateCallback {

    void onUpdateConfirmed();

    void onDialogSkipped(boolean forced);

    void onUpdateDeclined();

    void onCheckError();

}
