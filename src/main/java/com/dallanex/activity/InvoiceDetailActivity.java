/*
 * Shows one invoice loaded from the server and offers actions on it: PDF download, print, record
 * payment, share, cancel and edit. onCreate binds the views, then starts two independent GET
 * requests, one for user info and one for the invoice. Each response calls setData, which does
 * nothing until the invoice has arrived, so the two may complete in either order. The invoice
 * response also rebuilds salesInvoice, the summary handed back to the caller when isInvoiceUpdated
 * is set after a recorded payment or a successful edit. PDF export goes through the system
 * create-document picker, and onActivityResult writes the report to the chosen Uri before sharing
 * or printing it.
 */
package com.dallanex.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.adapter.AllPaymentsInvoiceDetailAdapter;
import com.dallanex.adapter.InvoiceDetailProductAdapter;
import com.dallanex.adapter.InvoiceSendOptionAdapter;
import com.dallanex.adapter.PdfDocumentAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.PaymentMadeDialogFragment;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.InvoicePayment;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.SalesInvoice;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.InvoiceReportPdfGenerator;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.PermissionUtility;
import com.dallanex.utility.RunTimePermissionUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceDetailActivity extends AppCompatActivity {

    /**
     * Log tag used when the raw invoice response is logged in getInvoice.
     */
    public static final String TAG = "InvoiceDetailActivity";
    /**
     * Read once in onCreate and passed to PermissionUtility to decide which buttons and spinner
     * options appear.
     */
    private int permissionLevel;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvClientName;
    private AvenirNextTextView tvInvoiceNumber;
    private AvenirNextTextView tvDateOfIssue;
    private AvenirNextTextView tvDueDate;
    private AvenirNextTextView tvDepositeAmount;
    private AvenirNextTextView tvAmountPaid;
    private AvenirNextTextView tvSubTotalAmount;
    private AvenirNextTextView tvAmountDue;
    private AvenirNextTextView tvDiscountAmount;
    private AvenirNextTextView tvTaxPercentage;
    private AvenirNextTextView tvTaxAmount;
    private AvenirNextTextView tvDepositAmount;
    private AvenirNextTextView tvNotes;
    private AvenirNextTextView tvAccountName;
    private AvenirNextTextView tvBankName;
    private AvenirNextTextView tvAccountNumber;
    private AvenirNextButton btnAddNewItem;
    private AvenirNextButton btnConnectOnlinePayment;
    private AvenirNextTextView tvAction;
    private AvenirNextTextView tvAmountBalance;
    private AvenirNextTextView tvCompanyName;
    private RecyclerView rvPaymentMade;

    /**
     * Stays null until the getInvoice response is parsed, so every action handler checks it before
     * use.
     */
    private Invoice invoice;
    private ImageView ivInvoiceStatus;
    private RecyclerView rvInvoiceItems;
    private ImageView ivBack;
    private AvenirNextTextView tvAllPaymentsFor;
    private RelativeLayout rlPaymentItems;
    private AvenirNextTextView tvEdit;
    private PaymentMadeDialogFragment paymentMadeDialogFragment;
    private SameSelectionSpinner spinnerActionOption;
    private ArrayList<String> actionOptions;
    private ImageView ivBusinessLogo;
    private ProgressBar progressBar;
    private AvenirNextTextView tvClientPhoneNumber;
    private AvenirNextTextView tvClientEmail;
    private AvenirNextTextView tvStreetAndCountry;
    private InvoiceDetailProductAdapter invoiceDetailProductAdapter;
    private AllPaymentsInvoiceDetailAdapter adapter;
    private InvoiceSendOptionAdapter actionOptionAdapter;
    /**
     * Volley tag of the pending invoice GET. It is a fresh UUID per call and is reset to "" on
     * response or error, so onDestroy cancels only a request that is still in flight.
     */
    private String currentInvoicesRequestId;
    /**
     * Summary returned to the caller under the "invoice" extra. It starts as the launching
     * intent's extra and is replaced by convertInvoiceData after every successful fetch.
     */
    private SalesInvoice salesInvoice;
    private String currencySymbol;
    /**
     * First business from the user info response, passed to UpdateInvoiceActivity when editing.
     */
    private Business business;
    private RelativeLayout rlBusinessLogo;
    private UserInfoResponse userInfoResponse;
    private InvoiceProduct invoiceProduct;
    /**
     * Filled asynchronously by convertUrlToBitmapImage. It stays null if that request fails or has
     * not finished when a PDF is written, and null is then passed to the generator.
     */
    private Bitmap logoUrlBitmap;
    /**
     * Reloaded from preferences in every setData call to supply the logo URL for the header image.
     */
    private Business selectedBusiness;
    private Context primaryBaseActivity;
    private InvoiceReportPdfGenerator invoiceReportPdfGenerator;
    /**
     * The two request codes let onActivityResult tell a download pick (share afterwards) from a
     * print pick (print afterwards).
     */
    private static final int WRITE_REQUEST_CODE = 2;
    private static final int PRINT_WRITE_REQUEST_CODE = 3;
    private ImageButton ibPrinter;
    /**
     * Set to the invoice number in onCreate and used as the suggested document title and the print
     * adapter's file name.
     */
    private String fileName;

    /**
     * Used both as the storage permission request code and as the edit screen's request code.
     * onActivityResult reacts to it only when the result is RESULT_OK.
     */
    private int REQUEST_SETTINGS = 100;

    /**
     * Decides whether back navigation returns salesInvoice as an extra. It is set after a payment
     * succeeds or an edit returns RESULT_OK.
     */
    private Boolean isInvoiceUpdated = false;

    /**
     * Passed to the payment dialog on every show. A bundle whose "action" string equals "success",
     * ignoring case, triggers a re-fetch so totals and payments refresh. The bundle must contain
     * that key.
     */
    private TransferObjectListener paymentMadeTransferObject = new TransferObjectListener() {
        @Override
        public void onItemUpdated(Object t) {
            Bundle bundle = (Bundle) t;
            if (bundle != null && bundle.getString("action").equalsIgnoreCase("success")) {
                // Reset from the intent extra here, then replaced again by convertInvoiceData when
                // the re-fetch below succeeds.
                salesInvoice = (SalesInvoice) getIntent().getSerializableExtra("invoice");
                // invoice is non-null here, because the dialog is only ever shown once an invoice
                // has loaded.
                getInvoice(invoice.getId() + "");
                isInvoiceUpdated = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before displayActionOptions and setListeners, because both use the
        // bound views and applyPermissions has already set the add-payment button's visibility.
        setContentView(R.layout.activity_invoice_detail);
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        paymentMadeDialogFragment = new PaymentMadeDialogFragment();
        currencySymbol = AppUtility.getUserCurrency(this);
        initView();
        // This first build of the options list runs before any invoice exists. setData builds it
        // again once the button visibility reflects the amounts paid.
        displayActionOptions();
        setListeners();
        // Both fetches are asynchronous and neither waits for the other. setData tolerates being
        // called first by either one.
        getUserAccountInfo();
        // The launching intent must carry a SalesInvoice under "invoice". Its id drives the fetch
        // and its invoice number becomes fileName.
        salesInvoice = (SalesInvoice) getIntent().getSerializableExtra("invoice");
        getInvoice(salesInvoice.getId() + "");
        // The logo bitmap is fetched ahead of time so it is usually ready when the user exports a
        // PDF.
        convertUrlToBitmapImage();
        // A construction failure is only logged. WriteInPdfFile builds its own generator, so PDF
        // export does not read this field.
        try {
            invoiceReportPdfGenerator = new InvoiceReportPdfGenerator(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fileName = salesInvoice.getInvoiceNumber();

    }

    private void generatePdfFile() {
        invoiceReportPdfGenerator.getNewPdfFileName();
    }

    /**
     * The add-payment button's visibility depends only on the permission level here. setData may
     * later hide it for a fully paid invoice.
     */
    private void applyPermissions() {
        if (PermissionUtility.isAddPaymentOptionVisible(permissionLevel)) {
            btnAddNewItem.setVisibility(View.VISIBLE);
        } else {
            btnAddNewItem.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every view from invoice and returns silently while invoice is null. It is called from
     * both network responses, so it also runs again after a payment or an edit.
     */
    private void setData() {
        if (invoice != null) {
            displayInvoiceStatusIcon();
            List<InvoiceProduct> invoiceItems = invoice.getInvoiceItems();
            // The items adapter is only replaced when there are items, so an empty or null list
            // leaves any earlier adapter in place.
            if (invoiceItems != null && invoiceItems.size() > 0) {
                invoiceDetailProductAdapter = new InvoiceDetailProductAdapter(this, invoiceItems);
                rvInvoiceItems.setAdapter(invoiceDetailProductAdapter);
            }

            List<InvoicePayment> invoicePayments = invoice.getInvoicePayments();
            // A null payment list is treated as empty, which hides the payments section and gives
            // the adapter an empty list.
            if (invoicePayments == null) {
                invoicePayments = new ArrayList<>();
            }

            if (invoicePayments.size() == 0) {
                rlPaymentItems.setVisibility(View.GONE);
            } else {
                rlPaymentItems.setVisibility(View.VISIBLE);
            }
            adapter = new AllPaymentsInvoiceDetailAdapter(this, invoicePayments);
            rvPaymentMade.setAdapter(adapter);

            // Dereferenced below without a check, so preferences must hold the current business
            // details.
            selectedBusiness = appPreferences.getCurrentBusinessSettingDetails();

            Client client = invoice.getClient();

            if (client != null) {
                // First and last name are joined with one space.
                String clientName = client.getFirstname() + " " + client.getLastname();
                tvClientName.setText(clientName);

                // street country
                String streetAndCountry = "";
                // Street and country are combined by these three checks. For example, "5 Main St"
                // and "Kenya" give "5 Main St\nKenya", country alone gives "Kenya", and both empty
                // hides the view. The getters are used without null checks.
                if (!client.getStreet().isEmpty()) {
                    streetAndCountry = client.getStreet();
                }
                if (!client.getCountry().isEmpty()) {
                    streetAndCountry = client.getCountry();
                }
                if (!client.getStreet().isEmpty() && !client.getCountry().isEmpty()) {
                    streetAndCountry = client.getStreet() + "\n" + client.getCountry();
                }
                if (!streetAndCountry.isEmpty()) {
                    tvStreetAndCountry.setVisibility(View.VISIBLE);
                    tvStreetAndCountry.setText(streetAndCountry);
                } else {
                    tvStreetAndCountry.setVisibility(View.GONE);
                }

                String companyName = client.getCompanyname();
                // TextUtils.isEmpty covers both null and "", so the company line hides in either
                // case.
                if (TextUtils.isEmpty(companyName)) {
                    tvCompanyName.setVisibility(View.GONE);
                } else {
                    tvCompanyName.setVisibility(View.VISIBLE);
                    tvCompanyName.setText(companyName);
                }

                // email
                String email = client.getCompanyemail();
                // Unlike the company name, the email and phone are checked with isEmpty directly,
                // so these getters are expected to return non-null strings.
                if (!email.isEmpty()) {
                    tvClientEmail.setVisibility(View.VISIBLE);
                    tvClientEmail.setText(email);
                } else {
                    tvClientEmail.setVisibility(View.GONE);
                }

                // phone
                String phone = client.getPhonenumber();
                if (phone.isEmpty()) {
                    tvClientPhoneNumber.setVisibility(View.GONE);
                } else {
                    tvClientPhoneNumber.setVisibility(View.VISIBLE);
                    tvClientPhoneNumber.setText(phone);
                }

            }

            String invoiceNumber = invoice.getInvoiceNumber();
            tvInvoiceNumber.setText(invoiceNumber);

            String dateOfIssue = invoice.getIssueDate();
            // Both dates are reformatted from DateUtils.DATE_FORMAT_3 to DATE_FORMAT_2 for
            // display.
            dateOfIssue = DateUtils.convertDate(dateOfIssue, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            tvDateOfIssue.setText(dateOfIssue);

            String dueDate = invoice.getDueDate();
            dueDate = DateUtils.convertDate(dueDate, DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            tvDueDate.setText(dueDate);

            String logoUrl = selectedBusiness.getLogourl();
            // The logo view hides when the business has no logo URL. Glide is skipped while the
            // activity is finishing, because setData can run from a late network callback.
            if (!TextUtils.isEmpty(logoUrl)) {
                rlBusinessLogo.setVisibility(View.VISIBLE);
                if (!isFinishing()) {
                    Glide.with(this).load(logoUrl).into(ivBusinessLogo);
                }
            } else {
                rlBusinessLogo.setVisibility(View.GONE);
            }

            // Missing amounts default to 0 so that arithmetic and formatting always receive a
            // number.
            Double subTotalAmount = invoice.getSubtotal();
            if (subTotalAmount == null) {
                subTotalAmount = 0D;
            }
            String subTotal = AppUtility.formatNumber(subTotalAmount);
            tvSubTotalAmount.setText(currencySymbol + subTotal);

            // getDiscount is treated as an amount, not a percent: it is shown with the currency
            // symbol and subtracted from the subtotal before tax.
            Double discountPercentage = invoice.getDiscount();
            String discountAmount = AppUtility.formatNumber(discountPercentage);
            if (discountPercentage == null) {
                discountPercentage = 0D;
            }

            tvDiscountAmount.setText(currencySymbol + discountAmount);

            Double taxPercentage = invoice.getTax();
            if (taxPercentage == null) {
                taxPercentage = 0D;
            }
            // Shown as the raw Double text, so 7.5 reads "7.5%" and a missing tax reads "0.0%".
            tvTaxPercentage.setText(taxPercentage + "" + "%");
            Double tax = 0D;

            // Tax is computed on the discounted subtotal and rounded to 2 places. For example,
            // subtotal 200, discount 20 and tax 10 give 180 × 0.1 = 18.0.
            tax = AppUtility.roundOff((subTotalAmount - discountPercentage) * (taxPercentage / 100), 2);
            String taxAmount = AppUtility.formatNumber(tax);
            tvTaxAmount.setText(currencySymbol + taxAmount);

            // Amount due is taken from the server as is and is not recomputed from the lines shown
            // above.
            Double amountDue = invoice.getAmountdue();
            if (amountDue == null) {
                amountDue = 0D;
            }
            String amountDueText = AppUtility.formatNumber(amountDue);
            tvAmountDue.setText(currencySymbol + amountDueText);

            Double deposit = invoice.getDeposit();
            if (deposit == null) {
                deposit = 0D;
            }
            String depositText = AppUtility.formatNumber(deposit);
            tvDepositAmount.setText(currencySymbol + depositText);

            Double amountPaid = invoice.getAmountpaid();
            if (amountPaid == null) {
                amountPaid = 0D;
            }
            String amountPaidText = AppUtility.formatNumber(amountPaid);
            tvAmountPaid.setText(currencySymbol + amountPaidText);

            // Balance = due − paid. For example, 500 due and 200 paid give 300. Overpayment yields
            // a negative balance.
            Double abalance = amountDue - amountPaid;
            String balanceText = AppUtility.formatNumber(abalance);
            tvAmountBalance.setText(currencySymbol + balanceText);

            String notes = invoice.getNotes();
            tvNotes.setText(notes);

            String accountName = invoice.getAccountname();
            tvAccountName.setText(accountName);

            String bankname = invoice.getBankname();
            tvBankName.setText(bankname);

            String accountnumber = invoice.getAccountnumber();
            tvAccountNumber.setText(accountnumber);

            String allPaymentsFor = getString(R.string.all_payment_for_invoice) + " " + invoice.getInvoiceNumber();
            tvAllPaymentsFor.setText(allPaymentsFor);

            // Hides the add-payment button once payments cover the amount due. Nothing in setData
            // makes it visible again.
            if (amountPaid >= amountDue) {
                btnAddNewItem.setVisibility(View.GONE);
            }
            // Rebuilt after the visibility check because displayActionOptions offers "record
            // payment" only while the button is visible.
            displayActionOptions();
        }
    }

    private void initView() {

        ibPrinter = findViewById(R.id.ib_printer);
        tvAmountBalance = findViewById(R.id.tv_amount_balance);
        tvCompanyName = findViewById(R.id.tv_company_name);
        ivBack = findViewById(R.id.iv_back);
        rlPaymentItems = findViewById(R.id.rl_payment_item);
        ivInvoiceStatus = findViewById(R.id.iv_invoice_status);
        ivBusinessLogo = findViewById(R.id.iv_business_logo);
        tvEdit = findViewById(R.id.tv_edit);
        tvAction = findViewById(R.id.tv_add_action);
        progressBar = findViewById(R.id.progress_bar);
        tvClientName = findViewById(R.id.tv_client_name);
        tvStreetAndCountry = findViewById(R.id.tv_street_and_country);
        tvClientPhoneNumber = findViewById(R.id.tv_client_phone);
        tvClientEmail = findViewById(R.id.tv_client_email);
        tvInvoiceNumber = findViewById(R.id.tv_invoice_number);
        tvDateOfIssue = findViewById(R.id.tv_date_of_issue);
        tvDueDate = findViewById(R.id.tv_due_date);
        tvDiscountAmount = findViewById(R.id.tv_discount_amount);
        tvSubTotalAmount = findViewById(R.id.tv_subtotal_amount);
        tvTaxPercentage = findViewById(R.id.tv_tax);
        tvTaxAmount = findViewById(R.id.tv_tax_amount);
        tvAmountDue = findViewById(R.id.tv_amount_due);
        tvAllPaymentsFor = findViewById(R.id.tv_all_payments);
        spinnerActionOption = findViewById(R.id.spinner);
        tvDepositAmount = findViewById(R.id.tv_deposit_amount);
        tvAmountPaid = findViewById(R.id.tv_amount_paid);
        tvNotes = findViewById(R.id.tv_notes_terms);
        tvAccountName = findViewById(R.id.tv_account_name);
        tvBankName = findViewById(R.id.tv_bank_name);
        tvAccountNumber = findViewById(R.id.tv_account_number);
        btnConnectOnlinePayment = findViewById(R.id.btn_connect_online_payment);
        btnAddNewItem = findViewById(R.id.btn_add_new_item);
        rvInvoiceItems = findViewById(R.id.rv_invoice_items);
        rvPaymentMade = findViewById(R.id.all_payment_recycler_view);
        rlBusinessLogo = findViewById(R.id.rl_business_logo);
        // Each RecyclerView needs its own LayoutManager instance, because a LayoutManager can be
        // attached to only one list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvPaymentMade.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        rvInvoiceItems.setLayoutManager(linearLayoutManager1);

        btnConnectOnlinePayment.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        tvAction.setVisibility(View.INVISIBLE);

        // A local instance that shadows the field. getroles must return non-null, and only the
        // exact role "Viewer" hides the edit link.
        AppPreferences appPreferences = new AppPreferences(this);
        String roles = appPreferences.getroles();

        if(roles.equals("Viewer"))
            tvEdit.setVisibility(View.GONE);
        else
            tvEdit.setVisibility(View.VISIBLE);

        // Runs last, after btnAddNewItem has been bound.
        applyPermissions();
    }

    private void setListeners() {

        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text label acts as the trigger that opens the spinner's dropdown.
                spinnerActionOption.performClick();
            }
        });

        spinnerActionOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The position indexes actionOptions, which is rebuilt together with the adapter,
                // so the two always match. The chosen label is mapped back to an action by
                // comparing it with the same string resources used in displayActionOptions.
                String selectedItem = actionOptions.get(i);
                if (selectedItem.equalsIgnoreCase(getString(R.string.record_payment))) {
                    if (invoice != null) {
                        showPaymentMadeDialog();
                    }
                } else if (selectedItem.equalsIgnoreCase(getString(R.string.cancel_invoice))) {
                    if (invoice != null) {
                        callCancelInvoiceAPI();
                    }

                } else if (selectedItem.equalsIgnoreCase(getString(R.string.share_invoice))) {
                    if (invoice != null && invoice.getId() != null) {
                        shareInvoice(invoice.getId() + "");
                    }
                } else if (selectedItem.equalsIgnoreCase(getString(R.string.pdf_download))) {

                    // Runtime storage permission exists only from API 23, and from API 29 the file
                    // picker needs none. Otherwise the file picker opens straight away.
                    if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

                        // If the permission is already granted, the picker opens. Otherwise the
                        // permission is requested under REQUEST_SETTINGS and no picker opens in
                        // this pass.
                        try {
                            RunTimePermissionUtils utils = new RunTimePermissionUtils(InvoiceDetailActivity.this);

                            if (utils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                if (invoice != null) {
                                    CreateFile();
                                }
                            } else {
                                utils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                utils.requestPermission(REQUEST_SETTINGS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (invoice != null) {
                            CreateFile();
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Opens the same payment dialog as the "record payment" spinner option.
        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (invoice != null) {
                    showPaymentMadeDialog();
                }
            }
        });

        btnConnectOnlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Always finishes with RESULT_OK, adding the refreshed salesInvoice only after an update.
        // onBackPressed, by contrast, sets a result only when updated.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isInvoiceUpdated) {
                    Intent intent = new Intent();
                    intent.putExtra("invoice", salesInvoice);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing is refused with a toast once any payment exists. Beyond that, only the
                // statuses "draft" and "not paid" open the editor, and any other status does
                // nothing.
                if (invoice != null) {
                    String invoicestatus = invoice.getInvoicestatus();
                    List<InvoicePayment> invoicePayments = invoice.getInvoicePayments();
                    if (invoicePayments != null && invoicePayments.size() > 0) {
                        String message = getString(R.string.cannot_edit_invoice_with_records);
                        AppUtility.showToast(InvoiceDetailActivity.this, message, false);
                        return;
                    }
                    if (!TextUtils.isEmpty(invoicestatus) && (invoicestatus.equalsIgnoreCase("draft") || invoicestatus.equalsIgnoreCase("not paid"))) {
                        Intent intent = new Intent(InvoiceDetailActivity.this, UpdateInvoiceActivity.class);
                        intent.putExtra("business", business);
                        intent.putExtra("invoice", invoice);
                        // The editor's RESULT_OK comes back under REQUEST_SETTINGS and triggers a
                        // re-fetch in onActivityResult.
                        startActivityForResult(intent, REQUEST_SETTINGS);
                    }
                }
            }
        });

        ibPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same permission gate as the PDF download, but it routes to createPrintFile so
                // the picked Uri is printed instead of shared.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {


                    try {
                        RunTimePermissionUtils utils = new RunTimePermissionUtils(InvoiceDetailActivity.this);
                        if (utils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (invoice != null) {
                                createPrintFile();
                            }
                        } else {
                            utils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            utils.requestPermission(REQUEST_SETTINGS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (invoice != null) {
                        createPrintFile();
                    }
                }

            }
        });
    }


    /**
     * Prints a PDF that has already been written to uri, streaming it through PdfDocumentAdapter
     * with ISO A4 media. The job is named after the app with " Document" appended.
     */
    public void printInvoicePdf(Uri uri) {

        PrintManager pm = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = this.getString(R.string.app_name) + " Document";
        PdfDocumentAdapter pdfDocumentAdapter = new PdfDocumentAdapter(this, uri, fileName);
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(PrintAttributes.MediaSize.ISO_A4);
        pm.print(jobName, pdfDocumentAdapter, builder.build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Keeps the base context passed in before delegating to the superclass.
        this.primaryBaseActivity = newBase;
        super.attachBaseContext(newBase);
    }

    /**
     * Opens the all-files access settings page for this package with request code 2296. If
     * starting that intent throws, it falls back to the general all-files access screen.
     */
    private void requestManageDocumentPermission() {
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            // fall back to the general all-files access screen
            Intent intent = new Intent();
            intent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            startActivityForResult(intent, 2296);
        }
    }

    @Override
    public void onBackPressed() {
        // The salesInvoice extra is attached only after an update, and otherwise the default
        // result is left as is before the superclass finishes the activity.
        if (isInvoiceUpdated) {
            Intent intent = new Intent();
            intent.putExtra("invoice", salesInvoice);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    private void showPaymentMadeDialog() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Any dialog already shown under the same tag is removed first so two copies never stack.
        // addToBackStack lets back dismiss the dialog by popping the transaction.
        Fragment prev = fm.findFragmentByTag("PaymentMadeDialogFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // The same fragment instance from onCreate is reused, with its invoice id, amount due and
        // amount paid refreshed on each show.
        paymentMadeDialogFragment.setTransferObjectListener(paymentMadeTransferObject);
        paymentMadeDialogFragment.setInvoiceId(invoice.getId());
        paymentMadeDialogFragment.setAmountDue(invoice.getAmountdue());
        paymentMadeDialogFragment.setTotalAmountPaid(invoice.getAmountpaid());
        paymentMadeDialogFragment.show(ft, "PaymentMadeDialogFragment");
    }

    private void getInvoice(String invoiceId) {
        // A new tag is set before the request is built so that setTag below and cancelRequest in
        // onDestroy refer to this call.
        currentInvoicesRequestId = UUID.randomUUID().toString();
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_INVOICE_GET_INVOICE;
        // Query parameters carry the current business, the invoice id and the user id. The auth
        // header is added in getHeaders.
        url += "?businessid=" + appPreferences.getCurrentBusinessId() + "&invoiceid=" + invoiceId + "&userid=" + appPreferences.getUserId();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared so onDestroy does not try to cancel a request that has already
                        // completed.
                        currentInvoicesRequestId = "";
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());
                        invoice = JSONParser.parseJsonToObject(response.toString(), Invoice.class);
                        // setData fills the views first, then convertInvoiceData rebuilds the
                        // summary from the same parsed invoice.
                        setData();
                        convertInvoiceData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                currentInvoicesRequestId = "";
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                // A 401 shows a session-expired toast, logs the user out and closes the screen
                // without the generic toast.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    errorMessage = getString(R.string.session_expired);
                    AppUtility.showToast(getApplicationContext(), errorMessage, false);
                    AppUtility.performLogout(InvoiceDetailActivity.this);
                    InvoiceDetailActivity.this.finish();
                    return;
                } else if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // Only a 400 body is parsed for a server message. A parse failure is logged
                    // and the generic message is kept.
                    if (volleyError.networkResponse.statusCode == 400) {
                        try {
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppUtility.showToast(getApplicationContext(), errorMessage, false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                // Declared as JSON even though this GET sends no body.
                return "application/json";
            }

        };
        request.setTag(currentInvoicesRequestId);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Copies a subset of the loaded invoice (client, id, type, number, created date, amounts,
     * status, send style) into a new SalesInvoice. It must run after invoice is parsed, and the
     * result is what back navigation returns.
     */
    void convertInvoiceData() {
        salesInvoice = new SalesInvoice();
        salesInvoice.setClient(invoice.getClient());
        salesInvoice.setId(invoice.getId());
        salesInvoice.setInvoicetype(invoice.getInvoicetype());
        salesInvoice.setInvoiceNumber(invoice.getInvoiceNumber());
        salesInvoice.setDateCreated(invoice.getDateCreated());
        salesInvoice.setAmountdue(invoice.getAmountdue());
        salesInvoice.setAmountpaid(invoice.getAmountpaid());
        salesInvoice.setInvoicestatus(invoice.getInvoicestatus());
        salesInvoice.setSendstyle(invoice.getSendstyle());
    }

    @Override
    protected void onDestroy() {
        // Only the invoice fetch is tracked by a tag, so only it is cancelled here.
        if (!TextUtils.isEmpty(currentInvoicesRequestId)) {
            NetworkRequestUtils.getInstance(this).cancelRequest(currentInvoicesRequestId);
        }
        super.onDestroy();
        // Pauses Glide loads on the application-context manager after the activity is torn down.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    private void displayInvoiceStatusIcon() {
        // Not-paid is the default icon. Comparisons ignore case, and statuses without a branch
        // keep that default.
        int statusImageId = R.mipmap.not_paid;
        String invoicestatus = invoice.getInvoicestatus();
        if (!TextUtils.isEmpty(invoicestatus)) {
            // "fully paid" and "fullypaid" both map to the fully-paid icon, while "sent" and
            // "Cancelled" reuse the not-paid icon.
            if (invoicestatus.equalsIgnoreCase("fully paid")) {
                statusImageId = R.mipmap.fully_paid;
            } else if (invoicestatus.equalsIgnoreCase("fullypaid")) {
                statusImageId = R.mipmap.fully_paid;
            } else if (invoicestatus.equalsIgnoreCase("deposit paid")) {
                statusImageId = R.mipmap.deposit_paid;
            } else if (invoicestatus.equalsIgnoreCase("not paid")) {
                statusImageId = R.mipmap.not_paid;
            } else if (invoicestatus.equalsIgnoreCase("over due")) {
                statusImageId = R.mipmap.over_due;
            } else if (invoicestatus.equalsIgnoreCase("sent")) {
                statusImageId = R.mipmap.not_paid;
            } else if (invoicestatus.equalsIgnoreCase("Cancelled")) {
                statusImageId = R.mipmap.not_paid;
            } else if (invoicestatus.equalsIgnoreCase("draft")) {
                // Draft hides the status view, and the default icon is still set on it below.
                ivInvoiceStatus.setVisibility(View.INVISIBLE);
            } else if (invoicestatus.equalsIgnoreCase("due")) {
            }
        }
        ivInvoiceStatus.setImageResource(statusImageId);
    }

    private void displayActionOptions() {
        // Builds a fresh list in a fixed order (PDF, record payment, share, cancel), each gated by
        // the permission level. A new adapter is created on every call.
        actionOptions = new ArrayList<>();

        if (PermissionUtility.isPdfInvoiceOptionVisible(permissionLevel)) {
            String pdfInvoice = getString(R.string.pdf_download);
            actionOptions.add(pdfInvoice);
        }

        if (PermissionUtility.isAddPaymentOptionVisible(permissionLevel)) {
            // The button's visibility depends on both the permission level and setData's
            // paid-in-full check, so this option follows whichever was applied last.
            if (btnAddNewItem != null && btnAddNewItem.getVisibility() == View.VISIBLE) {
                String recordPayment = getString(R.string.record_payment);
                actionOptions.add(recordPayment);
            }
        }

        if (PermissionUtility.isReshareInvoiceOptionVisible(permissionLevel)) {
            String reSendInvoice = getString(R.string.share_invoice);
            actionOptions.add(reSendInvoice);
        }

        if (PermissionUtility.isDeleteInvoiceOptionVisible(permissionLevel)) {
            String invoiceCancel = getString(R.string.cancel_invoice);
            actionOptions.add(invoiceCancel);
        }

        actionOptionAdapter = new InvoiceSendOptionAdapter(InvoiceDetailActivity.this, actionOptions);
        spinnerActionOption.setAdapter(actionOptionAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the edit screen re-fetches the invoice and marks it updated. The edit
        // screen only opens when invoice is non-null, so the dereference holds.
        if (requestCode == REQUEST_SETTINGS && resultCode == RESULT_OK) {
            getInvoice(invoice.getId() + "");
            isInvoiceUpdated = true;
        }

        if (requestCode == WRITE_REQUEST_CODE) {

            // A cancelled picker returns no data, and nothing is written. Otherwise the PDF is
            // written first and then offered through showPdf.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                WriteInPdfFile(uri, logoUrlBitmap);
                showPdf(uri, InvoiceDetailActivity.this);

            }
        } else if (requestCode == PRINT_WRITE_REQUEST_CODE) {

            // Same write step as the download, followed by printing the freshly written document.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                WriteInPdfFile(uri, logoUrlBitmap);
                printInvoicePdf(uri);

            }
        }
    }


    /**
     * Downloads the business logo with Volley. A max width and height of 0 decode it at full size.
     * A successful bitmap is cached for later PDF generation, and an error only shows a toast.
     * Preferences must hold the current business details.
     */
    public void convertUrlToBitmapImage() {
        String logoUrl = appPreferences.getCurrentBusinessSettingDetails().getLogourl();
        if (logoUrl != null && !logoUrl.isEmpty()) {
            ImageRequest imageRequest = new ImageRequest(logoUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    if (response != null) {
                        logoUrlBitmap = response;
                    }
                }
            }, 0, 0, null, null, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(InvoiceDetailActivity.this, "Something went to Wrong", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                }
            });
            NetworkRequestUtils.getInstance(this).addToRequestQueue(imageRequest);
        }
    }

    private void CreateFile() {

        // Opens the system document picker so the user chooses where the PDF is created.
        // EXTRA_TITLE suggests the invoice number as the name, and the chosen Uri returns under
        // WRITE_REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, WRITE_REQUEST_CODE);
    }

    private void createPrintFile() {

        // Identical picker setup, but the result returns under PRINT_WRITE_REQUEST_CODE so
        // onActivityResult prints instead of sharing.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        startActivityForResult(intent, PRINT_WRITE_REQUEST_CODE);
    }


    private void WriteInPdfFile(Uri pickerInitialUri, Bitmap bitmap) {

        try {
            // Opens the picked Uri for writing through the content resolver. The generator writes
            // the current invoice and logo bitmap straight into this stream.
            ParcelFileDescriptor pfd = this.getContentResolver().openFileDescriptor(pickerInitialUri, "w");
            FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());

            String pdfName = "name.pdf";
            InvoiceReportPdfGenerator invoiceGenerator = new InvoiceReportPdfGenerator(this);
            invoiceGenerator.genrateInvoiceReport(pdfName, invoice, fileOutputStream, bitmap);

            // The stream is closed before its descriptor. Only IOException is caught, and it is
            // logged without informing the user.
            fileOutputStream.close();
            pfd.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * On API 24 and above, converts the intent into an ACTION_SEND of the PDF stream and
     * explicitly grants read and write access on the Uri to every app that can receive it. Below
     * 24 it shows an ACTION_VIEW chooser. Any failure shows a toast.
     */
    public void showPdf(Uri file, Context ctx) {
        Intent target = new Intent(Intent.ACTION_VIEW);

        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                target.setAction(Intent.ACTION_SEND);
                target.putExtra(Intent.EXTRA_STREAM, file);
                target.setType("application/pdf");
                // setFlags replaces any earlier flags, and the following addFlags calls add the
                // grant and no-history flags on top.
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                // MATCH_DEFAULT_ONLY returns the same candidate apps the system would offer, so
                // each gets the grant before the intent starts.
                List<ResolveInfo> resInfoList = ctx.getPackageManager().queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    ctx.grantUriPermission(packageName, file, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

            } else {

                target.setDataAndType(file, "application/pdf");
                // The chooser is started with NEW_TASK so it can be launched from any Context
                // passed in as ctx.
                target = Intent.createChooser(target, "Open File");
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(target);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ctx, "Unable to open pdf file.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * POSTs a cancel request with itemid fixed at 0. On success it returns the invoice under
     * "invoice_delete" with the AppConstants.DELETE result code and finishes. On failure a 401
     * logs out and other errors only hide the progress bar.
     */
    private void callCancelInvoiceAPI() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_INVOICE_CANCEL_INVOICE;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("invoiceid", invoice.getId());
            jsonObject.put("itemid", 0);
            jsonObject.put("userid", appPreferences.getUserId());
            jsonObject.put("businessid", appPreferences.getCurrentBusinessId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("invoice_delete", invoice);
                setResult(AppConstants.DELETE, intent);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (error != null &&
                        error.networkResponse != null &&
                        error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(InvoiceDetailActivity.this);
                    InvoiceDetailActivity.this.finish();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private void shareInvoice(String invoiceId) {
        // The share text is built from the client name currently displayed, so it reads whatever
        // setData last showed.
        String shareInvoiceText = AppUtility.getShareInvoiceText(this, tvClientName.getText().toString(), invoiceId);
        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT,
                    shareInvoiceText);
            startActivity(Intent.createChooser(share, "Share with"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs a resend request with the client's company email, or "" when the client or email is
     * missing. The email is sent as a field, appended to the email URL with "&email=", and the
     * base email URL is also sent as an "emailurl" header. Success finishes the screen.
     */
    private void callResendInvoiceApi() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_INVOICE_RESEND_INVOICE;
        JSONObject jsonObject = new JSONObject();
        Client client = invoice.getClient();
        String clientEmail = "";
        if (client != null && !TextUtils.isEmpty(client.getCompanyemail())) {
            clientEmail = client.getCompanyemail();
        }
        try {
            jsonObject.put("userid", appPreferences.getUserId());
            jsonObject.put("businessid", appPreferences.getCurrentBusinessId());
            jsonObject.put("EmailUrl", AppUrl.EMAIL_URL_INVOICE + "&email=" + clientEmail);
            jsonObject.put("Email", clientEmail);
            jsonObject.put("personalMessage", invoice.getPersonalmessage());
            jsonObject.put("invoiceid", invoice.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                if (error != null &&
                        error.networkResponse != null &&
                        error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(InvoiceDetailActivity.this);
                    InvoiceDetailActivity.this.finish();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                headers.put("emailurl", AppUrl.EMAIL_URL_INVOICE);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Takes the first business from the user info response. When there is none, business keeps its
     * previous value, which may be null.
     */
    private Business getUserInfoBusiness() {
        if (userInfoResponse != null &&
                userInfoResponse.getBusinesses() != null &&
                userInfoResponse.getBusinesses().size() > 0) {
            business = userInfoResponse.getBusinesses().get(0);
        }
        return business;
    }

    /**
     * Fetches the user's account info under the fixed tag "REQUEST_USER_INFO". On success the raw
     * response is saved to preferences, business is set, and setData runs, doing nothing if the
     * invoice has not arrived yet.
     */
    private void getUserAccountInfo() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_ACCOUNT_USER_INFO;
        url += "?userid=" + appPreferences.getUserId();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                userInfoResponse = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                if (userInfoResponse != null) {
                    appPreferences.saveUserInfoResponse(response.toString());
                    business = getUserInfoBusiness();
                    setData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                // A 401 logs out and closes the screen without any toast.
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getApplicationContext());
                    InvoiceDetailActivity.this.finish();
                    return;
                } else if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 400) {
                        try {
                            // A 400 body here is parsed as LoginResponse to read its error
                            // message, and a parse failure keeps the generic message.
                            LoginResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), LoginResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                AppUtility.showToast(getApplicationContext(), errorMessage, false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        request.setTag("REQUEST_USER_INFO");
        NetworkRequestUtils.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
}
