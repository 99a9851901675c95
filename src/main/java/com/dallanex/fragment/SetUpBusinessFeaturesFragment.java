/*
 * Shows a fixed list of feature rows that can be ticked, and posts the ticked titles to the
 * onboarding endpoint when the host calls saveData. The post also carries the stored user id and
 * the business details read from the fragment arguments. Row clicks reach the adapter's item
 * listener, which flips the row model's flag and keeps featuresList in step with it. On success,
 * values from the response go to analytics and MainActivity is started while this task's
 * activities are finished; a 401 logs out and other errors show a toast. onCreateView must run
 * before saveData, because it sets appPreferences and businessDetails, which the request reads.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.activity.MainActivity;
import com.dallanex.adapter.BusinessFeaturesAdapter;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.listeners.OnRecyclerViewItemClickedListener;
import com.dallanex.model.pojo.AddOnBoardingBusinessDetails;
import com.dallanex.model.pojo.BusinessFeaturesDataModel;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of onboarding: collects the chosen features and posts them together with the
 * business details passed in from the previous step. The list is built from fixed titles in
 * the first onCreateView and kept afterwards, and the selection lives only in featuresList.
 */
public class SetUpBusinessFeaturesFragment extends Fragment {

    public static final String TAG = "BusinessFeatureFragment";
    private BusinessFeaturesAdapter businessFeaturesAdapter;
    /**
     * Row models handed to the adapter; created in the constructor, so they live as long as the
     * fragment instance rather than its view.
     */
    private ArrayList<BusinessFeaturesDataModel> businessFeaturesList;
    private RecyclerView recyclerViewList;
    private AddOnBoardingBusinessDetails businessDetails;
    /**
     * Titles of the ticked rows in the order they were ticked; saveData checks its size and
     * callAddOnboardinApi sends it as CustomField.
     */
    public ArrayList<String> featuresList = new ArrayList<>();
    private AppPreferences appPreferences;

    public SetUpBusinessFeaturesFragment() {
        businessFeaturesList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Inflate the fragment layout here

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.activity_business_features, container, false);
        initView(view);
        // The list outlives the view, so without this check every recreation of the view would
        // append the six rows again, and ticked flags already set would be kept only on the older
        // copies.
        if (businessFeaturesList.isEmpty()) {
            setUiData();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewList.setLayoutManager(layoutManager);
        // The adapter is given this same list instance, so models fetched through getItem in the
        // click listener are the ones mutated here.
        businessFeaturesAdapter = new BusinessFeaturesAdapter(getContext(), businessFeaturesList);
        businessFeaturesAdapter.setItemClickListener(onRecyclerViewItemClickedListener);
        recyclerViewList.setAdapter(businessFeaturesAdapter);

        appPreferences = new AppPreferences(getContext());

        // getArguments() is dereferenced directly, so the fragment must be created with a bundle
        // holding the serializable details under "set_up_business".
        Bundle bundle = getArguments();
        businessDetails = (AddOnBoardingBusinessDetails) bundle.getSerializable("set_up_business");
        return view;

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        recyclerViewList = view.findViewById(R.id.rcv_select_features);

    }

    /**
     * Called by the host; with nothing ticked it shows a toast and sends no request.
     */
    public void saveData() {
        if (featuresList.size() > 0) {
            callAddOnboardinApi();
        } else {
            AppUtility.showToast(requireContext(), getString(R.string.select_business_features), false);
        }
    }

    private void setUiData() {
        businessFeaturesList.add(new BusinessFeaturesDataModel("Invoice Customers", false, R.drawable.ic_invoice_customers_icon));
        businessFeaturesList.add(new BusinessFeaturesDataModel("Record Sales", false, R.drawable.record_sales_icon));
        businessFeaturesList.add(new BusinessFeaturesDataModel("Track Expenses", false, R.drawable.track_expenses));
        businessFeaturesList.add(new BusinessFeaturesDataModel("Track Inventory", false, R.drawable.track_inventory));
        businessFeaturesList.add(new BusinessFeaturesDataModel("Manage Customers", false, R.drawable.manage_customers_icon));
        businessFeaturesList.add(new BusinessFeaturesDataModel("Manage Employees", false, R.drawable.manage_customers_icon));
    }

