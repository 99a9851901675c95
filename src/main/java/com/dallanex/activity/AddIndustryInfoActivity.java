/*
 * Onboarding step that gathers the business's industry, language, how-they-heard answer and an
 * optional referral code, writing each into the static CreateBusinessCardActivity.businessDetails
 * object that is shared with the other onboarding screens. The industry and language lists come
 * from two authenticated Volley GET requests. Parsed results are cached in that shared object and
 * bound to spinners, while the hear-about list comes from a string array resource. Because
 * setDataToUI runs in onStart, returning to this screen rebinds cached lists and reselects saved
 * values. Continue opens AddBusinessInfoActivity only after isFormCompleted finds all three
 * selections present.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.dallanex.adapter.HearAboutDropDownAdapter;
import com.dallanex.adapter.IndustriesOptionDropDownAdapter;
import com.dallanex.adapter.LanguageOptionDropDownAdapter;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;
import com.dallanex.model.pojo.IndustryOption;
import com.dallanex.model.pojo.Language;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class AddIndustryInfoActivity extends AppCompatActivity {

    public static final String TAG = "AddIndustryInfoActivity";
    private Spinner spinnerIndustryOption;
    private Spinner spinnerHearAbout;
    private Spinner spinnerLanguageOption;
    private AvenirNextTextView tvDescription, tvHeading;
    private ImageView ivLogo;
    private IndustriesOptionDropDownAdapter industriesOptionDropDownAdapter;
    /**
     * Backing list of the industry spinner; the position passed to the selection callback indexes
     * into it, so it must be the same list given to the adapter currently set.
     */
    private ArrayList<IndustryOption> industryOption;
    private AvenirNextButton btnBack, btnContinue;
    /**
     * Stays null until displayHearAboutOptions runs, which setDataToUI uses to tell a first start
     * from a later one.
     */
    private ArrayList<String> hearAboutOptions;
    private AvenirNextEditText edtReferralCode;
    private HearAboutDropDownAdapter hearAboutDropDownAdapter;
    private RelativeLayout rlIndustryOption, rlAboutVencru, rlLanguageOption;
    private LanguageOptionDropDownAdapter languageOptionDropDownAdapter;
    private ArrayList<Language> languages;
    private AvenirNextTextView tv;
    private AppPreferences appPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_industry_info);
        appPreferences = new AppPreferences(this);
        // Creates the shared details object only when no earlier screen has, so values from
        // previous steps are kept; the listeners below write into it without a null check.
        if (CreateBusinessCardActivity.businessDetails == null) {
            CreateBusinessCardActivity.businessDetails = new AddOnBoardingBusinessDetails();
        }

        AppAnalytics.logEvent(this, "INDUSTRY_INFO_BUTTON");
        // init must run before setListeners, because setListeners attaches listeners to the views
        // that init looks up.
        init();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from the next step, so the form is rebuilt from
        // the shared details each time.
        setDataToUI();
    }

    private void setListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without clearing values already written to the shared details.
                finish();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On failure, validation shows its own toast, so nothing else happens here.
                if (isFormCompleted()) {
                    Intent i = new Intent(AddIndustryInfoActivity.this, AddBusinessInfoActivity.class);
                    startActivity(i);
                }

            }
        });
        spinnerIndustryOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinners report an initial selection once an adapter is set, so this can store
                // the first industry before any tap.
                IndustryOption iOption = industryOption.get(position);
                CreateBusinessCardActivity.businessDetails.setIndustry(iOption.getIndustry());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerLanguageOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the languages field, which must be the list bound to this spinner.
                Language lOption = languages.get(position);
                CreateBusinessCardActivity.businessDetails.setLanguage(lOption.getLanguage());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerHearAbout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads the adapter's item as text, so the stored value is the option string
                // itself; getHearAboutOptionPosition later matches it case-insensitively.
                String hAbout = parent.getItemAtPosition(position).toString();

                CreateBusinessCardActivity.businessDetails.setHearAbout(hAbout);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        rlIndustryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets a tap anywhere on the row open the spinner's dropdown, not only a tap on
                // the spinner.
                spinnerIndustryOption.performClick();
            }
        });
        rlLanguageOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerLanguageOption.performClick();
            }
        });
        rlAboutVencru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerHearAbout.performClick();
            }
        });

    }


    private void init() {
        ivLogo = findViewById(R.id.iv_logo);
        tvDescription = findViewById(R.id.tv_description);
        tvHeading = findViewById(R.id.tv_heading);
        edtReferralCode = findViewById(R.id.edt_referral_code);
        btnContinue = findViewById(R.id.btn_main);
        btnBack = findViewById(R.id.btn_back);
        ivLogo.setImageResource(R.drawable.ic_industry_info);
        rlIndustryOption = findViewById(R.id.rl_choose_industries);
        rlAboutVencru = findViewById(R.id.rl_about_vencru);
        rlLanguageOption = findViewById(R.id.rl_language);
        spinnerIndustryOption = findViewById(R.id.spinner_industriy_option);
        spinnerHearAbout = findViewById(R.id.spinner_about_vencru);
        spinnerLanguageOption = findViewById(R.id.spinner_language_option);
        ivLogo.setVisibility(View.VISIBLE);
        String title = getString(R.string.tell_us_about_industry_heading);
        tvHeading.setText(title);
        String description=getString(R.string.tell_us_about_industry_description);
        tvDescription.setText(description);
    }

    /**
     * Parses the language response into Language objects. Only a non-empty result is cached in the
     * shared details and bound to the spinner; an empty or null result leaves the spinner's
     * adapter unchanged.
     */
    private Response.Listener responseListenerLanguage = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            languages = (ArrayList<Language>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.LANGUAGE);
            if (languages != null && languages.size() > 0) {
                CreateBusinessCardActivity.businessDetails.setLanguages(languages);
                setLanguageAdapter();
            }
        }
    };

    private Response.ErrorListener errorListnerLanguage = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String err_msg = getString(R.string.something_went_wrong);
            // A 401 status logs the user out and closes this screen; the return skips the generic
            // toast.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(AddIndustryInfoActivity.this);
                finish();
                return;
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                int i = error.networkResponse.statusCode;
            }
            // Every other failure, including ones with no network response at all, shows the same
            // generic message.
            AppUtility.showToast(AddIndustryInfoActivity.this, err_msg, false);

        }
    };

    /**
     * Mirror of responseListenerLanguage for industries; caching the list lets setDataToUI rebind
     * it on a later start without a request.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            industryOption = (ArrayList<IndustryOption>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.INDUSTRY_OPTION);
            if (industryOption != null && industryOption.size() > 0) {
                CreateBusinessCardActivity.businessDetails.setIndustries(industryOption);
                setIndustryAdapter();
            }
        }
    };

    /**
     * Same handling as errorListnerLanguage, for the industry request.
     */
    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String err_msg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(AddIndustryInfoActivity.this);
                finish();
                return;
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                int i = error.networkResponse.statusCode;
            }
            AppUtility.showToast(AddIndustryInfoActivity.this, err_msg, false);
        }
    };

    /**
     * Queues the industry GET. The result arrives later on responseListener or errorListner, so
     * the spinner stays unbound until then.
     */
    public void getChooseYourIndustries() {
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_OTHER_INDUSTRY,
                responseListener, errorListner) {

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the access token is read
                // from preferences at that moment.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Same request pattern as getChooseYourIndustries, for the language list.
     */
    public void getAllLanguage() {
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_LANGUAGE_LIST,
                responseListenerLanguage, errorListnerLanguage) {

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(postRequest);
    }

    /**
     * Builds the hear-about list from resources on each call and replaces the spinner adapter.
     * Unlike the other two lists, it is kept only in this activity, not in the shared details.
     */
    public void displayHearAboutOptions() {

        String[] data = getResources().getStringArray(R.array.hear_about_options);
        hearAboutOptions = new ArrayList<>();
        Collections.addAll(hearAboutOptions, data);
        hearAboutDropDownAdapter = new HearAboutDropDownAdapter(this, hearAboutOptions);
        spinnerHearAbout.setAdapter(hearAboutDropDownAdapter);
    }

    private boolean isFormCompleted() {
        // Checks run in the order industry, hear-about, language. The first empty one shows its
        // toast and returns, so only one message appears per tap.
        if (TextUtils.isEmpty(CreateBusinessCardActivity.businessDetails.getIndustry())) {
            AppUtility.showToast(this, getString(R.string.select_industry), false);
            return false;
        }

        if (TextUtils.isEmpty(CreateBusinessCardActivity.businessDetails.getHearAbout())) {
            AppUtility.showToast(this, getString(R.string.select_hear_about), false);
            return false;
        }
        if (TextUtils.isEmpty(CreateBusinessCardActivity.businessDetails.getLanguage())) {
            AppUtility.showToast(this, getString(R.string.select_language), false);
            return false;
        }

        // The referral code is optional and is copied as typed, possibly empty, only once all
        // three selections are present.
        String referralCode = edtReferralCode.getText().toString();

        CreateBusinessCardActivity.businessDetails.setReferralCode(referralCode);
        return true;
    }

    private void setDataToUI() {
        // With no shared details, all three lists are loaded fresh; this branch restores neither
        // the referral code nor any selection.
        if (CreateBusinessCardActivity.businessDetails == null) {
            getChooseYourIndustries();
            getAllLanguage();
            displayHearAboutOptions();
        } else {
            // Refills the referral field from the stored value, so text typed earlier survives a
            // trip to the next screen and back.
            String referralCode = CreateBusinessCardActivity.businessDetails.getReferralCode();
            edtReferralCode.setText(referralCode);

            ArrayList<IndustryOption> industries = CreateBusinessCardActivity.businessDetails.getIndustries();
            // Cached industries are rebound and the saved industry reselected. An empty or missing
            // cache falls back to a network fetch, whose listener binds the list without
            // reselecting.
            if (industries != null && industries.size() > 0) {
                this.industryOption = industries;
                setIndustryAdapter();
                // The position is looked up right after the adapter is set, from the industry
                // saved in the shared details.
                Integer position = getIndustryOptionPosition();
                if (position != null)
                    spinnerIndustryOption.setSelection(position);
            } else {
                getChooseYourIndustries();
            }

            ArrayList<Language> languages = CreateBusinessCardActivity.businessDetails.getLanguages();
            if (languages != null && languages.size() > 0) {
                this.languages = languages;
                setLanguageAdapter();
                Integer position = getLanguageOptionPosition();
                if (position != null)
                    spinnerLanguageOption.setSelection(position);
            } else {
                getAllLanguage();
            }

            // A non-empty hearAboutOptions means this activity has already bound the spinner, so
            // only the saved answer needs reselecting.
            if (hearAboutOptions != null && hearAboutOptions.size() > 0) {
                Integer position = getHearAboutOptionPosition();
                if (position != null)
                    spinnerHearAbout.setSelection(position);
            } else {
                displayHearAboutOptions();
            }
        }
    }

    private void setIndustryAdapter() {


        // Setting a new adapter resets the spinner's selection, which is why setDataToUI reselects
        // the saved value afterwards.
        industriesOptionDropDownAdapter = new IndustriesOptionDropDownAdapter(this, industryOption);

        spinnerIndustryOption.setAdapter(industriesOptionDropDownAdapter);

    }

    /**
     * Finds the saved industry's index by case-insensitive name match. The loop never stops early,
     * so with duplicates the last match wins. Null means no match or an empty value; options
     * Retail and Food with a saved value of food give 1.
     */
    private Integer getIndustryOptionPosition() {
        Integer position = null;
        for (int i = 0; i < industryOption.size(); i++) {
            String industry = industryOption.get(i).getIndustry();
            String defaultIndustry = CreateBusinessCardActivity.businessDetails.getIndustry();
            if (!TextUtils.isEmpty(industry) && !TextUtils.isEmpty(defaultIndustry) &&
                    industry.equalsIgnoreCase(defaultIndustry)) {
                position = i;
            }
        }
        return position;
    }

    private void setLanguageAdapter() {
        languageOptionDropDownAdapter = new LanguageOptionDropDownAdapter(this, languages);
        spinnerLanguageOption.setAdapter(languageOptionDropDownAdapter);
    }

    /**
     * Same matching as getIndustryOptionPosition, over the language names and the saved language.
     */
    private Integer getLanguageOptionPosition() {
        Integer position = null;
        for (int i = 0; i < languages.size(); i++) {
            String language = languages.get(i).getLanguage();
            String defaultLanguage = CreateBusinessCardActivity.businessDetails.getLanguage();
            if (!TextUtils.isEmpty(language) && !TextUtils.isEmpty(defaultLanguage) &&
                    language.equalsIgnoreCase(defaultLanguage)) {
                position = i;
            }


        }
        return position;
    }

    /**
     * Same matching for the hear-about strings; a null result leaves the spinner on its current
     * selection.
     */
    private Integer getHearAboutOptionPosition() {
        Integer position = null;
        for (int i = 0; i < hearAboutOptions.size(); i++) {
            String hearAbout = hearAboutOptions.get(i);
            String defaultHearAbout = CreateBusinessCardActivity.businessDetails.getHearAbout();

            if (!TextUtils.isEmpty(hearAbout) && !TextUtils.isEmpty(defaultHearAbout) &&
                    hearAbout.equalsIgnoreCase(defaultHearAbout)) {
                position = i;
            }
        }


        return position;
    }


}
