/*
 * Loads the current business's team-member invites into a list and lets the user add, edit or
 * permanently delete them. onCreate starts two independent requests: one for the invite list and
 * one for seat info. Each list response filters out owners and deleted users, then switches
 * between the list layout and a landing layout. The seat-info result is kept in
 * teamMemberSeatInfoDetails, which both add buttons read to choose between the add screen and a
 * subscription dialog. A successful delete, or an add or edit screen that returns RESULT_OK for
 * request code 100, reloads the list through the same request. A 401 from any of the three
 * requests logs the user out and closes the screen.
 */
package com.dallanex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.adapter.AllTeamMembersAdapter;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.SubscriptionDialog;
import com.dallanex.listeners.ItemActionListener;
import com.dallanex.model.pojo.AllTeamMemberInvite;
import com.dallanex.model.pojo.AllTeamMemberResponse;
import com.dallanex.model.pojo.TeamMemberSeatInfoDetails;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AddTeamMemberDialog;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllTeamMembersActivity extends AppCompatActivity {
    private static final String TAG = "AllTeamMembersActivity";
    private ImageButton ivBack;
    private AvenirNextTextView tvTitle;
    private AvenirNextButton btnAddTeamMember;
    private AvenirNextButton btnAddTeamMemberLanding;
    private AvenirNextButton btnBack;
    /**
     * Handed to the adapter when it is created; later loads reach the adapter through
     * setAllTeamMembers rather than through this list.
     */
    private ArrayList<AllTeamMemberInvite> allTeamMemberInvites;
    private AllTeamMembersAdapter allTeamMembersAdapter;
    /**
     * Stays null until the seat-info request succeeds. Button taps made before then, or after that
     * request fails, see null.
     */
    private TeamMemberSeatInfoDetails teamMemberSeatInfoDetails;
    private AppPreferences appPreferences;
    private AddTeamMemberDialog addTeamMemberDialog;
    private ProgressBar progressBar;
    private RelativeLayout rlAllTeamMembers;
    private LinearLayout llLandingAddTeamMembers;
    private RecyclerView rvAllTeamMembers;

    /**
     * initView must run before setListener because the listeners are attached to the views it
     * looks up. appPreferences must exist before either request, because both read the business
     * id, user id and token from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_team_members);

        initView();
        setListener();

        appPreferences = new AppPreferences(this);
        // The two requests are queued one after the other and may complete in either order.
        // Nothing here waits for the seat info before the list is shown.
        getAllTeamMemberInvite();
        getSeatInfoFromServer();

    }


    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        btnAddTeamMember = findViewById(R.id.btn_main);
        btnAddTeamMemberLanding = findViewById(R.id.btn_add_team_member);
        btnBack = findViewById(R.id.btn_back);
        progressBar = findViewById(R.id.progress_bar);
        rlAllTeamMembers = findViewById(R.id.rl_all_team_members);
        llLandingAddTeamMembers = findViewById(R.id.ll_landing_team_member);
        btnAddTeamMember.setText("ADD TEAM MEMBER");

        allTeamMemberInvites = new ArrayList<>();
        rvAllTeamMembers = (RecyclerView) findViewById(R.id.rv_AllTeamMembers);
        allTeamMembersAdapter = new AllTeamMembersAdapter(this, allTeamMemberInvites);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(AllTeamMembersActivity.this);
        rvAllTeamMembers.setLayoutManager(linearLayoutManager);
        // The listener field can be used here already because field initializers run when the
        // activity is constructed, before onCreate.
        allTeamMembersAdapter.setItemActionListener(recyclerViewItemActionListener);
        rvAllTeamMembers.setAdapter(allTeamMembersAdapter);

        tvTitle.setText("Team Members");

        tvTitle.setAllCaps(true);
    }
    /**
     * Maps adapter row actions to screens or requests using the row's invite. Edit and add share
     * request code 100, so either one returning RESULT_OK reloads the list in onActivityResult.
     */
    private ItemActionListener recyclerViewItemActionListener = new ItemActionListener() {
        @Override
        public void onItemActionPerformed(int position, int actionId, Object data) {
            AllTeamMemberInvite allTeamMemberInvite = allTeamMembersAdapter.getItem(position);
            if (actionId == ItemActionListener.ACTION_EDIT) {
                Intent intent = new Intent(AllTeamMembersActivity.this, AddTeamMemberActivity.class);
                // The invite is passed whole as an extra, so AddTeamMemberActivity edits this
                // record rather than starting empty.
                intent.putExtra("AllTeamMemberInvite", allTeamMemberInvite);
                startActivityForResult(intent ,100 );
            } else if (actionId == ItemActionListener.ACTION_DELETE) {
                // callDeleteMemberInviteApi returns without doing anything if the adapter gave
                // back no item for this position.
                callDeleteMemberInviteApi(allTeamMemberInvite);
            }
        }
    };

    public void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any positive allocated count opens the subscription dialog. A null seat info, a
                // null count, or zero goes straight to the add screen. For example, an allocated
                // count of 3 shows the dialog, and 0 opens the add screen.
                if (teamMemberSeatInfoDetails != null && teamMemberSeatInfoDetails.getUserAllocatedNumber() != null && teamMemberSeatInfoDetails.getUserAllocatedNumber() > 0) {
                    showSubscriptionDialog();
                } else {
                    Intent intent = new Intent(AllTeamMembersActivity.this, AddTeamMemberActivity.class);
                    startActivityForResult(intent, 100);
                }

            }

        });

        btnAddTeamMemberLanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the add screen opens only when both seat counts are present, and the dialog
                // appears otherwise. Because startActivity is used without a request code,
                // returning from this screen does not trigger the reload in onActivityResult.
                if (teamMemberSeatInfoDetails != null && teamMemberSeatInfoDetails.getUserAllocatedNumber() != null && teamMemberSeatInfoDetails.getUserRemaningNumber() != null) {
                    Intent intent = new Intent(AllTeamMembersActivity.this,AddTeamMemberActivity.class);
                    startActivity(intent);
                } else{
                    showSubscriptionDialog();
                }
            }
        });

    }

    /**
     * Shows the spinner and queues a GET whose query carries the stored business id and user id.
     * The response is handled by the shared responseListener and errorListener fields.
     */
    public void getAllTeamMemberInvite() {
        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.GET_ALL_TEAM_MEMBER_INVITE_URL + "?businessid=" + appPreferences.getCurrentBusinessId() + "&userid=" + appPreferences.getUserId();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley asks for them, so the current stored access token
                // is sent each time this request is built.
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
     * Hides the spinner and parses the raw response string into AllTeamMemberResponse. If parsing
     * yields null, the layouts are left as they were.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            AllTeamMemberResponse allTeamMemberResponse = JSONParser.parseJsonToObject(response.toString(), AllTeamMemberResponse.class);
            if (allTeamMemberResponse != null) {
                ArrayList<AllTeamMemberInvite> allTeamMemberInvites = (ArrayList<AllTeamMemberInvite>) allTeamMemberResponse.getAllTeamMemberInviteList();
                if (allTeamMemberInvites != null && allTeamMemberInvites.size() > 0) {
                    // Filters before counting. For example, 3 invites containing one owner and one
                    // deleted user leave 1, so the landing layout is shown.
                    ArrayList<AllTeamMemberInvite> allTeamMemberInviteList = removeBusinessOwner(allTeamMemberInvites);
                    allTeamMembersAdapter.setAllTeamMembers(allTeamMemberInviteList);
                    allTeamMembersAdapter.notifyDataSetChanged();
                    // A filtered list of zero or one entry shows the landing layout, and two or
                    // more show the list. An empty or null server list also takes the landing
                    // branch below.
                    if (allTeamMemberInviteList.size() <= 1) {
                        rlAllTeamMembers.setVisibility(View.GONE);
                        llLandingAddTeamMembers.setVisibility(View.VISIBLE);
                    } else {
                        llLandingAddTeamMembers.setVisibility(View.GONE);
                        rlAllTeamMembers.setVisibility(View.VISIBLE);
                    }

                } else {
                    rlAllTeamMembers.setVisibility(View.GONE);
                    llLandingAddTeamMembers.setVisibility(View.VISIBLE);
                }
                Log.i(TAG, allTeamMemberResponse.toString());
            }
        }
    };
    /**
     * A 401 ends the session and closes the screen without a toast. Any other failure, including
     * one with no network response such as a timeout, shows the generic message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String msg = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null) {
                if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppUtility.performLogout(AllTeamMembersActivity.this);
                    finish();
                    return;
                }
            }

            AppUtility.showToast(AllTeamMembersActivity.this, msg, false);

        }
    };

    /**
     * Returns a new list and leaves the input untouched. Entries are kept in server order when
     * PermissionUtility reports them as neither business owner nor deleted user, judged by their
     * permission level.
     */
    private ArrayList<AllTeamMemberInvite> removeBusinessOwner(ArrayList<AllTeamMemberInvite> allTeamMemberInvites) {
        ArrayList<AllTeamMemberInvite> allTeamMemberInviteArrayList = new ArrayList<>();

        for (int i = 0; i < allTeamMemberInvites.size(); i++) {

            AllTeamMemberInvite allTeamMemberInvite = allTeamMemberInvites.get(i);
            Integer permissionLevel = allTeamMemberInvite.getPermissionLevel();

            if (!PermissionUtility.isBusinessOwner(permissionLevel) && !PermissionUtility.isDeletedUser(permissionLevel)) {
                allTeamMemberInviteArrayList.add(allTeamMemberInvite);
            }

        }

        return allTeamMemberInviteArrayList;
    }

    private void showSubscriptionDialog() {
        SubscriptionDialog subscriptionDialog = new SubscriptionDialog();
        subscriptionDialog.show(getSupportFragmentManager(), "SubscriptionDialog");
    }

    /**
     * Sends a POST asking the server to permanently delete one invite, identified by its id and
     * member email, within the current business and user. On success it reloads the list. That
     * reload shows the spinner again and hides it when the list arrives, so the success path never
     * hides the spinner itself.
     */
    public void callDeleteMemberInviteApi(AllTeamMemberInvite data) {

        if(data ==null){
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        String url = AppUrl.SERVER_URL_ONBOARDING_DELETE_TEAM_MEMBER_INVITE;
        progressBar.setVisibility(View.VISIBLE);

        HashMap<String, Object> deleteMemberKeyValue = new HashMap<>();
        deleteMemberKeyValue.put("businessid", appPreferences.getCurrentBusinessId());
        deleteMemberKeyValue.put("userid", appPreferences.getUserId());
        deleteMemberKeyValue.put("memberemail", data.getMemberEmail());
        deleteMemberKeyValue.put("inviteid", data.getId());
        // The request always asks for a permanent delete, with no soft-delete path.
        deleteMemberKeyValue.put("ispermanentdelete", true);

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(deleteMemberKeyValue);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.i("Response", response.toString());
                    getAllTeamMemberInvite();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    JSONObject errorJsonObject = null;
                    // The error body is read as UTF-8 JSON only when a network response exists. A
                    // body that is not JSON is logged and leaves errorJsonObject null.
                    if (error != null && error.networkResponse != null) {
                        try {
                            String body = new String(error.networkResponse.data, "utf-8");
                            errorJsonObject = new JSONObject(body);
                        } catch (JSONException | UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String errorMessage = errorJsonObject != null ? errorJsonObject.optString("msg") : null;

                    progressBar.setVisibility(View.GONE);
                    String msg = getString(R.string.something_went_wrong);

                    if (error != null && error.networkResponse != null) {
                        if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            AppUtility.performLogout(AllTeamMembersActivity.this);
                            finish();
                            return;
                        }
                    }

                    // The toast always shows the generic string resource for any non-401 failure.
                    AppUtility.showToast(AllTeamMembersActivity.this, msg, false);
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

            NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK triggers a reload, so cancelling the add or edit
        // screen leaves the list unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getAllTeamMemberInvite();
        }
    }


    /**
     * Fetches seat allocation for the current user and business and stores it for the add buttons.
     * The ids appear both in the query string and in the JSON object passed to the request.
     */
    private void getSeatInfoFromServer() {
        String userId = appPreferences.getUserId();
        Integer businessId = appPreferences.getCurrentBusinessId();
        String url = AppUrl.GET_SEAT_INFO_URL + "?userId=" + userId + "&businessid=" + businessId;

        HashMap<String, Object> getModulePageSection = new HashMap<>();
        getModulePageSection.put("businessid", appPreferences.getCurrentBusinessId());
        getModulePageSection.put("userid", appPreferences.getUserId());
        JSONObject jsonObject = new JSONObject(getModulePageSection);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("setClientNumber", response.toString());

                // Overwrites any earlier seat info. A null parse result also clears it, which
                // makes the main add button open the add screen.
                teamMemberSeatInfoDetails = JSONParser.parseJsonToObject(response.toString(), TeamMemberSeatInfoDetails.class);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 401 is handled, by logging out. Other errors are silent and leave the
                // previous seat info in place.
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtility.performLogout(AllTeamMembersActivity.this);
                        finish();
                        return;
                    }
                }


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

        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }
}
