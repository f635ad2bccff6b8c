/*
 * Item-click callback that passes an id, a view and an image URL.
 */
package com.calvato.callback;

import android.view.View;

public interface ItemClickCallback {

    void onItemClick(int id, View longPressView, String imgUrl);

}
