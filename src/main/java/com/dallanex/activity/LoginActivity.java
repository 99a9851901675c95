/*
 * Signs a user in with email and password, then decides which screen comes next. On start it asks
 * Firebase for a messaging token asynchronously. Sign-in validates the form, then POSTs email,
 * password, token and a fixed device id as JSON to the login endpoint. The response listener
 * parses LoginResponse, drops businesses by permission level, stores the first remaining one as
 * the current business and saves the whole response. Depending on email confirmation and business
 * presence, it then opens business setup or calls the user-info endpoint, which leads to the main
 * screen or to business profile creation. loginResponse, fcmToken and the stored preferences carry
 * state between these callbacks.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dallanex.R;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    public static final String TAG = "LoginActivity";

    private AvenirNextEditText edtEmail;
    private AvenirNextEditText edtPassword;
    private ProgressBar progressBar;
    private AvenirNextButton btnSignIn;
    private AvenirNextTextView tvForgetPassword;
    private AvenirNextButton btnSignUp;
    private ImageButton ibHideShowPassword;
    private AppPreferences appPreferences;
    private LoginResponse loginResponse;
    /**
     * Filled only by the createFCMToken callback. It stays null if sign-in happens before that
     * task completes or if the task fails.
     */
    private String fcmToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        setListener();
        // Created after the listeners are set, which works because those listeners only read
        // preferences when clicked, after onCreate has returned.
        appPreferences = new AppPreferences(this);
        createFCMToken();


    }

    private void initView() {
        edtEmail = findViewById(R.id.edt_email_address);
        edtPassword = findViewById(R.id.edt_password);
        progressBar = findViewById(R.id.progress_bar);
        btnSignIn = findViewById(R.id.btn_signin);
        tvForgetPassword = findViewById(R.id.tv_forgotpassword);
        btnSignUp = findViewById(R.id.btn_signup);
        ibHideShowPassword = findViewById(R.id.ib_hide_show_password);

    }

    private void setListener() {
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSignInFormComplete()) {
                    performLogin();
                }
            }
        });
        ibHideShowPassword.setOnClickListener(new View.OnClickListener() {
            // Per-listener toggle state. It starts false, which matches the field's initially
            // hidden text.
            boolean isPasswordVisible = false;

            @Override
            public void onClick(View v) {
                if (isPasswordVisible) {
                    isPasswordVisible = false;
                    ibHideShowPassword.setImageResource(R.mipmap.hide_password);

                } else {
                    isPasswordVisible = true;
                    ibHideShowPassword.setImageResource(R.mipmap.show_password);

                }
                // Applied after the icon swap so that the icon and the field always agree on the
                // new state.
                AppUtility.showPassword(isPasswordVisible, edtPassword);

            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                // The sign-up screen replaces this one, while forgot-password keeps login on the
                // back stack.
                finish();
            }
        });

    }

    /**
     * Checks run in order: email format, email domain, then password. The first failure shows its
     * own toast and returns false. isValid is never changed, so reaching the end means every check
     * passed.
     */
    private boolean isSignInFormComplete() {
        boolean isValid = true;
        String emailAddress = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        if (!TextUtils.isEmpty(emailAddress)) {
            emailAddress = emailAddress.trim();
        }
        if (!AppUtility.isEmailValid(emailAddress)) {
            String errorMessage = getString(R.string.enter_email);
            AppUtility.showToast(this, errorMessage, false);
            return false;
        }
        String[] subStings = emailAddress.split("@");
        if (subStings != null) {
            if (subStings.length >= 2) {
                String domain = subStings[1];
                if (domain != null && domain.equalsIgnoreCase("qq.com")) {
                    String message = getString(R.string.valid_emai_address);
                    AppUtility.showToast(this, message, false);
                    return false;
                }
            }
        }


        if (!AppUtility.isPasswordValid(password)) {
            String errorMessage = getString(R.string.enter_password);
            AppUtility.showToast(this, errorMessage, false);
            return false;
        }

        return isValid;
    }

    private void performLogin() {
        progressBar.setVisibility(View.VISIBLE);
        // The email is trimmed the same way as in validation, but the password is sent exactly as
        // typed.
        String emailAddress = edtEmail.getText().toString();
        if (!TextUtils.isEmpty(emailAddress)) {
            emailAddress = emailAddress.trim();
        }
        HashMap<String, String> loginRequest = new HashMap<>();
        loginRequest.put("email", emailAddress);
        loginRequest.put("password", edtPassword.getText().toString());
        loginRequest.put("token", fcmToken);
        // The device id is a fixed literal, not a per-device value.
        loginRequest.put("deviceId", "mobile");

        JSONObject jsonObject = new JSONObject(loginRequest);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_LOGIN,
                jsonObject, responseListener, errorListner) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header is built with an empty token because no access token exists before
                // login.
                return NetworkRequestUtils.getAuthHeader("");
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
            progressBar.setVisibility(View.GONE);
            // A response that cannot be parsed gives null, which is reported before any use.
            loginResponse = JSONParser.parseJsonToObject(response.toString(), LoginResponse.class);
            if (loginResponse == null) {
                AppUtility.showToast(LoginActivity.this, getString(R.string.something_went_wrong), false);
                return;
            }
            // Stores the raw field text, which is not trimmed, unlike the address that was sent.
            loginResponse.setEmail(edtEmail.getText().toString());
            // Filtering must come before saving the default, so the stored current business is the
            // first survivor. For example, with levels [99, 0] the level-0 business is saved.
            removeBlockedBusiness();
            boolean isValid = saveDefaultBusiness();
            // With no usable business left no current business is saved, and the flow below
            // opens business setup.
            String userInfoJson = JSONParser.convertObjecToJson(loginResponse);
            // The response is saved before the confirmation check, so it is stored even when the
            // email is unconfirmed.
            appPreferences.saveLoginResponse(userInfoJson);
            if (loginResponse != null && loginResponse.getEmailconfirmed()) {
                // Uses the top-level permission level of the response, not the per-business levels
                // that were just filtered.
                boolean isBusinessExist = isBusinessAlreadyExist(loginResponse.getAllBusinesses(), loginResponse.getPermissionLevel());
                if (!isBusinessExist) {
                    // create business
                    startActivity(new Intent(LoginActivity.this, SetupBusinessProfileActivity.class));
                } else {
                    // call userinfo api and go to main screen
                    callUserInfoApi();
                }
            } else {
                // An unconfirmed email gets the same generic message as any other failure.
                String errorMessage = getString(R.string.something_went_wrong);
                AppUtility.showToast(LoginActivity.this, errorMessage, false);
            }

        }
    };
    /**
     * A 401 logs the user out and still shows a toast. A 400 with a body replaces the generic text
     * with the server's message when it has one. Any other failure shows the generic text.
     */
    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String message = getString(R.string.something_went_wrong);

            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(LoginActivity.this);
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                try {
                    ErrorMessageResponse messageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);

                    if (messageResponse != null) {
                        if (!TextUtils.isEmpty(messageResponse.getErrorMessage())) {
                            message = messageResponse.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            AppUtility.showToast(LoginActivity.this, message, false);
        }
    };

    private Response.ErrorListener userInfoErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * An empty or null list gives false. Otherwise it is true only if permissionLevel is 0 and
     * some non-null item has a positive business id. For example, level 0 with ids [0, 12] gives
     * true, while level 1 gives false whatever the ids are.
     */
    private boolean isBusinessAlreadyExist(ArrayList<BusinessItem> businessItemList, int permissionLevel) {
        boolean isBusinessExist = false;
        if (businessItemList == null || (businessItemList != null && businessItemList.size() == 0) || businessItemList == null || businessItemList.size() <= 0) {
            return false;

        }
        for (int i = 0; i < businessItemList.size(); i++) {
            BusinessItem businessItem = businessItemList.get(i);
            if (businessItem != null) {

                // counts only when the permission level is 0
                if (permissionLevel == 0 && businessItem.getBusinessid() > 0) {
                    isBusinessExist = true;
                    break;
                }
            }
        }
        return isBusinessExist;
    }

    /**
     * Keeps only businesses whose permission level is non-null and not 99. The list is always
     * replaced, so a null original becomes an empty list.
     */
    private void removeBlockedBusiness() {
        if (loginResponse != null) {
            ArrayList<BusinessItem> allbusinessItems = loginResponse.getAllBusinesses();
            ArrayList<BusinessItem> finalBusinessList = new ArrayList<>();
            if (allbusinessItems != null && allbusinessItems.size() > 0) {
                for (int i = 0; i < allbusinessItems.size(); i++) {

                    BusinessItem businessItem = allbusinessItems.get(i);
                    if (businessItem.getPermissionLevel() != null && businessItem.getPermissionLevel() != 99) {

                        finalBusinessList.add(businessItem);
                    }

                }
            }
            loginResponse.setAllBusinesses(finalBusinessList);
        }
    }

    /**
     * Saves the first entry of the already filtered list and reports whether anything was saved;
     * an empty list leaves the stored current business untouched.
     */
    private boolean saveDefaultBusiness() {
        boolean isVlid = false;
        if (loginResponse != null) {
            ArrayList<BusinessItem> businessItems = loginResponse.getAllBusinesses();
            if (businessItems != null && businessItems.size() > 0) {
                BusinessItem businessItem = businessItems.get(0);
                if (businessItem != null) {
                    appPreferences.saveCurrentBusiness(businessItem);
                    isVlid = true;
                }
            }
        }
        return isVlid;
    }

    /**
     * The query parameters come from the current business saved during login. With none saved,
     * both are empty strings. For example, business 12 with team member 34 gives
     * "?teammemberuserid=34&businessid=12".
     */
    private void callUserInfoApi() {
        progressBar.setVisibility(View.VISIBLE);
        String businessId = "";
        String teammemberuserid = "";
        BusinessItem selectedBusinessItem = appPreferences.getCurrentBusiness();
        if (selectedBusinessItem != null) {
            Integer id = selectedBusinessItem.getBusinessid();
            businessId = id + "";
            Integer teammemberuuid = selectedBusinessItem.getTeammemberuserid();
            teammemberuserid = teammemberuuid + "";
        }
        final String appEndPoint = AppUrl.SERVER_URL_ACCOUNT_TRUE_USER_INFO + "?teammemberuserid=" + teammemberuserid + "&businessid=" + businessId;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, appEndPoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Logged before parsing, so the event records a successful reply even if
                        // parsing then fails.
                        AppAnalytics.logEvent(LoginActivity.this,"LOGIN_COMPLETED");
                        UserInfoResponse userInfoResponse = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                        if (userInfoResponse != null) {
                            // The raw response text is stored, not a re-serialized object.
                            appPreferences.saveUserInfoResponse(response.toString());
                            if (userInfoResponse.getBusinesses() != null && userInfoResponse.getBusinesses().size() > 0) {
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                Log.d("vencru","LoginOpenapp");

                            } else {
                                startActivity(new Intent(LoginActivity.this, CreateBusinessProfileActivity.class));
                            }
                            MixpanelAnalytics.recordAppOpenEvent(LoginActivity.this);
                            // This screen closes only after a parsed response. If parsing gives
                            // null, the user stays here with the spinner hidden and no message.
                            LoginActivity.this.finish();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                String message = getString(R.string.something_went_wrong);
                // Handles a 400 the same way as the login error listener, but a 401 here does not
                // log the user out.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                    try {
                        ErrorMessageResponse messageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);

                        if (messageResponse != null) {
                            if (!TextUtils.isEmpty(messageResponse.getErrorMessage())) {
                                message = messageResponse.getErrorMessage();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                AppUtility.showToast(LoginActivity.this, message, false);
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
        NetworkRequestUtils.getInstance(this).addToRequestQueue(stringRequest);
    }

    /*
    This method is responsible for creating fcm token
     */
    private void createFCMToken() {
        // The completion listener has no executor, so it runs on the main thread, the same thread
        // as the click handlers that read fcmToken.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        fcmToken = token;
                        // Only the arrival of the token is logged, never its value.
                        Log.d(TAG, "FCM token received");

                    }
                });
    }


}
