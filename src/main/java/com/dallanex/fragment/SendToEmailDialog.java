/*
 * Collects an email address and an optional personal message in a dialog fragment and returns them
 * to a TransferObjectListener. Initial values arrive through a nested "data" bundle built by
 * newInstance. onCreateView binds the views and listeners and reads that bundle, and onViewCreated
 * then copies the values into the fields. The send button validates the address, rereads both
 * fields and passes them on in a new bundle before closing. The window is resized on every resume.
 */
package com.dallanex.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.utility.AppUtility;

public class SendToEmailDialog extends DialogFragment {
    public static final String TAG = "SendToEmailDialog";
    AvenirNextButton btnBack, btnSendInvoice;
    AvenirNextEditText edtEmailAddress, edtPermanentMessage;
    LinearLayout llAddPersonalMessage, llPersonalMessage;

    private String email;
    private String personalMsg;
    /**
     * Only init reads this, so it must be set before the view is created for the button to say
     * receipt instead of invoice.
     */
    private boolean openedFromReceipt;

    private TransferObjectListener transferObjectListener;

    /**
     * The caller's bundle is stored under "data" in the fragment arguments, which are kept when
     * the fragment is recreated, unlike values passed through the setters.
     */
    public static SendToEmailDialog newInstance(Bundle data) {
        Bundle args = new Bundle();
        args.putBundle("data", data);
        SendToEmailDialog fragment = new SendToEmailDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_to_email_doalog, null, false);

        init(view);
        setListeners();
        // When arguments exist, these values replace any set through setEmail or setPersonalMsg
        // before the view was created.
        getClientObj();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing is repeated on each resume: full width, content height, centered.
        configureDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDataToUI();
    }

    private void init(View view) {
        edtEmailAddress = view.findViewById(R.id.edt_add_email_address);
        edtPermanentMessage = view.findViewById(R.id.edt_add_personal_message);
        llPersonalMessage = view.findViewById(R.id.ll_personal_message);
        llAddPersonalMessage = view.findViewById(R.id.ll__add_personal_message);
        btnSendInvoice = view.findViewById(R.id.btn_main);
        btnBack = view.findViewById(R.id.btn_back);

        String sendInvoice = getString(R.string.send_invoice);
        String text = openedFromReceipt ? getString(R.string.send_receipt) : sendInvoice;
        btnSendInvoice.setText(text);
    }

    /**
     * Reads the live field, so it returns an empty string until onCreateView has bound the view.
     */
    public String getEmail() {
        return edtEmailAddress != null ? edtEmailAddress.getText().toString() : "";
    }

    public String getPersonalMsg() {
        return edtPermanentMessage != null ? edtPermanentMessage.getText().toString() : "";
    }

    private void setListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnSendInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = edtEmailAddress.getText().toString();
                // A missing listener and an invalid or empty address all end here with the same
                // enter-email toast, and the dialog stays open.
                if (transferObjectListener == null || !AppUtility.isEmailValid(email) || TextUtils.isEmpty(email)) {
                    String msg = getString(R.string.enter_email);
                    AppUtility.showToast(getActivity(), msg, false);
                    return;
                }

                // The message is read from its field even while that area is hidden, so a
                // prefilled message is sent unchanged.
                setDataToObject();

                Bundle data = new Bundle();
                data.putString("email", email);
                data.putString("personal_msg", personalMsg);
                transferObjectListener.onItemUpdated(data);
                dismiss();
            }
        });

        // The message area cannot be hidden again once revealed; nothing here switches it back.
        llAddPersonalMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAddPersonalMessage.setVisibility(View.GONE);
                llPersonalMessage.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getClientObj() {
        Bundle arg = getArguments();
        if (arg != null) {
            Bundle data = arg.getBundle("data");
            email = (String) data.get("email");
            personalMsg = (String) data.get("personal_msg");
        }
    }

    private void setDataToUI() {
        edtEmailAddress.setText(email);
        edtPermanentMessage.setText(personalMsg);
        // A non-empty message reveals its area by simulating the reveal click, which reuses that
        // handler's visibility changes.
        if (!TextUtils.isEmpty(personalMsg)) {
            llAddPersonalMessage.performClick();
        }
    }

    private void setDataToObject() {
        email = edtEmailAddress.getText().toString();
        personalMsg = edtPermanentMessage.getText().toString();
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPersonalMsg(String personalMsg) {
        this.personalMsg = personalMsg;
    }

    public boolean isOpenedFromReceipt() {
        return openedFromReceipt;
    }

    public void setOpenedFromReceipt(boolean openedFromReceipt) {
        this.openedFromReceipt = openedFromReceipt;
    }
}
