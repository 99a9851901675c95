/*
 * Runs an account sign-up screen. onCreate finds the views, sets the click handlers and fills a
 * country dial-code spinner from a bundled JSON asset. A valid form tap posts a registration
 * request through the shared Volley queue. The response listener stores the raw reply and opens
 * the main screen or an email-code screen, depending on the confirmed flag. signUpResponse is
 * shared state set by that listener and read later by the email-confirm request, its auth header
 * and the business helpers, so those calls need a successful registration first.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.dallanex.R;
import com.dallanex.adapter.CountryCodeDropDownAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.LoginFooterFragment;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.CountryCodeData;
import com.dallanex.model.pojo.EmailValidationResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.BooleanRequest;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity holding the sign-up form; Volley delivers its callbacks on the main thread, so the
 * listeners below can touch views directly.
 */
public class SignUpActivity extends AppCompatActivity {
    private static final String TAG = "SignUpActivity";
    private AvenirNextEditText edtEmail, edtPhoneNumber, edtPassword, edtReferralCode;
    private AvenirNextEditText edtConfirmPassword;
    private AvenirNextButton btnSignIn, btnLogIn;
    private ProgressBar progressBar;
    /**
     * Parsed registration reply; it stays null until responseListener parses a non-null result,
     * and confirmEmailOnServer's auth header and the business helpers read it afterwards.
     */
    private LoginResponse signUpResponse;
    private LinearLayout llContryCode;
    private LinearLayout llEditReferralCode;
    private AvenirNextTextView tvReferralCode;
    private AvenirNextTextView tvConfirmPassword;
    private RelativeLayout rlEdtConfirmPassword;
    private ImageButton ibHideShowPassword, ibHideShowConfirmPassword;
    private AvenirNextButton btnForgotpassword;
    private Spinner spinnerCountryCode;
    private AvenirNextTextView tvCountryFlag, tvCountryCode;
    /**
     * The dial code is kept in two forms, with defaults matching the labels set in
     * getCountryCodeData; only the plus-less form is prepended to the phone number in
     * performRegistration.
     */
    private String selectedCountryCodeWithPlus = "+1";
    private String selectedCountryCode = "1";
    /**
     * Only assigned when the user picks a spinner item; the initial flag label is written directly
     * instead.
     */
    private String selectedCountryFlag;
    /**
     * Replaced wholesale by getCountryCodeData; spinner positions index into this list, so it must
     * hold the same data, in the same order, as the adapter.
     */
    private ArrayList<CountryCodeData> countryCodeDataList = new ArrayList<>();
    private CountryCodeDropDownAdapter countryCodeDropDownAdapter;
    private RelativeLayout rlCountryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // The event is logged before any view setup, so it fires even if later setup throws.
        AppAnalytics.logEvent(this, "SIGN_UP");

