/*
 * Lets a user invite a new team member or edit an existing one, and picks between the two by
 * whether the launching intent carries an AllTeamMemberInvite extra. onCreate binds the views,
 * wires the listeners and then prefills the form, so the radio listener is already active when a
 * stored permission gets checked. The main button sends either an invite POST whose reply is read
 * as plain text or a JSON update POST, both through the shared Volley queue. Each request has its
 * own success and error listeners, and both close the screen with RESULT_OK on success.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.AllTeamMemberInvite;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.utility.AddTeamMemberDialog;
import com.dallanex.utility.AppConstants;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddTeamMemberActivity extends AppCompatActivity {
    private AvenirNextButton back;
    private ImageButton ibBack;
    private AvenirNextButton btnAddTeamMember,btnContinue;
    private AvenirNextTextView tvTitle,tvDescription;
    private AvenirNextTextView tvSales,tvReport,tvInventory,tvClients,tvExpenses;
    private RadioGroup radioGroup;
    private AvenirNextEditText edtFirstName, edtLastName, edtEmail,edtRole;
    private RadioButton rbAdministrator, rbViewer, rbStaff, rbContractorAccountant;
    /**
     * Permission level sent to the server: 1 administrator, 2 staff, 3 contractor/accountant, 4
     * viewer, set by the radio listener; it stays -1 until a button is checked.
     */
    int selectedId = -1;
    private AppPreferences appPreferences;
    private AllTeamMemberInvite allTeamMemberInvite;
    private static final String TAG = "AddTeamMemberActivity";
    private ProgressBar progressBar;
    /**
     * Copied from the edited member in updateAddTeamMember and sent back in the update body.
     */
    boolean status=false;
    /**
     * ADD or UPDATE; decides which request the main button sends, and only setDataForUpdate
     * switches it to UPDATE.
     */
    private Integer currentCase = AppConstants.ADD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_team_member);
        initView();
        // Listeners have to be in place before setDataForUpdate, because checking a radio button
        // there fires the change listener, which fills selectedId and the access labels.
        setListener();
        setDataForUpdate();
        // Preferences are read only when a request is built from a button click, so creating them
        // after the prefill is still in time.
        appPreferences = new AppPreferences(this);
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        tvDescription.setText(Html.fromHtml(getString(R.string.You_can_invite_your_team_members_to_your_account_one)));
    }

    public void setDataForUpdate(){
        // A serialized member passed by the caller puts the screen in edit mode; with no extra it
        // stays a fresh invite.
        allTeamMemberInvite =(AllTeamMemberInvite)getIntent().getSerializableExtra("AllTeamMemberInvite");
        if (allTeamMemberInvite !=null){
            currentCase = AppConstants.UPDATE;
            String btnName = getString(R.string.update_member);
            btnAddTeamMember.setText(btnName);
            String Text = getString(R.string.update_member_title);
            tvTitle.setText(Text);
            // Without an id the screen is still in update mode, with update titles, but the fields
            // stay empty.
            if (allTeamMemberInvite.getId()!=null){
                String firstName =allTeamMemberInvite.getFirstName();
                edtFirstName.setText(firstName);
                String lastName =allTeamMemberInvite.getLastName();
                edtLastName.setText(lastName);
                String email =allTeamMemberInvite.getMemberEmail();
                edtEmail.setText(email);
                // The email field is locked in update mode, so the update request carries the
                // member's stored address.
                edtEmail.setEnabled(false);
                String rolls =allTeamMemberInvite.getRoles();
                edtRole.setText(rolls);
                Integer permission =allTeamMemberInvite.getPermissionLevel();

                // Maps the stored level back to its radio button using the same numbers as the
                // listener; for example 3 checks the contractor/accountant button, which in turn
                // sets selectedId to 3. Any other value checks nothing.
                if (permission !=null){

                    if (permission==1){
                        rbAdministrator.setChecked(true);
                    }else if (permission==3){
                        rbContractorAccountant.setChecked(true);
                    }else if (permission==2){
                        rbStaff.setChecked(true);
                    }else if (permission==4){
                        rbViewer.setChecked(true);
                    }
                }
            }
        } else {
            String Text = getString(R.string.add_member_title);
            tvTitle.setText(Text);
            String btnName = getString(R.string.add_member);
            btnAddTeamMember.setText(btnName);
        }
    }

    /**
     * Fields are checked in the order email, last name, first name, role; the first empty one
     * shows a toast and nothing is sent. The remaining values, plus the user and business ids from
     * preferences, form the JSON body.
     */
    public void inviteAddTeamMember() {
        String url = AppUrl.INVITE_ADD_TEAM_MEMBER_URL;
        HashMap<String, Object> param = new HashMap<>();
        String email = edtEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            AppUtility.showToast(this, getString(R.string.enter_email), false);
            return;
        }
        String lastName = edtLastName.getText().toString();
        if(TextUtils.isEmpty(lastName)){
            AppUtility.showToast(this, getString(R.string.enter_last_name), false);
            return;
        }
        String firstName = edtFirstName.getText().toString();
        if(TextUtils.isEmpty(firstName)){
            AppUtility.showToast(this, getString(R.string.enter_first_name), false);
            return;
        }
        String role = edtRole.getText().toString();
        if(TextUtils.isEmpty(role)){
            AppUtility.showToast(this, getString(R.string.enter_role), false);
            return;
        }
        int permission =selectedId;
        param.put("memberemail", email);
        param.put("lastname", lastName);
        param.put("firstname", firstName);
        param.put("roles", role);
        param.put("permissionLevel", permission);
        param.put("userid", appPreferences.getUserId());
        param.put("businessid", appPreferences.getCurrentBusinessId());
        JSONObject reqObj = new JSONObject(param);
        // A StringRequest with an overridden body sends the JSON but hands the reply back as plain
        // text, which responseListener then inspects by phrase.
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                // The auth header comes from the stored access token, and this extra header adds
                // the email link used for the invite.
                headers.put("emailurl",AppUrl.EMAIL_URL_ADD_TEAM);
                return headers;
            }

            @Override
            public byte[] getBody() {
                // getBytes() with no charset uses the platform default, which is UTF-8 on Android.
                return reqObj.toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The progress bar is hidden when the response arrives.
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());
            String errorMsg = getString(R.string.something_went_wrong);
            if (response != null) {
                String result = response.toString();
                // Success and failure are told apart only by phrases in the reply text; any other
                // reply shows the generic error.
                if (result.contains("No Seats Available")) {
                    try {
                        // When no seats are free, a dialog is shown and the screen stays open with
                        // its form intact.
                        showAddTeamMemberDialog();
                        progressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (result.contains("invitation sent")) {
                    AppUtility.showToast(AddTeamMemberActivity.this, "Team member added successfully.", true);
                    // RESULT_OK tells the caller that a member was added, just before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtility.showToast(AddTeamMemberActivity.this, errorMsg, false);
                }
            }
        }
    };
    /**
     * Failure path for the invite: a 401 logs the user out and closes the screen, while any other
     * failure, including one with no network response, shows the generic message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String errorMsg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null) {
                int status = error.networkResponse.statusCode;
                if (status == 401) {
                    AppUtility.performLogout(AddTeamMemberActivity.this);
                    finish();
                    return;
                }
            }
            AppUtility.showToast(AddTeamMemberActivity.this, errorMsg, false);
        }
    };

    /**
     * Uses the same validation order and body fields as inviteAddTeamMember, then adds the
     * member's id, creation date and status taken from the passed-in object.
     */
    public void updateAddTeamMember() {
        Integer _id = allTeamMemberInvite.getId();
        String date_created = allTeamMemberInvite.getDateCreated();
        status =allTeamMemberInvite.isStatus();
        String url = AppUrl.UPDATE_TEAM_MEMBER_URL;
        HashMap<String, Object> param = new HashMap<>();
        String email = edtEmail.getText().toString();
        if (TextUtils.isEmpty(email)) {
            AppUtility.showToast(this, getString(R.string.enter_email), false);
            return;
        }
        String lastName = edtLastName.getText().toString();
        if(TextUtils.isEmpty(lastName)){
            AppUtility.showToast(this, getString(R.string.enter_last_name), false);
            return;
        }
        String firstName = edtFirstName.getText().toString();
        if(TextUtils.isEmpty(firstName)){
            AppUtility.showToast(this, getString(R.string.enter_first_name), false);
            return;
        }
        String role = edtRole.getText().toString();
        if(TextUtils.isEmpty(role)){
            AppUtility.showToast(this, getString(R.string.enter_role), false);
            return;
        }
        int permission =selectedId;
        param.put("memberemail", email);
        param.put("lastname", lastName);
        param.put("firstname", firstName);
        param.put("roles", role);
        param.put("permissionLevel", permission);
        param.put("userid", appPreferences.getUserId());
        param.put("businessid", appPreferences.getCurrentBusinessId());
        param.put("id", _id);
        param.put("date_created", date_created);
        param.put("status", status);
        JSONObject reqObj = new JSONObject(param);
        // JsonObjectRequest takes reqObj as its body and expects a JSON object in reply, so a
        // reply that does not parse as JSON goes to errorResponseListener.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, reqObj, successResponseListener, errorResponseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
                headers.put("emailurl","https://app.example/teams/");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Any reply that reaches here counts as success: the toast shows the updated message and the
     * screen closes with RESULT_OK.
     */
    private Response.Listener successResponseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            Log.i(TAG, response.toString());
            String errorMsg = getString(R.string.team_member_updated_successfully);
            if (response != null) {
                errorMsg = getString(R.string.team_member_updated_successfully);
            }
            AppUtility.showToast(AddTeamMemberActivity.this, errorMsg, true);
            setResult(RESULT_OK);
            finish();
        }
    };
    /**
     * On a 401 the user is logged out and the method returns before the toast; every other failure
     * shows the generic message.
     */
    private Response.ErrorListener errorResponseListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String errorMsg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null) {
                int status = error.networkResponse.statusCode;
                if (status == 401) {
                    AppUtility.performLogout(AddTeamMemberActivity.this);
                    return;
                }
            }
            AppUtility.showToast(AddTeamMemberActivity.this, errorMsg, false);
        }
    };

    /**
     * view1 to view5 hold the per-area access labels for sales, report, inventory, clients and
     * expenses, which the radio listener rewrites.
     */
    public void initView() {
        back = findViewById(R.id.btn_back);
        ibBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvDescription = findViewById(R.id.tv_InviteTeamMemberToAccount);
        btnAddTeamMember = findViewById(R.id.btn_main);
        tvSales = findViewById(R.id.view1);
        tvReport = findViewById(R.id.view2);
        tvInventory = findViewById(R.id.view3);
        tvClients = findViewById(R.id.view4);
        tvExpenses = findViewById(R.id.view5);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        edtEmail = findViewById(R.id.edt_email_address);
        edtRole = findViewById(R.id.edt_role_description);
        radioGroup = findViewById(R.id.radioGroup);
        rbAdministrator = findViewById(R.id.rbAdministrator);
        rbViewer = findViewById(R.id.rbViewer);
        rbStaff = findViewById(R.id.rbStaff);
        rbContractorAccountant = findViewById(R.id.rbContractorAccountant);
        progressBar = findViewById(R.id.progress_bar);
    }

    /**
     * The dialog is attached through the support fragment manager under a fixed tag.
     */
    private void showAddTeamMemberDialog() {
        AddTeamMemberDialog addTeamMemberDialog = new AddTeamMemberDialog();
        addTeamMemberDialog.show(getSupportFragmentManager(), "AddTeamMemberDialog");
    }

    /**
     * Both back controls simply close the screen, and the main button dispatches on currentCase to
     * the invite or the update request.
     */
    public void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAddTeamMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentCase == AppConstants.ADD) {
                    inviteAddTeamMember();
                } else if (currentCase == AppConstants.UPDATE) {
                    updateAddTeamMember();
                }
            }
        });


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // get selected radio button from radioGroup
                    selectedId = radioGroup.getCheckedRadioButtonId();
                    // map the checked button to a permission level
                    switch (checkedId) {
                        // Each branch sets the level and all five access labels; for example,
                        // checking Viewer sets selectedId to 4 and every label to View Only. Staff
                        // and contractor/accountant show identical labels and differ only in the
                        // level sent.
                        case R.id.rbAdministrator:
                            selectedId = 1;
                            tvSales.setText("Full Access");
                            tvReport.setText("Full Access");
                            tvInventory.setText("Full Access");
                            tvClients.setText("Full Access");
                            tvExpenses.setText("Full Access");
                            break;
                        case R.id.rbContractorAccountant:
                            selectedId = 3;
                            tvSales.setText("Limited Access");
                            tvReport.setText("Full Access");
                            tvInventory.setText("Limited Access");
                            tvClients.setText("Limited Access");
                            tvExpenses.setText("Limited Access");
                            break;
                        case R.id.rbStaff:
                            selectedId = 2;
                            tvSales.setText("Limited Access");
                            tvReport.setText("Full Access");
                            tvInventory.setText("Limited Access");
                            tvClients.setText("Limited Access");
                            tvExpenses.setText("Limited Access");
                            break;
                        case R.id.rbViewer:
                            selectedId = 4;
                            tvSales.setText("View Only");
                            tvReport.setText("View Only");
                            tvInventory.setText("View Only");
                            tvClients.setText("View Only");
                            tvExpenses.setText("View Only");
                            break;
                        // An id that matches no button, such as -1 when the group is cleared,
                        // falls back to the viewer level and leaves the labels as they were.
                        default:
                            selectedId = 4;
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
