package com.calvato.adapter.listener;

import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;

/**
 * Click on a list row (or on one view inside it). position is the index in the adapter's data.
 */
public interface OnItemClickListener<T> {

    void onItemClick(BaseViewHolder holder, T item, int position);
}
