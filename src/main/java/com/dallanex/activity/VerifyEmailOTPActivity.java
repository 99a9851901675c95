/*
 * Reads a LoginResponse passed in the launching intent, shows a verification-code screen and
 * drives a two-step email confirmation with the server. A numeric code is posted with the user id.
 * A reply that marks the account active and confirmed updates and saves the login response, then
 * starts a second request to the admin confirm endpoint. Only when that second request returns
 * true are blocked businesses dropped, the first remaining business saved as current, and the task
 * cleared before the business profile setup screen opens. A resend button asks the server for a
 * new code, and failed requests end in a toast, except a 401 on the first two, which logs the user
 * out.
 */
package com.dallanex.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dallanex.R;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.analytics.MixpanelAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.BusinessItem;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.ResendOTPEmailResponse;
import com.dallanex.model.pojo.VerifyEmailOTPResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.BooleanRequest;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class reponsible for verify Email OTP
 */
public class VerifyEmailOTPActivity extends AppCompatActivity {

    private static final String TAG = "VerifyEmailOTPActivity";
    private ImageView ivLogo;
    private AvenirNextTextView tvDescription;
    private AvenirNextTextView tvHeading;
    private AvenirNextEditText edtOTPNo;
    private AvenirNextButton btnSend;
    private AvenirNextButton btnResend;
    private LinearLayout llHavingIssue;
    private AvenirNextButton btnWhatsapp;
    /**
     * Filled from the intent in onCreate before any listener is attached; every request reads the
     * user id, email or access token from it.
     */
    private LoginResponse loginResponse;
    private String otpCode;
    /**
     * Created in onCreate and used by the verify reply to persist the login response; the confirm
     * step builds its own instance instead.
     */
    private AppPreferences appPreferences;


    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_verify_email_otp );
        appPreferences=new AppPreferences(this);
        // Runs before setListner so that any click already has the user's id, email and token to
        // send.
        getLoginResponse();
        init();
        setListner();

    }

    /**
     * Here init all view object
     */


    private void init() {
        ivLogo = ( ImageView ) findViewById( R.id.iv_logo );
        tvDescription = ( AvenirNextTextView ) findViewById( R.id.tv_description );
        tvHeading = ( AvenirNextTextView ) findViewById( R.id.tv_heading );
        edtOTPNo = ( AvenirNextEditText ) findViewById( R.id.edt_otp_no );
        btnSend = ( AvenirNextButton ) findViewById( R.id.btn_send );
        btnResend = ( AvenirNextButton ) findViewById( R.id.btn_resend_email );
        btnWhatsapp = ( AvenirNextButton ) findViewById( R.id.btn_whatsapp_us );
        llHavingIssue = ( LinearLayout ) findViewById( R.id.ll_have_issue );
        tvHeading.setTextColor( getResources().getColor( R.color.colorWhite ) );
        tvHeading.setLineSpacing(1, 1);
        tvDescription.setTextColor( getResources().getColor( R.color.colorWhite ) );
        ivLogo.setImageResource( R.drawable.ic_verify_email );
        ivLogo.setVisibility( View.VISIBLE );
        String tvHeadingData = getString( R.string.verify_email_heading );
        tvHeading.setText( tvHeadingData );
        String tvDescriptionData = getString( R.string.verify_email_description );
        String whatsAppEmail = getString( R.string.whatsapp_email );
        Typeface font = Typeface.createFromAsset( getAssets(), "font/Inter-Bold.otf" );
        // The description and the address are joined with one space, and the span starts at the
        // description's length, so it covers the space and the address: a 40-character description
        // and a 20-character address give a span from 40 to 61.
        SpannableString ss1 = new SpannableString( tvDescriptionData + " " + whatsAppEmail );
        // StyleSpan receives only the style flags of the loaded font, so the spanned text keeps
        // the view's typeface and takes that style.
        ss1.setSpan( new StyleSpan( font.getStyle() ), tvDescriptionData.length(), ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        tvDescription.setText( ss1 );
        tvDescription.setLineSpacing( getResources().getDimension( R.dimen.dp_1_5 ), 1 );
    }

    /**
     * Set all listner
     */

    private void setListner() {

        btnSend.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // Invalid input never reaches the network; the user gets a toast asking for the
                // code.
                if ( isValidOTP() ) {
                    performEmailOTPVerification();
                } else {
                    AppUtility.showToast( VerifyEmailOTPActivity.this, getResources().getString( R.string.enter_verification_code ), false );

                }

            }
        } );
        btnResend.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                resendEmail();
            }
        } );
        llHavingIssue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                // The help message string is appended directly to the base URL to build the link
                // that is opened.
                String urlLink = AppUrl.WHATSAPP_URL + getResources().getString( R.string.need_help );
                AppUtility.openUrl( VerifyEmailOTPActivity.this, urlLink );
            }
        } );

    }

    /**
     * Get loginResponse from intnet
     */

    private void getLoginResponse () {
            // Returns null when the launching intent carries no extra under this key.
            loginResponse = ( LoginResponse ) getIntent().getSerializableExtra( "response_object" );

    }


    /*
     * Check that the entered code is non-empty and numeric
     */

    public boolean isValidOTP () {
        String str_verification_code = edtOTPNo.getText().toString();
        // Empty text fails first; isDigitsOnly accepts digits of any length, so "12" passes as
        // well as "123456", while a space or a minus sign fails.
        if ( !TextUtils.isEmpty( str_verification_code ) && TextUtils.isDigitsOnly( str_verification_code ) ) {

            return true;
        } else {
            return false;
        }
    }

    public void performEmailOTPVerification () {
        // The body carries the user id and the raw text of the code field, which isValidOTP has
        // already checked.
        Map<String, String> params = new HashMap<>();
        params.put( "userid", loginResponse.getUserId() );
        params.put( "code", edtOTPNo.getText().toString() );
        JSONObject requestApi = new JSONObject( params );


        // A POST with a JSON body; replies go to verifyOTPResponseListener and failures to
        // verifyOTPErrorListner.
        JsonObjectRequest verifyOTPRequest = new JsonObjectRequest( Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_CONFIRM_EMAIL, requestApi, verifyOTPResponseListener, verifyOTPErrorListner ) {
            @Override
            public Map<String, String> getHeaders () throws AuthFailureError {
                // The auth header is built from the access token, and the emailurl header is set
                // to the literal "ismobile" for this call.
                HashMap<String, String> map = NetworkRequestUtils.getAuthHeader( loginResponse.getAccessToken() );
                map.put( "emailurl", "ismobile" );
                return map;
            }

            @Override
            public String getBodyContentType () {
                // Overrides the request's default content type so that the body is sent as plain
                // application/json.
                return "application/json";
            }
        };
        // Queued on the shared request queue; the listeners below receive its outcome.
        NetworkRequestUtils.getInstance( this ).addToRequestQueue( verifyOTPRequest );

    }

    private Response.Listener verifyOTPResponseListener = new Response.Listener() {
        @Override
        public void onResponse ( Object response ) {
            Log.i( TAG, response.toString() );
            AppAnalytics.logEvent( VerifyEmailOTPActivity.this,"VERIFY_EMAIL_BUTTON");
            // A null parse, an inactive account or an unconfirmed email all fall to the generic
            // toast below.
            VerifyEmailOTPResponse verifyOTPResponse = JSONParser.parseJsonToObject( response.toString(), VerifyEmailOTPResponse.class );
            if ( verifyOTPResponse != null && verifyOTPResponse.getIsActive() && verifyOTPResponse.getIsconfirmed() ) {
                // The saved copy is marked confirmed before the second request starts, and it
                // stays that way whatever that request returns.
                loginResponse.setEmailconfirmed( true );
                String json = JSONParser.convertObjecToJson( loginResponse );
                appPreferences.saveLoginResponse(json);
                // Starts the admin confirmation; navigation only happens in
                // confirmEmailResponseListener once it answers true.
                confirmEmailOnServer();
                // The sign-up event is recorded as soon as the confirm request is queued, not
                // after it succeeds.
                MixpanelAnalytics.recordSignUpEvent(VerifyEmailOTPActivity.this, loginResponse.getEmail(), loginResponse.getUserId());


            } else {
                String errMsg = getString( R.string.something_went_wrong );
                AppUtility.showToast( VerifyEmailOTPActivity.this, errMsg, false );
            }
        }
    };

    private Response.ErrorListener verifyOTPErrorListner = new Response.ErrorListener() {
        @Override
        public void onErrorResponse ( VolleyError error ) {
            String message = getString( R.string.something_went_wrong );
            // A 401 logs the user out and closes the screen without showing a toast.
            if ( error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ) {
                AppUtility.performLogout( VerifyEmailOTPActivity.this );
                finish();
                return;
            }
            else if ( error != null && error.networkResponse != null && error.networkResponse.data != null && ( error.networkResponse.statusCode == 400 ) && error.networkResponse.data != null ) {
                try {
                    // The body bytes are decoded with the platform default charset.
                    String responseData = new String( error.networkResponse.data );
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject( responseData, ErrorMessageResponse.class );
                    if ( errorMessageResponse != null && !TextUtils.isEmpty( errorMessageResponse.getErrorMessage() ) ) {
                        message = errorMessageResponse.getErrorMessage();
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            AppUtility.showToast( VerifyEmailOTPActivity.this, message, false );


        }
    };

    public void resendEmail () {
        Map<String, String> params = new HashMap<>();
        // The body holds only the email from the login response.
        params.put( "email", loginResponse.getEmail() );
        JSONObject requestApi = new JSONObject( params );


        JsonObjectRequest verifyOTPRequest = new JsonObjectRequest( Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_RESEND_ACTIVATION_EMAIL, requestApi, resendEmailResponseListener, resendEmailErrorListener ) {
            @Override
            public Map<String, String> getHeaders () throws AuthFailureError {
                HashMap<String, String> map = NetworkRequestUtils.getAuthHeader( loginResponse.getAccessToken() );
                // This call sends AppUrl.EMAIL_OTP_SEND in the emailurl header, unlike the fixed
                // value used by the verify call.
                map.put( "emailurl", AppUrl.EMAIL_OTP_SEND );
                return map;
            }

            @Override
            public String getBodyContentType () {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance( this ).addToRequestQueue( verifyOTPRequest );

    }

    private Response.Listener resendEmailResponseListener = new Response.Listener() {
        @Override
        public void onResponse ( Object response ) {
            Log.i( TAG, response.toString() );
            Log.i( TAG, response.toString() );
            ResendOTPEmailResponse responseOTP = JSONParser.parseJsonToObject( response.toString(), ResendOTPEmailResponse.class );
            Log.i( TAG, responseOTP.toString() );
            // A toast appears only when the reply says the email was sent; otherwise nothing is
            // shown.
            if ( responseOTP.isIssent() ) {
                AppUtility.showToast( VerifyEmailOTPActivity.this, getResources().getString( R.string.verification_email_sent ), true );

            }
        }
    };

    /**
     * Same handling as verifyOTPErrorListner: logout on 401, a server message on 400, and the
     * generic text otherwise.
     */
    private Response.ErrorListener resendEmailErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse ( VolleyError error ) {
            String message = getString( R.string.something_went_wrong );
            if ( error != null && error.networkResponse != null && error.networkResponse.statusCode == 401 ) {
                AppUtility.performLogout( VerifyEmailOTPActivity.this );
                finish();
                return;
            }
            else if ( error != null && error.networkResponse != null && error.networkResponse.data != null && ( error.networkResponse.statusCode == 400 ) && error.networkResponse.data != null ) {
                try {
                    String responseData = new String( error.networkResponse.data );
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject( responseData, ErrorMessageResponse.class );
                    if ( errorMessageResponse != null && !TextUtils.isEmpty( errorMessageResponse.getErrorMessage() ) ) {
                        message = errorMessageResponse.getErrorMessage();
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }

            AppUtility.showToast( VerifyEmailOTPActivity.this, message, false );


        }
    };

    /**
     * Receives the outcome of confirmEmailOnServer.
     */
    Response.Listener confirmEmailResponseListener = new Response.Listener() {
        @Override
        public void onResponse ( Object response ) {
            Log.d( "loginemail", "confirmEmailOnServer " + response.toString() );
            // Any reply that is not a Boolean true, including false, ends in the generic toast and
            // the user stays on this screen.
            if ( response instanceof Boolean && ( Boolean ) response ) {
                loginResponse.setEmailconfirmed( true );
                // Filtering runs before the save and before saveDefaultBusiness, so both the
                // stored list and the chosen default exclude blocked businesses.
                removeBlockedBusiness();
                String json = JSONParser.convertObjecToJson( loginResponse );
                AppPreferences appPreferences = new AppPreferences(VerifyEmailOTPActivity.this);
                appPreferences.saveLoginResponse(json);


                saveDefaultBusiness();

                // Finishes this activity and the ones below it in the task before the setup screen
                // starts, so back cannot return to the sign-up flow.
                ActivityCompat.finishAffinity( VerifyEmailOTPActivity.this );
                Intent mainIntent = new Intent( VerifyEmailOTPActivity.this, SetupBusinessProfileActivity.class );
                // Passed under the key "responseobject", which differs from the "response_object"
                // key this screen reads.
                mainIntent.putExtra( "responseobject", loginResponse );
                VerifyEmailOTPActivity.this.startActivity( mainIntent );
                finish();
            } else {
                String errMsg = getString( R.string.something_went_wrong );
                AppUtility.showToast( VerifyEmailOTPActivity.this, errMsg, false );
            }
        }
    };

    /*
  Confirm the email on the server after the code was verified
   */
    public void confirmEmailOnServer () {

        Map<String, String> params = new HashMap<>();
        params.put( "useremail ", loginResponse.getEmail() );
        JSONObject requestApi = new JSONObject( params );

        // The email goes into both the query string and the JSON body. It is encoded before it is
        // concatenated into the URL.
        BooleanRequest verifyOTPRequest = new BooleanRequest( Request.Method.POST, AppUrl.SERVER_URL_ADMIN_CONFIRM_EMAIL + "?useremail=" + Uri.encode( loginResponse.getEmail() ), requestApi.toString(), confirmEmailResponseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse ( VolleyError error ) {
                // Unlike the other two error handlers, there is no 401 branch here; every status
                // other than a 400 with a body shows the generic text.
                String message = getString( R.string.something_went_wrong );
                if ( error != null && error.networkResponse != null && error.networkResponse.data != null && ( error.networkResponse.statusCode == 400 ) && error.networkResponse.data != null ) {
                    try {
                        String responseData = new String( error.networkResponse.data );
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject( responseData, ErrorMessageResponse.class );
                        if ( errorMessageResponse != null && !TextUtils.isEmpty( errorMessageResponse.getErrorMessage() ) ) {
                            message = errorMessageResponse.getErrorMessage();
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast( VerifyEmailOTPActivity.this, message, false );

            }
        } ) {
            @Override
            public Map<String, String> getHeaders () throws AuthFailureError {
                // Only the auth header is sent; this request adds no emailurl header.
                HashMap<String, String> map = NetworkRequestUtils.getAuthHeader( loginResponse.getAccessToken() );

                return map;
            }

            @Override
            public String getBodyContentType () {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance( this ).addToRequestQueue( verifyOTPRequest );

    }

    /*
    Keep only businesses that have a permission level other than 99
     */
    private void removeBlockedBusiness () {
        // With no login response, nothing is changed.
        if ( loginResponse != null ) {
            ArrayList<BusinessItem> businessList = loginResponse.getAllBusinesses();
            ArrayList<BusinessItem> updatedBusinessList = new ArrayList<>();
            if ( businessList != null && businessList.size() > 0 ) {
                for ( int i = 0; i < businessList.size(); i++ ) {
                    BusinessItem businessItem = businessList.get( i );
                    // Businesses with a null level are dropped as well; levels [10, 99, null, 5]
                    // keep only the entries with 10 and 5.
                    if ( businessItem.getPermissionLevel() != null && businessItem.getPermissionLevel() != 99 ) {
                        updatedBusinessList.add( businessItem );
                    }
                }
            }
            // The list is always replaced, so a null or empty list becomes an empty one.
            loginResponse.setAllBusinesses( updatedBusinessList );
        }

    }

    /*
    Save the first business as the current business
     */
    private boolean saveDefaultBusiness () {
        // Returns true only when a first business existed and was saved.
        boolean isSuccess = false;
        if ( loginResponse != null ) {
            ArrayList<BusinessItem> businessList = loginResponse.getAllBusinesses();
            if ( businessList != null && businessList.size() > 0 ) {
                // Index 0 of the already filtered list; a null first entry saves nothing.
                BusinessItem businessItem = businessList.get( 0 );
                if ( businessItem != null ) {
                    AppPreferences appPreferences = new AppPreferences(this);
                    appPreferences.saveCurrentBusiness(businessItem);
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }
}
