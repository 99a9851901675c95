/*
 * Shows the current business's total inventory value and a list of its inventory products, both
 * fetched with Volley. On view creation it requests the business summary for "thisyear"; that
 * request's success callback writes the currency-prefixed total and only then starts the product
 * request, so products load after the summary and are never requested if the summary fails.
 * Product responses build up in allproduct and are passed whole to the adapter. Unsubscribed users
 * see only a preview of tracked items from page one, while subscribed users keep fetching pages
 * until the server's page total. Both requests are tagged so onDestroy can cancel them.
 */
package com.dallanex.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.InventoryValueAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.listeners.UpdateReportFragmentListener;
import com.dallanex.model.pojo.AllInventoryResponse;
import com.dallanex.model.pojo.BusinessSummaryResponse;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.Product;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.Map;

public class InventoryValueFragment extends Fragment implements UpdateReportFragmentListener {

    public static final String TAG = "InventoryValueFragment";
    private RecyclerView rvInventoryValue;
    private InventoryValueAdapter adapter;
    private AvenirNextTextView tvInventoryValue;
    private AvenirNextButton btnViewMore;
    private AppPreferences appPreferences;
    private String userCurrency;
    private ProgressBar progressBar;
    private NestedScrollView nsvMain;
    /**
     * One-based page number for the next product request. Only the subscribed paging path advances
     * it, and getAllProductApi treats null as page 1.
     */
    private Integer currentPage = 1;
    private int totalPage = 1;
    /**
     * Sent as the sortorder query value and replaced through updateFragment.
     */
    private String sortOrder = "desc";
    private String filter = "";
    /**
     * While false, the first page is cut down to a three-item preview and no further pages are
     * requested.
     */
    private boolean isUserSubscribed = false;
    /**
     * Products from every page received so far, handed whole to the adapter after each response.
     */
    private ArrayList<Product> allproduct = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_inventory_value, container, false);
        initView(v);
        tempHide();
        appPreferences = new AppPreferences(getContext());
        // The summary's success callback chains into the product fetch, so this single call starts
        // both loads.
        getBusinessSummary("thisyear");
        return v;
    }

    private void tempHide() {
        btnViewMore.setVisibility(View.GONE);
    }

    private void initView(View v) {
        rvInventoryValue = v.findViewById(R.id.rv_inventory_value);
        tvInventoryValue = v.findViewById(R.id.tv_inventory_value);
        btnViewMore = v.findViewById(R.id.btn_view_more_inventory_value);
        progressBar = v.findViewById(R.id.progress_bar);
        nsvMain = v.findViewById(R.id.nsv_main);
        appPreferences = new AppPreferences(getContext());
        userCurrency = AppUtility.getUserCurrency(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Response callbacks call the adapter, so it must exist before a product response is
        // delivered.
        adapter = new InventoryValueAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvInventoryValue.setLayoutManager(layoutManager);
        rvInventoryValue.setAdapter(adapter);
    }

    /**
     * The parameters shadow the fields of the same names. For example, page 2, an empty filter and
     * "desc" produce "...&limit=300&page=2&filter=&sortorder=desc". A null page becomes 1, and an
     * empty or null filter or sort order becomes an empty value.
     */
    private void getAllProductApi(String filter, String sortOrder, Integer currentPage) {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_PRODUCT_GET_ALL_PRODUCT
                + "?businessid=" + appPreferences.getCurrentBusinessId()
                + "&sortby=date_created";

        StringBuilder stringBuilder = new StringBuilder(url);
        stringBuilder.append("&limit=");
        stringBuilder.append("300");
        stringBuilder.append("&page=" + (currentPage == null ? 1 : currentPage));
        stringBuilder.append("&filter=" + (TextUtils.isEmpty(filter) ? "" : filter));
        stringBuilder.append("&sortorder=" + (TextUtils.isEmpty(sortOrder) ? "" : sortOrder));

        Log.i("URL", stringBuilder.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.GET, stringBuilder.toString(), getResponseListener, getErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // This tag must match the one cancelled in onDestroy.
        stringRequest.setTag("REQUEST_INVENTORY_ITEMS");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    private Response.Listener getResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            // Shows the scroll view again in case the error listener hid it earlier.
            nsvMain.setVisibility(View.VISIBLE);
            Log.i(TAG, response.toString());
            AllInventoryResponse allInventoryResponse = JSONParser.parseJsonToObject(response.toString(), AllInventoryResponse.class);
            ArrayList<Product> products;
            if (allInventoryResponse != null) {
                products = (ArrayList<Product>) allInventoryResponse.getProducts();
                // The first page starts a fresh list so that a reload does not duplicate items,
                // and the preview trim applies only to this page.
                if (currentPage == 1) {
                    allproduct = new ArrayList<>();
                    if (!isUserSubscribed) {
                        products = getProducts(products);
                    }
                }
                // If the response has no product list, the adapter keeps its current contents.
                if (products != null) {
                    allproduct.addAll(products);
                    adapter.setAllProducts(allproduct);
                    adapter.notifyDataSetChanged();
                }
                // For example, with a page total of 3 and currentPage 1, a subscribed user
                // triggers requests for page 2 and then page 3, and then stops because 3 < 3 is
                // false.
                totalPage = allInventoryResponse.getPagetotal();
                if (isUserSubscribed) {
                    if (currentPage < totalPage) {
                        currentPage = currentPage + 1;
                        getAllProductApi(filter, sortOrder, currentPage);
                    }
                }
                Log.i(TAG, allInventoryResponse.toString());
            }
        }
    };

    /**
     * Returns, in their original order, at most the first three products whose inventory tracking
     * is on. A null or empty input gives an empty list. For example, [A untracked, B, C, D, E
     * tracked] gives [B, C, D]. The loop still scans the remaining items after three are found but
     * adds none.
     */
    private ArrayList<Product> getProducts(ArrayList<Product> products) {
        ArrayList<Product> productslist = new ArrayList<>();
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (productslist.size() < 3) {
                    Product product = products.get(i);
                    // Check to add product in list
                    if (product.getTrackInventory())
                        productslist.add(product);
                }
            }
        }
        return productslist;
    }

    /**
     * Handles product request failures: it hides the spinner and the content. A 401 logs the user
     * out and finishes the host activity without a toast. A 400 with a body shows the server's
     * error message if it parses to a non-empty string. Every other case, including a parse
     * exception, shows the generic message.
     */
    private Response.ErrorListener getErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            progressBar.setVisibility(View.GONE);
            String message = getString(R.string.something_went_wrong);
            nsvMain.setVisibility(View.GONE);
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }
            if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null &&
                    volleyError.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse errorMessageResponse =
                            JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                        message = errorMessageResponse.getErrorMessage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The toast uses the application context.
            AppUtility.showToast(getContext().getApplicationContext(), message, false);
        }
    };

    /**
     * The range is sent as the summary's sortby value.
     */
    private void getBusinessSummary(String range) {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_DASHBOARD_GET_BUSINESS_SUMMARY
                + "?userid=" + appPreferences.getUserId()
                + "&businessid=" + appPreferences.getCurrentBusinessId()
                + "&sortby=" + range;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                BusinessSummaryResponse businessSummaryResponse =
                        JSONParser.parseJsonToObject(response.toString(), BusinessSummaryResponse.class);
                // If the summary fails to parse, the total text is left unchanged but the product
                // fetch still runs.
                if (businessSummaryResponse != null) {
                    Double totalInventory = businessSummaryResponse.getTotalinventory();
                    // The currency string is joined directly to formatNumber's output with no
                    // separator.
                    String value = userCurrency + AppUtility.formatNumber(totalInventory);
                    tvInventoryValue.setText(value);
                }
                // Runs with the current filter, sortOrder and currentPage fields, so it starts
                // only after a successful summary response.
                getAllProductApi(filter, sortOrder, currentPage);
            }
        }, new Response.ErrorListener() {
            // Handles errors the same way as the product listener, except that the scroll view
            // stays visible and the toast uses the activity. The product list is not requested on
            // this path.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.something_went_wrong);
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                }
                if (volleyError != null && volleyError.networkResponse != null && volleyError.networkResponse.data != null &&
                        volleyError.networkResponse.statusCode == 400) {
                    try {
                        ErrorMessageResponse errorMessageResponse =
                                JSONParser.parseJsonToObject(new String(volleyError.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            message = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(getActivity(), message, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        stringRequest.setTag("REQUEST_BUSINESS_SUMMARY");
        NetworkRequestUtils.getInstance(getContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Only stores the new sort order. It takes effect the next time getAllProductApi runs.
     */
    @Override
    public void updateFragment(String updatedds) {
        this.sortOrder = updatedds;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tagged requests means Volley does not deliver their listeners once the
        // fragment is destroyed.
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_INVENTORY_ITEMS");
        NetworkRequestUtils.getInstance(getActivity()).cancelRequest("REQUEST_BUSINESS_SUMMARY");
    }
}
