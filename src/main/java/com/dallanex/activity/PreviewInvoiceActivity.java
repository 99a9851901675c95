/*
 * Shows a read-only preview of an invoice that was built elsewhere and handed over as Intent
 * extras: the invoice, bank, client, product list, an optional logo bitmap and a separate tax
 * amount. onCreate reads the user's currency symbol, binds every view, attaches the button
 * listener and then calls previewInvoice, which copies the extras into the views. The order
 * matters because previewInvoice and setColor write to view fields that only initViews assigns.
 * setColor turns the invoice's colour code into a theme colour for titles and separators.
 */
package com.dallanex.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.adapter.PreviewInvoiceAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.InvoiceRequest;
import com.dallanex.model.pojo.Product;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;

public class PreviewInvoiceActivity extends AppCompatActivity {

    private ImageView ivLogo,ivInvoiceStatus;
    private AvenirNextTextView tvBilledTo,tvClientName,tvClientEmail,tvClientPhone,tvInvoiceNumber,tvDateOfIssue,tvDueData,
            tvSubTotalAmount,tvDiscountAmount,tvTaxPercent,tvTaxAmount,tvAmountDue,tvDepositAmount,tvAmountPaid,tvNoteAndTerms,
            tvAccountName,tvBankName,tvAccountNumber,tvInvoiceNumberTitle,tvDateOfIssueTitle,tvDueDataTitle,tvDescription,
            tvTotalamount,tvAmountDueTitle,tvNoteAndTermsTitle,tvPaymentInstruction,tvAccountNameTitle,tvBankNameTitle,tvAccountNumberTitle;
    private AvenirNextButton btnConnectOnlinePayment;
    private InvoiceRequest invoiceRequest;
    private Bank bank;
    private RecyclerView rvInvoiceItems;
    private PreviewInvoiceAdapter previewInvoiceAdapter;
    private ArrayList<Product> allProducts;
    private Client client;
    private View seperator1,seperator2,seperator3;
    /**
     * Tax amount comes from its own "tax_amount" extra rather than from invoiceRequest, and is 0.0
     * when that extra is absent.
     */
    private Double taxAmount;
    private String currencySymbol;
    private Bitmap selectedImageBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_invoice);
        // Read once and placed directly in front of every money string, with no space between
        // them.
        currencySymbol = AppUtility.getUserCurrency(PreviewInvoiceActivity.this);
        initViews();
        setListener();
        previewInvoice();
    }

    /**
     * Reads all extras into fields, then fills the views only when an invoice is present. The
     * client and bank sections are each handled independently of the other.
     */
    private void previewInvoice() {
        invoiceRequest = (InvoiceRequest) getIntent().getSerializableExtra("invoice");
        bank = (Bank) getIntent().getSerializableExtra("bank");
        client = (Client) getIntent().getSerializableExtra("client");
        allProducts = (ArrayList<Product>) getIntent().getSerializableExtra("invoice_items");
        // A bitmap passed here takes priority over the invoice's stored image string when the logo
        // is chosen below.
        selectedImageBitmap = getIntent().getParcelableExtra("image_bitmap");
        taxAmount = getIntent().getDoubleExtra("tax_amount",0.0);
        // The status stamp is set to the not-paid image before the null check, so it shows even
        // when no invoice extra arrived.
        ivInvoiceStatus.setImageResource(R.mipmap.not_paid);
        // Without an invoice, no text, colour, list or logo is set, and the layout keeps its own
        // defaults.
        if(invoiceRequest!=null){
            setColor(invoiceRequest.getColor());
            // The item list gets a vertical LinearLayoutManager and an adapter only when products
            // were passed; otherwise the RecyclerView stays empty.
            if(allProducts!=null){
              previewInvoiceAdapter = new PreviewInvoiceAdapter(PreviewInvoiceActivity.this,allProducts);
              LinearLayoutManager layoutManager = new LinearLayoutManager(PreviewInvoiceActivity.this);
              rvInvoiceItems.setLayoutManager(layoutManager);
              rvInvoiceItems.setAdapter(previewInvoiceAdapter);
            }
            if(selectedImageBitmap!=null){
                ivLogo.setImageBitmap(selectedImageBitmap);
            }else{
                // The image string is parsed as a Uri and loaded by Glide. An empty or null string
                // clears the logo instead.
                if(!TextUtils.isEmpty(invoiceRequest.getImage())){
                    Uri imageUri = Uri.parse(invoiceRequest.getImage());
                    Glide.with(PreviewInvoiceActivity.this).load(imageUri).into(ivLogo);
                }else{
                    ivLogo.setImageBitmap(null);
                }
            }
            if(client!=null){
               // Plain string concatenation turns a null name part into the text "null", for
               // example firstname "Ann" and lastname null give "Ann null".
               String clientName = client.getFirstname()+" "+client.getLastname();
               tvClientName.setText(clientName);
               String clientEmail = client.getCompanyemail();
               tvClientEmail.setText(clientEmail);
               String clientPhone = client.getPhonenumber();
               tvClientPhone.setText(clientPhone);
            }
            String invoiceNumber = invoiceRequest.getInvoiceNumber();
            tvInvoiceNumber.setText(invoiceNumber);
            String dateOfIssue = invoiceRequest.getIssueDate();
            tvDateOfIssue.setText(dateOfIssue);
            String dueDate = invoiceRequest.getDueDate();
            tvDueData.setText(dueDate);
            // Every money value is the currency symbol followed by the output of
            // AppUtility.formatNumber.
            String subTotal = currencySymbol+AppUtility.formatNumber(invoiceRequest.getSubTotal());
            tvSubTotalAmount.setText(subTotal);
            String discount = currencySymbol+AppUtility.formatNumber(invoiceRequest.getDiscount());
            tvDiscountAmount.setText(discount);
            // The tax rate is not formatted: its value goes in as is, with "%" appended, so a rate
            // of 5 shows as "5%".
            String tax = invoiceRequest.getTax()+"%";
            tvTaxPercent.setText(tax);
            // Uses the separately passed tax amount, not a value computed from the invoice.
            String taxAmount1 = currencySymbol+AppUtility.formatNumber(taxAmount);
            tvTaxAmount.setText(taxAmount1);
            String amountDue = currencySymbol+AppUtility.formatNumber(invoiceRequest.getAmountDue());
            tvAmountDue.setText(amountDue);
            String requiredDeposit = currencySymbol+AppUtility.formatNumber(invoiceRequest.getRequiredDeposit());
            tvDepositAmount.setText(requiredDeposit);
            // Amount paid is a fixed literal, not run through formatNumber, so its format can
            // differ from the other amounts.
            String amountPaid = currencySymbol+"0.0";
            tvAmountPaid.setText(amountPaid);
            String notes = invoiceRequest.getNotes();
            tvNoteAndTerms.setText(notes);
            if(bank!=null){
                // Prefixing "" turns non-string values into text, and a null field shows as
                // "null".
                String accountName = "" + bank.getAccountname();
                tvAccountName.setText(accountName);
                String bankName = "" + bank.getBankname();
                tvBankName.setText(bankName);
                String accountNumber = "" + bank.getAccountnumber();
                tvAccountNumber.setText(accountNumber);
            }else{
                tvAccountName.setText("");
                tvBankName.setText("");
                tvAccountNumber.setText("");
            }
        }
    }

    /**
     * Looks up each view from activity_preview_invoice by id. It must run after setContentView and
     * before anything that touches these fields, or those calls would hit null references.
     */
    private void initViews(){
        ivLogo = (ImageView)findViewById(R.id.iv_business_logo);
        ivInvoiceStatus =(ImageView)findViewById(R.id.iv_invoice_status);
        tvBilledTo = (AvenirNextTextView)findViewById(R.id.tv_billed_to);
        tvClientName = (AvenirNextTextView)findViewById(R.id.tv_client_name);
        tvClientEmail = (AvenirNextTextView)findViewById(R.id.tv_client_email);
        tvClientPhone = (AvenirNextTextView)findViewById(R.id.tv_client_phone);
        tvInvoiceNumberTitle = (AvenirNextTextView)findViewById(R.id.tv_invoice_number_title);
        tvInvoiceNumber = (AvenirNextTextView)findViewById(R.id.tv_invoice_number);
        tvDateOfIssueTitle = (AvenirNextTextView)findViewById(R.id.tv_date_of_issue_title);
        tvDateOfIssue = (AvenirNextTextView)findViewById(R.id.tv_date_of_issue);
        tvDueData = (AvenirNextTextView)findViewById(R.id.tv_due_date);
        tvDueDataTitle = (AvenirNextTextView)findViewById(R.id.tv_due_date_title);
        tvDescription = (AvenirNextTextView)findViewById(R.id.tv_description);
        tvTotalamount = (AvenirNextTextView)findViewById(R.id.tv_total_amount);
        tvSubTotalAmount = (AvenirNextTextView)findViewById(R.id.tv_subtotal_amount);
        tvDiscountAmount = (AvenirNextTextView)findViewById(R.id.tv_discount_amount);
        tvTaxPercent = (AvenirNextTextView)findViewById(R.id.tv_tax);
        tvTaxAmount = (AvenirNextTextView)findViewById(R.id.tv_tax_amount);
        tvAmountDue = (AvenirNextTextView)findViewById(R.id.tv_amount_due);
        tvAmountDueTitle = (AvenirNextTextView)findViewById(R.id.tv_amount_due_title);
        tvDepositAmount = (AvenirNextTextView)findViewById(R.id.tv_deposit_amount);
        tvAmountPaid = (AvenirNextTextView)findViewById(R.id.tv_amount_paid);
        tvNoteAndTerms = (AvenirNextTextView)findViewById(R.id.tv_notes_terms);
        tvNoteAndTermsTitle = (AvenirNextTextView)findViewById(R.id.tv_note_terms_title);
        tvPaymentInstruction = (AvenirNextTextView)findViewById(R.id.tv_payment_instruction);
        tvAccountName = (AvenirNextTextView)findViewById(R.id.tv_account_name);
        tvAccountNameTitle = (AvenirNextTextView)findViewById(R.id.tv_account_name_title);
        tvAccountNumber = (AvenirNextTextView)findViewById(R.id.tv_account_number);
        tvAccountNumberTitle = (AvenirNextTextView)findViewById(R.id.tv_account_number_title);
        tvBankName = (AvenirNextTextView)findViewById(R.id.tv_bank_name);
        tvBankNameTitle = (AvenirNextTextView)findViewById(R.id.tv_bank_name_title);
        btnConnectOnlinePayment = (AvenirNextButton)findViewById(R.id.btn_connect_online_payment);
        rvInvoiceItems = (RecyclerView)findViewById(R.id.rv_invoice_items);
        seperator1 = (View)findViewById(R.id.seperator1);
        seperator2 = (View)findViewById(R.id.seperator2);
        seperator3 = (View)findViewById(R.id.seperator3);
        // Nested scrolling is switched off for the item list, so it does not take part in
        // nested-scroll dispatch with its parents.
        ViewCompat.setNestedScrollingEnabled(rvInvoiceItems,false);
    }

    private void setListener(){
        btnConnectOnlinePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Compares the code case-insensitively against a fixed set of hex strings, so "#17bf5f"
     * selects colorGreen just as "#17BF5F" does. An empty, null or unmatched code keeps the
     * colorPrimary value set on the first line.
     */
    private void setColor(String colorCode) {
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        if (TextUtils.isEmpty(colorCode) || colorCode.equalsIgnoreCase("#2D74DA")) {
            color = ContextCompat.getColor(this, R.color.colorPrimary);
        } else if (colorCode.equalsIgnoreCase("#17BF5F")) {
            color = ContextCompat.getColor(this, R.color.colorGreen);
        } else if (colorCode.equalsIgnoreCase("#31393C")) {
            color = ContextCompat.getColor(this, R.color.black_light);
        } else if (colorCode.equalsIgnoreCase("#FE8500")) {
            color = ContextCompat.getColor(this, R.color.colorOrange);
        } else if (colorCode.equalsIgnoreCase("#FE3745")) {
            color = ContextCompat.getColor(this, R.color.colorRed);
        } else if (colorCode.equalsIgnoreCase("#F2C94C")) {
            color = ContextCompat.getColor(this, R.color.colorLightYellow);
        } else if (colorCode.equalsIgnoreCase("#8364C5")) {
            color = ContextCompat.getColor(this, R.color.colorPurple);
        }

        // Only titles, the client email and the three separators are tinted. The value fields keep
        // their layout colour.
        tvBilledTo.setTextColor(color);
        tvClientEmail.setTextColor(color);
        tvInvoiceNumberTitle.setTextColor(color);
        tvDueDataTitle.setTextColor(color);
        tvDateOfIssueTitle.setTextColor(color);
        tvDescription.setTextColor(color);
        tvTotalamount.setTextColor(color);
        tvAmountDueTitle.setTextColor(color);
        tvNoteAndTermsTitle.setTextColor(color);
        tvPaymentInstruction.setTextColor(color);
        tvAccountNameTitle.setTextColor(color);
        tvBankNameTitle.setTextColor(color);
        tvAccountNumberTitle.setTextColor(color);
        seperator1.setBackgroundColor(color);
        seperator2.setBackgroundColor(color);
        seperator3.setBackgroundColor(color);
    }
}
