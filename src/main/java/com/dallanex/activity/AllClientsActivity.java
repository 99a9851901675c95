/*
 * Lists the business's clients for selection, loading them from the server page by page and
 * filtering the loaded ones by first name as the user types. Three triggers share one paging
 * cursor: the end of each successful response, scrolling to the bottom, and each search keystroke.
 * Each trigger advances currentPage and fetches, but only while no request is in flight and pages
 * remain, which allClientsRequestStatus guards. A page 1 response replaces the list and sets the
 * page total, and later pages append. Tapping a client returns it with RESULT_OK, and a successful
 * add restarts paging from page 1.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.AllClientAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.listeners.TransferObjectListener;
import com.dallanex.model.pojo.AllClientResponse;
import com.dallanex.model.pojo.Client;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.DateUtils;
import com.dallanex.utility.PermissionUtility;

import java.util.ArrayList;
import java.util.Map;

public class AllClientsActivity extends AppCompatActivity implements OnRecyclerViewItemClickedListener {

    public static final String TAG = AllClientsActivity.class.getSimpleName();

    private RecyclerView rvAllClients;
    private AvenirNextTextView tvTitle;
    private AvenirNextButton btnAddNewClient;
    private ProgressBar progressBar;
    private AllClientAdapter adapter;
    private ArrayList<Client> allClients;
    private AppPreferences appPreferences;
    private AvenirNextEditText edtSearchDataItem;
    private ImageButton iv_back;
    private TransferObjectListener transferObjectListener;
    /**
     * Paging cursor that holds the page last received or about to be requested. Each trigger
     * increments it before comparing it with totalPages.
     */
    private Integer currentPage = 1;
    /**
     * Updated only from a page 1 response. Until then it stays at 1, which blocks any advance past
     * page 1.
     */
    private Integer totalPages = 1;
    /**
     * True from the moment getAllClients queues a request until either listener runs. Every
     * trigger checks it, so only one page request is pending at a time.
     */
    private Boolean allClientsRequestStatus = false;
    /**
     * Page size, sent as the limit query parameter.
     */
    private final Integer LIMIT = 50;

    private final Integer REQUEST_ADD_NEW_CLIENT = 101;

    private int permissionLevel;


    /**
     * allClientsRequestStatus is cleared at the top, and nothing before the later check sets it
     * again, so that check always passes. Each successful page therefore requests the next until
     * the total is reached. For example, with a pagetotal of 3: page 1 sets totalPages to 3 and
     * fetches page 2; page 2 appends and fetches page 3; page 3 appends, currentPage becomes 4,
     * and the chain stops.
     */
    Response.Listener getAllClientListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {

            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            allClientsRequestStatus = false;

            AllClientResponse allClientResponse = JSONParser.parseJsonToObject(response.toString(), AllClientResponse.class);

            if (allClientResponse != null) {

                // The page number the server reports overwrites the local cursor, keeping it in
                // step with what was actually returned.
                currentPage = allClientResponse.getCurrentpage();

                if (currentPage == 1)
                    totalPages = allClientResponse.getPagetotal();

                ArrayList<Client> clients = (ArrayList<Client>) allClientResponse.getClients();

                // An empty or missing page leaves allClients untouched, so an empty page 1 keeps
                // any rows loaded earlier.
                if (clients != null && clients.size() > 0)
                    if (currentPage == 1) {
                        allClients = clients;

                    } else if (currentPage > 1)
                        allClients.addAll(clients);

                adapter.setAllClients(allClients);
                adapter.notifyDataSetChanged();

                // Re-applying the current search keeps the visible rows filtered after new clients
                // arrive. Without it, the adapter would show the full list set just above.
                String searchText = edtSearchDataItem.getText().toString();
                if (!TextUtils.isEmpty(searchText))
                    filterClients(searchText);

                if (!allClientsRequestStatus) {

                    ++currentPage;
                    if (currentPage <= totalPages) {
                        getAllClients();
                    }
                }

                Log.i(TAG, allClientResponse.toString());
            }
        }
    };

    Response.ErrorListener getAllClientErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

            progressBar.setVisibility(View.GONE);
            // The flag is cleared on failure, so a later scroll or keystroke can retry. currentPage
            // is stepped back because every trigger increments it first, so the retry requests the
            // page that failed.
            allClientsRequestStatus = false;
            --currentPage;

            // A 401 logs the user out and closes the screen with no toast. A 400 with a parseable
            // body shows the server's message, and every other failure shows the generic text.
            String errorMessage = getString(R.string.something_went_wrong);
            if ((error != null) && (error.networkResponse != null) && (error.networkResponse.statusCode == 401)) {
                AppUtility.performLogout(AllClientsActivity.this);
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
            AppUtility.showToast(AllClientsActivity.this, "" + errorMessage, false);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_clients);
        appPreferences = new AppPreferences(this);
        // permissionLevel is read before initView because applyPermission, which runs at the end
        // of initView, uses it to decide whether the add button stays visible.
        permissionLevel = appPreferences.getUserPermissionLevel();
        initView();
        getAllClients();

        rvAllClients.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Uses the same in-flight guard and pre-increment as the response listener.
                    if (!allClientsRequestStatus) {

                        ++currentPage;
                        if (currentPage <= totalPages) {
                            getAllClients();
                        }
                    }
                }
            }
        });
        searchItem();
    }

    private void initView() {

        progressBar = findViewById(R.id.progress_bar);
        btnAddNewClient = findViewById(R.id.btn_right);
        rvAllClients = findViewById(R.id.rv_all_clients);
        tvTitle = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        edtSearchDataItem = findViewById(R.id.edt_search_item_data);

        adapter = new AllClientAdapter(this,
                allClients);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvAllClients.setLayoutManager(manager);
        adapter.setItemClickListener(this);
        rvAllClients.setAdapter(adapter);

        // The list is created after the adapter, so the adapter does not get this instance at
        // construction. The first response hands it the real list through setAllClients.
        allClients = new ArrayList<>();

        btnAddNewClient.setVisibility(View.VISIBLE);
        btnAddNewClient.setText(getString(R.string.new_client));
        tvTitle.setText(getString(R.string.clients));

        btnAddNewClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(AllClientsActivity.this, AddEditClientActivity.class);
                startActivityForResult(intent, REQUEST_ADD_NEW_CLIENT);

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        applyPermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_ADD_NEW_CLIENT)) {

            // Clearing the search makes the filter show the full list. Resetting the cursor to
            // page 1 makes the next response replace allClients and read the page total again.
            edtSearchDataItem.setText("");
            currentPage = 1;
            totalPages = 1;

            getAllClients();
        }
    }

    private void applyPermission() {

        // Hides the add button when PermissionUtility reports that this level may not add clients.
        // Otherwise the button stays visible, as initView set it.
        if (!PermissionUtility.isAddClientOptionVisible(permissionLevel))
            btnAddNewClient.setVisibility(View.GONE);
    }

    /**
     * Requests page currentPage of LIMIT clients, sorted ascending by creation date. The range
     * runs from a fixed start date to the date DateUtils.getDateAfterDays returns for an offset of
     * 2. The in-flight flag is set before the request is queued, and each listener clears it.
     */
    private void getAllClients() {

        String currentDate = DateUtils.getDateAfterDays(DateUtils.DATE_FORMAT_2, 2);

        allClientsRequestStatus = true;
        progressBar.setVisibility(View.VISIBLE);

        String url = AppUrl.SERVER_URL_CLIENT_GET_ALL_CLIENT;
        url += "?businessid=" + appPreferences.getCurrentBusinessId();
        url += "&userid=" + appPreferences.getUserId();
        url += "&sortby=" + "date_created";
        url += "&limit=" + LIMIT;
        url += "&page=" + currentPage;
        url += "&sortorder=asc";
        url += "&fromdate=01/01/2018";
        url += "&todate=" + currentDate;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, getAllClientListener, getAllClientErrorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);

    }

    private void searchItem() {
        edtSearchDataItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke filters the clients already loaded. If no request is pending, it
                // also advances paging, so typing keeps pulling further pages, and their results
                // are filtered as they arrive.
                filterClients(charSequence.toString());

                if (!allClientsRequestStatus) {

                    ++currentPage;
                    if (currentPage <= totalPages) {
                        getAllClients();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Matches a case-insensitive substring of the first name only, across every loaded client, and
     * an empty query restores the full list. For example, "an" matches both "Daniel" and "ANNA".
     * The adapter receives a new list, which leaves allClients intact for the next filter.
     */
    public void filterClients(String searchText) {

        if (TextUtils.isEmpty(searchText)) {
            adapter.setAllClients(allClients);
        } else {
            ArrayList<Client> filteredList = new ArrayList();
            for (Client client : allClients) {
                if (client.getFirstname().toLowerCase().contains(searchText.toLowerCase())) {
                    filteredList.add(client);
                }
            }
            adapter.setAllClients(filteredList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecycleViewItemClicked(int position) {

        // The adapter resolves the tapped position to a client, which goes back through setResult
        // as the "client" extra; the intent only carries data and starts nothing.
        Client client = adapter.getItem(position);

        Intent returnIntent = new Intent(AllClientsActivity.this, CreateInvoiceActivity.class);
        returnIntent.putExtra("client", client);
        setResult(RESULT_OK, returnIntent);

        finish();
    }

    @Override
    public void onBackPressed() {

        // Back explicitly reports RESULT_CANCELED, so the caller knows no client was picked.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
