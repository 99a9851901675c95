/*
 * Edits an existing invoice received as a serialized extra and sends the changes to the server.
 * The screen shows the invoice's client, dates, line items, tax, discount, notes, bank details and
 * business logo. onCreate binds views and listeners, then displayExistinDataToUI copies the
 * invoice onto the screen; each later edit recomputes the totals held in the subTotal, discount,
 * taxPercent, taxAmount and amountDue fields. The save and send spinners fill the shared
 * updateDraftRequest through setUpdatedInvoiceData, then performApiCallingTask chains up to three
 * POSTs: the business tax when it differs, the logo when a bitmap was picked, and finally the
 * invoice update. Swiped-out items that already exist on the server collect in allRemovedProducts
 * and are sent flagged as deleted, while subscriptionRequired turns most send and save choices
 * into a subscription dialog once the free-plan count is used up.
 */
package com.dallanex.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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
import com.dallanex.adapter.InvoiceProductsAdapter;
import com.dallanex.adapter.InvoiceSaveOptionAdapter;
import com.dallanex.adapter.InvoiceSaveOptionForNp;
import com.dallanex.adapter.InvoiceSendOptionAdapter;
import com.dallanex.analytics.AppAnalytics;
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
import com.dallanex.model.pojo.AllProductResponse;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Invoice;
import com.dallanex.model.pojo.InvoiceProduct;
import com.dallanex.model.pojo.InvoiceRequest;
import com.dallanex.model.pojo.Product;
import com.dallanex.model.pojo.SalesCustomer;
import com.dallanex.model.pojo.SalesProduct;
import com.dallanex.model.pojo.UpdateDraftRequest;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.reportpdf.SalesReportPdfGenerator;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.FeaturesUsageLimitUtility;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;
import com.dallanex.utility.RunTimePermissionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the swipe callback of CreateInvoiceItemTouchHelper, received in onSwiped, and the
 * logo picker callbacks onImageSelected and onRemoveImageClicked, so both helpers report straight
 * back into this screen's state.
 */
