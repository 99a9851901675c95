/*
 * Shows the account settings menu and sends the user to the screen a row names. When the view is
 * built, the permission level is read once from AppPreferences, then the profile, business, bank
 * and team rows are shown or hidden by it, and click listeners are set. The notifications row
 * keeps whatever visibility its layout gives it. The profile and business screens start for a
 * result under REQUEST_SETTINGS. An OK result triggers a GET of the user info, and a reply that
 * parses replaces the stored copy. Failures of that request become a logout or a toast.
 */
package com.dallanex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.dallanex.R;
import com.dallanex.activity.AddTeamMemberLandingActivity;
import com.dallanex.activity.AllBankDetailsActivity;
import com.dallanex.activity.BussinessSettingsActivity;
import com.dallanex.activity.EnableNotificationActivity;
import com.dallanex.activity.ProfileSettingsActivity;
import com.dallanex.model.pojo.ErrorMessageResponse;
import com.dallanex.model.pojo.UserInfoResponse;
import com.dallanex.network.AppUrl;
import com.dallanex.network.NetworkRequestUtils;
import com.dallanex.parser.JSONParser;
import com.dallanex.utility.AppPreferences;
import com.dallanex.utility.AppUtility;
import com.dallanex.utility.PermissionUtility;

import java.util.Map;

/**
 * The Account entry of the home menu: the way to the profile, business, bank account, team and
 * notification screens, each row shown only to the roles PermissionUtility lets see it. The
 * profile and business screens get the current business as their "business" extra; when one of
 * them reports a save, the stored user info is fetched again so the next opening shows the saved
 * settings.
 */
public class AccountSettingFragment extends Fragment {

    public static final String TAG = "AccountSettingFragment";
    /**
     * Request code shared by the profile and business screens; onActivityResult refreshes the user
     * info only for this code, and the other rows start their screens without one.
     */
    private static final int REQUEST_SETTINGS = 100;

    /**
     * Found in initView, which must run before setListeners, or the listeners would be set on null
     * fields.
     */
    private RelativeLayout rlProfileSettings, rlBusinessSettings, rlBankDetails, rlTeamMembers, rlNotifications;
    private AppPreferences appPreferences;
    /**
     * Read once per view creation, so a level stored while this view lives is picked up only when
     * the view is built again.
     */
    private int permissionLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_setting, container, false);
        appPreferences = new AppPreferences(getActivity());
        // Must be set before initView, which reads it to decide which rows stay visible.
        permissionLevel = appPreferences.getUserPermissionLevel();
        initView(view);
        setListeners();
        return view;
    }

    private void initView(View view) {
        rlProfileSettings = view.findViewById(R.id.rl_profile_settings);
        rlBusinessSettings = view.findViewById(R.id.rl_business_settings);
        rlBankDetails = view.findViewById(R.id.rl_bank_details);
        rlTeamMembers = view.findViewById(R.id.rl_team_members);
        rlNotifications = view.findViewById(R.id.rl_notifications);

        // A row whose check fails is GONE rather than INVISIBLE, so it takes no space in the menu;
        // rlNotifications gets no check here.
        rlProfileSettings.setVisibility(PermissionUtility.isProfileSettingVisible(permissionLevel) ? View.VISIBLE : View.GONE);
        rlBusinessSettings.setVisibility(PermissionUtility.isBusinessSettingVisible(permissionLevel) ? View.VISIBLE : View.GONE);
        rlBankDetails.setVisibility(PermissionUtility.isPaymentSettingVisible(permissionLevel) ? View.VISIBLE : View.GONE);
        rlTeamMembers.setVisibility(PermissionUtility.isAddTeamMemberVisible(permissionLevel) ? View.VISIBLE : View.GONE);
    }

    private void setListeners() {
        rlProfileSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileSettingsActivity.class);
                // Read at each click, not when the view is built, so an opening after a refresh
                // carries whatever is stored by then.
                intent.putExtra("business", appPreferences.getCurrentBusinessSettingDetails());
                // Started for a result so that a save reported with RESULT_OK comes back through
                // onActivityResult.
                startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
        rlBusinessSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BussinessSettingsActivity.class);
                intent.putExtra("business", appPreferences.getCurrentBusinessSettingDetails());
                startActivityForResult(intent, REQUEST_SETTINGS);
            }
        });
        // The bank, team and notification screens start without a result, so closing them never
        // refreshes the user info.
        rlBankDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AllBankDetailsActivity.class));
            }
        });
        rlTeamMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddTeamMemberLandingActivity.class));
            }
        });
        rlNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EnableNotificationActivity.class));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a settings screen closed with any result other than RESULT_OK
        // leaves the stored info as it is.
        if (requestCode == REQUEST_SETTINGS && resultCode == Activity.RESULT_OK) {
            callTrueUserInfoApi();
        }
    }

    /**
     * Fetches the user info of the current business, as MainActivity does, and stores it.
     */
    private void callTrueUserInfoApi() {
        // The ids are joined as plain query text, e.g. team member user id 12 and business id 5
        // give ?teammemberuserid=12&businessid=5.
        String url = AppUrl.SERVER_URL_ACCOUNT_TRUE_USER_INFO
                + "?teammemberuserid=" + appPreferences.getTeamMemberUserId()
                + "&businessid=" + appPreferences.getCurrentBusinessId();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parse only checks the reply; the raw string is what gets stored, and
                        // when parsing gives null the old copy stays.
                        UserInfoResponse userInfoResponse = JSONParser.parseJsonToObject(response, UserInfoResponse.class);
                        if (userInfoResponse != null) {
                            appPreferences.saveUserInfoResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The reply can arrive after the fragment has left its activity, and getString
                // below would throw on a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                String errorMessage = getString(R.string.something_went_wrong);
                // On HTTP 401 the user is logged out and the host activity finished, with no
                // toast.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    AppUtility.performLogout(getActivity());
                    getActivity().finish();
                    return;
                }
                // Only a 400 that carries a body is read for a server message; any other failure,
                // including no network response at all, keeps the generic text.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null
                        && error.networkResponse.statusCode == 400) {
                    // A body that fails to parse is caught, so the toast still shows with the
                    // generic message.
                    try {
                        ErrorMessageResponse errorMessageResponse = JSONParser.parseJsonToObject(
                                new String(error.networkResponse.data), ErrorMessageResponse.class);
                        if (errorMessageResponse != null && !TextUtils.isEmpty(errorMessageResponse.getErrorMessage())) {
                            errorMessage = errorMessageResponse.getErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppUtility.showToast(getActivity(), errorMessage, false);
            }
        }) {
            // Volley asks for headers when it sends the request, so the token used is the one
            // stored at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkRequestUtils.getAuthHeader(appPreferences.getUserAccessToken());
            }
        };
        // Callbacks come back later on the main thread, which is why the error listener checks for
        // a detached fragment.
        NetworkRequestUtils.getInstance(getActivity()).addToRequestQueue(request);
    }
}
