/*
 * Holds one list row and looks up its child views by id. Each view it finds is kept in a
 * SparseArray, so later binds of a recycled row skip findViewById. The setters fetch a view
 * through that cache and change its text, image or visibility.
 */
package com.calvato.adapter.recyclerviewAdapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that caches the views it has looked up by id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A cache miss and a stored null look the same here, so an id that is not in the row is
        // searched again on every call.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment rather than here.
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void setImageResource(int id, int resId) {
        ImageView imageView = getView(id);
        imageView.setImageResource(resId);
    }

    public void setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    /**
     * Same as setVisibility; visibility takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVisible(int id, int visibility) {
        setVisibility(id, visibility);
    }

    /**
     * The state is a View visibility value (0 is VISIBLE).
     */
    public void setViewState(int id, int state) {
        setVisibility(id, state);
    }
}
