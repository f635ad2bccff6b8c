package com.calvato.ui.WheelView.adapter;

/**
 * Items shown by a WheelView.
 */
public interface WheelAdapter {

    int getItemCount();

    Object getItem(int index);

    /**
     * -1 when the item is not in the adapter.
     */
    int indexOfItem(Object item);
}
