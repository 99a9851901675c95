/*
 * Shows the user's saved bank accounts for the current business and returns the one the user taps
 * to the screen that started it. onCreate binds the views, sets up the list and its adapter, wires
 * the click handlers, and then sends a GET request. The response listener parses the banks and
 * pushes them into the adapter, while the error listener logs the user out on a 401 and otherwise
 * shows a toast. Adding a bank opens another screen for a result, and a successful return runs the
 * same fetch again. A tap finishes with RESULT_OK and the chosen Bank, and back finishes with
 * RESULT_CANCELED.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.AllBankDetailsAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.AllBankResponse;
import com.dallanex.model.pojo.Bank;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.List;
import java.util.Map;

public class AllBankDetailsActivity extends AppCompatActivity implements OnRecyclerViewItemClickedListener {

    public static final String TAG = AllBankDetailsActivity.class.getSimpleName();
    private RecyclerView rvAllBanksRecyclerView;
    private AllBankDetailsAdapter adapter;
    private AppPreferences appPreferences;
    private List<Bank> allBankList;
    private AllBankResponse allBankResponse;
    private AvenirNextButton btnAddNewBank;
    private AvenirNextTextView tvTitle;
    private ImageButton ivBack;
    private ProgressBar progressBar;

    /**
     * Runs on each successful bank-list response. The progress bar is hidden first, so it clears
     * even when parsing yields null. The adapter is refreshed only when the parsed list has at
     * least one bank, so an empty or missing list leaves the rows already shown.
     */
    Response.Listener listener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            progressBar.setVisibility(View.GONE);

            Log.i(TAG, response.toString());
            AllBankResponse allBankResponse = JSONParser.parseJsonToObject(response.toString(), AllBankResponse.class);
            if (allBankResponse != null) {
                allBankList = allBankResponse.getBanks();
                setBankData();

                if (allBankList != null && allBankList.size() > 0) {
                    adapter.setBankDetailList(allBankList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Maps a failure to feedback. A 401 ends the session: the user is logged out and the screen
     * closes with no toast. A 400 that carries a body is parsed for the server's message. Anything
     * else, including an error with no networkResponse, shows the generic text, and so does a 400
     * body that fails to parse.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            progressBar.setVisibility(View.GONE);

            String errorMessage = getString(R.string.something_went_wrong);
            if ((error != null) && (error.networkResponse != null) && (error.networkResponse.statusCode == 401)) {
                AppUtility.performLogout(AllBankDetailsActivity.this);
                finish();
                return;
            } else if ((error != null) && (error.networkResponse != null) && (error.networkResponse.data != null)) {
                if (error.networkResponse.statusCode == 400) {
                    try {
                        String body = new String(error.networkResponse.data);
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(body, ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                            errorMessage = errorMessageResponse.getErrorMessage();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppUtility.showToast(AllBankDetailsActivity.this, "" + errorMessage, false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_banks_details);

        // Order matters here: views must be bound before configureUI uses them, configureUI
        // creates the adapter that setListeners attaches to, and preferences must exist before
        // getAllBankDetails reads the user and business ids.
        initView();
        configureUI();
        appPreferences = new AppPreferences(this);
        setListeners();

        getAllBankDetails();
    }

    private void initView() {

        progressBar = findViewById(R.id.progress_bar);

        btnAddNewBank = findViewById(R.id.btn_right);
        tvTitle = findViewById(R.id.tv_title);
        rvAllBanksRecyclerView = findViewById(R.id.rv_all_banks);
        ivBack = findViewById(R.id.iv_back);
    }

    private void configureUI() {

        btnAddNewBank.setVisibility(View.VISIBLE);
        btnAddNewBank.setText(getString(R.string.add_new_bank));
        tvTitle.setVisibility(View.GONE);

        // The adapter receives the field's current list, which is still unset on first creation,
        // so rows appear only after a response calls setBankDetailList.
        adapter = new AllBankDetailsAdapter(this, allBankList, true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAllBanksRecyclerView.setLayoutManager(manager);
        rvAllBanksRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvAllBanksRecyclerView.addItemDecoration(itemDecorator);
        rvAllBanksRecyclerView.setAdapter(adapter);
    }

    private void setListeners() {

        adapter.setOnItemClicked(this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddNewBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AllBankDetailsActivity.this, AddBankAccountActivity.class);
                // Request code 100 is matched in onActivityResult so the list reloads after a bank
                // is added.
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful add triggers a refresh; a cancelled add screen leaves the current list
        // unchanged.
        if ((requestCode == 100) && (resultCode == RESULT_OK)) {

            getAllBankDetails();
        }
    }

    /**
     * Builds the GET URL with the user id and current business id as query parameters and queues
     * it on the shared Volley queue. The result arrives in listener or errorListener, and both of
     * them hide the progress bar shown here.
     */
    private void getAllBankDetails() {

        progressBar.setVisibility(View.VISIBLE);

        String url = AppUrl.SERVER_URL_ACCOUNT_SETTING_GET_ALL_BANKS;
        url += "?userid=" + appPreferences.getUserId();
        url += "&businessid=" + appPreferences.getCurrentBusinessId();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the access token is read
                // from preferences at that moment.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void setBankData() {
        if (allBankResponse != null) {
            allBankList = allBankResponse.getBanks();
            for (int i = 0; i < allBankList.size(); i++) {
                Bank bank = allBankList.get(i);
                String bankName = bank.getBankname();
                String accountNumb = bank.getAccountnumber();
                String accountName = bank.getAccountname();
            }
        }
    }

    /**
     * Returns the tapped bank to the caller. setResult only carries the "bank" extra back, so
     * nothing is started from this intent, and the screen then closes. putExtra accepts Bank only
     * because it is Parcelable or Serializable.
     */
    @Override
    public void onRecycleViewItemClicked(int position) {

        Bank bank = adapter.getItem(position);

        Intent returnIntent = new Intent(AllBankDetailsActivity.this, CreateInvoiceActivity.class);
        returnIntent.putExtra("bank", bank);
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    /**
     * Back explicitly reports RESULT_CANCELED, which lets the caller tell that no bank was chosen.
     */
    @Override
    public void onBackPressed() {

        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
