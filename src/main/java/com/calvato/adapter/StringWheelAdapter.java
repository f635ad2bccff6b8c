/*
 * Serves a list of strings to a wheel view, mapping indexes to items and items back to indexes.
 */
package com.calvato.adapter;

import com.calvato.ui.WheelView.adapter.WheelAdapter;

import java.util.List;

public class StringWheelAdapter implements WheelAdapter {

    private List<String> items;

    @Override
    public int indexOfItem(Object item) {
        // A non-String item throws ClassCastException, and a string not in the list gives -1.
        return indexOf((String) item);
    }

    @Override
    public Object getItem(int index) {
        return getItemAt(index);
    }

    public StringWheelAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public String getItemAt(int index) {
        return items.get(index);
    }

    public int indexOf(String object) {
        return items.indexOf(object);
    }
}
