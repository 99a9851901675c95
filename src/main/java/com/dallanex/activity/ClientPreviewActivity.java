/*
 * Shows one client's contact details, a money summary and a paged payment history fetched from the
 * server. onCreate reads the user's permission level and currency, binds the views, shows or hides
 * the edit and add-invoice buttons by permission, fills the contact fields from the client passed
 * in the intent, then requests history page 1. The history response listener takes the summary and
 * page count from page 1, appends every page's rows to one shared list held by the adapter, and
 * requests the next page until the last one arrives. A successful edit comes back through
 * onActivityResult and redraws the contact fields. Both request paths share one error rule: 401
 * logs out and closes the screen, and 400 shows the server's own message.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.ClientPreviewAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ClientHistoryData;
import com.dallanex.model.pojo.ClientPreviewResponse;
import com.dallanex.model.pojo.ClientPreviewSummary;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Map;

public class ClientPreviewActivity extends AppCompatActivity {

    /**
     * Tag for the Log calls that print raw responses and parsed objects.
     */
    public static final String TAG = "ClientPreviewActivity";
    AvenirNextTextView tvCompanyName, tvStreetName, tvCountry, tvNumber, tvTotalOwed, tvTotalPaidIncome, tvMOstBoughtItem, tvPaymentForClient, tvClientName;
    private RecyclerView recyclerView;
    private AvenirNextTextView tvEdit, tvAddInvoice;
    private ImageButton ivBackButton;
    /**
     * Read from the "client" intent extra in onCreate and replaced when the edit screen returns;
     * its id goes into every request URL, so it must be set before any request is built.
     */
    private Client clientDetails;
    private AppPreferences appPreferences;
    private ClientPreviewAdapter clientSummaryAdapter;
    /**
     * Grows across pages and is never cleared; the adapter is handed this same list after each
     * page, so rows from earlier pages stay in place.
     */
    private ArrayList<ClientHistoryData> clientHistoryData = new ArrayList<>();
    ProgressBar progressBar;
    Spinner spinnerMonths;
    RelativeLayout rlSpinner;
    /**
     * The page last requested. The response listener reads this field, not the method parameter,
     * to decide whether the summary applies and whether more pages remain.
     */
    private int currentPage = 1;
    /**
     * Starts at 1 so that a one-page result stops after the first response; only page 1's
     * pagetotal overwrites it.
     */
    private int totalPage = 1;
    private int permissionLevel;
    /**
     * Prefixed to every formatted amount in setSummaryData.
     */
    private String userCurrency = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_preview);
        //mixpanel analytics code of viewing any client information
        MixpanelAnalytics.recordViewClientDetailEvent(this);
        appPreferences = new AppPreferences(this);
        permissionLevel = appPreferences.getUserPermissionLevel();
        // initView ends by calling applyPermission, so permissionLevel has to be loaded on the
        // line before.
        initView();
        clientDetails = (Client) getIntent().getSerializableExtra("client");
        userCurrency = AppUtility.getUserCurrency(this);
        displayClientPreview();
        setListener();
        setClientInfo();
        // Needs clientDetails already set, since the URL is built from its id.
        getClientHistory(currentPage);
    }

    /**
     * Each button is set to VISIBLE or GONE; GONE also removes it from the layout, so no empty gap
     * is left.
     */
    private void applyPermission() {
        if (PermissionUtility.isEditClientOptionVisible(permissionLevel)) {
            tvEdit.setVisibility(View.VISIBLE);
        } else {
            tvEdit.setVisibility(View.GONE);
        }
        if (PermissionUtility.isCreateInvoiceFromClientVisible(permissionLevel)) {
            tvAddInvoice.setVisibility(View.VISIBLE);
        } else {
            tvAddInvoice.setVisibility(View.GONE);
        }
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view_client_preview);
        tvEdit = findViewById(R.id.tv_edit);
        tvAddInvoice = findViewById(R.id.tv_add_invoice);
        ivBackButton = findViewById(R.id.iv_back);
        progressBar = findViewById(R.id.progress_bar_client_preview);
        spinnerMonths = findViewById(R.id.spinner_month);
        rlSpinner = findViewById(R.id.rl_client_summary);
        tvPaymentForClient = findViewById(R.id.tv_payment_for_client);
        tvClientName = findViewById(R.id.tv_client_name);
        tvCompanyName = findViewById(R.id.tv_company_name);
        tvStreetName = findViewById(R.id.tv_street_name);
        tvCountry = findViewById(R.id.tv_country_name);
        tvNumber = findViewById(R.id.tv_number);
        tvTotalPaidIncome = findViewById(R.id.tv_total_paid_income);
        tvTotalOwed = findViewById(R.id.tv_total_owed_money);
        tvMOstBoughtItem = findViewById(R.id.tv_red_velvet_cake);
        tvAddInvoice = findViewById(R.id.tv_add_invoice);
        // The adapter is attached empty; rows arrive later through setClientHistoryData as each
        // page returns.
        clientSummaryAdapter = new ClientPreviewAdapter(this);
        recyclerView.setAdapter(clientSummaryAdapter);
        applyPermission();

    }

    /**
     * Gives the list a vertical layout manager; RecyclerView lays out no rows until it has one.
     */
    public void displayClientPreview() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setListener() {
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit opens only when a client is loaded; request code 101 is what
                // onActivityResult matches to take the edited client back.
                if (clientDetails != null) {
                    Intent intent = new Intent(ClientPreviewActivity.this, AddEditClientActivity.class);
                    intent.putExtra("client", clientDetails);
                    startActivityForResult(intent, 101);
                }
            }
        });


        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvAddInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts invoice creation for this client without waiting for a result, so nothing
                // on this screen refreshes afterwards.
                Intent intent = new Intent(ClientPreviewActivity.this, CreateInvoiceActivity.class);
                intent.putExtra("client", clientDetails);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or any other request code leaves the shown details unchanged; a
        // successful edit must return the updated client under the "client" extra.
        if (resultCode == RESULT_OK && requestCode == 101) {
            clientDetails = (Client) data.getSerializableExtra("client");
            setClientInfo();
        }
    }

    private void getClientHistory(int currentPage) {

        progressBar.setVisibility(View.VISIBLE);
        // For example page 2 builds "...?businessid=B&userid=U&limit=300&page=2&clientid=C",
        // asking for up to 300 rows per page.
        String url = AppUrl.SERVER_URL_CLIENT_GET_CLIENT_HISTORY + "?businessid="
                + appPreferences.getCurrentBusinessId()
                + "&userid=" + appPreferences.getUserId() + "&limit=300&page=" + currentPage
                + "&clientid=" + clientDetails.getId();
        StringRequest getInvoicesRequestStr = new StringRequest(Request.Method.GET,
                url, responseListener, errorListener) {


            // Every history request carries the auth header built from the stored access token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            // Declares JSON as the content type, though this GET sends no body.
            @Override
            public String getBodyContentType() {
                return "application/json";
            }


        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(getInvoicesRequestStr);
    }

    private Response.Listener responseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String responseJson) {
            Log.i(TAG, responseJson.toString());
            ClientPreviewResponse clientPreviewResponse = JSONParser.parseJsonToObject(responseJson.toString(), ClientPreviewResponse.class);
            if (clientPreviewResponse != null) {
                //it is the first page, so the client summary is set here.
                if (currentPage == 1) {
                    ClientPreviewSummary clientPreviewSummary = clientPreviewResponse.getSummaryData();
                    setSummaryData(clientPreviewSummary);
                    // Page count comes only from page 1. With pagetotal 3, page 1 moves
                    // currentPage to 2 and requests it, page 2 moves it to 3, and page 3 stops
                    // because 3 < 3 is false, so three requests are made in all.
                    totalPage = clientPreviewResponse.getPagetotal();

                }
                // The cast expects the parser to return an ArrayList; a null list skips the append
                // but paging still goes on.
                ArrayList<ClientHistoryData> clientHistoryDataList = (ArrayList<ClientHistoryData>) clientPreviewResponse.getClientHistoryData();
                if (clientHistoryDataList != null) {
                    clientHistoryData.addAll(clientHistoryDataList);
                    // Passes the whole accumulated list, then redraws every row.
                    clientSummaryAdapter.setClientHistoryData(clientHistoryData);
                    clientSummaryAdapter.notifyDataSetChanged();

                }

                // keep loading the following pages until all are fetched
                if (currentPage < totalPage) {
                    currentPage++;
                    getClientHistory(currentPage);
                }


                Log.i(TAG, clientPreviewResponse.toString());


            }
            // Hidden after each page, including when the body did not parse; the next page's
            // request shows it again.
            progressBar.setVisibility(View.GONE);

        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            String errorMessage = getString(R.string.something_went_wrong);
            // Unauthorized ends the session; the return skips the toast below.
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                AppUtility.performLogout(ClientPreviewActivity.this);
                finish();
                return;
            }
            // Only a 400 that carries a body is parsed for a server message; any other failure
            // shows the generic text.
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {

                try {
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(ClientPreviewActivity.this, errorMessage, false);
        }
    };


    /**
     * Fetches the full client record but merges only the birthday into clientDetails, then redraws
     * the contact fields; uses the same auth header and JSON content type as the history request.
     */
    private void callClientApi() {
        String url = AppUrl.SERVER_URL_CLIENT_GET_CLIENT + "?businessid="
                + appPreferences.getCurrentBusinessId()
                + "&userid=" + appPreferences.getUserId()
                + "&clientid=" + clientDetails.getId();
        progressBar.setVisibility(View.VISIBLE);
        StringRequest getInvoicesRequestStr = new StringRequest(Request.Method.GET,
                url, clientResponseListener, clientErrorListener) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }


        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(getInvoicesRequestStr);
    }

    private Response.Listener clientResponseListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String responseJson) {
            Log.i(TAG, responseJson.toString());
            Client client = JSONParser.parseJsonToObject(responseJson.toString(), Client.class);
            if (client != null) {
                // Every other field of the fetched client is ignored, so the other values from the
                // intent or the edit screen stay as they are.
                clientDetails.setClientbirthday(client.getClientbirthday());
                setClientInfo();
            }

            progressBar.setVisibility(View.GONE);

        }
    };

    /**
     * Same rules as the history error listener: 401 logs out and closes, 400 with a readable body
     * shows the server message, and anything else shows the generic text.
     */
    private Response.ErrorListener clientErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            String errorMessage = getString(R.string.something_went_wrong);
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                AppUtility.performLogout(ClientPreviewActivity.this);
                finish();
                return;
            }
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {

                try {
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        errorMessage = errorMessageResponse.getErrorMessage();
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(ClientPreviewActivity.this, errorMessage, false);
        }
    };


    /**
     * The name line and the "all payments for" caption are always set as first name, a space, then
     * last name. The four optional fields are hidden when null or empty, so a client with no
     * company and no phone shows only street and country.
     */
    private void setClientInfo() {
        if (clientDetails != null) {
            String clientFullName = clientDetails.getFirstname() + " " + clientDetails.getLastname();
            tvClientName.setText(clientFullName);
            tvPaymentForClient.setText(getString(R.string.all_payments_for) + " " + clientFullName);
            if (!TextUtils.isEmpty(clientDetails.getCompanyname())) {
                tvCompanyName.setText(clientDetails.getCompanyname());
                tvCompanyName.setVisibility(View.VISIBLE);

            } else {
                tvCompanyName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(clientDetails.getPhonenumber())) {
                tvNumber.setText(clientDetails.getPhonenumber());
                tvNumber.setVisibility(View.VISIBLE);

            } else {
                tvNumber.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(clientDetails.getStreet())) {
                tvStreetName.setText(clientDetails.getStreet());
                tvStreetName.setVisibility(View.VISIBLE);

            } else {
                tvStreetName.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(clientDetails.getCountry())) {
                tvCountry.setText(clientDetails.getCountry());
                tvCountry.setVisibility(View.VISIBLE);

            } else {
                tvCountry.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Missing totals are shown as zero rather than left blank; for instance a currency of "$" and
     * a paid total of 1234.5 give "$" followed by formatNumber(1234.5).
     */
    private void setSummaryData(ClientPreviewSummary clientPreviewSummary) {
        if (clientPreviewSummary != null) {
            Double totalPaidAmount = clientPreviewSummary.getClientTotalPaid();
            if (totalPaidAmount == null) {
                totalPaidAmount = (double) 0;
            }
            String formattedTotalPaidAmount = AppUtility.formatNumber(totalPaidAmount);
            tvTotalPaidIncome.setText(userCurrency + formattedTotalPaidAmount);
            Double totalOwedAmount = clientPreviewSummary.getClientOutstanding();
            if (totalOwedAmount == null) {
                totalOwedAmount = (double) 0;
            }
            String formattedTotalOwedAmount = AppUtility.formatNumber(totalOwedAmount);
            tvTotalOwed.setText(userCurrency + formattedTotalOwedAmount);

            String mostSoldItem = clientPreviewSummary.getClientMostSoldItem();
            // A null or empty item name becomes "", so the view is cleared instead of keeping old
            // text.
            if (TextUtils.isEmpty(mostSoldItem)) {
                mostSoldItem = "";
            }
            tvMOstBoughtItem.setText("" + mostSoldItem);
        } else {
            // Without a summary only the item text is cleared; the two amount views keep whatever
            // they already show.
            tvMOstBoughtItem.setText("");
        }

    }

}
