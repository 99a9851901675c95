/*
 * Builds a sales receipt on one screen: the user picks a client and items through other screens,
 * edits the discount and tax, and the running totals are kept in fields that
 * calculateInvoiceAmount recomputes after each change. Sending starts from a spinner that the send
 * button opens. Email first opens a dialog whose callback posts the receipt. WhatsApp posts first
 * and then offers a share dialog. Draft posts at once. setReceiptData must fill receiptRequest
 * before callCreateInvoiceApi serializes it. On accounts without unlimited receipts, a counter
 * request can set subscriptionRequired, and the send button then shows a subscription dialog
 * instead. Every network call sends the user's auth header, and a 401 reply logs the user out and
 * closes the screen.
 */
package com.dallanex.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.InvoiceSendOptionAdapter;
import com.dallanex.adapter.PaidWithOptionSaleReceiptAdapter;
import com.dallanex.adapter.SalesReceiptsAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.customview.SameSelectionSpinner;
import com.dallanex.fragment.ConfirmItemQuantityDialog;
import com.dallanex.fragment.SalesReceiptsItemTouchHelper;
import com.dallanex.fragment.SendToEmailDialog;
import com.dallanex.fragment.SendToWhatsappDialog;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.AllProductResponse;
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
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe listener so that swipes on receipt rows handled by
 * SalesReceiptsItemTouchHelper arrive at onSwiped in this activity.
 */
public class SalesReceiptsActivity extends AppCompatActivity implements SalesReceiptsItemTouchHelper.SalesReceiptLIstener
{
    /**
     * Used both as a log tag and as the fragment tag under which the quantity dialog is shown.
     */
    public static final String TAG = "SalesReceiptsActivity";

    private AppPreferences appPreferences;
    private int permissionLevel;
    private String currencySymbol;
    private FeaturesUsageLimitUtility featuresUsageLimitUtility;

    private RelativeLayout rlAddClient;
    private LinearLayout llClientDetails;
    private LinearLayout llDiscountButton;
    private LinearLayout llEnterDiscount;
    private LinearLayout llReceiptItems;
    private LinearLayout llRequiredDeposit;
    private LinearLayout llEnterRequiredDeposit;
    private RelativeLayout rlRequiredDeposit;
    private RelativeLayout rlAddRequiredDeposit;
    private RelativeLayout rlDiscount;

    private ProgressBar progressBar;
    private Business selectedBusiness;
    private SameSelectionSpinner spinnerSendOption;
    private InvoiceSendOptionAdapter invoiceSendOptionAdapter;
    private CancelActionDialog deleteItemDialog;

    /**
     * A single request object is reused for every send attempt. setReceiptData overwrites most of
     * its fields each time, but the email and personal message set by the email dialog stay in
     * place until a later call replaces them.
     */
    private InvoiceRequest receiptRequest;

    private ImageButton ivBack;

    private LinearLayout llIssueDate;
    private RecyclerView rvReceiptItem;
    private AvenirNextButton btnPreview;
    private AvenirNextButton btnSend;
    private AvenirNextButton btnAddNewItem;


    private AvenirNextTextView tvInvoiceNumber;
    private AvenirNextTextView tvClientName;
    private AvenirNextTextView tvClientEmail;
    private AvenirNextTextView tvstreetAndCountry;
    private AvenirNextTextView tvDateOfIssue;
    private AvenirNextTextView tvDiscountTitle;
    private AvenirNextTextView tvRequiredDepositTitle;

    private ImageView ivAddDiscount;
    private ImageView ivRequiredDeposit;

    private AvenirNextTextView tvPhoneNumber;
    private AvenirNextTextView tvAddClient;

    private AvenirNextEditText edtDiscountAmount;
    private AvenirNextTextView tvSubTotal;
    private AvenirNextTextView tvTaxAmount;
    private AvenirNextTextView tvAmountDue;
    private AvenirNextTextView tvAmountPaid;
    private Spinner paidWithSpinner;

    private AvenirNextTextView tvDiscountCurrency;
    private AvenirNextEditText edtRequiredDepositAmount;
    private AvenirNextTextView tvRequiredDepositCurrency;
    private AvenirNextTextView tvAmountDueCurrencySymbol;
    private AvenirNextEditText edtTaxPercent;

    private ArrayList<String> paidOptionList;
    private ArrayList<String> sendOptionList;
    private Calendar c;

    /**
     * Stays null until the first item comes back from another screen. The add-item button relies
     * on null, not on emptiness, to decide whether it must first ask the server if any products
     * exist.
     */
    private ArrayList<Product> allReceiptProducts;
    private Client client;
    private PaidWithOptionSaleReceiptAdapter paidWithOptionSaleReceiptAdapter;
    private SalesReceiptsAdapter salesReceiptsAdapter;
    /**
     * The totals below are cached between recalculations. subTotal is only recomputed when
     * calculateInvoiceAmount is called with true, so discount and tax edits reuse the last
     * subtotal.
     */
    private double subTotal=0;
    private double discount=0;
    private double taxPercent=0;
    private double taxAmount=0;
    private double amountDue=0;

    /**
     * Filled by the paid-with spinner and read only when a payment body is built in getAddPayment.
     */
    private String paidWith;
    private SendToEmailDialog sendToEmailFragment;
    private SendToWhatsappDialog sendToWhatsappFragment;
    private TransferObjectListener sendEmailDialogListener;
    private TransferObjectListener sendWhatsappDialogListener;
    /**
     * Becomes true once a receipt has been created for WhatsApp. From then on, the success
     * handlers skip finish(), and onRestart and onResume close the screen when the user comes back
     * from sharing.
     */
    private boolean sendByWhatsapp=false;
    /**
     * Set by the monthly counter response once the number of receipts created reaches the plan
     * limit. It makes the send button open the subscription dialog instead of the send options.
     */
    private boolean subscriptionRequired=false;
    /**
     * Guards the add-client analytics event so that it is recorded at most once per instance of
     * this screen, even if the client is changed several times.
     */
    private boolean addClientReceipt=false;
    /**
     * Holds the id returned by the create call. It goes into the local broadcast and into the
     * WhatsApp share text, and it stays null if the response has no "id".
     */
    private String createdReceiptId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must run before tempHide, setListeners and configUI, because all three
        // dereference the views it looks up. setListeners runs before configUI so that the tax
        // text set in configUI already passes through the tax watcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_receipts);
        featuresUsageLimitUtility=new FeaturesUsageLimitUtility(this);
        receiptRequest=new InvoiceRequest();
        appPreferences = new AppPreferences(this);
        permissionLevel=appPreferences.getUserPermissionLevel();
        currencySymbol=AppUtility.getUserCurrency(this);
        sendToEmailFragment=new SendToEmailDialog();
        sendToWhatsappFragment=new SendToWhatsappDialog();
        initView();
       tempHide();
        setListeners();
        configUI();
        // Fetches the next number from the server. setReceiptData later reads the number back from
        // the text view, so whatever this request shows is what the receipt is created with.
        getInvoiceNumber();
        // The monthly counter is only fetched for accounts without unlimited receipts. Otherwise
        // subscriptionRequired stays false and no banner appears.
        if(!featuresUsageLimitUtility.isUnlimitedInvoiceReceiptEligible())
        {
            getInvoiceCounter();
        }

