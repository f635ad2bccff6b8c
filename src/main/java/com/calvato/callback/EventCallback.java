/*
 * Callback with one plain event and one carrying position, id and text.
 */
package com.calvato.callback;

public interface EventCallback {

    void onEvent();

    void onEventWithData(int position, int id, String data);
}
