/*
 * Lets the user edit their first and last name, business domain and social links, and change or
 * remove their profile picture, then posts the changes to the server. onCreate reads cached user
 * info from AppPreferences and an optional Business from the intent, fills the form, and wires the
 * buttons. Save checks the form, then either posts the text fields at once or first posts the
 * picture and, on success, the text fields. The picture callbacks set profileImageBitmap,
 * profileImageRemoved and userInfoResponse, and the upload methods read them. Back goes through a
 * confirm dialog; a successful post closes with RESULT_OK, the dialog's yes with RESULT_CANCELED.
 */
package com.dallanex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.dallanex.R;
import com.dallanex.customview.AvenirNextButton;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;
import com.dallanex.fragment.bottomsheets.SelectImageBottomSheet;
import com.dallanex.listeners.CancelActionListener;
import com.dallanex.listeners.SelectImageListener;
import com.dallanex.model.pojo.Business;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.CancelActionDialog;
import com.dallanex.utility.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the bottom sheet's picture callbacks through SelectImageListener and the close dialog's
 * button callback through CancelActionListener, so both must be given this activity as their
 * listener.
 */
public class ProfileSettingsActivity extends AppCompatActivity implements SelectImageListener, CancelActionListener {


    private static final String TAG = "ProfileSettingsActivity";
    private ProgressBar progressBar;
    private AppPreferences appPreferences;
    private AvenirNextTextView tvTitle, tvInitialNames, tvEmailAddress;
    private ImageView ivBack;
    private CircularImageView ivProfileImage;
    private AvenirNextEditText edtFirstName, edtLastName, edtBusinessDomain, edtDomainFaceBook, edtDomainInsta, edtDomainTwitter;
    private AvenirNextButton btnSave, btnProfileImageSave;
    /**
     * Cached user info that fills the form and supplies the email sent by uploadProfile; each
     * upload's success handler replaces it.
     */
    private UserInfoResponse userInfoResponse;
    private Business business;
    private SelectImageBottomSheet selectImageBottomSheet;
    /**
     * Picture picked in this session and not yet uploaded; null means no new pick.
     * showProfiltImage sets it and hideProfileImage clears it.
     */
    private Bitmap profileImageBitmap;
    private AvenirNextEditText edtEmail;
    private RelativeLayout rlProfileImage;
    private AvenirNextTextView tvClikcable;
    /**
     * Set true by hideProfileImage and back to false only by showProfileImage. With
     * profileImageBitmap it decides which upload path Save takes.
     */
    private boolean profileImageRemoved = false;
    /**
     * Kept in a field so onCancelActionClicked can dismiss the dialog it belongs to; each back
     * press replaces it with a new one.
     */
    private CancelActionDialog closeScreenDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPreferences = new AppPreferences(this);
        // business may be absent from the intent. setData then skips the link fields, and
        // uploadProfile sends an empty language.
        business = (Business) getIntent().getSerializableExtra("business");
        // Must come before initView, because findViewById only finds views once the layout is set;
        // otherwise the fields stay null and setListener fails.
        setContentView(R.layout.activity_profile_settings);
        initView();
        setListener();
        // Read before setData, which fills the form from it; if nothing is cached it is null and
        // setData leaves the form empty except the title.
        userInfoResponse = appPreferences.getUserInfoResponse();
        setData();
    }


    /**
     * Looks up the views the other methods use. The field names and layout ids must match, or the
     * later setText and listener calls hit null.
     */
    private void initView() {
        progressBar = findViewById(R.id.progress_bar);
        tvTitle = findViewById(R.id.tv_title);
        tvInitialNames = findViewById(R.id.tv_name_initials);
        ivBack = findViewById(R.id.iv_back);
        ivProfileImage = findViewById(R.id.iv_profile_image);
        edtFirstName = findViewById(R.id.edt_first_name);
        edtLastName = findViewById(R.id.edt_last_name);
        tvEmailAddress = findViewById(R.id.tv_email);
        edtBusinessDomain = findViewById(R.id.edt_business_domain);
        edtDomainFaceBook = findViewById(R.id.edt_business_fb);
        edtDomainInsta = findViewById(R.id.edt_business_insta_gram);
        edtDomainTwitter = findViewById(R.id.edt_business_twitter);
        rlProfileImage = findViewById(R.id.rl_profile_image);
        btnSave = findViewById(R.id.btn_save_profile_setting);
    }

    private void setListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFormComplete shows its own toast on failure, so a failed check just leaves the
                // screen as it is.
                if (isFormComplete()) {
                    // The image endpoint is only needed when the picture was changed or removed
                    if (profileImageBitmap == null && !profileImageRemoved) {
                        uploadProfile();
                    } else {
                        // Picture path: uploadProfile runs from this request's success handler,
                        // not here, so the two posts never overlap.
                        uploadProfileImage();
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectImageSheet();
            }
        });
    }

    /**
     * Fills the screen once at start. The initials come from AppUtility, not from the name fields,
     * and the email goes into a plain text view, so it cannot be edited here.
     */
    private void setData() {
        String toolBarTitle = getString(R.string.profilt_settings);
        tvTitle.setText(toolBarTitle);
        if (userInfoResponse != null) {
            String profileImageUrl = userInfoResponse.getProfileimageurl();
            if (!TextUtils.isEmpty(profileImageUrl)) {
                // Also resets profileImageRemoved and hides the initials, so a user with a saved
                // picture starts in the no change state.
                showProfileImage(profileImageUrl);
            }
            String nameInitials = AppUtility.getProfileInitials(this);
            tvInitialNames.setText(nameInitials);
            if (!TextUtils.isEmpty(userInfoResponse.getFirstname())) {
                String fName = userInfoResponse.getFirstname();
                edtFirstName.setText(fName);
            }
            if (!TextUtils.isEmpty(userInfoResponse.getLastname())) {
                String lastName = userInfoResponse.getLastname();
                edtLastName.setText(lastName);
            }
            if (!TextUtils.isEmpty(userInfoResponse.getEmail())) {
                String email = userInfoResponse.getEmail();
                tvEmailAddress.setText(email);
            }
            // The four link fields are only prefilled when a Business came with the intent;
            // otherwise they start empty.
            if (business != null) {
                String domain = business.getDomain();
                String fbUrl = business.getFacebookurl();
                String instaUrl = business.getInstagramurl();
                String twitterUrl = business.getTwitterurl();
                edtBusinessDomain.setText(domain);
                edtDomainFaceBook.setText(fbUrl);
                edtDomainInsta.setText(instaUrl);
                edtDomainTwitter.setText(twitterUrl);
            }
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure, showing one toast. Names are
     * required; the four links are optional but, if not empty, must pass AppUtility.isUrlValid.
     * Example: first name "Ana" and an empty last name shows enter_last_name and returns false
     * before any link is checked. TextUtils.isEmpty only tests for null or length zero, so a name
     * of spaces passes.
     */
    private boolean isFormComplete() {
        if (TextUtils.isEmpty(edtFirstName.getText().toString())) {
            String errorMessage = getString(R.string.enter_first_name);
            AppUtility.showToast(this, errorMessage, false);
            return false;
        }
        if (TextUtils.isEmpty(edtLastName.getText().toString())) {
            String errorMessage = getString(R.string.enter_last_name);
            AppUtility.showToast(this, errorMessage, false);
            return false;
        }
        String businessDomain = edtBusinessDomain.getText().toString();
        if (!TextUtils.isEmpty(businessDomain)) {
            if (!AppUtility.isUrlValid(businessDomain)) {
                String errorMessage = getString(R.string.enter_correct_business_domain);
                AppUtility.showToast(this, errorMessage, false);
                return false;
            }
        }
        String fbLink = edtDomainFaceBook.getText().toString();
        if (!TextUtils.isEmpty(fbLink)) {
            if (!AppUtility.isUrlValid(fbLink)) {
                String errorMessage = getString(R.string.enter_correct_business_facebook);
                AppUtility.showToast(this, errorMessage, false);
                return false;
            }
        }
        String instaLink = edtDomainInsta.getText().toString();
        if (!TextUtils.isEmpty(instaLink)) {
            if (!AppUtility.isUrlValid(instaLink)) {
                String errorMessage = getString(R.string.enter_correct_business_instagram);
                AppUtility.showToast(this, errorMessage, false);
                return false;
            }
        }
        String twitterLink = edtDomainTwitter.getText().toString();
        if (!TextUtils.isEmpty(twitterLink)) {
            if (!AppUtility.isUrlValid(twitterLink)) {
                String errorMessage = getString(R.string.enter_correct_business_twitter);
                AppUtility.showToast(this, errorMessage, false);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRemoveImageClicked() {
        hideProfileImage();
    }

    @Override
    public void onImageSelected(Bitmap bitmap) {
        // Called by the bottom sheet with the picked picture.
        showProfiltImage(bitmap);
    }

    /**
     * Storing the bitmap sends the next Save down the picture path. It dismisses
     * selectImageBottomSheet, so it relies on openSelectImageSheet having set that field before
     * the callback.
     */
    private void showProfiltImage(Bitmap bitmap) {
        ivProfileImage.setImageBitmap(bitmap);
        this.profileImageBitmap = bitmap;
        ivProfileImage.setVisibility(View.VISIBLE);
        tvInitialNames.setVisibility(View.GONE);
        selectImageBottomSheet.dismiss();
    }

    private void showProfileImage(String profileImageUrl) {
        profileImageRemoved = false;
        // Glide loads the URL in the background and puts it into the view when it is ready; the
        // view is made visible at once.
        Glide.with(this).load(profileImageUrl).into(ivProfileImage);
        ivProfileImage.setVisibility(View.VISIBLE);
        tvInitialNames.setVisibility(View.GONE);
    }

    /**
     * Marks the picture as removed and drops any unsaved pick, so the next Save posts an empty
     * Image.
     */
    private void hideProfileImage() {
        profileImageRemoved = true;
        profileImageBitmap = null;
        if (userInfoResponse != null) {
            // With the URL cleared in memory, openSelectImageSheet stops asking for the remove
            // button until a new picture is picked. It reaches preferences only when a later
            // upload response is saved.
            userInfoResponse.setProfileimageurl("");
        }
        ivProfileImage.setImageResource(R.drawable.bg_circle_image);
        tvInitialNames.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new sheet each time. The remove button is requested when a saved picture URL exists
     * or a new bitmap was picked.
     */
    private void openSelectImageSheet() {
        selectImageBottomSheet = new SelectImageBottomSheet();
        selectImageBottomSheet.setSelectImageListener(this);
        if ((userInfoResponse != null && !TextUtils.isEmpty(userInfoResponse.getProfileimageurl())) || profileImageBitmap != null) {
            selectImageBottomSheet.showRemoveButton(true);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Any sheet already under this tag is removed in the same transaction, so a second tap
        // doesn't stack two sheets.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SelectImageBottomSheet");
        if (fragment != null)
            fragmentTransaction.remove(fragment);
        // Adds the transaction to the back stack so it can be undone as a unit; show commits it
        // with the given tag, which the lookup above relies on.
        fragmentTransaction.addToBackStack(null);
        selectImageBottomSheet.show(fragmentTransaction, "SelectImageBottomSheet");
    }

    @Override
    public void onBackPressed() {
        showCloseScreenDialog();
    }

    public void showCloseScreenDialog() {
        closeScreenDialog = new CancelActionDialog(this);
        closeScreenDialog.setListener(this);
        String message = getString(R.string.alert_close_screen);
        closeScreenDialog.setTitle(message);
        closeScreenDialog.show();
    }

    @Override
    public void onCancelActionClicked(String clickedAction) {
        // The action string is compared case-insensitively; any other action only dismisses the
        // dialog, and the screen stays open.
        if (clickedAction.equalsIgnoreCase("clickec_yes")) {
            closeScreen(false);
        }
        // Runs after closeScreen too, since finish does not destroy the activity at once, so the
        // dialog is closed in both cases.
        closeScreenDialog.dismiss();
    }

    /**
     * Posts only the picture, with user id and business id from preferences. Example: after remove
     * with no new pick, profileImageBitmap is null and the body carries "Image": "". After a pick
     * it carries the bitmap as Base64 from ImageUtil.
     */
    public void uploadProfileImage() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", appPreferences.getUserId());
        params.put("businessid", appPreferences.getCurrentBusinessId());
        if (profileImageBitmap != null) {
            String base64 = ImageUtil.convertBitmapToBase64(profileImageBitmap);
            params.put("Image", base64);
        } else {
            params.put("Image", "");
        }
        // Language is always sent empty here, even when a Business is present, unlike
        // uploadProfile.
        params.put("Language", "");
        JSONObject jsonObject = new JSONObject(params);
        // Volley runs these listeners on the main thread, so they may touch views and start the
        // next request directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_SETTING_UPDATE_PROFILE_IMAGE, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        // The response replaces the in-memory user info only if it parsed, and it
                        // is then saved to preferences. A parse failure keeps the previous user
                        // info for the chained uploadProfile call, which reads its email.
                        UserInfoResponse parsedUserInfo = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                        if (parsedUserInfo != null) {
                            userInfoResponse = parsedUserInfo;
                            appPreferences.saveUserInfoResponse(response.toString());
                        }
                        Log.i(TAG, response.toString());
                        // Both requests chain here: a changed or removed picture is sent first,
                        // and only after that succeeds are the text fields sent through
                        // uploadProfile, so a failed image upload also leaves the name and link
                        // edits unsent. uploadProfile's answer closes the screen.
                        uploadProfile();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorResponse = getString(R.string.something_went_wrong);
                        // A 401 logs the user out and finishes the screen with no toast, and the
                        // chained uploadProfile is not run.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(ProfileSettingsActivity.this);
                            finish();
                            return;
                        }
                        // Only a 400 with a body is searched for a server message, used when it
                        // parses and is not empty. Any other status, or no response such as a
                        // timeout, shows the generic something_went_wrong text.
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                            try {
                                // Turns the body bytes into a string with the platform default
                                // charset before parsing.
                                String msg = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(msg, ErrorMessageResponse.class);
                                if (errorMessageResponse != null) {
                                    if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorResponse = errorMessageResponse.getErrorMessage();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppUtility.showToast(ProfileSettingsActivity.this, errorResponse, false);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley asks for headers when it sends the request, so the current stored access
                // token is used.
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // Queues the request and returns at once; the progress bar stays visible until one of the
        // two callbacks hides it.
        NetworkRequestUtils.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Posts the text fields as typed, not trimmed. The LinkedIn key is always empty, and the email
     * comes from the cached user info, not from the form.
     */
    public void uploadProfile() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", appPreferences.getUserId());
        params.put("businessid", appPreferences.getCurrentBusinessId());
        params.put("firstname", edtFirstName.getText().toString());
        params.put("lastname", edtLastName.getText().toString());
        params.put("domain", edtBusinessDomain.getText().toString());
        params.put("facebookurl", edtDomainFaceBook.getText().toString());
        params.put("instagramurl", edtDomainInsta.getText().toString());
        params.put("twitterurl", edtDomainTwitter.getText().toString());
        params.put("linkdinurl", "");
        params.put("Email", userInfoResponse.getEmail());
        // Without a Business, or with an empty language, Language is sent as an empty string.
        // Example: business null gives language null, TextUtils.isEmpty(null) is true, so
        // "Language": "" is sent.
        String language = business != null ? business.getLanguage() : null;
        if (!TextUtils.isEmpty(language)) {
            params.put("Language", language);
        } else {
            params.put("Language","");
        }
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, AppUrl.SERVER_URL_ACCOUNT_SETTING_UPDATE_MOBILE_PROFILE, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, response.toString());
                        progressBar.setVisibility(View.GONE);
                        // Unlike the picture handler, the parse result is assigned even when null,
                        // but only a parsed response is saved to preferences.
                        userInfoResponse = JSONParser.parseJsonToObject(response.toString(), UserInfoResponse.class);
                        if (userInfoResponse != null) {
                            appPreferences.saveUserInfoResponse(response.toString());
                        }
                        // The screen closes with RESULT_OK whether or not the body parsed. The
                        // toast uses the finishing activity as context, which is still valid at
                        // this point.
                        closeScreen(true);
                        String successMessage = getString(R.string.profile_updated_successfully);
                        AppUtility.showToast(ProfileSettingsActivity.this, successMessage, true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        String errorResponse = getString(R.string.something_went_wrong);
                        // Same error handling as the picture upload. The screen stays open on any
                        // other failure, so the user can fix the form and save again.
                        if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            AppUtility.performLogout(ProfileSettingsActivity.this);
                            finish();
                            return;
                        }
                        if (error != null && error.networkResponse != null && error.networkResponse.data != null && error.networkResponse.statusCode == 400) {
                            try {
                                String msg = new String(error.networkResponse.data);
                                ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(msg, ErrorMessageResponse.class);
                                if (errorMessageResponse != null) {
                                    if (!TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                                        errorResponse = errorMessageResponse.getErrorMessage();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AppUtility.showToast(ProfileSettingsActivity.this, errorResponse, false);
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

    /**
     * Reports RESULT_OK only after a successful profile post and RESULT_CANCELED when the close
     * dialog is confirmed. The 401 logout path calls finish directly and sets no result here.
     */
    private void closeScreen(boolean result) {
        if (result) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
