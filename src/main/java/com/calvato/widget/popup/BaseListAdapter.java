/*
 * Adapts a list of items to rows inflated from one layout resource, leaving only the binding step
 * to subclasses. getView obtains a ViewHolder for the row, reusing the recycled view's holder when
 * there is one. It then passes the holder and the item at that position to convert and returns the
 * holder's root view. The list is held by reference, so changes made to it show after
 * notifyDataSetChanged.
 */
package com.calvato.widget.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected final int layoutRes;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context, List<T> items, int layoutRes) {
        this.context = context;
        this.inflater=LayoutInflater.from(this.context);
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public T getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = createHolder(position, convertView, parent);
        convert(holder,getItem(position),position);
        return holder.getRoot();
    }

    private ViewHolder createHolder(int position, View convertView, ViewGroup parent) {
        return ViewHolder.obtain(context,convertView,parent,layoutRes,position);
    }

    /**
     * Called for every row shown, including recycled ones, so an implementation has to reset any
     * view state it may have set for an earlier item.
     */
    public abstract void convert(ViewHolder holder,T item,int position);
}
