/*
 * Collects contact details for a business card during onboarding and, once they pass validation,
 * opens the industry-info screen. onCreate loads the stored login response first, because the
 * country-list request started in init reads its access token for the auth header. The country
 * list arrives asynchronously through responseListener, which fills the spinner and also stores
 * the list on businessDetails; errorListner handles failures and logs the user out on a 401.
 * Tapping Continue runs isFormCompleted, which copies the form values into businessDetails before
 * the next screen starts.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.CountryDropDownAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;
import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Map;

public class CreateBusinessCardActivity extends AppCompatActivity {
    /**
     * Holds the details gathered on this screen. It is public and static, so it is reached through
     * the class rather than an instance, and init replaces it with a fresh object each time the
     * activity is created, which discards any earlier values.
     */
    public static AddOnBoardingBusinessDetails businessDetails;

    /**
     * Loaded from preferences in getResponseObj. The country request's header reads its access
     * token, so it has to be set before geAllCountries runs.
     */
    public LoginResponse loginResponse;
    public static final String TAG = "BusinessCardActivity";
    private ImageView ivLogo;
    private AppPreferences appPreferences;
    private AvenirNextButton  btnContinue,btnBack;
    private AvenirNextTextView tvHeading,tvDescription;
    private AvenirNextEditText edtFirstName, edtLastName, edtCompanyName, edtPhoneNumber, edtAddress;
    private Spinner spinnerCountryName;
    private ArrayList<Country> countries;
    private CountryDropDownAdapter countryDropDownAdapter;
    private RelativeLayout rlCountry;
    private CheckBox cbBusinessllc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_business_card);
        appPreferences = new AppPreferences(this);
        // Must run before init, because init starts the country request whose header reads
        // loginResponse.
        getResponseObj();
        AppAnalytics.logEvent(this, "CONTACT_INFO_BUTTON");
        init();
        setListeners();

    }

    private void setListeners() {
        // Records the chosen country's name as soon as a row is picked. The position indexes
        // countries, the same list the adapter was built from, so spinner rows and list entries
        // stay aligned.
        spinnerCountryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) countries.get(position);
                businessDetails.setCountry(country.getCountry());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Lets a tap anywhere on the country row open the spinner's drop-down, not only a tap on
        // the spinner itself.
        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCountryName.performClick();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFormCompleted shows its own toast for the first missing field, so nothing more
                // is needed here when it returns false.
                boolean isValid = isFormCompleted();
                if (isValid && businessDetails != null) {
                    Intent intent = new Intent(CreateBusinessCardActivity.this, AddIndustryInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void getResponseObj() {
        Intent intent = getIntent();
        loginResponse = appPreferences.getLoginResponse();
    }

    private void init() {
        ivLogo = findViewById(R.id.iv_logo);
        tvDescription=findViewById(R.id.tv_description);
        tvHeading=findViewById(R.id.tv_heading);
        spinnerCountryName=findViewById(R.id.spinner_country_name);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtCompanyName = findViewById(R.id.edt_company_name);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        edtAddress = findViewById(R.id.edt_address);
        spinnerCountryName = findViewById(R.id.spinner_country_name);
        cbBusinessllc = findViewById(R.id.select_check_box);

        rlCountry = findViewById(R.id.rl_country_name);
        btnContinue = findViewById(R.id.btn_main);
        btnBack = findViewById(R.id.btn_back);

        // Created before geAllCountries, so the response listener has an object to store the
        // country list in.
        businessDetails = new AddOnBoardingBusinessDetails();
        ivLogo.setImageResource(R.drawable.ic_business_card);
        btnBack.setVisibility(View.GONE);
        ivLogo.setVisibility(View.VISIBLE);

        String heading=getString(R.string.create_business_card_heading);
        tvHeading.setText(heading);

        String description=getString(R.string.create_business_card_heading_description);
        tvDescription.setText(description);
        // The request is asynchronous: the spinner has no adapter and no rows until
        // responseListener sets one.
        geAllCountries();
    }



    public void geAllCountries() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_ALL_COUNTRY_LIST,
                responseListener, errorListner) {

            /***
             * Passing header in request
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // NetworkRequestUtils builds the header map from the stored access token.
                // loginResponse must already be loaded here, which the call order in onCreate
                // ensures.
                return NetworkRequestUtils.getAuthHeader(loginResponse.getAccessToken());
            }

            /**
             * Content type of the request body
             */
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);

    }


    private Response.Listener responseListener =
            new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    Log.i(TAG, response.toString());
                    // Parses the raw body into Country objects. When the result is null or empty,
                    // the spinner gets no adapter, so no country can be selected and
                    // isFormCompleted later rejects the form.
                    countries = (ArrayList) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.COUNTRY);
                    if (countries != null && countries.size() > 0) {
                        businessDetails.setCountries(countries);
                        countryDropDownAdapter = new CountryDropDownAdapter(CreateBusinessCardActivity.this, countries);
                        spinnerCountryName.setAdapter(countryDropDownAdapter);
                    }
                }
            };

    private Response.ErrorListener errorListner =
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMessage = getString(R.string.something_went_wrong);
                    // Three outcomes. A 401 logs the user out and closes this screen without a
                    // toast. A 400 with a body tries to show the server's errorMessage. Anything
                    // else, such as a 500 or an error with no network response, shows the generic
                    // text.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(CreateBusinessCardActivity.this);
                        finish();
                        return;
                    } else if (error != null && error.networkResponse != null && error.networkResponse.data != null
                            && error.networkResponse.statusCode == 400) {
                        // A parse failure is only printed. errorMessage then keeps the generic
                        // text, so the toast still appears.
                        try {
                            String errorResponse = new String(error.networkResponse.data);
                            ErrorMessageResponse errorMessageResponse =
                                    JSONParser.parseJsonToObject(errorResponse, ErrorMessageResponse.class);

                            if (errorMessageResponse != null
                                    && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                errorMessage = errorMessageResponse.getErrorMessage();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    AppUtility.showToast(CreateBusinessCardActivity.this, errorMessage, false);
                }
            };

    /**
     * Checks the fields in screen order and stops at the first failure with a matching toast, so a
     * single tap shows only one message. The field values are copied into businessDetails only
     * after every check passes.
     */
    public boolean isFormCompleted() {
        String firstName = edtFirstName.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            AppUtility.showToast(this, getString(R.string.enter_first_name), false);
            return false;
        }
        String lastName = edtLastName.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            AppUtility.showToast(this, getString(R.string.enter_last_name), false);
            return false;
        }

        String businessName = edtCompanyName.getText().toString();
        if (TextUtils.isEmpty(businessName)) {
            AppUtility.showToast(this, getString(R.string.enter_company_name), false);
            return false;
        }

        String phoneNumber = edtPhoneNumber.getText().toString();
        // Digits only: "5551234" passes, while "+1 555" fails because of the plus sign and the
        // space.
        if (TextUtils.isEmpty(phoneNumber) || !TextUtils.isDigitsOnly(phoneNumber)) {
            AppUtility.showToast(this, getString(R.string.enter_phone_no), false);
            return false;
        }

        String address = edtAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            AppUtility.showToast(this, getString(R.string.enter_address), false);
            return false;
        }

        // No item is selected while the country list has not been loaded
        Object selectedCountry = spinnerCountryName.getSelectedItem();
        // Falls back to an empty string so that the empty check below also covers the case where
        // nothing is selected.
        String countryName = selectedCountry != null ? selectedCountry.toString() : "";
        if(TextUtils.isEmpty(countryName))
        {

            AppUtility.showToast(this, getString(R.string.select_country), false);
            return false;

        }

        // The checkbox is optional, and its state is stored whether or not it is ticked.
        boolean isBusinessLLc=cbBusinessllc.isChecked();

        businessDetails.setFirstName(firstName);
        businessDetails.setLastName(lastName);
        businessDetails.setCompanyName(businessName);
        businessDetails.setPhoneNumber(phoneNumber);
        businessDetails.setAddress(address);
        businessDetails.setBusinessLLC(isBusinessLLc);
        // Overwrites the value the spinner listener stored. This uses the selected item's string
        // form rather than Country.getCountry.
        businessDetails.setCountry(countryName);

        return true;
    }

}
