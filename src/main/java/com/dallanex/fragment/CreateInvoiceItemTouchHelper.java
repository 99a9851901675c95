/*
 * Adapts RecyclerView swipe handling for invoice product rows so that only each row's llItemMain
 * view is moved and drawn. It reports completed swipes to a listener along with the row's adapter
 * position. Every drawing and selection callback casts the holder to
 * InvoiceProductsAdapter.ItemViewHolder, so the helper works only with that adapter's rows. The
 * active directions come from the flags passed to the constructor.
 */
package com.dallanex.fragment;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.adapter.InvoiceProductsAdapter;

public class CreateInvoiceItemTouchHelper extends ItemTouchHelper.SimpleCallback {

    public interface CreateInvoiceListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    /**
     * Must be non-null, because onSwiped calls it unconditionally.
     */
    CreateInvoiceListener listener;

    public CreateInvoiceItemTouchHelper(int dragDirs, int swipeDirs, CreateInvoiceListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The holder is null when the selection is released; clearView then resets the view.
        if (viewHolder != null) {
            View view = ((InvoiceProductsAdapter.ItemViewHolder) viewHolder).llItemMain;
            getDefaultUIUtil().onSelected(view);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Translating only the inner llItemMain rather than the whole itemView leaves the row's
        // other children in place while it slides.
        View view = ((InvoiceProductsAdapter.ItemViewHolder) viewHolder).llItemMain;
        getDefaultUIUtil().onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View view = ((InvoiceProductsAdapter.ItemViewHolder) viewHolder).llItemMain;
        getDefaultUIUtil().onDrawOver(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View view = ((InvoiceProductsAdapter.ItemViewHolder) viewHolder).llItemMain;
        getDefaultUIUtil().clearView(view);
    }


    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Reports every move as accepted but reorders nothing; dragging only starts if non-zero
        // drag flags were given to the constructor.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position comes from getAdapterPosition, which can be RecyclerView.NO_POSITION (-1)
        // if the row left the adapter during the swipe; the listener receives it unchanged.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }
}
