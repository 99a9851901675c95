/*
 * Collects the first onboarding step (names, company, phone, address, country, currency and team
 * size) into the static businessDetails object. The "business" argument chooses the mode. With
 * "set_up_business_profile_back_click", saved details are restored into the text fields and into
 * one-item spinners. Otherwise a fresh object is created: countries and currencies come from two
 * GET requests that share one error listener, and team sizes come from a string-array resource.
 * Spinner listeners copy choices into businessDetails as they change. The host then calls
 * isFormCompleted, which checks the fields in a fixed order and writes them back before the host
 * reads the object.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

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
import com.dallanex.customview.AvenirNextButton;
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

public class SetUpBusinessFragment extends Fragment {

    public static final String TAG = "SetUpBusinessFragment";

    private Spinner spinnerCountryName, spinnerCurrency, spinnerTeamSize;
    private AvenirNextEditText edtLastName, edtFirstName, edtCompanyName, edtPhoneNumber, edtAddress;
    /**
     * Static, so it is shared by every instance and outlives the fragment; each onCreateView
     * replaces it with either the restored or a new object.
     */
    public static AddOnBoardingBusinessDetails businessDetails = null;
    /**
     * Loaded from preferences in getResponseObj; its access token authorizes the country request,
     * while the currency request uses appPreferences.getUserAccessToken instead.
     */
    public LoginResponse loginResponse;
    private CountryDropDownAdapter countryDropDownAdapter;
    private ArrayList<Country> countries;
    private ArrayList<Currency> currencies;
    private CurrencyDropDownAdapter currencyDropDownAdapter;
    private ArrayList<String> teamsizes;
    private AppPreferences appPreferences;
    private TeamSizeDropDownAdapter teamSizeDropDownAdapter;
    private RelativeLayout rlCountry;
    private AvenirNextButton btnSave;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.activity_create_business_profile, container, false);
        appPreferences = new AppPreferences(getContext());
        getResponseObj();

        // Logged every time the view is created, including when returning in restore mode.
        AppAnalytics.logEvent(getContext(), "CONTACT_INFO_BUTTON");

        init(view);
        setListeners();
        Bundle bundle = getArguments();
        // The bundle and its "business" string must both be present, since both are dereferenced
        // here.
        if (bundle.getString("business").equals("set_up_business_profile_back_click")) {
            businessDetails = (AddOnBoardingBusinessDetails) bundle.getSerializable("set_up_business");
            setBusinessDetails();
        } else {
            businessDetails = new AddOnBoardingBusinessDetails();
            // Country and currency lists arrive asynchronously; the team size list is set
            // synchronously below.
            geAllCountries();
            getAllCurrency();
            setDataTeamSizeAdapter();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setListeners() {
        spinnerCountryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes whatever list backs the current adapter. After a server load,
                // index 0 is the "Select country" placeholder, so choosing it stores that text as
                // the country.
                Country country = (Country) countries.get(position);
                spinnerCountryName.setSelection(position);
                businessDetails.setCountry(country.getCountry());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // isFormCompleted reads the currency from businessDetails rather than from the
                // spinner, so this listener is the only place a fresh form gets its currency.
                Currency currency = (Currency) currencies.get(position);
                spinnerCurrency.setSelection(position);
                businessDetails.setCurrency(currency.getCurrency());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerTeamSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Backed either by the resource array or by the single restored value.
                String teamSize = (String) teamsizes.get(position);
                businessDetails.setTeamSize(teamSize);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the surrounding row opens the country dropdown, as if the spinner itself had
        // been tapped.
        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerCountryName.performClick();
            }
        });
    }


    private void getResponseObj() {
        getActivity().getIntent();
        // Supplies the token that geAllCountries sends in its auth header.
        loginResponse = appPreferences.getLoginResponse();
    }

    private void init(View view) {
        spinnerCountryName = view.findViewById(R.id.spinner_country_name);
        spinnerCurrency = view.findViewById(R.id.spinner_currency);
        spinnerTeamSize = view.findViewById(R.id.spinner_team_size);
        edtFirstName = view.findViewById(R.id.edt_first_name);
        edtLastName = view.findViewById(R.id.edt_last_name);
        edtCompanyName = view.findViewById(R.id.edt_company_name);
        edtPhoneNumber = view.findViewById(R.id.edt_phone_number);
        edtAddress = view.findViewById(R.id.edt_address);
        rlCountry = view.findViewById(R.id.rl_country_name);
    }

    public SetUpBusinessFragment() {
    }

    /**
     * Restore mode: each spinner gets a one-item list holding only the saved value, so the saved
     * choice is the only one offered. For example, a saved currency becomes currencies = [that
     * currency].
     */
    public void setBusinessDetails() {
        if (businessDetails != null) {
            edtCompanyName.setText(businessDetails.getCompanyName());
            edtFirstName.setText(businessDetails.getFirstName());
            edtLastName.setText(businessDetails.getLastName());
            edtPhoneNumber.setText(businessDetails.getPhoneNumber());
            edtAddress.setText(businessDetails.getAddress());

            Country country = new Country();
            country.setCountry(businessDetails.getCountry());
            countries = new ArrayList<Country>();
            countries.add(country);
            countryDropDownAdapter = new CountryDropDownAdapter(getActivity(), countries);
            spinnerCountryName.setAdapter(countryDropDownAdapter);

            Currency currency = new Currency();
            currencies = new ArrayList<Currency>();
            currency.setCurrency(businessDetails.getCurrency());
            currencies.add(currency);
            currencyDropDownAdapter = new CurrencyDropDownAdapter(getActivity(), currencies);
            spinnerCurrency.setAdapter(currencyDropDownAdapter);

            teamsizes = new ArrayList<>();
            teamsizes.add(businessDetails.getTeamSize());
            teamSizeDropDownAdapter = new TeamSizeDropDownAdapter(getActivity(), teamsizes);
            spinnerTeamSize.setAdapter(teamSizeDropDownAdapter);
        }

    }

    /**
     * Results go to responseListener; failures go to errorListner, which is shared with
     * getAllCurrency.
     */
    public void geAllCountries() {
        StringRequest countryRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_ALL_COUNTRY_LIST, responseListener, errorListner) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(loginResponse.getAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(countryRequest);
    }

    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            // A response can arrive after the fragment is detached; it is then dropped without
            // touching views or resources.
            if (getActivity() == null) {
                return;
            }
            // A null or empty parse leaves the spinner without an adapter. Otherwise the
            // placeholder is inserted at index 0, so a list of 3 countries becomes 4 entries and
            // selection starts on "Select country". The list, placeholder included, is also stored
            // in businessDetails.
            countries = (ArrayList<Country>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.COUNTRY);
            if (countries != null && countries.size() > 0) {
                Country country = new Country();
                country.setCountry("Select country");
                countries.add(0, country);
                businessDetails.setCountries(countries);
                countryDropDownAdapter = new CountryDropDownAdapter(getActivity(), countries);
                spinnerCountryName.setAdapter(countryDropDownAdapter);
            }
        }
    };

    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() == null) {
                return;
            }
            String errorMessage = getString(R.string.something_went_wrong);
            // Same handling as the onboarding post: a 401 logs out and finishes the host, a 400
            // body may supply the message, and anything else shows the generic text.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                //Perform Logout
                AppUtility.performLogout(getContext());
                getActivity().finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(getContext(), errorMessage, false);        }
    };

    /**
     * Checks company, first name, last name, address, country, currency and team size in that
     * order, returning false after the first failure's toast; the phone number is optional.
     */
    public boolean isFormCompleted() {

        String companyName = edtCompanyName.getText().toString();
        if (TextUtils.isEmpty(companyName)) {
            AppUtility.showToast(getContext(), getString(R.string.enter_business_name), false);
            return false;
        }
        String firstName = edtFirstName.getText().toString();
        if (TextUtils.isEmpty(firstName)) {
            AppUtility.showToast(getContext(), getString(R.string.enter_first_name), false);
            return false;
        }
        String lastName = edtLastName.getText().toString();
        if (TextUtils.isEmpty(lastName)) {
            AppUtility.showToast(getContext(), getString(R.string.enter_last_name), false);
            return false;
        }
        String address = edtAddress.getText().toString();
        if (TextUtils.isEmpty(address)) {
            AppUtility.showToast(getContext(), getString(R.string.enter_address), false);
            return false;
        }
        // With no adapter or no selection, for example when the country list failed to load, the
        // country counts as not selected.
        String country = spinnerCountryName.getSelectedItem() == null ? "" : spinnerCountryName.getSelectedItem().toString();
        if (TextUtils.isEmpty(country) || country.equals("Select country")) {
            AppUtility.showToast(getContext(), getString(R.string.select_country), false);
            return false;
        } else {
            // Taken from businessDetails as set by the currency listener, so an empty value means
            // no currency was ever selected.
            String currency = businessDetails.getCurrency();
            if (TextUtils.isEmpty(currency) || currency.equals("Select currency")) {
                AppUtility.showToast(getContext(), getString(R.string.select_currency), false);
                return false;
            } else {
                // The selected team size item is compared with the "Select team size" text.
                String teamSize = spinnerTeamSize.getSelectedItem().toString();
                if (teamSize.equals("Select team size")) {
                    AppUtility.showToast(getContext(), getString(R.string.select_teamsize), false);
                    return false;
                } else {
                    // Fields are written back only once every check has passed. The country stored
                    // here is the spinner item's text, which replaces the value the listener
                    // stored.
                    businessDetails.setFirstName(firstName);
                    businessDetails.setLastName(lastName);
                    businessDetails.setCompanyName(companyName);
                    businessDetails.setAddress(address);
                    businessDetails.setPhoneNumber(edtPhoneNumber.getText().toString());
                    businessDetails.setCountry(country);
                    businessDetails.setCurrency(currency);
                    businessDetails.setTeamSize(teamSize);
                    businessDetail();
                    return true;
                }
            }

        }

    }

    /**
     * Returns the shared static object, which holds the validated values once isFormCompleted has
     * returned true.
     */
    public AddOnBoardingBusinessDetails businessDetail() {
        return businessDetails;
    }

    public void getAllCurrency() {
        // Shares errorListner with the country request, so either failure produces the same toast
        // or logout.
        StringRequest countryRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_CURRENCY, currencyresponseListener, errorListner) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(countryRequest);
    }

    private Response.Listener currencyresponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            if (getActivity() == null) {
                return;
            }
            // As with countries, a "Select currency" placeholder is added at index 0, which
            // isFormCompleted rejects; unlike countries, this list is not stored in
            // businessDetails.
            currencies = (ArrayList<Currency>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.CURRENCY);
            if (currencies != null && currencies.size() > 0) {
                Currency currency = new Currency();
                currency.setCurrency("Select currency");
                currencies.add(0, currency);
                currencyDropDownAdapter = new CurrencyDropDownAdapter(getActivity(), currencies);
                spinnerCurrency.setAdapter(currencyDropDownAdapter);
            }
        }
    };
    private void setDataTeamSizeAdapter() {
        // Team sizes come from a local resource array, so this spinner is populated before either
        // network response arrives.
        String[] teamSize = getResources().getStringArray(R.array.team_size);
        teamsizes = new ArrayList<>();
        Collections.addAll(teamsizes, teamSize);
        teamSizeDropDownAdapter = new TeamSizeDropDownAdapter(getActivity(), teamsizes);
        spinnerTeamSize.setAdapter(teamSizeDropDownAdapter);

    }

}
