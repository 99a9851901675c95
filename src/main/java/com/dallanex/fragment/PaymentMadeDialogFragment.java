/*
 * The caller supplies the invoice id, amount due, total paid and listener through the setters
 * before the dialog is shown, because onCreateView reads them at once to display the balance.
 * getBalance provides the label, the prefilled amount and the upper bound checked when recording.
 * Recording validates the typed amount and posts it with the chosen method and dates; the button
 * stays disabled until the server answers. A failure re-enables the button and shows a message, or
 * logs out on 401.
 */
package com.dallanex.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a payment against an invoice (invoice/AddPayment): the amount, what it was paid with and
 * when. The amount starts at the invoice's balance and may not exceed it. Once the server has
 * recorded it, the listener gets a Bundle whose "action" is "success" and the dialog closes.
 */
public class PaymentMadeDialogFragment extends DialogFragment {

    private AvenirNextTextView tvAmountBalance, tvCurrency, tvDatePaid;
    private AvenirNextEditText edtAmount;
    private Spinner spinnerPaidWith;
    private LinearLayout llDatePaid;
    private AvenirNextButton btnBack, btnRecordPayment;
    private ProgressBar progressBar;

    private ArrayList<String> paidWithList;
    /**
     * The spinner's current choice. It starts as the list's first entry, so a payment recorded
     * without touching the spinner still has a method.
     */
    private String paidWith;
    /**
     * Sent twice in the request, as both invoiceid and id.
     */
    private Integer invoiceId;
    /**
     * Either value may be null; getBalance counts a null as zero.
     */
    private Double amountDue, totalAmountPaid;
    private TransferObjectListener transferObjectListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_made_dialog_fragment, container, false);
        init(view);
        setListeners();
        setDataToUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog does, so it is sized here to full width and
        // wrapped height, and centered.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private void init(View view) {
        tvAmountBalance = view.findViewById(R.id.tv_amount_balance);
        tvCurrency = view.findViewById(R.id.tv_currency);
        edtAmount = view.findViewById(R.id.edt_amount);
        // The one instance is shown again for each payment: the amount is the new balance each
        // time, never the text restored from the last opening.
        edtAmount.setSaveEnabled(false);
        spinnerPaidWith = view.findViewById(R.id.spinner_paid_with);
        llDatePaid = view.findViewById(R.id.ll_date_paid);
        tvDatePaid = view.findViewById(R.id.tv_date_paid);
        btnBack = view.findViewById(R.id.btn_back);
        btnRecordPayment = view.findViewById(R.id.btn_main);
        progressBar = view.findViewById(R.id.progress_bar);

        paidWithList = new ArrayList<>();
        Collections.addAll(paidWithList, getResources().getStringArray(R.array.paid_with));
        spinnerPaidWith.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_add_on_boarding_dropdown, R.id.tv_name, paidWithList));
        // Must match the spinner's initial position 0, in case no selection callback has run
        // before recording.
        paidWith = paidWithList.get(0);
    }

    /** The balance is what is due less what has been paid; it is also the amount suggested. */
    private double getBalance() {
        // For example, 150 due with 40.5 paid gives a balance of 109.5. With neither value set,
        // the balance is 0, and every positive amount is refused as more than the balance.
        double due = amountDue == null ? 0 : amountDue;
        double paid = totalAmountPaid == null ? 0 : totalAmountPaid;
        return AppUtility.roundOffBy2Digit(due - paid);
    }

    private void setDataToUI() {
        String currencySymbol = AppUtility.getUserCurrency(getContext());
        tvCurrency.setText(currencySymbol);
        tvAmountBalance.setText(currencySymbol + AppUtility.formatNumber(getBalance()));
        // The record button strips commas from this text before parsing, so a formatted balance
        // reads back as the same amount.
        edtAmount.setText(AppUtility.formatNumber(String.valueOf(getBalance())));
        // Defaults to today in DATE_FORMAT_2, the same format later sent as date_created.
        tvDatePaid.setText(DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2));
    }

    private void setListeners() {
        spinnerPaidWith.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paidWith = paidWithList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        llDatePaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnRecordPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amount = AppUtility.removeComma(edtAmount.getText().toString().trim());
                // Empty, non-numeric, zero and negative amounts are refused. parseDouble is
                // reached only after isNumeric has passed in the same condition.
                if (TextUtils.isEmpty(amount) || !AppUtility.isNumeric(amount) || Double.parseDouble(amount) <= 0) {
                    AppUtility.showToast(getActivity(), getString(R.string.inv_enter_payment_amount), false);
                    return;
                }
                // Compared against the rounded balance. With a balance of 109.5, typing 110 is
                // refused with a toast naming that balance.
                if (Double.parseDouble(amount) > getBalance()) {
                    String balance = AppUtility.getUserCurrency(getContext()) + AppUtility.formatNumber(getBalance());
                    AppUtility.showToast(getActivity(), getString(R.string.inv_payment_more_than_balance, balance), false);
                    return;
                }
                callAddPaymentApi(Double.parseDouble(amount));
            }
        });
    }

    /** The date is written as the create screens write theirs: d/MM/yyyy. */
    private void showDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based. Day 5 with month index 2 is written as 5/03/
                // followed by the year; the month is padded and the day is not.
                month = month + 1;
                String selectedDate = dayOfMonth + "/" + (month < 10 ? "0" + month : "" + month) + "/" + year;
                tvDatePaid.setText(selectedDate);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void callAddPaymentApi(double amount) {
        progressBar.setVisibility(View.VISIBLE);
        // Disabled while the request runs, so a second tap cannot record the same payment again.
        btnRecordPayment.setEnabled(false);
        // Declared final so that the anonymous request's getHeaders can read the token from it.
        final AppPreferences appPreferences = new AppPreferences(getActivity());

        JSONObject jsonObject = new JSONObject();
        // A JSONException from put is only printed; the request is still sent with whatever keys
        // were added before it.
        try {
            jsonObject.put("amount", amount);
            jsonObject.put("paidwith", paidWith);
            jsonObject.put("invoiceid", invoiceId);
            jsonObject.put("id", invoiceId);
            // Either today's date or the date picked in the d/MM/yyyy form.
            jsonObject.put("date_paid", tvDatePaid.getText().toString());
            jsonObject.put("date_created", DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2));
            jsonObject.put("userid", appPreferences.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_INVOICE_ADD_PAYMENT, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        btnRecordPayment.setEnabled(true);
                        // The reply can arrive after the dialog is detached. The button and bar
                        // are reset first, then the toast, listener call and dismiss are skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        AppUtility.showToast(getActivity(), getString(R.string.inv_payment_recorded), true);
                        if (transferObjectListener != null) {
                            Bundle bundle = new Bundle();
                            // The listener learns only that the payment succeeded, not the amount,
                            // so it has to refresh its own totals.
                            bundle.putString("action", "success");
                            transferObjectListener.onItemUpdated(bundle);
                        }
                        dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        btnRecordPayment.setEnabled(true);
                        if (getActivity() == null) {
                            return;
                        }
                        // A 401 logs out and finishes the host activity, not just this dialog.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(getActivity());
                            getActivity().finish();
                            return;
                        }
                        String errorMessage = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null
                                && error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                            // Only a 400 with a body is parsed; a message the server sends
                            // replaces the generic text.
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        }
                        AppUtility.showToast(getActivity(), errorMessage, false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read when Volley asks for the headers.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }

    public void setTransferObjectListener(TransferObjectListener transferObjectListener) {
        this.transferObjectListener = transferObjectListener;
    }

    /**
     * Must be set before recording, since its value fills both invoiceid and id.
     */
    public void setInvoiceId(Integer invoiceId) {
        this.invoiceId = invoiceId;
    }

    /**
     * Read on every getBalance call, so values set before onCreateView decide what is shown and
     * what may be recorded.
     */
    public void setAmountDue(Double amountDue) {
        this.amountDue = amountDue;
    }

    public void setTotalAmountPaid(Double totalAmountPaid) {
        this.totalAmountPaid = totalAmountPaid;
    }
}
