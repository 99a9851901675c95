/*
 * Builds a new invoice and submits it to the server. The screen collects a client, line items,
 * issue and due dates, a discount, a tax rate, bank details and an optional logo, and recomputes
 * the totals whenever these change. Picker activities return their choices through
 * onActivityResult, and dialogs return theirs through listener objects, into shared fields such as
 * client, allInvoiceProducts and mBank. calculateInvoiceAmount turns those fields into subTotal,
 * taxAmount and amountDue, and setInvoiceData copies everything into the single invoiceRequest
 * just before sending. Sending goes through performApiCallingTask, which chains an optional tax
 * update, then an optional logo upload, then the create call. On a free plan, a counter fetched at
 * start sets subscriptionRequired, which gates the send and save options.
 */
package com.dallanex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.adapter.InvoicePreviewOptionAdapter;
import com.dallanex.adapter.InvoiceProductsAdapter;
import com.dallanex.adapter.InvoiceSendOptionAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.ConfirmItemQuantityDialog;
import com.dallanex.fragment.CreateInvoiceItemTouchHelper;
import com.dallanex.fragment.SendToEmailDialog;
import com.dallanex.fragment.SendToWhatsappDialog;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.fragment.bottomsheets.EditTemplateBottomSheetFragment;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.AllInvoicesResponse;
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.model.pojo.InvoiceRequest;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.FeaturesUsageLimitUtility;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;
import com.dallanex.utility.UserPlanUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements two callback contracts. CreateInvoiceItemTouchHelper reports a swiped item row to
 * onSwiped. The logo bottom sheet reports a picked or removed image to onImageSelected and
 * onRemoveImageClicked.
 */
public class CreateInvoiceActivity extends AppCompatActivity implements CreateInvoiceItemTouchHelper.CreateInvoiceListener, SelectImageListener {

    /**
     * Serves as a log tag and also as the fragment tag for the image bottom sheet and the quantity
     * dialog, so showSelectImageDialog finds and removes an earlier sheet by this value.
     */
    public static final String TAG = "CreateInvoiceActivity";

    /**
     * Request code for the bank picker. onActivityResult branches on request codes, so this must
     * stay distinct from the literal 100 used by both client screens and from
     * AppConstants.REQUEST_INVENTORY used by both item screens.
     */
    final Integer REQUEST_ALLBANK_DETAILS_ACTIVITY = 101;
    final Integer REQUEST_INVOICE_DETAILS_ACTIVITY = 102;

