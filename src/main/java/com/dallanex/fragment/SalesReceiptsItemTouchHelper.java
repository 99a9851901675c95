/*
 * Gives sales receipt rows the same swipe handling: each callback casts the holder to
 * SalesReceiptsAdapter.ItemViewHolder and lets the default UI util select, move, draw over and
 * reset only its llItemMain. Completed swipes go to the SalesReceiptLIstener with the adapter
 * position.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.SalesReceiptsAdapter;

public class SalesReceiptsItemTouchHelper extends ItemTouchHelper.SimpleCallback
{
    /**
     * Set once in the constructor; onSwiped calls it directly, so a non-null listener must be
     * supplied.
     */
    SalesReceiptLIstener listener;

    public SalesReceiptsItemTouchHelper(int dragDirs, int swipeDirs, SalesReceiptLIstener listener)
    {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Reports any allowed drag as accepted without reordering the adapter.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // getAdapterPosition may be NO_POSITION (-1) when the holder's position is not known.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition()
        );
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // A null holder arrives when the gesture goes idle; skipping it avoids casting a missing
        // holder.
        if(viewHolder != null)
        {
            LinearLayout llItemMain = ((SalesReceiptsAdapter.ItemViewHolder)viewHolder).llItemMain;
            getDefaultUIUtil().onSelected(llItemMain);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // Because super is not called, only llItemMain is translated by dX and dY, and the rest of
        // the row stays put.
        LinearLayout llItemMain = ((SalesReceiptsAdapter.ItemViewHolder)viewHolder).llItemMain;
        getDefaultUIUtil().onDraw(c, recyclerView, llItemMain, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        LinearLayout llItemMain = ((SalesReceiptsAdapter.ItemViewHolder)viewHolder).llItemMain;
        getDefaultUIUtil().onDrawOver(c, recyclerView, llItemMain, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        LinearLayout llItemMain = ((SalesReceiptsAdapter.ItemViewHolder)viewHolder).llItemMain;
        getDefaultUIUtil().clearView(llItemMain);
    }

    public interface SalesReceiptLIstener{
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
