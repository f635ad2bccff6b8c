package com.calvato.ui.WheelView.listener;

public interface OnItemSelectedListener {

    /**
     * Called when the wheel comes to rest on an item after the user turned it.
     */
    void onItemSelected(int index);
}