    /**
     * The Send and Save buttons only call performClick on these spinners. The real work happens in
     * their item-selected handlers, which switch on the list position set up in
     * displaySendInvoiceOption and displayPreviewInvoiceOption.
     */
    private SameSelectionSpinner spinnerSendOption, spinnerPreviewOption;
    private ArrayList<String> senOptionList, senPreviewOptionList;
    private InvoiceSendOptionAdapter invoiceSendOptionAdapter;
    private InvoicePreviewOptionAdapter invoicePreviewOptionAdapter;
    private ProgressBar progressBar;
    private LinearLayout llEnterDiscount, llBankTransfer, llInvoiceItems, llDiscount, llAddClientSection, llRequiredDeposit,
            llDueDate, llIssueDate, llClientDetals, llEnterRequiredDeposit;
    private AvenirNextTextView tvAddClient, tvDiscountTitle, tvCompanyName, tvInvoiceNumber, tvDateOfIssue, tvDueDate,
            tvClientName, tvStreetAndCountry, tvClientEmail, tvClientPhone, tvSubTotalAmount,
            tvAmountPaid, tvAmountDue, tvTaxAmount, tvAccountName, tvAccountNumber,
            tvABankName, tvSelectYourLogo, tvAmountDueCurrencySymbol,
            tvRequiredDeposit, tvDiscountCurrencySign, tvRequiredAmountCurrency;
    private RelativeLayout rlBusinessLogo, rlRequiredDeposit, rlFooter, rlAddRequiredDeposite, rlBilledTo;
    /**
     * Non-null only after the user picks a new image on this screen. Its presence routes a send
     * through updateBusinessSetting, which uploads the image before the invoice is created.
     */
    private Bitmap businessLogoBitmap;
    private CancelActionDialog deleteItemDialog;
    private RecyclerView rvInvoiceItems, recyclerView1;
    private ImageButton ivBackButton;
    /**
     * Stays null until the first product comes back from an item screen. Several checks treat null
     * the same as no items, and calculateInvoiceAmount returns early on null.
     */
    private ArrayList<Product> allInvoiceProducts;
    private InvoiceProductsAdapter invoiceProductsAdapter;
    private ImageView ivAddDiscount, ivRequiredDeposit, ivBusinessLogo;
    /**
     * The bank chosen in AllBankDetailsActivity. setInvoiceData sends its id, or 0 when no bank
     * was chosen.
     */
    private Bank mBank;
    private String userCurrency;
    private Product mproduct;
    private Calendar c;
    private AvenirNextButton btnAddBankInformation, btnSend, btnPreview, btnAddDiscount, btnAddNewItem,
            btnChangePaymentMethod, btnConnectOnLinePayment;
    private int currentPage = 1;
    private AvenirNextEditText edtRequiredAmount, edtTaxValue, edtDiscountAmount, edtNoteAndTerms;
    /**
     * One request object that is filled in stages: the client id when a client is displayed, the
     * dates when picked, the personal message from the email dialog, and every other field in
     * setInvoiceData right before a request is sent.
     */
    private InvoiceRequest invoiceRequest;
    private Business selectedBusiness;
    private Client client;
    /**
     * The running totals written by calculateInvoiceAmount. setInvoiceData sends subTotal and
     * amountDue as numbers but discount and taxPercent as text, and isTaxChanged later parses that
     * text back.
     */
    private Double subTotal = 0.0, taxPercent = 0.0, taxAmount = 0.0, amountDue = 0.0,
            discount = 0.0, amountAfterDiscount = 0.0;
    /**
     * sendByWhatsapp becomes true once a WhatsApp-style create succeeds, and onResume and
     * onRestart then close the screen. saveAsInvoice marks the save-as-invoice path, which reuses
     * the whatsapp send style but finishes right after creation instead of opening the share
     * dialog.
     */
    private boolean sendByWhatsapp = false, saveAsInvoice = false;
    /**
     * changedEmail holds the trimmed address typed in the email dialog and overrides the client's
     * email in setInvoiceData when non-empty. It is reset whenever a new client is set.
     * createdInvoiceId comes from the create response and feeds the broadcast and the WhatsApp
     * share text.
     */
    private String changedEmail = "", businessLogoUrl, createdInvoiceId;
    private SendToEmailDialog sendToEmailFragment;
    private EditTemplateBottomSheetFragment editThemeFragment;
    private SendToWhatsappDialog sendToWhatsappFragment;
    /**
     * subscriptionRequired is set only by the invoice counter response, so selections made before
     * that response arrives are not gated. addClientInvoice makes the add-client analytics event
     * fire at most once per activity instance.
     */
    private boolean subscriptionRequired = false, addClientInvoice = false;
    private FeaturesUsageLimitUtility featuresUsageLimitUtility;
    /**
     * Applied directly to the logo container's LayoutParams width, which Android reads as pixels,
     * whenever a logo is shown.
     */
    private int rlLogoWidth = 160;
    private AppPreferences appPreferences;
    /**
     * Read once in onCreate. When the client or product probe finds nothing, this decides whether
     * the add-client or add-product screen may open.
     */
    private int permissionLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_invoice);

        featuresUsageLimitUtility = new FeaturesUsageLimitUtility(this);
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        AppAnalytics.logEvent(this, "CREATE_INVOICE_START");
        MixpanelAnalytics.recordOpenCreateInvoiceEvent(this);

        // Only free-plan users fetch the monthly counter. For purchased plans subscriptionRequired
        // stays false, so no send or save option is gated.
        if (!UserPlanUtility.isPlanPurchased(this)) {
            getInvoiceCounter();
        }

        // The dialog fragments are built up front because setInvoiceData reads colour, style and
        // font from editThemeFragment even if the user never opened the template sheet.
        invoiceRequest = new InvoiceRequest();
        editThemeFragment = new EditTemplateBottomSheetFragment();
        sendToEmailFragment = new SendToEmailDialog();
        sendToWhatsappFragment = new SendToWhatsappDialog();
        // initView must run first, because every later step here reads views it binds; tempHide
        // then hides a row that initView looked up.
        initView();
        tempHide();
        displayClientFromClientPreview();
        // setListener also assigns sendEmailDialogListener and sendWhatsappDialogListener, so it
        // must run before either send dialog can be shown.
        setListener();
        // Asynchronous call: tvInvoiceNumber keeps whatever it held until the response writes the
        // server's number into it.
        getInvoiceNumber();
        displayInitialDates();

        // Loaded after initView, so hideBusinessLogo can also clear the logo URL on this object;
        // when it is null, only the views are reset.
        selectedBusiness = appPreferences.getCurrentBusinessSettingDetails();

        if (selectedBusiness != null) {
            if (!TextUtils.isEmpty(selectedBusiness.getLogourl())) {
                showBusinessLogo(selectedBusiness.getLogourl());
            } else {
                hideBusinessLogo();
            }
            double businessTax = selectedBusiness.getTax();
            // Writing the business default tax, e.g. 5.0 as "5.0", fires the tax TextWatcher; with
            // no products yet calculateInvoiceAmount returns at once. This prefilled value is what
            // isTaxChanged later compares against.
            edtTaxValue.setText("" + businessTax);
        } else {
            hideBusinessLogo();
        }
    }

    /**
     * Copies the current screen state into invoiceRequest. Callers first pass isInvoiceComplete
     * because client is read directly here. sendStyle picks the status and the contact fields:
     * "email" gives "not paid" with the client phone, "whatsapp" gives "not paid" with an empty
     * personal message, and "draft" gives "draft" with the phone and an empty message. The totals
     * are taken as last computed, not recomputed.
     */
    private void setInvoiceData(String sendStyle) {
        invoiceRequest.setId(0);
        invoiceRequest.setSendStyle(sendStyle);

        String userId = appPreferences.getUserId();
        invoiceRequest.setUserId(userId);

        Integer businessId = appPreferences.getCurrentBusinessId();
        invoiceRequest.setBusinessid(businessId);

        invoiceRequest.setInvoiceType("invoice");

        // The invoice number is read back from the view, so it is the server value from
        // getInvoiceNumber once that response has arrived.
        String invoiceNumber = tvInvoiceNumber.getText().toString();
        invoiceRequest.setInvoiceNumber(invoiceNumber);

        // Dates come from the views, not the pickers. Initial values use DateUtils.DATE_FORMAT_2,
        // and picked values use the picker's own day/month/year text.
        String issueDate = tvDateOfIssue.getText().toString();
        invoiceRequest.setIssueDate(issueDate);

        String dueDate = tvDueDate.getText().toString();
        invoiceRequest.setDueDate(dueDate);

        String colour = editThemeFragment.getSelectedColor();
        invoiceRequest.setColor(colour);

        String template = editThemeFragment.getInvoiceStyle();
        invoiceRequest.setInvoiceStyle(template);

        String font = editThemeFragment.getFontName();
        invoiceRequest.setFont(font);

        // The client's email is trimmed here but changedEmail below takes priority; the email
        // branch leaves the personal message alone so the text set by sendEmailDialogListener
        // survives.
        String clientEmail = client.getCompanyemail().trim();
        invoiceRequest.setEmail(clientEmail);

        if (sendStyle.equalsIgnoreCase("email")) {
            invoiceRequest.setInvoiceStatus("not paid");

            String clientPhone = client.getPhonenumber();
            invoiceRequest.setWhatsappNumber(clientPhone);

        } else if (sendStyle.equalsIgnoreCase("whatsapp")) {
            invoiceRequest.setInvoiceStatus("not paid");
            invoiceRequest.setPersonalMessage("");

        } else if (sendStyle.equalsIgnoreCase("draft")) {
            invoiceRequest.setPersonalMessage("");
            String clientPhone = client.getPhonenumber();
            invoiceRequest.setWhatsappNumber(clientPhone);
            invoiceRequest.setInvoiceStatus("draft");
        }

        // A non-empty address typed in the email dialog replaces the client's stored email. For
        // example, a client stored with one address but sent to another ends up with the typed
        // one.
        if (!TextUtils.isEmpty(changedEmail)) {
            invoiceRequest.setEmail(changedEmail);
        }

        // The required deposit is always sent as 0.0, matching tempHide, which keeps the deposit
        // row hidden; edtRequiredAmount is never read here.
        invoiceRequest.setRequiredDeposit(0.0);

        String note = edtNoteAndTerms.getText().toString();
        invoiceRequest.setNotes(note);

        // A null mBank maps to bank id 0, so an invoice without bank details still serializes.
        Integer bankId = mBank != null ? mBank.getId() : Integer.valueOf(0);
        invoiceRequest.setBankid(bankId);
        invoiceRequest.setImage("");

        invoiceRequest.setSubTotal(subTotal);
        // Sent as string concatenation of the Double, so a discount of 10 goes out as "10.0" and a
        // tax of 7.5 as "7.5".
        invoiceRequest.setDiscount(discount + "");
        invoiceRequest.setTax(taxPercent + "");
        invoiceRequest.setAmountDue(amountDue);
        invoiceRequest.setPaymentLink("");
        invoiceRequest.setPaymentType("");
        invoiceRequest.setIsDeleted(0);
        invoiceRequest.setDeposit(0.0);

        // Each selected Product becomes an InvoiceProduct. The amount is quantity times unit
        // price, e.g. 3 × 12.5 = 37.5, and it is not rounded here, unlike subTotal.
        if (allInvoiceProducts != null && allInvoiceProducts.size() > 0) {
            ArrayList<InvoiceProduct> invoiceProducts = new ArrayList<>();

            for (int i = 0; i < allInvoiceProducts.size(); i++) {
                InvoiceProduct invoiceProduct = new InvoiceProduct();
                Product product = allInvoiceProducts.get(i);

                invoiceProduct.setId(0);
                invoiceProduct.setInvoiceId(0);
                invoiceProduct.setProductId(product.getId());
                invoiceProduct.setDescription(product.getDescription());
                invoiceProduct.setQuantity(product.getSelectedQuantity());
                invoiceProduct.setPrice(product.getUnitprice());
                invoiceProduct.setItem_Name(product.getProductname());
                invoiceProduct.setDateCreated(product.getDateCreated());
                invoiceProduct.setAmount(product.getSelectedQuantity() * product.getUnitprice());
                invoiceProducts.add(invoiceProduct);
            }

            invoiceRequest.setInvoiceItems(invoiceProducts);
        } else {
            // With no items this only shows a toast, so invoiceItems keeps any value it held
            // before.
            AppUtility.showToast(this, getString(R.string.select_product_for_invoice), false);
        }

    }

    private void tempHide() {
        // Hides the required-deposit row at start-up, which is consistent with setInvoiceData
        // always sending a deposit of 0.0.
        rlRequiredDeposit.setVisibility(View.GONE);
    }

    private void initView() {
        llAddClientSection = findViewById(R.id.ll_add_client_section);
        rlRequiredDeposit = findViewById(R.id.rl_required_deposit);
        tvAddClient = findViewById(R.id.tv_add_a_client);

        progressBar = findViewById(R.id.progress_bar);

        llEnterDiscount = findViewById(R.id.ll_enter_discount);
        llDiscount = findViewById(R.id.ll_discount_button);

        tvDiscountTitle = findViewById(R.id.tv_discount_title);
        tvCompanyName = findViewById(R.id.tv_company_name);

        btnSend = findViewById(R.id.btn_send);
        btnPreview = findViewById(R.id.btn_preview);

        rvInvoiceItems = findViewById(R.id.rv_invoice_items);
        rlBusinessLogo = findViewById(R.id.rl_business_logo);
        tvInvoiceNumber = findViewById(R.id.tv_invoice_number);

        tvDateOfIssue = findViewById(R.id.tv_date_of_issue);
        tvDueDate = findViewById(R.id.tv_due_date);

        tvClientName = findViewById(R.id.tv_client_name);
        tvStreetAndCountry = findViewById(R.id.tv_street_and_country);
        tvClientEmail = findViewById(R.id.tv_client_email);
        tvClientPhone = findViewById(R.id.tv_client_phone);
        tvSubTotalAmount = findViewById(R.id.tv_subtotal_amount);
        tvRequiredAmountCurrency = findViewById(R.id.tv_required_deposit_currency);

        tvAmountPaid = findViewById(R.id.tv_amount_paid);
        tvAmountDue = findViewById(R.id.tv_amount_due);

        tvTaxAmount = findViewById(R.id.tv_tax_amount);
        tvAccountName = findViewById(R.id.tv_account_name);
        tvAccountNumber = findViewById(R.id.tv_account_number);

        tvABankName = findViewById(R.id.tv_bank_name);
        tvSelectYourLogo = findViewById(R.id.tv_select_your_logo);

        tvAmountDueCurrencySymbol = findViewById(R.id.tv_amount_due_currency_symbol);

        ivAddDiscount = findViewById(R.id.iv_add_discount);
        ivRequiredDeposit = findViewById(R.id.iv_required_deposit);
        ivBusinessLogo = findViewById(R.id.iv_business_logo);

        spinnerSendOption = findViewById(R.id.spinner);
        spinnerPreviewOption = findViewById(R.id.spinner_save_option);

        edtRequiredAmount = findViewById(R.id.edt_required_deposit_amount);
        edtTaxValue = findViewById(R.id.edt_tax_percent);
        edtDiscountAmount = findViewById(R.id.edt_discount_amount);
        edtNoteAndTerms = findViewById(R.id.edt_notes_terms);

        btnConnectOnLinePayment = findViewById(R.id.btn_connect_online_payment);
        btnChangePaymentMethod = findViewById(R.id.btn_change_direct_bank_payment_method);
        tvRequiredDeposit = findViewById(R.id.tv_required_deposit_title);

        btnAddNewItem = findViewById(R.id.btn_add_new_item);

        rlFooter = findViewById(R.id.rl_footer);
        llBankTransfer = findViewById(R.id.ll_bank_transfer);
        llDueDate = findViewById(R.id.ll_due_date);
        llIssueDate = findViewById(R.id.ll_date_of_issue);

        llInvoiceItems = findViewById(R.id.ll_invoice_items);
        ivBackButton = findViewById(R.id.iv_back);
        btnAddBankInformation = findViewById(R.id.btn_add_bank_information);
        llClientDetals = findViewById(R.id.ll_client_details);
        rlBilledTo = findViewById(R.id.rl_billed_to);
        llRequiredDeposit = findViewById(R.id.ll_required_deposit);
        llEnterRequiredDeposit = findViewById(R.id.ll_enter_required_deposit);

        // The currency label next to the amount due comes from the user's currency setting, the
        // same source as userCurrency below.
        tvAmountDueCurrencySymbol.setText(AppUtility.getUserCurrency(this));

        // With nested scrolling off, the item list moves with the surrounding scroll container
        // instead of scrolling on its own.
        ViewCompat.setNestedScrollingEnabled(rvInvoiceItems, false);
        // The adapter is built while allInvoiceProducts is still null; updateInvoiceProducts later
        // hands it the real list through setProductList.
        invoiceProductsAdapter = new InvoiceProductsAdapter(this, allInvoiceProducts);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvInvoiceItems.setLayoutManager(linearLayoutManager);
        // The preview button is relabelled Save; it opens the save spinner, whose options are save
        // as invoice or save as draft.
        btnPreview.setText("Save");

        rvInvoiceItems.setAdapter(invoiceProductsAdapter);

        // Drag directions 0 and swipe direction LEFT: rows cannot be reordered, only swiped left,
        // and each swipe is reported to onSwiped with its adapter position.
        CreateInvoiceItemTouchHelper createInvoiceItemTouchHelper = new CreateInvoiceItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        new ItemTouchHelper(createInvoiceItemTouchHelper).attachToRecyclerView(rvInvoiceItems);

        appPreferences = new AppPreferences(this);
        // Both spinner adapters are set here, and the order of the items they add fixes the
        // positions the selection handlers in setListener switch on.
        displaySendInvoiceOption();
        displayPreviewInvoiceOption();

        // Stored once as the prefix for every total that calculateInvoiceAmount writes; it is not
        // read again in this class.
        userCurrency = AppUtility.getUserCurrency(this);
        applyPermission();
    }

    private void displayInitialDates() {
        // Issue date is today and due date is 30 days later, both formatted with
        // DateUtils.DATE_FORMAT_2, until the user picks other dates.
        String issueDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        tvDateOfIssue.setText(issueDate);

        String dueDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 30);
        tvDueDate.setText(dueDate);
    }

    private void openAllClientsActivity() {
        // Request code 100 is shared with openAddClientScreen; both results go through one branch
        // in onActivityResult, which reads a serializable "client" extra.
        Intent intent = new Intent(this, AllClientsActivity.class);
        startActivityForResult(intent, 100);
    }

    private void openAllBankActivity() {
        Intent intent = new Intent(this, AllBankDetailsActivity.class);
        startActivityForResult(intent, REQUEST_ALLBANK_DETAILS_ACTIVITY);
        // The bank block is hidden before the picker returns; onActivityResult shows it again only
        // when a bank comes back, so cancelling leaves it hidden.
        llBankTransfer.setVisibility(View.GONE);
    }

    private void openAllItemsActivity() {
        Intent intent = new Intent(this, AllItemsActivity.class);
        // Both item screens use AppConstants.REQUEST_INVENTORY; onActivityResult reads a "product"
        // extra from either one.
        startActivityForResult(intent, AppConstants.REQUEST_INVENTORY);
    }

    private void openAddNewInventoryActivity() {
        Intent intent = new Intent(this, AddInVentoryItemActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_INVENTORY);
    }


    private void openAddClientScreen() {
        Intent intent = new Intent(this, AddEditClientActivity.class);
        startActivityForResult(intent, 100);
    }

    private void setListener() {
        llDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // With a client already chosen, the client list opens directly. Otherwise getAllClients
        // probes whether any client exists, to choose between the list and the add-client screen.
        rlBilledTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (client != null) {
                    openAllClientsActivity();
                } else {
                    getAllClients();
                }
            }
        });

        btnAddBankInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAllBankActivity();
            }
        });

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("SalesSummaryFragment", "ivBackButton " + currentPage);
                    finish();

            }
        });

        // A non-null item list means a product was added before, so products must exist and the
        // probe request is skipped.
        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allInvoiceProducts != null) {
                    openAllItemsActivity();
                } else {
                    getAllProduct();
                }
            }
        });

        // Only swaps the visible views; mBank keeps its value, so setInvoiceData still sends that
        // bank's id.
        btnChangePaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llBankTransfer.setVisibility(View.GONE);
                btnAddBankInformation.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the footer opens the template sheet, whose colour, style and font choices
        // setInvoiceData reads.
        rlFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTemplateDialog();
            }
        });

        rlBusinessLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectImageDialog();
            }
        });

        ivBusinessLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectImageDialog();
            }
        });


        llIssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerForIssueDate();
            }
        });

        llDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDatePickerForDueDate();
            }
        });

        // The visible flag lives inside this listener and starts false. Hiding uses INVISIBLE and
        // does not clear edtDiscountAmount, so a discount already typed still counts in the
        // totals.
        llDiscount.setOnClickListener(new View.OnClickListener() {

            boolean visible = false;

            @Override
            public void onClick(View view) {
                if (visible) {
                    visible = false;
                    llEnterDiscount.setVisibility(View.INVISIBLE);
                    tvDiscountTitle.setText(getString(R.string.add_discount));
                    ivAddDiscount.setImageResource(R.drawable.ic_green_plus);
                } else {
                    visible = true;
                    llEnterDiscount.setVisibility(View.VISIBLE);
                    tvDiscountTitle.setText(getString(R.string.discount));
                    ivAddDiscount.setImageResource(R.drawable.minus_pic);
                }
            }
        });

        // Same toggle pattern as the discount row, for the deposit entry; the enclosing deposit
        // row is hidden by tempHide.
        llRequiredDeposit.setOnClickListener(new View.OnClickListener() {

            boolean visible = false;

            @Override
            public void onClick(View view) {
                if (visible) {
                    visible = false;
                    llEnterRequiredDeposit.setVisibility(View.INVISIBLE);
                    tvRequiredDeposit.setText(getString(R.string.add_required_deposit));
                    ivRequiredDeposit.setImageResource(R.drawable.ic_green_plus);
                } else {
                    visible = true;
                    llEnterRequiredDeposit.setVisibility(View.VISIBLE);
                    tvRequiredDeposit.setText(getString(R.string.deposit));
                    ivRequiredDeposit.setImageResource(R.drawable.minus_pic);
                }
            }
        });

        tvAmountDueCurrencySymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without a result code; userCurrency was read in initView, so the totals'
                // prefix on this screen is not refreshed from here.
                Intent intent = new Intent(CreateInvoiceActivity.this, InvoiceCurrencyActivity.class);
                startActivity(intent);
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the send options dropdown; the actual sending starts in the spinner's
                // item-selected handler.
                spinnerSendOption.performClick();
            }
        });

        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerPreviewOption.performClick();
            }
        });

        // Invoked by the email dialog with a Bundle carrying "email" and "personal_msg".
        // changedEmail is set before setInvoiceData runs, so the typed address wins, and then the
        // whole request chain starts with the email send style.
        sendEmailDialogListener = new TransferObjectListener() {
            @Override
            public void onItemUpdated(Object object) {
                Bundle bundle = (Bundle) object;
                String email = bundle.getString("email");
                String personalMsg = bundle.getString("personal_msg");

                changedEmail = email;
                changedEmail = changedEmail.trim();
                invoiceRequest.setPersonalMessage(personalMsg);

                if (isInvoiceComplete()) {
                    setInvoiceData("email");
                    performApiCallingTask("email");
                }
            }
        };

        // Invoked by the WhatsApp dialog, which is shown only after a successful create. The
        // request is rebuilt only so its JSON can be logged; no second request is sent. Then
        // either the share chooser opens with createdInvoiceId, or the screen closes.
        sendWhatsappDialogListener = new TransferObjectListener() {
            @Override
            public void onItemUpdated(Object object) {
                if (isInvoiceComplete()) {
                    setInvoiceData("whatsapp");

                    String invoiceJson = JSONParser.convertObjecToJson(invoiceRequest);
                    Bundle bundle = (Bundle) object;
                    String action = bundle.getString("action");

                    if (action.equalsIgnoreCase("send")) {
                        String number = bundle.getString("number");
                        shareInvoiceToWhatsapp(number, createdInvoiceId);
                    } else {
                        finish();
                    }

                    Log.i("JSON", invoiceJson);
                }
            }
        };

        // Position 0 is email and position 1 is WhatsApp, per displaySendInvoiceOption. The list
        // holds only those two entries, so "position != 2" is true for both and any choice shows
        // the subscription dialog once subscriptionRequired is set. Email only opens the dialog,
        // and the request is sent later from sendEmailDialogListener. WhatsApp creates the invoice
        // at once and opens the share dialog on success.
        spinnerSendOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterParent, View selectedItemView, int position, long id) {
                if (isInvoiceComplete()) {
                    if (position != 2 && subscriptionRequired) {
                        showSubscriptionDialog();
                        return;
                    }

                    if (position == 0) {
                        setInvoiceData("email");
                        showSendToEmailFragment();

                    } else if (position == 1) {
                        setInvoiceData("whatsapp");
                        performApiCallingTask("whatsapp");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 is save as invoice and position 1 is save as draft, per
        // displayPreviewInvoiceOption. Drafts stay allowed when subscriptionRequired is set
        // because position 1 is exempt. Save as invoice reuses the whatsapp send style with
        // saveAsInvoice set, so callCreateInvoiceApi finishes instead of opening the share dialog.
        spinnerPreviewOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterParent, View selectedItemView, int position, long id) {
                if (isInvoiceComplete()) {
                    if (position != 1 && subscriptionRequired) {
                        showSubscriptionDialog();
                        return;
                    }

                    if (position == 0) {
                        saveAsInvoice = true;
                        setInvoiceData("whatsapp");
                        performApiCallingTask("whatsapp");
                    } else if (position == 1) {
                        setInvoiceData("draft");
                        performApiCallingTask("draft");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Reformats the discount as it is typed and then recomputes the totals with the stored
        // subtotal.
        edtDiscountAmount.addTextChangedListener(new TextWatcher() {
            String oldDiscount = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String discount = edtDiscountAmount.getText().toString();

                // setText below re-enters onTextChanged with the formatted text. That text equals
                // oldDiscount, so the nested call stops here instead of looping.
                if (!oldDiscount.equalsIgnoreCase(discount)) {
                    // A trailing dot is left alone so the user can keep typing decimals; e.g.
                    // "12." stays as typed until it becomes "12.5", and only then is it
                    // reformatted.
                    if (discount.endsWith(".")) {
                        return;
                    }
                    discount = AppUtility.removeComma(discount);
                    String formatDiscountAmount = AppUtility.formatNumber(discount);

                    oldDiscount = formatDiscountAmount;
                    edtDiscountAmount.setText(formatDiscountAmount);
                    // Replacing the text resets the cursor, so it is moved to the end to let
                    // typing continue naturally.
                    edtDiscountAmount.setSelection(formatDiscountAmount.length());
                    calculateInvoiceAmount(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtTaxValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the tax field recomputes the totals with the stored subtotal;
                // the text is not reformatted, so it is parsed exactly as typed.
                calculateInvoiceAmount(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same reformatting guard as the discount watcher, but it does not touch the totals, since
        // the deposit is not part of them.
        edtRequiredAmount.addTextChangedListener(new TextWatcher() {
            String oldRequiredAmount = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String requiredAmount = edtRequiredAmount.getText().toString();

                if (!oldRequiredAmount.equalsIgnoreCase(requiredAmount)) {
                    if (requiredAmount.endsWith(".")) {
                        return;
                    }

                    requiredAmount = AppUtility.removeComma(requiredAmount);
                    String formatRequiredAmount = AppUtility.formatNumber(requiredAmount);
                    oldRequiredAmount = formatRequiredAmount;
                    edtRequiredAmount.setText(formatRequiredAmount);
                    edtRequiredAmount.setSelection(formatRequiredAmount.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // invoiceItemClickListener is a field initializer, so it is already set by the time
        // onCreate reaches this line.
        invoiceProductsAdapter.setItemClickListener(invoiceItemClickListener);

    }


    private void displaySendInvoiceOption() {
        String sendViaEmail = getString(R.string.send_via_email);
        String sendViaWhatsapp = getString(R.string.send_via_whatsapp);

        // The insertion order defines the spinner positions: email at 0 and WhatsApp at 1,
        // matching the send spinner's handler.
        senOptionList = new ArrayList<>();
        senOptionList.add(sendViaEmail);
        senOptionList.add(sendViaWhatsapp);

        invoiceSendOptionAdapter = new InvoiceSendOptionAdapter(this, senOptionList);
        spinnerSendOption.setAdapter(invoiceSendOptionAdapter);
    }

    private void displayPreviewInvoiceOption() {
        String saveAsDraft = getString(R.string.save_as_draft);
        // This local shadows the saveAsInvoice field; it holds only the label. The invoice option
        // is added first (position 0) and the draft second (position 1).
        String saveAsInvoice = getString(R.string.save_as_invoice);

        senPreviewOptionList = new ArrayList<>();
        senPreviewOptionList.add(saveAsInvoice);
        senPreviewOptionList.add(saveAsDraft);

        invoicePreviewOptionAdapter = new InvoicePreviewOptionAdapter(senPreviewOptionList, this);
        spinnerPreviewOption.setAdapter(invoicePreviewOptionAdapter);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After the WhatsApp share flow has started, coming back to this activity closes it;
        // onResume does the same and also sets RESULT_OK.
        if (sendByWhatsapp) {
            finish();
        }
    }

    private void dialogDatePickerForIssueDate() {
        // Get Current Date
        c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String sMonth = "";

                        // DatePicker months are 0-based, so 1 is added. The month is zero-padded
                        // and the day is not: day 5 with monthOfYear 2 gives "5/03/" followed by
                        // the year.
                        int month = monthOfYear + 1;

                        if (month < 10) {
                            sMonth = "0" + month;
                        } else {
                            // Appending the int to the empty string gives its digits, e.g. month
                            // 11 becomes "11".
                            sMonth += month;
                        }

                        String selectedDate = dayOfMonth + "/" + sMonth + "/" + year;
                        tvDateOfIssue.setText(selectedDate);
                        // Sets the request directly, although setInvoiceData reads the view again
                        // before sending; the due date is not checked against this date.
                        invoiceRequest.setIssueDate(selectedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void dialogDatePickerForDueDate() {
        // Get Current Date
        c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String sMonth = "";

                        int month = monthOfYear + 1;

                        if (month < 10) {
                            sMonth = "0" + month;
                        } else {
                            sMonth += month;
                        }

                        String selectedDate = dayOfMonth + "/" + sMonth + "/" + year;
                        tvDueDate.setText(selectedDate);
                        invoiceRequest.setDueDate(selectedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private void showSelectImageDialog() {
        SelectImageBottomSheet selectImageBottomSheet = new SelectImageBottomSheet();
        selectImageBottomSheet.setSelectImageListener(this);

        // Offers removal when there is a newly picked image or the business already has a stored
        // logo URL.
        if (businessLogoBitmap != null || !TextUtils.isEmpty(selectedBusiness.getLogourl())) {
            selectImageBottomSheet.showRemoveButton(true);
        }

        // Any earlier sheet with the same tag is removed first, so at most one is on screen;
        // adding the transaction to the back stack lets Back dismiss it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(TAG);

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);
        selectImageBottomSheet.show(ft, TAG);
    }

    /**
     * Requires client to be non-null with non-null country and street, because isEmpty is called
     * on both. It also puts the client id on invoiceRequest.
     */
    private void displayClientDetails() {
        tvAddClient.setVisibility(View.GONE);
        llClientDetals.setVisibility(View.VISIBLE);

        String firstName = client.getFirstname();
        String lastName = client.getLastname();
        String country = client.getCountry();
        String streetName = client.getStreet();

        String streetAndCountry = "";

        // Builds the address line from three cases: only a country gives the country, only a
        // street gives the street, and both give the street and country on two lines.
        if (!country.isEmpty()) {
            streetAndCountry = country;
        }

        if (!streetName.isEmpty()) {
            streetAndCountry = streetName;
        }

        if (!country.isEmpty() && !streetName.isEmpty()) {
            streetAndCountry = streetName + "\n" + country;
        }

        String companyname = client.getCompanyname();

        String clientFullName = firstName + " " + lastName;

        tvClientName.setText(clientFullName);

        if (TextUtils.isEmpty(streetAndCountry)) {
            tvStreetAndCountry.setVisibility(View.GONE);
        } else {
            tvStreetAndCountry.setVisibility(View.VISIBLE);
            tvStreetAndCountry.setText(streetAndCountry);

        }

        if (TextUtils.isEmpty(companyname)) {
            tvCompanyName.setVisibility(View.GONE);
        } else {
            tvCompanyName.setVisibility(View.VISIBLE);
            tvCompanyName.setText(companyname);
        }

        String companyEmail = client.getCompanyemail();

        if (!TextUtils.isEmpty(companyEmail)) {
            tvClientEmail.setVisibility(View.VISIBLE);
            tvClientEmail.setText(companyEmail);
        } else {
            tvClientEmail.setVisibility(View.GONE);
        }

        String phoneNumber = client.getPhonenumber();

        if (!TextUtils.isEmpty(phoneNumber)) {
            tvClientPhone.setVisibility(View.VISIBLE);
            tvClientPhone.setText(phoneNumber);
        } else {
            tvClientPhone.setVisibility(View.GONE);
        }

        invoiceRequest.setClientId(client.getId());

    }


    /**
     * The same editThemeFragment instance is shown each time, so the colour, style and font chosen
     * earlier stay available to setInvoiceData.
     */
    private void showEditTemplateDialog() {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("EditTemplateBottomSheetFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        editThemeFragment.show(ft, "EditTemplateBottomSheetFragment");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A client from either client screen resets changedEmail, so an address typed for a
        // previous client does not carry over, and then the details are redrawn.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            client = (Client) data.getSerializableExtra("client");

            if (client != null) {
                changedEmail = "";
                displayClientDetails();
                // Fires the add-client analytics event only for the first client picked on this
                // screen.
                if (!addClientInvoice) {
                    MixpanelAnalytics.recordAddClientInvoiceEvent(this);
                    addClientInvoice = true;
                }
            }
        } else if (requestCode == REQUEST_ALLBANK_DETAILS_ACTIVITY && resultCode == RESULT_OK && data != null) {
            // A returned bank replaces the add button with its details; a null bank restores the
            // add button that openAllBankActivity left in place.
            mBank = (Bank) data.getSerializableExtra("bank");
            if (mBank != null) {
                btnAddBankInformation.setVisibility(View.GONE);
                llBankTransfer.setVisibility(View.VISIBLE);
                tvABankName.setText(mBank.getBankname());
                tvAccountName.setText(mBank.getAccountname());
                tvAccountNumber.setText(mBank.getAccountnumber());

            } else if (mBank == null) {
                btnAddBankInformation.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == AppConstants.REQUEST_INVENTORY && resultCode == RESULT_OK && data != null) {
            Product invoiceProduct = (Product) data.getSerializableExtra("product");

            // A product returned with quantity 0 defaults to 1, so it adds to the subtotal; e.g.
            // unit price 20 gives a line of 20.
            if (invoiceProduct != null && invoiceProduct.getSelectedQuantity() == 0) {
                invoiceProduct.setSelectedQuantity(1.0);
            }

            updateInvoiceProducts(invoiceProduct);

        }
    }

    /**
     * Merges a product into allInvoiceProducts by id, creating the list on first use, then
     * recomputes the full subtotal and refreshes the adapter. With ids [4, 7], an edited product 7
     * replaces the second entry, while product 9 is appended.
     */
    private void updateInvoiceProducts(Product product) {
        if (product == null) {
            return;
        }

        boolean productUpdated = false;

        if (allInvoiceProducts == null) {
            allInvoiceProducts = new ArrayList<>();
        }

        for (int i = 0; i < allInvoiceProducts.size(); i++) {

            // The stored id is unboxed with intValue; every match is replaced, so a list with
            // repeated ids gets all of them updated.
            if (allInvoiceProducts.get(i).getId().intValue() == product.getId()) {
                allInvoiceProducts.set(i, product);
                productUpdated = true;
            }
        }

        if (!productUpdated) {
            allInvoiceProducts.add(product);
        }

        calculateInvoiceAmount(true);
        invoiceProductsAdapter.setProductList(allInvoiceProducts);
        invoiceProductsAdapter.notifyDataSetChanged();

        // Shows the item section here only; it is hidden again in the delete dialog's yes branch
        // once the adapter is empty.
        if (allInvoiceProducts.size() > 0) {
            llInvoiceItems.setVisibility(View.VISIBLE);
        }

    }


    private void showSendToEmailFragment() {
        AppAnalytics.logEvent(this, "CREATE_INVOICE_EMAIL");
        // setInvoiceData runs just before this, so the request already holds the client email or
        // changedEmail; the client's stored email is the fallback when that is empty.
        String invoiceRequestEmail = invoiceRequest.getEmail();
        String invoiceRequestPersonalMessage = invoiceRequest.getPersonalMessage();

        if (TextUtils.isEmpty(invoiceRequestEmail)) {
            invoiceRequestEmail = client.getCompanyemail();
        }

        if (TextUtils.isEmpty(invoiceRequestPersonalMessage)) {
            invoiceRequestPersonalMessage = "";
        }

        sendToEmailFragment.setEmail(invoiceRequestEmail);
        sendToEmailFragment.setPersonalMsg(invoiceRequestPersonalMessage);

        // Not cancelable, so the dialog closes only through its own buttons; its result comes back
        // through sendEmailDialogListener.
        sendToEmailFragment.setCancelable(false);
        sendToEmailFragment.setTransferObjectListener(sendEmailDialogListener);
        sendToEmailFragment.show(getSupportFragmentManager(), "SendToEmailDialog");
    }

    private void showSendToWhatsappFragment(String invoiceId) {
        AppAnalytics.logEvent(this, "CREATE_INVOICE_WHATSAPP");
        String clientNumber = client.getPhonenumber();

        // Called with createdInvoiceId from the create response; share text is built only when an
        // id came back.
        if (!TextUtils.isEmpty(invoiceId)) {
            String shareMessage = AppUtility.getShareInvoiceText(this, tvClientName.getText().toString(), invoiceId);
            sendToWhatsappFragment.setShareInvoiceText(shareMessage);
        }

        sendToWhatsappFragment.setWhatsappNumber(clientNumber);
        sendToWhatsappFragment.setTransferObjectListener(sendWhatsappDialogListener);
        sendToWhatsappFragment.show(getSupportFragmentManager(), "SendToWhatsappDialog");
    }

    private void showSendToEmailBox(String sentToMail, String personalMsg) {

        Bundle bundle = new Bundle();
        bundle.putString("email", sentToMail);
        bundle.putString("personal_msg", personalMsg);

        SendToEmailDialog fragment = SendToEmailDialog.newInstance(bundle);
        fragment.setCancelable(false);
        fragment.setTransferObjectListener(sendEmailDialogListener);
        fragment.show(getSupportFragmentManager(), "SendToEmailDialog");

    }

    private void showSendToWhatsappBox(String whatsappNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("number", whatsappNumber);

        SendToWhatsappDialog fragment = SendToWhatsappDialog.newInstance(bundle);
        fragment.setTransferObjectListener(sendWhatsappDialogListener);
        fragment.show(getSupportFragmentManager(), "SendToWhatsappDialog");

    }

    /**
     * Recomputes the discount, tax and amount due, and also the subtotal when subTotalCalculate is
     * true. Item changes pass true, and field watchers pass false to reuse the stored subtotal.
     * Tax applies after the discount. Items 2 × 50 and 1 × 25 give 125.00; a discount of 25 leaves
     * 100; a tax of 10% adds 10.00; the amount due is 125 − 25 + 10 = 110.00.
     */
    private void calculateInvoiceAmount(boolean subTotalCalculate) {
        if (allInvoiceProducts == null) {
            return;
        }

        if (subTotalCalculate) {
            subTotal = 0.0;

            for (int i = 0; i < allInvoiceProducts.size(); i++) {
                Product product = allInvoiceProducts.get(i);
                Double price = product.getUnitprice();
                Double quantity = product.getSelectedQuantity();
                Double itemTotal = price * quantity;

                subTotal += itemTotal;
            }

            // The subtotal is rounded to 2 places once, after summing, so per-line amounts are not
            // rounded individually.
            subTotal = AppUtility.roundOff(subTotal, 2);
        }

        String discountValue = edtDiscountAmount.getText().toString();
        // Strips the commas added by the discount formatter and any trailing dot; anything still
        // non-numeric counts as a discount of 0.
        discountValue = AppUtility.removeComma(discountValue);

        if (discountValue.endsWith(".")) {
            discountValue = AppUtility.removeDot(discountValue);
        }

        if (discountValue != null && AppUtility.isNumeric(discountValue)) {
            discount = Double.parseDouble(discountValue);

            // A discount above the subtotal, e.g. 150 against 125, is reset to 0 and the field is
            // cleared, which also fires the discount watcher, and a toast explains why.
            if (discount > subTotal) {
                discount = 0.0;
                edtDiscountAmount.setText("");
                AppUtility.showToast(this, getString(R.string.discount_should_be_less_than_subtotal), false);
            }

        } else {
            discount = 0.0;
        }

        discount = AppUtility.roundOffBy2Digit(discount);

        String taxValue = edtTaxValue.getText().toString();

        if (taxValue != null && AppUtility.isNumeric(taxValue)) {
            taxPercent = Double.parseDouble(taxValue);

            // A rate above 100 is rejected: taxPercent becomes 0, the field is cleared and the tax
            // label shows the currency followed by 0.0.
            if (taxPercent > 100) {
                taxPercent = 0.0;
                edtTaxValue.setText("");
                tvTaxAmount.setText(userCurrency + 0.0);
                AppUtility.showToast(this, getString(R.string.tax_cannot_morethan_100), false);

            } else {
                // The tax is on the discounted amount, e.g. (125 − 25) × (8 / 100) = 8.00.
                taxAmount = (subTotal - discount) * (taxPercent / 100);
            }

        } else {
            taxPercent = 0.0;
            taxAmount = 0.0;
        }

        taxAmount = AppUtility.roundOffBy2Digit(taxAmount);

        // Each part is rounded to 2 digits before the amount due is computed, and the sum is
        // rounded again.
        amountDue = subTotal - discount + taxAmount;
        amountDue = AppUtility.roundOffBy2Digit(amountDue);

        // Each total is shown as the currency prefix followed by the formatted number.
        String sendSubTotal = AppUtility.formatNumber(subTotal);
        tvSubTotalAmount.setText(userCurrency + sendSubTotal);

        String sentTaxAmount = AppUtility.formatNumber(taxAmount);
        tvTaxAmount.setText(userCurrency + sentTaxAmount);

        String sentAmountDue = AppUtility.formatNumber(amountDue);
        tvAmountDue.setText(userCurrency + sentAmountDue);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // Only item rows open the delete dialog; other view types in the adapter ignore swipes.
        if (viewHolder instanceof InvoiceProductsAdapter.ItemViewHolder) {
            showDeleteItemDialog(position);
        }
    }

    /**
     * The listener compares the exact action strings "clickec_yes" and "clickec_no" sent by
     * CancelActionDialog.
     */
    private void showDeleteItemDialog(final int position) {
        deleteItemDialog = new CancelActionDialog(this);

        deleteItemDialog.setListener(new CancelActionListener() {
            @Override
            public void onCancelActionClicked(String action) {
                if (action.equalsIgnoreCase("clickec_yes")) {
                    // After the adapter removes the row, the subtotal is recomputed from
                    // allInvoiceProducts, and the item section is hidden once the adapter reports
                    // no rows.
                    invoiceProductsAdapter.removeItem(position);
                    deleteItemDialog.dismiss();

                    calculateInvoiceAmount(true);

                    if (invoiceProductsAdapter.getItemCount() <= 0) {
                        llInvoiceItems.setVisibility(View.GONE);
                    }

                } else if (action.equalsIgnoreCase("clickec_no")) {
                    // Rebinding the position brings the swiped-away row back into view when
                    // deletion is declined.
                    invoiceProductsAdapter.notifyItemChanged(position);
                    deleteItemDialog.dismiss();
                }
            }
        });

        String alertMessage = getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(alertMessage);
        deleteItemDialog.show();
    }

    @Override
    public void onRemoveImageClicked() {
        // Clears the logo on this screen and on the in-memory business object; removal by itself
        // sends nothing to the server.
        hideBusinessLogo();
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        if (bitmap != null) {
            showBusinessLogo(bitmap);
        }
    }

    private void showBusinessLogo(Bitmap bitmap) {
        ivBusinessLogo.setImageBitmap(bitmap);
        // Keeping the bitmap makes the next send go through updateBusinessSetting, which uploads
        // it as Base64.
        businessLogoBitmap = bitmap;
        ivBusinessLogo.setVisibility(View.VISIBLE);

        rlBusinessLogo.getLayoutParams().width = rlLogoWidth;
        tvSelectYourLogo.setVisibility(View.GONE);
    }

    private void showBusinessLogo(String imageUrl) {
        // Shows a stored logo from its URL; businessLogoBitmap stays null, so sending does not
        // upload it again.
        Glide.with(this).load(imageUrl).into(ivBusinessLogo);
        ivBusinessLogo.setVisibility(View.VISIBLE);

        rlBusinessLogo.getLayoutParams().width = rlLogoWidth;
        tvSelectYourLogo.setVisibility(View.GONE);
    }

    private void hideBusinessLogo() {
        if (selectedBusiness != null) {
            // Blanking the URL means showSelectImageDialog no longer offers removal; the container
            // width set by showBusinessLogo is not reset here.
            selectedBusiness.setLogourl("");
        }

        businessLogoBitmap = null;
        ivBusinessLogo.setImageBitmap(businessLogoBitmap);
        ivBusinessLogo.setVisibility(View.GONE);
        tvSelectYourLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the next invoice number for the current business and user and writes it into
     * tvInvoiceNumber. A missing "invoicenumber" key is only logged, so the view keeps its text.
     */
    private void getInvoiceNumber() {
        Integer businessId = appPreferences.getCurrentBusinessId();
        String userId = appPreferences.getUserId();

        String invoiceNumberUrl = AppUrl.SERVER_URL_INVOICE_GET_INVOICE_NUMBER + "?businessid=" + businessId +
                "&userid=" + userId;

        JSONObject jsonObject = new JSONObject();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, invoiceNumberUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);

                        try {
                            String invoiceNumber = response.getString("invoicenumber");
                            tvInvoiceNumber.setText(invoiceNumber);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = getString(R.string.something_went_wrong);

                        // A 401 logs the user out and closes the screen with no toast. A 400 with
                        // a body may supply a server message through ErrorMessageResponse. Every
                        // other failure shows the generic message. The other requests in this
                        // class use the same pattern.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }) {

            // The access token is read when Volley asks for headers, so it is the token current at
            // send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                return NetworkRequestUtils.getAuthHeader(userAccessToken);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Runs the send chain. A changed tax first updates the business default (updateTax), then a
     * new logo is uploaded (updateBusinessSetting), then the invoice is created; each step's
     * success callback starts the next. setInvoiceData must run first, because isTaxChanged reads
     * invoiceRequest. A failure at any step stops the chain.
     */
    private void performApiCallingTask(String sendStyle) {
        if (isTaxChanged()) {
            String tax = invoiceRequest.getTax();
            updateTax(sendStyle);
        } else if (businessLogoBitmap != null) {
            updateBusinessSetting(sendStyle);
        } else {
            callCreateInvoiceApi(sendStyle);
        }
    }

    /**
     * This compares the invoice tax with the business default tax. It must run after
     * setInvoiceData, which stores taxPercent as text. With no stored business there is no default
     * to compare with, so the tax counts as unchanged.
     */
    private boolean isTaxChanged() {
        String newTax = invoiceRequest.getTax();

        if (selectedBusiness != null && !TextUtils.isEmpty(newTax) && AppUtility.isNumeric(newTax)) {
            double taxFromInvoice = Double.parseDouble(newTax);
            double businessTax = selectedBusiness.getTax();

            if (taxFromInvoice != businessTax) {
                return true;
            }
        }

        return false;
    }

    /**
     * Posts invoiceRequest serialized through JSONParser. On success it records the new id,
     * broadcasts it and then closes the screen or opens the WhatsApp share dialog depending on
     * sendStyle and saveAsInvoice.
     */
    private void callCreateInvoiceApi(final String sendStyle) {
        progressBar.setVisibility(View.VISIBLE);
        String serverUrl = AppUrl.SERVER_URL_INVOICE_CREATE_INVOICE;
        JSONObject jsonObject = null;

        try {
            String jsonString = JSONParser.convertObjecToJson(invoiceRequest);
            jsonObject = new JSONObject(jsonString);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i("JSON", jsonObject.toString());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, serverUrl, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // RESULT_OK is set first, so the caller sees a success result whichever
                        // way the screen closes afterwards.
                        setResult(Activity.RESULT_OK);
                        progressBar.setVisibility(View.GONE);

                        if (response != null) {

                            try {
                                // If "id" is missing, createdInvoiceId keeps its earlier value,
                                // which is null before the first create.
                                createdInvoiceId = response.getString("id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String message = getString(R.string.invoice_created_successfully);
                            AppUtility.showToast(CreateInvoiceActivity.this, message, true);

                            MixpanelAnalytics.recordCreateInvoiceEvent(CreateInvoiceActivity.this);

                            // The local broadcast "createInvoice" carries the new id under
                            // "invoice_created" for receivers registered in this app process.
                            Intent invoiceIntent = new Intent("createInvoice");
                            invoiceIntent.putExtra("invoice_created", createdInvoiceId);
                            LocalBroadcastManager.getInstance(CreateInvoiceActivity.this).sendBroadcast(invoiceIntent);
                        }


                        // Only a plain WhatsApp send stays open to show the share dialog; email,
                        // draft and save-as-invoice close the screen at once.
                        if ((!sendStyle.equalsIgnoreCase("whatsapp")) || saveAsInvoice) {
                            finish();
                        } else {
                            sendByWhatsapp = true;
                            showSendToWhatsappFragment(createdInvoiceId);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);

                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                // Casts the auth header map to HashMap to add the "emailurl" header, so
                // NetworkRequestUtils.getAuthHeader must return a HashMap or this throws
                // ClassCastException.
                HashMap<String, String> authHeader = (HashMap<String, String>) NetworkRequestUtils.getAuthHeader(userAccessToken);
                authHeader.put("emailurl", AppUrl.EMAIL_URL_INVOICE);
                return authHeader;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };


        // Only this request and the client probe get the retry policy from
        // NetworkRequestUtils.addRetryolicy; the others keep Volley's defaults.
        NetworkRequestUtils.addRetryolicy(jsonObjectRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Probes for any client with limit 1 on page 1. The todate is two days from now, despite the
     * variable's name. A non-empty result opens the client list. An empty one opens the add-client
     * screen when permissionLevel allows it, and otherwise nothing happens.
     */
    private void getAllClients() {
        String todayDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 2);
        progressBar.setVisibility(View.VISIBLE);
        String allClientUrl = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT + "?businessid=" + appPreferences.getCurrentBusinessId()
                + "&userid=" + appPreferences.getUserId() + "&sortby=date_created";

        StringBuilder stringBuilder = new StringBuilder(allClientUrl);
        stringBuilder.append("&limit=" + 1);
        stringBuilder.append("&page=" + 1);
        stringBuilder.append("&filter=");
        stringBuilder.append("&sortorder=");
        stringBuilder.append("&fromdate=01/01/2018&todate=" + todayDate);

        Log.i("URL", stringBuilder.toString());

        StringRequest stringRequest = new StringRequest(Request.Method.GET, stringBuilder.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());

                        // A response that does not parse gives null, and the tap then does nothing
                        // beyond hiding the progress bar.
                        AllClientResponse allClientResponse = JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);

                        if (allClientResponse != null) {
                            ArrayList<Client> clients = (ArrayList<Client>) allClientResponse.getClients();

                            if (clients != null && clients.size() > 0) {
                                openAllClientsActivity();
                            } else if (PermissionUtility.isAddClientOptionVisible(permissionLevel)) {
                                openAddClientScreen();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this);
        NetworkRequestUtils.addRetryolicy(stringRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Probes for any product in the current business with limit 1. A non-empty result opens the
     * item list. An empty one opens the add-item screen when permissionLevel allows it. The
     * response variable holds products despite its name.
     */
    private void getAllProduct() {
        Integer businessid = appPreferences.getCurrentBusinessId();

        String allProductUrl = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid="
                + businessid +
                "&sortby=date_created&limit=1&page=1&sortorder=desc&searchquery=&fromdate=&todate=";
        progressBar.setVisibility(View.VISIBLE);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, allProductUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());

                        AllProductResponse allClientResponse = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);

                        if (allClientResponse != null) {
                            ArrayList<Product> products = (ArrayList<Product>) allClientResponse.getProducts();

                            if (products != null && products.size() > 0) {
                                openAllItemsActivity();
                            } else if (PermissionUtility.isAddProductOptionVisible(permissionLevel)) {
                                openAddNewInventoryActivity();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(View.GONE);
                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Builds share text from the client name shown on screen and the invoice id, then opens the
     * system chooser for any app accepting plain text; an exception while starting it is logged
     * and ignored.
     */
    private void shareInvoiceToWhatsapp(String number, String invoiceNumber) {
        String businessName = tvClientName.getText().toString();

        String shareMsg = AppUtility.getShareInvoiceText(this, businessName, invoiceNumber);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            startActivity(Intent.createChooser(shareIntent, "Share with"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the client before the items and reports only the first missing piece: with neither
     * set, only the select-client message appears.
     */
    private boolean isInvoiceComplete() {
        String message = "";
        boolean isComplete = true;

        if (client == null) {
            isComplete = false;
            message = getString(R.string.select_client_for_invoice);
        } else if (allInvoiceProducts == null || allInvoiceProducts.size() == 0) {
            isComplete = false;
            message = getString(R.string.select_product_for_invoice);
        }

        if (!isComplete) {
            AppUtility.showToast(this, message, false);
        }

        return isComplete;
    }

    /**
     * Posts the business payment settings with the new taxPercent, so the business default matches
     * this invoice. The other fields are copied from selectedBusiness, so they are resent
     * unchanged. On success the chain continues with the logo upload or the create call.
     */
    private void updateTax(final String sendStyle) {

        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, Object> objectHashMap = new HashMap<>();
        if (selectedBusiness == null) {
            return;
        }
        objectHashMap.put("IsSendPaymentReceipts", selectedBusiness.getIsSendPaymentReceipt());
        objectHashMap.put("VatNumber", selectedBusiness.getVatnumber());
        objectHashMap.put("Tax", taxPercent);
        objectHashMap.put("DefaultCurrency", selectedBusiness.getCurrency());
        objectHashMap.put("UserId", appPreferences.getUserId());
        objectHashMap.put("Id", appPreferences.getCurrentBusinessId());

        JSONObject jsonObject = new JSONObject(objectHashMap);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ONBOARDING_UPDATE_PAYMENT_SETTING, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);

                        if (businessLogoBitmap != null) {
                            updateBusinessSetting(sendStyle);
                        } else {
                            callCreateInvoiceApi(sendStyle);

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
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
     * Requests up to 300 invoices of the current business for page currentPage, newest first, and
     * only logs how many came back. The tag lets queued requests be cancelled by that name.
     */
    private void getAllInvoices() {

        progressBar.setVisibility(View.VISIBLE);

        String invoiceStatus = "";
        String invoiceType = "";

        String invoiceServerUrl = AppUrl.SERVER_URL_INVOICE_GET_ALL_INVOICES +
                "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&limit=" + 300 +
                "&page=" + currentPage +
                "&sortby=date_created" +
                "&sortorder=" + "desc" +
                "&searchquery=" +
                "&fromdate=" +
                "&todate=" +
                "&status=" + invoiceStatus +
                "&invoicetype=" + invoiceType;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, invoiceServerUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        Log.i(TAG, response.toString());

                        AllInvoicesResponse allInvoicesResponse = JSONParser.parseJsonToObject(response.toString(), AllInvoicesResponse.class);

                        if (allInvoicesResponse != null && allInvoicesResponse.getInvoices() != null) {

                            List<?> invoices = allInvoicesResponse.getInvoices();

                            if (invoices != null && invoices.size() > 0) {
                                Log.i(TAG, String.valueOf(invoices.size()));
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(View.GONE);

                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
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
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        stringRequest.setTag("REQUEST_INVOICE_ITEMS");
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);

    }

    /**
     * Posts the business profile with the logo, then stores the returned logourl on
     * selectedBusiness and continues to callCreateInvoiceApi. City and Logourl go out empty; the
     * other text fields are copied from selectedBusiness.
     */
    private void updateBusinessSetting(final String sendStyle) {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, Object> objectHashMap = new HashMap<>();

        if (selectedBusiness == null) {
            return;
        }

        objectHashMap.put("Id", appPreferences.getCurrentBusinessId());
        objectHashMap.put("UserId", appPreferences.getUserId());
        objectHashMap.put("City", "");
        objectHashMap.put("Companyname", selectedBusiness.getCompanyname());
        objectHashMap.put("Phonenumber", selectedBusiness.getPhonenumber());

        // The image is the new bitmap as Base64 if one was picked, else the stored logo URL, else
        // an empty string. Callers reach this method only when a bitmap exists.
        if (businessLogoBitmap != null) {
            objectHashMap.put("Image", ImageUtil.convertBitmapToBase64(businessLogoBitmap));
        } else if (!TextUtils.isEmpty(selectedBusiness.getLogourl())) {
            objectHashMap.put("Image", selectedBusiness.getLogourl());
        } else {
            objectHashMap.put("Image", "");
        }

        objectHashMap.put("Logourl", "");
        objectHashMap.put("Industry", selectedBusiness.getIndustry());
        objectHashMap.put("Address", selectedBusiness.getAddress());
        objectHashMap.put("Country", selectedBusiness.getCountry());
        objectHashMap.put("Language", selectedBusiness.getLanguage());

        JSONObject jsonObject = new JSONObject(objectHashMap);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ONBOARDING_UPDATE_BUSINESS, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        if (response != null) {
                            Business response1 = JSONParser.parseJsonToObject(response.toString(), Business.class);
                            if (response1 != null) {
                                selectedBusiness.setLogourl(response1.getLogourl());
                            }
                        }
                        Log.i(TAG, response.toString());
                        callCreateInvoiceApi(sendStyle);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Here the toast sits inside the 400 branch, so other failures
                                // only hide the progress bar and the chain stops silently.
                                AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                            }
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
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
     * Reads this month's invoice count as a plain number and compares it with the plan limit. With
     * a limit of 5, a count of 5 sets subscriptionRequired with 0 remaining, and a count of 7
     * gives −2, clamped to 0. The banner appears once the remaining count is at most
     * DISPLAY_INVOICE_HEADER_LIMIT.
     */
    private void getInvoiceCounter() {

        String businessId = String.valueOf(appPreferences.getCurrentBusinessId());
        String userId = appPreferences.getUserId();
        String sortBy = "thismonth";

        String invoiceServerUrl = AppUrl.SERVER_URL_INVOICE_COUNTER + "?businessid=" + businessId +
                "&userid=" + userId +
                "&sortby=" + sortBy;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, invoiceServerUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Invoice", "" + response);
                        int invoiceCount = 0;

                        // A body that is empty or not numeric counts as 0 invoices, so it never
                        // triggers the gate.
                        if (!TextUtils.isEmpty(response) && AppUtility.isNumeric(response)) {
                            invoiceCount = Integer.parseInt(response);
                        }

                        Integer invoiceLimit = featuresUsageLimitUtility.getCreateInvoiceReceiptLimit();

                        if (invoiceCount >= invoiceLimit) {
                            subscriptionRequired = true;
                        }

                        int remainingInvoice = invoiceLimit - invoiceCount;

                        if (remainingInvoice < 0) {
                            remainingInvoice = 0;
                        }

                        int displayHeaderSubscriptionLimit = FeaturesUsageLimitUtility.DISPLAY_INVOICE_HEADER_LIMIT;

                        if (remainingInvoice <= displayHeaderSubscriptionLimit) {
                            showBuySubscriptionView(remainingInvoice);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = getString(R.string.something_went_wrong);

                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(CreateInvoiceActivity.this);
                            finish();
                            return;
                        }

                        if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                            if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                                try {
                                    String errorResponse = new String(error.networkResponse.data);
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AppUtility.showToast(CreateInvoiceActivity.this, errorMessage, false);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String userAccessToken = appPreferences.getUserAccessToken();
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(userAccessToken);
                return headers;
            }

            // HIGH priority lets Volley dispatch this request ahead of normal-priority requests
            // waiting in the same queue.
            @Override
            public Priority getPriority() {
                return Priority.HIGH;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void showSubscriptionDialog() {
        SubscriptionDialog subscriptionDialog = new SubscriptionDialog();
        subscriptionDialog.show(getSupportFragmentManager(), "SubscriptionDialog");
    }


    private void showBuySubscriptionView(int replacementNumber) {
        RelativeLayout layoutBuySubscription = findViewById(R.id.layout_buy_subscription);
        layoutBuySubscription.setVisibility(View.VISIBLE);

        layoutBuySubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateInvoiceActivity.this, SubscriptionFeatureActivity.class);
                startActivity(intent);
            }
        });

        // Replaces the "$X" placeholder with the remaining count, then renders the string as HTML;
        // Android N and later use the variant that takes a mode flag.
        String buySubscriptionMessage = getString(R.string.free_plan_invoice_message).replace("$X", replacementNumber + "");

        AvenirNextTextView tvSubscriptionMessage = findViewById(R.id.tv_buy_subcription);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvSubscriptionMessage.setText(Html.fromHtml(buySubscriptionMessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvSubscriptionMessage.setText(Html.fromHtml(buySubscriptionMessage));
        }
    }


    /**
     * When the screen is opened with a "client" extra, that client is shown at once and
     * changedEmail is cleared, just as for a picked client.
     */
    private void displayClientFromClientPreview() {
        client = (Client) getIntent().getSerializableExtra("client");

        if (client != null) {
            changedEmail = "";
            displayClientDetails();
        }
    }


    private void applyPermission() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After the WhatsApp share flow starts, the next resume closes the screen with RESULT_OK;
        // returning from the share app is one way to get here.
        if (sendByWhatsapp) {
            setResult(Activity.RESULT_OK);
            Log.d("SalesSummaryFragment", "onResume " + currentPage);
                finish();

        }
    }

    /**
     * Receives the product edited in ConfirmItemQuantityDialog; updateInvoiceProducts matches it
     * by id, so the existing row is replaced rather than duplicated.
     */
    private TransferObjectListener invoiceProductUpdateListener = new TransferObjectListener() {
        @Override
        public void onItemUpdated(Object object) {
            Product product = (Product) object;

            updateInvoiceProducts(product);
        }
    };

    /**
     * Tapping an item row opens the quantity dialog for that row's product, and its result comes
     * back through invoiceProductUpdateListener.
     */
    private OnRecyclerViewItemClickedListener invoiceItemClickListener = new OnRecyclerViewItemClickedListener() {
        @Override
        public void onRecycleViewItemClicked(int position) {
            final Product product = invoiceProductsAdapter.getItem(position);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ConfirmItemQuantityDialog confirmItemQuantityDialog = ConfirmItemQuantityDialog.newInstance(product);
            confirmItemQuantityDialog.setTransferObjectListener(invoiceProductUpdateListener);
            confirmItemQuantityDialog.show(fragmentManager, TAG);
        }
    };

    /**
     * Both dialog listeners are assigned in setListener and are null before it runs; the send
     * dialogs pass them on when shown.
     */
    private TransferObjectListener sendEmailDialogListener;
    private TransferObjectListener sendWhatsappDialogListener;
}
