/*
 * Lets the user view and edit a business profile (name, phone, address, logo, industry, country,
 * language) and post the changes to the server. The business passed in the "business" intent extra
 * fills the text fields and logo. The three option lists load one after another: the industry
 * request starts in onCreate, its success handler requests languages, and the language success
 * handler requests countries. Each list gets a prompt entry at index 0, and the business's saved
 * value is preselected. Spinner listeners copy the chosen text into fields that isFormComplete
 * checks and updateBusinessSetting sends; closing reports RESULT_OK after a save, or
 * RESULT_CANCELED after the user confirms leaving.
 */
package com.dallanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dallanex.R;
import com.dallanex.adapter.CountryDropDownAdapter;
import com.dallanex.adapter.IndustriesOptionDropDownAdapter;
import com.dallanex.adapter.LanguageOptionDropDownAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.Country;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.IndustryOption;
import com.dallanex.model.pojo.Language;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.ImageUtil;
import com.dallanex.utility.PermissionUtility;
import com.dallanex.utility.UserPlanUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BussinessSettingsActivity extends AppCompatActivity implements SelectImageListener, CancelActionListener {

    private static final String TAG = "BussinessSettingsAct";


    private AvenirNextTextView tvTitle, tvLogoSize, tvCompanyIndustries, tvServices, tvCountry, tvLanguage ,tvPlanDescription;
    private ImageView ivBack, ivBusinesLogo;
    private AvenirNextEditText edtCompanyName, edtPhoneNumber, edtBusinessAddress;
    private AvenirNextButton btnUpgrade, btnSave, btnViewAuditReport, btnUploadImage;
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    private Business business;
    private SelectImageBottomSheet selectImageBottomSheet;
    private Spinner industrySpinner,countrySpinner,languageSpinner;
    private IndustriesOptionDropDownAdapter industriesOptionDropDownAdapter;
    private CountryDropDownAdapter countryDropDownAdapter;
    private LanguageOptionDropDownAdapter languageOptionDropDownAdapter;
    /**
     * List behind the industry spinner, with the prompt entry at index 0; spinner positions index
     * straight into it, so it must be replaced together with the adapter.
     */
    private ArrayList<IndustryOption> industryOption;
    /**
     * Text of the option chosen in each spinner; null until that spinner's listener first fires,
     * and it holds the prompt text while position 0 is selected.
     */
    private String industry,country,language;
    private ArrayList<Country> countries;
    private ArrayList<Language> languages;
    private CancelActionDialog closeScreenDialog;
    private LinearLayout llIndustryOptional,llCountryOptional,llLanguageOptional,llPlanDetails;
    /**
     * Set only when the user picks a new image; when non-null, the next save uploads it as base64
     * instead of the stored logo URL.
     */
    private Bitmap businessLogoBitmap;

    /**
     * Order matters: business must be read before setData, and initView must find the views before
     * the later calls touch them; the option lists load last because their callbacks fill spinners
     * that already have listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bussiness_settings);
        appPreferences = new AppPreferences(this);
        business = (Business) getIntent().getSerializableExtra("business");
        initView();
        displaySubscriptionButton();
        setListener();
        setData();
        getChooseYourIndustries();

    }

    /**
     * Uses the stored permission level to show or hide the plan section and the save button;
     * updateBusinessSetting is reached only from the save button, so hiding it leaves the screen
     * without a way to save.
     */
    private void applyPermissions() {
        int userPermissionLevel = appPreferences.getUserPermissionLevel();
        if (PermissionUtility.isUpgradePlanVisible(userPermissionLevel)) {
            llPlanDetails.setVisibility(View.VISIBLE);
        } else {
            llPlanDetails.setVisibility(View.GONE);
        }

        if (PermissionUtility.isUpdateBusinessSettingVisible(userPermissionLevel)) {
            btnSave.setVisibility(View.VISIBLE);
        } else {
            btnSave.setVisibility(View.GONE);
        }
    }

    private void initView() {
        llPlanDetails =  findViewById(R.id.ll_plan_details);
        tvPlanDescription =  findViewById(R.id.tv_plan_description);
        progressBar = findViewById(R.id.progress_bar);
        tvTitle = findViewById(R.id.tv_title);
        tvLogoSize = findViewById(R.id.tv_logo_measurement);
        ivBack = findViewById(R.id.iv_back);
        ivBusinesLogo = findViewById(R.id.iv_business_logo);
        edtCompanyName = findViewById(R.id.edt_company_name);
        edtPhoneNumber = findViewById(R.id.edt_phone_number);
        edtBusinessAddress = findViewById(R.id.edt_address_business);
        industrySpinner = findViewById(R.id.spinner_company_industries);
        countrySpinner =  findViewById(R.id.spinner_country);
        languageSpinner =  findViewById(R.id.spinner_language);
        btnUpgrade = findViewById(R.id.btn_upgrade_subscription);
        btnViewAuditReport = findViewById(R.id.btn_view_audit_report_business_setting);
        btnUploadImage = findViewById(R.id.btn_upload_img);
        btnSave = findViewById(R.id.btn_save_business_setting);
        btnSave.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        llIndustryOptional =  findViewById(R.id.ll_industryOption);
        llCountryOptional =  findViewById(R.id.ll_country_option);
        llLanguageOptional =  findViewById(R.id.ll_lamguage_option);
        // Runs here because it needs llPlanDetails and btnSave, which are only found a few lines
        // above.
        applyPermissions();

    }
    private void setListener() {
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BussinessSettingsActivity.this, SubscriptionFeatureActivity.class);
                startActivity(intent);
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only if every required field passes; otherwise
                // isFormComplete has already shown a toast naming the first missing field.
                if (isFormComplete())
                updateBusinessSetting();
            }
        });

        btnUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectImageSheet();
            }
        });
        ivBusinesLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectImageSheet();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the surrounding row opens the spinner's dropdown, so the whole row acts as the
        // touch target.
        llIndustryOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                industrySpinner.performClick();
            }
        });

        llCountryOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countrySpinner.performClick();
            }
        });

        llLanguageOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageSpinner.performClick();
            }
        });
        industrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly into industryOption because the adapter was built from
                // that same list; position 0 yields the prompt text, which isFormComplete rejects
                // by position.
                IndustryOption industryOption1 = industryOption.get(position);
                industry = industryOption1.getIndustry();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index mapping as for industries, with the prompt country at position 0.
                Country country1 = countries.get(position);
                country = country1.getCountry();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index mapping, with the prompt language at position 0.
                Language language1 = languages.get(position);
                language = language1.getLanguage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Fills the form from the business passed in; the logo is loaded only for a non-empty URL,
     * otherwise the upload button and size hint stay as the layout sets them.
     */
    private void setData() {
        String planDescription = UserPlanUtility.getCurrentPlanDescription(this);
        tvPlanDescription.setText(planDescription);
        String title = getString(R.string.business_settings);
        tvTitle.setText(title);
        if (business != null) {
            String name = business.getCompanyname();
            String phone = business.getPhonenumber();
            String address = business.getAddress();
            edtCompanyName.setText(name);
            edtPhoneNumber.setText(phone);
            edtBusinessAddress.setText(address);
            String logoUrl = business.getLogourl();
            if (!TextUtils.isEmpty(logoUrl)) {
                showProfileImage(logoUrl);
            }
        }

    }


    /**
     * Handles the country list, the last of the three chained requests. If parsing yields null or
     * an empty list, no adapter is set. The spinner then reports position -1 and isFormComplete
     * blocks saving.
     */
    private Response.Listener responseListenerCountry = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            countries = (ArrayList<Country>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.COUNTRY);
            if (countries != null && countries.size() > 0) {
                // Inserts the prompt at index 0, which shifts every server entry up by one; the
                // spinner listener and the <=0 check in isFormComplete both rely on this.
                String selectCountry = getString(R.string.search_country);
                Country industryh = new Country();
                industryh.setCountry(selectCountry);
                countries.add(0, industryh);
                countryDropDownAdapter = new CountryDropDownAdapter(BussinessSettingsActivity.this, countries);
                countrySpinner.setAdapter(countryDropDownAdapter);
                if (countries != null && business != null && !TextUtils.isEmpty(business.getCountry())) {
                    String capturedCountry = business.getCountry();
                    // The search starts at index 0 and compares exactly and case-sensitively. For
                    // example, if the saved country "Canada" is fourth from the server, it now
                    // sits at index 4 and setSelection(4) fires the listener, which sets country.
                    // If there is no match, the prompt stays selected.
                    for (int i = 0; i < countries.size(); i++) {
                        String s = countries.get(i).getCountry();
                        if (!TextUtils.isEmpty(s) && s.equals(capturedCountry)) {
                            countrySpinner.setSelection(i);
                            break;
                        }
                    }


                }
            }

        }
    };


    /**
     * On 401, logs the user out and closes the screen. On 400 with a body, it shows the server's
     * message, parsed as a LoginResponse, if one is present. Any other failure shows the generic
     * text.
     */
    private Response.ErrorListener errorListnerCountry = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String res = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(BussinessSettingsActivity.this);
                finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    LoginResponse errorResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), LoginResponse.class);
                    if (errorResponse != null) {
                        if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                            res = errorResponse.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppUtility.showToast(BussinessSettingsActivity.this, res, false);

        }
    };


    /**
     * Error handler for the industry request. On 401 it logs out and finishes; every other failure
     * shows the generic message. Languages and countries are requested only from success handlers,
     * so a failure here leaves all three spinners unloaded.
     */
    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String res = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(BussinessSettingsActivity.this);
                finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                int status = error.networkResponse.statusCode;

            }
            AppUtility.showToast(BussinessSettingsActivity.this, res, false);

        }
    };

    private Response.Listener industryResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // The bar is hidden here even though getAllLanguage shows it again right away for the
            // next request.
            progressBar.setVisibility(View.GONE);
            // Languages are loaded next, and countries after the languages
            getAllLanguage();
            Log.i(TAG, response.toString());
            industryOption = (ArrayList<IndustryOption>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.INDUSTRY_OPTION);
            if (industryOption != null && industryOption.size() > 0) {
                String selectIndustry = getString(R.string.select_company_industries);
                IndustryOption industryh = new IndustryOption();
                industryh.setIndustry(selectIndustry);
                industryOption.add(0, industryh);
                industriesOptionDropDownAdapter = new IndustriesOptionDropDownAdapter(BussinessSettingsActivity.this, industryOption);
                industrySpinner.setAdapter(industriesOptionDropDownAdapter);
                // Preselects the business's saved industry using the same exact-match search as
                // countries; a match sets industry through the spinner listener.
                if (industryOption != null && business != null && !TextUtils.isEmpty(business.getIndustry())) {
                    String capturedIndustry = business.getIndustry();
                    for (int i = 0; i < industryOption.size(); i++) {
                        String s = industryOption.get(i).getIndustry();
                        if (!TextUtils.isEmpty(s) && s.equals(capturedIndustry)) {
                            industrySpinner.setSelection(i);
                            break;
                        }
                    }


                }
            }

        }
    };

    /**
     * GET request using the bearer header built from the stored access token; the response goes to
     * industryResponseListener and failures go to errorListner.
     */
    public void getChooseYourIndustries() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_OTHER_INDUSTRY, industryResponseListener, errorListner) {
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
    /**
     * Error handler for the language request: logs out on 401, otherwise shows the generic
     * message. Because countries are requested only on language success, a failure here also
     * leaves the country spinner empty.
     */
    private Response.ErrorListener errorListnerLanguage = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String res = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(BussinessSettingsActivity.this);
                finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                int status = error.networkResponse.statusCode;

            }
            AppUtility.showToast(BussinessSettingsActivity.this, res, false);

        }
    };


    private Response.Listener responseListenerLanguage = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            // Starts the country request before parsing, so the chain continues whatever the
            // language response contains.
            getAllCountry();
            languages = (ArrayList<Language>) JSONParser.parseJsonToArrayObject(response.toString(), JSONParser.LANGUAGE);
            if (languages != null && languages.size() > 0) {
                String selectLanguage = getString(R.string.search_language);
                Language languages1 = new Language();
                languages1.setLanguage(selectLanguage);
                languages.add(0, languages1);
                languageOptionDropDownAdapter = new LanguageOptionDropDownAdapter(BussinessSettingsActivity.this, languages);
                languageSpinner.setAdapter(languageOptionDropDownAdapter);
                // Preselects the saved language by exact text match, the same way as for
                // industries and countries.
                if (languages != null && business != null && !TextUtils.isEmpty(business.getLanguage())) {
                    String capturedLanguage = business.getLanguage();
                    for (int i = 0; i < languages.size(); i++) {
                        String s = languages.get(i).getLanguage();
                        if (!TextUtils.isEmpty(s) && s.equals(capturedLanguage)) {
                            languageSpinner.setSelection(i);
                            break;
                        }
                    }


                }
            }

        }
    };
    /**
     * Requested only from the language success handler, making it the third step of the load
     * chain.
     */
    public void getAllCountry() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_ALL_COUNTRY_LIST, responseListenerCountry, errorListnerCountry) {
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
    /**
     * Requested only from the industry success handler; its success handler in turn requests
     * countries.
     */
    public void getAllLanguage() {
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, AppUrl.SERVER_URL_ONBOARDING_GET_LANGUAGE_LIST, responseListenerLanguage, errorListnerLanguage) {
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

    /**
     * The result code tells the calling screen whether the business was changed, so it can decide
     * whether to reload.
     */
    private void closeScreen(boolean isUpdated) {
        if (isUpdated) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }


    /**
     * On success, finishes with RESULT_OK, then shows the success toast; finish only schedules the
     * close, so the toast still appears.
     */
    private Response.Listener updateListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            closeScreen(true);
            String successMsg = getString(R.string.business_updated_successfully);
            AppUtility.showToast(BussinessSettingsActivity.this, successMsg, true);
        }
    };

    /**
     * On 401 it logs out and finishes. On 400 it shows the server's message, parsed as an
     * ErrorMessageResponse, or the generic text. For any other status it only hides the progress
     * bar, because the toast is called inside the 400 branch.
     */
    private Response.ErrorListener updateErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String res = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(BussinessSettingsActivity.this);
                finish();
                return;
            } else if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse errorResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if (errorResponse != null) {
                        if (!TextUtils.isEmpty(errorResponse.getErrorMessage())) {
                            res = errorResponse.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AppUtility.showToast(BussinessSettingsActivity.this, res, false);

            }
        }
    };

    /**
     * Builds the JSON body from a map. Id and UserId come from preferences, not from the business
     * object. City and Logourl are always sent empty. Industry, Country and Language come from the
     * spinner fields that isFormComplete has just checked.
     */
    private void updateBusinessSetting() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_ONBOARDING_UPDATE_BUSINESS;
        Map<String, Object> param = new HashMap<>();
        param.put("Id", appPreferences.getCurrentBusinessId());
        param.put("UserId", appPreferences.getUserId());
        param.put("City", "");
        param.put("Companyname", edtCompanyName.getText().toString());
        param.put("Phonenumber", edtPhoneNumber.getText().toString());
        // Image takes one of three values. A newly picked bitmap is sent as base64. If no new
        // image was picked and a logo URL exists, the URL string itself is sent. After removal,
        // hideProfileImage has cleared both, so an empty string is sent.
        if (businessLogoBitmap != null) {
            String base64Image = ImageUtil.convertBitmapToBase64(businessLogoBitmap);
            param.put("Image", base64Image);
        } else if(!TextUtils.isEmpty(business.getLogourl())){
            param.put("Image", business.getLogourl());
        }else{
            param.put("Image", "");
        }
        param.put("Logourl", "");
        param.put("Industry",industry);
        param.put("Address", edtBusinessAddress.getText().toString());
        param.put("Country",country);
        param.put("Language", language);
        JSONObject inputData = new JSONObject(param);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, inputData, updateListener, updateErrorListener) {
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

    /**
     * Called by the bottom sheet's remove option, which is offered only when a logo exists.
     */
    @Override
    public void onRemoveImageClicked() {
        hideProfileImage();
    }

    /**
     * Called by the bottom sheet with the image the user picked.
     */
    @Override
    public void onImageSelected(Bitmap bitmap) {
        showProfiltImage(bitmap);
    }

    /**
     * Keeping the bitmap makes the next save upload it; the upload button and size hint are hidden
     * while a logo is shown.
     */
    private void showProfiltImage(Bitmap bitmap) {
        ivBusinesLogo.setImageBitmap(bitmap);
        businessLogoBitmap = bitmap;
        ivBusinesLogo.setVisibility(View.VISIBLE);
        btnUploadImage.setVisibility(View.GONE);
        tvLogoSize.setVisibility(View.GONE);
    }
    /**
     * Shows the stored remote logo through Glide without setting businessLogoBitmap, so a save
     * leaves the logo unchanged by resending its URL.
     */
    private void showProfileImage(String url) {
        Glide.with(this).load(url).into(ivBusinesLogo);
        ivBusinesLogo.setVisibility(View.VISIBLE);
        btnUploadImage.setVisibility(View.GONE);
        tvLogoSize.setVisibility(View.GONE);
    }

    /**
     * Clears both logo sources, the bitmap and the business's URL, so the next save sends an empty
     * Image and openSelectImageSheet no longer offers removal.
     */
    private void hideProfileImage() {
        businessLogoBitmap = null;
        business.setLogourl("");
        ivBusinesLogo.setImageBitmap(null);
        ivBusinesLogo.setVisibility(View.GONE);
        btnUploadImage.setVisibility(View.VISIBLE);
        tvLogoSize.setVisibility(View.VISIBLE);
    }


    /**
     * Creates a new sheet for each opening and registers this activity for its callbacks. The
     * remove button appears only when a stored URL or a picked bitmap exists. Any sheet already
     * showing under the same tag is removed in the same transaction, so only one is open at a
     * time.
     */
    private void openSelectImageSheet() {
        selectImageBottomSheet = new SelectImageBottomSheet();
        selectImageBottomSheet.setSelectImageListener(this);
        try  {
            if (!TextUtils.isEmpty(business.getLogourl()) || businessLogoBitmap != null) {
                selectImageBottomSheet.showRemoveButton(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (prev != null) {
            ft.remove(prev);
        }
        // The transaction is added to the back stack, so pressing back pops it and closes the
        // sheet.
        ft.addToBackStack(null);
        selectImageBottomSheet.show(ft, "SelectImageBottomSheet");
    }
    /**
     * Checks fields in a fixed order: name, phone, industry, address, country, language. The first
     * failure shows its own toast and returns false. Only emptiness is tested, not format.
     */
    private boolean isFormComplete() {
        if (TextUtils.isEmpty(edtCompanyName.getText().toString())) {
            String msg = getString(R.string.enter_company_name);
            AppUtility.showToast(this, msg, false);
            return false;
        }

        if (TextUtils.isEmpty(edtPhoneNumber.getText().toString())) {
            String msg = getString(R.string.enter_phone_no);
            AppUtility.showToast(this, msg, false);
            return false;
        }
        // Position <=0 covers both the prompt entry (0) and a spinner with no adapter (-1); the
        // text check catches a selection whose listener has not set industry.
        if(industrySpinner.getSelectedItemPosition()<=0 || TextUtils.isEmpty(industry)){
            String msg = getString(R.string.select_industry);
            AppUtility.showToast(this, msg, false);
            return false;
        }
        if (TextUtils.isEmpty(edtBusinessAddress.getText().toString())) {
            String msg = getString(R.string.enter_address);
            AppUtility.showToast(this, msg, false);
            return false;

        }
        if(countrySpinner.getSelectedItemPosition()<=0 || TextUtils.isEmpty(country)){
            String msg = getString(R.string.select_country);
            AppUtility.showToast(this, msg, false);
            return false;
        }
        if(languageSpinner.getSelectedItemPosition()<=0 || TextUtils.isEmpty(language)){
            String msg = getString(R.string.select_language);
            AppUtility.showToast(this, msg, false);
            return false;
        }
        return true;

    }

    /**
     * Back never closes directly; it always asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showCloseScreenDialog();
    }

    /**
     * Only the action string "clickec_yes", compared without regard to case, closes the screen
     * with RESULT_CANCELED; the dialog is dismissed whatever the action.
     */
    @Override
    public void onCancelActionClicked(String action) {
        if (action.equalsIgnoreCase("clickec_yes")) {
            closeScreen(false);
        }
        closeScreenDialog.dismiss();
    }
    /**
     * Creates a new dialog on each call and keeps it in a field so onCancelActionClicked can
     * dismiss it.
     */
    public void showCloseScreenDialog() {
        closeScreenDialog = new CancelActionDialog(this);
        closeScreenDialog.setListener(this);
        String title = getString(R.string.alert_close_screen);
        closeScreenDialog.setTitle(title);
        closeScreenDialog.show();
    }

    /**
     * A purchased plan that is not a trial gets the "manage plan" text and outline style. No plan,
     * or a trial plan, gets the filled "upgrade" style. Both lead to the same subscription screen.
     */
    private void displaySubscriptionButton() {
        String title = getString(R.string.upgrade);
        if (UserPlanUtility.isPlanPurchased(this) && !UserPlanUtility.isTrialPlan(this)) {
            title = getString(R.string.manage_plan);
            btnUpgrade.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            btnUpgrade.setBackgroundResource(R.drawable.bg_manage_plan);

        } else {
            btnUpgrade.setTextColor(ContextCompat.getColor(this, R.color.colorWhite));
            btnUpgrade.setBackgroundResource(R.drawable.bg_btn_blue_filled);
        }
        btnUpgrade.setText(title);

    }

}
