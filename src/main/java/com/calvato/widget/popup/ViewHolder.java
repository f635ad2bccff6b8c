/*
 * Inflates a row layout, caches its child views by id, and stores itself as the root's tag so a
 * recycled row hands back the same holder. obtain creates a holder only when convertView is null;
 * otherwise it reads the tag, so any convertView passed in must be a root made here. The setters
 * return the holder so calls can be chained.
 */
package com.calvato.widget.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    /**
     * Recorded at creation only; after reuse it still holds the position the row was first
     * inflated for.
     */
    private int position;
    private final SparseArray<View> views;
    private View root;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position=position;
        this.views = new SparseArray<View>();
        // Inflating with the parent but attachToRoot false applies the parent's layout params
        // without adding the view to it.
        this.root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.root.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) convertView.getTag();
    }
    public View getRoot() {
        return root;
    }
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View v = views.get(id);
        if (v == null) {
            // An id missing from the layout stores null, so it is looked up again on the next
            // call; the unchecked cast means a wrong target type fails at the caller.
            v = root.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
    public ViewHolder setText(int viewId, String text){
        TextView tv = findView(viewId);
        tv.setText(text);
        return this;
    }
    public ViewHolder setImageResource(int viewId, int resourceId){
        ImageView view = findView(viewId);
        view.setImageResource(resourceId);
        return this;
    }
    public ViewHolder setImageBitmap(int viewId, Bitmap bitmap){
        ImageView view = findView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
    public int getPosition(){
        return position;
    }
}
