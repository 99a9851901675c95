/*
 * Handles swipes on a sales summary list that mixes two holder kinds. getForegroundView picks the
 * view each callback moves: the whole itemView for a SalesSumaryViewHolder, or the llMain layout
 * for an InvoiceViewHolder. The default UI util then selects, translates, draws over and resets
 * that view. Finished swipes go to the listener with the holder, direction and adapter position.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.SalesSummaryAdapter;

public class SalesSummaryItemTouchHelper extends ItemTouchHelper.SimpleCallback
{
    private SalesSummaryItemTouchHelperListener listener;

    public SalesSummaryItemTouchHelper(int dragDirs, int swipeDirs, SalesSummaryItemTouchHelperListener listener)
    {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returns true without changing the adapter, so an allowed drag is accepted but reorders
        // no data here.
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection)
    {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // The holder is null once the gesture goes idle, so selection styling is applied only to a
        // real holder.
        if (viewHolder != null)
        {
            View foregroundView = getForegroundView(viewHolder);
            getDefaultUIUtil().onSelected(foregroundView);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        View foregroundView = getForegroundView(viewHolder);
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        View foregroundView = getForegroundView(viewHolder);
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        View foregroundView = getForegroundView(viewHolder);
        // Because super is not called, the view from getForegroundView is translated instead of
        // the framework's default choice; for invoice rows that leaves everything outside llMain
        // in place.
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // getAdapterPosition can be NO_POSITION (-1) if the holder's position is not currently
        // known.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Chooses the view by the holder's runtime type and returns null for any other holder type,
     * and every callback here passes that result straight to the UI util.
     */
    private View getForegroundView(RecyclerView.ViewHolder viewHolder)
    {
        View foregroundView = null;

        if (viewHolder instanceof SalesSummaryAdapter.SalesSumaryViewHolder)
        {
            SalesSummaryAdapter.SalesSumaryViewHolder cartItemViewHolder = (SalesSummaryAdapter.SalesSumaryViewHolder) viewHolder;

            if (cartItemViewHolder != null)
                foregroundView = cartItemViewHolder.itemView;
        }
        else if (viewHolder instanceof SalesSummaryAdapter.InvoiceViewHolder)
        {
            SalesSummaryAdapter.InvoiceViewHolder invoiceViewHolder = (SalesSummaryAdapter.InvoiceViewHolder) viewHolder;
            foregroundView = invoiceViewHolder.llMain;
        }
        return foregroundView;
    }

    public interface SalesSummaryItemTouchHelperListener
    {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
