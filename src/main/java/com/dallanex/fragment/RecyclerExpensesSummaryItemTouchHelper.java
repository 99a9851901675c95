/*
 * Every selection, draw and clear call goes to the default UI util on the view that
 * getForegroundView picks, so on an expense row only rlMain is translated. A finished swipe goes
 * to the constructor's listener together with the adapter position, and the listener decides what
 * happens to the row.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.ExpensesSummaryAdapter;

/**
 * Swipe callback for expense rows. Only the row's foreground layout moves, so the background
 * behind it stays in place, and the swipe itself is passed on to the listener.
 */
public class RecyclerExpensesSummaryItemTouchHelper extends ItemTouchHelper.SimpleCallback
{
    private RecyclerExpensesSummaryItemTouchHelperListener listener;

    public RecyclerExpensesSummaryItemTouchHelper(int dragDirs, int swipeDirs, RecyclerExpensesSummaryItemTouchHelperListener listener)
    {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Accepts any move; this matters only if drag directions are passed to the constructor.
        return true;
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection)
    {
        // Defers to the superclass unchanged.
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // The holder is null when nothing is selected any more, so there is no view to mark.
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
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // getAdapterPosition can be RecyclerView.NO_POSITION if the adapter changed during the
        // swipe; it is passed on as is.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * The foreground layout of an expense row, or the whole item view for any other holder.
     */
    private View getForegroundView(RecyclerView.ViewHolder viewHolder)
    {
        if (viewHolder instanceof ExpensesSummaryAdapter.ItemViewHolder)
        {
            return ((ExpensesSummaryAdapter.ItemViewHolder) viewHolder).rlMain;
        }
        // Any other holder swipes and draws as a whole.
        return viewHolder.itemView;
    }

    public interface RecyclerExpensesSummaryItemTouchHelperListener
    {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
