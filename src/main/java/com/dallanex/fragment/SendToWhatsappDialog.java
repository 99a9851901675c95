/*
 * Shows a dialog fragment for sending an invoice or receipt to a WhatsApp number, with an option
 * to copy a share text to the clipboard. The number comes in through a nested "data" bundle from
 * newInstance, is read in onCreateView and shown in onViewCreated. Both buttons store the edited
 * number, report an "action" of "back" or "send" in a bundle to the TransferObjectListener, and
 * close the dialog. The copy link acts only once setShareInvoiceText has supplied text.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.utility.AppUtility;

public class SendToWhatsappDialog extends DialogFragment {
    public static final String TAG = "SendToWhatsappDialog";
    private AvenirNextButton btnBack, btnSendInvoice;
    private AvenirNextEditText edtPhoneNumber;
    private AvenirNextTextView tvCopyInvoiceLink;

    private String whatsappNumber;
    private String shareInvoiceText;
    /**
     * Must be set before the view is created, since init reads it once to pick the button label.
     */
    private boolean openedFromReceipt;

    private TransferObjectListener transferObjectListener;

    public static SendToWhatsappDialog newInstance(Bundle data) {
        Bundle args = new Bundle();
        args.putBundle("data", data);
        SendToWhatsappDialog fragment = new SendToWhatsappDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_to_whatsapp_dialog, container, false);

        init(view);
        setListener();
        getClientObject();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDataToUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        configureDialog();
    }

    private void init(View view) {
        tvCopyInvoiceLink = view.findViewById(R.id.tv_copy_invoice_link);
        edtPhoneNumber = view.findViewById(R.id.edt_add_phone_number);
        btnSendInvoice = view.findViewById(R.id.btn_main);
        btnBack = view.findViewById(R.id.btn_back);

        String sendInvoice = getString(R.string.send_invoice);
        String text = openedFromReceipt ? getString(R.string.send_receipt) : sendInvoice;
        btnSendInvoice.setText(text);
    }

    private void setListener() {
        tvCopyInvoiceLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no share text set, tapping the link does nothing, not even a toast.
                if (!TextUtils.isEmpty(shareInvoiceText)) {
                    AppUtility.copyToClipBoard(getActivity(), "copy_invoice_link", shareInvoiceText);
                    AppUtility.showToast(getContext(), getActivity().getString(R.string.invoice_url_copied), true);
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edited number is saved to the field even when going back, though only the
                // send bundle carries it.
                setDataToObject();
                Bundle data = new Bundle();
                data.putString("action", "back");

                // Unlike the send button, a missing listener still lets the dialog close.
                if (transferObjectListener != null)
                    transferObjectListener.onItemUpdated(data);
                dismiss();
            }
        });

        btnSendInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike back, send does nothing at all without a listener: no message is shown
                // and the dialog stays open.
                if (null == transferObjectListener)
                    return;
                setDataToObject();
                Bundle data = new Bundle();
                data.putString("action", "send");
                // The number is passed as typed with no format check, so an empty field sends an
                // empty string.
                data.putString("number", whatsappNumber);

                transferObjectListener.onItemUpdated(data);
                dismiss();
            }
        });
    }

    private void getClientObject() {
        Bundle arg = getArguments();
        if (arg != null) {
            Bundle data = arg.getBundle("data");
            // When arguments exist, this replaces any value given through setWhatsappNumber.
            whatsappNumber = (String) data.get("number");
        }
    }

    private void setDataToUI() {
        edtPhoneNumber.setText(whatsappNumber);
    }

    private void setDataToObject() {
        whatsappNumber = edtPhoneNumber.getText().toString();
    }

    public TransferObjectListener getTransferObjectListener() {
        return transferObjectListener;
    }

    public void setTransferObjectListener(TransferObjectListener transferObjectListener) {
        this.transferObjectListener = transferObjectListener;
    }

    private void configureDialog() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        // Full width, content height and centered, reapplied each time the fragment resumes.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public void setWhatsappNumber(String whatsappNumber) {
        this.whatsappNumber = whatsappNumber;
    }

    /**
     * Reads the edit field rather than the stored number, so it returns an empty string until the
     * view exists and otherwise reflects unsaved edits.
     */
    public String getWhatsappNumber() {
        return edtPhoneNumber != null ? edtPhoneNumber.getText().toString() : "";
    }

    public String getShareInvoiceText() {
        return shareInvoiceText;
    }

    public void setShareInvoiceText(String shareInvoiceText) {
        this.shareInvoiceText = shareInvoiceText;
    }

    public boolean isOpenedFromReceipt() {
        return openedFromReceipt;
    }

    public void setOpenedFromReceipt(boolean openedFromReceipt) {
        this.openedFromReceipt = openedFromReceipt;
    }
}
