/*
 * Screen for adding a bank account to the current business, or editing one passed in the intent.
 * onCreate binds the views, wires the buttons, detects update mode from the "bank_detail" extra
 * and pre-fills the form. The main button validates the form, then posts a JSON body with an auth
 * header to the add or update URL. On success the screen finishes with RESULT_OK. On failure a 401
 * logs the user out, a 400 shows the server's message, and anything else shows a generic toast.
 * Back finishes with RESULT_CANCELED.
 */
package com.dallanex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddBankAccountActivity extends AppCompatActivity {

    private static final String TAG = "AddBankAccountActivity";
    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    private AvenirNextButton btnAddBankDetails;
    private AvenirNextButton btnBack;
    private AvenirNextEditText edtBankName;
    private AvenirNextEditText edtAccountName;
    private AvenirNextEditText edtAccountNumber;
    /**
     * Set by getBankObj; true selects the update URL and adds the bank id to the request body.
     */
    private boolean updateBank;
    /**
     * Holds the Bank from the intent in update mode; isFormComplete creates one when absent and
     * writes the entered values into it, while the request body reads the fields directly.
     */
    private Bank bankDetails;
    private AvenirNextTextView tvTitle;

    /* Listeners */
    private Response.Listener listener = new Response.Listener() {
        // Any successful response, whatever its content, is logged, hides the progress bar and
        // finishes the screen with RESULT_OK.
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            progressBar.setVisibility(View.GONE);
            closeScreen(true);
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String message = AddBankAccountActivity.this.getString(R.string.something_went_wrong);
            // A 401 logs the user out and finishes the screen with no toast. A 400 with a body is
            // parsed, and its non-empty error message replaces the generic text. Every other error
            // keeps the generic something_went_wrong text.
            if(error != null && error.networkResponse != null && error.networkResponse.statusCode == 401){
                AppUtility.performLogout(AddBankAccountActivity.this);
                finish();
                return;
            }else if(error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400){
                // A parse failure is caught so the generic message is still shown.
                try {
                    ErrorMessageResponse errorMessageResponse =
                            JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if(errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage()) ){
                        message = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(AddBankAccountActivity.this, message, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_account_details);
        AppAnalytics.logEvent(this, "ADD_BANK_INFORMATION");

        appPreferences = new AppPreferences(this);

        // Order matters: views must be bound before getBankObj and setBankData set their text, and
        // getBankObj must load bankDetails before setBankData reads it.
        initView();
        getBankObj();
        setBankData();
    }

    private void initView(){
        progressBar = findViewById(R.id.progress_bar);

        btnAddBankDetails = findViewById(R.id.btn_main);
        btnBack = findViewById(R.id.btn_back);

        edtBankName = findViewById(R.id.edt_bank_name);
        edtAccountName = findViewById(R.id.edt_account_name);
        edtAccountNumber = findViewById(R.id.edt_account_number);

        tvTitle = findViewById(R.id.tv_title);

        // Default add-mode label; getBankObj replaces it later when editing.
        btnAddBankDetails.setText(getString(R.string.add_bank_details));
        setListeners();
    }


    public void setListeners(){

        btnAddBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation shows its own toast, so a failed check only returns without sending
                // anything.
                if(!isFormComplete()){
                    return;
                }

                addBankDetails();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeScreen(false);
            }
        });

    }

    private void getBankObj(){
        // A missing extra gives null, which means add mode. Only update mode changes the title and
        // button text.
        bankDetails = (Bank)getIntent().getSerializableExtra("bank_detail");
        if(bankDetails != null){
            updateBank = true;
            String title = getString(R.string.title_update_bank);
            tvTitle.setText(title);

            String buttonText = getString(R.string.update_bank_details);
            btnAddBankDetails.setText(buttonText);
        }else{
            updateBank = false;
        }
    }

    private void addBankDetails(){
        // The progress bar stays visible until one of the two listeners hides it.
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> bodyParams = new HashMap<String, String>();

        String url = AppUrl.SERVER_URL_ACCOUNT_SETTING_ADD_BANKS;

        // In update mode the body also carries the bank id, e.g. a Bank with id 7 sends "id":"7",
        // and the request goes to the update URL instead.
        if(updateBank){
            bodyParams.put("id", ""+ bankDetails.getId());
            url = AppUrl.SERVER_URL_ACCOUNT_SETTING_UPDATE_BANKS;
        }

        bodyParams.put("bankname", edtBankName.getText().toString());
        bodyParams.put("accountnumber", edtAccountNumber.getText().toString());
        bodyParams.put("accountname", edtAccountName.getText().toString());
        // Appending an empty string turns the user and business ids into text, so every value in
        // the map is a string.
        bodyParams.put("userid", "" + appPreferences.getUserId());
        // Account type is always sent as an empty string.
        bodyParams.put("accounttype", "");
        bodyParams.put("businessid", "" + appPreferences.getCurrentBusinessId());

        JSONObject jsonBodyParams = new JSONObject(bodyParams);

        JsonObjectRequest customJsonObjectRequest =
                new JsonObjectRequest(Request.Method.POST, url, jsonBodyParams,
                        listener, errorListener) {

                    // Headers are rebuilt from the stored access token each time the request asks
                    // for them.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json";
                    }
                };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(customJsonObjectRequest);
    }

    /**
     * Checks bank name, account number and account name in that order and stops at the first empty
     * one with a toast. Each non-empty value is copied into bankDetails before the next check.
     */
    private boolean isFormComplete(){

        // In add mode this creates the Bank on the first validation, so bankDetails becomes
        // non-null while updateBank stays false.
        if(bankDetails == null){
            bankDetails = new Bank();
        }

        String bankName = edtBankName.getText().toString();
        if(TextUtils.isEmpty(bankName)){
            AppUtility.showToast(this, getString(R.string.enter_bank_name), false);
            return false;
        }else{
            bankDetails.setBankname(bankName);
        }

        String accountNumber = edtAccountNumber.getText().toString();
        if(TextUtils.isEmpty(accountNumber)){
            AppUtility.showToast(this, getString(R.string.enter_account_number), false);
            return false;
        }else{
            bankDetails.setAccountnumber(accountNumber);
        }

        String accountName = edtAccountName.getText().toString();
        if(TextUtils.isEmpty(accountName)){
            AppUtility.showToast(this, getString(R.string.enter_account_number), false);
            return false;
        }else{
            bankDetails.setAccountname(accountName);
        }

        return true;
    }

    /**
     * Runs only in update mode and fills the three fields from the Bank, turning null or empty
     * values into empty strings.
     */
    private void setBankData(){
        if(bankDetails != null){

            btnAddBankDetails.setText(getString(R.string.update_bank_details));
            String bankName = (!TextUtils.isEmpty(bankDetails.getBankname()) ) ? bankDetails.getBankname() : "";
            edtBankName.setText(bankName);

            String accountNumber = (!TextUtils.isEmpty(bankDetails.getAccountnumber()))? bankDetails.getAccountnumber() : "";
            edtAccountNumber.setText(accountNumber);

            String accountName = (!TextUtils.isEmpty(bankDetails.getAccountname()))? bankDetails.getAccountname() : "";
            edtAccountName.setText(accountName);
        }
    }

    /**
     * RESULT_OK tells the caller that a save succeeded; the back button passes false and gives
     * RESULT_CANCELED.
     */
    private void closeScreen(boolean isSaved){
        if(isSaved){
            setResult(Activity.RESULT_OK);
        }else{
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
