/*
 * Footer for the welcome, login and signup screens: it shows terms and privacy links and a Google
 * sign-in row, and carries a Google sign-in through to the app server. After onCreateView has
 * bound the views, the host calls configureForLogin, configureForSignup or configureWelcome to
 * pick which parts show. A tap on the Google row launches the Google sign-in intent, and its
 * result is exchanged for a Firebase credential. On success, the Firebase email and Google account
 * id are posted to the external-account endpoint, and a confirmed response is saved before a
 * user-info request chooses MainActivity or WelcomeRegistrationActivity and finishes the host.
 * Failures at each stage are logged or shown as a toast, and some stages also log the user out.
 */
package com.dallanex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dallanex.R;
import com.dallanex.activity.MainActivity;
import com.dallanex.activity.WelcomeRegistrationActivity;
import com.dallanex.analytics.AppAnalytics;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.LoginResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFooterFragment extends Fragment {
    private static final String TAG = "LoginFooterFragment";
    /**
     * Request code that tags the sign-in launch, so onActivityResult can pick out that result from
     * any other.
     */
    private static final int RC_SIGN_IN = 9001;
    private AvenirNextButton btnPrivacy, btnTerms;
    private AvenirNextTextView tvGoogleLoginTitle, tvPrivacyPolicy, tvOur;
    private RelativeLayout rlTermsPrivacySection, rlLoginGmail;
    //google sign in details
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set in configureGmailLogin, which runs during onCreateView, so it is ready before the Google
     * row can be tapped.
     */
    private FirebaseAuth mAuth;
    private AppPreferences appPreferences;
    /**
     * Reassigned on every sign-in attempt; it holds only the latest external-login request.
     */
    private JsonObjectRequest vencruGmailLoginRequest;
    /**
     * Width in pixels, filled by getScreenHeight before init; configureForSignup uses it to size
     * the policy text.
     */
    private int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view itself.
        View viewRoot = inflater.inflate(R.layout.fragment_login_footer, null);
        appPreferences = new AppPreferences(getActivity());
        // The order matters: the screen width and the bound views must exist before a configure
        // method is called, and the sign-in client must exist before a click reaches
        // performSignIn.
        getScreenHeight();
        init(viewRoot);
        configureGmailLogin();
        return viewRoot;
    }

    /**
     * Requesting the ID token for the web client id is what lets firebaseAuthWithGoogle build a
     * Firebase credential; requestEmail adds the account email to the sign-in scope.
     */
    private void configureGmailLogin() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
    }

    /**
     * Reads the default display's metrics and keeps only widthPixels, in screenWidth.
     */
    private void getScreenHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Binds every view the configure methods and listeners touch, so it has to follow inflation
     * and precede setListeners.
     */
    private void init(View rootView) {
        btnPrivacy = rootView.findViewById(R.id.btn_privacy);
        btnTerms = rootView.findViewById(R.id.btn_terms);
        tvOur = rootView.findViewById(R.id.tv_welcome_heading_our_text);
        tvGoogleLoginTitle = rootView.findViewById(R.id.tv_gmail_login_title);
        rlTermsPrivacySection = rootView.findViewById(R.id.rl_terms_privacy_section);
        tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
        rlLoginGmail = rootView.findViewById(R.id.rl_gmail_login);
        setListeners();
    }

    /**
     * The terms and privacy buttons hand fixed web addresses to AppUtility.openUrl, and the Google
     * row starts the sign-in flow.
     */
    private void setListeners() {
        btnTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtility.openUrl(getActivity(), "https://www.bizapp.example/terms/");
            }
        });
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtility.openUrl(getActivity(), "https://www.bizapp.example/privacy/");
            }
        });

        rlLoginGmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSignIn();
            }
        });
    }

    /**
     * Login mode shows the Google row with the login title and hides the terms section; like the
     * other configure methods, it needs onCreateView to have run, since the views are null before
     * then.
     */
    public void configureForLogin() {
        String loginWithGmailText = getString(R.string.login_with_gmail);
        tvGoogleLoginTitle.setText(loginWithGmailText);
        rlLoginGmail.setVisibility(View.VISIBLE);
        rlTermsPrivacySection.setVisibility(View.GONE);
    }

    /**
     * Signup mode shows both the Google row and the terms section, with signup wording in each.
     */
    public void configureForSignup() {
        String signupWithGmailText = getString(R.string.signup_with_gmail);
        tvGoogleLoginTitle.setText(signupWithGmailText);
        String signUpTermsPolicyText = getString(R.string.sign_up_terms_policy_text);
        tvPrivacyPolicy.setText(signUpTermsPolicyText);
        Log.d("screenWidth"," "+screenWidth);
        // The plain setTextSize call uses scaled-pixel units; a 1080-pixel-wide screen gets 12, a
        // 720-pixel one also gets 12, and a 480-pixel one gets 10.
        if (screenWidth >= 720) {
            tvPrivacyPolicy.setTextSize(12);
        } else {
            tvPrivacyPolicy.setTextSize(10);
        }
        rlLoginGmail.setVisibility(View.VISIBLE);
        rlTermsPrivacySection.setVisibility(View.VISIBLE);
    }

    /**
     * Welcome mode hides the Google row and reveals tvOur; the other modes never hide tvOur again,
     * so it stays visible once this has run.
     */
    public void configureWelcome() {
        String welcomeTermsPolicyText = getString(R.string.welcome_terms_policy_text);
        tvPrivacyPolicy.setText(welcomeTermsPolicyText);
        rlLoginGmail.setVisibility(View.GONE);
        rlTermsPrivacySection.setVisibility(View.VISIBLE);
        tvOur.setVisibility(View.VISIBLE);
    }

    /**
     * Launched from the fragment, so the result comes back to this fragment's onActivityResult
     * under RC_SIGN_IN.
     */
    private void performSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // The credential is built from the Google ID token alone, with a null access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, log in to the app server with the user's email
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser currentUser = mAuth.getCurrentUser();
                            if (mAuth != null && currentUser != null) {
                                // Sign in to the app server
                                String email = currentUser.getEmail();
                                // The Google account id becomes the password field of the server
                                // login, with "gmail" as the provider.
                                String id = acct.getId();

                                performVencruGmailLogin(email, id, "gmail");
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            AppUtility.showToast(getActivity(), "Authentication Failed.", false);
                        }
                    }
                });
    }

    /**
     * Parses the server reply into LoginResponse; a null parse or an unconfirmed email ends here
     * silently, with nothing saved and no navigation.
     */
    private Response.Listener<JSONObject> loginResponseListener
            = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            Log.i(TAG, response.toString());
            LoginResponse loginResponse = JSONParser.parseJsonToObject(response.toString(), LoginResponse.class);
            Log.i(TAG, String.valueOf(loginResponse));
            if (loginResponse != null && loginResponse.getEmailconfirmed()) {
                // Saved before callUserInfoApi runs, because that method builds its URL and auth
                // header from appPreferences.
                appPreferences.saveLoginResponse(response.toString());
                // The first business becomes the current one, as the other sign-in screens keep it;
                // MainActivity reads the current business as soon as it starts.
                if (loginResponse.getAllBusinesses() != null && loginResponse.getAllBusinesses().size() > 0) {
                    appPreferences.saveCurrentBusiness(loginResponse.getAllBusinesses().get(0));
                }
                callUserInfoApi();
                // The welcome toast shows as soon as the user-info request is queued, before its
                // reply arrives.
                AppUtility.showToast(getActivity(), getResources().getString(R.string.welcome_to_vencru), true);
            }
        }
    };

    /**
     * A 401 logs out and finishes the host with no toast; any other error signs out of Google and
     * shows either the server's 400 message or a generic one.
     */
    private Response.ErrorListener loginErrorListener
            = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            String errorMessage = getString(R.string.something_went_wrong);
            // Volley leaves networkResponse null for errors with no HTTP reply, such as a timeout
            // or no connection, so every branch checks it first.
            if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                AppUtility.performLogout(getActivity());
                getActivity().finish();
                return;
            }
            AppUtility.gmailLogout(getActivity());
            if (error != null && error.networkResponse != null && error.networkResponse.data != null
                    && error.networkResponse.statusCode == 400) {
                try {
                    // The body is decoded with the platform default charset; any parse failure is
                    // caught, and the generic message is kept.
                    ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(
                            new String(error.networkResponse.data), ErrorMessageResponse.class);
                    if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                        errorMessage = errorMessageResponse.getErrorMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppUtility.showToast(getActivity(), errorMessage, false);
        }
    };

    /**
     * Called with the Firebase email as username and the Google account id as password.
     */
    private void performVencruGmailLogin(String username, String password, String loginProvider) {
        String apiUrl = AppUrl.SERVER_URL_ACCOUNT_EXTERNAL;

        JSONObject jsonObject = new JSONObject();
        // If a put throws, the exception is only printed and the request is still sent with
        // whatever fields were added.
        try {
            jsonObject.put("email", username);
            jsonObject.put("password", password);
            jsonObject.put("loginprovider", loginProvider);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("getGmailRegister url " + apiUrl);
        // No auth header is added here; the request carries only the JSON content type, unlike the
        // user-info request, which sends the stored token.
        vencruGmailLoginRequest = new JsonObjectRequest(Request.Method.POST,
                apiUrl, jsonObject, loginResponseListener, loginErrorListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Queued on the queue shared through NetworkRequestUtils; Volley delivers both listeners
        // on the main thread.
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(vencruGmailLoginRequest);

    }

    private void callUserInfoApi() {
        // The user id is read from preferences saved by loginResponseListener and appended as a
        // query parameter.
        String url = AppUrl.SERVER_URL_ACCOUNT_USER_INFO + "?userid=" + appPreferences.getUserId();
        StringRequest userInfoRequest = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logged on any successful HTTP reply, even one whose body then fails to parse.
                AppAnalytics.logEvent(getActivity(), "LOGIN_COMPLETED");
                Log.i(TAG, response.toString());
                UserInfoResponse userInfo = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                if (userInfo != null) {
                    appPreferences.saveUserInfoResponse(response.toString());
                    // A non-empty business list opens MainActivity; a null or empty one, for
                    // example a first-time Google signup, opens WelcomeRegistrationActivity.
                    if (userInfo.getBusinesses() != null && userInfo.getBusinesses().size() > 0) {
                        startActivity(new Intent(getActivity(), MainActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), WelcomeRegistrationActivity.class));
                    }
                    // Finishing the host removes the login screen from the back stack; a null
                    // parse skips both the navigation and the finish.
                    getActivity().finish();
                }
                Log.i(TAG, String.valueOf(userInfo));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any user-info failure logs out first and then shows the same
                // 400-message-or-generic toast as the login error path.
                AppUtility.performLogout(getActivity());
                String errorMessage = getString(R.string.something_went_wrong);
                if (error != null && error.networkResponse != null && error.networkResponse.data != null
                        && error.networkResponse.statusCode == 400) {
                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(
                                new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage()))
                            errorMessage = errorMessageResponse.getErrorMessage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                AppUtility.showToast(getActivity(), errorMessage, false);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Authorizes the request with the access token that the login response stored in
                // preferences.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(userInfoRequest);
    }

}
