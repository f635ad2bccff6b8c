/*
 * Receives the outcome of a prepay request as a PrePayModel.
 */
package com.calvato.ui.order.pay;

import com.calvato.model.PrePayModel;

public interface PrePayCallback {
    public void onPrePayResult(PrePayModel model);
}