        // Order matters: setListeners and getCountryCodeData both dereference views that only init
        // assigns.
        init();
        setListeners();
        getCountryCodeData();
    }

    private void init() {
        //additional functionality for checks in LoginFooter Fragment
        LoginFooterFragment fragment = (LoginFooterFragment) getSupportFragmentManager().findFragmentById(R.id.footer);
        // The cast and call require the layout's footer to be a LoginFooterFragment; any other
        // fragment or a missing one would throw here.
        fragment.configureForSignup();

        tvConfirmPassword = findViewById(R.id.tv_confirm_password);
        rlEdtConfirmPassword = findViewById(R.id.rl_confirm_password);
        llContryCode = findViewById(R.id.ll_country_code);
        edtEmail = findViewById(R.id.edt_email_address);
        edtPhoneNumber = findViewById(R.id.edt_phone_no);
        edtPassword = findViewById(R.id.edt_password);
        progressBar = findViewById(R.id.progress_bar);
        tvReferralCode = findViewById(R.id.tv_referral_code);
        llEditReferralCode = findViewById(R.id.ll_edt_referral_code);
        edtReferralCode = findViewById(R.id.edt_referral_code);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        ibHideShowPassword = findViewById(R.id.ib_hide_show_password);
        ibHideShowConfirmPassword = findViewById(R.id.ib_hide_show_confirm_password);
        btnForgotpassword = findViewById(R.id.btn_forgotpassword);
        btnSignIn = findViewById(R.id.btn_sign_in);
        btnLogIn = findViewById(R.id.btn_login);
        spinnerCountryCode = findViewById(R.id.spinner_country_code);
        tvCountryFlag = findViewById(R.id.tv_country_flag);
        tvCountryCode = findViewById(R.id.tv_country_code);


        // The confirm-password label and row are revealed by textWatcher on the first edit of the
        // password field.
        edtPassword.addTextChangedListener(textWatcher);
    }


    private void setListeners() {

        btnForgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, ForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isSignInFormComplete already shows the matching toast on failure, so the click
                // only has to stop.
                boolean isReady = isSignInFormComplete();
                if (isReady == false) {
                    return;
                }

                // phoneValidation passes straight through to performRegistration, which reads
                // every field itself.
                phoneValidation(edtPhoneNumber.getText().toString());


            }
        });

        btnLogIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the sign-up screen, so pressing back on the login screen does
                // not return here.
                finish();
            }
        });

        ibHideShowPassword.setOnClickListener(new View.OnClickListener() {
            // Each toggle keeps its own flag, starting false, so the first tap switches to visible
            // and the show icon.
            boolean visible;

            @Override
            public void onClick(View v) {
               if(visible){
                   visible = false;
                   ibHideShowPassword.setImageResource(R.mipmap.hide_password);
               }else {
                   visible = true;
                   ibHideShowPassword.setImageResource(R.mipmap.show_password);
               }


                // The flag is flipped before this call, so the field always matches the icon just
                // set.
                AppUtility.showPassword(visible, edtPassword);
            }
        });
        ibHideShowConfirmPassword.setOnClickListener(new View.OnClickListener() {
            boolean visible;

            @Override
            public void onClick(View v) {
                if(visible){
                    visible = false;
                    ibHideShowConfirmPassword.setImageResource(R.mipmap.hide_password);
                }else {
                    visible = true;
                    ibHideShowConfirmPassword.setImageResource(R.mipmap.show_password);
                }
                AppUtility.showPassword(visible, edtConfirmPassword);
            }
        });
        tvReferralCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the prompt relabels it, dims its colour and reveals the referral input
                // row.
                tvReferralCode.setText(R.string.referral_code);
                tvReferralCode.setTextColor(ContextCompat.getColor(SignUpActivity.this, R.color.black_transparent_50));
                llEditReferralCode.setVisibility(View.VISIBLE);
            }
        });

        llContryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dropdown, then installs a fresh selection listener, replacing the one
                // from any earlier tap.
                spinnerCountryCode.performClick();
                spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes countryCodeDataList; substring(1) drops the first
                        // character, so "+44" gives "44", and an empty dial code would throw
                        // StringIndexOutOfBoundsException.
                        CountryCodeData item = countryCodeDataList.get(position);
                        selectedCountryCodeWithPlus = item.getDialCode();
                        selectedCountryCode = item.getDialCode().toString().substring(1);
                        selectedCountryFlag = item.getFlag();

                        tvCountryFlag.setText(selectedCountryFlag);
                        tvCountryCode.setText(selectedCountryCodeWithPlus);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        });

    }


    private void getCountryCodeData() {

        // Parses the asset text with the parser's COUNTRYCODE mode; getJsonFromAssets returns null
        // if the file cannot be read.
        ArrayList<CountryCodeData> countryCodeData = (ArrayList<CountryCodeData>) JSONParser.parseJsonToArrayObject(getJsonFromAssets("countries.json"), JSONParser.COUNTRYCODE);
        countryCodeDataList = countryCodeData;
        // The labels are set directly to the defaults, matching the field initialisers, rather
        // than read from the list.
        tvCountryFlag.setText("\ud83c\uddfa\ud83c\uddf8");
        tvCountryCode.setText("+1");
        countryCodeDropDownAdapter = new CountryCodeDropDownAdapter(this, countryCodeData);
        spinnerCountryCode.setAdapter(countryCodeDropDownAdapter);
        // Preselects fixed adapter position 234; the labels above are set independently, so they
        // agree with this item only if the asset order puts the default code at that index.
        spinnerCountryCode.setSelection(234);
    }


    /**
     * Reads a whole asset into a string; it returns null on any IOException after printing the
     * trace.
     */
    private String getJsonFromAssets(String fileName) {
        String jsonString;
        try {
            InputStream is = getApplicationContext().getAssets().open(fileName);

            // The buffer is sized from available(), and a single read call fills it before the
            // bytes are decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            jsonString = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return jsonString;
    }


    /**
     * The argument is ignored; registration reads the phone number from the field.
     */
    private void phoneValidation(String s) {
        performRegistration();
    }

    private boolean isSignInFormComplete() {

        // Only the email is trimmed; spaces in the phone number and passwords count as characters.
        String email = edtEmail.getText().toString().trim();
        String phoneNo = edtPhoneNumber.getText().toString();
        String password = edtPassword.getText().toString();
        String confirmPasssword = edtConfirmPassword.getText().toString();
        //Validations for input email and password

        if (!TextUtils.isEmpty(email)
                && AppUtility.isEmailValid(email)) {

            String[] strArray = email.split("@");
            if (strArray.length >= 2) {
                String newEmail = strArray[1];
                if (newEmail.equalsIgnoreCase("qq.com")) {
                    AppUtility.showToast(this, getString(R.string.valid_emai_address), false);
                    return false;
                }
            }

        } else {
            AppUtility.showToast(SignUpActivity.this, getString(R.string.enter_email), false);
            return false;
        }

        // The phone number is only checked for being non-empty; no format or length check happens
        // here.
        if (TextUtils.isEmpty(phoneNo)) {
            AppUtility.showToast(SignUpActivity.this, getString(R.string.enter_phone_no), false);
            return false;

        }

        // The empty branch means the check passed; AppUtility.isPasswordValid decides the password
        // rule.
        if (!TextUtils.isEmpty(password) && AppUtility.isPasswordValid(password)) {

        } else {
            AppUtility.showToast(SignUpActivity.this, getString(R.string.enter_password), false);
            return false;
        }


        // The confirmation must equal the password exactly, case-sensitively.
        if (!TextUtils.isEmpty(confirmPasssword) && password.equals(confirmPasssword)) {

        } else {
            AppUtility.showToast(SignUpActivity.this, getString(R.string.password_doesnot_match), false);
            return false;
        }

        return true;
    }

    /**
     * Any change to the password text, deletions included, reveals the confirm fields; this
     * watcher never hides them again.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            tvConfirmPassword.setVisibility(View.VISIBLE);
            rlEdtConfirmPassword.setVisibility(View.VISIBLE);

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /* This method is used for registering a user on server */
    public void performRegistration() {
        // The spinner stays visible until responseListener or errorListner hides it.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("email", edtEmail.getText().toString().trim());
        jsonParams.put("password", (edtPassword.getText().toString()));
        jsonParams.put("confirmpassword", (edtConfirmPassword.getText().toString()));
        // The plus-less code is glued to the typed number, so code "44" and number "7000000000"
        // send "447000000000".
        jsonParams.put("PhoneNumber", selectedCountryCode + edtPhoneNumber.getText().toString());
        jsonParams.put("referralCode", (edtReferralCode.getText().toString()));


        // All map values are strings, so every JSON field is sent as a string, including an empty
        // referral code.
        JSONObject jsonObject = new JSONObject(jsonParams);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.POST,
                AppUrl.SERVER_URL_ACCOUNT_REGISTER,
                jsonObject,
                responseListener,
                errorListner) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                params.put("emailurl", AppUrl.EMAIL_OTP_SEND);
                params.put("devicetype", "Android");
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Queued asynchronously; the result arrives in responseListener or errorListner.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, "Registration response received");
            Log.d("loginemail", "performRegistration  response received");
            // The raw reply is saved before parsing, so it is stored even if parsing yields null.
            new AppPreferences(SignUpActivity.this).saveLoginResponse(response.toString());
            signUpResponse = JSONParser.parseJsonToObject(response.toString(), LoginResponse.class);
            if (signUpResponse != null) {

                // The email comes from the field untrimmed, while the request sent the trimmed
                // value.
                signUpResponse.setEmail(edtEmail.getText().toString());

                // A confirmed account goes to MainActivity with a welcome toast. Otherwise the
                // object travels as extra "response_object" to the code screen, which requires
                // LoginResponse to be Parcelable or Serializable. This activity stays open in both
                // branches.
                if (signUpResponse.getEmailconfirmed()) {

                    startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                    AppUtility.showToast(SignUpActivity.this, SignUpActivity.this.getResources().getString(R.string.welcome_to_vencru), true);
                }
                else if (!signUpResponse.getEmailconfirmed()) {

                    Intent intent = new Intent(SignUpActivity.this, VerifyEmailOTPActivity.class);
                    intent.putExtra("response_object", signUpResponse);
                    startActivity(intent);

                }


            }
        }


    };

    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String errMessage = getString(R.string.something_went_wrong);
            // Only a 400 reply with a body is parsed for a message; a 500, a timeout or no network
            // keeps the generic text.
            if (error != null && error.networkResponse != null
                    && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                if (error.networkResponse.data != null) {
                    try {
                        // Any parsing exception is caught, so the toast still shows with whichever
                        // message was set last.
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
            AppUtility.showToast(SignUpActivity.this, errMessage, false);
        }
    };


    /**
     * Sends a GET to the validation URL with the trimmed email appended. Registration starts only
     * when the address is not disposable, the result is "deliverable" and the risk is "low"; every
     * other case shows a toast.
     */
    public void checkValidateEmail() {

        String email = edtEmail.getText().toString().trim();

        progressBar.setVisibility(View.VISIBLE);
        String emailurl = AppUrl.EMAIL_VALIDATION_URL + email;


        StringRequest jsonObjectRequest = new StringRequest(com.android.volley.Request.Method.GET, emailurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("loginemail", "checkValidateEmail  " + response.toString());
                        progressBar.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which leads to the generic-error
                        // toast below.
                        EmailValidationResponse validationResponse = gson.fromJson(response, EmailValidationResponse.class);
                        if (validationResponse != null) {
                            if (!validationResponse.getIsDisposableAddress()) {
                                if (validationResponse.getResult().equalsIgnoreCase("deliverable") && validationResponse.getRisk().equalsIgnoreCase("low")) {
                                    performRegistration();
                                } else {
                                    AppUtility.showToast(SignUpActivity.this, getString(R.string.valid_emai_address), false);
                                }
                            } else {
                                AppUtility.showToast(SignUpActivity.this, getString(R.string.valid_emai_address), false);
                            }
                        } else {
                            AppUtility.showToast(SignUpActivity.this, getString(R.string.something_went_wrong), false);
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String errMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null
                        && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    if (error.networkResponse.data != null) {
                        try {
                            ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                            if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errMessage = errorMessageResponse.getErrorMessage();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
                AppUtility.showToast(SignUpActivity.this, errMessage, false);
            }
        }) {


            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                // The Basic credentials are "api:" plus the key, Base64-encoded with NO_WRAP so no
                // newline breaks the header value.
                String auth = "api" + ":" + "YOUR_API_KEY";
                String base64Data = "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", base64Data);
                headers.put("Content-Type", "application/json");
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
     * Posts the email both as a query parameter and in a JSON body, authenticated with
     * signUpResponse's access token, so it can only run after a registration reply was parsed.
     */
    public void confirmEmailOnServer() {
        progressBar.setVisibility(View.VISIBLE);
        String email = edtEmail.getText().toString();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("useremail ", email);

        JSONObject jsonObject = new JSONObject(jsonParams);

        BooleanRequest jsonObjectRequest = new BooleanRequest(
                com.android.volley.Request.Method.POST,
                AppUrl.SERVER_URL_ADMIN_CONFIRM_EMAIL + "?useremail=" + email,
                jsonObject.toString(),
                confirmEmailResponseListener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progressBar.setVisibility(View.GONE);
                        String errMessage = getString(R.string.something_went_wrong);
                        if (error != null && error.networkResponse != null
                                && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                            if (error.networkResponse.data != null) {
                                try {
                                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errMessage = errorMessageResponse.getErrorMessage();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }
                        AppUtility.showToast(SignUpActivity.this, errMessage, false);
                    }
                }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // signUpResponse is dereferenced when Volley builds the headers, so a null value
                // throws at that point.
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(signUpResponse.getAccessToken());

                return headers;
            }


            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    Response.Listener confirmEmailResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {


            progressBar.setVisibility(View.GONE);
            Log.d("loginemail", "confirmEmailOnServer " + response.toString());

            // Only a Boolean true counts as success; false or any other type shows the generic
            // toast.
            if (response instanceof Boolean && (Boolean) response) {
                signUpResponse.setEmailconfirmed(true);
                // The JSON saved below is built here, before removeBlockedBusiness runs.
                // Preferences therefore keep the full business list, while saveDefaultBusiness
                // picks from the filtered one.
                String jsonLoginResponse = JSONParser.convertObjecToJson(signUpResponse);
                removeBlockedBusiness();
                new AppPreferences(SignUpActivity.this).saveLoginResponse(jsonLoginResponse);
                saveDefaultBusiness();

                // finishAffinity closes this task's activities before the setup screen starts with
                // the updated response as "responseobject".
                ActivityCompat.finishAffinity(SignUpActivity.this);
                Intent intent = new Intent(SignUpActivity.this, SetupBusinessProfileActivity.class);
                intent.putExtra("responseobject", signUpResponse);
                startActivity(intent);
                finish();
            } else {
                AppUtility.showToast(SignUpActivity.this, getString(R.string.something_went_wrong), false);
            }
        }


    };

    /**
     * Keeps only businesses whose permission level is non-null and not 99: levels [1, 99, null]
     * become [1]. A null or empty list is replaced by a new empty list, never left null.
     */
    private void removeBlockedBusiness() {
        if (signUpResponse != null) {
            ArrayList<BusinessItem> allBusinesses = signUpResponse.getAllBusinesses();
            ArrayList<BusinessItem> updatedbusiness = new ArrayList<>();
            if (allBusinesses != null && allBusinesses.size() > 0) {
                for (int i = 0; i < allBusinesses.size(); i++) {
                    BusinessItem businessItem = allBusinesses.get(i);
                    if (businessItem.getPermissionLevel() != null && businessItem.getPermissionLevel().intValue() != 99) {
                        updatedbusiness.add(businessItem);
                    }
                }
            }
            signUpResponse.setAllBusinesses(updatedbusiness);
        }
    }

    /**
     * Saves the first remaining business as the current one and returns true; a missing response,
     * an empty list or a null first entry returns false and saves nothing.
     */
    private boolean saveDefaultBusiness() {
        if (signUpResponse != null) {
            ArrayList<BusinessItem> allBusinesses = signUpResponse.getAllBusinesses();
            if (allBusinesses != null && allBusinesses.size() > 0) {
                BusinessItem businessItem = allBusinesses.get(0);
                if (businessItem != null) {
                    new AppPreferences(SignUpActivity.this).saveCurrentBusiness(businessItem);
                    return true;
                }
            }
        }
        return false;
    }


}
