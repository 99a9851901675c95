/*
 * Sends a password-reset request for an email address. Tapping reset validates the field and, if
 * it is valid, posts the address as JSON with an extra header that carries the reset page URL. On
 * success a toast confirms the email was sent and the screen closes. On failure a 401 logs the
 * user out, a 400 shows the server's message when one can be read, and any other error shows a
 * generic message.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.ForgotPasswordResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private static final String TAG = "ForgotPasswordActivity";
    private AvenirNextButton btnReset;
    private AvenirNextEditText edtEmailAddress;
    /**
     * Holds the last parsed success response.
     */
    private ForgotPasswordResponse forgetResponse;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        init();
        setListner();
    }

    private void init() {
        btnReset = findViewById(R.id.btn_reset);
        edtEmailAddress = findViewById(R.id.edt_email_address);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void setListner() {
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isForgetFormComplete())
                  performForgotPasswordCall();
            }
        });
    }

    /**
     * An empty address and a malformed address both show the same toast and return false, so no
     * request is sent.
     */
    private boolean isForgetFormComplete() {
        boolean isValid = false;
        String emailAddress = edtEmailAddress.getText().toString();
        String emailAddressValidMsg = getString(R.string.valid_emai_address);
            if (!TextUtils.isEmpty(emailAddress)) {
                if (AppUtility.isEmailValid(emailAddress)) {
                    isValid = true;
                } else {
                    AppUtility.showToast(this, emailAddressValidMsg + "", false);
                    isValid = false;
                }
            } else {
                AppUtility.showToast(this, emailAddressValidMsg + "", false);
                isValid = false;
            }
            return isValid;
    }


    public void performForgotPasswordCall() {
        progressBar.setVisibility(View.VISIBLE);
        // The request body is a single "email" field holding the text exactly as typed.
        Map<String, Object> forgotPasswordDataToSend = new HashMap();
        forgotPasswordDataToSend.put("email", edtEmailAddress.getText().toString());

        JSONObject jsonObjectToSend = new JSONObject(forgotPasswordDataToSend);
        // responseListener and errorListner are field initializers, so they are already set when
        // this method runs.
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_INITIATE_PASSWORD_CHANGE, jsonObjectToSend, responseListener, errorListner) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty token is passed because the user is not signed in on this screen. The
                // emailurl header tells the server which reset page URL to use.
                Map<String, String> params = NetworkRequestUtils.getAuthHeader("");
                params.put("emailurl", AppUrl.EMAIL_URL_RESET_PSWD);
                return params;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        NetworkRequestUtils.getInstance(this).addToRequestQueue(postReq);
    }

    /**
     * The response is parsed into ForgotPasswordResponse. Only when isIssent is true does the user
     * get a toast and the screen close; otherwise the progress bar just hides.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            progressBar.setVisibility(View.GONE);
            Log.i(TAG, response.toString());

            forgetResponse = JSONParser.parseJsonToObject(response.toString(),ForgotPasswordResponse.class);
            Log.i(TAG, forgetResponse.toString());
            if (forgetResponse.isIssent()){
                AppUtility.showToast(ForgotPasswordActivity.this,getResources().getString(R.string.verification_email_sent),true);
                finish();
            }
        }
    };

    /**
     * Starts from the generic message and replaces it only when a 400 body carries a non-empty
     * error message.
     */
    private Response.ErrorListener errorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);
            String errorMsg = getString(R.string.something_went_wrong);
            if (error != null && error.networkResponse != null) {
                // A 401 logs the user out and closes this screen without showing any message.
                if (error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(ForgotPasswordActivity.this);
                    finish();
                    return;
                }
            }
            if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                if (error.networkResponse.data != null) {
                    try {
                        // The body bytes are decoded with the platform default charset. A parse
                        // failure is logged and the generic message is kept.
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null) {
                            if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                                errorMsg = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AppUtility.showToast(ForgotPasswordActivity.this,errorMsg,false);
        }
    };

}
