/*
 * Shows one sales receipt, passed in through the launching intent under the "invoice" extra, and
 * lets the user share or cancel it. onCreate reads the permission level and currency symbol first,
 * then builds the views, wires the listeners, fills the views from the receipt and builds the
 * action list. Both actions read the receipt field that setData sets, and sharing also reads the
 * client name that setData shows. Picking an action in the spinner either opens a plain-text share
 * chooser or posts a cancel request through Volley. A successful cancel hands the receipt back to
 * the caller with result code AppConstants.DELETE.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.adapter.InvoiceDetailProductAdapter;
import com.dallanex.adapter.InvoiceSendOptionAdapter;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.model.pojo.SalesInvoice;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptsDetailActivity extends AppCompatActivity {
    private SalesInvoice receipt;
    private ImageButton ibBack;
    private SameSelectionSpinner spinnerActionOption;
    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    /**
     * Read once in onCreate; it decides which entries displayActionOptions offers.
     */
    private int permissionLevel;
    private AvenirNextTextView tvAction,tvClientName, tvClientNumber, tvStreetAndCountry, tvClientEmail,
            tvInvoiceNumber, tvDateOfIssue, tvSubTotalAmount, tvDiscountAmount, tvTaxAmount, tvAmountDue,
            tvDepositAmount, tvAmountPaid, tvTaxPercent;
    private ImageView ivInvoiceStatus;
    private RecyclerView  rvReceiptItems;
    private InvoiceDetailProductAdapter salesReceiptsProductAdapter;
    private InvoiceSendOptionAdapter actionOptionAdapter;
    /**
     * Labels in spinner order; onItemSelected maps a position back to its label through this list,
     * so it must stay the list handed to the adapter.
     */
    private ArrayList<String> actionOptions;
    /**
     * Put in front of every formatted amount with no space between.
     */
    private String currencySymbol;
    private Boolean isReceiptsUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: setData fills views that initView looks up, and
        // displayActionOptions reads the permissionLevel set above.
        setContentView(R.layout.activity_receipts_detail);
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        currencySymbol = AppUtility.getUserCurrency(this);
        initView();
        setListener();
        setData();
        displayActionOptions();
    }

    private void initView() {
        ibBack = findViewById(R.id.iv_back);
        spinnerActionOption = findViewById(R.id.spinner);
        progressBar = findViewById(R.id.progress_bar);
        tvAction = findViewById(R.id.tv_add_action);
        ivInvoiceStatus = findViewById(R.id.iv_invoice_status);
        tvClientName = findViewById(R.id.tv_client_name);
        tvStreetAndCountry = findViewById(R.id.tv_street_and_country);
        tvClientEmail = findViewById(R.id.tv_client_email);
        tvClientNumber = findViewById(R.id.tv_client_phone);
        tvInvoiceNumber = findViewById(R.id.tv_invoice_number);
        tvDateOfIssue = findViewById(R.id.tv_date_of_issue);
        tvSubTotalAmount = findViewById(R.id.tv_subtotal_amount);
        tvDiscountAmount = findViewById(R.id.tv_discount_amount);
        tvTaxPercent = findViewById(R.id.tv_tax);
        tvTaxAmount = findViewById(R.id.tv_tax_amount);
        tvAmountDue = findViewById(R.id.tv_amount_due);
        tvDepositAmount = findViewById(R.id.tv_deposit_amount);
        tvAmountPaid = findViewById(R.id.tv_amount_paid);
        rvReceiptItems = findViewById(R.id.rv_receipt_items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Starts with a null item list so the RecyclerView has an adapter before setData, which
        // replaces it only when the receipt has items.
        salesReceiptsProductAdapter = new InvoiceDetailProductAdapter(this, null);
        rvReceiptItems.setLayoutManager(linearLayoutManager);
        rvReceiptItems.setAdapter(salesReceiptsProductAdapter);
        // The action label is hidden but still keeps its space in the layout.
        tvAction.setVisibility(View.INVISIBLE);
    }

    private void setData() {
        // Null when the launcher passed no serialized receipt under "invoice"; every view then
        // keeps its layout default.
        receipt = (SalesInvoice) getIntent().getSerializableExtra("invoice");
        if (receipt!= null) {
            displayReceiptStatusIcon();
            List<InvoiceProduct> invoiceItems = receipt.getInvoiceItems();
            if (invoiceItems != null && invoiceItems.size() > 0) {
                salesReceiptsProductAdapter = new InvoiceDetailProductAdapter(this, invoiceItems);
                rvReceiptItems.setAdapter(salesReceiptsProductAdapter);
            }
            Client client = receipt.getClient();
            if (client != null) {
                String clientName =  client.getFirstname() + ' ' + client.getLastname();
                tvClientName.setText(clientName);
                // Street alone, country alone (which overwrites the street), or both on two lines
                // when the street is non-empty and the country non-null; street "1 Main St" and
                // country "Canada" give "1 Main St\nCanada".
                String address = "";
                if (!client.getStreet().isEmpty()) {
                    address = client.getStreet();
                }
                if (client.getCountry() != null) {
                    address = client.getCountry();
                }
                if (!client.getStreet().isEmpty() && client.getCountry() != null) {
                    address = client.getStreet() + '\n' + client.getCountry();
                }
                // An empty address hides the row with GONE so it takes no space; email and phone
                // below follow the same rule.
                if (!address.isEmpty()) {
                    tvStreetAndCountry.setVisibility(View.VISIBLE);
                    tvStreetAndCountry.setText(address);
                } else {
                    tvStreetAndCountry.setVisibility(View.GONE);
                }
                String clientEmail = client.getCompanyemail();
                if (!clientEmail.isEmpty()) {
                    tvClientEmail.setVisibility(View.VISIBLE);
                    tvClientEmail.setText(clientEmail);
                } else {
                    tvClientEmail.setVisibility(View.GONE);
                }
                String clientPhone = client.getPhonenumber();
                if (!clientPhone.isEmpty()) {
                    tvClientNumber.setVisibility(View.VISIBLE);
                    tvClientNumber.setText(clientPhone);
                } else {
                    tvClientNumber.setVisibility(View.GONE);
                }
            }
            String receiptNumber = receipt.getInvoiceNumber();
            tvInvoiceNumber.setText(receiptNumber);
            String date = receipt.getIssueDate();
            // Reparses the issue date from DATE_FORMAT_3 into DATE_FORMAT_2 for display.
            date = DateUtils.convertDate(date, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            tvDateOfIssue.setText(date);
            Double subTotal = receipt.getSubtotal();
            // A missing amount is shown as zero rather than left blank; the same null-to-0.0 step
            // repeats for discount, tax, amount due, deposit and amount paid.
            if(subTotal == null) {
                subTotal = 0.0;
            }
            String subTotalStr = AppUtility.formatNumber(subTotal);
            tvSubTotalAmount.setText(currencySymbol + subTotalStr);
            Double discountAmount = receipt.getDiscount();
            if (discountAmount == null) {
                discountAmount = 0.0;
            }
            String discountAmtStr = AppUtility.formatNumber(discountAmount);
            tvDiscountAmount.setText(currencySymbol + discountAmtStr);
            Double tax = receipt.getTax();
            if (tax == null) {
                tax = 0.0;
            }
            // Shown as the raw Double, so a tax of 5 reads "5.0%".
            tvTaxPercent.setText(tax + "%");
            Double taxAmount = 0.0;
            // Tax applies to the discounted subtotal: subtotal 100, discount 10 and tax 5 give
            // (100 - 10) * (5 / 100) = 4.5, which then goes to roundOff with 2. The amount due
            // below comes from the receipt and is not worked out from these figures.
            taxAmount = ((subTotal - discountAmount) * (tax/100));
            taxAmount = AppUtility.roundOff(taxAmount, 2);
            String taxAmountStr = AppUtility.formatNumber(taxAmount);
            tvTaxAmount.setText(currencySymbol +taxAmountStr);
            Double amountDue = receipt.getAmountdue();
            if (amountDue == null) {
                amountDue = 0.0;
            }
            String amountDueStr = AppUtility.formatNumber(amountDue);
            tvAmountDue.setText(currencySymbol + amountDueStr);
            Double deposit = receipt.getDeposit();
            if (deposit == null) {
                deposit = 0.0;
            }
            String depositStr = AppUtility.formatNumber(deposit);
            tvDepositAmount.setText(currencySymbol + depositStr);
            Double amountPaid = receipt.getAmountpaid();
            if (amountPaid == null) {
                amountPaid = 0.0;
            }
            String amountPaidStr = AppUtility.formatNumber(amountPaid);
            tvAmountPaid.setText(currencySymbol + amountPaidStr);

        }
    }

    /**
     * Maps the status text, compared case-insensitively, to an icon. Only fully paid (with or
     * without the space), deposit paid and over due get their own icons; sent, cancelled, draft,
     * due, not paid, any other text and an empty or null status all show not_paid.
     */
    private void displayReceiptStatusIcon() {
        String receiptStatus = receipt.getInvoicestatus();
        int resId = R.mipmap.not_paid;
        if (!TextUtils.isEmpty(receiptStatus)) {
            if (receiptStatus.equalsIgnoreCase("fully paid") ||
                    receiptStatus.equalsIgnoreCase("fullypaid")) {
                resId = R.mipmap.fully_paid;
            } else if (receiptStatus.equalsIgnoreCase("deposit paid")) {
                resId = R.mipmap.deposit_paid;
            } else if (receiptStatus.equalsIgnoreCase("not paid")) {
                resId = R.mipmap.not_paid;
            } else if (receiptStatus.equalsIgnoreCase("over due")) {
                resId = R.mipmap.over_due;
            } else if (receiptStatus.equalsIgnoreCase("sent") ||
                    receiptStatus.equalsIgnoreCase("Cancelled") ||
                    receiptStatus.equalsIgnoreCase("draft")) {
                resId = R.mipmap.not_paid;
            } else if (receiptStatus.equalsIgnoreCase("due")) {
                resId = R.mipmap.not_paid;
            }
        }
        ivInvoiceStatus.setImageResource(resId);
    }



    /**
     * Share comes first and cancel second, each added only when PermissionUtility allows it for
     * permissionLevel, so the spinner can hold zero, one or two entries.
     */
    private void displayActionOptions() {
        actionOptions = new ArrayList<>();
        if(PermissionUtility.isReshareInvoiceOptionVisible(permissionLevel)) {
            String shareOption = getString(R.string.share_invoice);
            actionOptions.add(shareOption);
        }
        if(PermissionUtility.isDeleteInvoiceOptionVisible(permissionLevel)) {
            String cancelOption = getString(R.string.cancel_invoice);
            actionOptions.add(cancelOption);
        }
        actionOptionAdapter = new InvoiceSendOptionAdapter(this, actionOptions);
        spinnerActionOption.setAdapter(actionOptionAdapter);
    }

    /**
     * Posts the cancel request for the shown receipt, sending its id with itemid 0, the user id
     * and the current business id. The progress bar stays visible until one of the two listeners
     * hides it.
     */
    private void callCancelInvoiceAPI() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_INVOICE_CANCEL_INVOICE;
        JSONObject postData = new JSONObject();
        try {
            postData.put("invoiceid" , receipt.getId());
            postData.put("itemid", 0);
            postData.put("userid", appPreferences.getUserId());
            postData.put("businessid", appPreferences.getCurrentBusinessId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest cancelInvoiceRequest = new JsonObjectRequest(Request.Method.POST, url, postData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // Returns the receipt under "receipt_delete" with result code
                        // AppConstants.DELETE so the caller can react to the removal once this
                        // screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("receipt_delete", receipt);
                        setResult(AppConstants.DELETE, intent);
                        finish();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        if(error!=null) {
                            if(error.networkResponse != null) {
                                // Only a 401 logs the user out and closes the screen; any other
                                // failure, or one with no network response, just hides the
                                // progress bar.
                                if(error.networkResponse.statusCode == 401) {
                                    AppUtility.performLogout(ReceiptsDetailActivity.this);
                                    finish();
                                }
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from AppPreferences when the request is sent, and
                // NetworkRequestUtils turns it into the auth header.
                String userAccessToken = appPreferences.getUserAccessToken();
                return NetworkRequestUtils.getAuthHeader(userAccessToken);
            }

            @Override
            public String getBodyContentType() {
                // Declares the posted postData body as JSON.
                return "application/json";
            }
        };
        // Queued on the shared queue from NetworkRequestUtils; this method returns at once and the
        // listeners run later.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(cancelInvoiceRequest);
    }


    /**
     * Builds the share text from the client name already shown in tvClientName and the receipt id.
     * ACTION_SEND with text/plain lets the user pick any app that takes text.
     */
    private void shareReceipt(String invoiceId) {
        String clientName = tvClientName.getText().toString();
        String emailBody = AppUtility.getShareReceiptText(this, clientName, invoiceId);
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
            startActivity(Intent.createChooser(emailIntent, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListener() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the text label opens the spinner's dropdown from code.
                spinnerActionOption.performClick();
            }
        });
        spinnerActionOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Entries depend on permissions, so an action is found by comparing its label, not
                // by a fixed position.
                String action = actionOptions.get(position);
                if (!TextUtils.isEmpty(action)) {
                    if (action.equalsIgnoreCase(getString(R.string.cancel_invoice))) {
                        callCancelInvoiceAPI();
                    }
                    else if (action.equalsIgnoreCase(getString(R.string.share_invoice))) {
                        if (receipt != null) {
                            if (receipt.getId() != null) {
                                // The id is turned into text by joining it to an empty string.
                                shareReceipt("" + receipt.getId());
                            }
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