        MixpanelAnalytics.recordOpenCreateReceiptEvent(this);
    }

    /**
     * Hides the required-deposit row. Its toggle and watcher are still wired up, and
     * setReceiptData always sends a required deposit of 0.
     */
    private void tempHide()
    {
        rlRequiredDeposit.setVisibility(View.GONE);
    }

    private void initView()
    {
        rlRequiredDeposit =  findViewById(R.id.rl_required_deposit);
        spinnerSendOption =  findViewById(R.id.spinner);
        progressBar =  findViewById(R.id.progress_bar);
        ivBack =  findViewById(R.id.iv_back);
        btnPreview =  findViewById(R.id.btn_preview);
        btnSend =  findViewById(R.id.btn_send);
        tvInvoiceNumber =  findViewById(R.id.tv_invoice_number);
        tvstreetAndCountry =  findViewById(R.id.tv_street_and_country);
        llIssueDate = findViewById(R.id.ll_issue_date);
        llClientDetails = findViewById(R.id.ll_client_details);
        llDiscountButton = findViewById(R.id.ll_discount_button);
        llEnterDiscount = findViewById(R.id.ll_enter_discount);
        llRequiredDeposit = findViewById(R.id.ll_required_deposit);
        llEnterRequiredDeposit = findViewById(R.id.ll_enter_required_deposit);
        tvDateOfIssue =  findViewById(R.id.tv_date_of_issue);
        tvClientName =  findViewById(R.id.tv_client_name);
        tvClientEmail =  findViewById(R.id.tv_client_email);
        tvPhoneNumber =  findViewById(R.id.tv_client_phone);
        rlAddClient =  findViewById(R.id.rl_add_client);
        tvAddClient = findViewById(R.id.tv_add_new_client);
        paidWithSpinner = findViewById(R.id.paid_with_spinner);
        btnAddNewItem =  findViewById(R.id.btn_add_new_item);
        rvReceiptItem =  findViewById(R.id.rv_invoice_items);
        tvSubTotal =  findViewById(R.id.tv_subtotal_amount);
        edtDiscountAmount = findViewById(R.id.edt_discount_amount);
        tvDiscountCurrency =  findViewById(R.id.tv_discount_currency);
        edtTaxPercent =  findViewById(R.id.edt_tax_percent);
        tvDiscountCurrency =  findViewById(R.id.tv_discount_currency);
        tvTaxAmount =  findViewById(R.id.tv_tax_amount);
        tvAmountDueCurrencySymbol =  findViewById(R.id.tv_amount_due_currency_symbol);
        tvAmountDue =  findViewById(R.id.tv_amount_due);
        tvAmountPaid =  findViewById(R.id.tv_amount_paid);
        llReceiptItems =  findViewById(R.id.ll_receipt_items);

        tvRequiredDepositCurrency =  findViewById(R.id.tv_required_deposit_currency);
        edtRequiredDepositAmount =  findViewById(R.id.edt_required_deposit_amount);
        tvDiscountTitle =  findViewById(R.id.tv_discount_title);
        tvRequiredDepositTitle =  findViewById(R.id.tv_required_deposit_title);

        ivAddDiscount =  findViewById(R.id.iv_add_discount);
        ivRequiredDeposit =  findViewById(R.id.iv_required_deposit);
    }

    private void configUI()
    {
        // INVISIBLE rather than GONE keeps the space of the preview button in the layout while
        // hiding it.
        btnPreview.setVisibility(View.INVISIBLE);
        tvAmountDueCurrencySymbol.setText(currencySymbol);
        tvDiscountCurrency.setText(currencySymbol);
        tvRequiredDepositCurrency.setText(currencySymbol);
        // The amount paid starts at zero and is later overwritten with the amount due on every
        // recalculation, so the receipt is always shown as fully paid.
        tvAmountPaid.setText(currencySymbol + "0.0");

        String todayDate = DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
        tvDateOfIssue.setText(todayDate);
        displayPaidWithOption();
        displaySendInvoiceOption();
        ViewCompat.setNestedScrollingEnabled(rvReceiptItem, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvReceiptItem.setLayoutManager(linearLayoutManager);
        rvReceiptItem.setItemAnimator(new DefaultItemAnimator());
        // allReceiptProducts is still null here. The adapter is given the real list through
        // setProductList in updateReceiptProducts once the first item arrives.
        salesReceiptsAdapter=new SalesReceiptsAdapter(this,allReceiptProducts);
        rvReceiptItem.setAdapter(salesReceiptsAdapter);
        salesReceiptsAdapter.setItemClickListener(receiptItemClickListener);


        // Drag flags of 0 and a swipe direction of LEFT mean rows can only be swiped left to
        // delete and cannot be reordered. The helper reports each swipe back to this activity.
        SalesReceiptsItemTouchHelper salesReceiptsItemTouchHelper=new SalesReceiptsItemTouchHelper(0, ItemTouchHelper.LEFT,this);
        new ItemTouchHelper(salesReceiptsItemTouchHelper).attachToRecyclerView(rvReceiptItem);

        // The default tax rate comes from the current business settings, 0 while none are stored.
        // Setting it fires the tax watcher.
        selectedBusiness=appPreferences.getCurrentBusinessSettingDetails();
        double tax=selectedBusiness != null ? selectedBusiness.getTax() : 0.0;
        edtTaxPercent.setText(""+tax);
    }

    /**
     * Wires every callback on the screen. The two dialog listeners are stored in fields so that
     * showSendToEmailFragment and showSendToWhatsappFragment can hand them to their dialogs.
     */
    private void setListeners()
    {
        sendEmailDialogListener= new TransferObjectListener()
        {
            @Override
            public void onItemUpdated(Object item)
            {
                // The email dialog returns a Bundle with the keys "email" and "personal_msg". The
                // email is trimmed before it is stored, so surrounding spaces are never sent.
                Bundle bundle = (Bundle) item;
                String email = bundle.getString("email");
                String personalMessage = bundle.getString("personal_msg");
                email=email.trim();
                receiptRequest.setEmail(email);
                receiptRequest.setPersonalMessage(personalMessage);
                // The check is repeated because this callback posts the receipt. setReceiptData
                // then refreshes every other field just before callCreateInvoiceApi serializes the
                // request.
                boolean isReceiptComplete=isReceiptComplete();
                if(isReceiptComplete)
                {
                    setReceiptData("email");
                    callCreateInvoiceApi("email");
                }
            }
        };

        sendWhatsappDialogListener= new TransferObjectListener()
        {
            @Override
            public void onItemUpdated(Object item)
            {
                // This callback runs after the receipt has already been created for WhatsApp, so
                // nothing is posted here. The JSON is built only for the log line below.
                boolean isReceiptComplete=isReceiptComplete();
                if(isReceiptComplete)
                {
                    setReceiptData("whatsapp");
                    String json = JSONParser.convertObjecToJson(receiptRequest);
                    Bundle bundle=(Bundle) item;
                    String action=bundle.getString("action");
                    // The Bundle's "action" decides what happens next. "send" opens the share
                    // chooser with the created receipt id, and any other action closes the screen.
                    if(action.equalsIgnoreCase("send"))
                    {
                        String whatsappNumber = bundle.getString("number");
                        shareInvoiceToWhatsapp(whatsappNumber,createdReceiptId);
                    }
                    else
                    {
                        finish();
                    }
                    Log.i("JSON",json);
                }
            }
        };

        edtDiscountAmount.addTextChangedListener(new TextWatcher()
        {
            // Remembers the last formatted text. setText inside this watcher fires onTextChanged
            // again, and the equal strings then stop the watcher from reformatting in an endless
            // loop.
            String oldDiscount="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String newDiscount =edtDiscountAmount.getText().toString();
                if(!oldDiscount.equalsIgnoreCase(newDiscount))
                {
                    // Text ending in "." is left as typed so that the user can go on entering
                    // decimals. The totals are not recomputed until a digit follows.
                    if(newDiscount.endsWith("."))
                    {
                        return;
                    }
                    newDiscount=AppUtility.removeComma(newDiscount);
                    newDiscount=AppUtility.formatNumber(newDiscount);
                    oldDiscount=newDiscount;
                    // The reformatted text is written back and the cursor is moved to the end,
                    // because setText would otherwise reset the selection to the start.
                    edtDiscountAmount.setText(newDiscount);
                    edtDiscountAmount.setSelection(newDiscount.length());
                    // false because a discount change does not alter the item subtotal, so only
                    // the discount, tax and amount due are redone.
                    calculateInvoiceAmount(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Uses the same guard against loops and the same trailing-dot rule as the discount
        // watcher, but does not recalculate anything, because the deposit is not part of the
        // totals.
        edtRequiredDepositAmount.addTextChangedListener(new TextWatcher()
        {
            String oldRequiredAmount="";
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String newDiscount =edtRequiredDepositAmount.getText().toString();
                if(!oldRequiredAmount.equalsIgnoreCase(newDiscount))
                {
                    if(newDiscount.endsWith("."))
                    {
                        return;
                    }
                    newDiscount=AppUtility.removeComma(newDiscount);
                    newDiscount=AppUtility.formatNumber(newDiscount);
                    oldRequiredAmount=newDiscount;
                    edtRequiredDepositAmount.setText(newDiscount);
                    edtRequiredDepositAmount.setSelection(newDiscount.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Every keystroke in the tax field recomputes the totals, without reformatting the text.
        // Values above 100 are rejected inside calculateInvoiceAmount.
        edtTaxPercent.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                calculateInvoiceAmount(false);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        llRequiredDeposit.setOnClickListener(new View.OnClickListener()
        {
            // A per-listener flag that toggles between showing and hiding the deposit input.
            // INVISIBLE keeps the input's space in the layout when it is hidden.
            boolean visible=false;

            @Override
            public void onClick(View v)
            {
                if(visible)
                {
                    visible = !visible;
                    llEnterRequiredDeposit.setVisibility(View.INVISIBLE);
                    tvRequiredDepositTitle.setText(getString(R.string.add_required_deposit));
                    ivRequiredDeposit.setImageResource(R.drawable.ic_green_plus);
                }
                else
                {
                    visible = !visible;
                    llEnterRequiredDeposit.setVisibility(View.VISIBLE);
                    tvRequiredDepositTitle.setText(getString(R.string.deposit));
                    ivRequiredDeposit.setImageResource(R.drawable.minus_pic);
                }
            }
        });

        llDiscountButton.setOnClickListener(new View.OnClickListener() {
            // Same toggle for the discount input. Hiding the input does not clear it, so a
            // discount already typed still counts in the totals.
            boolean visible=false;

            @Override
            public void onClick(View v)
            {
                if(visible)
                {
                    visible = !visible;
                    llEnterDiscount.setVisibility(View.INVISIBLE);
                    tvDiscountTitle.setText(getString(R.string.add_discount));
                    ivAddDiscount.setImageResource(R.drawable.ic_green_plus);
                }
                else
                {
                    visible = !visible;
                    llEnterDiscount.setVisibility(View.VISIBLE);
                    tvDiscountTitle.setText(getString(R.string.discount));
                    ivAddDiscount.setImageResource(R.drawable.minus_pic);
                }
            }
        });

         ivBack.setOnClickListener(new View.OnClickListener()
         {
             @Override
             public void onClick(View view) {
                 finish();
             }
         });

        paidWithSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l)
            {
                // The position maps straight into paidOptionList, which backs the spinner's
                // adapter in the same order.
                paidWith=paidOptionList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        rlAddClient.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Once a client is chosen, the client list opens directly. Before that,
                // getAllClients asks the server whether any client exists and opens either the
                // list or the add-client screen.
                if(client!=null)
                {
                    openAllClientsActivity();
                }
                else
                {
                    getAllClients();
                }

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // When the free plan's monthly limit has been reached, the send options are never
                // shown, so no create request can start from this button.
                if (subscriptionRequired)
                {
                    showSubscriptionDialog();
                }
                else
                {
                    // Opens the send-option spinner programmatically. The choice made there is
                    // handled by the spinner's selection listener below.
                    spinnerSendOption.performClick();
                }

            }
        });

        spinnerSendOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                boolean isReceiptComplete=isReceiptComplete();
                // The positions follow the send_option array after its last entry is removed: 0
                // email, 1 WhatsApp, 2 draft. Email only opens the dialog, and the post happens in
                // sendEmailDialogListener.
                if(position==0)
                {
                    if(isReceiptComplete)
                    {
                        setReceiptData("email");
                        showSendToEmailFragment();
                    }


                }
                else if(position==1)
                {
                    if(isReceiptComplete)
                    {
                        setReceiptData("whatsapp");
                        callCreateInvoiceApi("whatsapp");
                    }

                }
                else if(position==2)
                {
                    // A draft skips the completeness check, so it can be posted without a client
                    // or items. setReceiptData guards its draft branch against a null client for
                    // this reason.
                    setReceiptData("draft");
                    callCreateInvoiceApi("draft");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llIssueDate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogDatePickerForIssueDate();
            }
        });

        btnAddNewItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null list means no item has been added yet, so the server is asked whether any
                // product exists. After that the item list opens directly.
                if(allReceiptProducts!=null)
                {
                    openAllItemsActivity();
                }
                else
                {
                    getAllProduct();
                }

            }
        });


    }

    /**
     * Checks the client first and the items second, and shows only the first problem found. With
     * neither set, the user sees the client message. An empty list fails just like a null one.
     */
    private  boolean isReceiptComplete()
    {
        boolean proceedReceipt=false;
        String errorMessage="";

        if(client==null)
        {
            errorMessage=getString(R.string.select_client_for_invoice);
        }
        else if(allReceiptProducts==null || (allReceiptProducts!=null && allReceiptProducts.size()==0))
        {
            errorMessage=getString(R.string.select_product_for_invoice);
        }
        else
        {
            proceedReceipt=true;
        }
        if(!proceedReceipt)
        {
            AppUtility.showToast(this,errorMessage,false);
        }
        return proceedReceipt;

    }

    /**
     * The last entry of the send_option array is removed, so the spinner offers only the options
     * whose positions 0 to 2 the selection listener handles.
     */
    private void displaySendInvoiceOption()
    {
        String[] receiptSendOption=getResources().getStringArray(R.array.send_option);
        sendOptionList=new ArrayList<>();
        Collections.addAll(sendOptionList, receiptSendOption);
        if(sendOptionList!=null && sendOptionList.size()>0)
        {
            sendOptionList.remove(sendOptionList.size()-1);
        }
        // Custom list adapter
        invoiceSendOptionAdapter = new InvoiceSendOptionAdapter(this, sendOptionList);
        spinnerSendOption.setAdapter(invoiceSendOptionAdapter);
    }

    /**
     * The picker always opens on today's date, not on the date currently shown. DatePicker months
     * are zero-based, so one is added before display.
     */
    private void dialogDatePickerForIssueDate()
    {
        // Get Current Date
        c = Calendar.getInstance();
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mMonth = c.get(Calendar.MONTH);
        int mYear = c.get(Calendar.YEAR);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
            {
               String selectedDate=dayOfMonth+"/";
                month=month+1;
                // Only the month is zero-padded. Day 5 with month index 2 becomes "5/03/" followed
                // by the year, while days keep their natural width.
                if(month<10)
                {
                    selectedDate = selectedDate + "0" + month + "/" + year;
                }
                else
                {
                    selectedDate = selectedDate + month + "/" + year;
                }
               tvDateOfIssue.setText(selectedDate);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Request code 100 is shared with the add-client screen, so a client returned by either screen
     * goes through the same branch of onActivityResult.
     */
    private void openAllClientsActivity()
    {
        Intent intent=new Intent(this,AllClientsActivity.class);
        startActivityForResult(intent,100);
    }

    private void displayPaidWithOption()
    {
        String[] paidWithOption=getResources().getStringArray(R.array.paid_with);
        paidOptionList=new ArrayList<>();
        Collections.addAll(paidOptionList, paidWithOption);
        paidWithOptionSaleReceiptAdapter = new PaidWithOptionSaleReceiptAdapter(this, paidOptionList);
        paidWithSpinner.setAdapter(paidWithOptionSaleReceiptAdapter);
    }

    /**
     * Tapping a row opens the quantity dialog for that product. Its result comes back through
     * receiptProductUpdateListener, which merges the product into the list by id.
     */
    private OnRecyclerViewItemClickedListener receiptItemClickListener=new OnRecyclerViewItemClickedListener()
    {
        @Override
        public void onRecycleViewItemClicked(int position)
        {
            Product product=salesReceiptsAdapter.getItem(position);
            FragmentManager fragmentManager=getSupportFragmentManager();
            ConfirmItemQuantityDialog confirmItemQuantityDialog=ConfirmItemQuantityDialog.newInstance(product);
            confirmItemQuantityDialog.setTransferObjectListener(receiptProductUpdateListener);
            confirmItemQuantityDialog.show(fragmentManager,TAG);
        }
    };

    /**
     * Only item view holders trigger the delete prompt. The adapter position is passed on so the
     * dialog can either remove the row or rebind it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position)
    {
        if (viewHolder instanceof SalesReceiptsAdapter.ItemViewHolder)
        {
            showDeleteItemDialog(position);
        }
    }

    private void showDeleteItemDialog(final int position)
    {
        deleteItemDialog=new CancelActionDialog(this);
        deleteItemDialog.setListener(new CancelActionListener()
        {
            @Override
            public void onCancelActionClicked(String action)
            {
                // "Yes" removes the row, recomputes the subtotal from the remaining items, and
                // hides the items section once the adapter is empty. "No" rebinds the row, which
                // brings it back after the swipe moved it aside.
                if (action.equalsIgnoreCase("clickec_yes"))
                {
                    salesReceiptsAdapter.removeItem(position);
                    deleteItemDialog.dismiss();
                    calculateInvoiceAmount(true);
                   int totalItem=salesReceiptsAdapter.getItemCount();
                    if(totalItem<=0)
                    {
                        llReceiptItems.setVisibility(View.GONE);
                    }
                }
                else if (action.equalsIgnoreCase("clickec_no"))
                {
                    salesReceiptsAdapter.notifyItemChanged(position);
                    deleteItemDialog.dismiss();
                }
            }
        });
        String deleteItemAlert=getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(deleteItemAlert);
        deleteItemDialog.show();
    }

    /**
     * Fills the client card and also sets the client id on the request. The name is built by
     * concatenating the first and last name as returned.
     */
    private void displayClientDetails()
    {
        String fullName=client.getFirstname()+client.getLastname();
        String clientEmail=client.getCompanyemail();
        String phoneNumber=client.getPhonenumber();
        tvClientName.setText(fullName);
        String streetAndCountry="";

        // Picks the address text. A street alone or a country alone is shown by itself, both are
        // shown on two lines, and neither hides the address view. For example, an empty street
        // with a set country shows only the country.
        if(!client.getStreet().isEmpty())
        {
            streetAndCountry=client.getStreet();
        }
        if(!client.getCountry().isEmpty())
        {
            streetAndCountry=client.getCountry();
        }
        if(!client.getStreet().isEmpty() && !client.getCountry().isEmpty())
        {
            streetAndCountry=client.getStreet()+"\n"+client.getCountry();
        }
        if(!streetAndCountry.isEmpty())
        {
            tvstreetAndCountry.setVisibility(View.VISIBLE);
            tvstreetAndCountry.setText(streetAndCountry);
        }
        else
        {
            tvstreetAndCountry.setVisibility(View.GONE);
        }

        if(!clientEmail.isEmpty())
        {
            tvClientEmail.setVisibility(View.VISIBLE);
            tvClientEmail.setText(clientEmail);
        }
        else
        {
            tvClientEmail.setVisibility(View.GONE);
        }

        if(!phoneNumber.isEmpty())
        {
            tvPhoneNumber.setVisibility(View.VISIBLE);
            tvPhoneNumber.setText(client.getPhonenumber());
        }
        else
        {
            tvPhoneNumber.setVisibility(View.GONE);
        }

        tvAddClient.setVisibility(View.GONE);
        llClientDetails.setVisibility(View.VISIBLE);
        receiptRequest.setClientId(client.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 carries a client from the list or add screens. REQUEST_INVENTORY carries a
        // product from the item list. Cancelled results and results without data are ignored.
        if(requestCode==100 && resultCode==RESULT_OK && data!=null)
        {
            client = (Client) data.getSerializableExtra("client");
            if(client!=null)
            {
                displayClientDetails();
                // Records the add-client analytics event only for the first client picked on this
                // screen, and skips it for later changes.
                if(!addClientReceipt)
                {
                    MixpanelAnalytics.recordAddClientReceiptEvent(this);
                    addClientReceipt=true;
                }

            }
        }
        else if(requestCode==AppConstants.REQUEST_INVENTORY && resultCode==RESULT_OK && data!=null )
        {
            Product product = (Product) data.getSerializableExtra("product");
            if (product != null)
            {
                double selectedQuantity=product.getSelectedQuantity();
                // A product picked without a quantity is given a quantity of 1, so its line amount
                // is not zero. For example, a price of 4.0 then contributes 4.0 to the subtotal.
                if(selectedQuantity==0)
                {
                    selectedQuantity=1;
                    product.setSelectedQuantity(selectedQuantity);
                }
            }
            updateReceiptProducts(product);

        }
    }

    private TransferObjectListener receiptProductUpdateListener =new TransferObjectListener()
    {
        @Override
        public void onItemUpdated(Object item)
        {
            Product product=(Product) item;
            updateReceiptProducts(product);
        }
    };

    /**
     * Merges one product into the receipt: any existing entry with the same id is replaced, and a
     * new id is appended. Adding the same product twice therefore keeps one line carrying the
     * latest quantity.
     */
    private void updateReceiptProducts(Product product)
    {
        if(allReceiptProducts==null)
        {
            allReceiptProducts=new ArrayList<>();
        }
        boolean productIdExists=false;
        for(int i = 0; i< allReceiptProducts.size(); i++)
        {
            Product existingProduct= allReceiptProducts.get(i);
            // Ids are compared by intValue, because comparing Integer objects with == could miss
            // equal ids. The loop does not break, so every matching entry is replaced.
            if(existingProduct.getId().intValue()==product.getId().intValue())
            {
                allReceiptProducts.set(i,product);
                productIdExists=true;
            }
        }
        if(!productIdExists)
        {
            allReceiptProducts.add(product);
        }
        // The subtotal is recomputed before the adapter is refreshed, so the totals and the row
        // list update together.
        calculateInvoiceAmount(true);
        salesReceiptsAdapter.setProductList(allReceiptProducts);
        salesReceiptsAdapter.notifyDataSetChanged();
        int totalProduct=allReceiptProducts.size();
        if(totalProduct>0)
        {
            llReceiptItems.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A GET with the current business and user ids. The response's "invoicenumber" is shown in the
     * header. A response without that key leaves the view unchanged after the stack trace is
     * printed.
     */
    private void getInvoiceNumber()
    {
        String invoiceNumberUrl=AppUrl.SERVER_URL_INVOICE_GET_INVOICE_NUMBER+"?businessid="+appPreferences.getCurrentBusinessId()+"&userid="+appPreferences.getUserId();
        JSONObject jsonField = new JSONObject();
        JsonObjectRequest jsonObjRequest=new JsonObjectRequest(Request.Method.GET, invoiceNumberUrl, jsonField, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                progressBar.setVisibility(View.GONE);
                try
                {
                    String invoiceNumber=response.getString("invoicenumber");
                    tvInvoiceNumber.setText(invoiceNumber);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                // The same error handling appears in every request on this screen. A 401 logs out
                // and closes the screen. A 400 with a body is parsed for a server message, which
                // is used when it is not empty. Anything else shows the generic message.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
                {
                    AppUtility.performLogout(SalesReceiptsActivity.this);
                    finish();
                    return;
                }
                else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
                {
                    try
                    {
                        String serverError = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                        if (errorMessageResponse != null)
                        {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                            {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(SalesReceiptsActivity.this, errorMessage, false);

            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> authHeader = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return authHeader;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjRequest);
    }

    /**
     * Requests one client, page 1, only to learn whether any client exists. The date range runs
     * from a fixed start to two days after today, so clients created today are included.
     */
    private void getAllClients()
    {
        String todayDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 2);

        StringBuilder urlBuilder = new StringBuilder();
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT +
                "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&userid=" + appPreferences.getUserId() +
                "&sortby=date_created";
        urlBuilder.append(url);
        urlBuilder.append("&limit=" + 1);
        urlBuilder.append("&page=" + 1);
        urlBuilder.append("&filter=");
        urlBuilder.append("&sortorder=");
        urlBuilder.append("&fromdate=01/01/2018&todate=" + todayDate);
        Log.i("URL", urlBuilder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlBuilder.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);
                Log.i(TAG, response.toString());
                AllClientResponse allClientResponse = JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);
                if (allClientResponse != null)
                {
                    ArrayList<Client> clients = (ArrayList<Client>) allClientResponse.getClients();
                    // With at least one client the list opens. With none, the add-client screen
                    // opens only when the user's permission level allows adding clients, and
                    // otherwise nothing happens.
                    if (clients != null && clients.size()>0)
                    {
                        openAllClientsActivity();
                    }
                    else
                    {
                        if(PermissionUtility.isAddClientOptionVisible(permissionLevel))
                        {
                            openAddClientScreen();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
                {
                    AppUtility.performLogout(SalesReceiptsActivity.this);
                    finish();
                    return;
                }
                else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
                {
                    try
                    {
                        String serverError = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                        if (errorMessageResponse != null)
                        {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                            {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(SalesReceiptsActivity.this, errorMessage, false);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> authHeader = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());

                return authHeader;
            }

            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this);
        // Gives this request the retry policy set up in NetworkRequestUtils before it is queued.
        NetworkRequestUtils.addRetryolicy(stringRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void getAllProduct()
    {
        // Asks for one product, page 1, newest first, with no search or dates, again only to learn
        // whether the business has any products.
        String productUrl= AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid="+ appPreferences.getCurrentBusinessId()+"&sortby=date_created&limit="+1+"&page="+1+"&sortorder=desc&searchquery=&fromdate=&todate=";
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, productUrl, new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {

                progressBar.setVisibility(View.GONE);
                Log.i(TAG, response.toString());
                AllProductResponse allProductResponse = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);
                if (allProductResponse != null)
                {
                    ArrayList<Product> products = (ArrayList<Product>) allProductResponse.getProducts();
                    if (products != null && products.size()>0)
                    {
                        openAllItemsActivity();
                    }
                    else
                    {
                        // The add-item screen is started without a result code, so an item created
                        // there is not added to the receipt. The user has to tap add again, and
                        // because the list is still null, the server is queried once more.
                        if(PermissionUtility.isAddProductOptionVisible(permissionLevel))
                        {
                            openAddNewInventoryActivity();
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
                {
                    AppUtility.performLogout(SalesReceiptsActivity.this);
                    finish();
                    return;
                }
                else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
                {
                    try{
                        String serverError = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                        if (errorMessageResponse != null)
                        {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage=errorMessageResponse.getErrorMessage();
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(SalesReceiptsActivity.this,errorMessage,false);

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String,String> authHeader=NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return authHeader;

            }
            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void openAddClientScreen()
    {
        Intent intent=new Intent(this, AddEditClientActivity.class);
        startActivityForResult(intent,100);
    }

    private void openAllItemsActivity()
    {
        Intent intent=new Intent(this,AllItemsActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_INVENTORY);
    }

    private void openAddNewInventoryActivity()
    {
        Intent intent=new Intent(this,AddInVentoryItemActivity.class);
        startActivity(intent);
    }

    /**
     * Recomputes the subtotal (optional), discount, tax and amount due, then writes them to the
     * views. It does nothing while no item has been added. Example: subtotal 100, discount 10 and
     * tax 5 give a tax of (100 - 10) × 0.05 = 4.5 and an amount due of 94.5.
     */
    private void calculateInvoiceAmount(boolean calculateSubTotal)
    {
        if(allReceiptProducts!=null)
        {
           if(calculateSubTotal)
           {
               subTotal=0;
               for(int i = 0; i< allReceiptProducts.size(); i++)
               {
                   Product product= allReceiptProducts.get(i);
                   double unitPrice = product.getUnitprice();
                   double selectedQuantity = product.getSelectedQuantity();
                   double itemLineAmount = unitPrice * selectedQuantity;
                   subTotal = subTotal + itemLineAmount;
                   // Rounding happens after each line is added, so the subtotal never carries more
                   // than two decimals between lines.
                   subTotal = AppUtility.roundOff(subTotal, 2);
               }
           }
            String discountText=edtDiscountAmount.getText().toString();

            String removeCommaDiscount = AppUtility.removeComma(discountText);
            discountText=removeCommaDiscount;


            // A trailing dot is stripped before parsing, so "12." counts as a discount of 12.
            if(discountText.endsWith("."))
            {
                discountText=AppUtility.removeDot(discountText);
            }

            if(discountText !=null && AppUtility.isNumeric(discountText) )
            {
                double discountAmount = Double.parseDouble(discountText);
                discount=discountAmount;
                // A discount larger than the subtotal is reset to 0. Clearing the field fires the
                // discount watcher, which recalculates with an empty discount.
                if(discount>subTotal)
                {
                    discount=0;
                    edtDiscountAmount.setText("");
                    AppUtility.showToast(this,getString(R.string.discount_should_be_less_than_subtotal),false);
                }
            }
            else
            {
                discount=0;
            }
            discount=AppUtility.roundOffBy2Digit(discount);
            String taxPercentText=edtTaxPercent.getText().toString();
            if(taxPercentText !=null && AppUtility.isNumeric(taxPercentText) )
            {
                double taxPercentAmount = Double.parseDouble(taxPercentText);
                taxPercent=taxPercentAmount;
                // A tax rate above 100 is rejected: the field is cleared and the tax view is
                // reset, and the clearing fires the tax watcher, which recalculates with no tax.
                if(taxPercent>100)
                {
                    taxPercent=0;
                    edtTaxPercent.setText("");
                    tvTaxAmount.setText(currencySymbol+0.0);
                    AppUtility.showToast(this,getString(R.string.tax_cannot_morethan_100),false);
                }
                else
                {
                    // The tax is charged on the discounted subtotal, not on the gross subtotal. A
                    // rate of 0 therefore gives a tax of 0.
                    taxAmount=(subTotal - discount) * (taxPercentAmount /100);
                }
            }
            else
            {
                taxPercent=0;
                taxAmount=0;

            }
            taxAmount=AppUtility.roundOffBy2Digit(taxAmount);
            amountDue = (subTotal - discount) + taxAmount;
            amountDue=AppUtility.roundOffBy2Digit(amountDue);
            String formatSubTotal = AppUtility.formatNumber(subTotal);
            tvSubTotal.setText(currencySymbol+formatSubTotal);
            String formatTaxAmount = AppUtility.formatNumber(taxAmount);
            tvTaxAmount.setText(currencySymbol+formatTaxAmount);
            String formatDueAmount = AppUtility.formatNumber(amountDue);
            tvAmountDue.setText(currencySymbol+formatDueAmount);
            // The amount paid always mirrors the amount due, because a receipt records a sale that
            // is already paid.
            tvAmountPaid.setText(currencySymbol+formatDueAmount);
        }


    }

    /**
     * Prefills the dialog with the email and message from an earlier attempt, falling back to the
     * client's company email. The dialog cannot be dismissed by tapping outside, so it ends
     * through its own buttons, which report back to sendEmailDialogListener.
     */
    private void showSendToEmailFragment()
    {
        String email=receiptRequest.getEmail();
        String personalMessage=receiptRequest.getPersonalMessage();
        if(TextUtils.isEmpty(email))
        {
            email =client.getCompanyemail();
        }
        if(TextUtils.isEmpty(personalMessage))
        {
            personalMessage="";
        }
        sendToEmailFragment.setOpenedFromReceipt(true);
        sendToEmailFragment.setEmail(email);
        sendToEmailFragment.setPersonalMsg(personalMessage);
        sendToEmailFragment.setCancelable(false);
        sendToEmailFragment.setTransferObjectListener(sendEmailDialogListener);
        sendToEmailFragment.show(getSupportFragmentManager(),"SendToEmailDialog");

    }

    /**
     * The share text is set only when the create call returned an id. The dialog then reports the
     * user's choice to sendWhatsappDialogListener.
     */
    private void showSendToWhatsappFragment(String invoiceId)
    {
        String whatsappNumber=client.getPhonenumber();
        String clientName=tvClientName.getText().toString();
        if(!TextUtils.isEmpty(invoiceId))
        {
            String shareInvoiceText= AppUtility.getShareInvoiceText(this,clientName,invoiceId);
            sendToWhatsappFragment.setShareInvoiceText(shareInvoiceText);
        }
        sendToWhatsappFragment.setOpenedFromReceipt(true);
        sendToWhatsappFragment.setWhatsappNumber(whatsappNumber);
        sendToWhatsappFragment.setTransferObjectListener(sendWhatsappDialogListener);
        sendToWhatsappFragment.show(getSupportFragmentManager(),"SendToWhatsappDialog");
    }


    /**
     * Copies the screen state into receiptRequest for the given send style. The email and WhatsApp
     * branches read the client without a null check, so callers pass isReceiptComplete first. Only
     * the draft branch tolerates a missing client.
     */
    private void setReceiptData(String sendStyle)
    {

        if(client!=null)
        {
            Integer clientId=client.getId();
            receiptRequest.setClientId(clientId);
        }

        receiptRequest.setSendStyle(sendStyle);
        String userId=appPreferences.getUserId();
        receiptRequest.setUserId(userId);
        Integer businessId=appPreferences.getCurrentBusinessId();
        receiptRequest.setBusinessid(businessId);
        receiptRequest.setInvoiceType("receipt");
        String invoiceNumber=tvInvoiceNumber.getText().toString();
        receiptRequest.setInvoiceNumber(invoiceNumber);
        String issueDate=tvDateOfIssue.getText().toString();
        receiptRequest.setIssueDate(issueDate);
        // The due date is set to the issue date, since a receipt is settled at once.
        String dueDate=tvDateOfIssue.getText().toString();
        receiptRequest.setDueDate(dueDate);
        receiptRequest.setColor("default");
        receiptRequest.setInvoiceStyle("");
        receiptRequest.setFont("Avenir-Next");
        // With email, the address from the dialog is kept and the client's phone is added.
        // WhatsApp and draft take the client's company email and clear the personal message.
        if(sendStyle.equalsIgnoreCase("email"))
        {
            String whatsApp=client.getPhonenumber();
            receiptRequest.setWhatsappNumber(whatsApp);
        }
        else if(sendStyle.equalsIgnoreCase("whatsapp"))
        {
            String email=client.getCompanyemail();
            receiptRequest.setEmail(email);
            receiptRequest.setPersonalMessage("");
        }
        else if(sendStyle.equalsIgnoreCase("draft") && client!=null)
        {
            String email=client.getCompanyemail();
            receiptRequest.setEmail(email);
            receiptRequest.setPersonalMessage("");
            String whatsApp=client.getPhonenumber();
            receiptRequest.setWhatsappNumber(whatsApp);
        }
        receiptRequest.setRequiredDeposit(0.00);
        receiptRequest.setNotes("");
        receiptRequest.setBankid(0);
        receiptRequest.setImage("");
        receiptRequest.setSubTotal(subTotal);
        receiptRequest.setDiscount(""+discount);
        receiptRequest.setTax(""+taxPercent);
        receiptRequest.setAmountDue(amountDue);
        receiptRequest.setPaymentLink("");
        receiptRequest.setPaymentType("");
        receiptRequest.setInvoiceStatus("");
        receiptRequest.setIsDeleted(0);
        receiptRequest.setDeposit(0.0);


        if(allReceiptProducts!=null && allReceiptProducts.size()>0)
        {

            // A new item list is built on every call, so calling setReceiptData for several send
            // attempts never duplicates lines.
            ArrayList<InvoiceProduct> invoiceProductDetailList=new ArrayList<>();
            for(int i = 0; i< allReceiptProducts.size(); i++)
            {
                InvoiceProduct invoiceProductDetail=new InvoiceProduct();
                Product product= allReceiptProducts.get(i);
                invoiceProductDetail.setId(0);
                invoiceProductDetail.setInvoiceId(0);
                invoiceProductDetail.setProductId(product.getId());
                invoiceProductDetail.setDescription(product.getDescription());
                invoiceProductDetail.setQuantity(product.getSelectedQuantity());
                invoiceProductDetail.setPrice(product.getUnitprice());
                invoiceProductDetail.setItem_Name(product.getProductname());
                invoiceProductDetail.setDateCreated(product.getDateCreated());
                // The line amount is quantity × unit price, without rounding. For example, 3 × 2.5
                // gives 7.5.
                double totalAmount=product.getSelectedQuantity() *product.getUnitprice();
                invoiceProductDetail.setAmount(totalAmount);
                invoiceProductDetailList.add(invoiceProductDetail);
            }
            receiptRequest.setInvoiceItems(invoiceProductDetailList);
        }
        else
        {
            AppUtility.showToast(this,getString(R.string.select_product_for_invoice),false);
        }

    }

    /**
     * Serializes the request prepared by setReceiptData and posts it. On success it shows a toast,
     * broadcasts "createInvoice" with the new id so other screens can refresh, and then either
     * opens the WhatsApp dialog or closes the screen.
     */
    private void callCreateInvoiceApi(final String sendStyle)
    {
        progressBar.setVisibility(View.VISIBLE);
        String createInvoiceApiUrl=AppUrl.SERVER_URL_INVOICE_CREATE_INVOICE;


        JSONObject jsonObject=null;
        try
        {
            String json = JSONParser.convertObjecToJson(receiptRequest);
            jsonObject = new JSONObject(json);
            String whatsappNumber=receiptRequest.getWhatsappNumber();
            // The server expects the customer's phone under "customermobilenumber", so the
            // serialized "whatsappnumber" key is moved to that name.
            jsonObject.remove("whatsappnumber");
            jsonObject.put("customermobilenumber",whatsappNumber);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        Log.i("JSON",jsonObject.toString());

        JsonObjectRequest createInvoiceRequest = new JsonObjectRequest(Request.Method.POST, createInvoiceApiUrl, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                progressBar.setVisibility(View.GONE);
                // RESULT_OK is set before anything else, so the calling screen learns that a
                // receipt was created even if reading the id fails.
                setResult(RESULT_OK);
                if(response!=null)
                {
                    MixpanelAnalytics.recordCreateReceiptEvent(SalesReceiptsActivity.this);

                    try
                    {
                        createdReceiptId=response.getString("id");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                   String message=getString(R.string.receipt_created_successfully);
                    AppUtility.showToast(SalesReceiptsActivity.this,message,true);
                    Intent intent=new Intent("createInvoice");
                    intent.putExtra("receipt_created",createdReceiptId);
                    LocalBroadcastManager.getInstance(SalesReceiptsActivity.this).sendBroadcast(intent);
                    // For WhatsApp the flag is set first, so the finish() check below is skipped
                    // and the screen stays open for the share dialog.
                    if(sendStyle.equalsIgnoreCase("whatsapp"))
                    {
                        sendByWhatsapp=true;
                        showSendToWhatsappFragment(createdReceiptId);
                    }

                   if(!sendByWhatsapp)
                   {
                       finish();
                   }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                progressBar.setVisibility(View.GONE);
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
                {
                    AppUtility.performLogout(SalesReceiptsActivity.this);
                    finish();
                    return;
                }
                else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
                {
                    try{
                        String serverError = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                        if (errorMessageResponse != null)
                        {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage=errorMessageResponse.getErrorMessage();
                            }
                        }
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(SalesReceiptsActivity.this,errorMessage,false);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> authHeader = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                // The create call also sends an "emailurl" header taken from AppUrl alongside the
                // auth header.
                authHeader.put("emailurl", AppUrl.EMAIL_URL_INVOICE);
                return authHeader;

            }
            @Override
            public String getBodyContentType()
            {
                return "application/json";
            }
        };
        NetworkRequestUtils.addRetryolicy(createInvoiceRequest);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(createInvoiceRequest);

    }

    /**
     * After the user returns from the share chooser, the flag closes this screen. onResume, which
     * runs next, does the same and also sets RESULT_OK.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(sendByWhatsapp)
        {
            finish();
        }
    }

    /**
     * Builds the share text from the client name shown on screen and the receipt id, then opens a
     * plain-text ACTION_SEND chooser. Any exception is only printed.
     */
    private void shareInvoiceToWhatsapp(String whatsappNumber,String invoiceId)
    {
        String clientName=tvClientName.getText().toString();
        String shareInvoiceText= AppUtility.getShareInvoiceText(this,clientName,invoiceId);
        try
        {
            Intent whatsapp = new Intent(Intent.ACTION_SEND);
            whatsapp.setType("text/plain");
            whatsapp.putExtra(Intent.EXTRA_TEXT, shareInvoiceText);
            startActivity(Intent.createChooser(whatsapp,"Share with"));

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Posts a payment for the given receipt id, dated on the issue date and using the chosen
     * paid-with option. After a successful reply the screen is closed unless the WhatsApp flow is
     * active.
     */
    private void getAddPayment(final String invoiceId)
    {
       progressBar.setVisibility(View.VISIBLE);
       String addPaymentUrl=AppUrl.SERVER_URL_INVOICE_ADD_PAYMENT;

       JSONObject jsonObject = new JSONObject();
       // The cast drops the fraction, so an amount due of 94.5 is sent as 94.
       int dueAmt=(int)amountDue;
       try
       {
           jsonObject.put("amount",dueAmt);
           jsonObject.put("paidwith",paidWith);
           jsonObject.put("invoiceid",invoiceId);
           jsonObject.put("id",invoiceId);
           jsonObject.put("date_paid",receiptRequest.getIssueDate());
           String todayDate=DateUtils.getTodayDate(DateUtils.DATE_FORMAT_2);
           jsonObject.put("date_created",todayDate);
           jsonObject.put("userid",appPreferences.getUserId());
       }
       catch (JSONException e)
       {
           e.printStackTrace();
       }

       JsonObjectRequest addPaymentRequest = new JsonObjectRequest(Request.Method.POST, addPaymentUrl, jsonObject, new Response.Listener<JSONObject>() {
           @Override
           public void onResponse(JSONObject response)
           {
               progressBar.setVisibility(View.GONE);
               if(!sendByWhatsapp)
               {
                   finish();
               }
           }
       }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error)
           {
               progressBar.setVisibility(View.GONE);
               String errorMessage = getString(R.string.something_went_wrong);
               if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
               {
                   AppUtility.performLogout(SalesReceiptsActivity.this);
                   finish();
                   return;
               }
               else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
               {
                   try{
                       String serverError = new String(error.networkResponse.data);
                       ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                       if (errorMessageResponse != null)
                       {
                           if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                               errorMessage=errorMessageResponse.getErrorMessage();
                           }
                       }
                   }catch (Exception e)
                   {
                       e.printStackTrace();
                   }
               }
               AppUtility.showToast(SalesReceiptsActivity.this,errorMessage,false);
           }
       })
       {
           @Override
           public Map<String, String> getHeaders() throws AuthFailureError
           {
               Map<String, String> authHeader = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
               authHeader.put("emailurl", "https://app.salesapp.example/sales/i/");
               return authHeader;

           }
           @Override
           public String getBodyContentType()
           {
               return "application/json";
           }
       };
       NetworkRequestUtils.getInstance(this).addToRequestQueue(addPaymentRequest);

   }

    /**
     * Asks how many receipts were created this month. Example: a limit of 5 and a reply of "3"
     * leave 2 remaining. The banner appears when the remaining count is at or below
     * DISPLAY_INVOICE_HEADER_LIMIT, and reaching the limit sets subscriptionRequired.
     */
    private void getInvoiceCounter()
    {
        String invoiceUrl=AppUrl.SERVER_URL_INVOICE_COUNTER+"?businessid="+appPreferences.getCurrentBusinessId()+"&userid="+appPreferences.getUserId()+
                "&sortby=thismonth";

        StringRequest invoiceRequest=new StringRequest(Request.Method.GET, invoiceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                int invoiceLimit=0;
                int invoiceCreated=0;
                if(!TextUtils.isEmpty(response))
                {
                    // An empty or non-numeric reply counts as zero receipts created.
                    if(AppUtility.isNumeric(response))
                    {
                        invoiceCreated=Integer.parseInt(response);
                    }
                }

                Integer limit = featuresUsageLimitUtility.getCreateInvoiceReceiptLimit();
                if(invoiceCreated>=limit)
                {
                    subscriptionRequired=true;
                }

                invoiceLimit=limit-invoiceCreated;
                // Clamped at 0, so a count above the limit (for example 7 against 5) still shows 0
                // remaining rather than a negative number.
                if(invoiceLimit<0)
                {
                    invoiceLimit=0;
                }
                if(invoiceLimit<=FeaturesUsageLimitUtility.DISPLAY_INVOICE_HEADER_LIMIT)
                {
                    showBuySubscriptionView(invoiceLimit);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Unlike the other requests, this one never showed the progress bar, so its error
                // path does not hide it.
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401)
                {
                    AppUtility.performLogout(SalesReceiptsActivity.this);
                    finish();
                    return;
                }
                else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400)
                {
                    try
                    {
                        String serverError = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(serverError, ErrorMessageResponse.class);
                        if (errorMessageResponse != null)
                        {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                            {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(SalesReceiptsActivity.this, errorMessage, false);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> authHeader = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return authHeader;

            }
            // HIGH priority lets the queue serve this counter ahead of normal-priority requests
            // still waiting, such as the invoice number fetch.
            @Override
            public Priority getPriority()
            {
                return Priority.HIGH;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(invoiceRequest);
    }

    /**
     * Shows the upgrade banner, which opens the subscription screen when tapped. The "$X"
     * placeholder in the message is replaced with the remaining count before the HTML is parsed.
     */
    private void showBuySubscriptionView(int invoiceLimit)
    {
        RelativeLayout rlBuySubscription = (RelativeLayout) findViewById(R.id.layout_buy_subscription);
        rlBuySubscription.setVisibility(View.VISIBLE);
        rlBuySubscription.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(SalesReceiptsActivity.this,SubscriptionFeatureActivity.class);
                startActivity(intent);
            }
        });
        String invoiceMessage=getString(R.string.free_plan_invoice_message);
        invoiceMessage=invoiceMessage.replace("$X",""+invoiceLimit);
        AvenirNextTextView tvUpgradePlan = (AvenirNextTextView) findViewById(R.id.tv_buy_subcription);
        // Html.fromHtml with a mode flag exists only from Android N, so older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            tvUpgradePlan.setText(Html.fromHtml(invoiceMessage, Html.FROM_HTML_MODE_LEGACY));
        } else
        {
            tvUpgradePlan.setText(Html.fromHtml(invoiceMessage));
        }

    }

    private void showSubscriptionDialog()
    {
        SubscriptionDialog subscriptionDialog=new SubscriptionDialog();
        subscriptionDialog.show(getSupportFragmentManager(),"SubscriptionDialog");
    }

    /**
     * Runs after onRestart when the user returns from sharing. It sets RESULT_OK again and closes
     * the screen once the WhatsApp flow has started.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if(sendByWhatsapp)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
