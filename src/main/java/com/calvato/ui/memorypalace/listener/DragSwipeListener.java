/*
 * Receives row moves and swipes, by adapter position, from the drag callback.
 */
package com.calvato.ui.memorypalace.listener;

public interface DragSwipeListener{
    boolean onItemMove(int fromPosition, int toPosition);
    boolean onItemSwiped(int position);
}