    /**
     * Flag and list membership are flipped together so they stay in step. For example, tapping
     * "Track Expenses" twice first adds the title and then removes its first equal entry, which
     * leaves featuresList as it was.
     */
    private OnRecyclerViewItemClickedListener onRecyclerViewItemClickedListener = new OnRecyclerViewItemClickedListener() {
        @Override
        public void onRecycleViewItemClicked(int position) {
            BusinessFeaturesDataModel businessDetails = businessFeaturesAdapter.getItem(position);
            if (businessDetails.getCheckBoxSelected()) {
                businessDetails.setCheckBoxSelected(false);
                featuresList.remove(businessDetails.getTittle());
            } else {
                businessDetails.setCheckBoxSelected(true);
                featuresList.add(businessDetails.getTittle());
            }
            // Rebinds every row so each checkbox shows its model's flag.
            businessFeaturesAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Builds a map of mixed values (strings and a JSONArray), which the JSONObject constructor
     * turns into the request body.
     */
    public void callAddOnboardinApi() {
        Map<String, Object> params = new HashMap();
        params.put("userid", appPreferences.getUserIdForRegistration());
        params.put("firstname", businessDetails.getFirstName());
        params.put("lastname", businessDetails.getLastName());
        params.put("country", businessDetails.getCountry());
        params.put("companyname", businessDetails.getCompanyName());
        params.put("employeesize", businessDetails.getTeamSize());
        params.put("currency", businessDetails.getCurrency());
        params.put("address", businessDetails.getAddress());
        // saveData only calls this with at least one title, so the empty-string branch is reached
        // only when this public method is called directly.
        if(featuresList.size() > 0){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < featuresList.size(); i++) {
                JSONObject jsonObjectFeatures = new JSONObject();
                try {
                    // Each title becomes a one-key object. Ticking Record Sales and then Track
                    // Inventory gives [{"Vencrugoal":"Record Sales"},{"Vencrugoal":"Track
                    // Inventory"}].
                    jsonObjectFeatures.put("Vencrugoal", featuresList.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObjectFeatures);
            }
            params.put("CustomField", jsonArray);
        } else {
            params.put("CustomField", "");
        }
        JSONObject jsonObjectBody = new JSONObject(params);

        JsonObjectRequest addOnBoardingDetailsRequest = new JsonObjectRequest(Request.Method.POST,
                AppUrl.SERVER_URL_ONBOARDING_ADD_ONBOARDING,
                jsonObjectBody,
                onBoardingResponseListener,
                onBoardingErrorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Starts from the auth header map for the stored access token and adds devicetype
                // to that same map.
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                headers.put("devicetype", "Android");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(requireContext()).addToRequestQueue(addOnBoardingDetailsRequest);
    }
    private Response.Listener onBoardingResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            if (response != null) {
                try {
                    // Reparses the response from its string form to get a JSONObject to read
                    // fields from.
                    JSONObject responseJson = new JSONObject(response.toString());
                    // The cast requires "id" to be a JSON integer; any other type throws
                    // ClassCastException, which the catch below handles by only printing the stack
                    // trace, so no navigation happens.
                    Integer businessId = (Integer) responseJson.get("id");
                    if (businessId != null) {
                        String businessIdString = String.valueOf(businessId);
                        String companyName = responseJson.getString("companyname");

                        String firstName = "";
                        String lastName = "";
                        String userId = "";

                        // Each pass overwrites the three values, so the last list entry wins; an
                        // empty list leaves them empty, giving a fullName of " ".
                        JSONArray jsonArray = responseJson.getJSONArray("Businesslist");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            firstName = jsonObject.getString("firstname");
                            lastName = jsonObject.getString("lastname");
                            userId = jsonObject.getString("userid");
                        }
                        String fullName = firstName + " " + lastName;

                        MixpanelAnalytics.recordRegistrationCompleteEvent(requireContext(), userId, businessIdString, companyName, fullName);

                        // MainActivity receives NEW_USER=true and the numeric business id.
                        // finishAffinity then closes this activity and those below it with the
                        // same affinity, so Back does not return to onboarding.
                        Intent intent = new Intent(requireContext(), MainActivity.class);
                        intent.putExtra("NEW_USER", true);
                        intent.putExtra("BUSINESS_ID", businessId);
                        startActivity(intent);
                        ActivityCompat.finishAffinity(requireActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Response.ErrorListener onBoardingErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String errorMessage = getString(R.string.something_went_wrong);
            // A 401 logs out and finishes the host without a toast. A 400 with a body uses the
            // server's message when it parses and is non-empty; any other failure shows the
            // generic text.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                //Perform Logout
                AppUtility.performLogout(requireContext());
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
            AppUtility.showToast(requireContext(), errorMessage, false);
        }
    };
}
