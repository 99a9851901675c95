/*
 * Adapts ItemTouchHelper gestures for the inventory list so that only each row's foreground layout
 * moves and a finished swipe is passed to a listener. Every selection, drawing and clearing
 * callback resolves the foreground view through getForegroundView and hands it to the default UI
 * util, which leaves the rest of the row fixed behind it. A completed swipe is forwarded with the
 * holder, the direction and the adapter position.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.InventorySummaryAdapter;

/**
 * The drag and swipe directions come from the constructor. The listener must be non-null, because
 * onSwiped calls it directly.
 */
public class InventorySummaryItemTouchHelper extends ItemTouchHelper.SimpleCallback{

    private InventorySummaryItemTouchHelperListener listener;

    public InventorySummaryItemTouchHelper(int dragDirs, int swipeDirs, InventorySummaryItemTouchHelperListener listener){
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    /**
     * Accepts every drag target without changing any adapter data here.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition is read at swipe time, so the listener gets the row's current index
        // in the adapter.
        listener.onSwiped(viewHolder,direction,viewHolder.getAdapterPosition());
    }


    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // A null holder can arrive here, so it is skipped. Resetting the swiped row's view is done
        // in clearView.
        if(viewHolder!=null){
            final View foregroundView = getForegroundView(viewHolder);
            getDefaultUIUtil().onSelected(foregroundView);
        }


    }

    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // Moving only the foreground by dX keeps the row's background layout still and uncovers it
        // as the foreground slides.
        final View foregroundView = getForegroundView(viewHolder);
        getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Restores the foreground view's default state once the gesture or its animation ends.
        final View foregroundView = getForegroundView(viewHolder);
        getDefaultUIUtil().clearView(foregroundView);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final View foregroundView = getForegroundView(viewHolder);
        getDefaultUIUtil().onDraw(c, recyclerView, foregroundView, dX, dY, actionState, isCurrentlyActive);
    }

    // The swipeable foreground layout of either holder type, or null for other holders.
    private View getForegroundView(RecyclerView.ViewHolder viewHolder) {
        View final_view = null;
        if (viewHolder instanceof InventorySummaryAdapter.ItemWithImageViewHolder) {
            InventorySummaryAdapter.ItemWithImageViewHolder itemWithImage = (InventorySummaryAdapter.ItemWithImageViewHolder) viewHolder;
            if (itemWithImage != null) {
                final_view = itemWithImage.rlMain;
            }
        }else if (viewHolder instanceof InventorySummaryAdapter.ItemWithoutImageViewHolder) {
            InventorySummaryAdapter.ItemWithoutImageViewHolder itemWithoutImage = (InventorySummaryAdapter.ItemWithoutImageViewHolder) viewHolder;
            final_view = itemWithoutImage.rlMain;
        }


        return final_view;
    }

    public interface InventorySummaryItemTouchHelperListener{
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);

    }
}
