/*
 * Callback the presenter uses to report whether saving succeeded.
 */
package com.calvato.ui.personInfo;

import com.calvato.common.base.MessageListener;

public interface PersonInfoView extends MessageListener {

    void onSaveResult(boolean login);

}
