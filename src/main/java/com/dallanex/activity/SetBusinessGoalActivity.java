/*
 * Collects a monthly business revenue goal and posts it to the server. When the launching intent
 * carries a positive "monthly_goal", the screen is in update mode: one entry, and Continue sends
 * only the new target through updateGoalApi. Otherwise it has two steps. The first entry goes into
 * monthlyGoal, then the field is cleared for an estimated revenue in estimatedMonthlyGoal, and
 * both are posted by callAddNewGoalApi. Both requests share goalResponseListener and
 * goalsErrorListener, so success always broadcasts a local event and closes the screen, and a 401
 * logs the user out.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AddGoalResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetBusinessGoalActivity extends AppCompatActivity {
    public static final String TAG = "SetBusinessGoalActivity";
    private ProgressBar progressbar;
    private ImageView ivLogo;
    private AvenirNextTextView tvDescription;
    private AvenirNextTextView tvGoalTitle;
    private AvenirNextTextView tvHeading;
    private AvenirNextButton btnContinue;
    private AvenirNextButton btnBack;
    private AvenirNextEditText edtGoalAmount;
    private AvenirNextTextView tvCurrencySymbol;
    /**
     * True only on the second (estimated revenue) step of the create flow; Back and Continue both
     * branch on it.
     */
    private boolean finishBusinessGoal = false;
    /**
     * Set once in onCreate from the intent and never changed; it takes priority over
     * finishBusinessGoal in every branch.
     */
    private boolean updateBusinessGoal = false;
    /**
     * Filled by isFormFilled in update mode or on the first create step, then read by both API
     * calls as "monthlytarget".
     */
    private Integer monthlyGoal;
    private Integer estimatedMonthlyGoal;
    private Integer existingMonthlyGoal;
    private AppPreferences appPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_business_goal);

        appPreferences = new AppPreferences(this);
        // A missing extra yields null, which keeps the screen in create mode, as does a value of 0
        // or less.
        existingMonthlyGoal = (Integer) getIntent().getSerializableExtra("monthly_goal");
        if (existingMonthlyGoal != null && existingMonthlyGoal > 0) {
            updateBusinessGoal = true;
            // Only read in update mode, and updateGoalApi does not send it; in create mode the
            // field is filled later by isFormFilled.
            estimatedMonthlyGoal = (Integer) getIntent().getSerializableExtra("estimated_monthly_goal");
        }
        // Order matters: init binds the views that setListeners and setDataToUI dereference.
        init();
        setListeners();
        setDataToUI();
    }

    private void setListeners() {

        edtGoalAmount.addTextChangedListener(new TextWatcher() {
            // Holds the last text this watcher wrote itself, so the re-entrant call caused by
            // setText below sees equal text and stops instead of looping.
            String oldNumber = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newNumber = edtGoalAmount.getText().toString();

                if (!oldNumber.equalsIgnoreCase(newNumber)) {
                    // A trailing dot is left as typed, so it survives until the next keystroke;
                    // isFormFilled strips it if the user stops there.
                    if (newNumber.endsWith(".")) {
                        return;
                    }
                    // Commas are removed and the number re-formatted, so typing "1500" becomes the
                    // formatted text; oldNumber is updated before setText so the nested
                    // onTextChanged call is a no-op.
                    newNumber = AppUtility.formatNumber(AppUtility.removeComma(newNumber));
                    oldNumber = newNumber;
                    edtGoalAmount.setText(newNumber);
                    // setText resets the cursor, so it is moved to the end to keep typing natural.
                    edtGoalAmount.setSelection(newNumber.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the second create step Back returns to the first step instead of closing; the
                // typed text and monthlyGoal are kept as they are. In update mode, or on the first
                // step, it closes the screen.
                if (finishBusinessGoal && !updateBusinessGoal) {
                    finishBusinessGoal = false;
                    btnContinue.setText(getString(R.string.continue_text));
                    tvGoalTitle.setText(getString(R.string.business_goal_current_revenue));
                } else {
                    finish();
                }
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFormFilled both validates and stores the parsed value into the field for the
                // current step, so it must run before any branch below reads monthlyGoal or
                // estimatedMonthlyGoal.
                if (isFormFilled()) {
                    AppAnalytics.logEvent(SetBusinessGoalActivity.this, "COMPELTE_BUSINESS_GOAL");
                    if (updateBusinessGoal) {
                        updateGoalApi();
                    } else if (!finishBusinessGoal) {
                        // monthlyGoal was stored just above; the same field is reused for the
                        // estimate, so it is cleared and relabelled.
                        finishBusinessGoal = true;
                        edtGoalAmount.setText("");
                        btnContinue.setText(getString(R.string.finish));
                        tvGoalTitle.setText(getString(R.string.business_goal_future_revenue));
                    } else {
                        // Reached only on the second step, after estimatedMonthlyGoal was stored
                        // by isFormFilled.
                        callAddNewGoalApi();
                    }
                }

            }
        });

    }

    private void init() {
        progressbar = findViewById(R.id.progress_bar);
        ivLogo = findViewById(R.id.iv_logo);
        tvDescription = findViewById(R.id.tv_description);
        tvGoalTitle = findViewById(R.id.tv_goal_title);
        tvHeading = findViewById(R.id.tv_heading);
        btnContinue = findViewById(R.id.btn_main);
        btnBack = findViewById(R.id.btn_back);
        tvCurrencySymbol = findViewById(R.id.tv_currency_symbol);
        // The logo, heading, description and currency label are the same in both modes; only the
        // button text and field content differ, set in setDataToUI.
        ivLogo.setImageResource(R.drawable.ic_business_goal);

        edtGoalAmount = findViewById(R.id.edt_goal_amount);
        ivLogo.setVisibility(View.VISIBLE);
        String heading = getString(R.string.set_your_business_goal);
        tvHeading.setText(heading);
        String description = getString(R.string.setting_business_goal);
        tvDescription.setText(description);
        String currencyCode = AppUtility.getUserCurrency(this);
        tvCurrencySymbol.setText(currencyCode);
    }

    private void setDataToUI() {
        // Update mode pre-fills the current goal formatted as the watcher would, and relabels the
        // button; create mode starts empty.
        if (existingMonthlyGoal != null && existingMonthlyGoal > 0) {
            String formattedGoal = AppUtility.formatNumber(existingMonthlyGoal);
            edtGoalAmount.setText("" + formattedGoal);
            String stringText = getResources().getString(R.string.update);
            btnContinue.setText(stringText);
        } else {
            edtGoalAmount.setText("");
        }
    }

    /**
     * Returns true only for a positive integer, and picks the toast text for the current mode. For
     * example, "2,000" becomes "2000", passes, and is stored; "0" parses but fails the > 0 check
     * and returns false.
     */
    private boolean isFormFilled() {
        String goal = AppUtility.removeComma(edtGoalAmount.getText().toString());

        // Drops a trailing dot left by the watcher, so "1,500." parses as 1500. Any other decimal
        // input, or a value above Integer.MAX_VALUE, is treated as an empty entry.
        if (goal.endsWith(".")) {
            goal = AppUtility.removeDot(goal);
        }
        if (!TextUtils.isEmpty(goal)) {
            try {
                // Parsed only as a test; the value is discarded and parsed again in the branch
                // below.
                Integer.parseInt(goal);
            } catch (NumberFormatException e) {
                goal = "";
            }
        }

        // Update mode is checked first; in that mode finishBusinessGoal never turns true, because
        // Continue calls updateGoalApi instead of advancing.
        if (updateBusinessGoal) {
            if (TextUtils.isEmpty(goal) || Integer.parseInt(goal) <= 0) {
                AppUtility.showToast(this, getString(R.string.enter_new_current_business_revenue), false);
                return false;
            } else {
                monthlyGoal = Integer.parseInt(goal);
            }
        } else if (finishBusinessGoal) {
            if (TextUtils.isEmpty(goal) || Integer.parseInt(goal) <= 0) {
                AppUtility.showToast(this, getString(R.string.enter_estimated_business_revenue), false);
                return false;
            } else {
                estimatedMonthlyGoal = Integer.parseInt(goal);
            }
        } else {
            if (TextUtils.isEmpty(goal) || Integer.parseInt(goal) <= 0) {
                AppUtility.showToast(this, getString(R.string.enter_monthly_business_revenue), false);
                return false;
            } else {
                monthlyGoal = Integer.parseInt(goal);
            }
        }

        return true;
    }

    /**
     * Posts both values from the two steps. The progress bar stays visible until one of the shared
     * listeners hides it.
     */
    private void callAddNewGoalApi() {
        progressbar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_ADD_GOAL;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("monthlytarget", monthlyGoal);
        hashMap.put("estimatedmonthlyrevenue", estimatedMonthlyGoal);
        hashMap.put("userid", appPreferences.getUserId());
        hashMap.put("businessid", appPreferences.getCurrentBusinessId());
        // The map keys become the JSON field names the server receives.
        JSONObject jsonObject = new JSONObject(hashMap);
        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, goalResponseListener, goalsErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built each time the request is sent, from the access token stored in
                // preferences.
                Map<String, String> stringMap = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return stringMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // A 5000 ms timeout with no retries, so the goal is posted only once per press.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Shared by both add and update requests. The raw response is re-parsed from its string form;
     * if parsing yields null, only the spinner is hidden and the screen stays open.
     */
    private Response.Listener goalResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressbar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            AddGoalResponse addGoalResponse = JSONParser.parseJsonToObject(response.toString(), AddGoalResponse.class);
            if (addGoalResponse != null) {
                Log.i(TAG, addGoalResponse.toString());
                String message = getResources().getString(R.string.business_goal_set);
                AppUtility.showToast(SetBusinessGoalActivity.this, message, true);
                // The broadcast is sent before finish so listeners elsewhere in the app can
                // refresh the goal.
                sendMessage();
                finish();
            }
        }
    };

    /**
     * Delivered through LocalBroadcastManager, so only receivers registered in this process for
     * the "custom-event-name" action receive it.
     */
    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", "Update Goal");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A 401 logs out and closes without a toast. A 400 with a body shows the server's error
     * message if one parses. Any other case, or a parse failure, shows the generic message.
     */
    private Response.ErrorListener goalsErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            progressbar.setVisibility(View.GONE);
            String message = getString(R.string.something_went_wrong);
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                AppUtility.performLogout(SetBusinessGoalActivity.this);
                finish();
                return;
            }
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.statusCode == 400) {
                try {
                    // The body bytes are decoded with the platform default charset before JSON
                    // parsing.
                    ErrorMessageResponse response = JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                    if (response != null && !TextUtils.isEmpty(response.getErrorMessage())) {
                        message = response.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(SetBusinessGoalActivity.this, message, false);
        }
    };

    /**
     * Sends only the new monthly target for the current user and business. Success and failure go
     * through the same listeners as the add request.
     */
    private void updateGoalApi() {
        progressbar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_UPDATE_GOAL;
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("monthlytarget", monthlyGoal);
        hashMap.put("userid", appPreferences.getUserId());
        hashMap.put("businessid", appPreferences.getCurrentBusinessId());
        JSONObject jsonObject = new JSONObject(hashMap);

        JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, goalResponseListener, goalsErrorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> stringMap = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                return stringMap;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

}