public class UpdateInvoiceActivity extends AppCompatActivity implements CreateInvoiceItemTouchHelper.CreateInvoiceListener,
        SelectImageListener {

    /**
     * Serves as the log tag and as the fragment tag under which the logo bottom sheet is shown, so
     * showSelectImageDialog can find and remove a previous copy.
     */
    public static final String TAG = UpdateInvoiceActivity.class.getSimpleName();

    /**
     * Labels for the invoice header, client block, totals and bank block. displayExistinDataToUI
     * fills them from the stored invoice, and setUpdatedInvoiceData reads the invoice number and
     * both dates back from tvInvoiceNumber, tvDateOfIssue and tvDueDate as plain text.
     */
    private AvenirNextTextView tvAddClient,
            tvDateOfIssue, tvDueDate, tvClientName, tvStreetAndCountry, tvClientEmail, tvClientPhone,
            tvSubTotalAmount, tvRequiredAmountCurrency, tvAmountPaid, tvAmountDue, tvTaxAmount, tvAccountName,
            tvAccountNumber, tvABankName, tvInvoiceNumber, tvInvoiceTitle, tvAmountDueCurrencySymbol, tvSelectYourLogo,
            tvRequiredDeposit, tvDiscountTitle, tvDiscountCurrencySign;

    /**
     * Containers whose clicks open pickers or toggle sections; rlRequiredDeposit is hidden by
     * tempHide as soon as the views are bound.
     */
    private RelativeLayout rlBusinessLogo, rlFooter, rlRequiredDeposit, rlBilledTo, rlAddRequiredDeposite;

    /**
     * llDiscount and llRequiredDeposit act as toggles that show or hide llEnterDiscount and
     * llEnterRequiredDeposit; llInvoiceItems is shown once an item exists and hidden again when
     * the last row is swiped away.
     */
    private LinearLayout llDiscount, llEnterDiscount, llRequiredDeposit, llEnterRequiredDeposit, llAddClientSection, llClientDetals, llDueDate, llIssueDate,
            llInvoiceItems, llBankTransfer;

    /**
     * spinnerSendOption drives email and WhatsApp sending and spinnerSaveOption drives saving;
     * their buttons only open the drop-downs, and the real work starts in each spinner's
     * item-selected listener.
     */
    private SameSelectionSpinner spinnerSendOption, spinnerSaveOption;

    private RecyclerView rvInvoiceItems, recyclerView1;

    /**
     * Shown for every server call started here except the monthly counter, and hidden again in
     * both the success and the error callbacks.
     */
    private ProgressBar progressBar;

    /**
     * edtTaxValue and edtDiscountAmount feed calculateInvoiceAmount through text watchers,
     * edtNoteAndTerms is copied into the request as notes, and edtRequiredAmount is only
     * reformatted and never enters the totals.
     */
    private AvenirNextEditText edtTaxValue, edtNoteAndTerms,
            edtRequiredAmount, edtDiscountAmount;

    /**
     * btnChangePaymentMethod swaps the bank block back to the add button; btnAddNewItem and
     * btnAddBankInformation open the item and bank pickers.
     */
    private AvenirNextButton btnChangePaymentMethod, btnConnectOnLinePayment, btnAddNewItem, btnAddBankInformation;

    /**
     * Request code for the bank picker; onActivityResult compares it with the incoming int by
     * unboxing, and a result carrying a "bank" extra fills the bank block.
     */
    final Integer REQUEST_ALLBANK_DETAILS_ACTIVITY = 101;

    final Integer REQUEST_INVOICE_DETAILS_ACTIVITY = 102;

    private ImageButton ivBackButton;

    /**
     * The client billed on this invoice. It comes from the stored invoice or the client picker and
     * stays null when neither supplies one; isInvoiceComplete blocks every save and send until it
     * is set, because setUpdatedInvoiceData reads its email and phone.
     */
    private Client client;

    /**
     * Bank chosen in the bank picker during this session; while it is null the request carries
     * bank id 0.
     */
    private Bank mBank;

    private InvoiceRequest invoiceRequest;

    /**
     * allInvoiceProducts holds the current line items and stays null when the stored invoice has
     * no item list. allRemovedProducts, created empty in onCreate, collects swiped-out lines that
     * already exist on the server so they can be sent flagged as deleted.
     */
    private ArrayList<Product> allInvoiceProducts, allRemovedProducts;

    private Product mproduct;

    private AppPreferences appPreferences;

    /**
     * Currency prefix placed in front of every amount label; read once in initView.
     */
    private String userCurrency;

    private Invoice invoice;

    private InvoiceProductsAdapter invoiceProductsAdapter;

    /**
     * Logo picked on this screen. It is non-null only after onImageSelected, and its presence
     * makes performApiCallingTask upload it through updateBusinessSetting before the invoice
     * update.
     */
    private Bitmap businessLogoBitmap;

    private ImageView ivBusinessLogo;

    private AvenirNextButton btnSend, btnPreview;

    private Calendar c;

    private ImageView ivAddDiscount, ivRequiredDeposit;

    /**
     * Held in a field so the dialog's own listener can dismiss it; every swipe creates a new
     * dialog.
     */
    private CancelActionDialog deleteItemDialog;

    /**
     * Business settings read from preferences in onCreate; they supply the default tax, the logo
     * URL and the profile fields that updateTax and updateBusinessSetting send back.
     */
    private Business selectedBusiness;

    private int currentPage = 1;

    /**
     * Created once and kept for the screen's lifetime, so the color, style and font chosen in the
     * template sheet survive its dismissal and are read by setUpdatedInvoiceData.
     */
    private EditTemplateBottomSheetFragment editThemeFragment;

    /**
     * Callbacks handed to the email and WhatsApp dialogs; each receives a Bundle whose keys are
     * read in setListener.
     */
    private TransferObjectListener sendEmailDialogListener, sendWhatsappDialogListener;

    /**
     * Value of the "id" field of the last successful update response, used to build the share text
     * for WhatsApp.
     */
    private String createdInvoiceId;

    private SalesReportPdfGenerator pdfGenerator;

    private ArrayList<String> senOptionList, senSaveOptionList, senOptionListForNp;

    private InvoiceSendOptionAdapter invoiceSendOptionAdapter;

    private InvoiceSaveOptionAdapter invoiceSaveOptionAdapter;

    private InvoiceSaveOptionForNp invoiceSaveOptionNpAdapter;

    /**
     * A single email dialog instance reused for every send, so the address and message are set
     * again before each show.
     */
    private SendToEmailDialog sendToEmailFragment;

    private SendToWhatsappDialog sendToWhatsappFragment;

    /**
     * Totals recomputed by calculateInvoiceAmount on every edit; setUpdatedInvoiceData copies
     * whatever values they hold at that moment, so a recompute has to come first.
     */
    private Double subTotal = 0.0,
            taxPercent = 0.0,
            taxAmount = 0.0,
            amountDue = 0.0,
            discount = 0.0,
            amountAfterDiscount = 0.0;

    /**
     * Set once the WhatsApp dialog opens after a successful update; onRestart and onResume then
     * finish the screen with RESULT_OK when the user comes back from the share target.
     */
    private boolean sendByWhatsapp = false;

    /**
     * Email typed in the send-email dialog, trimmed. A non-empty value overrides the client's
     * email in the request, and picking or loading a client resets it to empty.
     */
    private String changedEmail = "";

    /**
     * Set by getInvoiceCounter when this month's count has reached the plan limit, and never
     * cleared here. Once it is true, the send button and most spinner choices open the
     * subscription dialog instead.
     */
    private boolean subscriptionRequired = false;

    /**
     * Set by the save-as-invoice choice; it makes a successful "whatsapp"-style update finish the
     * screen instead of opening the WhatsApp dialog.
     */
    private boolean saveAsInvoice = false;

    private ArrayList<SalesCustomer> allSalesCustomer = null;

    private ArrayList<SalesProduct> allSalesProduct = null;

    /**
     * Width, in pixels, given to the logo container whenever a logo is shown.
     */
    private int rlLogoWidth = 160;

    private FeaturesUsageLimitUtility featuresUsageLimitUtility;

    /**
     * One request object shared by all save and send paths. Fields set by earlier calls stay until
     * overwritten, so the personal message stored by the email dialog survives into the following
     * setUpdatedInvoiceData call.
     */
    private UpdateDraftRequest updateDraftRequest;

    /**
     * The invoice being edited, read from the "invoice" extra. initView reads its send style to
     * build the save options, so the launching intent has to supply it.
     */
    private Invoice existingInvoice;

    /**
     * Permission level from preferences; it decides whether the add-client or add-item screen may
     * open when the server reports no clients or products.
     */
    private int permissionLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_invoice);

        // Built first because the eligibility check below and the limit used later by
        // getInvoiceCounter both come from it.
        featuresUsageLimitUtility = new FeaturesUsageLimitUtility(this);
        allRemovedProducts = new ArrayList<>();
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        // Both fields read the same extra; existingInvoice is the one the display and update code
        // work from.
        existingInvoice = (Invoice) getIntent().getSerializableExtra("invoice");
        invoice = (Invoice) getIntent().getSerializableExtra("invoice");

        // Only plans without unlimited invoices fetch the monthly count, so on unlimited plans
        // subscriptionRequired stays false.
        if (!featuresUsageLimitUtility.isUnlimitedInvoiceReceiptEligible()) {
            getInvoiceCounter();
        }
        // Created before displayExistinDataToUI, because displayClientDetails writes the client id
        // into it; the date pickers also write into it.
        updateDraftRequest = new UpdateDraftRequest();
        editThemeFragment = new EditTemplateBottomSheetFragment();
        sendToEmailFragment = new SendToEmailDialog();
        sendToWhatsappFragment = new SendToWhatsappDialog();
        // initView has to run before setListener and displayExistinDataToUI: it binds every view
        // and creates the adapter that both of them use.
        initView();
        tempHide();
        setListener();
        displayInvoiceTitle();
        // Read before displayExistinDataToUI, which takes the default tax and the logo URL from
        // it.
        selectedBusiness = appPreferences.getCurrentBusinessSettingDetails();
        displayExistinDataToUI();
    }

    /**
     * Copies the stored invoice onto the screen and seeds the totals. The order matters: items and
     * the subtotal come first, then writing the tax and discount fields fires their text watchers,
     * which recompute tax, discount and amount due against that subtotal.
     */
    private void displayExistinDataToUI() {
        if (existingInvoice != null) {

            String invoiceStatus = existingInvoice.getInvoicestatus();

            // Only a draft status changes the title; any other status leaves the layout's title in
            // place.
            if (!TextUtils.isEmpty(invoiceStatus) && invoiceStatus.equalsIgnoreCase("draft")) {
                String invoiceTitle = getString(R.string.draft);
                tvInvoiceTitle.setText(invoiceTitle);
            }


            String invoiceNumber = existingInvoice.getInvoiceNumber();
            tvInvoiceNumber.setText("" + invoiceNumber);
            // Dates arrive in DateUtils.DATE_FORMAT_3 and are shown in DATE_FORMAT_2; the update
            // later sends the shown text back unchanged.
            String issueDate = DateUtils.convertDate(existingInvoice.getIssueDate(), DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            tvDateOfIssue.setText("" + issueDate);

            String dueDate = DateUtils.convertDate(existingInvoice.getDueDate(), DateUtils.DATE_FORMAT_3, DateUtils.DATE_FORMAT_2);
            tvDueDate.setText("" + dueDate);


            client = existingInvoice.getClient();

            // Without a client the add-client prompt stays visible; with one, any email typed for
            // an earlier send is dropped before the details are shown.
            if (client != null) {
                changedEmail = "";
                displayClientDetails();

            }

            // A null item list gives a null product list, which leaves calculateInvoiceAmount
            // doing nothing and makes the add-item button query the server first.
            allInvoiceProducts = convertInvoiceProductToProduct(existingInvoice.getInvoiceItems());
            invoiceProductsAdapter.setProductList(allInvoiceProducts);
            // Computes the subtotal from the items; tax and discount here still come from whatever
            // the fields hold, and are corrected when the next lines fill those fields.
            calculateInvoiceAmount(true);

            // If the invoice has no tax of its own, the business's default tax is used when it is
            // positive; otherwise the tax is 0.0. For example, a null invoice tax with a business
            // tax of 7.5 shows "7.5". With no stored business the default counts as 0.0.
            Double invoiceTax = existingInvoice.getTax();
            Double businessTax = selectedBusiness != null ? selectedBusiness.getTax() : 0.0;

            if (invoiceTax == null && businessTax > 0.0) {
                invoiceTax = businessTax;
            } else if (invoiceTax == null) {
                invoiceTax = 0.0;
            }

            // Setting the text fires the tax watcher, which recomputes the tax amount and amount
            // due with the subtotal found above.
            edtTaxValue.setText("" + invoiceTax);

            // A stored logo URL is loaded for display only; no bitmap is kept, so saving does not
            // upload it again.
            if (selectedBusiness != null && !TextUtils.isEmpty(selectedBusiness.getLogourl())) {
                showBusinessLogo(selectedBusiness.getLogourl());
            } else {
                hideBusinessLogo();
            }

            String notes = existingInvoice.getNotes();
            // A null note is shown as an empty field.
            edtNoteAndTerms.setText(notes == null ? "" : notes);

            String bankname = existingInvoice.getBankname();
            String accountname = existingInvoice.getAccountname();
            String accountNumber = existingInvoice.getAccountnumber();

            // A stored bank name shows the bank block instead of the add button; mBank stays null,
            // because only the bank picker sets it.
            if (!TextUtils.isEmpty(bankname)) {
                btnAddBankInformation.setVisibility(View.GONE);
                llBankTransfer.setVisibility(View.VISIBLE);

                tvABankName.setText("" + bankname);
                tvAccountName.setText("" + accountname);
                tvAccountNumber.setText("" + accountNumber);
            } else {
                btnAddBankInformation.setVisibility(View.VISIBLE);
            }

            // performClick opens the discount entry: the toggle's own flag starts false, so this
            // first click shows it. Writing the amount then fires the discount watcher, which
            // reformats it and recomputes the totals. A null or zero discount leaves the entry
            // closed.
            Double ddDiscount = existingInvoice.getDiscount();
            if (ddDiscount != null && ddDiscount > 0.0) {
                llDiscount.performClick();
                edtDiscountAmount.setText("" + ddDiscount);
            }
        }
    }

    /**
     * Maps each stored line to a Product for the list. The catalogue id goes into id, which
     * updateInvoiceProducts matches on, and the line's own id into idForInvoice, which
     * convertProductToInvoiceProduct sends back so the server updates that line rather than adding
     * one. A null input gives null and an empty list gives an empty list.
     */
    private ArrayList<Product> convertInvoiceProductToProduct(List<InvoiceProduct> invoiceProductList) {
        ArrayList<Product> productList = null;
        if (invoiceProductList != null) {
            productList = new ArrayList<>();
            for (int i = 0; i < invoiceProductList.size(); i++) {
                InvoiceProduct invoiceProduct = invoiceProductList.get(i);
                Product product = new Product();
                product.setProductname(invoiceProduct.getItemName());
                product.setSelectedQuantity(invoiceProduct.getQuantity());
                product.setDescription(invoiceProduct.getDescription());
                product.setUnitprice(invoiceProduct.getPrice());
                product.setId(invoiceProduct.getProductId());
                product.setIdForInvoice(invoiceProduct.getId());
                productList.add(product);
            }
        }
        return productList;
    }

    /**
     * Builds the item list for the update: every current item flagged not deleted, then every
     * removed item flagged deleted, each tied to the stored invoice's id. Since allRemovedProducts
     * is created in onCreate, the result is a list, possibly empty. For quantity 3 and unit price
     * 12.5 the amount is 37.5; price and quantity also go out as separate fields.
     */
    private ArrayList<InvoiceProduct> convertProductToInvoiceProduct() {
        ArrayList<InvoiceProduct> invoiceItems = null;
        if (allInvoiceProducts != null) {
            invoiceItems = new ArrayList<>();
            for (int i = 0; i < allInvoiceProducts.size(); i++) {
                Product product = allInvoiceProducts.get(i);
                InvoiceProduct invoiceProduct = new InvoiceProduct();
                // New items carry idForInvoice 0 from updateInvoiceProducts, while loaded items
                // carry their server line id.
                invoiceProduct.setId(product.getIdForInvoice());
                invoiceProduct.setItem_Name(product.getProductname());
                invoiceProduct.setDescription(product.getDescription());
                invoiceProduct.setQuantity(product.getSelectedQuantity());
                Double amount = product.getSelectedQuantity() * product.getUnitprice();
                invoiceProduct.setAmount(amount);
                invoiceProduct.setPrice(product.getUnitprice());
                invoiceProduct.setInvoiceId(existingInvoice.getId());
                invoiceProduct.setProductId(product.getId());
                invoiceProduct.setDeleted(false);
                invoiceItems.add(invoiceProduct);
            }
        }

        // Removed items keep their server line id; the deleted flag tells the server to drop those
        // lines.
        if (allRemovedProducts != null) {
            if (invoiceItems == null) {
                invoiceItems = new ArrayList<>();
            }
            for (int i = 0; i < allRemovedProducts.size(); i++) {
                Product product = allRemovedProducts.get(i);
                InvoiceProduct invoiceProduct = new InvoiceProduct();
                invoiceProduct.setId(product.getIdForInvoice());
                invoiceProduct.setItem_Name(product.getProductname());
                invoiceProduct.setDescription(product.getDescription());
                invoiceProduct.setQuantity(product.getSelectedQuantity());
                Double amount = product.getSelectedQuantity() * product.getUnitprice();
                invoiceProduct.setAmount(amount);
                invoiceProduct.setPrice(product.getUnitprice());
                invoiceProduct.setInvoiceId(existingInvoice.getId());
                invoiceProduct.setProductId(product.getId());
                invoiceProduct.setDeleted(true);
                invoiceItems.add(invoiceProduct);
            }
        }


        return invoiceItems;
    }

    /**
     * Fills the shared updateDraftRequest from the screen for one send style. It has to run before
     * performApiCallingTask, because isTaxChanged reads the tax stored here, and callers check
     * isInvoiceComplete first, since the client is read without a null check.
     */
    private void setUpdatedInvoiceData(String sendStyle) {
        updateDraftRequest.setId(existingInvoice.getId());
        updateDraftRequest.setSendStyle(sendStyle);
        String userId = appPreferences.getUserId();
        updateDraftRequest.setUserId(userId);
        Integer businessId = appPreferences.getCurrentBusinessId();
        updateDraftRequest.setBusinessid(businessId);
        // The type is always "invoice"; the style argument changes only the status, phone and
        // message fields below.
        updateDraftRequest.setInvoiceType("invoice");

        // The number and both dates are sent exactly as the labels show them, including dates
        // picked through the date dialogs.
        String invoiceNumber = tvInvoiceNumber.getText().toString();
        updateDraftRequest.setInvoiceNumber(invoiceNumber);

        String invoiceIssueDate = tvDateOfIssue.getText().toString();
        updateDraftRequest.setIssueDate(invoiceIssueDate);

        String invoiceDueDate = tvDueDate.getText().toString();
        updateDraftRequest.setDueDate(invoiceDueDate);

        // Template choices come from the kept sheet instance, so they reflect the last pick even
        // after the sheet was closed.
        String color = editThemeFragment.getSelectedColor();
        updateDraftRequest.setColor(color);

        String invoiceStyle = editThemeFragment.getInvoiceStyle();
        updateDraftRequest.setInvoiceStyle(invoiceStyle);

        String font = editThemeFragment.getFontName();
        updateDraftRequest.setFont(font);

        // The client's email is trimmed and used unless changedEmail overrides it further down.
        String clientEmail = client.getCompanyemail().trim();
        updateDraftRequest.setEmail(clientEmail);

        // For "email" the phone is sent as the WhatsApp number and the status is blank; for
        // "whatsapp" the personal message is blanked; for "draft" the status becomes "draft" and
        // the message is blanked. Any other style leaves these fields as earlier calls set them.
        if (sendStyle.equalsIgnoreCase("email")) {
            String phoneNumber = client.getPhonenumber();
            updateDraftRequest.setWhatsappNumber(phoneNumber);
            updateDraftRequest.setInvoiceStatus("");
        } else if (sendStyle.equalsIgnoreCase("whatsapp")) {
            updateDraftRequest.setPersonalMessage("");
            updateDraftRequest.setInvoiceStatus("");
        } else if (sendStyle.equalsIgnoreCase("draft")) {
            updateDraftRequest.setInvoiceStatus("draft");
            updateDraftRequest.setPersonalMessage("");
            String phoneNumber = client.getPhonenumber();
            updateDraftRequest.setWhatsappNumber(phoneNumber);
            updateDraftRequest.setPersonalMessage("");
        }

        // Applied after the branches, so an address typed in the email dialog wins over the
        // client's stored address for every style.
        if (!TextUtils.isEmpty(changedEmail)) {
            updateDraftRequest.setEmail(changedEmail);
        }

        // The deposit, description, guid, creation date and payment fields are reset to fixed
        // empty or zero values on every call.
        updateDraftRequest.setRequiredDeposit(0.0);

        updateDraftRequest.setDescription("");

        updateDraftRequest.setInvoiceguid("");

        updateDraftRequest.setDateCreated("");

        updateDraftRequest.setPaidwith("");

        updateDraftRequest.setPayment(new ArrayList<>());

        String notes = edtNoteAndTerms.getText().toString();
        updateDraftRequest.setNotes(notes);

        // Bank id 0 stands for no bank chosen in this session.
        Integer bankId = 0;
        if (mBank != null) {
            bankId = mBank.getId();
        }
        updateDraftRequest.setBankid(bankId);

        updateDraftRequest.setImage("");

        // The amounts are the last values from calculateInvoiceAmount; tax is sent as the
        // percentage, for example 8, not as the computed amount.
        updateDraftRequest.setSubTotal(subTotal);

        updateDraftRequest.setDiscount(discount);

        updateDraftRequest.setTax(taxPercent);

        updateDraftRequest.setAmountDue(amountDue);

        updateDraftRequest.setPaymentLink("");

        updateDraftRequest.setPaymentType("");

        updateDraftRequest.setIsDeleted(0);

        updateDraftRequest.setDeposit(0.0);


        // The list also holds the removed lines, so it can be non-empty even after every item was
        // swiped away.
        ArrayList<InvoiceProduct> invoiceProductList = convertProductToInvoiceProduct();

        // With an empty list only a toast appears; the items already stored in the request are
        // kept as they were.
        if (invoiceProductList != null && invoiceProductList.size() > 0) {
            updateDraftRequest.setInvoiceItems(invoiceProductList);
        } else {
            AppUtility.showToast(this, getString(R.string.select_product_for_invoice), false);
        }
    }

    private void setInvoiceData(String sendStyle) {
        invoiceRequest = new InvoiceRequest();

        Integer invoiceId = invoice.getId();
        invoiceRequest.setId(invoiceId);
        invoiceRequest.setSendStyle(sendStyle);
        String userId = appPreferences.getUserId();
        invoiceRequest.setUserId(userId);
        Integer businessId = appPreferences.getCurrentBusinessId();
        invoiceRequest.setBusinessid(businessId);
        invoiceRequest.setInvoiceType("invoice");

        String invoiceNumber = tvInvoiceNumber.getText().toString();
        invoiceRequest.setInvoiceNumber(invoiceNumber);

        String invoiceIssueDate = tvDateOfIssue.getText().toString();
        invoiceRequest.setIssueDate(invoiceIssueDate);

        String invoiceDueDate = tvDueDate.getText().toString();
        invoiceRequest.setDueDate(invoiceDueDate);

        String color = editThemeFragment.getSelectedColor();
        invoiceRequest.setColor(color);

        String invoiceStyle = editThemeFragment.getInvoiceStyle();
        invoiceRequest.setInvoiceStyle(invoiceStyle);

        String font = editThemeFragment.getFontName();
        invoiceRequest.setFont(font);

        String clientEmail = client.getCompanyemail().trim();
        invoiceRequest.setEmail(clientEmail);

        if (sendStyle.equalsIgnoreCase("email")) {
            invoiceRequest.setInvoiceStatus("not paid");
            String phoneNumber = client.getPhonenumber();
            invoiceRequest.setWhatsappNumber(phoneNumber);
        } else if (sendStyle.equalsIgnoreCase("whatsapp")) {
            invoiceRequest.setInvoiceStatus("not paid");
            invoiceRequest.setPersonalMessage("");
        } else if (sendStyle.equalsIgnoreCase("draft")) {
            invoiceRequest.setPersonalMessage("");
            String phoneNumber = client.getPhonenumber();
            invoiceRequest.setWhatsappNumber(phoneNumber);
            invoiceRequest.setInvoiceStatus("draft");
        }

        if (!TextUtils.isEmpty(changedEmail)) {
            invoiceRequest.setEmail(changedEmail);
        }

        invoiceRequest.setRequiredDeposit(0.0);

        String notes = edtNoteAndTerms.getText().toString();
        invoiceRequest.setNotes(notes);

        Integer bankId = 0;
        if (mBank != null) {
            bankId = mBank.getId();
        }
        invoiceRequest.setBankid(bankId);

        invoiceRequest.setImage("");

        invoiceRequest.setSubTotal(subTotal);

        invoiceRequest.setDiscount("" + discount);

        invoiceRequest.setTax("" + taxPercent);

        invoiceRequest.setAmountDue(amountDue);

        invoiceRequest.setPaymentLink("");

        invoiceRequest.setPaymentType("");

        invoiceRequest.setIsDeleted(0);

        invoiceRequest.setDeposit(0.0);


        if (allInvoiceProducts != null && allInvoiceProducts.size() > 0) {

            ArrayList<InvoiceProduct> invoiceProductList = new ArrayList<>();

            for (int i = 0; i < allInvoiceProducts.size(); i++) {
                InvoiceProduct invoiceProduct = new InvoiceProduct();
                Product product = allInvoiceProducts.get(i);

                invoiceProduct.setId(0);
                invoiceProduct.setInvoiceId(0);
                invoiceProduct.setProductId(product.getId());

                invoiceProduct.setDescription(product.getDescription());
                invoiceProduct.setQuantity(product.getSelectedQuantity());
                invoiceProduct.setPrice(product.getUnitprice());
                invoiceProduct.setItemName(product.getProductname());
                invoiceProduct.setDateCreated(product.getDateCreated());
                Double amount = product.getSelectedQuantity() * product.getUnitprice();
                invoiceProduct.setAmount(amount);
                invoiceProductList.add(invoiceProduct);


            }
            invoiceRequest.setInvoiceItems(invoiceProductList);


        } else {
            AppUtility.showToast(this, getString(R.string.select_product_for_invoice), false);

        }

    }

    /**
     * Hides the required-deposit row when the screen opens; the request always carries a required
     * deposit of 0.0.
     */
    private void tempHide() {
        rlRequiredDeposit.setVisibility(View.GONE);
    }

    /**
     * Binds views and builds the spinners and the item list. It runs before
     * displayExistinDataToUI, so the adapter is built while allInvoiceProducts is still null and
     * gets the real list later through setProductList.
     */
    private void initView() {

        tvInvoiceTitle = findViewById(R.id.tv_title_invoice);

        llAddClientSection = findViewById(R.id.ll_add_client_section);
        rlRequiredDeposit = findViewById(R.id.rl_required_deposit);
        tvAddClient = findViewById(R.id.tv_add_a_client);
        progressBar = findViewById(R.id.progress_bar);

        llEnterDiscount = findViewById(R.id.ll_enter_discount);
        llDiscount = findViewById(R.id.ll_discount_button);
        tvDiscountTitle = findViewById(R.id.tv_discount_title);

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
        spinnerSaveOption = findViewById(R.id.spinner_save_option);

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

        // The preview button is relabeled and, in setListener, only opens the save-option
        // drop-down.
        btnPreview.setText("Save");

        // displaySaveInvoiceOption reads existingInvoice, which onCreate has already set by this
        // point.
        displaySendInvoiceOption();
        displaySaveInvoiceOption();


        // The currency symbol beside the amount due is set here; tapping it opens the currency
        // screen.
        tvAmountDueCurrencySymbol.setText(AppUtility.getUserCurrency(this));

        // Nested scrolling is off so the item list scrolls with the surrounding page instead of on
        // its own.
        ViewCompat.setNestedScrollingEnabled(rvInvoiceItems, false);
        invoiceProductsAdapter = new InvoiceProductsAdapter(this, allInvoiceProducts);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvInvoiceItems.setLayoutManager(linearLayoutManager);
        rvInvoiceItems.setAdapter(invoiceProductsAdapter);

        // Drag directions 0 and swipe direction LEFT: rows cannot be reordered, and a left swipe
        // ends in onSwiped.
        CreateInvoiceItemTouchHelper itemTouchHelperCallback = new CreateInvoiceItemTouchHelper(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvInvoiceItems);

        appPreferences = new AppPreferences(this);
        userCurrency = AppUtility.getUserCurrency(this);
    }

    /**
     * Uses request code 100, the same as the add-client screen, so both results land in one branch
     * of onActivityResult that reads a "client" extra.
     */
    private void openAllClientsActivity() {
        Intent intent = new Intent(this, AllClientsActivity.class);
        startActivityForResult(intent, 100);
    }

    private void openAllBankActivity() {
        Intent intent = new Intent(this, AllBankDetailsActivity.class);
        startActivityForResult(intent, REQUEST_ALLBANK_DETAILS_ACTIVITY);

        // The bank block is hidden while the picker is open; onActivityResult shows it again only
        // when a bank comes back.
        llBankTransfer.setVisibility(View.GONE);
    }

    /**
     * The item list and the add-item screen share REQUEST_INVENTORY, and either result is merged
     * through updateInvoiceProducts.
     */
    private void openAllItemsActivity() {
        Intent intent = new Intent(this, AllItemsActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_INVENTORY);
    }

    private void openAddNewInventoryActivity()
    {
        Intent intent = new Intent(this, AddInVentoryItemActivity.class);
        startActivityForResult(intent, AppConstants.REQUEST_INVENTORY);
    }

    private void openAddClientScreen() {
        startActivityForResult(new Intent(this, AddEditClientActivity.class), 100);
    }

    /**
     * Wires every click, spinner, text and dialog callback. Most paths end in
     * setUpdatedInvoiceData followed by performApiCallingTask, each guarded by isInvoiceComplete.
     */
    private void setListener() {

        rlBilledTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a client already present the picker opens at once; otherwise getAllClients
                // first asks the server whether any client exists.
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
                // Back leaves without saving and reports RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnAddNewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null list, even an empty one, means items were loaded, so the picker opens
                // directly; a null list sends a one-item query first.
                if (allInvoiceProducts != null) {
                    openAllItemsActivity();
                } else {
                    getAllProduct();
                }
            }
        });

        btnChangePaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the views change; mBank keeps its value.
                llBankTransfer.setVisibility(View.GONE);
                btnAddBankInformation.setVisibility(View.VISIBLE);
            }
        });

        rlFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditTemplateDialog();
            }
        });

        rlBusinessLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        llDiscount.setOnClickListener(new View.OnClickListener() {
            // Each toggle keeps its own open flag, starting closed.
            boolean visible = false;

            @Override
            public void onClick(View view) {
                // Closing writes "0" into the amount, which fires the discount watcher and
                // recomputes the totals with no discount.
                if (visible) {
                    visible = false;
                    llEnterDiscount.setVisibility(View.INVISIBLE);
                    tvDiscountTitle.setText(getString(R.string.add_discount));
                    ivAddDiscount.setImageResource(R.drawable.ic_green_plus);
                    edtDiscountAmount.setText("0");

                } else {
                    visible = true;
                    llEnterDiscount.setVisibility(View.VISIBLE);
                    tvDiscountTitle.setText(getString(R.string.discount));
                    ivAddDiscount.setImageResource(R.drawable.minus_pic);
                }
            }
        });

        llRequiredDeposit.setOnClickListener(new View.OnClickListener() {
            // The same toggle for the deposit entry, but closing leaves the typed amount in place.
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
                Intent intent = new Intent(UpdateInvoiceActivity.this, InvoiceCurrencyActivity.class);
                startActivity(intent);
            }
        });


        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button only opens the drop-down; the spinner's listener does the saving.
                spinnerSaveOption.performClick();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When the plan limit is reached no send option is offered at all.
                if (subscriptionRequired) {
                    showSubscriptionDialog();
                } else {
                    spinnerSendOption.performClick();
                }
            }
        });


        spinnerSaveOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 is always save-as-invoice; position 1 exists only when the stored
                // send style is draft, as built in displaySaveInvoiceOption. Saving a draft skips
                // the subscription check, while saving as invoice needs a free slot.
                if (isInvoiceComplete()) {

                    if (position != 1 && subscriptionRequired) {
                        showSubscriptionDialog();
                        return;
                    }

                    if (position == 1) {
                        // update invoice as draft
                        setUpdatedInvoiceData("draft");
                        performApiCallingTask("draft");
                    } else if (position == 0) {
                        // Saving as invoice runs the "whatsapp" update path but, with this flag
                        // set, finishes the screen on success instead of opening the WhatsApp
                        // dialog.
                        saveAsInvoice = true;
                        setUpdatedInvoiceData("whatsapp");
                        performApiCallingTask("whatsapp");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sendEmailDialogListener = new TransferObjectListener() {

            @Override
            public void onItemUpdated(Object object) {
                // The dialog returns a Bundle with "email" and "personal_msg". The message is
                // stored before setUpdatedInvoiceData, whose "email" branch leaves it untouched,
                // and the trimmed email overrides the client's email there.
                Bundle bundle = (Bundle) object;

                String email = bundle.getString("email");
                String personalMsg = bundle.getString("personal_msg");
                changedEmail = email;
                changedEmail = changedEmail.trim();

                updateDraftRequest.setPersonalMessage(personalMsg);
                if (isInvoiceComplete()) {
                    setUpdatedInvoiceData("email");
                    performApiCallingTask("email");
                }
            }

        };

        sendWhatsappDialogListener = new TransferObjectListener() {
            @Override
            public void onItemUpdated(Object object) {
                // Called from the WhatsApp dialog, which opens only after a successful update, so
                // nothing is sent to the server here; the request is rebuilt only to be logged.
                if (isInvoiceComplete()) {

                    setUpdatedInvoiceData("whatsapp");
                    String json = JSONParser.convertObjecToJson(updateDraftRequest);
                    Bundle bundle = (Bundle) object;

                    String action = bundle.getString("action");
                    // "send" opens the share chooser with text built from the client name and
                    // createdInvoiceId; sendByWhatsapp, already true, then finishes the screen
                    // when the user returns. Any other action finishes at once with RESULT_OK.
                    if (action.equalsIgnoreCase("send")) {
                        String number = bundle.getString("number");
                        shareInvoiceToWhatsapp(number, createdInvoiceId);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }

                    Log.i("JSON", json);
                }
            }
        };

        spinnerSendOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 opens the email dialog and sends only when that dialog confirms;
                // position 1 updates straight away and opens the WhatsApp dialog on success.
                // Position 2 passes the subscription check and triggers nothing in this listener.
                if (isInvoiceComplete()) {

                    if (position != 2 && subscriptionRequired) {
                        showSubscriptionDialog();
                        return;
                    }

                    if (position == 0) {
                        setUpdatedInvoiceData("email");
                        showSendToEmailFragment();
                    } else if (position == 1) {
                        setUpdatedInvoiceData("whatsapp");
                        performApiCallingTask("whatsapp");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        edtDiscountAmount.addTextChangedListener(new TextWatcher() {
            // The last text this watcher wrote itself. setText below fires onTextChanged again,
            // and the equal strings stop that second pass.
            String oldDiscount = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String discountText = edtDiscountAmount.getText().toString();

                if (!oldDiscount.equalsIgnoreCase(discountText)) {
                    // A trailing dot is left alone so a decimal can be typed; "12." stays as typed
                    // until the next digit arrives.
                    if (discountText.endsWith(".")) {
                        return;
                    }
                    // The text passes through AppUtility.removeComma and then
                    // AppUtility.formatNumber, and the cursor is moved to the end of the rewritten
                    // text.
                    String string = AppUtility.removeComma(discountText);

                    string = AppUtility.formatNumber(string);
                    oldDiscount = string;
                    edtDiscountAmount.setText(string);
                    edtDiscountAmount.setSelection(string.length());

                    // Only discount, tax and amount due change here, so the stored subtotal is
                    // reused.
                    calculateInvoiceAmount(false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtTaxValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes on each keystroke; calculateInvoiceAmount may clear this field, which
                // fires this watcher once more.
                calculateInvoiceAmount(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtRequiredAmount.addTextChangedListener(new TextWatcher() {
            String oldRequiredAmount = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same reformatting as the discount field, but the deposit takes no part in
                // the totals, so nothing is recomputed.
                String newText = edtRequiredAmount.getText().toString();

                if (!oldRequiredAmount.equalsIgnoreCase(newText)) {
                    if (newText.endsWith(".")) {
                        return;
                    }
                    String string = AppUtility.removeComma(newText);

                    string = AppUtility.formatNumber(string);
                    oldRequiredAmount = string;
                    edtRequiredAmount.setText(string);
                    edtRequiredAmount.setSelection(string.length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Tapping an item row opens the quantity dialog defined below.
        invoiceProductsAdapter.setItemClickListener(invoiceItemClickListener);
    }

    /**
     * Opens the quantity dialog for the tapped item; the edited product comes back through
     * invoiceProductUpdateListener and is merged into the list by updateInvoiceProducts.
     */
    private OnRecyclerViewItemClickedListener invoiceItemClickListener = new OnRecyclerViewItemClickedListener() {
        @Override
        public void onRecycleViewItemClicked(int position) {
            Product product = invoiceProductsAdapter.getItem(position);
            FragmentManager fragmentManager = getSupportFragmentManager();
            ConfirmItemQuantityDialog dialog = ConfirmItemQuantityDialog.newInstance(product);
            dialog.setTransferObjectListener(invoiceProductUpdateListener);
            dialog.show(fragmentManager, "UpdateInvoiceActivity");
        }
    };

    private TransferObjectListener invoiceProductUpdateListener = new TransferObjectListener() {
        @Override
        public void onItemUpdated(Object object) {
            // The dialog returns the edited Product; the cast expects nothing else to be passed.
            Product product = (Product) object;
            updateInvoiceProducts(product);
        }
    };

    /**
     * Builds the save choices; their order fixes the positions the save spinner's listener tests.
     * For a stored send style of "draft" the list is save-as-invoice then save-as-draft, and for
     * any other style only save-as-invoice.
     */
    private void displaySaveInvoiceOption() {

        String saveAsDraft = getString(R.string.save_as_draft);
        String saveAsInvoice = getString(R.string.save_as_invoice);

        String sendStyle = existingInvoice.getSendstyle();

        senSaveOptionList = new ArrayList<>();

        senSaveOptionList.add(saveAsInvoice);
        if (sendStyle.equalsIgnoreCase("draft")) {
            senSaveOptionList.add(saveAsDraft);
        }

        invoiceSaveOptionAdapter = new InvoiceSaveOptionAdapter(this, senSaveOptionList);
        spinnerSaveOption.setAdapter(invoiceSaveOptionAdapter);
    }


    /**
     * The send choices come from the string array resource in its stored order, which fixes
     * position 0 for email and 1 for WhatsApp as tested by the send spinner's listener.
     */
    private void displaySendInvoiceOption() {


        String[] types = getResources().getStringArray(R.array.send_option_for_update_invoice);
        String pdfDownload = getString(R.string.pdf_download);

        senOptionList = new ArrayList<>();
        Collections.addAll(senOptionList, types);
        invoiceSendOptionAdapter = new InvoiceSendOptionAdapter(this, senOptionList);
        spinnerSendOption.setAdapter(invoiceSendOptionAdapter);

    }

    protected void pdfDownload() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            boolean hasPermission = Environment.isExternalStorageManager();
            if (hasPermission) {
                generatePdfFile();
            } else {
                requestManageDocumentPermission();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                RunTimePermissionUtils runTimePermissionUtils = new RunTimePermissionUtils(this);
                boolean hasPermission = runTimePermissionUtils.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasPermission) {
                    generatePdfFile();
                } else {
                    runTimePermissionUtils.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    runTimePermissionUtils.requestPermission(100);
                }
            } else {
                generatePdfFile();
            }
        }
    }

    private void generatePdfFile() {
        // nothing to export when there are neither customers nor products
        if ((allSalesCustomer == null || allSalesCustomer.size() <= 0)
                && (allSalesProduct == null || allSalesProduct.size() <= 0)) {
            return;
        }

        pdfGenerator.getNewPdfFileName();
    }

    private void requestManageDocumentPermission() {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse(String.format("package:%s", getApplicationContext().getPackageName())));
            startActivityForResult(intent, 2296);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            startActivityForResult(intent, 2296);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning from the share target restarts the screen; with sendByWhatsapp set it closes
        // and reports success.
        if (sendByWhatsapp) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated on resume, which runs even when the screen was only paused rather than stopped.
        if (sendByWhatsapp) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private InvoiceRequest getInvoiceForPreview() {
        InvoiceRequest invoiceRequest = new InvoiceRequest();

        invoiceRequest.setColor(updateDraftRequest.getColor());
        invoiceRequest.setImage(updateDraftRequest.getImage());
        invoiceRequest.setInvoiceNumber(updateDraftRequest.getInvoiceNumber());
        invoiceRequest.setIssueDate(updateDraftRequest.getIssueDate());
        invoiceRequest.setDueDate(updateDraftRequest.getDueDate());
        invoiceRequest.setSubTotal(updateDraftRequest.getSubTotal());
        invoiceRequest.setDiscount("" + updateDraftRequest.getDiscount());
        invoiceRequest.setTax("" + updateDraftRequest.getTax());
        invoiceRequest.setAmountDue(updateDraftRequest.getAmountDue());
        invoiceRequest.setRequiredDeposit(updateDraftRequest.getRequiredDeposit());
        invoiceRequest.setNotes(updateDraftRequest.getNotes());

        return invoiceRequest;
    }

    private void dialogDatePickerForIssueDate() {

        // The picker opens on today's date, not on the current issue date.
        c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String month = "";
                        // monthOfYear is zero-based, so index 2 becomes "03"; the day is not
                        // padded, so the text reads day, two-digit month and year separated by
                        // slashes, such as 5/03/ followed by the year.
                        int selectedMonth = monthOfYear + 1;
                        if (selectedMonth < 10) {
                            month = "0" + selectedMonth;
                        } else {
                            month = "" + selectedMonth;
                        }
                        String selectedDate = dayOfMonth + "/" + month + "/" + year;

                        // The label and the request both get the new text; setUpdatedInvoiceData
                        // later reads the label again, so the two stay equal.
                        tvDateOfIssue.setText(selectedDate);

                        updateDraftRequest.setIssueDate(selectedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * The same picker and text format, applied to the due date label and the request.
     */
    private void dialogDatePickerForDueDate() {

        c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        String month = "";
                        int selectedMonth = monthOfYear + 1;
                        if (selectedMonth < 10) {
                            month = "0" + selectedMonth;
                        } else {
                            month = "" + selectedMonth;
                        }
                        String selectedDate = dayOfMonth + "/" + month + "/" + year;
                        tvDueDate.setText(selectedDate);
                        updateDraftRequest.setDueDate(selectedDate);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * The remove option appears when a logo was picked here or the business has a stored URL. Any
     * sheet already shown under TAG is removed first, and the transaction joins the back stack so
     * Back closes the sheet.
     */
    private void showSelectImageDialog() {
        SelectImageBottomSheet imageBottomSheet = new SelectImageBottomSheet();
        imageBottomSheet.setSelectImageListener(this);

        if (businessLogoBitmap != null || !TextUtils.isEmpty(selectedBusiness.getLogourl())) {
            imageBottomSheet.showRemoveButton(true);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment previousFragment = getSupportFragmentManager().findFragmentByTag(TAG);
        if (previousFragment != null) {
            transaction.remove(previousFragment);
        }
        transaction.addToBackStack(null);
        imageBottomSheet.show(transaction, TAG);
    }


    /**
     * Shows the client block and records the client id in the request. The address line is the
     * street alone, the country alone, street and country on two lines when both are set, or
     * hidden when both are empty; the email and phone rows are hidden when empty.
     */
    private void displayClientDetails() {
        tvAddClient.setVisibility(View.GONE);
        llClientDetals.setVisibility(View.VISIBLE);

        String fName = client.getFirstname();
        String lName = client.getLastname();
        String country = client.getCountry();
        String street = client.getStreet();

        // First and last name are joined with one space.
        String clientName = fName + " " + lName;

        tvClientName.setText(clientName);

        String streetAndCountry = "";
        if (!street.isEmpty()) {
            streetAndCountry = street;
        }
        if (!country.isEmpty()) {
            streetAndCountry = country;
        }

        if (!street.isEmpty() && !country.isEmpty()) {
            streetAndCountry = street + "\n" + country;
        }

        if (!streetAndCountry.isEmpty()) {
            tvStreetAndCountry.setVisibility(View.VISIBLE);
            tvStreetAndCountry.setText(streetAndCountry);
        } else {
            tvStreetAndCountry.setVisibility(View.GONE);
        }

        String email = client.getCompanyemail();
        if (!email.isEmpty()) {
            tvClientEmail.setVisibility(View.VISIBLE);
            tvClientEmail.setText(email);
        } else {
            tvClientEmail.setVisibility(View.GONE);
        }

        String phone = client.getPhonenumber();
        if (phone.isEmpty()) {
            tvClientPhone.setVisibility(View.GONE);
        } else {
            tvClientPhone.setVisibility(View.VISIBLE);
            tvClientPhone.setText(phone);
        }
        // The id goes into the request at display time, so the update targets whichever client was
        // shown last.
        updateDraftRequest.setClientId(client.getId());
    }


    /**
     * Shows the one kept template sheet after removing any fragment under its class-name tag, so
     * the same instance is never added twice.
     */
    private void showEditTemplateDialog() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFrag = getSupportFragmentManager().findFragmentByTag(EditTemplateBottomSheetFragment.class.getSimpleName());
        if (currentFrag != null) {
            transaction.remove(currentFrag);
        }
        transaction.addToBackStack(null);
        editThemeFragment.show(transaction, EditTemplateBottomSheetFragment.class.getSimpleName());
    }

    /**
     * Handles three pickers, each only on RESULT_OK with data: client results use code 100, bank
     * results REQUEST_ALLBANK_DETAILS_ACTIVITY, and item results REQUEST_INVENTORY.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            client = (Client) data.getSerializableExtra("client");

            if (client != null) {
                // A new client drops any email typed for the previous one.
                changedEmail = "";
                displayClientDetails();
            }
        } else if (requestCode == REQUEST_ALLBANK_DETAILS_ACTIVITY && resultCode == RESULT_OK && data != null) {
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
            Product product = (Product) data.getSerializableExtra("product");
            // An item returned with quantity 0 is counted as one unit, so a freshly picked item
            // never adds zero to the subtotal.
            if (product != null && product.getSelectedQuantity() == 0) {
                product.setSelectedQuantity(1.0);
            }
            updateInvoiceProducts(product);
        }
    }

    /**
     * Adds a product or replaces the item with the same product id. Because the match is by
     * catalogue id, the same product cannot appear twice, and a replaced line takes the new
     * object's fields but keeps its idForInvoice. Only new products get idForInvoice 0, so they
     * are sent as new lines.
     */
    private void updateInvoiceProducts(@Nullable Product product) {
        if (product == null) {
            return;
        }

        if (allInvoiceProducts == null) {
            allInvoiceProducts = new ArrayList<>();
        }
        boolean isExist = false;

        for (int i = 0; i < allInvoiceProducts.size(); i++) {
            Product existingProduct = allInvoiceProducts.get(i);
            // Ids are compared as int values, since == on two Integer objects would test identity;
            // both ids must be non-null.
            if (existingProduct.getId().intValue() == product.getId().intValue()) {
                isExist = true;
                product.setIdForInvoice(existingProduct.getIdForInvoice());
                allInvoiceProducts.set(i, product);
            }
        }

        if (!isExist) {
            product.setIdForInvoice(0);
            allInvoiceProducts.add(product);
        }

        // The subtotal is rebuilt from all items because a replaced line may change both price and
        // quantity.
        calculateInvoiceAmount(true);

        invoiceProductsAdapter.setProductList(allInvoiceProducts);

        invoiceProductsAdapter.notifyDataSetChanged();

        // Shows the item section, which the layout or an earlier delete may have hidden.
        if (allInvoiceProducts.size() > 0) {
            llInvoiceItems.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefills the email dialog. The request's email, set just before by setUpdatedInvoiceData,
     * holds the client's address or the one typed last time, and the client's address is the
     * fallback when it is empty. The dialog cannot be cancelled by tapping outside, and its answer
     * reaches sendEmailDialogListener.
     */
    private void showSendToEmailFragment() {
        AppAnalytics.logEvent(this, "CREATE_INVOICE_EMAIL");

        String email = updateDraftRequest.getEmail();
        String pMsg = updateDraftRequest.getPersonalMessage();

        if (TextUtils.isEmpty(email)) {
            email = client.getCompanyemail();
        }

        if (TextUtils.isEmpty(pMsg)) {
            pMsg = "";
        }

        sendToEmailFragment.setEmail(email);
        sendToEmailFragment.setPersonalMsg(pMsg);
        sendToEmailFragment.setCancelable(false);
        sendToEmailFragment.setTransferObjectListener(sendEmailDialogListener);
        sendToEmailFragment.show(getSupportFragmentManager(), "SendToEmailDialog");
    }

    /**
     * Shown after a successful update. The share text needs the invoice id from the response, so
     * with no id the dialog keeps whatever text it held; the client's phone is prefilled.
     */
    private void showSendToWhatsappFragment(String invoiceId) {
        AppAnalytics.logEvent(this, "CREATE_INVOICE_WHATSAPP");
        String phone = client.getPhonenumber();

        if (!TextUtils.isEmpty(invoiceId)) {
            String shareInvoiceText = AppUtility.getShareInvoiceText(this, tvClientName.getText().toString(), invoiceId);
            sendToWhatsappFragment.setShareInvoiceText(shareInvoiceText);
        }
        sendToWhatsappFragment.setWhatsappNumber(phone);
        sendToWhatsappFragment.setTransferObjectListener(sendWhatsappDialogListener);
        sendToWhatsappFragment.show(getSupportFragmentManager(), "SendToWhatsappDialog");
    }

    private void showSendToEmailBox(String email, String pMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("personal_msg", pMsg);

        SendToEmailDialog sendToEmailDialog = SendToEmailDialog.newInstance(bundle);
        sendToEmailDialog.setCancelable(false);
        sendToEmailDialog.setTransferObjectListener(sendEmailDialogListener);
        sendToEmailDialog.show(getSupportFragmentManager(), "SendToEmailDialog");
    }

    private void showSendToWhatsappBox(String number) {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);

        SendToWhatsappDialog sendToWhatsappDialog = SendToWhatsappDialog.newInstance(bundle);
        sendToWhatsappDialog.setTransferObjectListener(sendWhatsappDialogListener);
        sendToWhatsappDialog.show(getSupportFragmentManager(), "SendToWhatsappDialog");
    }

    /**
     * Recomputes subtotal, discount, tax and amount due and writes them to the labels; with
     * findSubTotal false the stored subtotal is reused. Example: items 2 × 50 and 1 × 25 give a
     * subtotal of 125; a discount of 10 and a tax of 8 give a tax amount of (125 − 10) × 0.08 =
     * 9.2 and an amount due of 125 − 10 + 9.2 = 124.2. Nothing happens while allInvoiceProducts is
     * null.
     */
    private void calculateInvoiceAmount(boolean findSubTotal) {

        if (allInvoiceProducts != null) {

            if (findSubTotal) {
                subTotal = 0.0;

                for (int i = 0; i < allInvoiceProducts.size(); i++) {
                    Product product = allInvoiceProducts.get(i);
                    Double price = product.getUnitprice();
                    Double quantity = product.getSelectedQuantity();

                    Double total = price * quantity;
                    subTotal = subTotal + total;
                }
                subTotal = AppUtility.roundOff(subTotal, 2);
            }

            // The text passes through AppUtility.removeComma, and through AppUtility.removeDot
            // when it ends with a dot, before the numeric check.
            String discont = edtDiscountAmount.getText().toString();
            discont = AppUtility.removeComma(discont);
            if (discont.endsWith(".")) {
                discont = AppUtility.removeDot(discont);
            }
            // Empty or non-numeric text counts as no discount.
            if (discont != null && AppUtility.isNumeric(discont)) {
                discount = Double.parseDouble(discont);

                // A discount above the subtotal is rejected: the discount becomes 0, the field is
                // cleared, which re-enters this method through the discount watcher, and a toast
                // explains why. A discount equal to the subtotal is allowed.
                if (discount > subTotal) {
                    discount = 0.0;
                    edtDiscountAmount.setText("");
                    AppUtility.showToast(this, getString(R.string.discount_should_be_less_than_subtotal), false);
                }
            } else {
                discount = 0.0;
            }
            discount = AppUtility.roundOffBy2Digit(discount);

            String tax = edtTaxValue.getText().toString();
            if (tax != null && AppUtility.isNumeric(tax)) {
                taxPercent = Double.parseDouble(tax);
                // A tax above 100 percent is rejected: the percentage becomes 0, the field is
                // cleared, which re-enters this method through the tax watcher before this call
                // goes on, and a toast explains why. Exactly 100 is accepted.
                if (taxPercent > 100.00) {
                    taxPercent = 0.0;
                    edtTaxValue.setText("");
                    tvTaxAmount.setText(userCurrency + 0.0);
                    AppUtility.showToast(this, getString(R.string.tax_cannot_morethan_100), false);
                } else {
                    // Tax applies to the subtotal after the discount.
                    Double taxAmount1 = subTotal - discount;
                    Double taxRate = (taxPercent / 100);
                    taxAmount = taxAmount1 * taxRate;
                }

            } else {
                taxPercent = 0.0;
                taxAmount = 0.0;
            }
            taxAmount = AppUtility.roundOffBy2Digit(taxAmount);

            // Each part is rounded to two digits before the sum, and the sum is rounded again.
            amountDue = subTotal - discount + taxAmount;
            amountDue = AppUtility.roundOffBy2Digit(amountDue);

            String subtotalAmountFormatted = AppUtility.formatNumber(subTotal);
            tvSubTotalAmount.setText(userCurrency + subtotalAmountFormatted);

            String taxFormatted = AppUtility.formatNumber(taxAmount);
            tvTaxAmount.setText(userCurrency + taxFormatted);

            String amountDueFormatted = AppUtility.formatNumber(amountDue);
            tvAmountDue.setText(userCurrency + amountDueFormatted);

        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, final int position) {
        // Only item rows open the delete dialog; the row stays swiped until the dialog answers.
        if (viewHolder instanceof InvoiceProductsAdapter.ItemViewHolder) {

            showDeleteItemDialog(position);
        }

    }

    /**
     * Asks before deleting the swiped row. On yes the adapter removes the item and the subtotal is
     * rebuilt; on no the row is rebound, which brings the swiped view back into place.
     */
    private void showDeleteItemDialog(final int position) {
        deleteItemDialog = new CancelActionDialog(this);
        deleteItemDialog.setListener(new CancelActionListener() {

            @Override
            public void onCancelActionClicked(String whichClick) {
                if (whichClick.equalsIgnoreCase("clickec_yes")) {
                    Product product = invoiceProductsAdapter.removeItem(position);

                    // only items already saved on the invoice need to be sent as deleted
                    if (product.getIdForInvoice() > 0) {
                        allRemovedProducts.add(product);
                    }
                    deleteItemDialog.dismiss();
                    calculateInvoiceAmount(true);

                    // The item section hides once the adapter holds no rows.
                    if (invoiceProductsAdapter.getItemCount() <= 0) {
                        llInvoiceItems.setVisibility(View.GONE);
                    }
                } else if (whichClick.equalsIgnoreCase("clickec_no")) {
                    invoiceProductsAdapter.notifyItemChanged(position);
                    deleteItemDialog.dismiss();
                }
            }
        });

        String alertMsg = getString(R.string.alert_delete_item);
        deleteItemDialog.setTitle(alertMsg);
        deleteItemDialog.show();

    }


    @Override
    public void onRemoveImageClicked() {
        // Removing the logo only clears the picked bitmap and the in-memory URL; nothing is sent
        // to the server from here.
        hideBusinessLogo();
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        // A null bitmap from the picker is ignored, keeping the current logo.
        if (bitmap != null) {
            showBusinessLogo(bitmap);
        }
    }

    private void showBusinessLogo(Bitmap bitmap) {
        ivBusinessLogo.setImageBitmap(bitmap);
        rlBusinessLogo.getLayoutParams().width = rlLogoWidth;
        // Keeping the bitmap makes the next save upload it through updateBusinessSetting.
        businessLogoBitmap = bitmap;
        ivBusinessLogo.setVisibility(View.VISIBLE);
        tvSelectYourLogo.setVisibility(View.GONE);
    }

    private void showBusinessLogo(String logoUrl) {
        // Loads a stored URL with Glide without keeping a bitmap, so this logo alone triggers no
        // upload.
        Glide.with(this).load(logoUrl).into(ivBusinessLogo);
        ivBusinessLogo.setVisibility(View.VISIBLE);
        tvSelectYourLogo.setVisibility(View.GONE);
        rlBusinessLogo.getLayoutParams().width = rlLogoWidth;
    }

    /**
     * Clears both logo sources, so the remove option in showSelectImageDialog no longer appears;
     * the container width is left as it was.
     */
    private void hideBusinessLogo() {
        if (selectedBusiness != null) {
            selectedBusiness.setLogourl("");
        }
        businessLogoBitmap = null;
        ivBusinessLogo.setImageBitmap(null);
        ivBusinessLogo.setVisibility(View.GONE);
        tvSelectYourLogo.setVisibility(View.VISIBLE);
    }

    /**
     * Runs the server steps in a fixed chain: the business tax when isTaxChanged reports a change,
     * then the logo upload when a bitmap was picked, then the invoice update. Each step starts the
     * next one only from its success callback, so an error stops the chain and the invoice stays
     * unsaved.
     */
    private void performApiCallingTask(final String sendStyle) {

        if (isTaxChanged()) {
            updateTax(sendStyle);
        } else {
            if (businessLogoBitmap != null) {
                updateBusinessSetting(sendStyle);
            } else {
                callUpdateInvoiceApi(sendStyle);
            }
        }
    }

    /**
     * Compares the request's tax percentage with the business default. A null request tax counts
     * as unchanged, and so does any tax while no business is stored.
     */
    private boolean isTaxChanged() {
        Double tax = updateDraftRequest.getTax();
        if (tax == null) {
            return false;
        } else if (selectedBusiness != null && tax.doubleValue() != selectedBusiness.getTax().doubleValue()) {
            return true;
        }
        return false;
    }

    /**
     * POSTs the serialized updateDraftRequest with the auth header plus an "emailurl" header. On
     * success it stores the response id, shows a message and either opens the WhatsApp dialog or
     * closes with RESULT_OK; on failure a 401 logs out and closes, a 400 shows the server's error
     * message when its body parses, and anything else shows a generic message.
     */
    private void callUpdateInvoiceApi(final String sendStyle) {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_UPDATE_INVOICE;
        JSONObject jsonObject = null;
        try {
            // The request object goes through JSONParser's JSON text because JsonObjectRequest
            // takes a JSONObject body.
            String jsonStr = JSONParser.convertObjecToJson(updateDraftRequest);
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("JSON", jsonObject.toString());


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);

                        if (response != null) {
                            try {
                                // A response without "id" is caught here and leaves
                                // createdInvoiceId as it was.
                                createdInvoiceId = response.getString("id");
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            String message = getString(R.string.invoice_updated_successfully);
                            // A draft gets the draft message; email and WhatsApp sends get the
                            // invoice message.
                            if (sendStyle != null && sendStyle.equalsIgnoreCase("draft")) {
                                message = getString(R.string.draft_updated_successfully);
                            }

                            if (sendStyle != null && sendStyle.equalsIgnoreCase("email") || sendStyle.equalsIgnoreCase("whatsapp")) {
                                message = getString(R.string.invoice_updated_successfully);
                            }
                            AppUtility.showToast(UpdateInvoiceActivity.this, message, true);
                        }

                        // Only a WhatsApp send that is not a save-as-invoice goes on to the
                        // dialog, marking sendByWhatsapp so the screen closes when the user
                        // returns from sharing.
                        if (sendStyle.equalsIgnoreCase("whatsapp") && !saveAsInvoice) {
                            sendByWhatsapp = true;
                            showSendToWhatsappFragment(createdInvoiceId);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);

                String msg = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(UpdateInvoiceActivity.this);
                    finish();
                    return;
                }

                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            msg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                params.put("emailurl", AppUrl.EMAIL_URL_INVOICE);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.addRetryolicy(jsonObjReq);

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjReq);

    }

    /**
     * Fetches at most one client, page 1, only to learn whether any exist. With at least one the
     * picker opens; with none the add-client screen opens only when permissionLevel allows it, and
     * otherwise nothing happens. An unparseable response also does nothing.
     */
    private void getAllClients() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId() + "&sortby=date_created";

        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("&limit=" + 1);
        stringBuilder.append("&page=" + 1);
        stringBuilder.append("&filter=");
        stringBuilder.append("&sortorder=");


        Log.i("URL", stringBuilder.toString());

        StringRequest strReq = new StringRequest(Request.Method.GET,
                stringBuilder.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, response.toString());
                AllClientResponse clientResponse = JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);
                if (clientResponse != null) {

                    List<Client> clientList = clientResponse.getClients();

                    if (clientList != null && clientList.size() > 0) {
                        openAllClientsActivity();
                    } else {
                        boolean isAddIndicatorVisible = PermissionUtility.isAddClientOptionVisible(permissionLevel);
                        if (isAddIndicatorVisible) {
                            openAddClientScreen();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String msg = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(UpdateInvoiceActivity.this);
                    finish();
                    return;
                }

                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);

                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            msg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }


            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this);
        NetworkRequestUtils.addRetryolicy(strReq);
        NetworkRequestUtils.getInstance(this).addToRequestQueue(strReq);

    }


    /**
     * The same one-record probe for products, newest first with an empty search: any product opens
     * the item list, and none opens the add-item screen when permissionLevel allows it.
     */
    private void getAllProduct() {
        String productName = "";
        final String url = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT + "?businessid=" + appPreferences.getCurrentBusinessId() +
                "&sortby=date_created&limit=1&page=1&sortorder=desc&searchquery=" + productName + "&fromdate=" + "&todate=";
        progressBar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, response.toString());
                AllProductResponse productResponse = JSONParser.parseJsonToObject(response.toString(), AllProductResponse.class);
                if (productResponse != null) {
                    List<Product> productList = productResponse.getProducts();

                    if (productList != null && productList.size() > 0) {
                        openAllItemsActivity();
                    } else {
                        boolean isAddIndicatorVisible = PermissionUtility.isAddProductOptionVisible(permissionLevel);
                        if (isAddIndicatorVisible) {
                            openAddNewInventoryActivity();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String msg = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(UpdateInvoiceActivity.this);
                    finish();
                    return;
                }

                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);

                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            msg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }


            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(strReq);

    }


    /**
     * Opens the system share chooser with plain text built from the shown client name and the
     * invoice id, and the user picks the target app; a failure to start it is only printed.
     */
    private void shareInvoiceToWhatsapp(String phoneNo, String invoiceId) {

        String clientName = tvClientName.getText().toString();
        String invoiceList = AppUtility.getShareInvoiceText(this, clientName, invoiceId);
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, invoiceList);
            startActivity(Intent.createChooser(intent, "Share with"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the client first, so with neither client nor items only the client message appears.
     * It returns false and shows a toast for a missing client or a null or empty item list.
     */
    private boolean isInvoiceComplete() {
        boolean isComplete = true;
        String msg = "";
        if (client == null) {
            isComplete = false;
            msg = getString(R.string.select_client_for_invoice);
        } else if (allInvoiceProducts == null || allInvoiceProducts.size() == 0) {
            isComplete = false;
            msg = getString(R.string.select_product_for_invoice);
        }
        if (!isComplete) {
            AppUtility.showToast(this, msg, false);
        }
        return isComplete;
    }

    /**
     * Saves the new tax percent as the business default, resending the receipt flag, VAT number
     * and currency from the stored business. isTaxChanged only reports a change when a business is
     * stored, so on that path the null check passes. Success goes on to the logo upload or the
     * invoice update.
     */
    private void updateTax(final String sendStyle) {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, Object> params = new HashMap<>();
        if (selectedBusiness != null) {
            params.put("IsSendPaymentReceipts", selectedBusiness.getIsSendPaymentReceipt());
            params.put("VatNumber", selectedBusiness.getVatnumber());
            // taxPercent is the same value setUpdatedInvoiceData put into the request.
            params.put("Tax", taxPercent);
            params.put("DefaultCurrency", selectedBusiness.getCurrency());
            params.put("UserId", appPreferences.getUserId());
            params.put("Id", appPreferences.getCurrentBusinessId());

            JSONObject jsonObject = new JSONObject(params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    AppUrl.SERVER_URL_ONBOARDING_UPDATE_PAYMENT_SETTING, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressBar.setVisibility(View.GONE);
                            if (businessLogoBitmap != null) {
                                updateBusinessSetting(sendStyle);
                            } else {
                                callUpdateInvoiceApi(sendStyle);
                            }
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);

                    String msg = getString(R.string.something_went_wrong);
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(UpdateInvoiceActivity.this);
                        finish();
                        return;
                    }

                    if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                        try {
                            String errorBody = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                msg = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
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
            NetworkRequestUtils.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Uploads the business profile with the picked logo as a Base64 image, keeping the other
     * profile fields from the stored business and sending City and Logourl empty. Both callers
     * reach it only with a bitmap set, so the first image branch is the one taken.
     */
    private void updateBusinessSetting(final String sendStyle) {
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, Object> params = new HashMap<>();
        if (selectedBusiness != null) {
            params.put("Id", appPreferences.getCurrentBusinessId());
            params.put("UserId", appPreferences.getUserId());
            params.put("City", "");
            params.put("Companyname", selectedBusiness.getCompanyname());
            params.put("Phonenumber", selectedBusiness.getPhonenumber());
            if (businessLogoBitmap != null) {
                params.put("Image", ImageUtil.convertBitmapToBase64(businessLogoBitmap));
            } else if (!TextUtils.isEmpty(selectedBusiness.getLogourl())) {
                params.put("Image", selectedBusiness.getLogourl());
            } else {
                params.put("Image", "");
            }
            params.put("Logourl", "");
            params.put("Industry", selectedBusiness.getIndustry());
            params.put("Address", selectedBusiness.getAddress());
            params.put("Country", selectedBusiness.getCountry());
            params.put("Language", selectedBusiness.getLanguage());

            JSONObject jsonObject = new JSONObject(params);

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    AppUrl.SERVER_URL_ONBOARDING_UPDATE_BUSINESS, jsonObject,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            progressBar.setVisibility(View.GONE);
                            if (response != null) {
                                Business business = JSONParser.parseJsonToObject(response.toString(), Business.class);
                                if (business != null) {
                                    // The returned logo URL is stored on the in-memory business,
                                    // which lets showSelectImageDialog offer removal later.
                                    selectedBusiness.setLogourl(business.getLogourl());
                                }
                            }
                            Log.i(TAG, response.toString());
                            // The invoice update runs only after the logo request succeeds.
                            callUpdateInvoiceApi(sendStyle);
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);

                    String msg = getString(R.string.something_went_wrong);
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(UpdateInvoiceActivity.this);
                        finish();
                        return;
                    }

                    if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                        try {
                            String errorBody = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                msg = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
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
            NetworkRequestUtils.getInstance(UpdateInvoiceActivity.this).addToRequestQueue(jsonObjReq);
        }
    }

    /**
     * Fetches how many invoices were created this month and compares the count with the plan
     * limit. For a limit of 10, a count of 8 leaves 2 remaining, while a count of 12 sets
     * subscriptionRequired and clamps the remaining count to 0. An empty or non-numeric body
     * counts as 0 used.
     */
    private void getInvoiceCounter() {

        String url = AppUrl.SERVER_URL_INVOICE_COUNTER + "?businessid=" + appPreferences.getCurrentBusinessId()
                + "&userid=" + appPreferences.getUserId() + "&sortby=thismonth";

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                int counter = 0;
                if (!TextUtils.isEmpty(response) && AppUtility.isNumeric(response)) {
                    counter = Integer.parseInt(response);
                }

                Integer limit = featuresUsageLimitUtility.getCreateInvoiceReceiptLimit();
                if (counter >= limit) {
                    subscriptionRequired = true;
                }

                // remaining invoices in the free plan
                counter = limit - counter;
                if (counter < 0) {
                    counter = 0;
                }

                // The banner appears only when the remaining count is at or below
                // DISPLAY_INVOICE_HEADER_LIMIT.
                if (counter <= FeaturesUsageLimitUtility.DISPLAY_INVOICE_HEADER_LIMIT) {
                    showBuySubscriptionView(counter);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String msg = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(UpdateInvoiceActivity.this);
                    finish();
                    return;
                }

                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        String errorBody = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(errorBody, ErrorMessageResponse.class);

                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            msg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(UpdateInvoiceActivity.this, msg, false);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return params;
            }

            // HIGH priority lets Volley serve this request ahead of normal-priority requests
            // waiting in the queue.
            public Priority getPriority() {
                return Priority.HIGH;
            }


            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(strReq);

    }

    /**
     * Shown whenever a send or non-draft save is tried with subscriptionRequired set.
     */
    private void showSubscriptionDialog() {
        SubscriptionDialog subscriptionDialog = new SubscriptionDialog();
        subscriptionDialog.show(getSupportFragmentManager(), "SubscriptionDialog");
    }

    /**
     * Shows the free-plan banner with the remaining count in place of the "$X" placeholder,
     * rendered as HTML; tapping it opens the subscription screen.
     */
    private void showBuySubscriptionView(int count) {
        RelativeLayout layoutBuySubcription = findViewById(R.id.layout_buy_subscription);
        layoutBuySubcription.setVisibility(View.VISIBLE);
        layoutBuySubcription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateInvoiceActivity.this, SubscriptionFeatureActivity.class);
                startActivity(intent);
            }
        });
        String message = getString(R.string.free_plan_invoice_message);
        message = message.replace("$X", "" + count);
        AvenirNextTextView tvBuySubscription = findViewById(R.id.tv_buy_subcription);
        // API level N added the flags overload of Html.fromHtml; older versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            tvBuySubscription.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tvBuySubscription.setText(Html.fromHtml(message));
        }
    }

    private void displayInvoiceTitle() {

    }
}
