/*
 * Builds its dialog from the layout in the constructor and wires both buttons there once. The
 * click handlers read the listener field only when a button is pressed, so setListener may be
 * called at any time before the user taps. setTitle and show are meant for after construction.
 * Nothing here dismisses on a click; dismiss has to be called from outside.
 */
package com.dallanex.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.CancelActionListener;

/**
 * Wraps a plain Dialog asking a yes/no question (close the screen, delete an item). It is not
 * cancellable, so only the two buttons close it; each reports CLICKED_YES or CLICKED_NO to the
 * listener, which dismisses the dialog.
 */
public class CancelActionDialog {

    /**
     * These two strings are the only values handed to the listener, so a listener tells the
     * buttons apart by comparing with these constants.
     */
    public static final String CLICKED_YES = "clickec_yes";
    public static final String CLICKED_NO = "clickec_no";
    private Dialog dialog;
    private AvenirNextTextView tvTitle;
    private AvenirNextButton btnNo, btnYes;
    private CancelActionListener cancelActionListener;

    public CancelActionDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_cancel_action);
        dialog.setCancelable(false);

        tvTitle = dialog.findViewById(R.id.tv_title);
        btnNo = dialog.findViewById(R.id.btn_no);
        btnYes = dialog.findViewById(R.id.btn_yes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and the dialog, being non-cancellable,
                // stays open.
                if (cancelActionListener != null) {
                    cancelActionListener.onCancelActionClicked(CLICKED_YES);
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelActionListener != null) {
                    cancelActionListener.onCancelActionClicked(CLICKED_NO);
                }
            }
        });
    }

    public void setListener(CancelActionListener cancelActionListener) {
        this.cancelActionListener = cancelActionListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
