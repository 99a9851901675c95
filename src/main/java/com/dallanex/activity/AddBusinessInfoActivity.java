/*
 * Fills two drop-downs and writes each pick straight into the static details object that the
 * earlier steps also write to, so the form's state lives there and not in this screen. The
 * currency list comes from the server asynchronously, with a placeholder put in front of it. The
 * team sizes come at once from a resource array. Finish runs isFormCompleted and then the create
 * request. Both network requests share one error listener, which hides the progress bar, logs out
 * on 401, shows the server's message on 400 and otherwise shows a generic toast. onCreate finds
 * the views and attaches listeners before any request is queued, because the callbacks touch those
 * views.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.CurrencyDropDownAdapter;
import com.dallanex.adapter.TeamSizeDropDownAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;
import com.dallanex.model.pojo.Currency;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last onboarding step after AddIndustryInfoActivity: collects the currency and the team size into
 * CreateBusinessCardActivity.businessDetails, then creates the business from everything the steps
 * collected (onboarding/Addonboarding) and opens the home screen for it, as the features step of
 * SetupBusinessProfileActivity does.
 */
public class AddBusinessInfoActivity extends AppCompatActivity {

    /**
     * Tag for logging the raw server responses.
     */
    public static final String TAG = "AddBusinessInfoActivity";
    private AvenirNextTextView tvHeading, tvDescription;
    private Spinner spinnerCurrency, spinnerTeamSize;
    private RelativeLayout rlCurrency, rlTeamSize;
    private AvenirNextButton btnBack, btnContinue;
    private ProgressBar progressBar;
    /**
     * Set by the currency response and null until it arrives. Index 0 is the inserted placeholder,
     * so spinner positions map one to one onto this list.
     */
    private ArrayList<Currency> currencies;
    /**
     * Team size labels in the same order as the spinner's adapter, so a selected position indexes
     * straight into this list.
     */
    private ArrayList<String> teamSizes;
    private AppPreferences appPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_business_info);
        appPreferences = new AppPreferences(this);
        // A fresh object lets the spinner listeners write into it even when no earlier step
        // created one. Fields those steps would have set then stay unset and are sent as such.
        if (CreateBusinessCardActivity.businessDetails == null) {
            CreateBusinessCardActivity.businessDetails = new AddOnBoardingBusinessDetails();
        }
        init();
        setListeners();
        // Only queues the request; the currency spinner has no adapter until the response arrives.
        getAllCurrency();
        setDataTeamSizeAdapter();
    }

    private void init() {
        tvHeading = findViewById(R.id.tv_heading);
        tvDescription = findViewById(R.id.tv_description);
        spinnerCurrency = findViewById(R.id.spinner_currency);
        spinnerTeamSize = findViewById(R.id.spinner_team_size);
        rlCurrency = findViewById(R.id.rl_currency);
        rlTeamSize = findViewById(R.id.rl_team_size);
        btnBack = findViewById(R.id.btn_back);
        btnContinue = findViewById(R.id.btn_main);
        progressBar = findViewById(R.id.progress_bar);
        tvHeading.setText(getString(R.string.shell_add_business_info_heading));
        tvDescription.setText(getString(R.string.shell_add_business_info_description));
        // The main button reads Finish because nothing follows this step.
        btnContinue.setText(getString(R.string.finish));
    }

    private void setListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only closes this screen; whatever was picked stays in the shared details
                // for when the user returns.
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until both selections pass; isFormCompleted's toast names
                // whichever one is missing.
                if (isFormCompleted()) {
                    callAddOnboardingApi();
                }
            }
        });
        // Position 0 of the currencies is the "Select currency" placeholder, which isFormCompleted
        // refuses.
        spinnerCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A spinner reports its initial selection, position 0, after its adapter is set.
                // So the placeholder text is stored first, and isFormCompleted refuses it until a
                // real currency is chosen.
                CreateBusinessCardActivity.businessDetails.setCurrency(currencies.get(position).getCurrency());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerTeamSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label itself, not its index; the label is what goes out as
                // employeesize.
                CreateBusinessCardActivity.businessDetails.setTeamSize(teamSizes.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rlCurrency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the surrounding row opens the spinner's list.
                spinnerCurrency.performClick();
            }
        });
        rlTeamSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerTeamSize.performClick();
            }
        });
    }

    public void getAllCurrency() {
        // A GET with no body; the auth header carries the access token, and the result goes to
        // currencyResponseListener or errorListener.
        StringRequest request = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_CURRENCY,
                currencyResponseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(request);
    }

    private Response.Listener currencyResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            // The response text is parsed into Currency objects. A null or empty result leaves the
            // spinner without an adapter and the currency unset.
            currencies = (ArrayList<Currency>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.CURRENCY);
            if (currencies != null && currencies.size() > 0) {
                Currency currency = new Currency();
                currency.setCurrency("Select currency");
                // Inserting at index 0 shifts every real currency down by one, matching the
                // spinner's positions. For example, two server currencies become placeholder,
                // first, second, and position 2 is the second.
                currencies.add(0, currency);
                spinnerCurrency.setAdapter(new CurrencyDropDownAdapter(AddBusinessInfoActivity.this, currencies));
            }
        }
    };

    private void setDataTeamSizeAdapter() {
        teamSizes = new ArrayList<>();
        // The resource array supplies the labels, including whatever entry sits at position 0,
        // which is selected first.
        Collections.addAll(teamSizes, getResources().getStringArray(R.array.team_size));
        spinnerTeamSize.setAdapter(new TeamSizeDropDownAdapter(this, teamSizes));
    }

    /**
     * The currency and the team size must both be picked; the placeholders at position 0 are
     * refused with the same toasts as the other set-up screens.
     */
    private boolean isFormCompleted() {
        String currency = CreateBusinessCardActivity.businessDetails.getCurrency();
        // TextUtils.isEmpty also covers null, which the field holds before any selection has been
        // reported.
        if (TextUtils.isEmpty(currency) || currency.equals("Select currency")) {
            AppUtility.showToast(this, getString(R.string.select_currency), false);
            return false;
        }
        String teamSize = CreateBusinessCardActivity.businessDetails.getTeamSize();
        if (TextUtils.isEmpty(teamSize) || teamSize.equals("Select team size")) {
            AppUtility.showToast(this, getString(R.string.select_teamsize), false);
            return false;
        }
        return true;
    }

    /**
     * Creates the business with the keys onboarding/Addonboarding takes, from what the three
     * set-up steps collected.
     */
    private void callAddOnboardingApi() {
        // Stays visible until the success or error listener hides it.
        progressBar.setVisibility(View.VISIBLE);
        AddOnBoardingBusinessDetails details = CreateBusinessCardActivity.businessDetails;
        Map<String, Object> params = new HashMap<>();
        // The user id comes from the value stored at registration, not from the shared details.
        params.put("userid", appPreferences.getUserIdForRegistration());
        params.put("firstname", details.getFirstName());
        params.put("lastname", details.getLastName());
        params.put("companyname", details.getCompanyName());
        params.put("phonenumber", details.getPhoneNumber());
        params.put("address", details.getAddress());
        params.put("country", details.getCountry());
        params.put("currency", details.getCurrency());
        params.put("employeesize", details.getTeamSize());
        params.put("industry", details.getIndustry());
        // Keys are sent exactly as written, including the capitalised "Language", alongside the
        // lower-case ones.
        params.put("Language", details.getLanguage());
        JSONObject body = new JSONObject(params);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ONBOARDING_ADD_ONBOARDING,
                body, onBoardingResponseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                // Adds the device type to the header map returned for the auth token, so this
                // request carries one more header than the currency request.
                headers.put("devicetype", "Android");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(request);
    }

    /**
     * The new business's id opens the home screen as a new user's, and the set-up screens are
     * closed so Back cannot return to them.
     */
    private Response.Listener<JSONObject> onBoardingResponseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            // optInt gives 0 when "id" is missing or not a number. In that case nothing further
            // happens: the progress bar is already hidden and the user stays on this screen.
            int businessId = response.optInt("id");
            if (businessId > 0) {
                String fullName = "";
                String userId = "";
                JSONArray people = response.optJSONArray("Businesslist");
                // The first Businesslist entry supplies the owner's name and user id for the
                // analytics event; without the list, both stay empty strings.
                if (people != null && people.length() > 0) {
                    JSONObject owner = people.optJSONObject(0);
                    // optString gives an empty string for a missing key, so one missing name part
                    // leaves a stray space around the other.
                    fullName = owner.optString("firstname") + " " + owner.optString("lastname");
                    userId = owner.optString("userid");
                }
                MixpanelAnalytics.recordRegistrationCompleteEvent(AddBusinessInfoActivity.this, userId,
                        String.valueOf(businessId), response.optString("companyname"), fullName);

                Intent intent = new Intent(AddBusinessInfoActivity.this, MainActivity.class);
                // These extras tell the home screen that it is opening a just-created business for
                // a new user.
                intent.putExtra("NEW_USER", true);
                intent.putExtra("BUSINESS_ID", businessId);
                startActivity(intent);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, which takes the earlier set-up screens with it.
                ActivityCompat.finishAffinity(AddBusinessInfoActivity.this);
            }
        }
    };

    /**
     * Shared by the currency list and the business creation: a 401 signs the user out; a 400 shows
     * the server's message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Runs for either failed request; after the currency request, the bar was never shown.
            progressBar.setVisibility(View.GONE);
            String errorMessage = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                // A 401 logs the user out and closes this screen without showing a toast.
                AppUtility.performLogout(AddBusinessInfoActivity.this);
                finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null
                    && error.networkResponse.statusCode == 400) {
                try {
                    // The 400 body is decoded as text and parsed as an ErrorMessageResponse. If
                    // parsing throws or yields no message, the generic text stays.
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(
                            new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Also reached when there is no network response at all, for example with no
            // connection, showing the generic text.
            AppUtility.showToast(AddBusinessInfoActivity.this, errorMessage, false);
        }
    };
}
