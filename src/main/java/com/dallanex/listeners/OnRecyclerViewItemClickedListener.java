/*
 * Callback that receives the position of a clicked list item.
 */
package com.dallanex.listeners;

public interface OnRecyclerViewItemClickedListener {
    void onRecycleViewItemClicked(int position);
}
