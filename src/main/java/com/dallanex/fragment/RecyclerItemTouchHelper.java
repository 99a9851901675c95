/*
 * Lets client summary rows be swiped while moving only each row's inner RelativeLayout, then hands
 * each finished swipe to a listener. Every callback casts the holder to
 * ClientSummaryAdapter.ItemViewHolder and passes its rlItemClientSummary to the default UI util,
 * which selects, translates, draws over and finally resets that layout. The constructor sets the
 * drag and swipe directions, and onSwiped forwards the holder, direction and adapter position.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.ClientSummaryAdapter;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback
{
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener)
    {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
    {
        // Returns true without touching the adapter, so any drag the drag directions allow is
        // reported as accepted but no data is reordered here.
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
        if (viewHolder != null)
        {
            // The holder is null when the gesture goes idle, so only a real selection is cast; the
            // list must hold only ClientSummaryAdapter.ItemViewHolder rows, or this cast throws
            // ClassCastException.
            RelativeLayout rlItemClientSummary = ((ClientSummaryAdapter.ItemViewHolder) viewHolder).rlItemClientSummary;
            getDefaultUIUtil().onSelected(rlItemClientSummary);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        RelativeLayout rlItemClientSummary = ((ClientSummaryAdapter.ItemViewHolder)viewHolder).rlItemClientSummary;
        getDefaultUIUtil().onDrawOver(c, recyclerView, rlItemClientSummary, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
    {
        RelativeLayout rlItemClientSummary = ((ClientSummaryAdapter.ItemViewHolder) viewHolder).rlItemClientSummary;
        getDefaultUIUtil().clearView(rlItemClientSummary);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        // Because super is not called, the full item view stays still and the UI util translates
        // rlItemClientSummary alone by dX and dY.
        RelativeLayout rlItemClientSummary = ((ClientSummaryAdapter.ItemViewHolder) viewHolder).rlItemClientSummary;
        getDefaultUIUtil().onDraw(c, recyclerView, rlItemClientSummary, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
    {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder's position is
        // not known, so the listener must allow for it.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener
    {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
