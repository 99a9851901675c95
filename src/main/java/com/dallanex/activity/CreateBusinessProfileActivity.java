/*
 * Builds the business-profile step of onboarding from several text fields and three spinners.
 * onCreate loads the login response, and then init starts two independent asynchronous requests,
 * one for countries and one for currencies, and fills the team-size spinner from a string-array
 * resource. Each list response inserts a prompt row at index 0 before it becomes the spinner's
 * adapter. The selection listeners write the picked values into the static businessDetails object.
 * isFormCompleted rejects any spinner still on its prompt row, and both requests share
 * errorListner, which logs the user out on a 401 and otherwise shows a toast.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.dallanex.adapter.CurrencyDropDownAdapter;
import com.dallanex.adapter.TeamSizeDropDownAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;
import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.Currency;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class CreateBusinessProfileActivity extends AppCompatActivity {

    public static final String TAG = "CreateBusinessProfile";
    /**
     * Public and static, so it is reached through the class. init replaces it with a new object
     * each time the activity is created, and the spinner listeners and isFormCompleted write into
     * it.
     */
    public static AddOnBoardingBusinessDetails businessDetails;
    /**
     * Used only for the country request's header. The currency request takes its token straight
     * from appPreferences.
     */
    public LoginResponse loginResponse;
    private AvenirNextEditText edtFirstName, edtLastName, edtCompanyName, edtPhoneNumber, edtAddress;
    private ArrayList<Country> countries;
    private ArrayList<Currency> currencies;
    private Spinner spinnerCountryName, spinnerCurrency, spinnerTeamSize;
    private CountryDropDownAdapter countryDropDownAdapter;
    private CurrencyDropDownAdapter currencyDropDownAdapter;
    private TeamSizeDropDownAdapter teamSizeDropDownAdapter;
    /**
     * Entries of the team_size array in resource order. The team-size listener indexes this list
     * by spinner position.
     */
    private ArrayList<String> teamsizes;
    private AppPreferences appPreferences;
    private RelativeLayout rlCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_business_profile);
        appPreferences = new AppPreferences(this);
        // Must precede init, since the country request started there reads loginResponse for its
        // header.
        getResponseObj();
        AppAnalytics.logEvent(this, "CONTACT_INFO_BUTTON");
        init();
        setListeners();


    }

    private void setListeners() {
        // countries includes the prompt row at index 0, so picking position 0 stores "Select
        // country" as the country, a value isFormCompleted rejects.
        spinnerCountryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Country country = (Country) countries.get(position);
                spinnerCountryName.setSelection(position);
                businessDetails.setCountry(country.getCountry());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This listener is the only place the currency reaches businessDetails, and
        // isFormCompleted reads it back from there rather than from the spinner. Position 0 is the
        // prompt row, so choosing it stores "Select currency", which validation refuses.
        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Currency currency = (Currency) currencies.get(position);
                spinnerCurrency.setSelection(position);
                businessDetails.setCurrency(currency.getCurrency());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Stores the raw resource string. On success, isFormCompleted writes the spinner's
        // selected item again.
        spinnerTeamSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String teamSize = teamsizes.get(position);
                businessDetails.setTeamSize(teamSize);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerCountryName.performClick();
            }
        });
    }

    private void getResponseObj() {
        getIntent();
        loginResponse = appPreferences.getLoginResponse();
    }

    private void init() {
        spinnerCountryName = findViewById(R.id.spinner_country_name);
        spinnerCurrency = findViewById(R.id.spinner_currency);
        spinnerTeamSize = findViewById(R.id.spinner_team_size);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtCompanyName = findViewById(R.id.edt_company_name);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        edtAddress = findViewById(R.id.edt_address);
        rlCountry = findViewById(R.id.rl_country_name);


        // Created before the requests start, so the country response has an object to attach its
        // list to.
        businessDetails = new AddOnBoardingBusinessDetails();

        // The two requests complete in whichever order the network returns them, and each listener
        // touches only its own list and spinner. The team-size spinner is filled synchronously, so
        // it is ready before either response arrives.
        geAllCountries();
        getAllCurrency();
        setDataTeamSizeAdapter();

    }

    public void geAllCountries() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_ALL_COUNTRY_LIST,
                responseListener, errorListner) {

            /***
             * Passing header in request
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token comes from loginResponse, which getResponseObj set before init ran.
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
                    countries = (ArrayList) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.COUNTRY);
                    if (countries != null && countries.size() > 0) {
                        // Inserts the prompt row after parsing. For example, a response with three
                        // countries gives four rows, and the first real country sits at position
                        // 1. The prompt is added only when parsing yields at least one country,
                        // and the list handed to businessDetails includes this prompt row.
                        Country countryObj = new Country();
                        countryObj.setCountry("Select country");
                        countries.add(0, countryObj);
                        businessDetails.setCountries(countries);
                        countryDropDownAdapter = new CountryDropDownAdapter(CreateBusinessProfileActivity.this, countries);
                        spinnerCountryName.setAdapter(countryDropDownAdapter);
                    }

                }
            };

    private Response.ErrorListener errorListner =
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    String errorMessage = getString(R.string.something_went_wrong);
                    // This listener is shared by the country and currency requests, so a 401 from
                    // either one logs the user out and closes the screen. A 400 with a body shows
                    // the server's errorMessage when it parses to non-empty text, and every other
                    // failure shows the generic message.
                    if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                        AppUtility.performLogout(CreateBusinessProfileActivity.this);
                        finish();
                        return;
                    } else if (error != null && error.networkResponse != null && error.networkResponse.data != null
                            && error.networkResponse.statusCode == 400) {
                        // A parse failure is only printed, and the toast falls back to the generic
                        // text.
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
                    AppUtility.showToast(CreateBusinessProfileActivity.this, errorMessage, false);
                }
            };


    /**
     * Checks business name, first and last name, address, country, currency and team size in that
     * order, stopping at the first failure with a matching toast. The phone field is not read
     * here. On success it copies the text values, the country and the team size into
     * businessDetails; the currency is already there from the spinner listener.
     */
    public boolean isFormCompleted() {
        String businessName = edtCompanyName.getText().toString();
        if (TextUtils.isEmpty(businessName)) {
            AppUtility.showToast(this, getString(R.string.enter_business_name), false);
            return false;
        }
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
        String addreess = edtAddress.getText().toString();
        if (TextUtils.isEmpty(addreess)) {
            AppUtility.showToast(this, getString(R.string.enter_address), false);
            return false;
        }
        // No item is selected while the country list has not been loaded
        Object selectedCountry = spinnerCountryName.getSelectedItem();
        String country = selectedCountry != null ? selectedCountry.toString() : "";
        // Rejects both the unloaded case (empty string) and the prompt row. Matching the prompt
        // relies on the selected Country's string form being exactly "Select country".
        if (TextUtils.isEmpty(country) || country.equals("Select country")) {
            AppUtility.showToast(this, getString(R.string.select_country), false);
            return false;
        }
        // Read from businessDetails: it stays empty until the currency listener has fired, and it
        // holds "Select currency" while the prompt row is selected.
        String currency = businessDetails.getCurrency();
        if (TextUtils.isEmpty(currency) || currency.equals("Select currency")) {
            AppUtility.showToast(this, getString(R.string.select_currency), false);
            return false;
        }
        // The team-size adapter is set synchronously in init, so a selected item exists here
        // whenever the array has entries. The value is rejected only when it equals "Select team
        // size".
        String teamsize = spinnerTeamSize.getSelectedItem().toString();
        if (teamsize.equals("Select team size")) {
            AppUtility.showToast(this, getString(R.string.select_teamsize), false);
            return false;
        }

        businessDetails.setFirstName(firstName);
        businessDetails.setLastName(lastName);
        businessDetails.setCompanyName(businessName);
        businessDetails.setAddress(addreess);
        businessDetails.setCountry(country);
        businessDetails.setTeamSize(teamsize);

        return true;
    }

    private Response.Listener currencyresponseListener =
            new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    Log.i(TAG, response.toString());
                    currencies = (ArrayList) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.CURRENCY);
                    if (currencies != null && currencies.size() > 0) {
                        // Same prompt scheme as the countries: "Select currency" goes at index 0,
                        // so real currencies start at position 1. Unlike the countries, this list
                        // is not stored on businessDetails.
                        Currency currencyObj = new Currency();
                        currencyObj.setCurrency("Select currency");
                        currencies.add(0, currencyObj);
                        currencyDropDownAdapter = new CurrencyDropDownAdapter(CreateBusinessProfileActivity.this,currencies);
                        spinnerCurrency.setAdapter(currencyDropDownAdapter);
                    }

                }
            };

    public void getAllCurrency() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_CURRENCY,
                currencyresponseListener, errorListner) {

            /***
             * Passing header in request
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The token is read from preferences at send time rather than from loginResponse,
                // so this request does not depend on getResponseObj having run.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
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


    private void setDataTeamSizeAdapter() {
        // Copies the resource array into a list so the listener can index it by position and the
        // adapter receives an ArrayList. Unlike the country and currency lists, no prompt row is
        // inserted in code.
        String[] teamSizeList = getResources().getStringArray(R.array.team_size);
        teamsizes = new ArrayList<>();
        Collections.addAll(teamsizes, teamSizeList);
        teamSizeDropDownAdapter = new TeamSizeDropDownAdapter(this, teamsizes);
        spinnerTeamSize.setAdapter(teamSizeDropDownAdapter);
    }

}
