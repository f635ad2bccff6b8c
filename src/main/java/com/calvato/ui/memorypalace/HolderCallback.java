/*
 * Declares one callback, onBindHolder, through which an implementer receives a BaseViewHolder to
 * fill.
 */
package com.calvato.ui.memorypalace;

import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;

public interface HolderCallback {
    void onBindHolder(BaseViewHolder holder);
}
